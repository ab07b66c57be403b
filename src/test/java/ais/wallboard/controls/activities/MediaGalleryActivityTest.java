/*
 * Robolectric tests of MediaGalleryActivity when another app shares media to it.
 * SharedImageProvider answers the content query for the shared URI. The test then plays
 * JobInfoActivity, returns its result to the gallery, and checks the temp list the gallery hands
 * to MediaFormsActivity. A further test checks that location updates are registered only while the
 * screen is resumed. SharedImageProvider.path is static and is shared by the test and the provider
 * Robolectric creates.
 */
package ais.wallboard.controls.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.R;
import ais.wallboard.TestSupport;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.data.TempMedia;
import ais.wallboard.models.database.CategoryTable;
import ais.wallboard.models.database.MediaTable;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Media shared by another app is imported through the job info screen into the forms. */
@RunWith(RobolectricTestRunner.class)
public class MediaGalleryActivityTest {

    /**
     * Plays the sharing app's MediaStore entry: the file path and the coordinates of the shared image;
     * with no path, a provider that has no data column.
     */
    public static class SharedImageProvider extends ContentProvider {
        /**
         * This is set before setupContentProvider. Null selects the cursor that has no "_data"
         * column.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Without a path, only the coordinate columns are returned, so the import finds no
            // file to copy.
            if (path == null) {
                MatrixCursor cursor = new MatrixCursor(new String[] {"latitude", "longitude"});
                // The coordinates are strings that the import reads as 13.75 and 100.5.
                cursor.addRow(new Object[] {"13.75", "100.5"});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "latitude", "longitude"});
            cursor.addRow(new Object[] {path, "13.75", "100.5"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports "image/jpeg", which matches the type of the share intent.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only query is used in these tests; writes change nothing.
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

    @Test
    public void sharedImageReachesFormsWithCopiedFileAndCoordinates() throws Exception {
        // The bytes are kept so the copy made for the forms can be compared with them.
        File shared = TestSupport.jpeg(
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shared.jpg"));
        byte[] content = Files.readAllBytes(shared.toPath());
        SharedImageProvider.path = shared.getAbsolutePath();
        Robolectric.setupContentProvider(SharedImageProvider.class, "media.example");
        // A single category puts "2 Road" at list position 0.
        new CategoryTable(RuntimeEnvironment.getApplication()).insertCategory("2", "Road");

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media.example/images/1"));
        // ACTION_SEND with EXTRA_STREAM is how another app shares an image; setup() starts the
        // import at once.
        Activity gallery = Robolectric.buildActivity(MediaGalleryActivity.class, share).setup().get();

        // The job info screen lists the categories; OK with none chosen only alerts.
        Intent jobInfoIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(JobInfoActivity.class.getName(), jobInfoIntent.getComponent().getClassName());
        Activity jobInfo = Robolectric.buildActivity(JobInfoActivity.class, jobInfoIntent).setup().get();
        ListView categories = jobInfo.findViewById(R.id.category_list);
        Button ok = jobInfo.findViewById(R.id.ok_button);
        // With no category chosen, OK only shows an alert and the screen stays open.
        ok.performClick();
        assertEquals(jobInfo.getString(R.string.msg_alert_no_category_selected), TestSupport.latestMessage());
        assertFalse(jobInfo.isFinishing());

        // Position 0 selects category "2"; the view argument is not needed here.
        categories.performItemClick(null, 0, 0);
        ((EditText) jobInfo.findViewById(R.id.job_id_edittext)).setText("IMP-1");
        ok.performClick();
        assertTrue(jobInfo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(jobInfo).getResultCode());
        Intent jobResult = shadowOf(jobInfo).getResultIntent();
        // The chosen ids come back as "2,", the same form that ContentType.cat_list uses.
        assertEquals("2,", jobResult.getStringExtra("category_list"));
        // receiveResult hands the job info result to the gallery, which goes on to start the
        // forms.
        shadowOf(gallery).receiveResult(jobInfoIntent, Activity.RESULT_OK, jobResult);

        // The forms get the copied file with the shared image's coordinates.
        Intent formsIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MediaFormsActivity.class.getName(), formsIntent.getComponent().getClassName());
        ArrayList<TempMedia> temps = formsIntent.getParcelableArrayListExtra("temp_list");
        assertEquals(1, temps.size());
        TempMedia temp = temps.get(0);
        // The copy goes to the first image temp path and has the same bytes as the shared file.
        assertEquals(String.format(TempMedia.IMAGE_TEMP_PATH, 0), temp.getPath());
        assertArrayEquals(content, Files.readAllBytes(new File(temp.getPath()).toPath()));
        assertEquals(13.75, temp.getLatitude(), 0);
        assertEquals(100.5, temp.getLongitude(), 0);
        // Saved, the row carries the job id and categories chosen on the job info screen.
        MediaFormsActivity forms = Robolectric.buildActivity(MediaFormsActivity.class, formsIntent).setup().get();
        TestSupport.idle();
        forms.findViewById(R.id.save_button).performClick();
        TestSupport.clickOk();
        MediaInfo row = new MediaTable(forms).getMediaList("image", "not_uploaded", null).get(0);
        assertEquals("IMP-1", row.getJobId());
        assertEquals("2,", row.getCatIdGroup());

        // Closing the forms closes the import screen.
        shadowOf(gallery).receiveResult(formsIntent, Activity.RESULT_CANCELED, null);
        assertTrue(gallery.isFinishing());
    }

    /** A file address is imported with no coordinates; a share with no file path ends the import. */
    @Test
    public void fileAddressImportedAndPathlessShareRefused() throws Exception {
        File shared = TestSupport.jpeg(
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "file.jpg"));
        Activity gallery = shareWithJob(Uri.fromFile(shared));
        ArrayList<TempMedia> temps = shadowOf(gallery).getNextStartedActivity().getParcelableArrayListExtra("temp_list");
        assertArrayEquals(Files.readAllBytes(shared.toPath()), Files.readAllBytes(new File(temps.get(0).getPath()).toPath()));
        assertEquals(0, temps.get(0).getLatitude(), 0);

        // The provider is registered again without the data column; the import then ends and no
        // forms are started.
        SharedImageProvider.path = null;
        Robolectric.setupContentProvider(SharedImageProvider.class, "media.example");
        gallery = shareWithJob(Uri.parse("content://media.example/images/1"));
        assertTrue(gallery.isFinishing());
        // shareWithJob already consumed the job info intent, so null means the forms were never
        // started.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    /** Location updates stop while the screen is paused and start again on resume. */
    @Test
    public void locationUpdatesOnlyWhileResumed() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With GPS enabled, setup() registers one location listener.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MediaGalleryActivity> gallery = Robolectric.buildActivity(MediaGalleryActivity.class).setup();
        // A single listener after resume, and again after pause and resume, shows that resuming
        // does not register a second one.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        gallery.pause();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        gallery.resume();
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
    }

    /** Shares the image to the app and answers the job info screen; returns the sharing screen. */
    private static Activity shareWithJob(Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        Activity gallery = Robolectric.buildActivity(MediaGalleryActivity.class, share).setup().get();
        Intent jobInfoIntent = shadowOf(gallery).getNextStartedActivity();
        // The job info result is supplied directly, without running JobInfoActivity, with job
        // IMP-2 and categories "2,".
        shadowOf(gallery).receiveResult(jobInfoIntent, Activity.RESULT_OK,
                new Intent().putExtra("job_id", "IMP-2").putExtra("category_list", "2,"));
        return gallery;
    }
}
