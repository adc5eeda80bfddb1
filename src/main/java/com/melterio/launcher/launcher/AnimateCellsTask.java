/*
 * A Runnable that plays a start-up animation over the icons of the current workspace page and the
 * dock. It treats the page's cell-frame children and the hotseat cells as one index range. Each
 * cell with item info gets a 16 ms ValueAnimator, a start delay from launcher.pickRandom, and a
 * CellAnimationListener that starts the cell's BorderHighlight when the animator begins. All
 * animators are created in a first pass and started in a second pass.
 */
package com.melterio.launcher.launcher;

import com.a.dock.CellView;
import com.a.dock.PageView;
import com.welrovan.ui.gesture.BorderHighlight;
import com.melterio.animation.ValueAnimator;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.view.XViewGroup;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 说明:  启动图标加载动画
 */

class AnimateCellsTask implements Runnable {

    final Launcher launcher;

    AnimateCellsTask(Launcher launcher){
        this.launcher = launcher;
    }

    public void run() {
        PageView currentPage = launcher.workspace.getPageGroup().getCurrentItem();
        if(currentPage != null){
            XViewGroup frame = currentPage.cellFrame;
            if(frame != null&&!frame.children().isEmpty()){
                int width = currentPage.getColumns();
                int cellCountY = currentPage.getRows();
                // The array is sized for the page grid plus one extra row for the dock, e.g. 4
                // columns by 5 rows gives 24 slots. The loop below indexes it by the combined
                // child-then-hotseat position, not by grid cell.
                ValueAnimator[] animators = new ValueAnimator[width * (cellCountY + 1)];
                // 收集所有的有效项目，准备加载动画
                CopyOnWriteArrayList<CellView> hotseat = launcher.workspace.getHotseat().getCells();

                int hoseat_count = hotseat.size();

                int children = frame.numChildren();

                int total = children + hoseat_count;

                // Indices below children address page cells, and the rest map to hotseat.get(i -
                // children). For example, with 10 page children, i = 12 is hotseat cell 2.
                for(int i=0;i<total;i++) {
                    boolean isvalid = i < children;
                    CellView view = isvalid ? (CellView) frame.getChildAt(i) : hotseat.get(i - children);
                    ItemInfo info = view.getInfo();
                    if(info != null){

                        // The column is cellIndex modulo the page width. For example, cellIndex 9
                        // with width 4 gives column 1 and, for a page cell, row 2.
                        int cx = info.cellIndex % width;
                        // dock栏的图标行号为-1
                        int cy = isvalid ? info.cellIndex / width : -1;

                        animators[i] = ValueAnimator.ofFloat(launcher.renderer, new float[]{0, 1});
                        animators[i].setDuration(16L);
                        // The delay depends on the grid size, with the dock counted as an extra
                        // row, and on the cell's column and row. Dock cells pass row -1.
                        int delay = launcher.pickRandom(width, cellCountY + 1, cx, cy);
                        animators[i].setStartDelay(delay);
                        BorderHighlight cellAnimation = view.getDragHandler();
                        animators[i].addListener(new CellAnimationListener(this, cellAnimation));

                    }
                }
                // 开始播放动画
                for (ValueAnimator animator : animators) {
                    // Slots for cells without item info stay null and are skipped here.
                    if (animator != null) {
                        animator.start();
                    }
                }

            }

        }

    }
}
