/*
 * Runnable that scrolls the launcher's wallpaper host to a stored page index and offset. Callers
 * set the position with `setPageOffset` before posting it. A later call made before `run`
 * overwrites the earlier values.
 */
package com.melterio.launcher.launcher;

class ScreenUpdateTask implements Runnable
{
	private float offset;
	private int pageIndex;
	final Launcher launcher;

	ScreenUpdateTask(Launcher launcher)
	{
		this.launcher = launcher;
		this.pageIndex = 0;
		this.offset = 0.0F;
	}

	public void setPageOffset(int pageIndex, float offset)
	{
		this.pageIndex = pageIndex;
		this.offset = offset;
	}

	public void run()
	{
		launcher.wallpaperHost.scrollTo(this.pageIndex, this.offset);
	}
}
