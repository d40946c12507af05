/*
 * Plain data holder for one accident report: its ID, text, date and mail, plus the insured vehicle
 * and policy, the owner, where and when the accident happened, and driver, police and witness
 * details. All fields are package-private strings that other code in this package reads and writes
 * directly.
 */
package comm.selfsurvey.app;

public class Report {
	String _Rid;
	String _content;
	String _date;
	String _email;
	
	String _PolicyNo;
	String _CovernoteNo;
	String _EngineNo;
	String _ChasisNo;
	String _InsuranceCompany;
	String _RTO;
	String _VehicleNo;
	String _VehicleMake;
	String _VehicleModel;
	String _YearOfManufacture;
	
	String _Uaddress;
	String _Ucity;
	String _Ucountry;
	String _Ufirstname;
	String _Ulastname;
	String _Uphone1;
	String _Uphone2;
	String _Upincode;
	String _Ustate;
	
	String _accidentAddress;
	String _accidentCity;
	String _accidentDate;
	String _accidentTime;
	String _accidentState;
	String _accidentLatitude;
	String _accidentLongitude;
	
	String _driverFirstName;
	String _driverLastName;
	String _OfficerFirstName;
	String _OfficerLastName;
	String _PoliceStation;
	String _ReportNo;
	String _PoliceDate;
	String _PoliceTime;
	String _BadgeNo;
	String _PhoneNo;
	
	
	String _WitnessFirstName;
	String _WitnessLastName;
	String _WitnessAddress;
	String _WitnessState;
	String _WitnessCity;
	String _WhatHappened;
	
	String _UserMail;
	
	// Empty constructor
	public Report(){
		
	}

	/**
	 * Only four fields are set here, and every other field stays null. The last three parameters
	 * share their field names, so `this.` is needed to assign them.
	 */
	public Report(String RID, String _content, String _date, String _email) {
		super();
		this._Rid = RID;
		this._content = _content;
		this._date = _date;
		this._email = _email;
	}
	
}
