/*
 * Reads icon entries for one launcher screen from a content provider and turns each row into an
 * IconEntry. The constructor creates a CommandDispatcher and keeps the ContentResolver.
 * loadScreenEntries acquires a provider client and runs two queries: first the requested screen,
 * then the rows whose screen_index is -1. It fills entries with grid cell, icon bytes, title,
 * badge count and side, and returns both groups in one array. One running counter gives every
 * entry from both queries a distinct sortOrder, and getEntryCount reports how many entries came
 * from the requested screen in the last load.
 */
package com.welrovan.workspace;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.melterio.launcher.launcher.CommandDispatcher;

import junit.framework.Assert;

public class EntryLoader
{
    /**
     * Both queries in loadScreenEntries use this URI, and the provider client is acquired for it.
     */
    static final Uri ENTRIES_URI = Uri.parse("content://com.smartisanos.launcher.provider/entries");
    CommandDispatcher commandDispatcher;
    /**
     * Number of rows the last successful load read for the requested screen, not counting the
     * screen -1 rows; it stays 0 until a load reaches that point.
     */
    private int entryCount = 0;
    Context context;
    boolean initialized = false;
    ContentResolver resolver;

    public EntryLoader(Context context)
    {
        // Fails at once with an AssertionFailedError on a null context, because initDependencies
        // dereferences it straight away.
        Assert.assertNotNull(context);
        this.context = context;
        initDependencies();
    }

    private void initDependencies()
    {
        this.commandDispatcher = new CommandDispatcher(this.context);
        this.resolver = this.context.getContentResolver();
    }

    /**
     * Copies columns by fixed index, so it depends on the provider's column order: column 0 into
     * sortOrder, column 3 into position, and columns 1 and 2 as icon package and name only when
     * that position is 0. The caller later overwrites sortOrder with its own counter.
     */
    private void readEntryFields(IconEntry entry, Cursor cursor)
    {
        entry.sortOrder = cursor.getInt(0);
        entry.setPosition(cursor.getInt(3));
        if (entry.getPosition() == 0)
        {
            entry.setIconPackage(cursor.getString(1));
            entry.setIconName(cursor.getString(2));
        }
    }

    public int getEntryCount()
    {
        return this.entryCount;
    }

    /**
     * Returns the requested screen's entries first, in icon_index order, followed by the screen -1
     * entries; returns null when a query throws RemoteException. The provider client and the open
     * cursor are released in finally whatever the outcome.
     */
    public IconEntry[] loadScreenEntries(int screenIndex)
    {
        Cursor cursor = null;
        ContentProviderClient client = this.resolver.acquireContentProviderClient(ENTRIES_URI);
        Assert.assertNotNull(client);
        long order = 0L;
        IconEntry[] entries = null;
        try
        {
            // entries of the requested screen, laid out in rows of three
            cursor = client.query(ENTRIES_URI, null, "screen_index=?", new String[] { "" + screenIndex }, "icon_index ASC");
            // The array is sized from the row count and each entry is stored at its cursor
            // position, so element n of the result is row n of the cursor.
            IconEntry[] screenEntries = new IconEntry[cursor.getCount()];
            while (cursor.moveToNext())
            {
                int position = cursor.getPosition();
                IconEntry entry = new IconEntry(this);
                screenEntries[position] = entry;
                int iconIndexColumn = cursor.getColumnIndex("icon_index");
                readEntryFields(entry, cursor);
                // icon_index is a row-major cell number in a three-column grid: index 7 gives
                // gridX 7 % 3 = 1 and gridY 7 / 3 = 2.
                entry.gridX = (cursor.getInt(iconIndexColumn) % 3);
                entry.gridY = (cursor.getInt(iconIndexColumn) / 3);
                entry.icon = cursor.getBlob(cursor.getColumnIndex("icon"));
                entry.title = cursor.getString(cursor.getColumnIndex("title"));
                entry.messageCount = cursor.getInt(cursor.getColumnIndex("message_count"));
                int side = cursor.getInt(cursor.getColumnIndex("position"));
                // A position value of 1 maps to side 0 and -1 maps to side 1; any other value
                // leaves the side 0 set by the constructor.
                if (side == 1)
                    entry.side = 0;
                else if (side == -1)
                    entry.side = 1;
                // order keeps counting in the second loop, so screen -1 entries sort after all of
                // this screen's entries: with 4 screen rows, the first extra row gets sortOrder 4.
                long nextOrder = order + 1L;
                entry.sortOrder = order;
                order = nextOrder;
            }
            this.entryCount = screenEntries.length;
            // The first cursor is closed here before the variable is reassigned, because finally
            // only closes whichever cursor is assigned last.
            cursor.close();
            // entries stored under screen index -1
            cursor = client.query(ENTRIES_URI, null, "screen_index=?", new String[] { "-1" }, "icon_index ASC");
            IconEntry[] extraEntries = new IconEntry[cursor.getCount()];
            while (cursor.moveToNext())
            {
                int position = cursor.getPosition();
                IconEntry entry = new IconEntry(this);
                extraEntries[position] = entry;
                int iconIndexColumn = cursor.getColumnIndex("icon_index");
                readEntryFields(entry, cursor);
                // Rows under screen -1 keep their raw icon_index as gridX, leave gridY at 0 and
                // are always put on side 1.
                entry.gridX = cursor.getInt(iconIndexColumn);
                entry.icon = cursor.getBlob(cursor.getColumnIndex("icon"));
                entry.title = cursor.getString(cursor.getColumnIndex("title"));
                entry.messageCount = cursor.getInt(cursor.getColumnIndex("message_count"));
                cursor.getInt(cursor.getColumnIndex("position"));
                entry.side = 1;
                entry.sortOrder = order;
                order += 1L;
            }
            extraEntries.clone();
            entries = new IconEntry[screenEntries.length + extraEntries.length];
            if (extraEntries != null)
            {
                System.arraycopy(screenEntries, 0, entries, 0, screenEntries.length);
                System.arraycopy(extraEntries, 0, entries, screenEntries.length, extraEntries.length);
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
            client.release();
        }
        return entries;
    }
}
