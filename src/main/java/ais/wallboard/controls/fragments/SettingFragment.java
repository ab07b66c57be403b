package ais.wallboard.controls.fragments;

import ais.wallboard.R;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings screen. Its preferences are stored in the default shared preferences, where
 * WallboardActivity.loadSharedPreference reads upload_quality, default_upload_category and
 * additional_fields_count.
 */
public class SettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
