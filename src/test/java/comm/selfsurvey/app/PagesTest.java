/*
 * Opens the insurance page, first aid and tips from the home screen, and uses the menu's home item
 * to return. That item is hidden on home and shown on the other pages.
 */
package comm.selfsurvey.app;

import static comm.selfsurvey.app.UserSteps.atHome;
import static comm.selfsurvey.app.UserSteps.click;
import static comm.selfsurvey.app.UserSteps.idle;
import static comm.selfsurvey.app.UserSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Reads the home item's visibility from the options menu that Robolectric keeps for the
     * activity.
     */
    private static boolean homeInMenu(MainActivity activity) {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.home).isVisible();
    }

    @Test
    public void pagesOpenFromHomeAndTheMenuGoesBack() {
        MainActivity activity = atHome("358240057777770");
        assertFalse(homeInMenu(activity));

        click(activity, "Learn About Insurance");
        WebView page = activity.findViewById(R.id.webview);
        // The web view must have loaded the activity's LearnURL, as Robolectric recorded it.
        assertEquals(activity.LearnURL, shadowOf(page).getLastLoadedUrl());
        assertTrue(homeInMenu(activity));
        shadowOf(activity).clickMenuItem(R.id.home);
        // idle runs what the main looper holds, so the screen has changed before it is checked.
        idle();
        assertTrue(shows(activity, "Start Survey"));
        assertFalse(homeInMenu(activity));

        click(activity, "First Aid");
        assertNotNull(activity.findViewById(R.id.layfirstaid));
        shadowOf(activity).clickMenuItem(R.id.home);
        idle();
        click(activity, "Tips");
        assertNotNull(activity.findViewById(R.id.laySplashScreen));
        assertTrue(homeInMenu(activity));
    }
}
