/*
 * Exposes two SQLite tables, launcher items and pages, through content URIs: a bare table path
 * addresses all rows, and a trailing numeric id addresses one row. Each operation maps the URI
 * through uriMatcher, runs against the database owned by DatabaseHelper, and posts a change
 * notification so that cursors returned by query, which register on their URI, can refresh. Item
 * rows get their _id from DatabaseHelper.nextItemId rather than from SQLite. updateItems,
 * updatePages and dumpPages are called directly rather than through the resolver, and the two
 * update methods post no notifications.
 */
package com.melterio.launcher.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.welrovan.workspace.LauncherLog;
import com.melterio.launcher.launcher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Content Provider
 */
public class LauncherProvider extends ContentProvider{

    public static final Uri pageInfosUri = Uri.parse("content://com.melterio.launcher.iphoneos7.provider/table_pageinfos");
    public static final Uri itemInfosUri = Uri.parse("content://com.melterio.launcher.iphoneos7.provider/table_iteminfos");

    /**
     * Match codes are 1 and 2 for the item table and its rows, and 3 and 4 (DIR + 2, ITEM + 2) for
     * the page table and its rows; unknown URIs give NO_MATCH.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int DIR = 1;
    private static final int ITEM = 2;


    static {
        uriMatcher.addURI("com.melterio.launcher.iphoneos7.provider", "table_iteminfos", DIR);
        // The # wildcard only matches digits, so the ITEM codes guarantee a numeric last segment,
        // which the later string concatenation and Long.parseLong rely on.
        uriMatcher.addURI("com.melterio.launcher.iphoneos7.provider", "table_iteminfos/#", ITEM);

        uriMatcher.addURI("com.melterio.launcher.iphoneos7.provider", "table_pageinfos", DIR + 2);
        uriMatcher.addURI("com.melterio.launcher.iphoneos7.provider", "table_pageinfos/#", ITEM + 2);
    }

    private DatabaseHelper dbHelper;


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int deletedCount = 0;
        switch (uriMatcher.match(uri)) {
            case DIR:
                deletedCount = db.delete("table_iteminfos", selection, selectionArgs);
                break;
            case ITEM:
                // Segment 1 is the id: ".../table_iteminfos/12" with selection "area=?" deletes
                // with "_id=12 AND (area=?)".
                String itemId = uri.getPathSegments().get(1);
                deletedCount = db.delete("table_iteminfos", "_id=" + itemId  + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;
            case DIR + 2:
                deletedCount = db.delete("table_pageinfos", selection, selectionArgs);
                break;
            case ITEM + 2:
                String pageId = uri.getPathSegments().get(1);
                deletedCount = db.delete("table_pageinfos", "_id=" + pageId  + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
                break;

            default:
                break;
        }
        // Notifies even when nothing was deleted or the URI matched no table, in which case the
        // count stays 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return deletedCount;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        // Dir types describe whole-table URIs and item types describe single rows; an unmatched
        // URI returns null.
        switch (uriMatcher.match(uri)) {
            case DIR:
                type = "vnd.android.cursor.dir/vnd.smartisanos.iteminfos";
                break;
            case ITEM:
                type = "vnd.android.cursor.item/vnd.smartisanos.iteminfos";
                break;
            case DIR + 2:
                type = "vnd.android.cursor.dir/vnd.smartisanos.pageinfos";
                break;
            case ITEM + 2:
                type = "vnd.android.cursor.item/vnd.smartisanos.pageinfos";
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Only whole-table URIs accept inserts. A row URI reaches the IllegalArgumentException
            // below, which propagates to the caller.
            if (uriMatcher.match(uri) == DIR) {

                // Any _id the caller put in values is overwritten with the next id from
                // DatabaseHelper, so inserted item ids keep counting up from the table maximum
                // found at startup.
                long id = dbHelper.nextItemId();
                values.put("_id", id);

                long rowId = db.insert("table_iteminfos", "", values);
                // The SQLException thrown here is not a SQLiteException, so it escapes the catch
                // below instead of producing a null result.
                if (rowId == -1) throw new SQLException();
                insertUri = ContentUris.withAppendedId(itemInfosUri, rowId);
                getContext().getContentResolver().notifyChange(insertUri, null);
            } else if (uriMatcher.match(uri) == DIR + 2){
                // Page rows take their _id from SQLite, unlike item rows.
                long rowId = db.insert("table_pageinfos", "", values);
                if (rowId == -1) throw new SQLException();
                insertUri = ContentUris.withAppendedId(pageInfosUri, rowId);
                getContext().getContentResolver().notifyChange(insertUri, null);
            } else {
                throw new IllegalArgumentException();
            }
        } catch (SQLiteException e) {
            // Only a SQLiteException from the database calls is turned into a null return.
            insertUri = null;
        }
        return insertUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int numValues = 0;
        String table = null;
        // One transaction covers the whole array, so the rows become visible together or not at
        // all.
        db.beginTransaction();
        try {
            if (uriMatcher.match(uri) == DIR) {
                table = "table_iteminfos";
            }
            if (uriMatcher.match(uri) == DIR + 2) {
                table = "table_pageinfos";
            }
            numValues = values.length;
            for (int i = 0; i < numValues; i++) {
                // Null entries are skipped without inserting anything.
                if (values[i] == null) continue;
                if ("table_iteminfos".equals(table)) {
                    long id = dbHelper.nextItemId();
                    values[i].put("_id", id);
                }
                // Passing null as nullColumnHack means an empty ContentValues makes this insert
                // fail.
                long res = db.insert(table, null, values[i]);
                if (res >= 0) {
                    // Writes the stored row id back into the caller's array entry, so after the
                    // call each inserted entry carries its _id.
                    values[i].put("_id", res);
                } else {
                    // Returning here skips setTransactionSuccessful, so endTransaction rolls back
                    // every row inserted so far and no notification is sent. Item ids already
                    // taken from nextItemId are not given back.
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        notifyIfRequested(uri);
        return values.length;
    }

    /**
     * Notify the specified {@link Uri} unless its "notify" query parameter
     * is set to something other than "true".
     * 
     * @param uri
     *            uri
     */
    private void notifyIfRequested(Uri uri) {

        // For example, ".../table_iteminfos?notify=false" suppresses the notification, while no
        // parameter or notify=true sends it.
        final String notify = uri.getQueryParameter("notify");

        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public boolean onCreate() {
        // DatabaseHelper opens the database in its constructor, so schema creation or upgrade and
        // the max-id read happen when the provider starts. The cast below requires getContext() to
        // be a LauncherApplication, and that object receives this provider.
        this.dbHelper = new DatabaseHelper(getContext());
        ((LauncherApplication)getContext()).setProvider(this);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // For row URIs, appendWhere adds a clause such as "_id='12'", which SQLiteQueryBuilder
            // ANDs with the caller's selection.
            if (uriMatcher.match(uri) == DIR || uriMatcher.match(uri) == ITEM) {
                qb.setTables("table_iteminfos");
                if (uriMatcher.match(uri) == ITEM) {
                    qb.appendWhere("_id='" + uri.getLastPathSegment() + "'");
                }

                cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                if (cursor != null) {
                    // Registering the cursor on the request URI lets the notifyChange calls in
                    // insert, update and delete reach its observers.
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
            } else if (uriMatcher.match(uri) == DIR + 2 || uriMatcher.match(uri) == ITEM + 2) {
                qb.setTables("table_pageinfos");
                if (uriMatcher.match(uri) == ITEM + 2) {
                    qb.appendWhere("_id='" + uri.getLastPathSegment() + "'");
                }

                cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                if (cursor != null) {
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
            } else{
                // This IllegalArgumentException is caught by the generic catch below, so an
                // unknown URI yields a null cursor rather than an error.
                throw new IllegalArgumentException();
            }
        } catch (SQLiteException e) {
            cursor = null;
        } catch (Exception e) {
            cursor = null;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rows = 0;
        try {
            // Row URIs update by id alone and ignore selection and selectionArgs.
            if (uriMatcher.match(uri) == ITEM) {
                long itemId = Long.parseLong(uri.getLastPathSegment());
                rows = db.update("table_iteminfos", values, "_id='" + itemId + "'", null);
                getContext().getContentResolver().notifyChange(uri, null);
            } else if (uriMatcher.match(uri) == DIR) {
                rows = db.update("table_iteminfos", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
            } else if (uriMatcher.match(uri) == ITEM + 2) {
                long pageId = Long.parseLong(uri.getLastPathSegment());
                rows = db.update("table_pageinfos", values, "_id='" + pageId + "'", null);
                getContext().getContentResolver().notifyChange(uri, null);
            } else if (uriMatcher.match(uri) == DIR + 2) {
                rows = db.update("table_pageinfos", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
            } else {
                // Unlike query, update lets this exception reach the caller; only a
                // SQLiteException becomes 0 rows, and then no notification is sent.
                throw new IllegalArgumentException();
            }
        } catch (SQLiteException e) {
            rows = 0;
        }
        return rows;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Opens an outer transaction so that the insert, update and delete calls made by
        // super.applyBatch commit together. If any operation throws, the transaction is left
        // unmarked and endTransaction rolls all of them back.
        db.beginTransaction();
        try {
            ContentProviderResult[] result = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public boolean updateItems(List<ContentValues> values) {
        // Writes each ContentValues by its own _id in one transaction; an entry without _id builds
        // "_id='null'" and matches no row. Any exception rolls back all entries and returns false.
        // The changes bypass the resolver, so no observer is notified.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                db.update("table_iteminfos", value, "_id='"
                        + value.getAsInteger("_id") + "'", null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public boolean updatePages(List<ContentValues> values) {
        // Same pattern as updateItems, applied to table_pageinfos.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                db.update("table_pageinfos", value, "_id='"
                        + value.getAsInteger("_id") + "'", null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public void dumpPages() {
        LauncherLog.debug("Begin ==========================================================================");
        // Reads through the resolver, so this goes back into query on this provider, ordered by
        // pageIndex.
        Cursor pclr = getContext().getContentResolver().query(pageInfosUri, null, null, null, "pageIndex ASC");
        if (pclr != null) {
            try {
                if (pclr.moveToFirst()) {
                    final int idIndex = pclr.getColumnIndex("_id");
                    final int indexIndex = pclr.getColumnIndex("pageIndex");
                    final int titleIndex = pclr.getColumnIndex("pageTitle");
                    do {
                        final int id = pclr.getInt(idIndex);
                        final int pageIndex = pclr.getInt(indexIndex);
                        final String name = pclr.getString(titleIndex);

                        StringBuilder msg = new StringBuilder();
                        msg.append("DEBUG : page ");
                        msg.append("index[").append(pageIndex).append("], ");
                        msg.append("id [").append(id).append("], ");
                        msg.append("status [").append(0).append("], ");
                        msg.append("name [").append(name).append("]");
                        LauncherLog.debug(msg.toString());
                    } while (pclr.moveToNext());
                }
            } catch (Exception e) {
                // stop dumping on a read error
            } finally {
                if (pclr != null) {
                    pclr.close();
                }
            }
        }
        // The end marker is logged even when the cursor was null or a read failed.
        LauncherLog.debug("End   ==========================================================================");

    }

}
