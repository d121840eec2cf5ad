package io.dimple.apps;

import android.content.pm.ResolveInfo;

/**
 * Pairs a ResolveInfo with its long-press flag for one row.
 */
public class ResolveHolder {

    public ResolveInfo info;
    public boolean longPress;

    public ResolveHolder(final ResolveInfo appInfo, final boolean isLongPress) {
        info = appInfo;
        longPress = isLongPress;
    }

}
