/*
 * Drives the My Info form under Robolectric through UserSteps, starting each test from a new
 * install reached by registered or atHome. A registered device fills the user and saves: the test
 * checks the stored row, the toast and the reply the service sends back. Another test shows that a
 * bad email stops the save. The last test starts at home and checks that My Info shows the stored
 * user, that Reset empties the fields, and that a confirmed Clear deletes the stored user.
 */
package comm.selfsurvey.app;

import static comm.selfsurvey.app.UserSteps.atHome;
import static comm.selfsurvey.app.UserSteps.click;
import static comm.selfsurvey.app.UserSteps.fillUser;
import static comm.selfsurvey.app.UserSteps.registered;
import static comm.selfsurvey.app.UserSteps.shows;
import static comm.selfsurvey.app.UserSteps.text;
import static comm.selfsurvey.app.UserSteps.type;
import static comm.selfsurvey.app.UserSteps.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    @Test
    public void saveStoresTheUserSendsItToTheServiceAndGoesHome() {
        // registered leaves the My Info form open, so fillUser can type straight into it.
        MainActivity activity = registered("358240052222220");
        fillUser(activity);
        // As on a device, the task's background part may run once the click has returned and home shows.
        List<Runnable> queued = new ArrayList<>();
        // Replaces the run-at-once executor that device set up, so the background work is
        // collected here instead of running inside the click.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        click(activity, "Save");
        assertTrue(shows(activity, "Start Survey"));
        // Runs the collected work only after home is already showing, so the assertions below see
        // what it left behind.
        queued.forEach(Runnable::run);

        // A fresh DatabaseHandler reads the stored row, so these values come from the database and
        // not from the form.
        User user = new DatabaseHandler(activity).getUserData();
        assertEquals("Jane", user._firstname);
        assertEquals("India", user._country);
        assertEquals("Maharashtra", user._state);
        assertEquals("Saved Succesfully", ShadowToast.getTextOfLatestToast());
        // The service's answer names what it stored under the key.
        assertEquals("Saved {UserName=Jane Doe, State=Maharashtra, City=Pune, MobileNumber=9800000001,"
                + " Email=jane@example.com, Address=1 Main Road, Country=India}", activity.RegKey);
    }

    @Test
    public void badEmailIsRefusedAndNothingStored() {
        MainActivity activity = registered("358240052222221");
        fillUser(activity);
        // Overwrites only the email after fillUser, so the refusal below can only come from that
        // field.
        type(activity, R.id.masUserEmail, "jane@example");
        click(activity, "Save");

        assertEquals("Kindly enter valid Email ID", ShadowToast.getTextOfLatestToast());
        // A null user shows the save stopped before anything was stored.
        assertNull(new DatabaseHandler(activity).getUserData());
    }

    @Test
    public void myInfoShowsTheStoredUserResetsAndClears() {
        // atHome has already saved the user from fillUser, so My Info should open filled with
        // those values.
        MainActivity activity = atHome("358240052222222");
        click(activity, "My Info");
        assertEquals("Pune", text(activity, R.id.masCity));
        // The country is a spinner, so its selected item is checked instead of a text.
        assertEquals("India", ((Spinner) activity.findViewById(R.id.masSpinCountry)).getSelectedItem());

        click(activity, "Reset");
        assertEquals("", text(activity, R.id.masFirstName));
        assertEquals("", text(activity, R.id.masUserEmail));

        click(activity, "Clear");
        // Clear asks for confirmation first, and yes answers it; only after that is the stored
        // user gone.
        yes();
        assertNull(new DatabaseHandler(activity).getUserData());
        assertEquals("User Info cleared", ShadowToast.getTextOfLatestToast());
    }
}
