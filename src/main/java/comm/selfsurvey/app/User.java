/*
 * Holds one user's name, postal address, two phones and mail as strings. Only the ten-argument
 * constructor sets them, and it never sets `_id`, which stays 0.
 */
package comm.selfsurvey.app;

public class User {
	int _id;
	String _firstname, _lastname, _address, _country, _state, _city, _pincode, _phone1, _phone2, _UserMail;
	
	// Empty constructor
	public User() {

	}

	// constructor
	public User( String firstname,String lastname,String address,String country,String state,String city,String pincode,String phone1,String phone2, String usermail) {
		this._firstname = firstname;
		this._lastname = lastname;
		this._address = address;
		this._country = country;
		this._state = state;
		this._city = city;
		this._pincode = pincode;
		this._phone1 = phone1;
		this._phone2 = phone2;
		this._UserMail = usermail;
		
	}
}
