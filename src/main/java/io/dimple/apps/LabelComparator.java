/*
 * Orders ApplicationInfo objects by their lowercased labels from the fragment's PackageManager.
 * For example, "Zoom" and "alarm" compare as "zoom" and "alarm", so "alarm" sorts first, while a
 * case-sensitive compare would put "Zoom" first.
 */
package io.dimple.apps;

import android.content.pm.ApplicationInfo;

import java.util.Comparator;

class LabelComparator implements Comparator {


    final AppLoadTask task;

    LabelComparator(final AppLoadTask appsTask) {
        super();
        task = appsTask;
    }

    public int compareByLabel(final ApplicationInfo a1, final ApplicationInfo a2) {
        String s1 = a1.loadLabel(task.fragment.packageManager).toString().toLowerCase();
        String s2 = a2.loadLabel(task.fragment.packageManager).toString().toLowerCase();
        return s1.compareTo(s2);
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareByLabel((ApplicationInfo) o1, (ApplicationInfo) o2);
    }

}
