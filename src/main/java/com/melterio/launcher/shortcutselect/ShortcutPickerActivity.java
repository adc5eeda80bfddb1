/*
 * Activity that shows the shortcut-capable activities from `ShortcutAdapter` in a grid. Tapping a
 * cell returns an intent naming the chosen activity to the caller and finishes. The cancel button
 * finishes without setting a result.
 */
package com.melterio.launcher.shortcutselect;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melterio.launcher.R$id;
import com.melterio.launcher.R$layout;
import com.melterio.launcher.themeselect.ViewHolder;

public class ShortcutPickerActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	GridView gridView;
	private Intent mainIntent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The incoming intent is passed in, but the method builds its own MAIN intent in the
		// DEFAULT category.
		initBaseIntent(getIntent());
		setContentView(R$layout.shortcut_piker_gridview);
		gridView = (GridView) findViewById(R$id.shortcut_picker_grid);
		gridView.setAdapter(new ShortcutAdapter(this));
		gridView.setOnItemClickListener(this);
		setupCloseButton();
	}

	private void initBaseIntent(Intent intent) {
		mainIntent = new Intent("android.intent.action.MAIN", null);
		mainIntent.addCategory("android.intent.category.DEFAULT");
	}

	private void setupCloseButton() {
		findViewById(R$id.cancel).setOnClickListener(this);
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Views inflated by `ShortcutAdapter` carry a `ViewHolder` tag. The check stops anything
		// without one from producing a result.
		if ((position >= 0) && ((v.getTag() instanceof ViewHolder))) {
			Intent result = createResultIntent(parent, position);
			// The success result code is sent together with the intent, and then the picker
			// closes.
			setResult(-1, result);
			finish();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R$id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The entry is read back from the grid's adapter at the clicked position. The result intent
	 * uses the MAIN action and names the chosen activity's package and class.
	 */
	protected Intent createResultIntent(AdapterView parent, int position) {
		ResolveInfo info = (ResolveInfo) parent.getAdapter()
				.getItem(position);
		Intent result = new Intent("android.intent.action.MAIN");
		result.setComponent(new ComponentName(
				info.activityInfo.applicationInfo.packageName,
				info.activityInfo.name));
		return result;
	}
}
