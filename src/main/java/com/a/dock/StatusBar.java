/*
 * Top bar holding a CounterView and a title text, with setTitleVisible showing one and hiding the
 * other. onBegin fills the counter's texts and the title, then centres the title in the title-bar
 * strip. setCount forwards to the counter, which lays its row out again.
 */
package com.a.dock;

import com.welrovan.workspace.LauncherConfig2;
import com.melterio.app.XContext;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

// 顶部状态条
public class StatusBar extends Rectangle {
    private CounterView counterView;
    private TextView2 textView;

    public StatusBar(XContext context, float x, float y, float width, float height) {
        super(context, x, y, width, height, 1, 1, new ByteColor(255 ,0,0,255));

        this.counterView = new CounterView(this, context, 0.0f, 0.0f, width, height);
        this.textView = new TextView2(context, 0.0f, 0.0f, null, LauncherConfig2.folderRenderer);
        // The title starts hidden until setTitleVisible(true) is called.
        this.textView.setVisible(false);
        this.textView.setBucket(2);
        addChild(this.textView);
        addChild(this.counterView);
        setName("StatusbarTextView");
    }

    public void onBegin() {
        this.counterView.onBegin();
        this.textView.setText(mXContext.getActivity().getString(2131427341));
        // Centres the title horizontally from its measured width and vertically in the bar. For
        // example, a 30-high text in a 50-high bar sits (50-30)/2 = 10 above the strip's bottom.
        float textY = LayoutConfig.screenHeight - LayoutConfig.titleBarHeight + ((LayoutConfig.titleBarHeight - this.textView.getHeightLocal()) / 2.0f);
        Vector3 pos = new Vector3((LayoutConfig.screenWidth - this.textView.getWidthLocal()) / 2.0f, textY, 0.0f);
        this.textView.setPosition(pos);
    }

    public void setCount(int count) {
        this.counterView.setCurrent(count);
    }

    // 显示标题文字时隐藏计数
    public void setTitleVisible(boolean visible) {
        this.counterView.setVisible(!visible);
        this.textView.setVisible(visible);
    }
}
