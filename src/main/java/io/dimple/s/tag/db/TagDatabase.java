/*
 * Opens a local SQLite database that has one tags table with id, uuid and data columns; clearTags
 * deletes its rows.
 */
package io.dimple.s.tag.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TagDatabase extends SQLiteOpenHelper {

	public TagDatabase(Context context) {
		super(context, "localTagStorage", null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String SQL_CREATE = "CREATE TABLE tags(" +
				"id INTEGER PRIMARY KEY," +
				"uuid TEXT," +
				"data BLOB)";
		db.execSQL(SQL_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any version change discards all stored tags before the table is recreated.
		db.execSQL("DROP TABLE IF EXISTS tags");
		onCreate(db);
	}

	public void		clearTags() {
		SQLiteDatabase db = getReadableDatabase();
		// The 1==1 clause matches every row.
		db.delete("tags", "1==1", new String[0]);
		db.close();
	}

}
