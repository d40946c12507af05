/*
 * Holds one vehicle's make, model, registration, policy, engine and chassis numbers and insurer
 * contacts. The empty constructor leaves strings null and `_id` at 0, while the thirteen-argument
 * one fills every field.
 */
package comm.selfsurvey.app;

public class Vehicle {
	
	
		int _id;
		String _name;
		String _make;
		String _model;
		String _yearOfManufacture;
		String _rto;
		String _vehicleNo;
		String _insurerPolicy;
		String _covernoteNo;
		String _engineNo;
		String _chasisNo;
		String _insurerName;
		String _insurerPhone;
		String _insurerMail;
		
		// Empty constructor
		public Vehicle(){

		}
		// constructor
		public Vehicle(int id, String _make, String _model, String _yearOfManufacture, String rto, String vnumber, String insurerpolicy
				, String covernoteNo, String engineNo, String chasisNo, String insurerName, String insurerPhone, String insurerMail){
			this._id = id;
			// `_name` is derived, not passed: make "A" and model "B" give "A B". A null make gives
			// "null B", because string concatenation writes null as that text.
			this._name = _make + " " + _model;
			this._make = _make;
			this._model = _model;
			this._yearOfManufacture = _yearOfManufacture;
			this._rto = rto;
			this._vehicleNo = vnumber;
			this._insurerPolicy = insurerpolicy;
			this._covernoteNo = covernoteNo;
			this._engineNo = engineNo;
			this._chasisNo = chasisNo;
			this._insurerName = insurerName;
			this._insurerPhone = insurerPhone;
			this._insurerMail = insurerMail;
		}
		
	    
	
}
