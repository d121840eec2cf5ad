package io.dimple.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;

import java.util.List;

/**
 * Adapter over ResolveHolder items. A row's icon is drawn at once if its package is already in
 * host.fragment.loadedPackages; otherwise IconLoadTask loads it.
 */
class ResolveInfoAdapter extends BaseAdapter {

    final List items;
    final LoadAppsTask host;

    ResolveInfoAdapter(final LoadAppsTask appsTask, final List resolveInfos) {
        super();
        host = appsTask;
        items = resolveInfos;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Every item must be a ResolveHolder, or this cast throws.
        final ResolveHolder holder = (ResolveHolder) getItem(position);
        if (null == convertView) {
            final Context context = parent.getContext();
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_installed_apps, null);
        }
        final ImageView appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
        final TextView appName = (TextView) convertView.findViewById(R.id.app_name);
        final TextView appPack = (TextView) convertView.findViewById(R.id.app_pack);
        // The tag must be set before IconLoadTask is created, since its constructor reads it.
        // A pending task also checks it later to see whether the view was reused for another row.
        appIcon.setTag(holder);
        // Once a package's icon has loaded, later binds draw it directly and start no task.
        if (host.fragment.loadedPackages.contains(holder.info.activityInfo.packageName)) {
            appIcon.setImageDrawable(holder.info.loadIcon(host.fragment.packageManager));
        } else {
            new IconLoadTask(host.fragment, appIcon).execute();
        }
        appName.setText(holder.info.loadLabel(host.fragment.packageManager));
        appPack.setText(holder.info.activityInfo.packageName);
        return convertView;
    }

}
