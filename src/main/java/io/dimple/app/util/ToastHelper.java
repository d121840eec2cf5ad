/*
 * Builds a toast with a custom layout, either from a string resource, which is resolved and passed
 * on, or from a plain string. If inflating or filling the layout throws, the exception is logged
 * and a standard text toast is returned instead. The caller must still show the returned Toast.
 */
package io.dimple.app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.dimple.app.R;

public class	ToastHelper {

	public static Toast		makeToast(Context ctx, int message, int duration) {
		return makeToast(ctx, ctx.getString(message), duration);
	}

	public static Toast		makeToast(Context ctx, String message, int duration) {
		// The application context is used for both the inflater and the toast.
		Context			rootContext = ctx.getApplicationContext();

		try {
			LayoutInflater inflater = LayoutInflater.from(rootContext);
			View layout = inflater.inflate(R.layout.misc_toast,
					null);

			View	toastLayoutRoot = layout.findViewById(R.id.toast_layout_root);
			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText(message);

			Toast	toast = new Toast(rootContext);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.setDuration(duration);
			// Only the root view found inside the inflated layout becomes the toast's view.
			toast.setView(toastLayoutRoot);
			return toast;
		} catch (Exception e) {
			DimpleLog.log(e);
			return Toast.makeText(rootContext, message, duration);
		}

	}

}
