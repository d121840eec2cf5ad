/*
 * Item click handler of the app picker: the chosen app becomes an open-app action, which is saved
 * to the pending list, and then the picker closes.
 */
package io.dimple.apps;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

import io.dimple.app.config.PendingActions;
import io.dimple.actions.OpenAppAction;

class LaunchableAppClickListener implements AdapterView.OnItemClickListener {

    final LaunchableAppListFragment fragment;

    LaunchableAppClickListener(final LaunchableAppListFragment listFragment) {
        super();
        fragment = listFragment;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // Items are the ApplicationInfo objects from AppAdapter. The placeholder has no rows, so
        // clicks only reach this method after loading.
        ApplicationInfo app = (ApplicationInfo) fragment.adapter.getItem(position);
        // The action holds only the package name.
        final OpenAppAction action = new OpenAppAction(app.packageName);
        // A new store on the view's context. Calling load first reads what is already saved, so
        // add appends instead of overwriting the list.
        PendingActions actions = new PendingActions(view.getContext());
        // The open-app action is added to the stored pending actions before the picker closes.
        actions.load().add(action).save();
        // The picker finishes only after the save, so anything that resumes next finds the new
        // action in storage.
        fragment.getActivity().finish();
    }

}
