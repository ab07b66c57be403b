/*
 * Follows a saved image through the edit form. The test logs in so uploads reach the server
 * started by TestSupport, inserts a not-uploaded row with its JPEG, and opens the edit form from
 * the gallery's action mode. It then checks that Save writes the remark to the row, that Upload is
 * refused without a mobile connection, and that with a connection Upload sends the latest remark.
 * It also checks that an uploaded row's remark cannot be edited.
 */
package ais.wallboard.controls.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.R;
import ais.wallboard.TestSupport;
import ais.wallboard.controls.fragments.MediaGalleryFragment;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.database.MediaTable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The gallery's edit item opens the saved item's form; Save updates its row, Upload sends it. */
@RunWith(RobolectricTestRunner.class)
public class EditMediaFormsActivityTest {

    @Test
    public void editSaveAndUploadSavedItem() throws Exception {
        // Login also starts the server; the upload below needs the stored session.
        TestSupport.login();

        // A saved draft, as the forms step leaves it
        File image = TestSupport.jpeg("20240101_120000.jpg");
        MediaTable table = new MediaTable(RuntimeEnvironment.getApplication());
        // The empty fourth argument and the time are passed through as the gallery's row data; the
        // remark "old title" is what the form must show.
        table.insertNewMedia("JOB-0001_1", image.getAbsolutePath(), "image/jpeg", "", 13.7, 100.5,
                1704110400000L, "not_uploaded", "JOB-0001", "1,", "old title");

        // The gallery's edit item, on the item selected by a long press
        GalleryActivity gallery = TestSupport.openGallery(9876);
        MediaGalleryFragment fragment = (MediaGalleryFragment) gallery.getSupportFragmentManager().findFragmentByTag("media_fragment");
        GridView grid = (GridView) fragment.getView().findViewById(R.id.media_grid_view);
        // The gallery loads in the background, so the grid has no cells until the main looper has
        // run its result.
        TestSupport.waitFor(() -> grid.getChildCount() == 1);
        // Calls the long-click listener directly on position 0, which starts the fragment's action
        // mode.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        fragment.mActionMode.getMenu().performIdentifierAction(R.id.menu_gallery_edit, 0);
        // This is the intent the edit item started; it is used twice below so both forms open on
        // the same row.
        Intent editIntent = shadowOf(gallery).getNextStartedActivity();

        // Save: the edited remark goes into the row, then the gallery opens on not uploaded
        EditMediaFormsActivity edit = Robolectric.buildActivity(EditMediaFormsActivity.class, editIntent).setup().get();
        assertEquals("old title", remark(edit).getText().toString());
        remark(edit).setText("new title");
        // The page's view is rebuilt on the same form (as on coming back to it): the typed text is
        // kept and saved once.
        Fragment form = edit.getSupportFragmentManager().findFragmentById(R.id.pager);
        // Detaching destroys the form's view and attaching builds it again;
        // executePendingTransactions runs both commits at once.
        edit.getSupportFragmentManager().beginTransaction().detach(form).commit();
        edit.getSupportFragmentManager().beginTransaction().attach(form).commit();
        edit.getSupportFragmentManager().executePendingTransactions();
        assertEquals("new title", remark(edit).getText().toString());
        edit.findViewById(R.id.save_button).performClick();
        // OK confirms the save dialog.
        TestSupport.clickOk();
        // Only one image row is not uploaded, so get(0) is the edited one.
        assertEquals("new title", table.getMediaList("image", "not_uploaded", null).get(0).getRemark());
        assertEquals(edit.getString(R.string.msg_notify_save_successfully, "image", "JOB-0001"), ShadowToast.getTextOfLatestToast());
        assertEquals("not_uploaded", shadowOf(edit).getNextStartedActivity().getStringExtra("gallery_filter_default"));

        // Upload: only an alert without a connection; with one, saved and sent to the server
        EditMediaFormsActivity upload = Robolectric.buildActivity(EditMediaFormsActivity.class, editIntent).setup().get();
        ConnectivityManager cm = (ConnectivityManager) upload.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the refused attempt.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Null mobile network info makes the form treat mobile as unavailable.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        upload.findViewById(R.id.upload_button).performClick();
        assertEquals(upload.getString(R.string.msg_alert_no_mobile_connection), TestSupport.latestMessage());
        TestSupport.clickOk();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // The text is changed after the refusal, so the assertions show that the remark sent is
        // the one current at the second tap.
        remark(upload).setText("newest title");
        upload.findViewById(R.id.upload_button).performClick();
        TestSupport.clickOk();
        // The upload runs in the background; the form finishes once it is done.
        TestSupport.waitFor(upload::isFinishing);
        assertEquals("uploaded", shadowOf(upload).getNextStartedActivity().getStringExtra("gallery_filter_default"));
        ArrayList<MediaInfo> uploaded = table.getMediaList("image", "uploaded", null);
        assertEquals("newest title", uploaded.get(0).getRemark());
        // try-with-resources closes the directory stream.
        try (Stream<Path> files = Files.list(TestSupport.server().getUploadDir())) {
            // the request's XML beside the stored file carries the edited title
            assertTrue(files.anyMatch(xml -> xml.toString().endsWith(".xml") && read(xml).contains("newest title")
                    && Files.exists(Paths.get(xml.toString().replace(".xml", ".jpg")))));
        }

        // An uploaded item's remarks can't be edited
        Intent uploadedIntent = new Intent(gallery, EditMediaFormsActivity.class).putParcelableArrayListExtra("fIdArray", uploaded);
        assertFalse(remark(Robolectric.buildActivity(EditMediaFormsActivity.class, uploadedIntent).setup().get()).isEnabled());
    }

    /**
     * IOException is wrapped so read can be called inside the anyMatch lambda.
     */
    private static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The first remark field of the form on screen. */
    private static EditText remark(Activity activity) {
        // Idling first lets the pager attach its form, so the section exists.
        TestSupport.idle();
        ViewGroup section = (ViewGroup) activity.findViewById(R.id.remark_section);
        // Returns the first EditText child; other children such as labels are skipped.
        for (int i = 0; i < section.getChildCount(); i++) {
            if (section.getChildAt(i) instanceof EditText) {
                return (EditText) section.getChildAt(i);
            }
        }
        // The section exists but holds no text field.
        throw new AssertionError("no remark field");
    }
}
