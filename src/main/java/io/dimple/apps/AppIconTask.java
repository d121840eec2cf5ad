/*
 * Loads one application icon on a background thread, then draws it into an ImageView on the UI
 * thread unless that view has since been bound to another app.
 */
package io.dimple.apps;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.widget.ImageView;

public class AppIconTask extends AsyncTask<Void, Void, Void> {

    final LaunchableAppListFragment fragment;
    ImageView view;
    String packageName;
    ApplicationInfo info;

    public AppIconTask(final LaunchableAppListFragment appListFragment, final ImageView appIcon) {
        super();
        fragment = appListFragment;
        view = appIcon;
        info = (ApplicationInfo) appIcon.getTag();
        packageName = info.packageName;
    }

    protected Void loadIcon(Void... params) {
        // The returned drawable is discarded; only the call on the worker thread happens here.
        info.loadIcon(fragment.packageManager);
        return null;
    }

    protected void showIcon(final Void v) {
        // The package is recorded even when the view was reused, so the next bind of that app
        // draws its icon directly.
        fragment.loadedPackages.add(info.packageName);
        ApplicationInfo app = (ApplicationInfo) view.getTag();
        if (info.equals(app)) {
            view.setImageDrawable(info.loadIcon(fragment.packageManager));
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadIcon(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showIcon(aVoid);
    }
}
