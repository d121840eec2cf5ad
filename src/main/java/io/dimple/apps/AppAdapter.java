/*
 * Binds a list of ApplicationInfo objects to grid rows that show icon, label and package name.
 * AppLoadTask builds it with itself and the filtered, sorted list, and each getView call reaches
 * the fragment through that task for its PackageManager and its loadedPackages set. Icons for
 * packages already in that set are drawn at once; others go to an AppIconTask, which adds the
 * package to the set when it finishes.
 */
package io.dimple.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;

import java.util.List;

class AppAdapter extends BaseAdapter {

    final List apps;
    final AppLoadTask task;

    AppAdapter(final AppLoadTask _task, final List _apps) {
        super();
        task = _task;
        apps = _apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(final int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row position serves as the id; no per-app id is derived.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ApplicationInfo app = (ApplicationInfo) getItem(position);
        // A recycled row keeps its inflated child views; only a brand-new row is inflated here.
        if (null == convertView) {
            final Context context = parent.getContext();
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_installed_apps, null);
        }
        final ImageView appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
        final TextView appName = (TextView) convertView.findViewById(R.id.app_name);
        final TextView appPack = (TextView) convertView.findViewById(R.id.app_pack);
        // Set the tag before creating AppIconTask, since its constructor reads it. A pending task
        // compares it again later to detect a recycled view.
        appIcon.setTag(app);
        if (task.fragment.loadedPackages.contains(app.packageName)) {
            appIcon.setImageDrawable(app.loadIcon(task.fragment.packageManager));
        } else {
            new AppIconTask(task.fragment, appIcon).execute();
        }
        appName.setText(app.loadLabel(task.fragment.packageManager));
        appPack.setText(app.packageName);
        return convertView;
    }

}
