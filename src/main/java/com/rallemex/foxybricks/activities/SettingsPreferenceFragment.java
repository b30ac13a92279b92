/*
 * Settings screen built from the preferences XML. Tapping its "clear_recents" entry empties the
 * stored recent sets by writing the text of an empty JSON array to the datastore.
 */
package com.rallemex.foxybricks.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.rallemex.foxybricks.App;
import com.rallemex.foxybricks.R;

public class SettingsPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // findPreference returns null when the key is absent from the XML, so this key must match
        // the XML exactly.
        findPreference("clear_recents").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                App.get().getDatastore().recentSets().put("[]");
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid stays under android.R.id.content: cover it.
        view.setBackgroundResource(R.color.white);
    }

}
