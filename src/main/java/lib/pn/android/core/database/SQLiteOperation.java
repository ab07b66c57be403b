package lib.pn.android.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Basic operations on one open database. Closing the operation closes the database.
 */
public class SQLiteOperation {

    private SQLiteDatabase mDatabase;

    public SQLiteOperation(SQLiteDatabase database) {
        mDatabase = database;
    }

    /** Returns the new row id, or -1 when the row could not be inserted (e.g. a repeated key). */
    public long insert(String table, ContentValues values) {
        return mDatabase.insert(table, null, values);
    }

    /** Null columns select all; a null where clause selects every row. */
    public Cursor select(String table, String[] columns, String whereClause, String[] whereArgs) {
        return select(table, columns, whereClause, whereArgs, null);
    }

    public Cursor select(String table, String[] columns, String whereClause, String[] whereArgs, String orderBy) {
        return mDatabase.query(table, columns, whereClause, whereArgs, null, null, orderBy);
    }

    /** Returns the number of rows updated. */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    /** Returns the number of rows deleted; a null where clause deletes every row. */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    public void close() {
        mDatabase.close();
    }
}
