/*
 * Launches an installed app whose package name is the string data, and shows that app's label and
 * icon when bound. A package without a launch intent is only logged. bindView falls back to the
 * package name and the default icon when the package is not found.
 */
package io.dimple.actions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.util.DimpleLog;

/**
 * Takes a package name as the configuration data.
 *
 */
public class OpenAppAction extends DataAction {

    public OpenAppAction() {
    }

    public OpenAppAction(String packageName) {
        super(packageName);
    }

    @Override
    public String getName() {
        return "OpenApp";
    }

    @Override
    public void execute(Context context) {

        PackageManager pm = context.getPackageManager();

        try {
            // getLaunchIntentForPackage returns null, rather than throwing, for a package with no
            // launcher activity; that is why the null check below exists.
            Intent launchIntent = pm.getLaunchIntentForPackage(getData());
            if (launchIntent != null) {
                // NEW_TASK allows a start from a non-activity Context. CLEAR_TASK clears the app's
                // existing task first, so the app opens at its launch screen.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(launchIntent);
            } else {
                throw new PackageManager.NameNotFoundException(); // throw for catch-block below
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such app
            DimpleLog.log("App not found", getData());
        }
    }

    @Override
    public void bindView(TextView textView, ImageView iconView) {
        Context context = textView.getContext();
        PackageManager pm = context.getPackageManager();

        try {
            // Both branches format the same string resource; only the argument differs, the app
            // label or the raw package name.
            ApplicationInfo ai = pm.getApplicationInfo(getData(), PackageManager.GET_META_DATA);
            CharSequence applicationName = ai.loadLabel(pm);

            textView.setText(context.getString(R.string.action_app_to_be_launched, applicationName));
            iconView.setImageDrawable(ai.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            textView.setText(context.getString(R.string.action_app_to_be_launched, getData()));
            iconView.setImageResource(R.drawable.dimple_icon);
        }
    }

    @Override
    public String toString() {
        return "OpenAppAction{" +
                "packageName='" + getData() + '\'' +
                '}';
    }
}
