/*
 * Opens the survey form through Start Survey with two stored vehicles and checks its parts. These
 * are the five tabs, the location fields, copying the picked vehicle into the form, the date and
 * time pickers, and how gallery or camera answers become kept pictures. The location is the GPS
 * position that device sets, else the network one, through GPSTracker. Kept pictures are paths in
 * activity.ImageUri, and picking a button again replaces that button's path.
 */
package comm.selfsurvey.app;

import static comm.selfsurvey.app.UserSteps.addVehicle;
import static comm.selfsurvey.app.UserSteps.answerPicture;
import static comm.selfsurvey.app.UserSteps.atHomeWithVehicle;
import static comm.selfsurvey.app.UserSteps.click;
import static comm.selfsurvey.app.UserSteps.idle;
import static comm.selfsurvey.app.UserSteps.locatedBy;
import static comm.selfsurvey.app.UserSteps.pickFromGallery;
import static comm.selfsurvey.app.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurveyFormTest {

    /**
     * Adds a second vehicle to the one atHomeWithVehicle stores, so the vehicle spinner has two
     * entries when the form opens.
     */
    private MainActivity survey(String deviceId) {
        MainActivity activity = atHomeWithVehicle(deviceId);
        click(activity, "Add Vehicle");
        addVehicle(activity, "MH14CD5678", "2019", "help@other.example.com");
        click(activity, "Back");
        click(activity, "Start Survey");
        return activity;
    }

    @Test
    public void formHasFiveTabsTheLocationAndFillsThePickedVehicle() {
        MainActivity activity = survey("358240054444440");
        TabHost tabs = activity.findViewById(R.id.TabHost01);
        // Tab i must show the content view with this id, in this order.
        int[] contents = {R.id.myinfo, R.id.timeplace, R.id.whathappened, R.id.vehiclepolicewitness, R.id.photos};
        for (int i = 0; i < contents.length; i++) {
            tabs.setCurrentTab(i);
            assertEquals(contents[i], tabs.getCurrentView().getId());
        }
        // These are the GPS coordinates that device sets for every test.
        assertEquals("18.52", text(activity, R.id.Latitude));
        assertEquals("73.85", text(activity, R.id.Longitude));

        ((Spinner) activity.findViewById(R.id.make_spinner)).setSelection(1);
        idle();
        assertEquals("MH14CD5678", text(activity, R.id.VehicleNo));
        assertEquals("2019", text(activity, R.id.YearOfManufacture));
        assertEquals("help@other.example.com", text(activity, R.id.InsurerEmail));
    }

    @Test
    public void locationFallsBackToTheNetworkElseStaysEmpty() {
        MainActivity activity = survey("358240054444443");
        LocationManager locations = activity.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, GPSTracker falls back to the network provider, which now knows a location.
        locatedBy(LocationManager.NETWORK_PROVIDER, 19.07, 72.87);
        // Goes home and opens the form again so it picks up the changed providers.
        shadowOf(activity).clickMenuItem(R.id.home);
        click(activity, "Start Survey");
        assertEquals("19.07", text(activity, R.id.Latitude));

        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(activity).clickMenuItem(R.id.home);
        click(activity, "Start Survey");
        // With both providers off, GPSTracker has no location and the field stays empty.
        assertEquals("", text(activity, R.id.Latitude));
    }

    @Test
    public void dateAndTimeTakeThePickedValues() {
        MainActivity activity = survey("358240054444441");
        activity.findViewById(R.id.PoliceDate).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month counts from zero, so 2 is March and the field shows 5 / 3 / 2026.
        date.updateDate(2026, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5 / 3 / 2026 (DD/MM/YYYY)", text(activity, R.id.PoliceDate));

        activity.findViewById(R.id.Time).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:05 shows as 14 : 5, with no leading zero for the minutes.
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("14 : 5 (HH:MM)", text(activity, R.id.Time));
    }

    @Test
    public void openPickersOutliveARestartOfTheScreen() {
        MainActivity activity = survey("358240054444444");
        // For each picker: open it, rebuild the activity while it shows, then confirm it after the
        // rebuild.
        for (int field : new int[] {R.id.PoliceDate, R.id.Time}) {
            activity.findViewById(field).performClick();
            idle();
            // recreate rebuilds the activity, and the picker must still be showing with the new
            // one.
            activity.recreate();
            idle();
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(picker.isShowing());
            // Confirming must not fail, even though the rebuilt picker has no field to write into.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The old activity is gone; the dialog's owner is the new one, which is used for the
            // next round.
            activity = (MainActivity) picker.getOwnerActivity();
            // Start Survey reopens the form on the new activity so the next field can be clicked.
            click(activity, "Start Survey");
        }
    }

    @Test
    public void galleryPictureShowsOnItsButtonAndIsKept() throws Exception {
        MainActivity activity = survey("358240054444442");
        ImageButton button = activity.findViewById(R.id.imgbtn_picsurr2);
        // Keeps the placeholder so the test can show the button's picture changes once a photo is
        // picked.
        Drawable placeholder = button.getDrawable();
        File picture = pickFromGallery(activity, R.id.imgbtn_picsurr2, "road");

        // ImageUri keeps the file path from the gallery's DATA column, not the content uri.
        assertEquals(picture.getPath(), activity.ImageUri.get(0));
        assertNotSame(placeholder, button.getDrawable());

        File replacement = pickFromGallery(activity, R.id.imgbtn_picsurr2, "road2");
        // A second pick on the same button replaces the path, so the list holds only the new one.
        assertEquals(Arrays.asList(replacement.getPath()), activity.ImageUri);
    }

    @Test
    public void pictureWithoutAFileIsReportedAndNotKept() {
        MainActivity activity = survey("358240054444445");
        // Clears earlier toasts so the check below sees only the toast from this answer.
        ShadowToast.reset();
        // Takes the camera and answers with an empty intent that carries no picture.
        answerPicture(activity, R.id.imgbtn_piccar1, DialogInterface.BUTTON_NEGATIVE, new Intent());
        assertNotNull(ShadowToast.getLatestToast());

        ShadowToast.reset();
        answerPicture(activity, R.id.imgbtn_piccar2, DialogInterface.BUTTON_POSITIVE,
                new Intent().setData(Uri.parse("content://media/external/images/media/online")));
        assertNotNull(ShadowToast.getLatestToast());
        // Neither answer kept a path.
        assertTrue(activity.ImageUri.isEmpty());
    }
}
