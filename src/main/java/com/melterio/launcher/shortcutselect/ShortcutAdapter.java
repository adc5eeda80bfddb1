/*
 * Grid adapter over the activities that handle the `CREATE_SHORTCUT` action, sorted by display
 * name. The list is loaded once in the constructor, and `setItems` can replace it. A single shared
 * `ResolveInfo` acts as a placeholder entry. `getView` recognises it by identity and leaves its
 * cell without an icon or label.
 */
package com.melterio.launcher.shortcutselect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterio.launcher.R$id;
import com.melterio.launcher.R$layout;
import com.melterio.launcher.themeselect.ItemListProvider;
import com.melterio.launcher.themeselect.ViewHolder;

import java.util.Collections;
import java.util.List;

public class ShortcutAdapter extends BaseAdapter implements ItemListProvider {
	/**
	 * Loaded in the constructor, so `getCount` and `getItem` assume it is non-null unless
	 * `setItems` passes null.
	 */
	private List items = null;
	private Context context;
	private PackageManager packageManager;
	// Shared empty entry shown as an invisible cell.
	public static ResolveInfo placeholderInfo = new ResolveInfo();

	public Object getPlaceholderItem() {
		return getPlaceholder();
	}

	public ShortcutAdapter(Context c) {
		this.context = c;
		this.packageManager = this.context.getPackageManager();
		loadItems();
	}

	private void loadItems() {
		this.items = queryShortcutActivities();
	}

	public void setItems(List items) {
		this.items = items;
	}

	public ResolveInfo getPlaceholder() {
		return placeholderInfo;
	}

	public boolean isPlaceholder(ResolveInfo o) {
		// The check uses identity, not equality, so only the shared instance counts as a
		// placeholder.
		return o == placeholderInfo;
	}

	public List queryShortcutActivities() {
		PackageManager packageManager = this.context.getPackageManager();
		Intent mainIntent = new Intent("android.intent.action.CREATE_SHORTCUT", null);
		// Each call queries the package manager again and sorts the result in place by label.
		List activities = packageManager.queryIntentActivities(mainIntent, 0);
		Collections.sort(activities, new ResolveInfo.DisplayNameComparator(
				packageManager));
		return activities;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are recycled through a `ViewHolder` kept as the tag. The background is cleared only
	 * when a view is first inflated and for placeholders.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ResolveInfo info = (ResolveInfo) getItem(position);
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					R$layout.shortcut_picker_gridview_item, null);
			holder = new ViewHolder();
			holder.label = ((TextView) view.findViewById(R$id.text));
			holder.icon = ((ImageView) view.findViewById(R$id.icon));
			view.setTag(holder);
			view.setBackgroundColor(0);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A null entry leaves the recycled view showing whatever it last displayed.
		if (info != null) {
			if (!isPlaceholder(info)) {
				holder.packageName = info.activityInfo.packageName;
				// The label comes from the activity entry, but the icon comes from its application
				// info.
				holder.label.setText(info.loadLabel(this.context
						.getPackageManager()));
				Drawable drawable = info.activityInfo.applicationInfo
						.loadIcon(this.packageManager);
				holder.icon.setImageDrawable(drawable);
			}
			if (isPlaceholder(info)) {
				view.setBackgroundColor(0);
				holder.icon.setVisibility(4);
				holder.label.setVisibility(4);
			} else {
				holder.icon.setVisibility(0);
				holder.label.setVisibility(0);
			}
		}
		return view;
	}

	public List getItems() {
		return this.items;
	}
}
