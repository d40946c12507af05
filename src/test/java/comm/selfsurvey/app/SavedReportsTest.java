/*
 * Tests the saved-surveys screen. Its spinner lists stored reports by id, and picking one shows
 * that report's text, email and date. Its buttons edit, send or delete the picked survey, or
 * delete all surveys. Most tests build two saved surveys through twoSaved, which leaves the list
 * open; one starts from home with nothing saved. Stored rows are read through DatabaseHandler, and
 * the mail through the chooser that Robolectric records.
 */
package comm.selfsurvey.app;

import static comm.selfsurvey.app.UserSteps.atHome;
import static comm.selfsurvey.app.UserSteps.atHomeWithVehicle;
import static comm.selfsurvey.app.UserSteps.click;
import static comm.selfsurvey.app.UserSteps.idle;
import static comm.selfsurvey.app.UserSteps.pickFromGallery;
import static comm.selfsurvey.app.UserSteps.shows;
import static comm.selfsurvey.app.UserSteps.text;
import static comm.selfsurvey.app.UserSteps.type;
import static comm.selfsurvey.app.UserSteps.yes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedReportsTest {

    /** Two saved surveys, "First" with one photo and "Second" with two; the saved list is open. */
    private MainActivity twoSaved(String deviceId) throws Exception {
        MainActivity activity = atHomeWithVehicle(deviceId);
        // Each row is one survey: its what-happened text first, then the names of its car photos.
        String[][] surveys = {{"First", "a1"}, {"Second", "b1", "b2"}};
        for (String[] survey : surveys) {
            click(activity, "Start Survey");
            type(activity, R.id.WhatHappened, survey[0]);
            for (int i = 1; i < survey.length; i++) {
                // The first photo goes on the first car button and the second on the second, so a1
                // and b1 share a button and b2 has its own.
                pickFromGallery(activity, i == 1 ? R.id.imgbtn_piccar1 : R.id.imgbtn_piccar2, survey[i]);
            }
            click(activity, "Save");
            // Goes home through the menu so Start Survey is on screen for the next survey.
            shadowOf(activity).clickMenuItem(R.id.home);
            // Without the wait, both saves could fall in the same second and get the same id.
            Thread.sleep(1100); // a survey's id is the time to the second
        }
        click(activity, "Saved Surveys");
        return activity;
    }

    /**
     * Selects a survey in the list, and idle lets the spinner's selection callback fill in the
     * shown details.
     */
    private static void pick(MainActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.make_reportspinner)).setSelection(position);
        idle();
    }

    @Test
    public void pickedSurveyIsShownAndEditReopensItWithItsPictures() throws Exception {
        MainActivity activity = twoSaved("358240056666660");
        // Position 0 holds the first saved survey and position 1 the second, as the send and
        // delete tests below rely on.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.make_reportspinner)).getCount());
        pick(activity, 1);
        assertEquals("claims@acme.example.com", text(activity, R.id.ReportEmail));
        assertTrue(text(activity, R.id.txtvwsavedreport).contains("Loss Description : Second"));
        // The date is day first with no leading zeros, so the 5th of March 2026 would show as
        // 5/3/2026.
        assertEquals(new SimpleDateFormat("d/M/yyyy").format(new Date()), text(activity, R.id.ReportDate));
        String id = (String) ((Spinner) activity.findViewById(R.id.make_reportspinner)).getSelectedItem();
        // The id is today's date in ddMMyyyy form followed by six more digits.
        assertTrue(id, id.matches(new SimpleDateFormat("ddMMyyyy").format(new Date()) + "\\d{6}"));

        click(activity, "Edit");
        // The edit-mode label shows that the form now edits the saved survey rather than starting
        // a new one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtvw_editmodeReport).getVisibility());
        assertEquals("Second", text(activity, R.id.WhatHappened));
        assertEquals("MH12AB1234", text(activity, R.id.VehicleNo));
        // Editing reloads the survey's photo paths into ImageUri in their saved order.
        assertEquals(2, activity.ImageUri.size());
        assertTrue(activity.ImageUri.get(1).endsWith("b2.png"));

        pickFromGallery(activity, R.id.imgbtn_piccar2, "b3");
        // A new pick on the second car button replaces that button's path instead of adding a
        // third, so the list stays at two.
        assertEquals(2, activity.ImageUri.size());
        assertTrue(activity.ImageUri.get(1).endsWith("b3.png"));
    }

    @Test
    public void sendMailsThePickedSurvey() throws Exception {
        MainActivity activity = twoSaved("358240056666661");
        // Position 0 is the survey with the single photo a1.
        pick(activity, 0);
        click(activity, "Send");

        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Loss Description : First"));
        assertArrayEquals(new String[] {"claims@acme.example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One photo plus the XML file.
        assertEquals(2, files.size());
        assertTrue(files.get(0).getPath().endsWith("a1.png"));
        // The XML file comes last and is read from its path.
        String xml = new String(Files.readAllBytes(new File(files.get(1).getPath()).toPath()), "UTF-8");
        assertTrue(xml, xml.contains("<WHATHAPPENED>First</WHATHAPPENED>"));
    }

    @Test
    public void sendWithoutTheUsersInfoAttachesOnlyFilesThatExist() throws Exception {
        MainActivity activity = twoSaved("358240056666664");
        // Goes home, clears the stored user through My Info, and returns to the list, so Send runs
        // with no user row.
        click(activity, "Back");
        click(activity, "My Info");
        click(activity, "Clear");
        yes();
        click(activity, "Back");
        click(activity, "Saved Surveys");
        pick(activity, 0);
        click(activity, "Send");

        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Every attached path must name an existing file, even though no user is stored.
        for (Uri file : mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertTrue(file.getPath(), new File(file.getPath()).isFile());
        }
    }

    @Test
    public void sendAndDeleteWithNoSurveyDoNothing() {
        // atHome saves no survey, so the list is empty.
        MainActivity activity = atHome("358240056666665");
        click(activity, "Saved Surveys");
        click(activity, "Send");
        click(activity, "Delete");

        // With nothing to pick, neither button starts an activity or opens a confirmation, and the
        // list screen stays.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shows(activity, "Delete All"));
    }

    @Test
    public void deleteRemovesThePickedSurveyAndItsPictures() throws Exception {
        MainActivity activity = twoSaved("358240056666662");
        DatabaseHandler db = new DatabaseHandler(activity);
        // Keeps the first survey's id so the test can check afterwards that its pictures are gone.
        String first = db.getAllReports().get(0)._Rid;
        pick(activity, 0);
        click(activity, "Delete");
        yes();

        List<Report> left = db.getAllReports();
        assertEquals(1, left.size());
        assertEquals("Second", db.getCompleteReport(left.get(0)._Rid)._WhatHappened);
        // getPictures gives null once the report has no pictures left.
        assertNull(db.getPictures(first));
    }

    @Test
    public void deleteAllRemovesEverySurvey() throws Exception {
        MainActivity activity = twoSaved("358240056666663");
        click(activity, "Delete All");
        yes();

        assertTrue(new DatabaseHandler(activity).getAllReports().isEmpty());
        // With no survey left, the edit button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.imgbtn_editReport).getVisibility());
    }
}
