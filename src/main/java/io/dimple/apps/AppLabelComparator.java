/*
 * Orders ResolveHolder entries by their activity labels, loaded through the fragment's
 * PackageManager on every comparison. String.compareTo makes the order case-sensitive, with
 * uppercase letters before lowercase.
 */
package io.dimple.apps;

import java.util.Comparator;

class AppLabelComparator implements Comparator {
    final LoadAppsTask task;

    AppLabelComparator(LoadAppsTask task) {
        this.task = task;
    }

    public int compareLabels(ResolveHolder a, ResolveHolder b) {
        return a.info.activityInfo.loadLabel(this.task.fragment.packageManager).toString().compareTo(b.info.activityInfo.loadLabel(this.task.fragment.packageManager).toString());
    }

    @Override
    public int compare(Object a, Object b) {
        return compareLabels((ResolveHolder) a, (ResolveHolder) b);
    }
}
