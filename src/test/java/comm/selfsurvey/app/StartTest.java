/*
 * Starts MainActivity on a new install, without the UserSteps device setup. It checks that the app
 * opens on the privacy-policy page with PrivacyPolicyURL loaded, and that first aid opens from
 * there before registering.
 */
package comm.selfsurvey.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallOpensThePrivacyPolicyPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView page = activity.findViewById(R.id.webviewPrivpol);
        assertNotNull(page);
        assertEquals(activity.PrivacyPolicyURL, shadowOf(page).getLastLoadedUrl());

        // First aid opens before registering.
        activity.findViewById(R.id.btn_splshFAid).performClick();
        assertNotNull(activity.findViewById(R.id.layfirstaid));
    }
}
