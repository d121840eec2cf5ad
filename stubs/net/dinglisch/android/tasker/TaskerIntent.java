package net.dinglisch.android.tasker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for Tasker's client class. Tasker is another app; this asks the device whether it is
 * there and may be used, and builds the intents that ask it to run a task or open its screens.
 */
public class TaskerIntent extends Intent {

	public enum Status { NotInstalled, NoPermission, NotEnabled, AccessBlocked, NoReceiver, OK }

	static final String TASKER_PACKAGE = "net.dinglisch.android.taskerm";
	static final String PERMISSION_RUN_TASKS = "net.dinglisch.android.tasker.PERMISSION_RUN_TASKS";
	static final String ACTION_TASK = "net.dinglisch.android.tasker.ACTION_TASK";
	static final String ACTION_OPEN_PREFS = "net.dinglisch.android.tasker.ACTION_OPEN_PREFS";
	static final String EXTRA_TASK_NAME = "task_name";

	/** The broadcast that asks Tasker to run the named task. */
	public TaskerIntent(String taskName) {
		super(ACTION_TASK);
		putExtra(EXTRA_TASK_NAME, taskName);
	}

	/**
	 * Only checks that Tasker is installed and that this app holds the run-tasks permission, so it
	 * never returns NotEnabled, AccessBlocked or NoReceiver, which Tasker's own client class also
	 * checks for.
	 */
	public static Status testStatus(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(TASKER_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return Status.NotInstalled;
		}
		if (pm.checkPermission(PERMISSION_RUN_TASKS, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			return Status.NoPermission;
		}
		return Status.OK;
	}

	/** Opens Tasker's page in the market app, or on the web when marketFlag is false. */
	public static Intent getTaskerInstallIntent(boolean marketFlag) {
		Uri uri = Uri.parse(marketFlag
				? "market://details?id=" + TASKER_PACKAGE
				: "https://play.google.com/store/apps/details?id=" + TASKER_PACKAGE);
		return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** Opens Tasker's settings, where external access is allowed. */
	public static Intent getExternalAccessPrefsIntent() {
		return new Intent(ACTION_OPEN_PREFS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
