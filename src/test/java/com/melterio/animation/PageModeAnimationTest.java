package com.melterio.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.a.dock.PageMode;
import com.a.dock.PagedView;
import com.a.dock.Workspace;
import com.melterio.launcher.launcher.LauncherStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The overview switch runs on ValueAnimators and tweens: once their frames are drawn the pages
 * are no longer busy, so the switch back to SIMPLE is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class PageModeAnimationTest {

    @Test
    public void overviewSwitchFinishesBothWays() {
        LauncherStart device = new LauncherStart().start(6);
        Workspace workspace = device.launcher.getCellLayout();
        PagedView pages = workspace.getPageGroup();
        // The model loads on its worker thread; frames are drawn until its pages are laid out.
        for (int i = 0; i < 300 && pages.getPageCount() == 0; i++) {
            device.frames(1);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }

        workspace.switchMode(0);
        device.frames(60);
        assertEquals(PageMode.COMPLEX, pages.getMode());
        assertFalse(pages.isAnimating());

        workspace.switchMode(0);
        device.frames(60);
        assertEquals(PageMode.SIMPLE, pages.getMode());
        assertFalse(pages.isAnimating());
    }
}
