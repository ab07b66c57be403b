/*
 * Runs uploads end to end under Robolectric. Each test logs in through TestSupport, writes media
 * files and MediaTable rows, and starts an upload from the preview, forms or gallery screen. It
 * then waits for the upload notification before checking what the server stored. storedXml lists
 * the stored .xml requests in name order; each test counts them first so that only new requests
 * are checked, and assertStored parses one request and returns the bytes of the media file stored
 * beside it. Single uploads report on notification 0 and batches on 9821. ContentType.job_id and
 * cat_list are static, so resetCaptureState restores them after each test.
 */
package ais.wallboard.controls.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.R;
import ais.wallboard.TestSupport;
import ais.wallboard.controls.fragments.MediaGalleryFragment;
import ais.wallboard.controls.services.InternetCallback;
import ais.wallboard.controls.services.ServiceHelper;
import ais.wallboard.controls.task.UploadMediaTask;
import ais.wallboard.models.adapter.FormPagerAdapter;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.data.TempMedia;
import ais.wallboard.models.database.MediaTable;
import ais.wallboard.utility.setting.ContentType;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Document;

/**
 * Single and batch uploads against the server stand-in, with a session got as the login screen
 * gets it; the refused branches use a session the server never issued.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager is read by waitForNotification, title and text.
     */
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Preview's Upload: an unknown session is refused without a crash; the real one stores the image. */
    @Test
    public void previewUploadsTheShownImage() throws Exception {
        // The session the server issued is kept here and saved to preferences only for the second
        // upload attempt.
        String session = TestSupport.login();
        String jpeg = TestSupport.jpeg("20240101_101010.jpg").getAbsolutePath();
        // One not_uploaded row with categories "2," and three remark lines; assertStored later
        // expects the id 2 with the trailing comma gone, and wall, crack and none as title, desc
        // and media_remark.
        MediaInfo row = new MediaTable(app).insertNewMedia("JOB-0001_1", jpeg, "image/jpeg", "", 0, 0,
                1700000000000L, "not_uploaded", "JOB-0001", "2,", "wall\ncrack\nnone");
        GalleryActivity gallery = TestSupport.openGallery(9876);
        GridView grid = gallery.findViewById(R.id.media_grid_view);
        // The gallery's adapter may not be filled at once, so the test waits for exactly one row
        // before clicking it.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        // Counted before any upload, so the later checks see exactly how many new requests were
        // stored.
        int stored = storedXml().size();

        // A session id the server never issued is saved first, so this upload attempt must be
        // refused.
        preview.saveSharedPreference("session_id", "no-such-session");
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        TestSupport.clickOk();
        // Both attempts report on notification 0, so each wait checks the notification's content
        // and not just its presence.
        waitForNotification(0, () -> "Invalid session".equals(text(0)));
        assertEquals("Upload", title(0));
        assertEquals(stored, storedXml().size());
        assertEquals("not_uploaded", status(row));

        preview.saveSharedPreference("session_id", session);
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        TestSupport.clickOk();
        waitForNotification(0, () -> "uploaded successfully".equals(title(0)));
        assertEquals("JOB-0001_1 is uploaded successfully", text(0));
        assertEquals("uploaded", status(row));
        // The row's status flag is checked as well as the status lists, and both must say it is
        // uploaded.
        assertTrue(new MediaTable(app).getMediaStatus(row.getMediaId()));
        List<Path> xml = storedXml();
        assertEquals(stored + 1, xml.size());
        // storedXml sorts by name and exactly one request was added, so the new one is the file at
        // index stored.
        assertJpeg(assertStored(xml.get(stored), session, "JOB-0001", "2", "wall", "crack", "none"));
    }

    /** The forms' Upload: both items saved, stored by the server and marked uploaded. */
    @Test
    public void formsUploadTheirItemsAsOneBatch() throws Exception {
        String session = TestSupport.login();
        // What the capture screen sets for the forms: the job and the chosen categories.
        ContentType.job_id = "JOB-0001";
        // The list "1,3," is expected back as two id elements, 1 and 3, which assertStored joins
        // as "1,3".
        ContentType.cat_list = "1,3,";
        ArrayList<TempMedia> temps = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String jpeg = TestSupport.jpeg("temp" + i + ".jpg").getAbsolutePath();
            temps.add(new TempMedia(jpeg, "image/jpeg", 1700000000000L + i * 1000, "0.0", "0.0"));
        }
        Intent intent = new Intent(app, MediaFormsActivity.class);
        intent.putParcelableArrayListExtra("temp_list", temps);
        intent.putExtra("gallery_type", 9876);
        MediaFormsActivity forms = Robolectric.buildActivity(MediaFormsActivity.class, intent).setup().get();
        ViewPager pager = forms.findViewById(R.id.pager);
        FormPagerAdapter adapter = (FormPagerAdapter) pager.getAdapter();
        // The pager creates the form fragments itself, so the test waits until both exist before
        // typing remarks.
        TestSupport.waitFor(() -> adapter.getFragment(0) != null && adapter.getFragment(1) != null);
        // Only the first remark of each form is filled, which is why desc and media_remark are
        // expected as empty strings.
        adapter.getFragment(0).getRemarkList().get(0).setText("first");
        adapter.getFragment(1).getRemarkList().get(0).setText("second");
        forms.findViewById(R.id.next_form_button).performClick();
        int stored = storedXml().size();

        forms.findViewById(R.id.upload_button).performClick();
        TestSupport.clickOk();
        // The wait checks the title as well, so it ends only once the batch reports completion.
        waitForNotification(9821, () -> "Upload completed".equals(title(9821)));
        assertEquals("2 uploaded", text(9821));
        List<Path> xml = storedXml();
        assertEquals(stored + 2, xml.size());
        assertJpeg(assertStored(xml.get(stored), session, "JOB-0001", "1,3", "first", "", ""));
        assertJpeg(assertStored(xml.get(stored + 1), session, "JOB-0001", "1,3", "second", "", ""));
        // getMediaList gives null rather than an empty list when no row matches, so the second
        // check means that no row is still not_uploaded.
        assertEquals(2, new MediaTable(app).getMediaList("image", "uploaded", null).size());
        assertNull(new MediaTable(app).getMediaList("image", "not_uploaded", null));
    }

    /** The gallery's selection bar: a refused batch fails and keeps the rows; the retry uploads them. */
    @Test
    public void gallerySelectionUploadsAsOneBatch() throws Exception {
        String session = TestSupport.login();
        MediaTable table = new MediaTable(app);
        // Two video rows for JOB-0001 with category "1," and the remarks a, b, c and d, e, f; the
        // order in which they are stored later shows which one was sent first.
        MediaInfo first = table.insertNewMedia("JOB-0001_1", TestSupport.mp4("20240101_101010.mp4").getAbsolutePath(),
                "video/mp4", "", 0, 0, 1700000000000L, "not_uploaded", "JOB-0001", "1,", "a\nb\nc");
        MediaInfo second = table.insertNewMedia("JOB-0001_2", TestSupport.mp4("20240101_101011.mp4").getAbsolutePath(),
                "video/mp4", "", 0, 0, 1700000001000L, "not_uploaded", "JOB-0001", "1,", "d\ne\nf");
        GalleryActivity gallery = TestSupport.openGallery(6789);
        int stored = storedXml().size();

        // The refused batch fails both items, so the title reads "2 not uploaded" and a dialog
        // about video files must be closed before the retry.
        gallery.saveSharedPreference("session_id", "no-such-session");
        uploadAllFromSelectionBar(gallery);
        waitForNotification(9821, () -> "2 not uploaded".equals(title(9821)));
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(
                ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Some video files"));
        TestSupport.clickOk();
        // Nothing was stored and both rows are still not_uploaded, so the retry has to send both
        // of them again.
        assertEquals(stored, storedXml().size());
        assertEquals("not_uploaded", status(first));
        assertEquals("not_uploaded", status(second));

        gallery.saveSharedPreference("session_id", session);
        // The retry selects all again, which relies on both rows still being listed after the
        // failed run.
        uploadAllFromSelectionBar(gallery);
        waitForNotification(9821, () -> "Upload completed".equals(title(9821)));
        assertEquals("2 uploaded", text(9821));
        List<Path> xml = storedXml();
        assertEquals(stored + 2, xml.size());
        assertEquals("uploaded", status(first));
        assertEquals("uploaded", status(second));
        // Newest first, as the gallery lists them; videos go as they are.
        assertArrayEquals(TestSupport.MP4, assertStored(xml.get(stored), session, "JOB-0001", "1", "d", "e", "f"));
        assertArrayEquals(TestSupport.MP4, assertStored(xml.get(stored + 1), session, "JOB-0001", "1", "a", "b", "c"));
        GridView grid = gallery.findViewById(R.id.media_grid_view);
        // The grid count is awaited rather than asserted at once, because the list empties only
        // after the gallery reloads.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 0);
    }

    /** A task cancelled before its body is written reports the cancel, not a system error. */
    @Test
    public void cancelledUploadReportsCancel() throws Exception {
        // Called only so that the server is running; no login is made, because the callback
        // cancels the task as soon as the connection starts.
        TestSupport.server();
        MediaInfo row = new MediaTable(app).insertNewMedia("JOB-0001_1", TestSupport.jpeg("cancel.jpg").getAbsolutePath(),
                "image/jpeg", "", 0, 0, 1700000000000L, "not_uploaded", "JOB-0001", "1,", "a\nb\nc");
        // A one-element array lets the anonymous callback record a result that the test thread
        // reads; 0 means no callback has fired yet.
        int[] code = {0};
        // An array holder, because the callback must reach the task object that is being
        // constructed with it.
        UploadMediaTask[] task = new UploadMediaTask[1];
        task[0] = new UploadMediaTask(app, "http://server.example/wallboard_fn/UploadImage.service", 80, new InternetCallback() {
            @Override public void onConnectionStarted() { task[0].cancelTask(); }
            @Override public void onConnectionProgress(int percentage) { }
            @Override public void onConnectionFailed(int errorCode, String message) { code[0] = errorCode; }
            // -1 marks a system error, keeping it apart from both 0 and the cancel code.
            @Override public void onSystemError() { code[0] = -1; }
            @Override public void onConnectionSuccessed(HashMap<String, String> responseParams) { code[0] = 200; }
        }, "no-such-session");
        task[0].execute(row);
        // Waits for whichever callback fires first; the assertion then requires it to have been
        // onConnectionFailed with CANCEL_TASK_CODE.
        TestSupport.waitFor(() -> code[0] != 0);
        assertEquals(ServiceHelper.CANCEL_TASK_CODE, code[0]);
        assertEquals("not_uploaded", status(row));
    }

    @After
    public void resetCaptureState() {
        // Resets both statics to "-1" so that the values set by formsUploadTheirItemsAsOneBatch do
        // not carry over into later tests.
        ContentType.job_id = "-1";
        ContentType.cat_list = "-1";
    }

    /**
     * The upload menu item opens the gallery's selection mode; the action-mode menu then selects
     * all items, uploads them, and OK confirms. It requires the two rows to be listed first.
     */
    private void uploadAllFromSelectionBar(GalleryActivity gallery) throws Exception {
        GridView grid = gallery.findViewById(R.id.media_grid_view);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        MediaGalleryFragment fragment = (MediaGalleryFragment) gallery.getSupportFragmentManager()
                .findFragmentByTag("media_fragment");
        // mActionMode is read straight from the fragment, so it must already exist once
        // action_upload has been handled.
        fragment.mActionMode.getMenu().performIdentifierAction(R.id.menu_gallery_all, 0);
        fragment.mActionMode.getMenu().performIdentifierAction(R.id.menu_gallery_upload, 0);
        TestSupport.clickOk();
    }

    private void waitForNotification(int id, BooleanSupplier done) throws Exception {
        // The && means done runs only after the notification exists, so title or text inside it
        // never reads a missing notification.
        TestSupport.waitFor(() -> shadowOf(notifications).getNotification(id) != null && done.getAsBoolean());
    }

    private String title(int id) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing.
        return String.valueOf(shadowOf(notifications).getNotification(id).extras.get(Notification.EXTRA_TITLE));
    }

    private String text(int id) {
        return String.valueOf(shadowOf(notifications).getNotification(id).extras.get(Notification.EXTRA_TEXT));
    }

    private String status(MediaInfo row) {
        // Looks for the row's id in the uploaded list first, then in not_uploaded, limited to the
        // row's mime type, and returns null if the row is in neither.
        for (String status : new String[] {"uploaded", "not_uploaded"}) {
            List<MediaInfo> list = new MediaTable(app).getMediaList(row.getMimeType(), status, null);
            // getMediaList can return null when nothing matches, so the list is checked before it
            // is streamed.
            if (list != null && list.stream().anyMatch(m -> m.getMediaId() == row.getMediaId())) {
                return status;
            }
        }
        return null;
    }

    private static void assertJpeg(byte[] stored) {
        // Joins the first two bytes big-endian: 0xFF and 0xD8 give 0xFFD8, the JPEG start marker.
        // The & 0xFF stops the negative bytes from being sign-extended.
        assertEquals(0xFFD8, (stored[0] & 0xFF) << 8 | (stored[1] & 0xFF));
    }

    private static List<Path> storedXml() throws Exception {
        try (Stream<Path> files = Files.list(TestSupport.server().getUploadDir())) {
            // Sorting by path gives the same order on every call, so indexes taken after the count
            // line up with new requests.
            return files.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    /** Checks the request XML the server stored; returns the file stored beside it. */
    private static byte[] assertStored(Path xml, String session, String job, String categories,
                                       String title, String desc, String mediaRemark) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.toFile());
        assertEquals(session, doc.getElementsByTagName("session").item(0).getTextContent());
        assertEquals(job, doc.getElementsByTagName("job").item(0).getTextContent());
        // Joins every id element in document order with commas, so ids 1 and 3 become "1,3" and a
        // single id 2 becomes "2".
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < doc.getElementsByTagName("id").getLength(); i++) {
            ids.append(i > 0 ? "," : "").append(doc.getElementsByTagName("id").item(i).getTextContent());
        }
        assertEquals(categories, ids.toString());
        assertEquals(title, doc.getElementsByTagName("title").item(0).getTextContent());
        assertEquals(desc, doc.getElementsByTagName("desc").item(0).getTextContent());
        assertEquals(mediaRemark, doc.getElementsByTagName("media_remark").item(0).getTextContent());
        // The media file shares the XML's name up to its extension: for x.xml the base is "x.",
        // and the first other file starting with it is read.
        String base = xml.getFileName().toString().replace(".xml", ".");
        try (Stream<Path> files = Files.list(xml.getParent())) {
            // get throws if no companion file was stored, which fails the test.
            return Files.readAllBytes(files.filter(p -> p.getFileName().toString().startsWith(base) && !p.equals(xml))
                    .findFirst().get());
        }
    }
}
