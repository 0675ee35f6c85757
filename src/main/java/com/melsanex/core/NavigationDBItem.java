/*
 * A navigation item whose answers come from an attached database list row when one is set. Without
 * a row it falls back to fixed defaults: link type 2, no popup, not second level.
 */
package com.melsanex.core;

import com.melsanex.data.sqllite.data.DbListData;

public class NavigationDBItem extends NavigationItem {

	private DbListData dbListData;

	/**
	 * Only the URL of the given item is copied, and it is parsed again, so a title or id set on
	 * the source item is not carried over.
	 */
	protected NavigationDBItem(NavigationItem item) {
		super(item.getUrl());
	}
	protected NavigationDBItem(String url) {
		super(url);
	}
	
	public void setDbListData(DbListData dbListData) {
		this.dbListData = dbListData;
	}
	
	public DbListData getDbListData() {
		return dbListData;
	}
	
	public int getLinkType() {
		return dbListData != null ? dbListData.getLink_type() : 2; 
	}
	
	public boolean hasNoLink() {
		// True only when a row is attached and its ref ids are exactly "-1".
		return dbListData != null && dbListData.getRefIds().equals("-1");
	}
	
	@Override
	public boolean hasPopup() {  
		// A popup needs non-empty info text, except rows from "tables_list_table" whose info is
		// "0".
		return dbListData != null  && 
			dbListData.getInfo() != null && dbListData.getInfo().length() > 0 && 
			!(dbListData.getTableName().equals("tables_list_table") && dbListData.getInfo().equals("0"));
	}
	
	@Override
	public boolean isFirstNavigationLevel() {
		// Section is never null after parsing, so these equals calls are safe; "list/class" counts
		// as first level only when it has no id.
		return getSection().equals("list") || getSection().equals("categories") || (getSection().equals("list/class") && (getId() == null || getId().length() == 0));
	}
	
	@Override
	public boolean isSecondNavigationLevel() {
		// Second level is decided by the row's ref link URI matching one of five list sections.
		return dbListData != null && (dbListData.getRef_linkUri().equals("list/bug") || dbListData.getRef_linkUri().equals("list/bugclass") || 
				dbListData.getRef_linkUri().equals("list/system") || dbListData.getRef_linkUri().equals("list/panel") || 
				dbListData.getRef_linkUri().equals("list/specimen"));
	}

}
