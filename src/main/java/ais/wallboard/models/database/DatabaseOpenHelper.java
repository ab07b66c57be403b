/*
 * Opens the app's SQLite database at version 1 and, when the file is first created, builds the
 * media and category tables from each table class's CREATE_STATEMENT.
 */
package ais.wallboard.models.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *
 * DatabaseOpenHelper class that create app database with version and onCreate
 */

public class DatabaseOpenHelper extends SQLiteOpenHelper
{
	private final static String WALLBOARD_DB_NAME = "wallbaord.db";
	private final static int WALLBOARD_DB_VERSION = 1;

	public DatabaseOpenHelper(Context context) {
		super(context, WALLBOARD_DB_NAME, null, WALLBOARD_DB_VERSION);
	}

	/**
	 * This runs only when the database file does not yet exist, so it executes both create
	 * statements once per install.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MediaTable.CREATE_STATEMENT);
		db.execSQL(CategoryTable.CREATE_STATEMENT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
