/*
 * Links one picture, given by URL and type, to a report ID. The empty constructor leaves all three
 * fields null.
 */
package comm.selfsurvey.app;

public class ReportPicture {
	String _ReportID;
	String _PictureURL;
	String _PictureType;
	
	public ReportPicture(){
		
	}
	
	public ReportPicture(String ReportID, String PictureURL, String PictureType ) {
		super();
		this._ReportID = ReportID;
		this._PictureURL = PictureURL;
		this._PictureType = PictureType;
	}
	
}
