/*
 * Hosts SettingsFragment as the whole content and, each time the screen pauses, applies the
 * do_not_track preference as the Google Analytics opt-out.
 */
package io.dimple.app.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;

import io.dimple.app.activities.base.BaseActivity;

public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace, not add, leaves a single settings fragment in the content view.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the default shared preferences, where a missing do_not_track key counts as
        // tracking allowed.
        GoogleAnalytics.getInstance(this).setAppOptOut(prefs.getBoolean("do_not_track", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
