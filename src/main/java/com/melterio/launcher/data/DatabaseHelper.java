/*
 * Creates and versions the SQLite file behind the launcher's item and page tables, and hands out
 * item ids. The constructor opens the database at once, which runs onCreate or onUpgrade, then
 * reads the largest existing item _id. nextItemId counts up from that cached value, so item ids
 * come from this object rather than from SQLite's own row allocation.
 */
package com.melterio.launcher.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database helper
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "xui-launcher.db";
    private static final int DATABASE_VERSION = 5;

    private long maxItemId = -1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        if (maxItemId == -1) {
            // Opening a writable database here forces table creation or upgrade first, so the MAX
            // query below finds table_iteminfos in place.
            maxItemId = queryMaxItemId(getWritableDatabase());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "table_iteminfos" + " ("
                    + "_id INTEGER PRIMARY KEY, "
                    + "intent TEXT, " 
                    + "itemType INTEGER, " 
                    + "area INTEGER, " 
                    + "pageIndex INTEGER, " 
                    + "cellIndex INTEGER, " 
                    + "title TEXT, " 
                    + "icon BLOB, "
                    + "iconori BLOB, "
                    + "lastActivateTime TEXT, " 
                    + "messagesNumber INTEGER, " 
                    + "newlyInstalled INTEGER DEFAULT 0, " 
                    + "packageName TEXT, " 
                    + "componentName TEXT, " 
                    + "data1 TEXT, " 
                    + "data2 TEXT, " 
                    + "data3 TEXT" 
                    + ");"
        );

        db.execSQL("CREATE TABLE " + "table_pageinfos" + " ("
                    + "_id INTEGER PRIMARY KEY, " 
                    + "pageIndex INTEGER, " 
                    + "status INTEGER, "
                    + "containment INTEGER, "
                    + "pageTitle TEXT, "
                    + "data1 TEXT, " 
                    + "data2 TEXT, " 
                    + "data3 TEXT" 
                    + ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases older than version 4 renumber area 0 to -100 and area 1 to -101, then are
        // treated as version 4.
        if (oldVersion < 4) {
            db.execSQL("UPDATE table_iteminfos set area=-100 where area=0");
            db.execSQL("UPDATE table_iteminfos set area=-101 where area=1");
            oldVersion = 4;
        }
        // With DATABASE_VERSION at 5, any version still not 5 here, including one just raised to
        // 4, loses both tables and gets fresh empty ones from onCreate.
        if (oldVersion != DATABASE_VERSION) {
            Log.w("data.DBHelper", "Destroying all old data.");
            db.execSQL("DROP TABLE IF EXISTS " + "table_iteminfos");
            db.execSQL("DROP TABLE IF EXISTS " + "table_pageinfos");
            onCreate(db);
        }
    }

    private long queryMaxItemId(SQLiteDatabase db) {
        long id = -1;

        Cursor c = db.rawQuery("SELECT MAX(" + "_id" + ") FROM "
                + "table_iteminfos", null);

        if (c != null && c.moveToNext()) {
            id = c.getLong(0);
        }

        if (c != null) {
            c.close();
        }

        // -1 survives only when the cursor is null or returns no row, and the constructor then
        // fails with this exception.
        if (id == -1) {
            throw new RuntimeException("Error: could not query max item id");
        }

        return id;
    }

    public long nextItemId() {
        if (maxItemId < 0) {
            throw new RuntimeException("Error: max item id was not initialized");
        }
        // Pre-increment: with a largest stored _id of 7, the first call returns 8 and the next 9.
        // An id is not handed out twice by this instance, even when the insert that took it fails.
        maxItemId += 1;
        return maxItemId;
    }

}
