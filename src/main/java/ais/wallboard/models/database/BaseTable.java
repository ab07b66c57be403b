/*
 * Base for table classes: each instance owns one DatabaseOpenHelper, and every openDatabase call
 * wraps its writable database in a new SQLiteOperation.
 */
package ais.wallboard.models.database;

import android.content.Context;

import lib.pn.android.core.database.SQLiteOperation;

public class BaseTable {

    //region Var

    private DatabaseOpenHelper mOpenHelper;

    //endregion

    public BaseTable(Context context) {
        mOpenHelper = new DatabaseOpenHelper(context);
    }

    public SQLiteOperation openDatabase() {
        return new SQLiteOperation(mOpenHelper.getWritableDatabase());
    }
}
