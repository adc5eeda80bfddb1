/*
 * Tappable whose reset method starts the stored intent, so the launch happens in reset and not in
 * a tap callback. Before starting it, reset adds the cell's bounds as two string extras built from
 * the owner CellView. cell_rect holds left;top;width;height in top-down screen coordinates.
 * cell_size holds the center x;y relative to the screen center, plus width;height. If no activity
 * handles the intent, LaunchFailedToast is posted to the UI thread.
 */
package com.a.dock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import com.welrovan.workspace.LauncherUtils;
import com.melterio.input.pick.Tappable;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.math.Vector3;

class LaunchIntentTask implements Tappable {
	final CellView owner;
	final Context context;
	final Intent intent;

	LaunchIntentTask(final CellView owner, final Context context, final Intent intent) {
		this.owner = owner;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void reset() {
		try {
			if (this.context != null && this.intent != null) {
				// Adds fixed intent flags; one more flag is added only while the launcher config
				// reports an animation.
				this.intent.addFlags(270598144);
				if (LauncherConfig.isAnimating()) {
					this.intent.addFlags(-2147483648);
				}

				final Vector3 position = this.owner.getPosition(1);
				int width = (int) this.owner.getWidth(1);
				int height = (int) this.owner.getHeight(1);
				if (this.owner.info != null) {
					// For a cell whose info.area is -101, the height is replaced by the area
					// height for the current launcher mode.
					if (-101 == this.owner.info.area) {
						position.y = 0.0f;
						height = (int) LauncherUtils.getAreaHeight(LauncherConfig.getInstance().getMode());
					}
				}

				final Vector3 center = this.owner.getCenter(1);
				// width and height are ints, so halving truncates: a cell 75 wide centered at x
				// 200 gives left 200 - 37 = 163.
				final float left = center.x - width / 2;
				// Converts a bottom-up y to a top-down offset: with screenHeight 1000, center y
				// 600 and height 100, top is 1000 - 650 = 350.
				float top = LayoutConfig.screenHeight - (center.y + height / 2);
				if (this.owner.info != null && -101 == this.owner.info.area) {
					// An area -101 cell is placed with its bottom edge on the screen's bottom: its
					// center y becomes half its height and its top becomes screenHeight minus
					// height.
					center.y = height / 2;
					top = LayoutConfig.screenHeight - height;
				}
				// Hand the cell's bounds to the launched activity.
				final String cellRect = String.format("%s;%s;%s;%s", left, top, width, height);
				// Center 600,700 on a 1080x1920 screen becomes 60,-260.
				center.x -= LayoutConfig.screenWidth / 2.0f;
				center.y -= LayoutConfig.screenHeight / 2.0f;
				final String cellSize = String.format("%s;%s;%s;%s", center.x, center.y, width, height);
				this.intent.putExtra("cell_rect", cellRect);
				this.intent.putExtra("cell_size", cellSize);
				this.context.startActivity(this.intent);
			}
		}
		catch (ActivityNotFoundException ex) {
			this.owner.mXContext.getActivity().runOnUiThread(new LaunchFailedToast(this));
			Log.e("Launcher", "Unable to launch. intent=" + this.intent, ex);
		}
	}

	@Override
	public boolean isPressed() {
		return false;
	}
}
