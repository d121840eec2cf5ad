/*
 * Launches the plugin activity behind a tapped grid entry and gives it what it needs to configure
 * an action. The tap records the entry in AppListFragment.selectedApp and builds an explicit
 * intent whose action matches the query that found the entry. It starts that intent with request
 * code 1, which AppListFragment.onActivityResult waits for.
 */
package io.dimple.apps;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;

import io.dimple.app.config.PendingActions;
import io.dimple.actions.PluginAction;

class AppClickListener implements AdapterView.OnItemClickListener {
    final AppListFragment fragment;

    AppClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // fragment.adapter is set by LoadAppsTask.showApps, and this cast expects its items to be
        // ResolveHolder.
        ResolveHolder resolveInfo = (ResolveHolder) this.fragment.adapter.getItem(i);
        this.fragment.selectedApp = resolveInfo;
        ActivityInfo activityInfo = resolveInfo.info.activityInfo;
        ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        String callIntent = name.flattenToShortString();

        Intent intent;

        // The intent action must match the one the entry was resolved under, or the explicit
        // component would not handle it.
        if (resolveInfo.longPress)
            intent = new Intent("io.dimple.action.PLUGIN_LONGPRESS");
        else intent = new Intent("io.dimple.action.PLUGIN");

        intent.setComponent(name);

        PendingActions pendingActions = new PendingActions(view.getContext()).load();
        pendingActions.add(new PluginAction(callIntent, new byte[0]));
        // Taken after the empty placeholder is added, so the figure already counts that entry;
        // nothing here calls save().
        int memory = pendingActions.getDelay() - pendingActions.getLength();
        intent.putExtra("type", "create");
        intent.putExtra("callIntent", callIntent);
        intent.putExtra("memory", memory);
        this.fragment.startActivityForResult(intent, 1);
    }
}
