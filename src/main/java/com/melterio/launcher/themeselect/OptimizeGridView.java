/*
 * GridView that, after every measure, pads its adapter with filler items until the item count is a
 * multiple of the column count, so the last row is always full. The adapter must implement
 * ItemListProvider; otherwise measuring is left as GridView does it.
 */
package com.melterio.launcher.themeselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.melterio.launcher.R$bool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OptimizeGridView extends GridView {
    public OptimizeGridView(Context context) {
        super(context);
    }

    public OptimizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptimizeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mNumColumns = -1;

        // A resource flag picks between the public getNumColumns and reading the private GridView
        // field by reflection; if reflection fails the value stays -1.
        if (getResources().getBoolean(R$bool.api11)) {
            mNumColumns = getNumColumns();
        } else {
            try {
                Field field = GridView.class.getDeclaredField("mNumColumns");
                field.setAccessible(true);
                mNumColumns = field.getInt(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Column count could not be determined
        if (mNumColumns == -1)
            return;

        Adapter adapter = getAdapter();
        if (!(adapter instanceof ItemListProvider))
            return;

        // Remainder of items in the last row; for example 7 items in 3 columns leave 1, so 2
        // placeholders are added for 9 items.
        int count = adapter.getCount() % mNumColumns;
        // A full last row ends the work, which also stops the relayout triggered by
        // notifyDataSetChanged from padding again.
        if (count == 0)
            return;

        // Pad the items with placeholders so the last row is full
        int diff = mNumColumns - count;
        ItemListProvider provider = ((ItemListProvider) adapter);
        // Builds a new list instead of appending to the adapter's own one, then hands it over
        // through setItems.
        List<Object> newAdapterItems = new ArrayList<Object>();
        newAdapterItems.addAll(provider.getItems());

        for (int i = 0; i < diff; i++) {
            newAdapterItems.add(provider.getPlaceholderItem());
        }

        provider.setItems(newAdapterItems);
        // Only a BaseAdapter can be told to refresh here; other providers get the new list without
        // a change notification.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }
}
