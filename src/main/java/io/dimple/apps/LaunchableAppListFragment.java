/*
 * Shows the launchable apps in a grid. onCreateView inflates the grid with an empty placeholder
 * adapter, so the empty view shows. onViewCreated then records the package manager, attaches the
 * click listener and starts AppLoadTask. That task installs the real adapter in the adapter field,
 * which the click listener reads. loadedPackages keeps icon loading to once per package.
 */
package io.dimple.apps;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;

import io.dimple.app.R;

import java.util.HashSet;
import java.util.Set;

public class LaunchableAppListFragment extends Fragment {

    PackageManager packageManager;
    GridView grid;
    /**
     * Package names whose icons AppIconTask has loaded. After that, AppAdapter draws them without
     * a task.
     */
    Set loadedPackages = new HashSet();
    /**
     * Null until AppLoadTask fills it; the grid holds the placeholder until then.
     */
    BaseAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_installed_app_list, container, false);
        grid = (GridView) view.findViewById(R.id.apps_grid);
        grid.setEmptyView(view.findViewById(R.id.empty_view));
        // An empty placeholder adapter, so the empty view shows until AppLoadTask installs the
        // real one.
        grid.setAdapter(new ArrayAdapter(view.getContext(), R.layout.row_installed_apps, new Void[0]));
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must be set before AppLoadTask runs. loadApps asserts it, and the adapter and
        // comparator both read it.
        packageManager = view.getContext().getPackageManager();
        // Looked up again from the view passed in, which is the one onCreateView returned.
        grid = (GridView) view.findViewById(R.id.apps_grid);
        grid.setOnItemClickListener(new LaunchableAppClickListener(this));
        new AppLoadTask(this).execute();
    }

}
