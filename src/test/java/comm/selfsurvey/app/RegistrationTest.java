/*
 * Registers a new install with the service found at the system property selfsurvey.service.url. A
 * good reply stores a key and opens My Info. An unreachable service leaves the privacy page and
 * stores nothing. A later start asks the service about the device and stores its privacy-policy
 * answer.
 */
package comm.selfsurvey.app;

import static comm.selfsurvey.app.UserSteps.click;
import static comm.selfsurvey.app.UserSteps.device;
import static comm.selfsurvey.app.UserSteps.registered;
import static comm.selfsurvey.app.UserSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void registerStoresTheServicesKeyAndOpensMyInfo() {
        MainActivity activity = registered("358240051111110");

        String key = new DatabaseHandler(activity).getRegKey();
        assertNotNull(key);
        // The key must match the usual text form of a UUID: 36 characters of lowercase hex digits
        // and dashes.
        assertTrue("a key from the service: " + key, key.matches("[0-9a-f-]{36}"));
        assertEquals("Registered Succesfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.masFirstName));
        // The form opens without its Clear button right after registering.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_masUserClear).getVisibility());
    }

    @Test
    public void serviceDownLeavesThePageAndStoresNoKey() {
        String url = System.getProperty("selfsurvey.service.url");
        // Points the app at port 1 on the loopback address, where nothing is expected to listen,
        // so registering fails.
        System.setProperty("selfsurvey.service.url", "http://127.0.0.1:1/WebApp/SelfSurveyService.asmx");
        try {
            device("358240051111111");
            MainActivity activity = start();
            click(activity, "Register");

            assertEquals("Failed to Register. Please try after some time", ShadowToast.getTextOfLatestToast());
            assertNull(new DatabaseHandler(activity).getRegKey());
            // The privacy page's web view is still present, so the app stayed on that page.
            assertNotNull(activity.findViewById(R.id.webviewPrivpol));
        } finally {
            // Puts the address back even when an assertion fails, so the other tests in the same
            // JVM reach the service again.
            System.setProperty("selfsurvey.service.url", url);
        }
    }

    @Test
    public void laterStartChecksThePolicyWithTheService() {
        // Registers this device, so the service knows it when the app starts again.
        registered("358240051111112");

        // The service knows this device: the app goes on to its form, the flag stays.
        MainActivity again = start();
        assertNull(again.findViewById(R.id.webviewPrivpol));
        assertFalse(new DatabaseHandler(again).getPrivPolicy());

        // A device the service doesn't know gets "N": stored, and the next start shows the policy.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setDeviceId("358240051111113");
        // Same database as the earlier start, but with a device id the service never registered.
        MainActivity unknown = start();
        assertNull(unknown.findViewById(R.id.webviewPrivpol));
        assertTrue(new DatabaseHandler(unknown).getPrivPolicy());
        // A third start reads the stored flag and opens the policy page again.
        assertNotNull(start().findViewById(R.id.webviewPrivpol));
    }
}
