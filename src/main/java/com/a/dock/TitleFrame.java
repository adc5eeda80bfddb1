package com.a.dock;

import com.melterio.view.Rectangle;

public class TitleFrame extends Rectangle {
	
	/**
	 * Must be assigned before setTitle or onBegin, since neither checks it for null.
	 */
	public TextView2 content;
	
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
