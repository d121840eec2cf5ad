/*
 * Reads the installed applications off the UI thread, keeps only those with a launch intent and
 * sorts them by label. Then, on the UI thread, it installs an AppAdapter on the fragment's grid.
 * The fragment's packageManager and grid must be set before execute is called, and apps holds the
 * last loaded list.
 */
package io.dimple.apps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class AppLoadTask extends AsyncTask<Void, Void, List> {

    final LaunchableAppListFragment fragment;
    List apps;

    public AppLoadTask(final LaunchableAppListFragment appListFragment) {
        super();
        fragment = appListFragment;
    }

    protected List loadApps(Void... params) {
        assert fragment.packageManager != null;
        apps = fragment.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        // keep only apps that can be launched
        for (ListIterator i = apps.listIterator(); i.hasNext();) {
            ApplicationInfo app = (ApplicationInfo) i.next();
            if (null == fragment.packageManager.getLaunchIntentForPackage(app.packageName)) {
                // Removing through the iterator keeps the traversal valid while the list shrinks.
                i.remove();
            }
        }
        // LabelComparator loads both labels on every comparison, and here that work stays on the
        // background thread.
        Collections.sort(apps, new LabelComparator(this));
        return apps;
    }

    protected void showApps(final List installedApps) {
        fragment.adapter = new AppAdapter(this, installedApps);
        fragment.grid.setAdapter(fragment.adapter);
    }

    @Override
    protected List doInBackground(Void... params) {
        return loadApps(params);
    }

    @Override
    protected void onPostExecute(List list) {
        showApps(list);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
