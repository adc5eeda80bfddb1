/*
 * Status-bar child that shows a label, a "count/cellsPerPage" text and a trailing text side by
 * side as one row centred in the title bar. onBegin fills the three texts, and setCurrent updates
 * the count and lays the row out again from the texts' current widths.
 */
package com.a.dock;

import com.welrovan.workspace.LauncherConfig2;
import com.melterio.app.XContext;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

class CounterView extends Rectangle {
    final StatusBar statusBar;
    /**
     * Each text view starts with no text and a 1x1 size. It takes its glyph size only once setText
     * runs.
     */
    private TextView2 label = new TextView2(mXContext,0.0f,0.0f, null, LauncherConfig2.workspaceRenderer);
    private TextView2 countText = new TextView2(mXContext,0.0f,0.0f, null, LauncherConfig2.workspaceRenderer);
    private TextView2 totalText = new TextView2(mXContext,0.0f,0.0f, null, LauncherConfig2.workspaceRenderer);

    public CounterView(StatusBar statusBar, XContext root, float x, float y, float width, float height) {
        super(root, x, y, width, height, 1, 1, new ByteColor(255, 0, 0, 255));
        this.statusBar = statusBar;

        this.label.setBucket(2);
        this.totalText.setBucket(2);
        this.countText.setBucket(2);
        addChild(this.label);
        addChild(this.countText);
        addChild(this.totalText);
    }

    public void onBegin() {
        this.label.setText(mXContext.getActivity().getString(2131427379));
        this.countText.setText("0/" + LayoutConfig.cellsPerPage);
        this.totalText.setText(mXContext.getActivity().getString(2131427380));
    }

    public void setCurrent(int count) {
        this.countText.setText(count + "/" + LayoutConfig.cellsPerPage);
        // The row width is the sum of the three widths. For example, widths 40, 30 and 60 on a
        // 480-wide screen put the row's left edge at (480-130)/2 = 175.
        float totalWidth = (this.label.getWidthLocal() + this.countText.getWidthLocal()) + this.totalText.getWidthLocal();
        // Centres the text vertically in the strip between screenHeight - titleBarHeight and
        // screenHeight.
        float textY = LayoutConfig.screenHeight - LayoutConfig.titleBarHeight + ((LayoutConfig.titleBarHeight - this.totalText.getHeightLocal()) / 2.0f);
        setPosition(new Vector3((LayoutConfig.screenWidth - totalWidth) / 2.0f, textY));
        // Starting from the label's position, the count and the trailing text are each shifted
        // right by the width of the text before them.
        Vector3 pos = this.label.getPosition();
        pos.x += this.label.getWidthLocal();
        this.countText.setPosition(pos);
        pos.x += this.countText.getWidthLocal();
        this.totalText.setPosition(pos);
    }
}
