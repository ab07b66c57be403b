/*
 * Robolectric tests of the media forms screen. It gets a list of captured temp items and the
 * gallery type in its intent, and shows one form page per item. openForms starts the screen as the
 * selecting screen would, checks every page and fills the first remark field. confirm presses Save
 * or Upload and checks the gallery intent that follows. The @Before method sets the static job
 * fields and a preference value that the screen reads. Saved rows are read back through
 * MediaTable, and the files are checked where the save moved them.
 */
package ais.wallboard.controls.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.R;
import ais.wallboard.TestSupport;
import ais.wallboard.controls.fragments.FormFragments;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.data.TempMedia;
import ais.wallboard.models.database.MediaTable;
import ais.wallboard.utility.setting.ContentType;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** A form page per item; Save moves the files into the gallery folders and inserts the rows. */
@RunWith(RobolectricTestRunner.class)
public class MediaFormsActivityTest {

    /**
     * A fixed taken time in milliseconds. Its timestamp names the saved file, and the second image
     * uses TAKEN + 1000 so the two names differ.
     */
    private static final long TAKEN = 1700000000000L;

    /**
     * ContentType.job_id and cat_list are static, so they are set again before every test. The
     * additional fields count of "2" is what openForms checks as two remark fields per page.
     */
    @Before
    public void capturedJob() {
        // What CaptureActivity leaves: the job, its categories and the media folders.
        ContentType.job_id = "JOB-0001";
        // Categories use the "2," form with a trailing comma, and rows store the value unchanged.
        ContentType.cat_list = "2,";
        // The destination folders must exist before a save moves files into them.
        new File(MediaInfo.IMAGE_DIR).mkdirs();
        new File(MediaInfo.VIDEO_THUMB_DIR).mkdirs();
        // commit() writes synchronously, so the value is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("additional_fields_count", "2").commit();
    }

    @Test
    public void saveMovesFilesAndInsertsRows() throws Exception {
        // With two items there are two pages, and Save stays hidden until the last page is shown.
        MediaFormsActivity forms = openForms(9876, image(0, TAKEN), image(1, TAKEN + 1000));
        assertEquals(View.GONE, forms.findViewById(R.id.save_button).getVisibility());
        // Next moves to the second page; idle lets the pager settle so Save is showing before it
        // is clicked.
        forms.findViewById(R.id.next_form_button).performClick();
        TestSupport.idle();
        // Saving sends the gallery to the not_uploaded tab, with the image gallery type 9876
        // passed through.
        confirm(forms, R.id.save_button, "not_uploaded", 9876);

        ArrayList<MediaInfo> rows = new MediaTable(forms).getMediaList("image", "not_uploaded", null);
        assertEquals(2, rows.size());
        Set<String> names = new HashSet<>();
        for (MediaInfo row : rows) {
            names.add(row.getName());
            // Each file is named by its taken time, for example IMAGE_DIR + getTimeStamp(TAKEN) +
            // ".jpg", so the two images get distinct paths.
            assertEquals(MediaInfo.IMAGE_DIR + MediaInfo.getTimeStamp(row.getTakenDateTimeMS()) + ".jpg", row.getPath());
            assertTrue(new File(row.getPath()).length() > 0);
            assertEquals("JOB-0001", row.getJobId());
            assertEquals("2,", row.getCatIdGroup());
            // The "0.0" string given to TempMedia is stored as the number 0.0.
            assertEquals(0.0, row.getLatitude(), 0);
            // The first field's text ends the remark with a newline, and the second field, left as
            // it was, adds nothing.
            assertEquals("site remark\n", row.getRemark());
        }
        // Default names are the job id with a 1-based page number.
        assertEquals(Set.of("JOB-0001_1", "JOB-0001_2"), names);
        // The temp file is gone after the save, so it was moved rather than copied.
        assertFalse(new File(String.format(TempMedia.IMAGE_TEMP_PATH, 0)).exists());

        // The video path: one page, so Save shows at once; the file goes to VIDEO_DIR.
        MediaFormsActivity videoForms = openForms(6789, video(TAKEN));
        confirm(videoForms, R.id.save_button, "not_uploaded", 6789);
        // The first forms activity only serves as a Context; both screens use the same database.
        MediaInfo row = new MediaTable(forms).getMediaList("video", "not_uploaded", null).get(0);
        assertEquals(MediaInfo.VIDEO_DIR + MediaInfo.getTimeStamp(TAKEN) + ".mp4", row.getPath());
        assertEquals("video/mp4", row.getMimeType());
        assertTrue(new File(row.getPath()).exists());
    }

    @Test
    public void cancelClosesWithoutRows() throws Exception {
        MediaFormsActivity forms = openForms(9876, image(0, TAKEN));
        forms.findViewById(R.id.cancel_button).performClick();

        assertTrue(forms.isFinishing());
        // With no rows stored, getMediaList returns null here rather than an empty list.
        assertNull(new MediaTable(forms).getMediaList("", null, null));

        // Opened without a list, Cancel still closes.
        MediaFormsActivity empty = Robolectric.buildActivity(MediaFormsActivity.class).setup().get();
        empty.findViewById(R.id.cancel_button).performClick();
        assertTrue(empty.isFinishing());
    }

    /** Upload moves the video like Save and opens the video gallery on the uploaded tab. */
    @Test
    public void videoUploadOpensUploadedTab() throws Exception {
        TestSupport.server();
        MediaFormsActivity forms = openForms(6789, video(TAKEN));
        // Upload also moves the file, then opens the gallery on the uploaded tab.
        confirm(forms, R.id.upload_button, "uploaded", 6789);
        // No session here: the server refuses the batch.
        NotificationManager notifications = (NotificationManager) forms.getSystemService(Context.NOTIFICATION_SERVICE);
        // The upload runs asynchronously. The test polls until notification 9821 exists with the
        // title "1 not uploaded", the one item the server refused.
        TestSupport.waitFor(() -> shadowOf(notifications).getNotification(9821) != null && "1 not uploaded"
                .equals(String.valueOf(shadowOf(notifications).getNotification(9821).extras.get(Notification.EXTRA_TITLE))));
    }

    @Test
    public void undecodableVideoOpensWithoutThumbnail() throws Exception {
        // A video the platform cannot decode gives no frame: its forms open without a thumbnail.
        File file = TestSupport.mp4(new File(String.format(TempMedia.VIDEO_TEMP_PATH, 1)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaFormsActivity.class);
        // The TempMedia arguments are the path, mime type, taken time, and latitude and longitude
        // as strings.
        intent.putParcelableArrayListExtra("temp_list", new ArrayList<>(List.of(new TempMedia(file.getPath(), "video/mp4", TAKEN, "0.0", "0.0"))));
        intent.putExtra("gallery_type", 6789);
        MediaFormsActivity forms = Robolectric.buildActivity(MediaFormsActivity.class, intent).setup().get();
        TestSupport.idle();

        // Both the pager's page and a fragment added by hand must end up with a null bitmap, not
        // fail to open.
        assertNull(thumbnail(forms.findViewById(R.id.pager)));
        assertNull(thumbnail(addFormFragments(forms, file.getPath(), forms.getString(R.string.video)).getView()));
    }

    @Test
    public void formFragmentsKeepTheirOwnRemarksAcrossARebuiltView() throws Exception {
        MediaFormsActivity forms = openForms(9876, image(0, TAKEN));
        String image = String.format(TempMedia.IMAGE_TEMP_PATH, 0);
        // Each remark field starts out holding its hint text, so the expected strings start with
        // the first hint.
        String label = FormFragments.mHintRemarkEN.values()[0].getHint();
        FormFragments first = addFormFragments(forms, image, forms.getString(R.string.image));
        firstRemark(first).append("shop A");

        // The view is rebuilt: the field shown keeps the typed text, and what is typed next is read.
        forms.getSupportFragmentManager().beginTransaction().detach(first).commit();
        forms.getSupportFragmentManager().beginTransaction().attach(first).commit();
        // Runs both commits now, so the rebuilt view exists before it is read.
        forms.getSupportFragmentManager().executePendingTransactions();
        assertEquals(label + "shop A", firstRemark(first).getText().toString());
        firstRemark(first).append(" 2");
        // getFormData reads the field that is showing, including text typed after the rebuild;
        // each field's text ends with a newline.
        assertTrue(first.getFormData().getRemark().startsWith(label + "shop A 2\n"));

        // The form of another item starts with its own blank fields.
        assertEquals(label, firstRemark(addFormFragments(forms, image, forms.getString(R.string.image))).getText().toString());
    }

    /** A FormFragments for the given item, added to the forms screen. */
    private static FormFragments addFormFragments(MediaFormsActivity forms, String path, String mediaType) {
        // The arguments give the thumbnail path, default name and media type.
        FormFragments form = new FormFragments();
        Bundle args = new Bundle();
        args.putString(FormFragments.ARG_THUMBNAIL_PATH, path);
        args.putString(FormFragments.ARG_DEFAULT_NAME, "JOB-0001_1");
        args.putString(FormFragments.ARG_MEDIA_TYPE, mediaType);
        form.setArguments(args);
        // The fragment is added with no container id and no tag, and executePendingTransactions
        // makes its view ready before returning.
        forms.getSupportFragmentManager().beginTransaction().add(form, null).commit();
        forms.getSupportFragmentManager().executePendingTransactions();
        return form;
    }

    private static Bitmap thumbnail(View form) {
        // Returns the bitmap of the BitmapDrawable in the thumbnail view, which is null when no
        // frame was decoded.
        return ((BitmapDrawable) ((ImageView) form.findViewById(R.id.thumbnail_image_view)).getDrawable()).getBitmap();
    }

    private static EditText firstRemark(FormFragments form) {
        // Child 0 of the remark section is taken to be the first remark field.
        ViewGroup remarks = (ViewGroup) form.getView().findViewById(R.id.remark_section);
        return (EditText) remarks.getChildAt(0);
    }

    /** Starts the forms as SelectingMediaActivity does, and checks each page's thumbnail and remark fields. */
    private static MediaFormsActivity openForms(int galleryType, TempMedia... items) {
        // The extras use the keys the screen reads: "temp_list" and "gallery_type".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaFormsActivity.class);
        ArrayList<TempMedia> list = new ArrayList<>();
        for (TempMedia item : items) {
            list.add(item);
        }
        intent.putParcelableArrayListExtra("temp_list", list);
        intent.putExtra("gallery_type", galleryType);
        MediaFormsActivity forms = Robolectric.buildActivity(MediaFormsActivity.class, intent).setup().get();
        TestSupport.idle();

        ViewPager pager = (ViewPager) forms.findViewById(R.id.pager);
        // The pager has one child per item here, so every page can be checked.
        assertEquals(items.length, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            assertNotNull(((ImageView) page.findViewById(R.id.thumbnail_image_view)).getDrawable());
            ViewGroup remarks = (ViewGroup) page.findViewById(R.id.remark_section);
            ArrayList<EditText> fields = new ArrayList<>();
            for (int j = 0; j < remarks.getChildCount(); j++) {
                // Only EditText children are counted, since the remark section may hold other
                // views.
                if (remarks.getChildAt(j) instanceof EditText) {
                    fields.add((EditText) remarks.getChildAt(j));
                }
            }
            // Two fields, matching additional_fields_count set in the @Before method.
            assertEquals(2, fields.size());
            // setText replaces the hint text, which gives the remark "site remark\n" read back
            // after saving.
            fields.get(0).setText("site remark");
        }
        return forms;
    }

    /** Clicks the button and OK; checks that the gallery opens on the given tab and the forms close. */
    private static void confirm(MediaFormsActivity forms, int buttonId, String tab, int galleryType) {
        // The button opens a confirmation, and clickOk accepts it before the started intent is
        // read.
        forms.findViewById(buttonId).performClick();
        TestSupport.clickOk();
        Intent gallery = shadowOf(forms).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The tab name travels in the "gallery_filter_default" extra, and the type is passed along
        // unchanged.
        assertEquals(tab, gallery.getStringExtra("gallery_filter_default"));
        assertEquals(galleryType, gallery.getIntExtra("gallery_type", 0));
        assertTrue(forms.isFinishing());
    }

    private static TempMedia image(int index, long taken) throws Exception {
        // A JPEG is written to the temp path for the given index, the place the capture step would
        // leave it.
        File file = TestSupport.jpeg(new File(String.format(TempMedia.IMAGE_TEMP_PATH, index)));
        return new TempMedia(file.getPath(), "image/jpeg", taken, "0.0", "0.0");
    }

    /** A recorded video; the platform's decoder is played for its thumbnail frame. */
    private static TempMedia video(long taken) throws Exception {
        File file = TestSupport.mp4(new File(String.format(TempMedia.VIDEO_TEMP_PATH, 0)));
        // Width, height, duration and one frame are registered for this path. The frame sits at
        // 500000 microseconds, half of the 1000 ms duration, so the thumbnail can be taken from
        // it.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 500000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return new TempMedia(file.getPath(), "video/mp4", taken, "0.0", "0.0");
    }
}
