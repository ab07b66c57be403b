/*
 * Stores categories as id/name text rows. Each public method opens its own SQLiteOperation, runs
 * one insert, select or delete, and closes it before returning, so nothing stays open between
 * calls. CREATE_STATEMENT holds the schema, with the id as primary key.
 */
package ais.wallboard.models.database;

import ais.wallboard.models.data.Category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import lib.pn.android.core.database.SQLiteOperation;

public class CategoryTable extends BaseTable {

    //region Var

    public final static String _ID = "_id";

    public final static String NAME = "name";

    /**
     * The table name written here must match TABLE_NAME; if only one changed, queries would target
     * a table the schema never creates.
     */
    public final static String CREATE_STATEMENT =

            "CREATE TABLE " + "category" + " (" +
                    _ID + " text primary key," +
                    NAME + " text" +
                    ");";

    private final static String TABLE_NAME = "category";

    //endregion

    public CategoryTable(Context context) {
        super(context);
    }

    //region Create
    public void insertCategory(String id, String name) {
        SQLiteOperation operation = openDatabase();

        ContentValues cv = new ContentValues();
        cv.put(_ID, id);
        cv.put(NAME, name);

        operation.insert(TABLE_NAME, cv);

        operation.close();
    }
    //endregion

    //region Read

    public ArrayList<Category> getCategoryList() {
        // When the cursor yields no rows, an empty list is returned, never null.
        ArrayList<Category> categories = new ArrayList<>();

        SQLiteOperation operation = openDatabase();

        Cursor cursor = operation.select(TABLE_NAME, null, null, null);
        while (cursor.moveToNext()) {
            // Columns are found by name, so the loop does not depend on the column order of the
            // table.
            String id = cursor.getString(cursor.getColumnIndex(_ID));
            String name = cursor.getString(cursor.getColumnIndex(NAME));

            Category category = new Category(id, name);

            categories.add(category);
        }

        cursor.close();
        operation.close();

        return categories;

    }
    //endregion

    //region Delete
    public void deleteAllCategory() {
        SQLiteOperation operation = openDatabase();

        operation.delete(TABLE_NAME, null, null);

        operation.close();
    }
    //endregion

}
