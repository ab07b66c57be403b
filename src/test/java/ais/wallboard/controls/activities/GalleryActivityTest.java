/*
 * Exercises the image gallery against rows inserted into MediaTable, with small JPEGs and one MP4
 * on disk. The grid is driven with real touch events for long presses and with action-mode menu
 * items. Each check waits on the background load through TestSupport.waitFor before reading names
 * or cells. One test walks the tabs, the refused upload, select-all-and-delete and closing the
 * bar. The others check that a reload after stop drops the old selection, and that list mode
 * empties when a tab has no items.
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
import ais.wallboard.controls.fragments.MediaGalleryFragment;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The image gallery's tabs, and the selection bar's refused upload and delete. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void tabsAndSelectionBar() throws Exception {
        // Times decide the order, newest first: not uploaded shows done (3000), partly (2000),
        // kept (1000). The clip has the largest time (5000) but must not appear, because it is a
        // video.
        MediaTable table = new MediaTable(RuntimeEnvironment.getApplication());
        table.insertNewMedia("up", TestSupport.jpeg("up.jpg").getAbsolutePath(), "image/jpeg", "", 0, 0, 4000,
                "uploaded", "JOB-0001", "1,", "a\nb\nc");
        MediaInfo done = table.insertNewMedia("done", TestSupport.jpeg("done.jpg").getAbsolutePath(), "image/jpeg", "", 0, 0, 3000,
                "not_uploaded", "JOB-0001", "1,", "a\nb\nc");
        // This remark has an empty middle line, which makes the row count as incomplete for
        // upload.
        MediaInfo partly = table.insertNewMedia("partly", TestSupport.jpeg("partly.jpg").getAbsolutePath(), "image/jpeg", "", 0, 0, 2000,
                "not_uploaded", "JOB-0001", "1,", "a\n\nc");
        MediaInfo kept = table.insertNewMedia("kept", TestSupport.jpeg("kept.jpg").getAbsolutePath(), "image/jpeg", "", 0, 0, 1000,
                "not_uploaded", "JOB-0001", "1,", "a\nb\nc");
        table.insertNewMedia("clip", TestSupport.mp4("clip.mp4").getAbsolutePath(), "video/mp4", "", 0, 0, 5000,
                "not_uploaded", "JOB-0001", "1,", "a\nb\nc");

        // The first tab shows the uploaded rows, so only "up" is listed.
        GalleryActivity gallery = TestSupport.openGalleryFromMenu();
        GridView grid = gallery.findViewById(R.id.media_grid_view);

        // Each tab shows the images of its upload state, newest first; the video stays out.
        TestSupport.waitFor(() -> names(grid).equals(Arrays.asList("up")));
        // Tab 1 holds the not-uploaded images.
        gallery.getActionBar().getTabAt(1).select();
        TestSupport.waitFor(() -> names(grid).equals(Arrays.asList("done", "partly", "kept")));
        // Check boxes stay hidden until the selection bar opens.
        assertEquals(View.GONE, checkBox(grid, 0).getVisibility());

        // A long press opens the bar with the pressed item checked and the check boxes shown.
        longPress(grid, 1);
        MediaGalleryFragment fragment = (MediaGalleryFragment) gallery.getSupportFragmentManager().findFragmentByTag("media_fragment");
        assertNotNull(fragment.mActionMode);
        assertEquals(View.VISIBLE, checkBox(grid, 0).getVisibility());
        assertTrue(checkBox(grid, 1).isChecked());

        // Upload is refused while a remark is empty: the button flashes, nothing is asked, and
        // that item (not the row at its index in the selection) is unchecked.
        checkBox(grid, 2).performClick();
        Menu bar = fragment.mActionMode.getMenu();
        // partly's empty remark blocks the upload; the non-null action view is the flashing
        // button.
        bar.performIdentifierAction(R.id.menu_gallery_upload, 0);
        assertNotNull(bar.findItem(R.id.menu_gallery_upload).getActionView());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Runs the posted work that unchecks the refused item.
        TestSupport.idle();
        // partly is index 0 in the selection but position 1 in the grid; unchecking grid position
        // 0 would have hit done, so these two checks catch that mix-up.
        assertFalse(checkBox(grid, 1).isChecked());
        assertTrue(checkBox(grid, 2).isChecked());

        // Select all, keep one, delete after the confirmation: rows and files go, the list redraws.
        bar.performIdentifierAction(R.id.menu_gallery_all, 0);
        TestSupport.idle();
        checkBox(grid, 2).performClick();
        bar.performIdentifierAction(R.id.menu_action_delete, 0);
        // OK confirms the deletion.
        TestSupport.clickOk();
        // The grid is read right after the confirmation, so the list must already have been
        // redrawn.
        assertEquals(Arrays.asList("kept"), names(grid));
        assertEquals(1, table.getMediaList("image", "not_uploaded", null).size());
        assertFalse(new File(done.getPath()).exists());
        assertFalse(new File(partly.getPath()).exists());
        assertTrue(new File(kept.getPath()).exists());

        // Closing the bar hides the check boxes.
        fragment.mActionMode.finish();
        // Lets the cells redraw without check boxes.
        TestSupport.idle();
        assertEquals(View.GONE, checkBox(grid, 0).getVisibility());

        // An upload callback shows its notification.
        gallery.onConnectionStarted();
        NotificationManager notifications = (NotificationManager) gallery.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(0));
    }

    /** The gallery comes back with a new item first: the bar's Delete removes no item the user never checked. */
    @Test
    public void reloadDropsTheOldSelection() throws Exception {
        MediaTable table = new MediaTable(RuntimeEnvironment.getApplication());
        table.insertNewMedia("older", TestSupport.jpeg("older.jpg").getAbsolutePath(), "image/jpeg", "", 0, 0, 1000,
                "not_uploaded", "JOB-0001", "1,", "a\nb\nc");
        table.insertNewMedia("newer", TestSupport.jpeg("newer.jpg").getAbsolutePath(), "image/jpeg", "", 0, 0, 2000,
                "not_uploaded", "JOB-0001", "1,", "a\nb\nc");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.putExtra("gallery_type", 9876);
        intent.putExtra("gallery_filter_default", "not_uploaded");
        // The controller is kept so the same activity can be paused, stopped and restarted below.
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        GridView grid = controller.get().findViewById(R.id.media_grid_view);
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        // Position 1 is older, because newer (2000) comes first.
        longPress(grid, 1);

        controller.pause().stop();
        TestSupport.idle();
        // Inserted while stopped, so restarting has to load it.
        table.insertNewMedia("newest", TestSupport.jpeg("newest.jpg").getAbsolutePath(), "image/jpeg", "", 0, 0, 3000,
                "not_uploaded", "JOB-0001", "1,", "a\nb\nc");
        controller.restart().start().resume();
        // After the reload, position 1 is newer, which was never checked; a selection kept by
        // position would pick it.
        TestSupport.waitFor(() -> names(grid).equals(Arrays.asList("newest", "newer", "older")));
        MediaGalleryFragment fragment = (MediaGalleryFragment) controller.get().getSupportFragmentManager().findFragmentByTag("media_fragment");
        fragment.mActionMode.getMenu().performIdentifierAction(R.id.menu_action_delete, 0);
        TestSupport.clickOk();
        // All three rows remain, so the old selection was dropped entirely.
        assertEquals(3, table.getMediaList("image", "not_uploaded", null).size());
    }

    /** In list mode a tab with no items empties the list. */
    @Test
    public void listModeShowsAnEmptyTab() throws Exception {
        new MediaTable(RuntimeEnvironment.getApplication()).insertNewMedia("done", TestSupport.jpeg("done.jpg").getAbsolutePath(),
                "image/jpeg", "", 0, 0, 1000, "not_uploaded", "JOB-0001", "1,", "a\nb\nc");
        GalleryActivity gallery = TestSupport.openGallery(9876);
        ListView list = gallery.findViewById(R.id.media_list_view);
        // The action_mode item switches the gallery from the grid to the list view.
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.action_mode));
        // One not-uploaded row, so the list has one child.
        TestSupport.waitFor(() -> list.getChildCount() == 1);

        // Tab 0 holds the uploaded images, of which there are none here.
        gallery.getActionBar().getTabAt(0).select();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        // Idling lets the list drop the child views it still holds after the adapter empties.
        TestSupport.idle();
        assertEquals(0, list.getChildCount());
    }

    /**
     * Reads adapter items rather than child views, so every row counts; a missing adapter gives an
     * empty list.
     */
    private static List<String> names(AdapterView<?> view) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            names.add(((MediaInfo) view.getItemAtPosition(i)).getName());
        }
        return names;
    }

    /**
     * getChildAt counts the grid's attached cells, not adapter positions.
     */
    private static CheckBox checkBox(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.checkbox);
    }

    /** A finger held on the cell past the long-press timeout, then lifted. */
    private static void longPress(GridView grid, int position) {
        // The touch point is the centre of the cell.
        View cell = grid.getChildAt(position);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock by twice the long-press timeout lets the grid's pending long-press
        // check run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        // The lift keeps the down time, so both events form one gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the gesture posted, such as opening the action bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
