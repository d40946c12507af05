/*
 * Runs an accident self-survey app inside one activity by swapping whole layouts with
 * setContentView, so each public method taking a View is a button handler that expects its own
 * layout to be on screen. Registration, policy status and user or vehicle uploads run as
 * AsyncTasks that call WebService, and each of these tasks writes its reply into the shared RegKey
 * field, so that field holds whichever reply arrived last. The survey form built by createMain
 * gathers driver, vehicle, place, police and witness fields, plus pictures on twelve buttons whose
 * file paths collect in ImageUri. A form is saved through DatabaseHandler or mailed as HTML with
 * the pictures and an XML file attached. Saved reports and stored vehicles are loaded back into
 * the form through spinners, and menuState together with invalidateOptionsMenu decides whether the
 * menu items show.
 */
package comm.selfsurvey.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens to the vehicle spinner itself: populateSpinner registers this activity, so
 * onItemSelected copies the chosen stored vehicle into the form.
 */
public class MainActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener
{
/**
 * The picture button that the next camera or gallery result is shown on; selectPicture sets it
 * before launching, and onActivityResult reads it when the result comes back.
 */
ImageView img;
/**
 * Camera intent built in the Camera branch of selectPicture, carrying the output file Uri and
 * format extras.
 */
private Intent pictureActionIntent = null;
/**
 * Request code for camera captures; it differs from SELECT_PICTURE, so onActivityResult can tell
 * the two sources apart.
 */
protected static final int CAMERA_REQUEST = 0 ;
protected static final int GALLERY_PICTURE = 1;
/**
 * Last decoded and scaled picture, overwritten by each camera result and by each picture
 * getPictures loads.
 */
Bitmap bitmap;
/**
 * For the camera, the file path the capture is asked to write to, chosen before launch and decoded
 * on return; for the gallery, the path resolved by getPath.
 */
private String selectedImagePath;
/**
 * Request code for gallery picks, compared against requestCode in onActivityResult.
 */
private static final int SELECT_PICTURE = 1;
/**
 * Tab container of the survey form; it is only valid while the layout from createMain is showing.
 */
private TabHost myTabHost;
String PrivacyPolicyURL = "http://app-content.example/AppContent/PrivacyPolicy.html";
String LearnURL = "http://app-content.example/AppContent/Learn.html";
/**
 * Either "HIDE" or "SHOW"; onCreateOptionsMenu reads it each time the menu is rebuilt, which the
 * invalidateOptionsMenu calls after each assignment cause.
 */
String menuState = "HIDE";
/**
 * Path of the last XML file getdataXml wrote under the Report folder.
 */
private String savedxmlPath;
Boolean deleteFlag = false;
/**
 * Shared reply holder: RegisterUser sets it to "Invalid Key", and every WebService task below
 * assigns its reply here, including the policy and update calls.
 */
String RegKey;

/**
 * File paths of the pictures that belong to the form now on screen, in the order they were added;
 * saveReport stores them and SendFinalEmail attaches them.
 */
List<String> ImageUri = new ArrayList<String>();

@Override
protected void onCreate(Bundle savedInstanceState)
{
	// Startup routing: with no stored registration key the policy page shows; with a key and a
	// false policy flag the policy status is refreshed in the background while home shows; with a
	// key and a true flag the policy page shows again.
	try
	{
	super.onCreate(savedInstanceState);
	DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
	String rkey = objDb.getRegKey();
	if(rkey!=null)
	{
		Boolean PolFlag = objDb.getPrivPolicy();
		if(PolFlag==false)
		{
			// The task sends only the device id and the "PolicyUpdate" action; its reply decides
			// in onPostExecute whether the flag is stored as "N".
			AsyncPrivPolicyCallWS task = new AsyncPrivPolicyCallWS();
	        task.execute();
	        // Called at once without waiting for the task, so home or the user-info form shows
	        // while the request is still running.
	        GoHome();
		}
		else{
		menuState = "HIDE";
		// Rebuilds the menu so onCreateOptionsMenu sees the new "HIDE" state.
		ActivityCompat.invalidateOptionsMenu(this);
		showPolicyPage();}
	}
	else{
	menuState = "HIDE";
	ActivityCompat.invalidateOptionsMenu(this);
	// not registered yet: show the policy / registration page
	showPolicyPage();
	}
	}
	catch(Exception ex)
	{
	}
}

/**
 * Ends the whole process with status 0, not just this activity.
 */
public void ExitApp(View vw)
{
	System.exit(0);
}


   /**
    * Starts registration: reads the GPS position if one can be had, otherwise sends empty strings,
    * and hands both to AsyncCallWS, whose reply lands in RegKey.
    */
   public void RegisterUser(View v)
   {
	   // Preset before the task runs, so RegKey holds a defined value until the web service reply
	   // replaces it.
	   RegKey = "Invalid Key";
	   String Lat;
	   String Long;
	   GPSTracker gps = new GPSTracker(getApplicationContext());
       if(gps.canGetLocation()){ // gps enabled
           double latitude = gps.getLatitude();
           double longitude = gps.getLongitude();
           Lat = String.valueOf(latitude);
           Long = String.valueOf(longitude);
       }
       else
       {
    	Lat = "";   
    	Long = "";
       }
       // Order matters: AsyncCallWS reads index 0 as latitude and index 1 as longitude.
       String[] params = new String[] {Lat,Long};
       
       AsyncCallWS task = new AsyncCallWS(params);
       // execute() is called without arguments, so the task takes its values from the constructor
       // rather than from doInBackground's params.
       task.execute();
   }
   /**
    * Registration call on a background thread; the constructor copies latitude and longitude,
    * doInBackground adds the device id and stores the reply in RegKey, and onPostExecute on the UI
    * thread either shows a failure toast or saves the key and goes home.
    */
   private class AsyncCallWS extends AsyncTask<String, Void, Void> 
   {
   String Lat;
   String Long;
   public AsyncCallWS(String params[])
	{
	   // Both entries are non-null here because RegisterUser fills them with either coordinates or
	   // empty strings.
	   Lat = params[0].toString();
	   Long = params[1].toString();
	}
   
   @Override
       protected Void doInBackground(String... params) 
    	   {
		   		// The device id is read off the UI thread together with the network call and sent
		   		// as the first WebService argument.
		   		TelephonyManager telephonyManager = (TelephonyManager) MainActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
		   		String IMEI = telephonyManager.getDeviceId().toString();
    		   RegKey = WebService.invokeWS(IMEI, Lat, Long, "", "", "","","","RegisterUser");
    		   return null;
    	   }
   @Override
       protected void onPostExecute(Void result) {
		   // The "Failure" reply means registration did not succeed; any other reply is taken as
		   // the new key.
		   if(RegKey == "Failure")
			{
			   Toast.makeText(MainActivity.this,"Failed to Register. Please try after some time", Toast.LENGTH_LONG).show();
			}
			else
			{
				DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
				// setRegKey returns a message string, which is what the next toast shows.
				String rkey = objDb.setRegKey(RegKey);
				Toast.makeText(MainActivity.this,rkey, Toast.LENGTH_LONG).show();
				GoHome();
			}
       }

   @Override
   protected void onPreExecute() {
          }

   @Override
   protected void onProgressUpdate(Void... values) {

       }

   }
   /**
    * Asks the web service for the policy status of this device; the reply goes through RegKey, and
    * only an "N" changes stored state.
    */
   private class AsyncPrivPolicyCallWS extends AsyncTask<String, Void, Void> 
   {
   
   @Override
       protected Void doInBackground(String... params) 
    	   {
		   		TelephonyManager telephonyManager = (TelephonyManager) MainActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
		   		String IMEI = telephonyManager.getDeviceId().toString();
    		   RegKey = WebService.invokeWS(IMEI, "", "", "", "", "","","","PolicyUpdate");
    		   return null;
    	   }
   @Override
       protected void onPostExecute(Void result) {
		   // An "N" reply is saved with setPrivPolicy and home is redrawn; a "Y" reply or any
		   // other reply leaves stored state unchanged.
		   if(RegKey.equals("N"))
			{
				DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
				objDb.setPrivPolicy("N");
				GoHome();
			}
		   else if(!RegKey.equals("Y"))
		   {
		   
		   }
       }

   @Override
   protected void onPreExecute() {
          }

   @Override
   protected void onProgressUpdate(Void... values) {

       }

   }
   
/**
 * Builds a fresh survey form: clears pictures, shows the menu, inflates the tabbed layout, fills
 * the vehicle spinner, wires the twelve picture buttons and puts the current GPS position in the
 * place fields. LoadReport relies on this to replace the screen before refilling it.
 */
public void createMain(View v)
{
	// Cleared first so pictures from an earlier form are neither saved nor attached to this one.
	ImageUri.clear();
	menuState = "SHOW";
	ActivityCompat.invalidateOptionsMenu(this);
		setContentView(R.layout.activity_main);
		
		myTabHost = (TabHost)findViewById( R.id.TabHost01);
        // A TabHost obtained with findViewById must be set up before tabs can be added to it.
        myTabHost.setup();
        
        // Five tabs in order: my info details, time and place, what happened, vehicle, police and
        // witness, and photos; each tab shows the layout child named in setContent.
        TabHost.TabSpec spec1	 = myTabHost.newTabSpec("tab_creation");
        spec1.setIndicator("", getResources().getDrawable(android.R.drawable.ic_menu_info_details));
        spec1.setContent(R.id.myinfo);
        myTabHost.addTab(spec1);

        TabHost.TabSpec spec	 = myTabHost.newTabSpec("tab_inser");
        spec.setIndicator("", getResources().getDrawable(android.R.drawable.ic_menu_mylocation));
        spec.setContent(R.id.timeplace);
        myTabHost.addTab(spec);

        spec	 = myTabHost.newTabSpec("tab_affiche");
        spec.setIndicator("", getResources().getDrawable(android.R.drawable.ic_menu_help));
        spec.setContent(R.id.whathappened);
        myTabHost.addTab(spec);

        spec	 = myTabHost.newTabSpec("tab_affiche");
        spec.setIndicator("", getResources().getDrawable(android.R.drawable.ic_menu_zoom));
        spec.setContent(R.id.vehiclepolicewitness);
        myTabHost.addTab(spec);
        
        spec	 = myTabHost.newTabSpec("tab_inser");
        spec.setIndicator("", getResources().getDrawable(android.R.drawable.ic_menu_gallery));
        spec.setContent(R.id.photos);
        myTabHost.addTab(spec);
        
        // Filling the spinner registers this activity as its listener, so a selected stored
        // vehicle is copied into the vehicle fields through onItemSelected.
        populateSpinner();
        // Paints each direct child of the TabHost with the grey used for unselected tabs.
        for(int i=0; i< myTabHost.getChildCount();i++)
        {
        	View objtab = myTabHost.getChildAt(i);
        	objtab.setBackgroundColor(Color.parseColor("#E0E0E0")); //unselected
        }
		TextView txtv = (TextView)findViewById(R.id.txtvw_editmodeReport);
        // The edit-mode label is hidden for a new form; LoadReport shows it again.
        txtv.setVisibility(View.GONE);
        
        AddButtonListener();    
        GetLocation();
           
}
/**
 * Gives each of the twelve picture buttons a click handler that passes that same button to
 * selectPicture, so the result later appears on the button that was tapped. Buttons piccar1 to
 * piccar6 form the first group and picsurr1 to picsurr6 the second, matching the order getPictures
 * uses to refill them.
 */
public void AddButtonListener()
{
	ImageButton imgButton = (ImageButton) findViewById(R.id.imgbtn_piccar1);
	imgButton.setOnClickListener(new View.OnClickListener() {
	                      @Override
	                      public void onClick(View view) {
	                    	  selectPicture(findViewById(R.id.imgbtn_piccar1));
	                      }
	                     });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_piccar2);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_piccar2));
        }
       });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_piccar3);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_piccar3));
        }
       });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_piccar4);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_piccar4));
        }
       });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_piccar5);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_piccar5));
        }
       });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_piccar6);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_piccar6));
        }
       });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_picsurr1);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_picsurr1));
        }
       });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_picsurr2);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_picsurr2));
        }
       });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_picsurr3);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_picsurr3));
        }
       });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_picsurr4);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_picsurr4));
        }
       });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_picsurr5);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_picsurr5));
        }
       });
	imgButton = (ImageButton) findViewById(R.id.imgbtn_picsurr6);
	imgButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      	  	selectPicture(findViewById(R.id.imgbtn_picsurr6));
        }
       });
	
}
/**
 * Remembers the tapped button in img and offers two sources; the dialog's positive button opens
 * the gallery and its negative button opens the camera.
 */
public void selectPicture(View vw)
{
	// Must be set before either intent starts, because onActivityResult draws on img and keeps its
	// tag in step with ImageUri.
	img = (ImageButton)vw;
	AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
    myAlertDialog.setTitle("Upload Pictures Option");
    myAlertDialog.setMessage("How do you want to set your picture?");

    myAlertDialog.setPositiveButton("Gallery",
    new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int which) {

     	Intent intent = new Intent();
                       intent.setType("image/*");
                       intent.setAction(Intent.ACTION_GET_CONTENT);
                       startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
     }
    });

    myAlertDialog.setNegativeButton("Camera",
    new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int which) {

    	 	pictureActionIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    	 	Date alsoNow = Calendar.getInstance().getTime();
    	 	// The file name is a 14-digit stamp of year, month, day, hour, minute and second, so
    	 	// each capture in a later second gets its own name.
    	 	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    	 	String Fname = sdf.format(alsoNow);
    	 	String newFolder = "/SelfSurvey";
    	 	boolean success = true;
    	 	// mkdir creates only the last folder, which is enough here because the SelfSurvey
    	 	// folder sits directly under the external storage root.
    	 	File folder = new File(Environment.getExternalStorageDirectory() + newFolder);
    	 	if (!folder.exists())
    	 	{
    	 	    success = folder.mkdir();
    	 	}
    	 	if (success) 
    	 	{
    	 	} 
    	 	else 
    	 	{
    	 		// Only a toast is shown; the camera intent below is still sent with the same path.
    	 		Toast.makeText(MainActivity.this, "Unable to click images", Toast.LENGTH_LONG).show();
    	 	}
   	 	// Stored in the field before launch because the camera result carries no path; the
   	 	// CAMERA_REQUEST branch of onActivityResult decodes this file.
   	 	selectedImagePath = Environment.getExternalStorageDirectory() + newFolder + "/IMG_SelfSurvey_" + Fname + ".png";
   	 	File file = new File(selectedImagePath);
      Uri outputFileUri = Uri.fromFile(file);
	     // EXTRA_OUTPUT tells the camera app to write the full image to this file rather than
	     // returning a thumbnail.
	     pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	     pictureActionIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
	  try 
	   {
	       startActivityForResult(pictureActionIntent, CAMERA_REQUEST);
	   } 
	  catch (Exception ex)
	   {
	   }
     }
    });       
    myAlertDialog.show();
}


/**
 * Handles both picture sources for the button in img; results other than RESULT_OK are ignored,
 * and any exception, such as an unresolved gallery path, is shown as a toast.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data)
{
  try
  {
      if (resultCode == RESULT_OK) 
      {
      if (requestCode == SELECT_PICTURE) 
      {
        // For a gallery pick the chosen content Uri arrives in the result intent.
        Uri selectedImageUri = data.getData();
        // getPath turns the content Uri into a file path so the picture can be stored and attached
        // later as a file.
        selectedImagePath = getPath(selectedImageUri);
        if (selectedImagePath == null)
        	throw new FileNotFoundException("No file for " + selectedImageUri);
        System.out.println("Image Path : " + selectedImagePath);
        img.setImageURI(selectedImageUri);
        // A new picture for a button replaces the one it showed.
        ImageUri.remove(img.getTag());
        // The tag holds the path currently shown on this button, so a later pick for the same
        // button can remove it from ImageUri before adding the new one.
        img.setTag(selectedImagePath);
        ImageUri.add(selectedImagePath);
      }
      // For a camera capture the result intent is not read; the picture is taken from the file
      // chosen in selectPicture.
      if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK)
      {
           bitmap = BitmapFactory.decodeFile(selectedImagePath);
           // Shrunk to 100 by 100 pixels for the button preview only; ImageUri still keeps the
           // full-size file path.
           bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100,
                                false);
           img.setImageBitmap(bitmap);
           // Same replace-then-add step as the gallery branch: remove the button's old path, tag
           // it with the new one and append the new path.
           ImageUri.remove(img.getTag());
           img.setTag(selectedImagePath);
           ImageUri.add(selectedImagePath);
      }
    }
   }
   catch (Exception ex)
   {
	  Toast.makeText(MainActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
   }
}

/**
 * Resolves a media content Uri to a file path by querying its DATA column and reading the first
 * row.
 */
public String getPath(Uri uri)
{
  String[] projection = { MediaStore.Images.Media.DATA };
  // managedQuery ties the cursor's lifecycle to this activity, so the cursor is not closed here.
  Cursor cursor = managedQuery(uri, projection, null, null, null);
  int column_index = cursor
            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
  cursor.moveToFirst();
  // The DATA column can be null for some providers; onActivityResult turns a null result into a
  // FileNotFoundException.
  return cursor.getString(column_index);
}
/**
 * Shows the user-info form when no user is stored, otherwise the home screen, and hides the menu
 * in both cases.
 */
public void GoHome()
{
	// ask for user data first if none is stored yet
	DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
	User objUser = objDb.getUserData();
	if (objUser==null)
	{
		// On first use only this form shows, with its OK and clear buttons hidden, so the user can
		// only fill in and save the details.
		setContentView(R.layout.activity_myinfodata);
		TextView txtvw = (TextView)findViewById(R.id.btn_masvehicleOK);
		txtvw.setVisibility(View.GONE);
		txtvw = (TextView)findViewById(R.id.btn_masUserClear);
		txtvw.setVisibility(View.GONE);
		
		populateCountrySpinner();
		menuState = "HIDE";
		ActivityCompat.invalidateOptionsMenu(this);
	}
	else
	{
	 setContentView(R.layout.activity_home);	
	 menuState = "HIDE";
	 ActivityCompat.invalidateOptionsMenu(this);
	}
}
public void ShowFirstAid(View v)
{
	setContentView(R.layout.activity_firstaid);
	menuState = "SHOW";
	ActivityCompat.invalidateOptionsMenu(this);
}
public void getGallery(View v)
{
}
/**
 * Shows the saved-reports screen and fills its spinner and list.
 */
public void showSavedReports(View v)
{
	setContentView(R.layout.activity_savedreportview);
	ShowReports();
}
/**
 * Loads a report's stored pictures onto the picture buttons in order and rebuilds ImageUri from
 * them; it expects the survey form from createMain to be showing.
 */
public void getPictures(String RptID)
{
	try
	{
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		List<ReportPicture> lstPicArr = objDb.getPictures(RptID);
		// Cleared so ImageUri ends up holding exactly this report's pictures.
		ImageUri.clear();
		if(lstPicArr != null)
		{
			for(int i=0;i<lstPicArr.size();i++)
			{
				int k = i+1;
				int id = -1;
				// Positions 1 to 6 map to imgbtn_piccar1 to 6, and later positions to
				// imgbtn_picsurr; for example i = 7 gives k = 8, then k - 6 = 2, so the eighth
				// picture goes to imgbtn_picsurr2.
				if(k < 7)
				{
					String Name = "imgbtn_piccar"+k;
					// getIdentifier looks the button id up by name at run time, because the
					// buttons are named by number rather than held in an array.
					id = getResources().getIdentifier(Name, "id", getPackageName());
				}else
				{
					k = k-6;
					String Name = "imgbtn_picsurr"+k;
					id = getResources().getIdentifier(Name, "id", getPackageName());
				}
				bitmap = BitmapFactory.decodeFile(lstPicArr.get(i)._PictureURL.toString());
				// Scaled to 200 by 200 for display; the full path is kept in the tag and in
				// ImageUri.
				bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200,false);
				ImageButton img = (ImageButton)findViewById(id);
				img.setImageBitmap(bitmap);
				img.setTag(lstPicArr.get(i)._PictureURL.toString());
				ImageUri.add(lstPicArr.get(i)._PictureURL.toString());
			}
			// In this view both picture groups are shown under one "Images" heading, so the second
			// heading is hidden.
			TextView txtvw = (TextView)findViewById(R.id.txtVw_pic1);
			txtvw.setText("Images");
			txtvw = (TextView)findViewById(R.id.txtVw_pic2);
			txtvw.setVisibility(View.GONE);
		}
	}catch(Exception ex)
	{
		Toast.makeText(MainActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
	}
	
	
}
/**
 * Saves the on-screen form as a report through DatabaseHandler, storing the user's details, the
 * form fields, the HTML e-mail body, the insurer e-mail and the ImageUri paths.
 */
public void saveReport(View v)
{
	// Called first, so its validation toasts may appear before this method's own checks. Each case
	// where it returns null also stops this method before content is indexed: no user takes the
	// branch below, a year out of range returns early, and a non-numeric year throws from parseInt
	// into the catch.
	String[] content = getemailcontent();
	try
	{
			DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
			User objuser = objDb.getUserData();
			Report objreport = new Report();
	
			if (objuser==null)
		{
			Toast.makeText(MainActivity.this, "Kindly Update Your Info (My Info) ", Toast.LENGTH_LONG).show();
		}
				else
				{
					// The user's details are copied from the stored user rather than from the
					// form.
					objreport._Ufirstname = objuser._firstname;
					objreport._Ulastname = objuser._lastname;
					objreport._Uaddress = objuser._address;
					objreport._Ucountry = objuser._country;
					objreport._Ustate = objuser._state;
					objreport._Ucity = objuser._city;
					objreport._Upincode = objuser._pincode;
					objreport._Uphone1 = objuser._phone1;
					objreport._Uphone2 = objuser._phone2;
					objreport._UserMail= objuser._UserMail;
					
					objreport._driverFirstName = ((EditText)findViewById(R.id.FirstName)).getText().toString();
					objreport._driverLastName = ((EditText)findViewById(R.id.LastName)).getText().toString();
					objreport._VehicleMake = ((EditText)findViewById(R.id.VehicleMake)).getText().toString();
					objreport._VehicleModel = ((EditText)findViewById(R.id.VehicleModel)).getText().toString();
					objreport._YearOfManufacture = ((EditText)findViewById(R.id.YearOfManufacture)).getText().toString();
					objreport._RTO = ((EditText)findViewById(R.id.RTO)).getText().toString();
					objreport._VehicleNo = ((EditText)findViewById(R.id.VehicleNo)).getText().toString();
					objreport._PolicyNo = ((EditText)findViewById(R.id.PolicyNo)).getText().toString();
					objreport._CovernoteNo = ((EditText)findViewById(R.id.CovernoteNo)).getText().toString();
					objreport._EngineNo = ((EditText)findViewById(R.id.EngineNo)).getText().toString();
					objreport._ChasisNo = ((EditText)findViewById(R.id.ChasisNo)).getText().toString();
					objreport._InsuranceCompany = ((EditText)findViewById(R.id.InsuranceCompany)).getText().toString();
					
					
					objreport._accidentDate = ((TextView)findViewById(R.id.Date)).getText().toString();
					objreport._accidentTime = ((TextView)findViewById(R.id.Time)).getText().toString();
					objreport._accidentAddress = ((EditText)findViewById(R.id.Address)).getText().toString();
					objreport._accidentState = ((EditText)findViewById(R.id.State)).getText().toString();
					objreport._accidentCity = ((EditText)findViewById(R.id.City)).getText().toString();
					objreport._accidentLatitude = ((EditText)findViewById(R.id.Latitude)).getText().toString();
					objreport._accidentLongitude = ((EditText)findViewById(R.id.Longitude)).getText().toString();
	
					objreport._WhatHappened = ((EditText)findViewById(R.id.WhatHappened)).getText().toString();
	
					objreport._OfficerFirstName = ((EditText)findViewById(R.id.OfficerFirstName)).getText().toString();
					objreport._OfficerLastName = ((EditText)findViewById(R.id.OfficerLastName)).getText().toString();
					objreport._BadgeNo = ((EditText)findViewById(R.id.BadgeNo)).getText().toString();
					objreport._PhoneNo = ((EditText)findViewById(R.id.PhoneNo)).getText().toString();
					objreport._ReportNo = ((EditText)findViewById(R.id.ReportNo)).getText().toString();
					objreport._PoliceStation = ((EditText)findViewById(R.id.PoliceStation)).getText().toString();
					objreport._PoliceDate = ((TextView)findViewById(R.id.PoliceDate)).getText().toString();
					objreport._PoliceTime = ((TextView)findViewById(R.id.PoliceTime)).getText().toString();
	
					objreport._WitnessFirstName = ((EditText)findViewById(R.id.WitnessFirstName)).getText().toString();
					objreport._WitnessLastName = ((EditText)findViewById(R.id.WitnessLastName)).getText().toString();
					objreport._WitnessAddress = ((EditText)findViewById(R.id.WitnessAddress)).getText().toString();
					objreport._WitnessState = ((EditText)findViewById(R.id.WitnessState)).getText().toString();
					objreport._WitnessCity = ((EditText)findViewById(R.id.WitnessCity)).getText().toString();

					// An empty year is allowed; a non-empty one must lie between 1886 and the
					// current year inclusive, so 1885 is rejected and the current year is
					// accepted.
					if(!objreport._YearOfManufacture.equals(""))
					{
						int year = Integer.parseInt(objreport._YearOfManufacture);
						int curryear = Calendar.getInstance().get(Calendar.YEAR);
						if(year < 1886 || year > curryear)
						{
							Toast.makeText(MainActivity.this, "Kindly enter valid Year of Manufacture", Toast.LENGTH_LONG).show();
							return;
						}
					}	
					// content[0] is the HTML body and content[1] the insurer e-mail; the returned
					// message is shown as it is.
					String result = objDb.saveReport(content[0].toString(),content[1].toString(),objreport,ImageUri);
					Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
				}
	}
	catch(Exception ex)
	{
		Toast.makeText(MainActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
	}
}

/**
 * Re-sends a saved report: it takes the stored HTML body and the e-mail shown on the saved-reports
 * screen, reopens the report in the survey form, then mails it.
 */
public void sendsavedReport(View v)
{
	if (((Spinner)findViewById(R.id.make_reportspinner)).getSelectedItem() == null)
		return;
	DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
	// The report and its recipient are read while the saved-reports layout is still showing,
	// because LoadReport replaces the layout and these views go away with it.
	Report objreport = objDb.getReport(((Spinner)findViewById(R.id.make_reportspinner)).getSelectedItem().toString());
	String[] InsEmail = new String[] {((TextView)findViewById(R.id.ReportEmail)).getText().toString()};
	// The XML file and the photos are taken from the survey form, so the report is opened in it first.
	LoadReport(v);
	// The body is the stored HTML, while the attachments come from the reloaded ImageUri and from
	// an XML file built from the refilled form.
	SendFinalEmail(objreport._content,InsEmail);
}
	    
@Override
public boolean onOptionsItemSelected(MenuItem item)
{
    // Handle item selection
    switch (item.getItemId()) {
        // The menu's home item goes back to the home screen or to the user-info form, as GoHome
        // decides.
        case R.id.home:
        	GoHome();
            return true;
        default:
            return super.onOptionsItemSelected(item);
    }
}
/**
 * Mails the form on screen; it needs a stored user, and sends nothing when getemailcontent rejects
 * the input.
 */
public void SendEmail(View v)
{
	DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
	User objuser = objDb.getUserData();
    
	if (objuser==null)
	{
		Toast.makeText(MainActivity.this, "Kindly Update Your Info (My Info) ", Toast.LENGTH_LONG).show();
	}
    else
    {
	    String[] content = getemailcontent();
	    if (content !=null)
	     SendFinalEmail(content[0].toString(),new String[] {content[1].toString()});
    }
}
/**
 * Starts a chooser for sending the HTML body with the pictures and, when it could be written, the
 * XML claim file as attachments, then finishes the activity.
 */
public void SendFinalEmail(String content,String[] InsEmail)
{
			  // ACTION_SEND_MULTIPLE is used because more than one file can be attached through
			  // EXTRA_STREAM.
			  Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			  emailIntent.setType("text/html");
			  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Self Assessment");
			  // The HTML is converted to styled text with Html.fromHtml, so the mail app receives
			  // formatted text rather than raw tags.
			  emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(content));
			  // EXTRA_EMAIL takes an array of recipient addresses; the callers pass one address.
			  emailIntent.putExtra(Intent.EXTRA_EMAIL, InsEmail);
			  ArrayList<Uri> uris = new ArrayList<Uri>();
			  
			  //convert from paths to Android friendly Parcelable Uri's
			  for (int i=0;i<ImageUri.size();i++)
			  {
			      // Each stored path becomes a file Uri, the form EXTRA_STREAM accepts.
			      File fileIn = new File(ImageUri.get(i).toString());
			      Uri u = Uri.fromFile(fileIn);
			      uris.add(u);
			  }

			  // Builds the XML from the current form views, so the form must be showing when this
			  // runs.
			  String xmlfilepath = getdataXml();

			  if (xmlfilepath != null)
		      uris.add(Uri.fromFile(new File(xmlfilepath)));

			  
			  emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

			try 
			{
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				// The activity is closed as soon as the chooser has started; the catch is reached
				// only when no app can handle the intent, and then the activity stays open.
				finish();
			} 
			catch (ActivityNotFoundException ex) 
			{
				Toast.makeText(MainActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
			}
	     
	 }
	/**
	 * Returns the HTML e-mail body at index 0 and the insurer e-mail at index 1, or null after a
	 * toast when the year of manufacture is invalid or no user is stored.
	 */
	public String[] getemailcontent()
	{
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		User objuser = objDb.getUserData();
		int year;
		try
		{
			String stryear;
						// An empty year is accepted; only a non-empty value is parsed and
						// range-checked.
						stryear = ((EditText)findViewById(R.id.YearOfManufacture)).getText().toString();
						if(!stryear.equals(""))
						{
							year = Integer.parseInt(stryear);
							int curryear = Calendar.getInstance().get(Calendar.YEAR);
							if(year < 1886 || year > curryear)
							{
								Toast.makeText(MainActivity.this, "Kindly enter valid Year of Manufacture", Toast.LENGTH_LONG).show();
								return null;
							}
						}
		}
		catch(NumberFormatException Nex)
		{
			Toast.makeText(MainActivity.this, "Kindly enter valid Year of Manufacture", Toast.LENGTH_LONG).show();
    		return null;
		}
		catch(Exception ex)
		{
			Toast.makeText(MainActivity.this, "Kindly enter valid Year of Manufacture", Toast.LENGTH_LONG).show();
    		return null;
		}
		if (objuser==null)
		{
			Toast.makeText(MainActivity.this, "Kindly Update Your Info (My Info) ", Toast.LENGTH_LONG).show();
		}
		else
		{
		
		
		// User details come from the stored user and all other values from the form views, each
		// passed through escape so that characters such as < or & in user text cannot break the
		// HTML.
		return new String[]{"<b><u>MY INFORMATION</u></b><br>"
				+ "FIRST NAME : " + escape(objuser._firstname) + "<br>"
				+ "LAST  NAME : " + escape(objuser._lastname) + "<br>"
				+ "ADDRESS : " + escape(objuser._address) + "<br>"
				+ "COUNTRY : " + escape(objuser._country) + "<br>"
				+ "STATE : " + escape(objuser._state) + "<br>"
				+ "CITY : " + escape(objuser._city) + "<br>"
				+ "PIN CODE : " + escape(objuser._pincode) + "<br>"
				+ "PHONE NO. 1 : " + escape(objuser._phone1) + "<br>"
				+ "PHONE NO. 2 : " + escape(objuser._phone2) + "<br>"
				+ "EMAIL : " + escape(objuser._UserMail) + "<br>"
				+ "<br><b><u>BASIC INFORMATION</u></b><br>"
				+ "DRIVER FIRST NAME : " + escape(((EditText)findViewById(R.id.FirstName)).getText()) + "<br>"
				+ "DRIVER LAST NAME : " + escape(((EditText)findViewById(R.id.LastName)).getText()) + "<br>"
				+ "Vehicle Make : " + escape(((EditText)findViewById(R.id.VehicleMake)).getText()) + "<br>"
				+ "Vehicle Model : " + escape(((EditText)findViewById(R.id.VehicleModel)).getText()) + "<br>"
				+ "Year Of Manufacture : " + escape(((EditText)findViewById(R.id.YearOfManufacture)).getText()) + "<br>"
				+ "RTO : " + escape(((EditText)findViewById(R.id.RTO)).getText()) + "<br>"
				+ "Vehicle No. : " + escape(((EditText)findViewById(R.id.VehicleNo)).getText()) + "<br>"
				+ "Policy No. : " + escape(((EditText)findViewById(R.id.PolicyNo)).getText()) + "<br>"
				+ "Covernote No. : " + escape(((EditText)findViewById(R.id.CovernoteNo)).getText()) + "<br>"
				+ "Engine No. : " + escape(((EditText)findViewById(R.id.EngineNo)).getText()) + "<br>"
				+ "Chasis No. : " + escape(((EditText)findViewById(R.id.ChasisNo)).getText()) + "<br>"
				+ "Insurance Company : " + escape(((EditText)findViewById(R.id.InsuranceCompany)).getText()) + "<br>"
				+ "<br><b><u>TIME / PLACE</u></b><br>"
				+ "Date : " + escape(((TextView)findViewById(R.id.Date)).getText()) + "<br>"
				+ "Time : " + escape(((TextView)findViewById(R.id.Time)).getText()) + "<br>"
				+ "Address : " + escape(((EditText)findViewById(R.id.Address)).getText()) + "<br>"
				+ "State : " + escape(((EditText)findViewById(R.id.State)).getText()) + "<br>"
				+ "City : " + escape(((EditText)findViewById(R.id.City)).getText()) + "<br>"
				+ "Latitude : " + escape(((EditText)findViewById(R.id.Latitude)).getText()) + "<br>"
				+ "Longitude : " + escape(((EditText)findViewById(R.id.Longitude)).getText()) 
				+ "<br>" 
				+ "<br><b><u>WHAT HAPPENED</u></b><br>"				
				+ "Loss Description : " + escape(((EditText)findViewById(R.id.WhatHappened)).getText()) 
				+ "<br>"  
				+ "<tr><td colspan=\"2\" style=\"font-size:Medium; background-color:Black; color:White;\">" 
				+ "<br><b><u>POLICE DETAILS</u></b><br>"				
				+ "Officer First Name : " + escape(((EditText)findViewById(R.id.OfficerFirstName)).getText()) + "<br>"
				+ "Officer Last Name : " + escape(((EditText)findViewById(R.id.OfficerLastName)).getText()) + "<br>"
				+ "Badge No. : " + escape(((EditText)findViewById(R.id.BadgeNo)).getText()) + "<br>"
				+ "Phone No. : " + escape(((EditText)findViewById(R.id.PhoneNo)).getText()) + "<br>"
				+ "Report No. : " + escape(((EditText)findViewById(R.id.ReportNo)).getText()) + "<br>"
				+ "Police Station : " + escape(((EditText)findViewById(R.id.PoliceStation)).getText()) + "<br>"
				+ "Date : " + escape(((TextView)findViewById(R.id.PoliceDate)).getText()) + "<br>"
				+ "Time : " + escape(((TextView)findViewById(R.id.PoliceTime)).getText())
				+ "<br>"
				+ "<br><b><u>WITNESS DETAILS</u></b><br>"				
				+ "First Name : " + escape(((EditText)findViewById(R.id.WitnessFirstName)).getText()) + "<br>"
				+ "Last Name : " + escape(((EditText)findViewById(R.id.WitnessLastName)).getText()) + "<br>"
				+ "Address : " + escape(((EditText)findViewById(R.id.WitnessAddress)).getText()) + "<br>"
				+ "State : " + escape(((EditText)findViewById(R.id.WitnessState)).getText()) + "<br>"
				+ "City : " + escape(((EditText)findViewById(R.id.WitnessCity)).getText()) + "<br>",
				((EditText)findViewById(R.id.InsurerEmail)).getText().toString()};
		}
		return null;
	}

	/** A value for the e-mail's HTML and the claim's XML, with &, <, >, " and ' escaped. */
	private static String escape(Object value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Writes the on-screen form and the stored user as an XML claim file under SelfSurvey/Report
	 * and returns the file's path; any failure shows a toast and returns null.
	 */
	public String getdataXml()
	{
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		User objuser = objDb.getUserData();
		// Returns the written file's path, or null when it could not be written.
		String content = null;
		try
		{
			String stryear = ((EditText)findViewById(R.id.YearOfManufacture)).getText().toString();
		
		
		// Every value is escaped, so text such as "A & B" is written as "A &amp; B" and the
		// document stays well-formed.
		content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<SELFSURVEYCLAIM>"
			   + "<CLAIM>"
			+ "<MYINFORMATION>"
			+ "<FIRSTNAME>" + escape(objuser._firstname) + "</FIRSTNAME>"
			+ "<LASTNAME>" + escape(objuser._lastname) + "</LASTNAME>"
			+ "<ADDRESS>" + escape(objuser._address) + "</ADDRESS>"
			+ "<COUNTRY>" + escape(objuser._country) + "</COUNTRY>"
			+ "<STATE>" + escape(objuser._state) + "</STATE>"
			+ "<CITY>" + escape(objuser._city)  + "</CITY>"
			+ "<PINCODE>" + escape(objuser._pincode) + "</PINCODE>"
			+ "<PHONENO1>" + escape(objuser._phone1) + "</PHONENO1>"
			+ "<PHONENO2>" + escape(objuser._phone2) + "</PHONENO2>"
			+ "<EMAIL>" + escape(objuser._UserMail) + "</EMAIL>"
			+ "</MYINFORMATION>"
			+ "<BASICINFORMATION>"
			+ "<DRIVERFIRSTNAME>" + escape(((EditText)findViewById(R.id.FirstName)).getText()) + "</DRIVERFIRSTNAME>"
			+ "<DRIVERLASTNAME>" + escape(((EditText)findViewById(R.id.LastName)).getText()) + "</DRIVERLASTNAME>"
			+ "<VehicleMake>" + escape(((EditText)findViewById(R.id.VehicleMake)).getText()) + "</VehicleMake>"
			+ "<VehicleModel>" + escape(((EditText)findViewById(R.id.VehicleModel)).getText()) + "</VehicleModel>"
			+ "<YearOfManufacture>" + escape(((EditText)findViewById(R.id.YearOfManufacture)).getText()) + "</YearOfManufacture>"
			+ "<RTO>" + escape(((EditText)findViewById(R.id.RTO)).getText()) + "</RTO>"
			+ "<VehicleNo>" + escape(((EditText)findViewById(R.id.VehicleNo)).getText()) + "</VehicleNo>"
			+ "<PolicyNo>" + escape(((EditText)findViewById(R.id.PolicyNo)).getText()) + "</PolicyNo>"
			+ "<CovernoteNo>" + escape(((EditText)findViewById(R.id.CovernoteNo)).getText()) + "</CovernoteNo>"
			+ "<EngineNo>" + escape(((EditText)findViewById(R.id.EngineNo)).getText()) + "</EngineNo>"
			+ "<ChasisNo>" + escape(((EditText)findViewById(R.id.ChasisNo)).getText()) + "</ChasisNo>"
			+ "<InsuranceCompany>" + escape(((EditText)findViewById(R.id.InsuranceCompany)).getText()) + "</InsuranceCompany>"
			+ "</BASICINFORMATION>"

			+ "<TIMEPLACE>"
			+ "<Date>" + escape(((TextView)findViewById(R.id.Date)).getText()) + "</Date>"
			+ "<Time>" + escape(((TextView)findViewById(R.id.Time)).getText()) + "</Time>"
			+ "<Address>" + escape(((EditText)findViewById(R.id.Address)).getText()) + "</Address>"
			+ "<State>" + escape(((EditText)findViewById(R.id.State)).getText()) + "</State>"
			+ "<City>" + escape(((EditText)findViewById(R.id.City)).getText()) + "</City>"
			+ "<Latitude>" + escape(((EditText)findViewById(R.id.Latitude)).getText()) + "</Latitude>"
			+ "<Longitude>" + escape(((EditText)findViewById(R.id.Longitude)).getText()) + "</Longitude>"
			+ "</TIMEPLACE>"

			+ "<WHATHAPPENED>"				
			+ escape(((EditText)findViewById(R.id.WhatHappened)).getText()) 
			+ "</WHATHAPPENED>"
		
			+ "<POLICEDETAILS>"
			+ "<OfficerFirstName>" + escape(((EditText)findViewById(R.id.OfficerFirstName)).getText()) + "</OfficerFirstName>"
			+ "<OfficerLastName>" + escape(((EditText)findViewById(R.id.OfficerLastName)).getText()) + "</OfficerLastName>"
			+ "<BadgeNo>" + escape(((EditText)findViewById(R.id.BadgeNo)).getText()) + "</BadgeNo>"
			+ "<PhoneNo>" + escape(((EditText)findViewById(R.id.PhoneNo)).getText()) + "</PhoneNo>"
			+ "<ReportNo>" + escape(((EditText)findViewById(R.id.ReportNo)).getText()) + "</ReportNo>"
			+ "<PoliceStation>" + escape(((EditText)findViewById(R.id.PoliceStation)).getText()) + "</PoliceStation>"
			+ "<Date>" + escape(((TextView)findViewById(R.id.PoliceDate)).getText()) + "</Date>"
			+ "<Time>" + escape(((TextView)findViewById(R.id.PoliceTime)).getText()) + "</Time>"
			+ "</POLICEDETAILS>"
		
			+ "<WITNESSDETAILS>"				
			+ "<FirstName>" + escape(((EditText)findViewById(R.id.WitnessFirstName)).getText()) + "</FirstName>"
			+ "<LastName>" + escape(((EditText)findViewById(R.id.WitnessLastName)).getText()) + "</LastName>"
			+ "<Address>" + escape(((EditText)findViewById(R.id.WitnessAddress)).getText()) + "</Address>"
			+ "<State>" + escape(((EditText)findViewById(R.id.WitnessState)).getText()) + "</State>"
			+ "<City>" + escape(((EditText)findViewById(R.id.WitnessCity)).getText()) + "</City>"
			+ "</WITNESSDETAILS>"
			+ "</CLAIM>"
			+ "</SELFSURVEYCLAIM>";

			// The base name is a 14-digit stamp of day, month, year, hour, minute and second.
			Calendar c = Calendar.getInstance();
			String ID = new SimpleDateFormat("ddMMyyyyHHmmss").format(c.getTime());
			// A policy number takes precedence over a cover note number; with policy "AB/12" the
			// name becomes "PAB_12-" followed by the stamp, and with only a cover note the
			// separator is "_" instead.
			String inspolno = ((EditText)findViewById(R.id.PolicyNo)).getText().toString();
			String inscovno = ((EditText)findViewById(R.id.CovernoteNo)).getText().toString();
			// A '/' in the number would name a folder that is not there; the file's name has '_'.
			if(!inspolno.equals(""))
				ID = "P" + inspolno.replace('/', '_') + "-" + ID;
			else if (!inscovno.equals(""))
				ID = "P" + inscovno.replace('/', '_') + "_" + ID;
			
			String newFolder = "/SelfSurvey/Report";
    	 	boolean success = true;
    	 	File folder = new File(Environment.getExternalStorageDirectory() + newFolder);
    	 	if (!folder.exists())
    	 	{
    	 	    // mkdirs creates both SelfSurvey and Report if needed; failure only shows a toast,
    	 	    // and the write below then fails into its catch.
    	 	    success = folder.mkdirs();
    	 	}
    	 	if (success) 
    	 	{
    	 	} 
    	 	else 
    	 	{
    	 		Toast.makeText(MainActivity.this, "Unable to share xml", Toast.LENGTH_LONG).show();
    	 	}
    	 	savedxmlPath = Environment.getExternalStorageDirectory() + newFolder + "/" + ID + ".xml";
    	 	try 
    	 	{
    	 	    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(new File(savedxmlPath)));
    	 	    // The writer is closed right after the single write; content is then reused to
    	 	    // carry the file path back to the caller.
    	 	    outputStreamWriter.write(content);
    	 	    outputStreamWriter.close();
    	 	    content = savedxmlPath;
    	 	} 
    	 	catch (Exception e)
    	 	{
    	 		Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
    	 		content = null;
    	 	}
		}
		catch(Exception ex)
		{
			Toast.makeText(MainActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
			content = null;
		}
		catch(Throwable t)
		{
			content = null;
		}
			
		return content;
	}
	/**
	 * Opens the saved report selected in the report spinner in edit mode: a fresh form from
	 * createMain is filled from the stored report, some vehicle and insurer controls are hidden,
	 * and its pictures are reloaded.
	 */
	public void LoadReport(View vw)
	{
		// Read before createMain, because createMain replaces the layout and the report spinner
		// with it.
		String reportid = ((Spinner)findViewById(R.id.make_reportspinner)).getSelectedItem().toString();
		createMain(vw);
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		User objuser = objDb.getUserData();
		// getCompleteReport is used here because every form field is needed, unlike the summary
		// loaded by getReport.
		Report objreport = objDb.getCompleteReport(reportid);
				
				((EditText)findViewById(R.id.FirstName)).setText(objreport._driverFirstName);
				((EditText)findViewById(R.id.LastName)).setText(objreport._driverLastName);
				((EditText)findViewById(R.id.VehicleMake)).setText(objreport._VehicleMake);
				((EditText)findViewById(R.id.VehicleModel)).setText(objreport._VehicleModel);
				((EditText)findViewById(R.id.YearOfManufacture)).setText(objreport._YearOfManufacture);
				((EditText)findViewById(R.id.RTO)).setText(objreport._RTO);
				((EditText)findViewById(R.id.VehicleNo)).setText(objreport._VehicleNo);
				((EditText)findViewById(R.id.PolicyNo)).setText(objreport._PolicyNo);
				((EditText)findViewById(R.id.CovernoteNo)).setText(objreport._CovernoteNo);
				((EditText)findViewById(R.id.EngineNo)).setText(objreport._EngineNo);
				((EditText)findViewById(R.id.ChasisNo)).setText(objreport._ChasisNo);
				((EditText)findViewById(R.id.InsuranceCompany)).setText(objreport._InsuranceCompany);
				
				((TextView)findViewById(R.id.Date)).setText(objreport._accidentDate);
				((TextView)findViewById(R.id.Time)).setText(objreport._accidentTime);
				((EditText)findViewById(R.id.Address)).setText(objreport._accidentAddress);
				((EditText)findViewById(R.id.State)).setText(objreport._accidentState);
				((EditText)findViewById(R.id.City)).setText(objreport._accidentCity);
				((EditText)findViewById(R.id.Latitude)).setText(objreport._accidentLatitude);
				((EditText)findViewById(R.id.Longitude)).setText(objreport._accidentLongitude);
	
				((EditText)findViewById(R.id.WhatHappened)).setText(objreport._WhatHappened);
	
				((EditText)findViewById(R.id.OfficerFirstName)).setText(objreport._OfficerFirstName);
				((EditText)findViewById(R.id.OfficerLastName)).setText(objreport._OfficerLastName);
				((EditText)findViewById(R.id.BadgeNo)).setText(objreport._BadgeNo);
				((EditText)findViewById(R.id.PhoneNo)).setText(objreport._PhoneNo);
				((EditText)findViewById(R.id.ReportNo)).setText(objreport._ReportNo);
				((EditText)findViewById(R.id.PoliceStation)).setText(objreport._PoliceStation);
				((TextView)findViewById(R.id.PoliceDate)).setText(objreport._PoliceDate);
				((TextView)findViewById(R.id.PoliceTime)).setText(objreport._PoliceTime);
	
				((EditText)findViewById(R.id.WitnessFirstName)).setText(objreport._WitnessFirstName);
				((EditText)findViewById(R.id.WitnessLastName)).setText(objreport._WitnessLastName);
				((EditText)findViewById(R.id.WitnessAddress)).setText(objreport._WitnessAddress);
				((EditText)findViewById(R.id.WitnessState)).setText(objreport._WitnessState);
				((EditText)findViewById(R.id.WitnessCity)).setText(objreport._WitnessCity);
		
				// The edit-mode label marks the form as a loaded report, and the vehicle chooser
				// and insurer phone are hidden so stored values are not replaced by picking a
				// vehicle.
				TextView txtv = (TextView)findViewById(R.id.txtvw_editmodeReport);
				txtv.setVisibility(View.VISIBLE);
				
				txtv = (TextView)findViewById(R.id.txtvwVehicle);
				txtv.setVisibility(View.GONE);
					
				Spinner SpnVeh = (Spinner)findViewById(R.id.make_spinner);
				SpnVeh.setVisibility(View.GONE);

				txtv = (TextView)findViewById(R.id.txtvwInsPhone);
				txtv.setVisibility(View.GONE);

				EditText etxt = (EditText)findViewById(R.id.InsPhone);
				etxt.setVisibility(View.GONE);

				etxt = (EditText)findViewById(R.id.InsurerEmail);
				etxt.setText(objreport._email);
				
				// Last step: createMain cleared ImageUri, and this refills it with the report's
				// stored picture paths.
				getPictures(reportid);
	}
	
	/**
	 * The clicked view is handed to the picker fragment, so one handler serves each date field.
	 */
	public void showDatePickerDialog(View v) {
	    DatePickerFragment newFragment = new DatePickerFragment(v);
	    newFragment.show(getFragmentManager(), "datePicker");
	}	
	/**
	 * As with the date picker, the clicked view goes to the fragment so one handler serves each
	 * time field.
	 */
	public void showTimePickerDialog(View v) {
	    TimePickerFragment newFragment = new TimePickerFragment(v);
	    newFragment.show(getFragmentManager(), "timePicker");
	}
	/**
	 * Called again after each invalidateOptionsMenu; it inflates the menu and sets each item's
	 * visibility from menuState.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        if(menuState=="HIDE")
        {
        	// The size is read once because the loop only changes visibility, not the number of
        	// items.
        	int size = menu.size();
            for(int i=0;i<size;i++)
            {
            	menu.getItem(i).setVisible(false);
            }
        }
        else
        {
        	int size = menu.size();
            for(int i=0;i<size;i++)
            {
            	menu.getItem(i).setVisible(true);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
	/**
	 * Fills the vehicle spinner with stored vehicle numbers; those numbers are the keys
	 * onItemSelected uses to fetch the vehicle.
	 */
	public void populateSpinner()
	{
		Spinner spinner = (Spinner) findViewById(R.id.make_spinner);
		List<String> objlstvehiclename = getVehicleName(); 
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, objlstvehiclename);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner.setAdapter(dataAdapter);
		spinner.setOnItemSelectedListener(this);
 	}
	
	/**
	 * Fills the saved-report spinner with report ids and shows the edit button only when at least
	 * one report exists.
	 */
	public void populateReportSpinner()
	{
		Spinner spinner = (Spinner) findViewById(R.id.make_reportspinner);
		List<String> objlstreportid = getAllReportID(); 
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, objlstreportid);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner.setAdapter(dataAdapter);
		// On each selection the report summary is read back by id and its date, HTML content and
		// insurer e-mail are shown; sendsavedReport later reads that e-mail from the screen.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
		            int position, long id)
			{
				DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
				Report objreport = objDb.getReport(((Spinner)findViewById(R.id.make_reportspinner)).getSelectedItem().toString());
				((EditText)findViewById(R.id.ReportDate)).setText(objreport._date);
				((TextView)findViewById(R.id.txtvwsavedreport)).setText(Html.fromHtml(objreport._content));
				((TextView)findViewById(R.id.ReportEmail)).setText(objreport._email);
			}
		});
		
		// With no reports the edit button is hidden, which keeps LoadReport from running without a
		// selection.
		if (objlstreportid.isEmpty())
		{
		Button btn = (Button)findViewById(R.id.imgbtn_editReport);
		btn.setVisibility(View.GONE);
		}
		else
		{
		Button btn = (Button)findViewById(R.id.imgbtn_editReport);
		btn.setVisibility(View.VISIBLE);
		}
 	}
	/**
	 * Countries come from the countries_array resource; setUserDetails treats its "SELECT" entry
	 * as no choice.
	 */
	public void populateCountrySpinner()
	{
		Spinner spinner = (Spinner) findViewById(R.id.masSpinCountry);
		ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(this,
		        R.array.countries_array, android.R.layout.simple_spinner_item);
		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner.setAdapter(dataAdapter);
 	}
	/**
	 * Asks before calling deleteAll. The positive button is labelled "No" and the negative one
	 * "Yes", so only BUTTON_NEGATIVE deletes.
	 */
	public void masClear(View v)
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //No button clicked
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //Yes button clicked
		        	DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		        	objDb.deleteAll();
		        	Toast.makeText(MainActivity.this, "List cleared",
		                    Toast.LENGTH_LONG).show();
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to clear all Vehicle details?").setPositiveButton("No", dialogClickListener)
		    .setNegativeButton("Yes", dialogClickListener).show();
	}
	
	/**
	 * Asks before clearing the stored user, then calls ShowUser again; as in masClear, "Yes" is
	 * the negative button.
	 */
	public void masClearUser(View v)
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //No button clicked
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //Yes button clicked
		        	DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		        	objDb.clearUserData();
		        	ShowUser();
		        	Toast.makeText(MainActivity.this, "User Info cleared",
		                    Toast.LENGTH_LONG).show();
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to clear all info?").setPositiveButton("No", dialogClickListener)
		    .setNegativeButton("Yes", dialogClickListener).show();
	}
	/**
	 * Validates the vehicle master form, stores the vehicle, then uploads the full vehicle list in
	 * the background.
	 */
	public void AddVehicle(View v)
	{
		try
		{
			String make = ((EditText)findViewById(R.id.masVehicleMake)).getText().toString();
			String model = ((EditText)findViewById(R.id.masVehicleModel)).getText().toString();
			String yom = ((EditText)findViewById(R.id.masYearOfManufacture)).getText().toString();
			String rto = ((EditText)findViewById(R.id.masRTO)).getText().toString();
			String vehicleno = ((EditText)findViewById(R.id.masVehicleNo)).getText().toString();
			String inspolno = ((EditText)findViewById(R.id.masPolicyNo)).getText().toString();
			String inscovno = ((EditText)findViewById(R.id.masCovernoteNo)).getText().toString();
			String insengno = ((EditText)findViewById(R.id.masEngineNo)).getText().toString();
			String inschsno = ((EditText)findViewById(R.id.masChasisNo)).getText().toString();
			String insname = ((EditText)findViewById(R.id.masinsurer)).getText().toString();
			String insphone = ((EditText)findViewById(R.id.masinsurerphone)).getText().toString();
			String insemail = ((EditText)findViewById(R.id.masInsurerEmail)).getText().toString();
			
			// A form with all nine vehicle fields empty gets the same message as a partly filled
			// one; insurer name, phone and e-mail are not part of this check.
			if(make.equals("") && model.equals("") && yom.equals("") && rto.equals("") && vehicleno.equals("") && inspolno.equals("") && inscovno.equals("") && insengno.equals("") && inschsno.equals(""))
			{
				Toast.makeText(MainActivity.this, "Vehicle Details : Make, Model, VehicleNo, Policyno/Covernoteno, Insurer name, Year Of Manufacture are required.",
	                    Toast.LENGTH_LONG).show();
				return;
			}
			else
			{
				// Required: make, model, vehicle number, year, insurer name, and at least one of
				// policy or cover note number.
				if(make.equals("") || model.equals("") || vehicleno.equals("") || (inspolno.equals("") && inscovno.equals("")) || insname.equals("") || yom.equals(""))
				{
					Toast.makeText(MainActivity.this, "Vehicle Details : Make, Model, VehicleNo, Policyno/Covernoteno, Insurer name, Year Of Manufacture are required.",
		                    Toast.LENGTH_LONG).show();
					return;
				}
			}
			// The insurer e-mail is needed too, since an empty string does not match
			// isValidEmail's pattern.
			if(!isValidEmail(insemail))
			{
				Toast.makeText(MainActivity.this, "Kindly enter valid Insurer Email ID",
	                    Toast.LENGTH_LONG).show();
				return;
			}
			else
			{
				int year ;
				// yom is non-empty at this point because the required check above has already
				// returned for an empty year; a non-numeric year throws here and reaches the
				// catch.
				if(yom != "")
				{
					year = Integer.parseInt(yom);
					int curryear = Calendar.getInstance().get(Calendar.YEAR);
					if(year < 1886 || year > curryear)
					{
						Toast.makeText(MainActivity.this, "Kindly enter valid Year of Manufacture",
			                    Toast.LENGTH_LONG).show();
				return;
					}
				}
			}
			
		// Id 0 is passed for the new vehicle, and the message from addVehicle is shown as it is.
		Vehicle objvehicle = new Vehicle(0,make,model,yom,rto,vehicleno,inspolno,inscovno,insengno,inschsno,insname,insphone,insemail);
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		String result = objDb.addVehicle(objvehicle);
        Toast.makeText(MainActivity.this, result,
                Toast.LENGTH_LONG).show();
        
        // The upload task reads the stored vehicles through getVehicleDetailsAll, so it runs after
        // addVehicle and includes the new vehicle.
        AsyncUpdateVehicleDetailsCallWS task = new AsyncUpdateVehicleDetailsCallWS();
        task.execute();
        
	}
		catch(Exception ex)
	{
		Toast.makeText(MainActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
	}
	
	}
	
	/**
	 * Validates the user-info form, stores the user, starts the upload task and goes home.
	 */
	public void setUserDetails(View v)
	{
		try
		{
			String fname = ((EditText)findViewById(R.id.masFirstName)).getText().toString();
			String lname = ((EditText)findViewById(R.id.masLastName)).getText().toString();
			String add = ((EditText)findViewById(R.id.masAdress)).getText().toString();
			String country = ((Spinner)findViewById(R.id.masSpinCountry)).getSelectedItem().toString();
			String state = ((EditText)findViewById(R.id.masState)).getText().toString();
			String city = ((EditText)findViewById(R.id.masCity)).getText().toString();
			String pincode = ((EditText)findViewById(R.id.masPinCode)).getText().toString();
			String phone1 = ((EditText)findViewById(R.id.masPhoneNo1)).getText().toString();
			String phone2 = ((EditText)findViewById(R.id.masPhoneNo2)).getText().toString();
			String email = ((EditText)findViewById(R.id.masUserEmail)).getText().toString();

			// Pin code is optional, one phone number is enough, and the country must be something
			// other than the "SELECT" entry.
			if(fname.equals("") || lname.equals("") || add.equals("") || country.equals("SELECT") || state.equals("") || city.equals("") 
					|| (phone1.equals("") && phone2.equals("")) || email.equals(""))
			{
				Toast.makeText(MainActivity.this, "User Details : First Name, Last Name, Address, Country, State, City, Phone1 / Phone2, Email are required.",
	                    Toast.LENGTH_LONG).show();
				return;
			}
			if(!isValidEmail(email))
			{
				Toast.makeText(MainActivity.this, "Kindly enter valid Email ID",
	                    Toast.LENGTH_LONG).show();
				return;
			}
			
		User objuser = new User(fname,lname,add,country,state,city,pincode,phone1,phone2,email);
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		String result = objDb.setUserData(objuser);
        Toast.makeText(MainActivity.this, result,
                Toast.LENGTH_LONG).show();
        
        // execute() runs the task's onPreExecute at once on this thread, so the form is read
        // before GoHome below replaces the layout.
        AsyncUpdateUserDetailsCallWS task = new AsyncUpdateUserDetailsCallWS();
        task.execute();

        GoHome();
		}
	catch(Exception ex)
	{
		Toast.makeText(MainActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
	}
	}
	/**
	 * Shows the home layout without changing menuState.
	 */
	public void getMain(View v)
	{
		setContentView(R.layout.activity_home);
	}
	/**
	 * Shows the tips layout with the menu visible.
	 */
	public void ShowTips(View v)
	{
		setContentView(R.layout.splashscreen);
		menuState = "SHOW";
		ActivityCompat.invalidateOptionsMenu(this);
	}
	
	public void ShowVehicleMaster(View v)
	{
		setContentView(R.layout.activity_vehiclemaster);
	}
	
	/**
	 * Lists stored vehicles and shows the menu so the user can go back home.
	 */
	public void ViewVehicleMaster(View v)
	{
		setContentView(R.layout.activity_vehiclemasterview);
		//create & show vehicle list
		ShowVehicle();
		menuState = "SHOW";
		ActivityCompat.invalidateOptionsMenu(this);
	}
	/**
	 * The country spinner must be filled before ShowUser, because ShowUser selects the stored
	 * country by its position in that list.
	 */
	public void ShowUserMaster(View v)
	{
		setContentView(R.layout.activity_myinfodata);
		populateCountrySpinner();
		ShowUser();
	}
	public void masVehicleReset(View v)
	{
		((EditText)findViewById(R.id.masVehicleMake)).setText("");
		((EditText)findViewById(R.id.masVehicleModel)).setText("");
		((EditText)findViewById(R.id.masYearOfManufacture)).setText("");
		((EditText)findViewById(R.id.masRTO)).setText("");
		((EditText)findViewById(R.id.masVehicleNo)).setText("");
		((EditText)findViewById(R.id.masPolicyNo)).setText("");
		((EditText)findViewById(R.id.masCovernoteNo)).setText("");
		((EditText)findViewById(R.id.masEngineNo)).setText("");
		((EditText)findViewById(R.id.masChasisNo)).setText("");
		((EditText)findViewById(R.id.masinsurer)).setText("");
		((EditText)findViewById(R.id.masinsurerphone)).setText("");
		((EditText)findViewById(R.id.masInsurerEmail)).setText("");
	}
	
	/**
	 * Called after all reports are deleted, so the screen no longer shows the old date, e-mail or
	 * content.
	 */
	public void ResetSavedReportView()
	{
		((EditText)findViewById(R.id.ReportDate)).setText("");
		((EditText)findViewById(R.id.ReportEmail)).setText("");
		((TextView)findViewById(R.id.txtvwsavedreport)).setText("");
	}
	
	public void masUserReset(View v)
	{
		((EditText)findViewById(R.id.masFirstName)).setText("");
		((EditText)findViewById(R.id.masLastName)).setText("");
		((EditText)findViewById(R.id.masAdress)).setText("");
		((EditText)findViewById(R.id.masState)).setText("");
		((EditText)findViewById(R.id.masCity)).setText("");
		((EditText)findViewById(R.id.masPinCode)).setText("");
		((EditText)findViewById(R.id.masPhoneNo1)).setText("");
		((EditText)findViewById(R.id.masPhoneNo2)).setText("");
		((EditText)findViewById(R.id.masUserEmail)).setText("");
	}
	
	/**
	 * Renders every stored vehicle as one numbered HTML block, starting at [1], with name, number,
	 * registration, year, engine, chassis, policy, cover note and insurer, separated by a rule
	 * line.
	 */
	public void ShowVehicle()
	{
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		List<Vehicle> objlstvehicle = objDb.getAllVehicles();
		
		String Value = "";
		for(int i=0;i<objlstvehicle.size();i++)
		{
			Value = Value + "<B>[" + (i+1) + "]  " + "<font color='#ff0000'>" + objlstvehicle.get(i)._name.toString() + "" + " </B></font>"
					+ "<font color='#0000ff'>[" + objlstvehicle.get(i)._vehicleNo.toString() + "]</font>"
					+ "<BR><font color='#505050'>"
					+ "\t<B>RTO :</B> " + objlstvehicle.get(i)._rto.toString() + "<BR>"
					+ "\t<B>Year Of Manufacture :</B> " + objlstvehicle.get(i)._yearOfManufacture.toString() + "<BR>"
					+ "\t<B>Engine No. :</B> " + objlstvehicle.get(i)._engineNo.toString() + "<BR>"
					+ "\t<B>Chasis No. :</B> " + objlstvehicle.get(i)._chasisNo.toString() + "<BR>"
					+ "\t<B>Policy No. :</B> " + objlstvehicle.get(i)._insurerPolicy.toString() + "<BR>"
					+ "\t<B>Covernot No. :</B> " + objlstvehicle.get(i)._covernoteNo.toString() + "<BR>"
					+ "\t<B>Insurer :</B> " + objlstvehicle.get(i)._insurerName.toString() + "</font><BR>_____________________________________________________________<BR>";
		}
		TextView txtvalue = (TextView) findViewById(R.id.lstVehicleValues);
		txtvalue.setText(Html.fromHtml(Value));
	}

	/**
	 * Refills the report spinner, then lists each report as a numbered id and date; the same text
	 * view also receives the selected report's content from the spinner listener.
	 */
	public void ShowReports()
	{
		populateReportSpinner();
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		List<Report> objlstreports = objDb.getAllReports();
		String Value = "";
		for(int i=0;i<objlstreports.size();i++)
		{
			Value = Value + "<B>[" + (i+1) + "]  " + "<font color='#ff0000'>" + objlstreports.get(i)._Rid.toString() + "" + "]</font>"
					+ "<BR><font color='#505050'>"
					+ "\t<B>Date :</B> " + objlstreports.get(i)._date.toString() 
					+ "</font><BR>_____________________________________________________________<BR>";
		}
		TextView txtvalue = (TextView) findViewById(R.id.txtvwsavedreport);
		txtvalue.setText(Html.fromHtml(Value));
	}
	
	/**
	 * Loads the stored user into the user-info form; with no stored user the fields are left as
	 * they are.
	 */
	public void ShowUser()
	{
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		User objuser = objDb.getUserData();
		if (objuser==null)
		{}
		else
		{
			((EditText)findViewById(R.id.masFirstName)).setText(objuser._firstname);
			((EditText)findViewById(R.id.masLastName)).setText(objuser._lastname);
			((EditText)findViewById(R.id.masAdress)).setText(objuser._address);
			((EditText)findViewById(R.id.masState)).setText(objuser._state);
			((EditText)findViewById(R.id.masCity)).setText(objuser._city);
			((EditText)findViewById(R.id.masPinCode)).setText(objuser._pincode);
			((EditText)findViewById(R.id.masPhoneNo1)).setText(objuser._phone1);
			((EditText)findViewById(R.id.masPhoneNo2)).setText(objuser._phone2);
			((EditText)findViewById(R.id.masUserEmail)).setText(objuser._UserMail);
			Spinner CountrySpinner = (Spinner)findViewById(R.id.masSpinCountry);
			String compareValue = objuser._country;
			// A fresh adapter over the same resource the spinner uses, needed only to find the
			// stored country's position.
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
	                R.array.countries_array, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			if (!compareValue.equals(null))
			{
			    // The spinner's selection is set by index, so this relies on the spinner showing
			    // the same country list in the same order.
			    int spinnerPostion = adapter.getPosition(compareValue);
			    CountrySpinner.setSelection(spinnerPostion);
			}

		}
	}
	
	/**
	 * Vehicle numbers in stored order; they serve both as spinner labels and as the keys passed to
	 * getVehicle.
	 */
	public List<String> getVehicleName()
	{
		List<String> objlst = new ArrayList<String>();
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		List<Vehicle> objlstvehicle = objDb.getAllVehicles();
		for(int i=0;i<objlstvehicle.size();i++)
		{
			objlst.add(objlstvehicle.get(i)._vehicleNo.toString());	
		}
		return objlst;
	}
	
	/**
	 * Flattens all stored vehicles into one string for the upload: seven fields each followed by
	 * "!", and a "|" after each vehicle. Fields m, o, y, n, i, p, c give "m!o!y!n!i!p!c!|"; no
	 * vehicles give "".
	 */
	public String getVehicleDetailsAll()
	{
		String Data = "";
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		List<Vehicle> objlstvehicle = objDb.getAllVehicles();
		for(int i=0;i<objlstvehicle.size();i++)
		{
			Vehicle objVeh = objlstvehicle.get(i);
			Data = Data + objVeh._make + "!" + objVeh._model + "!" + objVeh._yearOfManufacture + "!" + objVeh._vehicleNo + "!" + objVeh._insurerName + "!" + objVeh._insurerPolicy + "!" + objVeh._covernoteNo + "!";
			Data = Data + "|";	
		}
		return Data;
	}
	
	/**
	 * Report ids in stored order, used as labels in the report spinner and as keys for getReport,
	 * getCompleteReport and deleteReport.
	 */
	public List<String> getAllReportID()
	{
		List<String> objlst = new ArrayList<String>();
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		List<Report> objlstreports = objDb.getAllReports();
		for(int i=0;i<objlstreports.size();i++)
		{
			objlst.add(objlstreports.get(i)._Rid.toString());
		}
		return objlst;
	}
	
	/**
	 * Deletes the report selected in the spinner after confirmation, then refills the spinner;
	 * with no selection it returns before asking.
	 */
	public void deleteReport(View v)
	{
		if (((Spinner)findViewById(R.id.make_reportspinner)).getSelectedItem() == null)
			return;
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //No button clicked
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //Yes button clicked
		        	DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		        	// Only the id is filled in; the other three constructor values are empty
		        	// because deleteReport receives the report just to identify it.
		        	Report objectreport = new Report(((Spinner)findViewById(R.id.make_reportspinner)).getSelectedItem().toString(),"","","");
		        	objDb.deleteReport(objectreport);
		        	populateReportSpinner();
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to delete this report?").setPositiveButton("No", dialogClickListener)
		    .setNegativeButton("Yes", dialogClickListener).show();
	}	

	/**
	 * After confirmation, removes all reports, blanks the detail fields and refills the now empty
	 * spinner.
	 */
	public void deleteAllReport(View v)
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //No button clicked
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //Yes button clicked
		        	DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		        	objDb.deleteAllReport();
		        	ResetSavedReportView();
		        	populateReportSpinner();
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to delete ALL reports?").setPositiveButton("No", dialogClickListener)
		    .setNegativeButton("Yes", dialogClickListener).show();
	}	
	
	/**
	 * Copies the vehicle chosen in the form's vehicle spinner into the vehicle, policy and insurer
	 * fields; the spinner label is the vehicle number used as the lookup key.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
	        long id) {
	    // On selecting a spinner item
		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
		Vehicle objvehicle = objDb.getVehicle(((Spinner)findViewById(R.id.make_spinner)).getSelectedItem().toString());
		
		((EditText)findViewById(R.id.VehicleMake)).setText(objvehicle._make);
		((EditText)findViewById(R.id.VehicleModel)).setText(objvehicle._model);
		((EditText)findViewById(R.id.VehicleNo)).setText(objvehicle._vehicleNo);
		((EditText)findViewById(R.id.YearOfManufacture)).setText(objvehicle._yearOfManufacture);
		((EditText)findViewById(R.id.RTO)).setText(objvehicle._rto);
		((EditText)findViewById(R.id.PolicyNo)).setText(objvehicle._insurerPolicy);
		((EditText)findViewById(R.id.CovernoteNo)).setText(objvehicle._covernoteNo);
		((EditText)findViewById(R.id.EngineNo)).setText(objvehicle._engineNo);
		((EditText)findViewById(R.id.ChasisNo)).setText(objvehicle._chasisNo);
		((EditText)findViewById(R.id.InsuranceCompany)).setText(objvehicle._insurerName);
		((EditText)findViewById(R.id.InsPhone)).setText(objvehicle._insurerPhone);
		((EditText)findViewById(R.id.InsurerEmail)).setText(objvehicle._insurerMail);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Shows the learning page in a WebView, with the menu available for going home.
	 */
	public void openWebView(View v)
	{
		setContentView(R.layout.activity_insinfo);
		menuState = "SHOW";
		ActivityCompat.invalidateOptionsMenu(this);
		WebView myWebView = (WebView) findViewById(R.id.webview);
		myWebView.loadUrl(LearnURL);
	}
	/**
	 * Shows the privacy-policy page; it leaves menuState unchanged, so callers hide the menu
	 * themselves.
	 */
	public void showPolicyPage()
	{
		setContentView(R.layout.privacypol);
		WebView myWebView = (WebView) findViewById(R.id.webviewPrivpol);
		myWebView.loadUrl(PrivacyPolicyURL);
	}
	
	/**
	 * Fills the latitude and longitude fields when GPS can give a position; otherwise the fields
	 * keep their current text.
	 */
	public void GetLocation()
	{
	 GPSTracker gps = new GPSTracker(getApplicationContext());
     if(gps.canGetLocation()){ // gps enabled
         double latitude = gps.getLatitude();
         double longitude = gps.getLongitude();
         ((EditText)findViewById(R.id.Latitude)).setText(String.valueOf(latitude));
         ((EditText)findViewById(R.id.Longitude)).setText(String.valueOf(longitude));
	}}
	private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
	}
	
	/**
	 * Uploads the user's details: onPreExecute reads the form on the UI thread, and doInBackground
	 * sends them with the stored registration key.
	 */
	private class AsyncUpdateUserDetailsCallWS extends AsyncTask<String, Void, Void> 
	   {
	   String fname, lname, state, city, phone1, email, add, country;
	   @Override
	       protected void onPreExecute()
	    	   {
		   		fname = ((EditText)findViewById(R.id.masFirstName)).getText().toString();
				lname = ((EditText)findViewById(R.id.masLastName)).getText().toString();
				state = ((EditText)findViewById(R.id.masState)).getText().toString();
				city = ((EditText)findViewById(R.id.masCity)).getText().toString();
				phone1 = ((EditText)findViewById(R.id.masPhoneNo1)).getText().toString();
				// When the first phone number is empty the second is sent in its place, because
				// only one phone value goes to the server.
				if(phone1.equals(""))
				{
					phone1 = ((EditText)findViewById(R.id.masPhoneNo2)).getText().toString();
				}
				email = ((EditText)findViewById(R.id.masUserEmail)).getText().toString();
					
				add = ((EditText)findViewById(R.id.masAdress)).getText().toString();
				country = ((Spinner)findViewById(R.id.masSpinCountry)).getSelectedItem().toString();
	    	   }
	   @Override
	       protected Void doInBackground(String... params) 
	    	   {
		   		try
		   		{
		   		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
				String rkey = objDb.getRegKey();   			
		   		
	    		   // First and last names go as one value joined by a space; the reply overwrites
	    		   // the shared RegKey field.
	    		   RegKey = WebService.invokeWS(rkey, fname+" "+lname, state, city, phone1,email,add,country,"UpdateUserDetails");
		   		}
		   		catch(Exception ex)
			   	{
			   	}
		   		
		   		return null;
	    	   }
	   @Override
	       protected void onPostExecute(Void result)
		   {
		   }

	   }
	/**
	 * Uploads the whole vehicle list: doInBackground reads the vehicles from the database,
	 * flattens them with getVehicleDetailsAll and sends them with the stored registration key; it
	 * reads no views, so it can run off the UI thread.
	 */
	private class AsyncUpdateVehicleDetailsCallWS extends AsyncTask<String, Void, Void> 
	   {
	   @Override
	       protected Void doInBackground(String... params) 
	    	   {
		   		String Data = getVehicleDetailsAll();
		   		DatabaseHandler objDb = new DatabaseHandler(getApplicationContext());
				String rkey = objDb.getRegKey();
	    		RegKey = WebService.invokeWS(rkey, Data, "", "", "", "","","","UpdateVehicleDetails");
	    		return null;
	    	   }
	   @Override
	       protected void onPostExecute(Void result)
		   {
	   }

	   @Override
	   protected void onPreExecute() {
          }

	   @Override
	   protected void onProgressUpdate(Void... values) {

       }

	   }
}
