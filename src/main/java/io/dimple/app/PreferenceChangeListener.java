/*
 * Listens to default preference changes and applies "do_not_track" as the Google Analytics app
 * opt-out. It ignores every other key.
 */
package io.dimple.app;

import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Used only to reach the application context.
     */
    final App app;

    PreferenceChangeListener(App app) {
        this.app = app;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("do_not_track")) {
            GoogleAnalytics gai = GoogleAnalytics.getInstance(app.getApplicationContext());
            gai.setAppOptOut(sharedPreferences.getBoolean(key, false));
        }
    }
}
