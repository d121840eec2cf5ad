/*
 * Vibrates for 100 ms unless the vibrate entry in the default shared preferences is false; a
 * missing entry counts as true.
 */
package io.dimple.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

public class	VibrationHelper {

	public static void			vibrate(Context ctx) {

		SharedPreferences	prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		boolean vibrate = prefs.getBoolean("vibrate", true);

		if (vibrate)	{
			Vibrator vibrator = (android.os.Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
		}
	}
}
