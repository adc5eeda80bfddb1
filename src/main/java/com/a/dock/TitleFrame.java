/*
 * A rectangle with a TextView2 child. setTitle changes the text, and onBegin then sizes the frame
 * to the text's local width and height.
 */
package com.a.dock;

import com.melterio.app.XContext;
import com.melterio.view.Rectangle;

public class TitleFrame extends Rectangle {
	
	public TextView2 content;
	
	/**
	 * A bar that shows content as its child.
	 */
	public TitleFrame(XContext context, TextView2 content){
		super(context, 1, 1, 1, 1);
		this.content = content;
		addChild(content);
	}

	/**
	 * Leaves content null, so setTitle and onBegin need content assigned first.
	 */
	protected TitleFrame(){
		super(null, 0, 0, 0, 0);
	}
	
	public void setTitle(String title){
		content.setText(title);
	}

	public void onBegin() {
		resize(content.getWidthLocal(), content.getHeightLocal());
	}
	
	
}
