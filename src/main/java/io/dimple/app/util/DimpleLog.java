package io.dimple.app.util;

import android.util.Log;

/**
 * A simple logging helper.
 */
public class	DimpleLog {

	public static boolean debugEnabled = false;

	/**
	 * Logging function that checks the class and calling chain to fill in tag info and log messages.
	 *
	 * If the first string in the message is the same literal string as the class name, it will be dropped from the output.
	 *
	 * @param msg	A list of data to emit as a log; null values will be replaced with "{NULL}"
	 */
	public static void log(Object... msg) {
		if (debugEnabled) {
			// Frame 3 is taken as the caller of log; adding a wrapper method in between shifts it
			// to the wrong frame.
			StackTraceElement callFrame = Thread.currentThread().getStackTrace()[3];
			String lineSuffix = String.format(" (%d):  ", callFrame.getLineNumber());

			// For "io.dimple.app.Foo" this gives "Foo".
			String className = lastSegment(callFrame.getClassName());

			String line = className + lineSuffix;

			// At least one argument is required, since msg[0] is read unconditionally.
			if (msg[0] instanceof String && msg[0].equals(className)) {
				Object[] t = new Object[msg.length - 1];
				System.arraycopy(msg, 1, t, 0, msg.length - 1);
				msg = t;
			}

			for (Object aMsg : msg) {
				if (aMsg == null) {
					aMsg = "{NULL}";
				}
				line += aMsg.toString() + ", ";
			}
			// Strips the trailing ", ", e.g. "Foo (12):  a, b".
			Log.d("NfcButtons", (String) line.subSequence(0, line.length() - 2));
		}
	}

	private static String lastSegment(String arg) {
		String[] segs = arg.split("\\.");
		return segs[segs.length -1];
	}
}
