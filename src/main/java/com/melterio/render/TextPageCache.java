/*
 * Keeps one TextPage per TextParams, built on first request with the shared engine and found again
 * through TextParams' hashCode and equals.
 */
package com.melterio.render;

import java.util.HashMap;
import java.util.Map;

import com.melterio.app.XContext;

import junit.framework.Assert;

public class TextPageCache {
	private HashMap<TextParams, TextPage> cache = new HashMap<TextParams, TextPage>();
	private XContext engine;
	public TextPageCache(XContext engine) {
		Assert.assertNotNull(engine);
		this.engine = engine;
	}
	
	/**
	 * @param params 字体参数(字体大小, 显示宽度限制)
	 * @return 页对象
	 */
	public TextPage getPage(TextParams params) {
		Assert.assertNotNull(params);
		
		TextPage page = (TextPage)cache.get(params);
		if(page == null){
			page = new TextPage(engine,params);
			cache.put(params, page);
		}
		return page;
	}
	
	/**
	 * Releases every page and then nulls the map, so the cache cannot be used afterwards.
	 */
	public void release(){
		for(Map.Entry<TextParams,TextPage> entry : cache.entrySet()){
			TextPage page = entry.getValue();
			page.release();
		}
		cache = null;
	}
}
