/*
 * Reports whether the app may change system settings; the runtime grant is checked only on Android
 * 6.0 and later.
 */
package io.dimple.app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class	WriteSettingsChecker {

	/**
	 * From Android 6.0 the user must allow writing system settings; before that the manifest
	 * permission is enough.
	 */
	public static boolean		canWriteSettings(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return Settings.System.canWrite(context);
		}
		return true;
	}
}
