/*
 * Builds the list behind the theme picker grid and turns each entry into a labelled icon cell.
 * loadApps asks the package manager for every MAIN activity, keeps only entries whose package
 * matches one of the two theme prefixes, and moves the launcher's own entry to the front. getView
 * fills a reused cell through a ViewHolder, blanks filler cells that are the shared placeholder,
 * and caches each icon bitmap by position. Through ItemListProvider, OptimizeGridView can read and
 * replace the item list and append placeholders so the last row is full.
 */
package com.melterio.launcher.themeselect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterio.launcher.R$id;
import com.melterio.launcher.R$layout;
import com.melterio.launcher.R$string;
import com.melterio.launcher.theme.ThemeManager;
import com.melterio.util.DrawableTextures;

import java.util.HashMap;
import java.util.List;

public class AppAdapter extends BaseAdapter implements ItemListProvider
{
    private List items;

    private Context context;

    /**
     * Shared filler entry; cells are recognised as filler by reference identity, so only this
     * exact instance counts and a separately built empty ResolveInfo does not.
     */
    public static ResolveInfo placeholder = new ResolveInfo();

    /**
     * Maps a boxed position to the bitmap first made for that position, so later getView calls for
     * the same index skip loading and scaling the icon again.
     */
    HashMap bitmapCache;

    @Override
    public Object getPlaceholderItem() {

        return getPlaceholder();
    }

    public AppAdapter(Context context) {
        this.context = context;

        // Items are loaded before the cache exists; loadApps only touches the package manager, so
        // this order has no effect on the cache.
        loadApps();

        bitmapCache = new HashMap();
    }


    /**
     * Starts from every activity answering the MAIN action with no category filter, then trims the
     * list in place down to themes plus the default entry.
     */
    private void loadApps()
    {
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);

        items = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        // Holds the launcher's own entry; if several match, the one with the lowest index wins
        // because the loop runs backwards and the last assignment is kept.
        ResolveInfo def = null;

        // Keep theme packages; the launcher's own entry is moved to the front as the default theme
        for (int i=items.size() - 1; i>=0; i--) {
            // Walking from the end lets items.remove(i) drop entries without shifting the indices
            // still to be visited.
            ResolveInfo app = (ResolveInfo) items.get(i);
            if (app != null) {
                String app_package = app.activityInfo.packageName;
                if (app_package != null && app_package.startsWith("com.gtp.nextlauncher.theme")) {
                    // keep
                } else if (app_package != null && app_package.startsWith("com.melterio.theme.miui")) {
                    // keep
                } else if (app_package != null && app_package.startsWith("com.melterio.launcher")) {
                    // Removed here and put back at index 0 after the loop, so the default theme is
                    // always the first cell when present.
                    items.remove(i);
                    def = app;
                } else {
                    items.remove(i);
                }

            } else {
                items.remove(i);
            }
        }

        // With no matching launcher entry the list holds only the theme packages, possibly none.
        if (def != null) {
            items.add(0, def);
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id is only stable while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // For padded lists the item may be the placeholder, which has no activityInfo and must be
        // checked before any field is read.
        ResolveInfo app = (ResolveInfo) getItem(i);

        ViewHolder holder;

        // A new cell is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused, so both paths need the same tag type.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R$layout.theme_select_item, null);

            holder = new ViewHolder();
            holder.label = (TextView) view.findViewById(R$id.text);
            holder.icon = (ImageView) view.findViewById(R$id.icon);
            view.setTag(holder);
            view.setBackgroundColor(0);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (app != null) {
            // Placeholder check comes first because the later branches dereference activityInfo.
            if (isPlaceholder(app)) {
                // Filler cells carry no activity info and stay blank
                view.setBackgroundColor(0);
                holder.icon.setVisibility(View.INVISIBLE);
                holder.label.setVisibility(View.INVISIBLE);
                return view;
            }

            holder.packageName = app.activityInfo.packageName;
            // The launcher's own entry gets the fixed default theme caption instead of its package
            // label.
            if (app.activityInfo.packageName.startsWith("com.melterio.launcher")) {
                holder.label.setText(R$string.default_theme);
            } else {
                holder.label.setText(app.loadLabel(context.getPackageManager()));
            }
            Bitmap iconBitmap;

            // Cached by position: a cell at a given index reuses the bitmap first made for that
            // index.
            if (!bitmapCache.containsKey(i)) {

                // Prefers the theme's thumbnail from the theme manager and falls back to the
                // package icon when the theme returns none.
                Drawable theme_icon = ThemeManager.getInstance().getResourceManager().getTheme(holder.packageName).getThumbnail();
                if (theme_icon == null) {
                    Drawable icon = app.activityInfo.loadIcon(context.getPackageManager());
                    iconBitmap = DrawableTextures.drawableToBitmap(icon, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                } else {
                    // Thumbnails are drawn at a third of their intrinsic size, so a 300 by 450
                    // thumbnail becomes a 100 by 150 bitmap, while fallback icons keep full size.
                    iconBitmap = DrawableTextures.drawableToBitmap(theme_icon,theme_icon.getIntrinsicWidth()/3, theme_icon.getIntrinsicHeight()/3);
                }
                bitmapCache.put(i, iconBitmap);
            } else {
                iconBitmap = (Bitmap) bitmapCache.get(i);
            }
            holder.icon.setImageBitmap(iconBitmap);

            // Both views are made visible again because a recycled cell may last have shown a
            // placeholder and been hidden.
            holder.icon.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public boolean isPlaceholder(ResolveInfo info){
        return info == placeholder;
    }

    @Override
    public List getItems() {
        // Returns the live list, so callers that change it change what the grid shows.
        return items;
    }

    @Override
    public void setItems(List items) {
        // Replaces the list reference wholesale; the icon cache is left as it is.
        this.items = items;
    }

    public ResolveInfo getPlaceholder(){
        return placeholder;
    }

}
