/*
 * Opens SettingsActivity the way the media menu does: it selects action_settings on
 * MediaMenuActivity and builds the new activity from the intent that the menu started. It then
 * finds the PreferenceFragment in android.R.id.content and its list of three rows. The test reads
 * the defaults through loadSharedPreference, edits every row, and reads the new values back
 * through the menu activity, which shows that both activities read the same stored preferences.
 */
package ais.wallboard.controls.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.R;
import ais.wallboard.TestSupport;

import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The settings screen's three preferences, read back through loadSharedPreference. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void changedSettingsAreWhatLoadSharedPreferenceReturns() {
        MediaMenuActivity menu = Robolectric.buildActivity(MediaMenuActivity.class).setup().get();
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Defaults before any edit, all returned as strings: quality 80, category "false" and one
        // additional field.
        assertEquals("80", settings.loadSharedPreference("upload_quality"));
        assertEquals("false", settings.loadSharedPreference("default_upload_category"));
        assertEquals("1", settings.loadSharedPreference("additional_fields_count"));

        enterText(list, 0, "55");
        // Row 1 gets a click but no dialog step, so the click alone must flip it from "false" to
        // "true".
        list.performItemClick(null, 1, 1);
        enterText(list, 2, "4");

        // The values are read through menu, not settings, so the edits must be stored where both
        // activities look.
        assertEquals("55", menu.loadSharedPreference("upload_quality"));
        assertEquals("true", menu.loadSharedPreference("default_upload_category"));
        assertEquals("4", menu.loadSharedPreference("additional_fields_count"));
    }

    /** Taps the text preference at position, types text into its dialog and presses OK. */
    private static void enterText(ListView list, int position, String text) {
        // The click opens the preference's dialog, and idle lets it appear before getEditText is
        // used.
        list.performItemClick(null, position, position);
        TestSupport.idle();
        ((EditTextPreference) list.getAdapter().getItem(position)).getEditText().setText(text);
        // EditTextPreference saves its text only when its dialog closes with the positive button,
        // so without OK the value would stay unchanged.
        TestSupport.clickOk();
    }
}
