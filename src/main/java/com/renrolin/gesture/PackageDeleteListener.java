/*
 * Dialog button handler for removing a dragged item. For itemType 0 it opens the system uninstall
 * screen for packageName; otherwise it queues a RemoveTaskCallback on the renderer scene to delete
 * the item by id.
 */
package com.renrolin.gesture;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import com.a.dock.CellView;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.launcher.Launcher;

class PackageDeleteListener
		implements
		android.content.DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog2,
			int which) {
		// The dialog is made cancelable first, so it can still be dismissed when neither branch
		// below acts.
		host.dialog.setCancelable(true);
		if (info.itemType == 0) {
			if (host.launcher
					.getPackageManager() != null) {
				Intent removeIntent = new Intent(
						"android.intent.action.DELETE");
				removeIntent.setFlags(0x10800000);
				// The data is a package URI, for example package:com.example.app.
				removeIntent.setData(Uri
						.parse((new StringBuilder(
								"package:"))
								.append(packageName)
								.toString()));
				host.launcher
						.startActivity(removeIntent);
				host.dialog.dismiss();
			}
		} else {
			// The id comes from the floating dragView2, not from info. Nothing happens if
			// dragView2 or its info is null.
			if (host.dragView2 != null
					&& ((CellView) host.dragView2)
							.getInfo() != null) {
				long taskId = ((CellView) host.dragView2)
						.getInfo().itemId;
				RemoveTaskCallback removeTask = new RemoveTaskCallback(
						this, taskId);
				Launcher launcher = host.launcher;
				launcher.renderer
						.getScene()
						.addTask(removeTask);
				launcher.renderer.requestRender();
			}
		}

	}

	PackageDeleteListener(DragController host,
			ItemInfo item, String name) {
		this.host = host;
		info = item;
		packageName = name;
	}

	final DragController host;

	final ItemInfo info;

	final String packageName;

}
