/*
 * A Runnable bound to one navigation item and one web bridge. run reads the item's subcategory,
 * throws when the category is "dictionary" in any letter case, and otherwise only writes a debug
 * log.
 */
package com.melsanex.activities.monograph;

import com.melsanex.core.NavigationItem;
import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.Section2;

/**
 * Background task for getting the Monograph content.
 */
class MonographLoader implements Runnable {

	private final MonographWebBridge bridge;
	private final NavigationItem monograph;
	
	/**
	 * MonographWebBridge.handleMessage casts the obj of message 0 to this type and appends its
	 * html.
	 */
	public static class ContentRequest {
		public Section2 model;
		public String html;
	}

	public MonographLoader(final NavigationItem monograph, final MonographWebBridge bridge) {
		this.monograph = monograph;
		this.bridge = bridge;
	}

	@Override
	public void run() {
		final String subcategory = monograph.getSubcategory();
		
		if(monograph.getCategory().equalsIgnoreCase("dictionary")) {
			throw null;
		}
		
		EpocLogger.debug("Something bad happened here!!!");
	}
}
