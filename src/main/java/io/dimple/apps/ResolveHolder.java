package io.dimple.apps;

import android.content.pm.ResolveInfo;

/**
 * Pairs a ResolveInfo with a selection flag for one row.
 */
public class ResolveHolder {

    public ResolveInfo info;
    public boolean selected;

    public ResolveHolder(final ResolveInfo appInfo, final boolean isSelected) {
        info = appInfo;
        selected = isSelected;
    }

}
