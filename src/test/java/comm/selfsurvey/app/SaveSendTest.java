/*
 * Fills a survey from a home screen that already has a stored user and vehicle, then checks Save
 * and Send. Save stores a report that joins the typed fields with the stored user and vehicle,
 * together with its pictures. Send starts a mail chooser carrying the survey text, the photos and
 * an XML file written to external storage. A year outside the accepted range stops the save.
 */
package comm.selfsurvey.app;

import static comm.selfsurvey.app.UserSteps.atHomeWithVehicle;
import static comm.selfsurvey.app.UserSteps.click;
import static comm.selfsurvey.app.UserSteps.pickFromGallery;
import static comm.selfsurvey.app.UserSteps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveSendTest {

    /**
     * Holds an ampersand and angle brackets, so the XML file must escape them; parsing the file
     * back and comparing the text proves it did.
     */
    private static final String WHAT_HAPPENED = "Hit from behind at the signal & pushed into <pole>";

    /** A survey with a stored user and vehicle, a few fields typed and two photos. */
    private MainActivity filledSurvey(String deviceId) throws Exception {
        // The one stored vehicle fills the form's vehicle fields, which is why MH12AB1234 is
        // expected below without being typed.
        MainActivity activity = atHomeWithVehicle(deviceId);
        click(activity, "Start Survey");
        type(activity, R.id.FirstName, "Ravi");
        type(activity, R.id.Address, "Ring Road");
        type(activity, R.id.WhatHappened, WHAT_HAPPENED);
        type(activity, R.id.WitnessFirstName, "Asha");
        // One car photo and one surroundings photo; the order of these picks is the order of the
        // stored pictures and of the attachments.
        pickFromGallery(activity, R.id.imgbtn_piccar1, "front");
        pickFromGallery(activity, R.id.imgbtn_picsurr1, "road");
        return activity;
    }

    @Test
    public void saveStoresTheSurveyTheUserAndItsPictures() throws Exception {
        MainActivity activity = filledSurvey("358240055555550");
        click(activity, "Save");

        assertEquals("Report Saved Succesfully", ShadowToast.getTextOfLatestToast());
        DatabaseHandler db = new DatabaseHandler(activity);
        List<Report> reports = db.getAllReports();
        assertEquals(1, reports.size());
        // getAllReports gives the list, and getCompleteReport gives the full row for one id.
        Report report = db.getCompleteReport(reports.get(0)._Rid);
        // _Ustate and _Ufirstname come from the stored user; only the driver's name was typed on
        // the form.
        assertEquals("Maharashtra", report._Ustate);
        assertEquals("Jane", report._Ufirstname);
        assertEquals("Ravi", report._driverFirstName);
        assertEquals("MH12AB1234", report._VehicleNo);
        assertEquals(WHAT_HAPPENED, report._WhatHappened);
        // _email is the insurer's address taken from the stored vehicle.
        assertEquals("claims@acme.example.com", report._email);
        // The report also keeps a ready-made text, with the loss description among its lines.
        assertTrue(report._content.contains("Loss Description : Hit from behind at the signal"));
        List<ReportPicture> pictures = db.getPictures(report._Rid);
        assertEquals(2, pictures.size());
        // Index 1 is the second pick, the surroundings photo named road.
        assertTrue(pictures.get(1)._PictureURL.endsWith("road.png"));
    }

    @Test
    public void sendMailsTheSurveyWithItsPhotosAndXmlFile() throws Exception {
        MainActivity activity = filledSurvey("358240055555551");
        // The policy number names the XML file: a P is put in front and the slash becomes an
        // underscore, so P-MH12AB1234/01 gives a name starting PP-MH12AB1234_01-.
        type(activity, R.id.PolicyNo, "P-MH12AB1234/01");
        click(activity, "Send");

        // Send wraps the mail in a chooser, so the mail intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Self Assessment", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[] {"claims@acme.example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(WHAT_HAPPENED));

        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two photos plus the XML file, which comes last.
        assertEquals(3, files.size());
        assertTrue(files.get(0).getPath().endsWith("front.png"));
        File xml = new File(files.get(2).getPath());
        // The file is written under SelfSurvey/Report in external storage, not in the app's cache.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SelfSurvey/Report"), xml.getParentFile());
        assertTrue(xml.getName(), xml.getName().startsWith("PP-MH12AB1234_01-") && xml.getName().endsWith(".xml"));
        String content = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        // Checks fields from three sources: the stored user's state, the vehicle and the witness
        // typed on the form.
        assertTrue(content, content.contains("<STATE>Maharashtra</STATE>")
                && content.contains("<VehicleNo>MH12AB1234</VehicleNo>")
                && content.contains("<WITNESSDETAILS><FirstName>Asha</FirstName>"));
        // Parsing the whole file shows it is well-formed XML and that the special characters come
        // back unchanged.
        Document claim = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        assertEquals(WHAT_HAPPENED, claim.getElementsByTagName("WHATHAPPENED").item(0).getTextContent());
    }

    @Test
    public void yearOutsideItsRangeIsNotSaved() throws Exception {
        MainActivity activity = filledSurvey("358240055555552");
        // Overwrites the year that came from the vehicle with one the form refuses.
        type(activity, R.id.YearOfManufacture, "1800");
        click(activity, "Save");

        assertEquals("Kindly enter valid Year of Manufacture", ShadowToast.getTextOfLatestToast());
        // No report is stored at all, not even a partial one.
        assertTrue(new DatabaseHandler(activity).getAllReports().isEmpty());
    }
}
