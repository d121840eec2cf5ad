/*
 * Finds the activities that handle the two plugin actions and fills AppListFragment's grid with
 * them, doing the lookup off the main thread. doInBackground queries the PackageManager, wraps
 * each match in a ResolveHolder flagged as long-press or not, and sorts the whole list by label.
 * onPostExecute then installs the adapter on the UI thread.
 */
package io.dimple.apps;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadAppsTask extends AsyncTask {
    /**
     * Holds only the result of the latest query.
     */
    List results;
    final AppListFragment fragment;

    public LoadAppsTask(AppListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected List loadApps(Void... params) {
        assert this.fragment.packageManager != null;
        int flags = PackageManager.GET_META_DATA;
        List apps = new ArrayList();

        // RESOLVE NORMAL
        Intent mainIntent = new Intent("io.dimple.action.PLUGIN");
        this.results = this.fragment.packageManager.queryIntentActivities(mainIntent, flags);
        // An activity that handles both actions appears twice, once with each flag.
        for (ResolveInfo result : (List<ResolveInfo>) this.results) {
            apps.add(new ResolveHolder(result, false));
        }

        // RESOLVE LONGPRESS
        mainIntent = new Intent("io.dimple.action.PLUGIN_LONGPRESS");
        this.results = this.fragment.packageManager.queryIntentActivities(mainIntent, flags);
        for (ResolveInfo result : (List<ResolveInfo>) this.results) {
            apps.add(new ResolveHolder(result, true));
        }

        // One sorted list mixes both kinds, ordered by label alone.
        Collections.sort(apps, new AppLabelComparator(this));
        return apps;
    }

    protected void showApps(List resolveInfoList) {
        // The empty view is attached only when nothing was found.
        if (resolveInfoList.size() == 0)
            this.fragment.appsGrid.setEmptyView(this.fragment.emptyView);
        this.fragment.adapter = new ResolveInfoAdapter(this, resolveInfoList);
        this.fragment.appsGrid.setAdapter(this.fragment.adapter);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute is called with a Void[], so this cast holds.
        return loadApps((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showApps((List) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
