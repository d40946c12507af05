package comm.selfsurvey.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** What a person does in the app under Robolectric, and the device's part of it. */
final class UserSteps {

    private UserSteps() {
    }

    /**
     * The device: its id, the granted permissions and a GPS location. AsyncTasks run as they are
     * started, so a test sees the service's reply when the step returns.
     */
    static void device(String deviceId) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
        locatedBy(LocationManager.GPS_PROVIDER, 18.52, 73.85);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The provider is enabled and knows this location. */
    static void locatedBy(String provider, double latitude, double longitude) {
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location here = new Location(provider);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(locations).setProviderEnabled(provider, true);
        shadowOf(locations).setLastKnownLocation(provider, here);
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button that shows this text on the current screen. */
    static void click(Activity activity, String text) {
        Button button = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        idle();
    }

    /** Whether the current screen shows a button with this text. */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && view.isShown() && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the open Yes/No dialog with Yes (the code gives Yes the negative button). */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** A new install registered with the service stand-in: the My Info form is open. */
    static MainActivity registered(String deviceId) {
        device(deviceId);
        MainActivity activity = start();
        click(activity, "Register");
        return activity;
    }

    /** Registered, with My Info saved: the home screen is open. */
    static MainActivity atHome(String deviceId) {
        MainActivity activity = registered(deviceId);
        fillUser(activity);
        click(activity, "Save");
        return activity;
    }

    /** At home with My Info saved and the vehicle MH12AB1234 (insurer claims@acme.example.com) added. */
    static MainActivity atHomeWithVehicle(String deviceId) {
        MainActivity activity = atHome(deviceId);
        click(activity, "Add Vehicle");
        addVehicle(activity, "MH12AB1234", "2015", "claims@acme.example.com");
        click(activity, "Back");
        return activity;
    }

    static void fillUser(MainActivity activity) {
        type(activity, R.id.masFirstName, "Jane");
        type(activity, R.id.masLastName, "Doe");
        type(activity, R.id.masAdress, "1 Main Road");
        android.widget.Spinner country = activity.findViewById(R.id.masSpinCountry);
        country.setSelection(((android.widget.ArrayAdapter<CharSequence>) country.getAdapter()).getPosition("India"));
        type(activity, R.id.masState, "Maharashtra");
        type(activity, R.id.masCity, "Pune");
        type(activity, R.id.masPinCode, "411001");
        type(activity, R.id.masPhoneNo1, "9800000001");
        type(activity, R.id.masUserEmail, "jane@example.com");
    }

    /** On the vehicle screen: types one vehicle and adds it. */
    static void addVehicle(MainActivity activity, String number, String year, String insurerMail) {
        click(activity, "Reset");
        type(activity, R.id.masVehicleMake, "Maruti");
        type(activity, R.id.masVehicleModel, "Swift " + number);
        type(activity, R.id.masYearOfManufacture, year);
        type(activity, R.id.masVehicleNo, number);
        type(activity, R.id.masPolicyNo, "P-" + number);
        type(activity, R.id.masinsurer, "Acme Insurance");
        type(activity, R.id.masInsurerEmail, insurerMail);
        click(activity, "Add");
    }

    /**
     * Picks a picture for a photo button from the gallery: the gallery answers with a MediaStore
     * uri whose DATA column is the file's path, as a device's media provider does.
     */
    static File pickFromGallery(MainActivity activity, int buttonId, String name) throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.files.put(name, picture);
        answerPicture(activity, buttonId, DialogInterface.BUTTON_POSITIVE,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + name)));
        return picture;
    }

    /**
     * Clicks a photo button, takes the gallery (BUTTON_POSITIVE) or the camera (BUTTON_NEGATIVE)
     * and answers the request with RESULT_OK and this intent.
     */
    static void answerPicture(MainActivity activity, int buttonId, int source, Intent result) {
        Robolectric.setupContentProvider(Gallery.class, "media");
        activity.findViewById(buttonId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(source).performClick();
        idle();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * The device's media provider, as far as the gallery's answer needs it. A uri that it holds no
     * file for has no path, as for a picture that is kept online only.
     */
    public static class Gallery extends ContentProvider {
        static final java.util.Map<String, File> files = new java.util.HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            File file = files.get(uri.getLastPathSegment());
            cursor.addRow(new Object[] {file == null ? null : file.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
