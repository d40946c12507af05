/*
 * Stores the app's local data in one SQLite database with five tables: a single registration key
 * with a privacy flag, saved vehicles keyed by vehicle number, one user profile, saved accident
 * reports keyed by a timestamp ID, and picture URLs tied to reports by that ID. Callers use plain
 * methods that get the shared database through SQLiteOpenHelper, write with ContentValues or raw
 * SQL, and map cursor rows into Vehicle, User, Report and ReportPicture objects by column name.
 * Most write methods return a status string instead of throwing: either a fixed success message or
 * the text of a caught exception. Saving a report inserts its row first and then its pictures
 * through savePictures and savePicture, and deleting one removes its row first and then its
 * pictures through deletePictures. Setting the registration key or the user first empties that
 * table, so each holds at most the row just written.
 */
package comm.selfsurvey.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each method asks the helper for a database handle; the helper opens or creates the
 * SelfSurveyManager file on first use and runs onCreate only when the file is new.
 */
public class DatabaseHandler extends SQLiteOpenHelper{

	 //All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DATABASE_NAME = "SelfSurveyManager";
    
    // Vehicle Master Table name
    private static final String TABLE_VehicleMaster = "VehicleMaster";
    
    //RegistrationKey Table Name
    private static final String TABLE_RegistrationKey="RegistrationKey";
    
    //User Master Table Name
    private static final String TABLE_UserMaster="UserMaster";
    
    //Report Data Table Name
    private static final String TABLE_SavedReportData="SavedReport";
    
    //Report Pictures Table
    private static final String TABLE_ReportPictures="ReportPicture";
    
    //Columns of RegistrationKey Table
    private static final String KEY_RegKey = "RegistrationKey";
    /**
     * setRegKey writes "Y" here, and getPrivPolicy returns true only when it reads "N".
     */
    private static final String KEY_PrivPolFlag= "PrivPolFlag";
    
    // Columns of VehicleMaster Table
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "Name";
    /**
     * This is the VehicleMaster primary key and the column that getVehicle and deleteVehicle match
     * on.
     */
    private static final String KEY_REGNO="VehivleNo";    
    private static final String KEY_MAKE = "Make";
    private static final String KEY_MODEL = "Model";
    private static final String KEY_RTO="RTO";
    private static final String KEY_YOM="YearOfManufacture";
    private static final String KEY_POLNO="Policyno";
    private static final String KEY_COVNO="Covernoteno";
    private static final String KEY_ENGNO="Engineno";
    private static final String KEY_CHSNO="Chasisno";
    private static final String KEY_INSNAME="InsurerName";
    private static final String KEY_INSPHONE="InsurerPhone";
    private static final String KEY_INSEMAIL="InsurerEmail";
    
    
    // Columns of UserMaster Table
    private static final String KEY_FNAME = "FirstName";
    private static final String KEY_LNAME="LastName";    
    private static final String KEY_ADD = "Address";
    private static final String KEY_COUNTRY = "Country";
    private static final String KEY_STATE = "State";
    private static final String KEY_CITY="City";
    private static final String KEY_PIN="PinCode";
    private static final String KEY_PHN1="Phone1";
    private static final String KEY_PHN2="Phone2";
    private static final String KEY_MAIL="UserMail";
    
    //Columns of SavedReport Table
    private static final String KEY_RID = "ReportID";
    private static final String KEY_DATA= "ReportData";
    /**
     * Holds day/month/year text without zero padding, built from the same Calendar reading as the
     * report's ID.
     */
    private static final String KEY_DATE = "ReportDate";
    private static final String KEY_REMAIL = "ReportEmail";
    
    //Columns of ReportPictures Table
    private static final String KEY_RPID = "ReportID";
    /**
     * Together with KEY_RPID, which holds the same "ReportID" string as SavedReport's key, these
     * make up ReportPicture; a picture belongs to a report only because the text is equal, since
     * the schema declares no foreign key.
     */
    private static final String KEY_PICURL= "PicURL";
    private static final String KEY_PICTYPE= "PicType";
    
    //Columns of SavedReport Table
    private static final String KEY_RPTUfirstname= "RPTuserfirtsname";
    private static final String KEY_RPTUlastname= "RPTuserlastname";
    private static final String KEY_RPTUaddress= "RPTuseraddress";
    private static final String KEY_RPTUcountry= "RPTcountry";
    private static final String KEY_RPTUstate= "RPTuserstate";
    private static final String KEY_RPTUcity= "RPTusercity";
    private static final String KEY_RPTUpincode= "RPTuserpincode";
    private static final String KEY_RPTUphone1= "RPTuserphone1";
    private static final String KEY_RPTUphone2= "RPTuserphone2";
    private static final String KEY_RPTUserMail= "RPTusermail";
    private static final String KEY_RPTdriverFirstName= "RPTdriverfirtname";
    private static final String KEY_RPTdriverLastName= "RPTdriverlastname";
    private static final String KEY_RPTVehicleMake= "RPTVehicleMake";
    private static final String KEY_RPTVehicleModel= "RPTVehicleModel";
    private static final String KEY_RPTYearOfManufacture= "RPTYearOfManufacture";
    private static final String KEY_RPTRTO= "RPTRTO";
    private static final String KEY_RPTVehicleNo= "RPTVehicleNo";
    private static final String KEY_RPTPolicyNo= "RPTPolicyNo";
    private static final String KEY_RPTCovernoteNo= "RPTCovernoteNo";
    private static final String KEY_RPTEngineNo= "RPTEngineNo";
    private static final String KEY_RPTChasisNo= "RPTChasisNo";
    private static final String KEY_RPTInsuranceCompany= "RPTInsuranceCompany";
    private static final String KEY_RPTaccidentDate= "RPTaccidentDate";
    private static final String KEY_RPTaccidentTime= "RPTaccidentTime";
    private static final String KEY_RPTaccidentAddress= "RPTAddress";
    private static final String KEY_RPTaccidentState= "RPTState";
    private static final String KEY_RPTaccidentCity= "RPTCity";
    private static final String KEY_RPTaccidentLatitude= "RPTLatitude";
    private static final String KEY_RPTaccidentLongitude= "RPTLongitude";
    private static final String KEY_RPTWhatHappened= "RPTWhatHappened";
    private static final String KEY_RPTOfficerFirstName= "RPTOfficerFirstName";
    private static final String KEY_RPTOfficerLastName= "RPTOfficerLastName";
    private static final String KEY_RPTBadgeNo= "RPTBadgeNo";
    private static final String KEY_RPTPhoneNo= "RPTPhoneNo";
    private static final String KEY_RPTReportNo= "RPTReportNo";
    private static final String KEY_RPTPoliceStation= "RPTPoliceStation";
    private static final String KEY_RPTPoliceDate= "RPTPoliceDate";
    private static final String KEY_RPTPoliceTime= "RPTPoliceTime";
    private static final String KEY_RPTWitnessFirstName= "RPTWitnessFirstName";
    private static final String KEY_RPTWitnessLastName= "RPTWitnessLastName";
    private static final String KEY_RPTWitnessAddress= "RPTWitnessAddress";
    private static final String KEY_RPTWitnessState= "RPTWitnessState";
    private static final String KEY_RPTWitnessCity= "RPTWitnessCity";
    
 
    /**
     * Passes the database name and version 1 with no cursor factory; SQLiteOpenHelper does not
     * open the file here but on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
    	// RegistrationKey has no primary key, so setRegKey keeps it to one row by deleting
    	// everything before each insert.
    	String CREATE_REGISTRATION_TABLE="CREATE TABLE " + TABLE_RegistrationKey + "("
    			+ KEY_RegKey + " TEXT ," + KEY_PrivPolFlag + " TEXT)";
    	db.execSQL(CREATE_REGISTRATION_TABLE);
    	
    	
        // Because VehicleMaster is keyed on the vehicle-number column, a second vehicle with the
        // same number is refused; the id column is a plain INTEGER with no uniqueness.
        String CREATE_VEHICLEMASTER_TABLE = "CREATE TABLE " + TABLE_VehicleMaster + "("
                + KEY_ID + " INTEGER ," + KEY_NAME + " TEXT ," + KEY_MAKE + " TEXT,"
                + KEY_MODEL + " TEXT," + KEY_YOM + " TEXT," + KEY_RTO + " TEXT,"
                + KEY_REGNO + " TEXT PRIMARY KEY," + KEY_POLNO + " TEXT," + KEY_COVNO + " TEXT,"
                + KEY_ENGNO + " TEXT," + KEY_CHSNO + " TEXT," + KEY_INSNAME + " TEXT," + KEY_INSPHONE + " TEXT,"
                + KEY_INSEMAIL + " TEXT)";
        db.execSQL(CREATE_VEHICLEMASTER_TABLE);
        
        
        // UserMaster is keyed on FirstName; setUserData empties the table before each insert, so
        // that key cannot clash between saves.
        String CREATE_USERMASTER_TABLE="CREATE TABLE " + TABLE_UserMaster + "("
        		+ KEY_FNAME + " TEXT PRIMARY KEY," + KEY_LNAME + " TEXT," + KEY_ADD + " TEXT,"
                + KEY_COUNTRY + " TEXT," + KEY_STATE + " TEXT," + KEY_CITY + " TEXT,"
                + KEY_PIN + " TEXT," + KEY_PHN1 + " TEXT," + KEY_PHN2 + " TEXT ,"
                + KEY_MAIL + " TEXT)";
        db.execSQL(CREATE_USERMASTER_TABLE);
        
        // SavedReport is keyed on ReportID and stores every field as TEXT, latitude and longitude
        // included, so each value comes back as the string it was saved as.
        String CREATE_REPORTDATA_TABLE="CREATE TABLE " + TABLE_SavedReportData + "("
        			+ KEY_RID + " TEXT PRIMARY KEY ," + KEY_DATA + " TEXT ," + KEY_DATE + " TEXT ,"
        			+ KEY_REMAIL + " TEXT ," + KEY_RPTUfirstname + " TEXT ," + KEY_RPTUlastname + " TEXT ,"
        			+ KEY_RPTUaddress + " TEXT ," + KEY_RPTUcountry + " TEXT ," + KEY_RPTUstate + " TEXT ,"
        			+ KEY_RPTUcity + " TEXT ," + KEY_RPTUpincode + " TEXT ," + KEY_RPTUphone1 + " TEXT ,"
        			+ KEY_RPTUphone2 + " TEXT ," + KEY_RPTUserMail + " TEXT ," + KEY_RPTdriverFirstName + " TEXT ,"
        			+ KEY_RPTdriverLastName + " TEXT ," + KEY_RPTVehicleMake + " TEXT ," + KEY_RPTVehicleModel + " TEXT ,"
        			+ KEY_RPTYearOfManufacture + " TEXT ," + KEY_RPTRTO + " TEXT," + KEY_RPTVehicleNo + " TEXT,"
        			+ KEY_RPTPolicyNo + " TEXT ," + KEY_RPTCovernoteNo + " TEXT ," + KEY_RPTEngineNo + " TEXT ,"
        			+ KEY_RPTChasisNo + " TEXT ," + KEY_RPTInsuranceCompany + " TEXT ," + KEY_RPTaccidentDate + " TEXT ,"
        			+ KEY_RPTaccidentTime + " TEXT ," + KEY_RPTaccidentAddress + " TEXT ," + KEY_RPTaccidentState + " TEXT ,"
        			+ KEY_RPTaccidentCity + " TEXT ," + KEY_RPTaccidentLatitude + " TEXT ," + KEY_RPTaccidentLongitude + " TEXT ,"
        			+ KEY_RPTWhatHappened + " TEXT ," + KEY_RPTOfficerFirstName + " TEXT ," + KEY_RPTOfficerLastName + " TEXT ,"
        			+ KEY_RPTBadgeNo + " TEXT ," + KEY_RPTPhoneNo + " TEXT ," + KEY_RPTReportNo + " TEXT ,"
        			+ KEY_RPTPoliceStation + " TEXT ," + KEY_RPTPoliceDate + " TEXT ," + KEY_RPTPoliceTime + " TEXT ,"
        			+ KEY_RPTWitnessFirstName + " TEXT ," + KEY_RPTWitnessLastName + " TEXT ," + KEY_RPTWitnessAddress + " TEXT ,"
        			+ KEY_RPTWitnessState + " TEXT ," + KEY_RPTWitnessCity + " TEXT)";
        db.execSQL(CREATE_REPORTDATA_TABLE);
        
        // ReportPicture has no key, so many rows may share one ReportID; they are removed only
        // when deletePictures is called, which deleteReport does and deleteAllReport does not.
        String CREATE_REPORT_PICTURE_TABLE="CREATE TABLE " + TABLE_ReportPictures + "("
        			+ KEY_RPID + " TEXT ," + KEY_PICURL + " TEXT ," + KEY_PICTYPE + " TEXT)";
        db.execSQL(CREATE_REPORT_PICTURE_TABLE);
        
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    //Adding Registration Key
    public String setRegKey(String RegKey){
        try
        {
        	SQLiteDatabase db = this.getWritableDatabase();        
	        // Emptying the table first leaves a single registration row, so getRegKey and
	        // getPrivPolicy, which read only the first row, see the newest key.
	        db.execSQL("delete from " + TABLE_RegistrationKey);
	        
	        ContentValues values = new ContentValues();
	        values.put(KEY_RegKey, RegKey);
	        // Every registration sets the flag back to "Y", whatever setPrivPolicy stored before.
	        values.put(KEY_PrivPolFlag, "Y");
	        // insert reports a failure by returning -1 instead of throwing, so the success message
	        // below is returned even when no row was added.
	        db.insert(TABLE_RegistrationKey, null, values);
	        db.close(); 
	        
	        return "Registered Succesfully";
        }
        catch(Exception ex){
        	// The caller gets the exception text where the success message would be, so success
        	// can be told apart only by comparing the returned string.
        	return ex.toString();
        
        
        }
    }
    
  //Getting RegistrationKey
    public String getRegKey(){   
        String selectQuery = "SELECT  * FROM " + TABLE_RegistrationKey;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst comes before the count check; on an empty table it returns false, and the
        // method returns null without reading a column.
        cursor.moveToFirst(); 
        // The index is looked up by name in the SELECT * result, so the column order in onCreate
        // does not matter here.
        int colregKey=cursor.getColumnIndex(KEY_RegKey);
        if(cursor.getCount()>0)
        	return cursor.getString(colregKey).toString();
        else
        	return null;
    }
    
    //Getting Privacy Policy Status
    public boolean getPrivPolicy(){        
        String selectQuery = "SELECT  * FROM " + TABLE_RegistrationKey ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst(); 
        int colprivPol=cursor.getColumnIndex(KEY_PrivPolFlag);
        if(cursor.getCount()>0){
	        // Returns true only when the stored flag is exactly "N"; the "Y" that setRegKey writes
	        // gives false, and so does an empty table.
	        if(cursor.getString(colprivPol).equals("N"))
	        	return true;
	        else
	        	return false;
        }
        else
         return false;
    }
    
    //Setting Privacy Policy Status
    public boolean setPrivPolicy(String val){        
        // The UPDATE has no WHERE clause, so it targets every row, which setRegKey keeps to one;
        // val fills the single placeholder.
        String selectQuery = "Update " + TABLE_RegistrationKey + " set " + KEY_PrivPolFlag + "= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { val.toString() });
        cursor.moveToFirst(); 
        int colprivPol=cursor.getColumnIndex(KEY_PrivPolFlag);
        if(cursor.getCount()>0 && cursor.getString(colprivPol).toString()=="1")
        	return true;
        else
        	return false;
    }
    
    //Adding New Vehicle Record
    public String addVehicle(Vehicle objVehicle){
        // A duplicate vehicle number throws at insertOrThrow, and its text is returned.
        try
        {
	    	 SQLiteDatabase db = this.getWritableDatabase();
	    	 	
	 	        ContentValues values = new ContentValues();
	 	        // _id goes into the INTEGER id column, and getVehicle and getAllVehicles read it
	 	        // back with getString and Integer.parseInt.
	 	        values.put(KEY_ID, objVehicle._id);
	 	        values.put(KEY_NAME, objVehicle._name);
	 	        values.put(KEY_MAKE, objVehicle._make);
	 	        values.put(KEY_MODEL, objVehicle._model);
	 	        values.put(KEY_YOM, objVehicle._yearOfManufacture);
	 	        values.put(KEY_RTO, objVehicle._rto);
	 	        values.put(KEY_REGNO, objVehicle._vehicleNo);
	 	        values.put(KEY_POLNO, objVehicle._insurerPolicy);
	 	        values.put(KEY_COVNO, objVehicle._covernoteNo);
	 	        values.put(KEY_ENGNO, objVehicle._engineNo);
	 	        values.put(KEY_CHSNO, objVehicle._chasisNo);
	 	       values.put(KEY_INSNAME, objVehicle._insurerName);
	 	      values.put(KEY_INSPHONE, objVehicle._insurerPhone);
	 	     values.put(KEY_INSEMAIL, objVehicle._insurerMail);
	 	        // Inserting Row
	 	        db.insertOrThrow(TABLE_VehicleMaster, null, values);
	 	        db.close(); 
	 	        
	 	        return "Saved Succesfully";
	 	       
			}
			catch(Exception ex){
				return ex.toString();
			}	
    }
  
    // Getting single Vehicle
    Vehicle getVehicle(String name){
        SQLiteDatabase db = this.getReadableDatabase();
 
        // The name argument is matched against the vehicle-number column, the primary key, so at
        // most one row comes back.
        Cursor cursor = db.query(TABLE_VehicleMaster, new String[] { KEY_ID,
                KEY_NAME, KEY_MAKE,KEY_MODEL,KEY_YOM,KEY_RTO,KEY_REGNO,KEY_POLNO,KEY_COVNO,KEY_ENGNO,KEY_CHSNO,KEY_INSNAME,KEY_INSPHONE,KEY_INSEMAIL }, KEY_REGNO + "=?",
                new String[] { String.valueOf(name) }, null, null, null, null);
        // The method relies on a matching row: with none, the cursor stays before the first row
        // and the getString calls below throw.
        if (cursor != null)
            cursor.moveToFirst();
        
        int colkey=cursor.getColumnIndex(KEY_ID);
        int colmake=cursor.getColumnIndex(KEY_MAKE);
        int colmodel=cursor.getColumnIndex(KEY_MODEL);
        int colregno=cursor.getColumnIndex(KEY_REGNO);
        int colyom=cursor.getColumnIndex(KEY_YOM);
        int colrto=cursor.getColumnIndex(KEY_RTO);
        int colpolno=cursor.getColumnIndex(KEY_POLNO);
        int colcovno=cursor.getColumnIndex(KEY_COVNO);
        int colengno=cursor.getColumnIndex(KEY_ENGNO);
        int colchsno=cursor.getColumnIndex(KEY_CHSNO);
        int colinsname=cursor.getColumnIndex(KEY_INSNAME);
        int colinsphone=cursor.getColumnIndex(KEY_INSPHONE);
        int colinsmail=cursor.getColumnIndex(KEY_INSEMAIL);
        
       
 
        // The constructor takes the id first and then twelve detail fields in this order, which is
        // the same order getAllVehicles uses.
        Vehicle objvehicle = new Vehicle(Integer.parseInt(cursor.getString(colkey)), cursor.getString(colmake),
                cursor.getString(colmodel),cursor.getString(colyom),cursor.getString(colrto),cursor.getString(colregno)
        		,cursor.getString(colpolno), cursor.getString(colcovno),cursor.getString(colengno),cursor.getString(colchsno)
        		,cursor.getString(colinsname), cursor.getString(colinsphone),cursor.getString(colinsmail));
        cursor.close();
        // return vehicle
        return objvehicle;
    }
 
    // Getting All Vehicles
    public List<Vehicle> getAllVehicles() {
        // The list starts empty, so an empty table gives an empty list and never null.
        List<Vehicle> lstVehicle = new ArrayList<Vehicle>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_VehicleMaster;
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The loop runs only after moveToFirst has succeeded, and it builds one Vehicle per
            // row in the order SQLite returns them, since the query has no ORDER BY.
            do {
                // Adding vehicle to list
            	int colkey=cursor.getColumnIndex(KEY_ID);
                int colmake=cursor.getColumnIndex(KEY_MAKE);
                int colmodel=cursor.getColumnIndex(KEY_MODEL);
                int colregno=cursor.getColumnIndex(KEY_REGNO);
                int colyom=cursor.getColumnIndex(KEY_YOM);
                int colrto=cursor.getColumnIndex(KEY_RTO);
                int colpolno=cursor.getColumnIndex(KEY_POLNO);
                int colcovno=cursor.getColumnIndex(KEY_COVNO);
                int colengno=cursor.getColumnIndex(KEY_ENGNO);
                int colchsno=cursor.getColumnIndex(KEY_CHSNO);
                int colinsname=cursor.getColumnIndex(KEY_INSNAME);
                int colinsphone=cursor.getColumnIndex(KEY_INSPHONE);
                int colinsmail=cursor.getColumnIndex(KEY_INSEMAIL);
                
                Vehicle objvehicle = new Vehicle(Integer.parseInt(cursor.getString(colkey)), cursor.getString(colmake),
                        cursor.getString(colmodel),cursor.getString(colyom),cursor.getString(colrto),cursor.getString(colregno)
                		,cursor.getString(colpolno), cursor.getString(colcovno),cursor.getString(colengno),cursor.getString(colchsno)
                		,cursor.getString(colinsname), cursor.getString(colinsphone),cursor.getString(colinsmail));
                lstVehicle.add(objvehicle);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        // return vehicle list
        return lstVehicle;
    }
 
 // Deleting single Vehicle
    public void deleteVehicle(Vehicle objvehicle) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows are matched on the vehicle number alone; the other fields of the Vehicle passed in
        // play no part, and a number with no row deletes nothing.
        db.delete(TABLE_VehicleMaster, KEY_REGNO + " = ?",
                new String[] { objvehicle._vehicleNo});
        db.close();
    }
    
    // Deleting All Vehicle
    public void deleteAll(){
    	SQLiteDatabase db = this.getWritableDatabase();
    	// Removes every VehicleMaster row in one statement and leaves the other tables untouched.
    	db.execSQL("delete from "+ TABLE_VehicleMaster);
    }
    
  //Deleting Saved Report
    public void deleteReport(Report objReport) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The report row is removed first, then deletePictures removes the ReportPicture rows with
        // the same ID through its own database call; the two steps are not in one transaction.
        db.delete(TABLE_SavedReportData, KEY_RID + " = ?",
                new String[] { objReport._Rid});
        deletePictures(objReport._Rid);
        db.close();
    }
    
    // Deleting All saved Reports
    public void deleteAllReport(){
    	SQLiteDatabase db = this.getWritableDatabase();
    	// Only SavedReport rows are removed, and the ReportPicture rows keep their ReportIDs.
    	db.execSQL("delete from "+ TABLE_SavedReportData);
    }
    
    //Clear User UserData
    public void clearUserData(){
    	SQLiteDatabase db = this.getWritableDatabase();
    	// setUserData calls this before each insert, which is what keeps UserMaster to at most one
    	// user.
    	db.execSQL("delete from "+ TABLE_UserMaster);
    }
    
    //SetUserData
    public String setUserData(User objuser){
        try
        {
        	// Without this, saving a user whose first name matches the stored one would break the
        	// FirstName primary key, and getUserData, which reads only the first row, could return
        	// an older user.
        	clearUserData();	//Clear Old User Data
        	SQLiteDatabase db = this.getWritableDatabase();
        	ContentValues values = new ContentValues();
        	values.put(KEY_FNAME, objuser._firstname);
        	values.put(KEY_LNAME, objuser._lastname);
        	values.put(KEY_ADD, objuser._address);
        	values.put(KEY_COUNTRY, objuser._country);
        	values.put(KEY_STATE, objuser._state);
        	values.put(KEY_CITY, objuser._city);
        	values.put(KEY_PIN, objuser._pincode);
        	values.put(KEY_PHN1, objuser._phone1);
        	values.put(KEY_PHN2, objuser._phone2);
        	values.put(KEY_MAIL, objuser._UserMail);
	        // Inserting Row
        	db.insert(TABLE_UserMaster, null, values);
        	db.close(); 	        
	        return "Saved Succesfully";
        }
        catch(Exception ex){
        	return ex.toString();
        
        
        }
    }
    
    //GetUserData
    public User getUserData(){
    	String selectQuery = "SELECT  * FROM " + TABLE_UserMaster;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst(); 
        
        // The column indices are read before the count check; getColumnIndex works on an empty
        // result, and an empty table ends in null below.
        int colfname=cursor.getColumnIndex(KEY_FNAME);
        int collname=cursor.getColumnIndex(KEY_LNAME);
        int coladd=cursor.getColumnIndex(KEY_ADD);
        int colcountry=cursor.getColumnIndex(KEY_COUNTRY);
        int colstate=cursor.getColumnIndex(KEY_STATE);
        int colcity=cursor.getColumnIndex(KEY_CITY);
        int colpin=cursor.getColumnIndex(KEY_PIN);
        int colphn1=cursor.getColumnIndex(KEY_PHN1);
        int colphn2=cursor.getColumnIndex(KEY_PHN2);
        int colmail=cursor.getColumnIndex(KEY_MAIL);
         if(cursor.getCount()>0)        
       {
        // The ten columns go to the User constructor in the same order setUserData wrote them.
        User objUser = new User(cursor.getString(colfname),cursor.getString(collname),cursor.getString(coladd),cursor.getString(colcountry)
        						,cursor.getString(colstate),cursor.getString(colcity),cursor.getString(colpin),cursor.getString(colphn1)
        						,cursor.getString(colphn2),cursor.getString(colmail));
        return objUser;
       }
        else
        	return null;
    }
    
    //Saving Report Data
    public String saveReport(String ReportData,String Email,Report objreport,List<String> ImageUri){        
    	try
        {
        	    // The ID, the date and every column value are gathered before insertOrThrow, so a
        	    // failure before the insert leaves nothing stored.
        	    SQLiteDatabase db = this.getWritableDatabase();
        	    Calendar c = Calendar.getInstance();
        	    // The ID joins day, month, year, hour, minute and second, each zero-padded to its
        	    // width, so it is unique to the second. ReportID is the primary key: a second save
        	    // within the same second throws at insertOrThrow and stores no pictures.
        	    String ID=new SimpleDateFormat("ddMMyyyyHHmmss").format(c.getTime());
        	    ContentValues values = new ContentValues();
 	            // One Calendar reading feeds both the ID and ReportDate, so they describe the same
 	            // moment. The ID is always 14 digits (2+2+4+2+2+2), while the stored date has no
 	            // padding: day 5 of the third month reads as 5/3/ followed by the year.
 	            values.put(KEY_RID, ID);
 	            values.put(KEY_DATA, ReportData);
 	            // Calendar.MONTH counts from zero; the date is stored counting from one.
 	            values.put(KEY_DATE, c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
 	            // The Email parameter goes into ReportEmail, which is separate from the user's
 	            // mail copied into RPTusermail below.
 	            values.put(KEY_REMAIL, Email);
 	            // Each report field is copied as a snapshot, so later edits to the user or vehicle
 	            // tables do not change a saved report.
 	            values.put(KEY_RPTUfirstname, objreport._Ufirstname);
 	            values.put(KEY_RPTUlastname, objreport._Ulastname);
 	            values.put(KEY_RPTUaddress, objreport._Uaddress);
 	            values.put(KEY_RPTUcountry, objreport._Ucountry);
 	            values.put(KEY_RPTUstate, objreport._Ustate);
 	            values.put(KEY_RPTUcity, objreport._Ucity);
 	            values.put(KEY_RPTUpincode, objreport._Upincode);
 	            values.put(KEY_RPTUphone1, objreport._Uphone1);
 	            values.put(KEY_RPTUphone2, objreport._Uphone2);
 	            values.put(KEY_RPTUserMail, objreport._UserMail);
 	            values.put(KEY_RPTdriverFirstName, objreport._driverFirstName);
 	            values.put(KEY_RPTdriverLastName, objreport._driverLastName);
 	            values.put(KEY_RPTVehicleMake, objreport._VehicleMake);
 	            values.put(KEY_RPTVehicleModel, objreport._VehicleModel);
 	            values.put(KEY_RPTYearOfManufacture, objreport._YearOfManufacture);
 	            values.put(KEY_RPTRTO, objreport._RTO);
 	            values.put(KEY_RPTVehicleNo, objreport._VehicleNo);
 	            values.put(KEY_RPTPolicyNo, objreport._PolicyNo);
 	            values.put(KEY_RPTCovernoteNo, objreport._CovernoteNo);
 	            values.put(KEY_RPTEngineNo, objreport._EngineNo);
 	            values.put(KEY_RPTChasisNo, objreport._ChasisNo);
 	            values.put(KEY_RPTInsuranceCompany, objreport._InsuranceCompany);
 	            values.put(KEY_RPTaccidentDate, objreport._accidentDate);
 	            values.put(KEY_RPTaccidentTime, objreport._accidentTime);
 	            values.put(KEY_RPTaccidentAddress, objreport._accidentAddress);
 	            values.put(KEY_RPTaccidentState, objreport._accidentState);
 	            values.put(KEY_RPTaccidentCity, objreport._accidentCity);
 	            values.put(KEY_RPTaccidentLatitude, objreport._accidentLatitude);
 	            values.put(KEY_RPTaccidentLongitude, objreport._accidentLongitude);
 	            values.put(KEY_RPTWhatHappened, objreport._WhatHappened);
 	            values.put(KEY_RPTOfficerFirstName, objreport._OfficerFirstName);
 	            values.put(KEY_RPTOfficerLastName, objreport._OfficerLastName);
 	            values.put(KEY_RPTBadgeNo, objreport._BadgeNo);
 	            values.put(KEY_RPTPhoneNo, objreport._PhoneNo);
 	            values.put(KEY_RPTReportNo, objreport._ReportNo);
 	            values.put(KEY_RPTPoliceStation, objreport._PoliceStation);
 	            values.put(KEY_RPTPoliceDate, objreport._PoliceDate);
 	            values.put(KEY_RPTPoliceTime, objreport._PoliceTime);
 	            values.put(KEY_RPTWitnessFirstName, objreport._WitnessFirstName);
 	            values.put(KEY_RPTWitnessLastName, objreport._WitnessLastName);
 	            values.put(KEY_RPTWitnessAddress, objreport._WitnessAddress);
 	            values.put(KEY_RPTWitnessState, objreport._WitnessState);
 	            values.put(KEY_RPTWitnessCity, objreport._WitnessCity);
 	      	        // Inserting Row
 	            db.insertOrThrow(TABLE_SavedReportData, null, values);
 	            db.close(); 
 	            // Pictures are saved after the report row and outside any transaction. If picture
 	            // saving stops partway, the report row stays with only the pictures stored so far.
 	            // Each savePicture call gets and closes the database on its own.
 	            savePictures(ID, ImageUri);
 	            // This is reached even when picture saving failed, because savePictures swallows
 	            // its own exceptions.
 	            return "Report Saved Succesfully";
        } 
       catch(Exception ex){
        	// The text may come from insertOrThrow, for example a primary-key error when two
        	// reports are saved within the same second.
        	return ex.toString();
    	}
    }
    
    //Getting a Complete Report 
       public Report getCompleteReport(String id){
        	
            // Reads every column of one report; as in getVehicle, the id must match a stored
            // ReportID, or the cursor reads below throw.
            SQLiteDatabase db = this.getReadableDatabase();
     
            Cursor cursor = db.query(TABLE_SavedReportData, new String[] { KEY_RID,
                    KEY_DATA, KEY_DATE,KEY_REMAIL,KEY_RPTUfirstname,KEY_RPTUlastname,KEY_RPTUaddress,KEY_RPTUcountry,KEY_RPTUstate,KEY_RPTUcity
                    ,KEY_RPTUpincode,KEY_RPTUphone1,KEY_RPTUphone2,KEY_RPTUserMail,KEY_RPTdriverFirstName,KEY_RPTdriverLastName
                    ,KEY_RPTVehicleMake,KEY_RPTVehicleModel,KEY_RPTYearOfManufacture,KEY_RPTRTO,KEY_RPTVehicleNo,KEY_RPTPolicyNo
                    ,KEY_RPTCovernoteNo,KEY_RPTEngineNo,KEY_RPTChasisNo,KEY_RPTInsuranceCompany,KEY_RPTaccidentDate,KEY_RPTaccidentTime
                    ,KEY_RPTaccidentAddress,KEY_RPTaccidentState,KEY_RPTaccidentCity,KEY_RPTaccidentLatitude,KEY_RPTaccidentLongitude
                    ,KEY_RPTWhatHappened,KEY_RPTOfficerFirstName,KEY_RPTOfficerLastName,KEY_RPTBadgeNo,KEY_RPTPhoneNo,KEY_RPTReportNo
                    ,KEY_RPTPoliceStation,KEY_RPTPoliceDate,KEY_RPTPoliceTime,KEY_RPTWitnessFirstName,KEY_RPTWitnessLastName
                    ,KEY_RPTWitnessAddress,KEY_RPTWitnessState,KEY_RPTWitnessCity}, KEY_RID + "=?",
                    new String[] { String.valueOf(id) }, null, null, null, null);
            if (cursor != null)
                cursor.moveToFirst();
            // The indices are looked up by name, so the order of the projection list above does
            // not have to match these lines.
            int colrid=cursor.getColumnIndex(KEY_RID);
            int coldata=cursor.getColumnIndex(KEY_DATA);
            int coldate=cursor.getColumnIndex(KEY_DATE);
            int colemail=cursor.getColumnIndex(KEY_REMAIL);
            
            int colufname=cursor.getColumnIndex(KEY_RPTUfirstname);
            int colulname=cursor.getColumnIndex(KEY_RPTUlastname);
            int coluaddress=cursor.getColumnIndex(KEY_RPTUaddress);
            int colucountry=cursor.getColumnIndex(KEY_RPTUcountry);
            int colustate=cursor.getColumnIndex(KEY_RPTUstate);
            int colucity=cursor.getColumnIndex(KEY_RPTUcity);
            int colupincode=cursor.getColumnIndex(KEY_RPTUpincode);
            int coluphone1=cursor.getColumnIndex(KEY_RPTUphone1);
            int coluphone2=cursor.getColumnIndex(KEY_RPTUphone2);
            int columail=cursor.getColumnIndex(KEY_RPTUserMail);
            
            int coldfname=cursor.getColumnIndex(KEY_RPTdriverFirstName);
            int coldlname=cursor.getColumnIndex(KEY_RPTdriverLastName);
            
            int colvehiclemake=cursor.getColumnIndex(KEY_RPTVehicleMake);
            int colvehiclemodel=cursor.getColumnIndex(KEY_RPTVehicleModel);
            int colyearofman=cursor.getColumnIndex(KEY_RPTYearOfManufacture);
            int colRTO=cursor.getColumnIndex(KEY_RPTRTO);
            int colvehno=cursor.getColumnIndex(KEY_RPTVehicleNo);
            int colpolicy=cursor.getColumnIndex(KEY_RPTPolicyNo);
            int colcovernote=cursor.getColumnIndex(KEY_RPTCovernoteNo);
            int colengine=cursor.getColumnIndex(KEY_RPTEngineNo);
            int colchasis=cursor.getColumnIndex(KEY_RPTChasisNo);
            int colinscompany=cursor.getColumnIndex(KEY_RPTInsuranceCompany);
            int colaccdate=cursor.getColumnIndex(KEY_RPTaccidentDate);
            int colacctime=cursor.getColumnIndex(KEY_RPTaccidentTime);
            
            int colaccaddress=cursor.getColumnIndex(KEY_RPTaccidentAddress);
            int colaccstate=cursor.getColumnIndex(KEY_RPTaccidentState);
            int colacccity=cursor.getColumnIndex(KEY_RPTaccidentCity);
            int colacclat=cursor.getColumnIndex(KEY_RPTaccidentLatitude);
            int colacclong=cursor.getColumnIndex(KEY_RPTaccidentLongitude);
            int colwhthppnd=cursor.getColumnIndex(KEY_RPTWhatHappened);
            int colofname=cursor.getColumnIndex(KEY_RPTOfficerFirstName);
            int cololname=cursor.getColumnIndex(KEY_RPTOfficerLastName);
            int colbadgeno=cursor.getColumnIndex(KEY_RPTBadgeNo);
            int colphoneno=cursor.getColumnIndex(KEY_RPTPhoneNo);
            int colreportno=cursor.getColumnIndex(KEY_RPTReportNo);
            int colpolstation=cursor.getColumnIndex(KEY_RPTPoliceStation);
            int colpolicedate=cursor.getColumnIndex(KEY_RPTPoliceDate);
            int colpolicetime=cursor.getColumnIndex(KEY_RPTPoliceTime);
            
            int colwfname=cursor.getColumnIndex(KEY_RPTWitnessFirstName);
            int colwlname=cursor.getColumnIndex(KEY_RPTWitnessLastName);
            int colwaddress=cursor.getColumnIndex(KEY_RPTWitnessAddress);
            int colwstate=cursor.getColumnIndex(KEY_RPTWitnessState);
            int colwcity=cursor.getColumnIndex(KEY_RPTWitnessCity);
            
            // The constructor takes the four core columns; the other fields are public and are set
            // one by one below, mirroring the puts in saveReport.
            Report objreport = new Report(cursor.getString(colrid), cursor.getString(coldata),cursor.getString(coldate),cursor.getString(colemail));
            objreport._Ufirstname=cursor.getString(colufname);
            objreport._Ulastname=cursor.getString(colulname);
            objreport._Uaddress=cursor.getString(coluaddress);
            objreport._Ucountry=cursor.getString(colucountry);
            objreport._Ustate=cursor.getString(colustate);
            objreport._Ucity=cursor.getString(colucity);
            objreport._Upincode=cursor.getString(colupincode);
            objreport._Uphone1=cursor.getString(coluphone1);
            objreport._Uphone2=cursor.getString(coluphone2);
            objreport._UserMail=cursor.getString(columail);
            
            objreport._driverFirstName=cursor.getString(coldfname);
            objreport._driverLastName=cursor.getString(coldlname);
           
            objreport._VehicleMake=cursor.getString(colvehiclemake);
            objreport._VehicleModel=cursor.getString(colvehiclemodel);
            objreport._YearOfManufacture=cursor.getString(colyearofman);
            objreport._RTO=cursor.getString(colRTO);
            objreport._VehicleNo=cursor.getString(colvehno);
            objreport._PolicyNo=cursor.getString(colpolicy);
            objreport._CovernoteNo=cursor.getString(colcovernote);
            objreport._EngineNo=cursor.getString(colengine);
            objreport._ChasisNo=cursor.getString(colchasis);
            objreport._InsuranceCompany=cursor.getString(colinscompany);
            objreport._accidentDate=cursor.getString(colaccdate);
            objreport._accidentTime=cursor.getString(colacctime);
            
            objreport._accidentAddress=cursor.getString(colaccaddress);
            objreport._accidentState=cursor.getString(colaccstate);
            objreport._accidentCity=cursor.getString(colacccity);
            objreport._accidentLatitude=cursor.getString(colacclat);
            objreport._accidentLongitude=cursor.getString(colacclong);
            objreport._WhatHappened=cursor.getString(colwhthppnd);
            objreport._OfficerFirstName=cursor.getString(colofname);
            objreport._OfficerLastName=cursor.getString(cololname);
            objreport._BadgeNo=cursor.getString(colbadgeno);
            objreport._PhoneNo=cursor.getString(colphoneno);
            objreport._ReportNo=cursor.getString(colreportno);
            objreport._PoliceStation=cursor.getString(colpolstation);
            objreport._PoliceDate=cursor.getString(colpolicedate);
            objreport._PoliceTime=cursor.getString(colpolicetime);
            
            objreport._WitnessFirstName=cursor.getString(colwfname);
            objreport._WitnessLastName=cursor.getString(colwlname);
            objreport._WitnessAddress=cursor.getString(colwaddress);
            objreport._WitnessState=cursor.getString(colwstate);
            objreport._WitnessCity=cursor.getString(colwcity);
            cursor.close();
            return objreport;
           }
       
    //Getting a Report 
    public Report getReport(String id){
    	
        // A lighter form of getCompleteReport: only the ID, data, date and email are selected and
        // set, and the other Report fields are not assigned here.
        SQLiteDatabase db = this.getReadableDatabase();
 
        Cursor cursor = db.query(TABLE_SavedReportData, new String[] { KEY_RID,
                KEY_DATA, KEY_DATE,KEY_REMAIL }, KEY_RID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        int colrid=cursor.getColumnIndex(KEY_RID);
        int coldata=cursor.getColumnIndex(KEY_DATA);
        int coldate=cursor.getColumnIndex(KEY_DATE);
        int colemail=cursor.getColumnIndex(KEY_REMAIL);
 
        Report objreport = new Report(cursor.getString(colrid), cursor.getString(coldata),cursor.getString(coldate),cursor.getString(colemail));
        cursor.close();
        return objreport;
       }
 
    // Getting All Reports
    public List<Report> getAllReports() {
        // The list starts empty, so an empty table gives an empty list rather than null.
        List<Report> lstReport = new ArrayList<Report>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SavedReportData;
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Adding report to list
            	int colrid=cursor.getColumnIndex(KEY_RID);
                int coldata=cursor.getColumnIndex(KEY_DATA);
                int coldate=cursor.getColumnIndex(KEY_DATE);
                int colemail=cursor.getColumnIndex(KEY_REMAIL);
             
                // SELECT * returns all columns, but each Report gets only its four core ones;
                // getCompleteReport fills in the rest for a single ID.
                Report objreport = new Report(cursor.getString(colrid), cursor.getString(coldata),cursor.getString(coldate),cursor.getString(colemail));
                lstReport.add(objreport);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lstReport;
    }
    
    //Inserts a picture URL for a report
    public	String savePicture(ReportPicture objpic){
    	try {
			SQLiteDatabase db = this.getWritableDatabase();
 
	        ContentValues values = new ContentValues();
	        // The three fields are copied into ContentValues at once, which is what lets
	        // savePictures change the same object before its next call.
	        values.put(KEY_RPID, objpic._ReportID);
	        values.put(KEY_PICURL, objpic._PictureURL);
	        values.put(KEY_PICTYPE, objpic._PictureType);
	       
	        // Inserting Row
	        db.insert(TABLE_ReportPictures, null, values);
	        db.close(); 
	        
	        // insert signals failure by returning -1 rather than throwing, so this message is
	        // returned even if no row was written.
	        return "Saved Succesfully";
	       
		}
		catch(Exception ex){
			return ex.toString();
		}
    }
    
    //Getting all picture url of a report
    public	List<ReportPicture> getPictures(String ReportID){
    	SQLiteDatabase db = this.getWritableDatabase();
    	// The result stays null when the report has no pictures, so callers must check for null;
    	// an empty list is never returned.
    	List<ReportPicture> list = null;
 
        Cursor cursor = db.query(TABLE_ReportPictures, new String[] { KEY_RPID,
                KEY_PICURL, KEY_PICTYPE }, KEY_RPID + "=?",
                new String[] { String.valueOf(ReportID) }, null, null, null, null);
        // moveToFirst is called again inside the count check, and that second call puts the cursor
        // on the first row before the loop.
        if (cursor != null)
            cursor.moveToFirst();
        int colrpid=cursor.getColumnIndex(KEY_RPID);
        int colpicurl=cursor.getColumnIndex(KEY_PICURL);
        int colpictype=cursor.getColumnIndex(KEY_PICTYPE);
     
        if(cursor.getCount()>0){
        	list = new ArrayList<ReportPicture>();
        	 if (cursor.moveToFirst()) {
        	        do {
        	        	// The column indices were taken once above, and every row shares them.
        	        	ReportPicture objpic =new ReportPicture(cursor.getString(colrpid),cursor.getString(colpicurl),cursor.getString(colpictype));
        	            // Adding pic to list
        	        	list.add(objpic);
        	           
        	        } while (cursor.moveToNext());
        	        
        	    }
        }
        cursor.close();
        return list;
       }
    
    //Deletes all picture of a report
    public boolean deletePictures(String ReportID){
    	SQLiteDatabase db = this.getWritableDatabase();
        // Every row with this ReportID is removed; the method returns true even when nothing
        // matched.
        db.delete(TABLE_ReportPictures, KEY_RPID + " = ?", new String[] { ReportID});
        db.close();
        return true;
    }
    
    /**
     * saveReport calls this after the report row is in. A null list or a null entry raises an
     * exception that the empty catch absorbs, which stops the remaining pictures without telling
     * saveReport.
     */
    public void savePictures(String RptID,List<String> ImageUri){
		try{
			
			// One ReportPicture is reused for every entry. This works because savePicture copies
			// its three fields into ContentValues before the next iteration overwrites them.
			ReportPicture objpic = new ReportPicture();
			// Entries are saved in list order, with one insert and one open and close of the
			// database each.
			for(int i=0;i<ImageUri.size();i++)
			{		
				// Empty strings are skipped, so they leave no picture row, and the loop goes on to
				// the next entry.
				if(!ImageUri.get(i).toString().isEmpty())
				{						
					objpic._ReportID=RptID;
					objpic._PictureURL=ImageUri.get(i).toString();
					objpic._PictureType="3";		//3 for Report Pictures
					// The status string it returns is not checked, so a failed insert does not
					// stop the loop.
					savePicture(objpic);
					
				}
			}
		}
		catch(Exception ex){
			
		}
	}
}
