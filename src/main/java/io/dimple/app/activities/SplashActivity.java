/*
 * Shows the splash animation once per app version. The seen marker is a key in the splash
 * preferences built from the version name and code, so a build with a new name or code shows the
 * splash again. The activity stores the key when it shows the splash and finishes at once when the
 * key already exists.
 */
package io.dimple.app.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import io.dimple.app.R;
import io.dimple.app.activities.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    /**
     * Only the key's presence matters, not the value stored under it.
     */
    public static boolean shouldShowSplash(final Context context) {
        final SharedPreferences splash = context.getSharedPreferences("splash", Context.MODE_PRIVATE);

        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // For version name 1.2 and code 7 the key is splash_seen_1.2:7.
            final String splashSeen = "splash_seen_" + info.versionName + ":" + info.versionCode;
            return !splash.contains(splashSeen);
        } catch (PackageManager.NameNotFoundException ignore) {
            // If the package info can't be read, the splash is shown.
            return true;
        }
    }

    public SplashActivity() {
        super(false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.act_splash);
        getActionBar().hide();

        // Finishes without animating when this version's splash has already been seen.
        if(!shouldShowSplash(this)) {
            finish();
        } else {
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_appear);
            animation.setAnimationListener(new SplashAnimationListener(this));
            findViewById(R.id.splash_text).startAnimation(animation);

            final SharedPreferences splash = getSharedPreferences("splash", Context.MODE_PRIVATE);

            try {
                final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                final String splashSeen = "splash_seen_" + info.versionName + ":" + info.versionCode;
                // commit writes synchronously; if the package info can't be read no key is stored,
                // so the splash shows again on the next launch.
                splash.edit().putBoolean(splashSeen, true).commit();
            } catch (PackageManager.NameNotFoundException ignore) { }
        }
    }
}
