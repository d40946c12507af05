/*
 * Declares public fields for owner, vehicle, policy and accident date, time and place details,
 * each typed as the platform's `android.R.string` class. Nothing here assigns them.
 */
import android.R;

public class surveyinfo {
	
	public R.string OwnerFirstName;
	public R.string OwnerLastName;
	public R.string VehicleMake;
	public R.string VehicleModel;
	public R.string YearOfManufacture;
	public R.string RTO;
	public R.string PolicyNo;
	public R.string InsuranceCompany;
	public R.string Date;
	public R.string Time;
	public R.string Address;
	public R.string City;
	public R.string State;
	public R.string Latitude;
	public R.string Longitude;
	
}
