/*
 * Drives the selection screen with Robolectric. openSelection builds an intent with a job id, two
 * captured image MediaInfo entries and a gallery type, then starts the activity through an
 * ActivityController and calls TestSupport.idle. One test checks the second grid cell, presses
 * Next and inspects the intent started for MediaFormsActivity. The other presses Next with nothing
 * checked, confirms the recapture prompt and expects CaptureActivity instead. The controller field
 * carries the activity from openSelection to the @After teardown, so every test must call
 * openSelection first.
 */
package ais.wallboard.controls.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.R;
import ais.wallboard.TestSupport;
import ais.wallboard.models.data.MediaInfo;
import ais.wallboard.models.data.TempMedia;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The captured items show with check boxes; Next hands on the checked ones, or asks to capture again. */
@RunWith(RobolectricTestRunner.class)
public class SelectingMediaActivityTest {

    /**
     * Assigned only in openSelection and used in leave; a test that skipped openSelection would
     * reach leave with it still null.
     */
    private ActivityController<SelectingMediaActivity> controller;

    @Test
    public void nextWithOneOfTwoCheckedOpensForms() throws Exception {
        SelectingMediaActivity select = openSelection();
        GridView grid = (GridView) select.findViewById(R.id.media_grid_view);
        // One cell for each of the two MediaInfo entries put into temp_list by openSelection.
        assertEquals(2, grid.getChildCount());
        CheckBox second = (CheckBox) grid.getChildAt(1).findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, second.getVisibility());

        // Only index 1 is checked, so the forms must receive exactly the file written for i == 1.
        second.performClick();
        select.findViewById(R.id.next_button).performClick();

        Intent forms = shadowOf(select).getNextStartedActivity();
        assertEquals(MediaFormsActivity.class.getName(), forms.getComponent().getClassName());
        // The item arrives as a TempMedia, not the MediaInfo handed in, which the next two
        // assertions confirm by class and by path.
        ArrayList<TempMedia> chosen = forms.getParcelableArrayListExtra("temp_list");
        assertEquals(1, chosen.size());
        assertEquals(TempMedia.class, chosen.get(0).getClass());
        // IMAGE_TEMP_PATH formatted with 1 is the path openSelection wrote for the second file;
        // the file for index 0 was left unchecked.
        assertEquals(String.format(TempMedia.IMAGE_TEMP_PATH, 1), chosen.get(0).getPath());
        // The gallery type set in openSelection must pass through unchanged; 0 is only the
        // fallback used if the extra were missing.
        assertEquals(9876, forms.getIntExtra("gallery_type", 0));
        assertTrue(select.isFinishing());
    }

    @Test
    public void nextWithNoneCheckedAsksToCaptureAgain() throws Exception {
        SelectingMediaActivity select = openSelection();

        select.findViewById(R.id.next_button).performClick();
        // The expected text is the recapture message with the image label filled in, which matches
        // the image/jpeg items passed in.
        assertEquals(String.format(select.getString(R.string.msg_confirm_recapture), select.getString(R.string.image)),
                TestSupport.latestMessage());
        // The capture screen is expected only after OK is pressed, so the check for the started
        // activity comes after this step.
        TestSupport.clickOk();

        Intent capture = shadowOf(select).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(9876, capture.getIntExtra("gallery_type", 0));
        assertTrue(select.isFinishing());
    }

    /** Two captured images handed on as CaptureActivity does when Finish is pressed. */
    private SelectingMediaActivity openSelection() throws Exception {
        ArrayList<MediaInfo> taken = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // File i is written at IMAGE_TEMP_PATH formatted with i, so i = 0 and i = 1 give the
            // two paths that the tests later compare against.
            File file = TestSupport.jpeg(new File(String.format(TempMedia.IMAGE_TEMP_PATH, i)));
            // Each entry gets id -1, its file path, image/jpeg and status not_uploaded; the
            // argument 1000L * i gives 0 for the first item and 1000 for the second.
            taken.add(new MediaInfo(-1, null, file.getPath(), "image/jpeg", null, 1000L * i, "0.0", "0.0",
                    "not_uploaded", null));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectingMediaActivity.class);
        intent.putExtra("job_id", "JOB-0001");
        intent.putParcelableArrayListExtra("temp_list", taken);
        intent.putExtra("gallery_type", 9876);
        // setup runs create, start, postCreate, resume and visible, so the grid and its cells
        // exist before the activity is returned.
        controller = Robolectric.buildActivity(SelectingMediaActivity.class, intent).setup();
        TestSupport.idle();
        return controller.get();
    }

    /** The screen goes when the next one opens, as on a device (its selection mode is static). */
    @After
    public void leave() {
        controller.pause().stop().destroy();
    }
}
