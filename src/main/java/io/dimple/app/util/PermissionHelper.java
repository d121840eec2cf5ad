package io.dimple.app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionHelper {

	/**
	 * Returns true only when every permission is already granted; otherwise requests them all with
	 * code 312 and returns false. No permissions returns true.
	 */
	static public boolean requestPermissions(Activity activity, String ... permissions) {

		boolean allGranted = true;

		// Attempt to explicitly request permission, if we need it and have not yet been granted
		for (String permission : permissions) {
			allGranted &= ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
		}
		if (!allGranted) {
			ActivityCompat.requestPermissions(activity, permissions, 312);
		}

		return allGranted;
	}

}
