/*
 * Robolectric tests that drive MainActivity through the UserSteps helpers, each starting from
 * atHome with its own device id. After each action they check the latest toast and the vehicles
 * held by DatabaseHandler. The first test also checks the last service reply kept in
 * activity.RegKey and the My Vehicles list.
 */
package comm.selfsurvey.app;

import static comm.selfsurvey.app.UserSteps.addVehicle;
import static comm.selfsurvey.app.UserSteps.atHome;
import static comm.selfsurvey.app.UserSteps.click;
import static comm.selfsurvey.app.UserSteps.text;
import static comm.selfsurvey.app.UserSteps.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    @Test
    public void addedVehiclesAreStoredSentToTheServiceAndListed() {
        MainActivity activity = atHome("358240053333330");
        click(activity, "Add Vehicle");
        addVehicle(activity, "MH12AB1234", "2015", "claims@acme.example.com");
        assertEquals("Saved Succesfully", ShadowToast.getTextOfLatestToast());
        addVehicle(activity, "MH14CD5678", "2019", "claims@acme.example.com");

        assertEquals(2, new DatabaseHandler(activity).getAllVehicles().size());
        assertEquals("Saved {Data=Maruti!Swift MH12AB1234!2015!MH12AB1234!Acme Insurance!P-MH12AB1234!!|"
                + "Maruti!Swift MH14CD5678!2019!MH14CD5678!Acme Insurance!P-MH14CD5678!!|}", activity.RegKey);

        click(activity, "Back");
        click(activity, "My Vehicles");
        String list = text(activity, R.id.lstVehicleValues);
        // The list text is passed as the failure message, so a miss shows what was actually
        // listed.
        assertTrue(list, list.contains("[MH12AB1234]") && list.contains("[MH14CD5678]"));
    }

    @Test
    public void yearOutsideItsRangeIsRefused() {
        MainActivity activity = atHome("358240053333331");
        click(activity, "Add Vehicle");
        addVehicle(activity, "MH12AB1234", "1885", "claims@acme.example.com");

        // A year of 1885 must be rejected before saving, with this toast as the only feedback.
        assertEquals("Kindly enter valid Year of Manufacture", ShadowToast.getTextOfLatestToast());
        // Nothing may be stored when the year is refused, not even a partial row.
        assertTrue(new DatabaseHandler(activity).getAllVehicles().isEmpty());
    }

    @Test
    public void clearAllRemovesEveryVehicle() {
        MainActivity activity = atHome("358240053333332");
        click(activity, "Add Vehicle");
        addVehicle(activity, "MH12AB1234", "2015", "claims@acme.example.com");
        click(activity, "Clear All");
        yes();

        assertEquals("List cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHandler(activity).getAllVehicles().isEmpty());
    }
}
