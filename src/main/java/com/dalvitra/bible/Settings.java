/*
 * Preferences screen built from preference_headers, where only PrefFragment may be opened from a
 * header; it loads the general preferences from pref_general.
 */
package com.dalvitra.bible;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import java.util.List;

public class Settings extends PreferenceActivity{

    @Override
    public final void onBuildHeaders(List<Header> target) {
        // Each header in the XML can name a fragment, which isValidFragment then checks.
        loadHeadersFromResource(R.xml.preference_headers, target);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean isValidFragment(String fragmentName) {
        // Only the fragment declared here may be loaded from the headers
        return PrefFragment.class.getName().equals(fragmentName);
    }

    /**
     * Shows the general preferences.
     */
    @SuppressWarnings("deprecation")
    public static class PrefFragment extends PreferenceFragment {
        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Fills this fragment's screen from the pref_general XML.
            addPreferencesFromResource(R.xml.pref_general);
        }
    }

}
