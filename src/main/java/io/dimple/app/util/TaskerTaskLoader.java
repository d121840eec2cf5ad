/*
 * Queries a content provider's task list and turns each row into a TaskerTask, logging its full
 * name.
 */
package io.dimple.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public class	TaskerTaskLoader {

	public static ArrayList<TaskerTask>		readTasks(Context ctx) {
		ArrayList<TaskerTask>		results = new ArrayList<>();

		Cursor		c = ctx.getContentResolver().query(Uri.parse("content://net.dinglisch.android.tasker/tasks"), null, null, null, null);
		// A null cursor skips the loop, and an empty list is returned.
		if (c != null) {
			int		index_name = c.getColumnIndex("name");
			int		index_projectName = c.getColumnIndex("project_name");
			while(c.moveToNext()) {
				results.add(new TaskerTask(c.getString(index_name), c.getString(index_projectName)));
				DimpleLog.log(c.getString(index_projectName)  + "/" +c.getString(index_name));
			}
			c.close();
		}

		return results;
	}

}
