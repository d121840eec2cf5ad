/*
 * Does for a ResolveHolder-tagged ImageView what AppIconTask does for an ApplicationInfo tag. It
 * loads the ResolveInfo icon on a worker thread, records the package in the host's loadedPackages,
 * and draws the icon only if the view still holds the same ResolveInfo.
 */
package io.dimple.apps;

import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.widget.ImageView;

public class IconLoadTask extends AsyncTask<Void, Void, Void> {

    final AppListFragment host;
    ImageView view;
    String packageName;
    ResolveInfo info;

    public IconLoadTask(final AppListFragment appListFragment, final ImageView appIcon) {
        super();
        host = appListFragment;
        view = appIcon;
        ResolveHolder holder = (ResolveHolder) appIcon.getTag();
        info = holder.info;
        // The package name is captured at construction, so the package recorded later does not
        // depend on what the tag holds by then.
        packageName = holder.info.activityInfo.packageName;
    }

    protected Void loadIcon(Void... params) {
        info.loadIcon(host.packageManager);
        return null;
    }

    protected void showIcon(final Void v) {
        host.loadedPackages.add(packageName);
        ResolveHolder holder = (ResolveHolder) view.getTag();
        if (info.equals(holder.info)) {
            view.setImageDrawable(info.loadIcon(host.packageManager));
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
