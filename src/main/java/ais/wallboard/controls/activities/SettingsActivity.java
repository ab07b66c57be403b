/*
 * Settings screen that turns on the action bar's Up affordance and fills the window content with a
 * SettingFragment through the platform fragment manager.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.controls.fragments.SettingFragment;
import ais.wallboard.utility.Utility;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;

public class SettingsActivity extends WallboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display the fragment as the main content.
        
        ActionBar ab = getActionBar();
        log("set Home enable");
        ab.setDisplayHomeAsUpEnabled(true);
        log("getFragmentManager");
        // Replacing android.R.id.content fills the whole window without a layout file.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingFragment())
                .commit();
    }
	
    /**
     * Builds the same caller-line log format as the gallery activity, using the shared Utility.sb
     * buffer.
     */
    private void log(String text) {
		final StackTraceElement stack = new Throwable().getStackTrace()[1];
		Utility.sb.setLength(0);
		Utility.sb.append(getClass().getName().substring(getClass().getName().lastIndexOf('.')))
				.append("[").append(stack.getLineNumber())
				.append("]").append("/////////////  ").append(text)
				.append("  /////////////").append(Utility.sb.length());
		Log.i("info", Utility.sb.toString());
	}

}
