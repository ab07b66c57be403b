/*
 * Drives capture from the media menu to the selection screen, with location turned off so that
 * every capture first shows the no-GPS alert. openCapture registers MediaStoreStandIn under the
 * media store authority, and the camera's output URI is resolved through it: takePicture maps
 * EXTRA_OUTPUT back to a file, writes a JPEG or the 24 MP4 bytes there, and returns RESULT_OK. The
 * image test covers the refused capture without a category, a retake and finishing. The video test
 * covers the default category and the timestamp job id.
 */
package ais.wallboard.controls.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.R;
import ais.wallboard.TestSupport;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.CategoryTable;
import ais.wallboard.utility.setting.ContentType;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The menu's capture buttons, the capture screen, the camera round trips and the hand-on to selection. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * Replaced by each openCapture call; takePicture reads it to find the file behind the camera's
     * output URI.
     */
    private static MediaStoreStandIn mediaStore;

    @Test
    public void twoImagesThenFinishOpensSelection() throws Exception {
        // Inserted in order, so the list shows Building at position 0 and Road at position 1.
        CategoryTable categories = new CategoryTable(RuntimeEnvironment.getApplication());
        categories.insertCategory("1", "Building");
        categories.insertCategory("2", "Road");
        CaptureActivity capture = openCapture(R.id.image_button);

        EditText jobId = (EditText) capture.findViewById(R.id.job_id_edittext);
        // The suggested job id is eight digits, an underscore and six digits.
        assertTrue(jobId.getHint().toString().matches("\\d{8}_\\d{6}"));
        ListView list = (ListView) capture.findViewById(R.id.category_list);
        assertEquals(2, list.getAdapter().getCount());

        // No category: GPS is off, so "no location" first, then the alert; no camera.
        capture.findViewById(R.id.button_capture).performClick();
        // The no-GPS alert comes before the category check, so it has to be dismissed before the
        // category alert appears.
        clickNoLocation();
        assertEquals(capture.getString(R.string.msg_alert_no_category_selected), TestSupport.latestMessage());
        // No capture intent was started, because the click was refused.
        assertNull(shadowOf(capture).peekNextStartedActivityForResult());

        TextView road = (TextView) list.getChildAt(1);
        assertEquals("Road", road.getText().toString());
        // Fires the list's item-click handling for Road as a tap would.
        list.performItemClick(road, 1, list.getItemIdAtPosition(1));
        jobId.setText("JOB-0001");
        capture.findViewById(R.id.button_capture).performClick();
        clickNoLocation();
        // Only Road's id "2" is selected, followed by a comma.
        assertEquals("2,", ContentType.cat_list);
        takePicture(capture, MediaStore.ACTION_IMAGE_CAPTURE);
        assertTrue(TestSupport.latestMessage().contains("Items taken: 1"));
        // The negative button is the retake: the screen is expected to start the camera again, so
        // takePicture finds a second capture intent.
        TestSupport.click(AlertDialog.BUTTON_NEGATIVE); // retake
        takePicture(capture, MediaStore.ACTION_IMAGE_CAPTURE);
        assertTrue(TestSupport.latestMessage().contains("Items taken: 2"));
        // OK is the finish, which hands on to the selection screen.
        TestSupport.clickOk(); // finish

        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(SelectingMediaActivity.class.getName(), next.getComponent().getClassName());
        // The image button's flow is expected to pass gallery_type 9876; the video test expects
        // 6789.
        assertEquals(9876, next.getIntExtra("gallery_type", 0));
        ArrayList<MediaInfo> taken = next.getParcelableArrayListExtra("temp_list");
        assertEquals(2, taken.size());
        // Files are numbered by capture order, so the first is temp0 and the second, after the
        // retake, is temp1.
        assertTrue(taken.get(0).getPath().endsWith("Image/temp0.jpg"));
        assertTrue(taken.get(1).getPath().endsWith("Image/temp1.jpg"));
        // A non-empty file shows that the bytes written through the content URI landed at the path
        // the screen records.
        assertTrue(new File(taken.get(0).getPath()).length() > 0);
        // Location is off, so latitude stays 0.0.
        assertEquals(0.0, taken.get(0).getLatitude(), 0);
        assertEquals("JOB-0001", ContentType.job_id);
        assertTrue(capture.isFinishing());
    }

    /**
     * With default_upload_category on, the video button goes straight on with category "0", and an
     * empty job id takes the timestamp hint.
     */
    @Test
    public void videoWithDefaultCategory() throws Exception {
        // commit() writes synchronously, so the flag is stored before the menu and capture screen
        // are built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("default_upload_category", true).commit();
        CaptureActivity capture = openCapture(R.id.video_button);

        // There is no category click here: the only dialog before the camera is the no-GPS alert.
        clickNoLocation();
        assertEquals("0", ContentType.cat_list);
        EditText jobId = (EditText) capture.findViewById(R.id.job_id_edittext);
        // The job id field was left empty, so its hint becomes the job id.
        assertEquals(jobId.getHint().toString(), ContentType.job_id);
        takePicture(capture, MediaStore.ACTION_VIDEO_CAPTURE);
        TestSupport.clickOk();

        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(6789, next.getIntExtra("gallery_type", 0));
        ArrayList<MediaInfo> taken = next.getParcelableArrayListExtra("temp_list");
        assertTrue(taken.get(0).getPath().endsWith("Video/temp0.mp4"));
        // The MIME type follows the .mp4 extension.
        assertEquals("video/mp4", taken.get(0).getMimeType());
        // 24 is the length of TestSupport.MP4, so the file holds exactly what takePicture wrote.
        assertEquals(24, new File(taken.get(0).getPath()).length());
    }

    /**
     * Plays the media store: the platform has it scan ("scan_file", path) a camera's file:// output
     * and hands the camera the content URI it returns, for the file the camera writes.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * The index in this list is the number each issued URI ends with.
         */
        private final List<File> files = new ArrayList<>();

        @Override public Bundle call(String method, String arg, Bundle extras) {
            files.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (files.size() - 1)));
            return out;
        }

        /** The file behind a content URI this store gave out. */
        File fileOf(Uri uri) {
            // This parses the URI's last segment back into a list index; a URI this store did not
            // issue throws.
            return files.get(Integer.parseInt(uri.getLastPathSegment()));
        }

        /**
         * The remaining operations do nothing and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * With location off and the media store played, clicks the menu's button and starts the
     * capture screen from the intent the menu sent.
     */
    private static CaptureActivity openCapture(int buttonId) {
        // Registering under MediaStore.AUTHORITY routes the app's calls to this instance, so each
        // test starts with an empty file list.
        mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With location disabled, each capture attempt first shows the no-GPS alert that
        // clickNoLocation expects.
        shadowOf(location).setLocationEnabled(false);
        Activity menu = Robolectric.buildActivity(MediaMenuActivity.class).setup().get();
        menu.findViewById(buttonId).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Clears the application's queue of started activities, so later getNextStartedActivity
        // checks see only what the capture screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        // The capture screen is built from the menu's own intent, so it receives the same extras
        // the menu sent.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // Runs work posted during setup, so dialogs the screen shows are available to
        // latestMessage.
        TestSupport.idle();
        return capture;
    }

    /** Plays the camera app: writes a JPEG (or MP4 bytes) to EXTRA_OUTPUT and returns RESULT_OK. */
    private static void takePicture(Activity capture, String action) throws Exception {
        // This takes the pending camera launch off the queue; if none was started, the next line
        // fails with a NullPointerException.
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(action, camera.intent.getAction());
        assertEquals(1337, camera.requestCode);
        // EXTRA_OUTPUT holds a URI issued by mediaStore, which maps it back to the file the screen
        // expects the camera to fill.
        File output = mediaStore.fileOf(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            TestSupport.jpeg(output);
        } else {
            TestSupport.mp4(output);
        }
        // The result is delivered to the capture screen's onActivityResult with request code 1337;
        // data is null because the output went to EXTRA_OUTPUT.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestSupport.idle();
    }

    /**
     * The neutral button is pressed to go on without a location; the message check ensures the
     * alert shown is the no-GPS one.
     */
    private static void clickNoLocation() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_alert_no_gps_available),
                TestSupport.latestMessage());
        TestSupport.click(AlertDialog.BUTTON_NEUTRAL);
    }
}
