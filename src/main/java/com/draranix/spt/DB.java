/*
 * Keeps the app's content in a SQLite database of categories and their text items. On first
 * creation it builds both tables and then runs every statement in the data string array resource
 * to fill them. The two queries return cursors to the activities, which must close them.
 */
package com.draranix.spt;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper {
    private static final String NAME = "ict";
    private static final int VERSION = 1;

    private static final String GET_CATEGORIES = "SELECT _id, name FROM category ORDER BY _id ASC;";
    private static final String CREATE_CATEGORY =
            "CREATE TABLE category (_id  INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);";
    private static final String CREATE_ITEM =
            "CREATE TABLE item (_id  INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, category INTEGER);";

    private static final String GET_ITEMS =
            "SELECT content FROM item WHERE category = ? ORDER BY RANDOM();";


    private final Context context;

    public DB(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CATEGORY);
        db.execSQL(CREATE_ITEM);

        // Each array entry is run as one whole SQL statement. Items are later found by matching
        // item.category against category._id, so the inserted values must agree.
        for (String query : context.getResources().getStringArray(R.array.data)) {
            db.execSQL(query);
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getCategories(){
        return getReadableDatabase().rawQuery(GET_CATEGORIES, new String[]{});
    }

    public Cursor getItems(String category){
        return getReadableDatabase().rawQuery(GET_ITEMS, new String[]{category});
    }
}
