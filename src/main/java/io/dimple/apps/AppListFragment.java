/*
 * Shows the installed plugin activities in a grid and turns a plugin's reply into a stored action.
 * onViewCreated fetches the PackageManager and starts LoadAppsTask, which fills the grid. A tap
 * goes through AppClickListener, which sets selectedApp and launches the plugin for a result.
 * onActivityResult then builds a plain or long-press plugin action from the returned extras, saves
 * it to PendingActions and finishes the host activity. selectedApp survives recreation through the
 * saved instance state, because the result can arrive after the fragment was rebuilt.
 */
package io.dimple.apps;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import io.dimple.app.R;
import io.dimple.app.config.PendingActions;
import io.dimple.actions.LongPressPluginAction;
import io.dimple.actions.PluginAction;
import io.dimple.app.util.ToastHelper;

import java.util.HashSet;
import java.util.Set;

public class AppListFragment extends Fragment {
    /**
     * Set in onViewCreated before LoadAppsTask starts; the task and AppLabelComparator both read
     * it.
     */
    PackageManager packageManager;
    GridView appsGrid;
    /**
     * Null until LoadAppsTask.showApps assigns the loaded adapter; AppClickListener reads items
     * from it.
     */
    BaseAdapter adapter;
    View emptyView;
    Set loadedPackages = new HashSet();
    /**
     * Entry whose plugin is open; onActivityResult needs it for the default callIntent and the
     * long-press flag.
     */
    ResolveHolder selectedApp;

    public AppListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated while the plugin is open gets the chosen entry back for its result.
        ResolveInfo info = savedInstanceState == null ? null : (ResolveInfo) savedInstanceState.getParcelable("selectedApp");
        if (info != null)
            selectedApp = new ResolveHolder(info, savedInstanceState.getBoolean("selectedLongPress"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored when no entry was picked, so onCreate then leaves selectedApp null.
        if (selectedApp != null) {
            outState.putParcelable("selectedApp", selectedApp.info);
            outState.putBoolean("selectedLongPress", selectedApp.longPress);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Stays an empty payload when the plugin returns no "data" extra.
                byte[] payload = new byte[0];
                if (data.hasExtra("data"))
                    payload = data.getByteArrayExtra("data");

                // Defaults to the chosen plugin's component in short form ("package/.Activity").
                // The plugin may override it. Needs selectedApp, which AppClickListener sets
                // before launching and onCreate restores after a recreation.
                String callIntent = new ComponentName(selectedApp.info.activityInfo.applicationInfo.packageName, selectedApp.info.activityInfo.name).flattenToShortString();

                if (data.hasExtra("callIntent"))
                    callIntent = data.getStringExtra("callIntent");

                // Falls back to -1 when the plugin sends no "eventFrequency"; only the long-press
                // action takes this value.
                long eventFrequency = data.getLongExtra("eventFrequency", -1);

                // The plugin's "longPress" extra wins; without it, the kind of intent that
                // launched the plugin decides.
                if (data.getBooleanExtra("longPress", selectedApp.longPress))
                    new PendingActions(this.getActivity()).load()
                            .add(new LongPressPluginAction(callIntent, payload, eventFrequency)).save();
                else
                    new PendingActions(this.getActivity()).load().add(new PluginAction(callIntent, payload)).save();
            } else {
                // Any result other than OK, a cancel included, shows the error toast and stores
                // nothing.
                ToastHelper.makeToast(this.getActivity(), R.string.error_plugin_write, Toast.LENGTH_SHORT).show();
            }
            // Both outcomes close the host activity.
            this.getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_installed_app_list, container, false);

        this.appsGrid = (GridView) layout.findViewById(R.id.apps_grid);
        // Empty placeholder adapter, so the grid has one until the loaded list replaces it.
        this.appsGrid.setAdapter(new ArrayAdapter(layout.getContext(), R.layout.row_installed_apps, new Void[0]));
        this.emptyView = layout.findViewById(R.id.empty_view_nothing_found);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before the task starts, because loadApps queries it on a background thread.
        this.packageManager = view.getContext().getPackageManager();
        this.appsGrid = (GridView) view.findViewById(R.id.apps_grid);
        this.appsGrid.setOnItemClickListener(new AppClickListener(this));

        LoadAppsTask task = new LoadAppsTask(this);
        task.execute(new Void[0]);
    }
}
