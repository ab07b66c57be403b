/*
 * Robolectric tests for the image preview screen, reached through the gallery. Each test puts
 * media rows and JPEG files in place through MediaTable and TestSupport, then opens
 * GalleryActivity and taps a grid item. The preview is then built from the intent the gallery's
 * shadow recorded as started, so the extras the gallery sends are what the preview receives. The
 * first test follows one image from being opened, through being deleted, to Back. The second uses
 * ShadowDialog's record of shown dialogs to check what a recreate brings back.
 */
package ais.wallboard.controls.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.R;
import ais.wallboard.TestSupport;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The preview opens at the tapped image, deletes the current one and moves on, and goes back to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void opensAtTappedImageAndDeletesIt() throws Exception {
        MediaTable table = new MediaTable(RuntimeEnvironment.getApplication());
        MediaInfo[] images = new MediaInfo[4];
        // The seventh argument falls from 3000 to 2997 across img0 to img3, so each row has its
        // own value; the asserts below expect grid position 1 to hold img1.
        for (int i = 0; i < 4; i++) {
            images[i] = table.insertNewMedia("img" + i, TestSupport.jpeg("img" + i + ".jpg").getAbsolutePath(), "image/jpeg", "",
                    0, 0, 3000 - i, "not_uploaded", "JOB-0001", "1,", "a\nb\nc");
        }
        GalleryActivity gallery = TestSupport.openGalleryFromMenu();
        // Tab 1 is chosen here, and the last assert expects the gallery opened by Back to select
        // the same index.
        gallery.getActionBar().getTabAt(1).select();
        GridView grid = gallery.findViewById(R.id.media_grid_view);
        // The grid fills asynchronously; until all four children exist, getChildAt(1) below could
        // return null.
        TestSupport.waitFor(() -> grid.getChildCount() == 4);

        // Tapping the second image opens the preview on it.
        grid.performItemClick(grid.getChildAt(1), 1, images[1].getMediaId());
        // performItemClick only records the start intent in the gallery's shadow. setup() then
        // runs the preview through create, start and resume with that intent.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        ViewPager pager = preview.findViewById(R.id.image_silde_pager);
        // Position 1 and the title img1 show that the tapped position and row both reach the
        // preview.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("img1", preview.getActionBar().getTitle());

        // Delete asks first; then row and file go and the pager shows the next image in its place.
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // Nothing is removed until OK is pressed in the confirmation dialog.
        TestSupport.clickOk();
        // Deletion finishes asynchronously, so the test waits for the adapter count to fall from 4
        // to 3 before it checks the file and the table.
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 3);
        assertFalse(new File(images[1].getPath()).exists());
        assertEquals(3, table.getMediaList("image", "not_uploaded", null).size());
        // The pager keeps index 1, which now holds the row that was img2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("img2", preview.getActionBar().getTitle());
        // Only the current image's file goes; the file of the image that slid into its place is
        // left.
        assertTrue(new File(images[2].getPath()).exists());

        // Back opens the gallery on the image's tab.
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is expected to start GalleryActivity, not just to finish the preview.
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), back.getComponent().getClassName());
        GalleryActivity again = Robolectric.buildActivity(GalleryActivity.class, back).setup().get();
        // Index 1 matches the tab selected before the image was opened.
        assertEquals(1, again.getActionBar().getSelectedNavigationIndex());
    }

    /** Both open dialogs come back after a rotation as they were: the delete question and the info. */
    @Test
    public void dialogsSurviveRotation() throws Exception {
        new MediaTable(RuntimeEnvironment.getApplication()).insertNewMedia("img", TestSupport.jpeg("img.jpg").getAbsolutePath(),
                "image/jpeg", "", 0, 0, 1000, "not_uploaded", "JOB-0001", "1,", "a\nb\nc");
        // 9876 is the gallery type the forms tests also pass along with image items.
        GalleryActivity gallery = TestSupport.openGallery(9876);
        GridView grid = gallery.findViewById(R.id.media_grid_view);
        TestSupport.waitFor(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup();
        // Delete is opened first and info second, and the indexes 0 and 1 of the shown list below
        // rely on that order.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_info));
        TestSupport.idle();

        // recreate() destroys and rebuilds the activity as a configuration change does, so both
        // dialogs must be shown again by the new instance.
        controller.recreate();
        TestSupport.idle();
        // getShownDialogs also holds the dialogs shown before recreate. Filtering on isShowing and
        // applying distinct leave only the pair that is open now.
        List<Dialog> shown = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().collect(Collectors.toList());
        assertEquals(2, shown.size());
        // The delete question is the confirm string formatted with the localized word for image.
        assertEquals(controller.get().getString(R.string.msg_confirm_delete, controller.get().getString(R.string.image)),
                shadowOf((AlertDialog) shown.get(0)).getMessage().toString());
        TextView name = shown.get(1).findViewById(R.id.name_text_view);
        // The info dialog's name field ends in the row's name "img", after a prefix of its own.
        assertTrue(name.getText().toString().endsWith(" img"));
    }
}
