/*
 * Holds one entry of a named list table: a link URI, a row id, a display name, a reference link
 * with a comma-separated id string, a link type, and extra and info text. The table name is chosen
 * per instance, and the environment is derived from it through Constants. Helper checks read
 * ref_ids, ref_linkUri and info to decide how the entry links, and getComparator supplies a
 * case-insensitive sort by name.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

import com.melsanex.data.Constants;

public class DbListData implements DbBaseData
{
	private String tableName;
	private String linkUri;
	private int row_id;
	private String name;
	private String ref_linkUri;
	private String ref_ids;
	private int link_type;
	private String extra;
	private String info;
	
	public static DbListDataComparator getComparator()
	{
		return new DbListDataComparator();
	}
	
	public String getEnv()
	{
		return Constants.Database.getEnvFromTableListName(tableName);
	}

	@Override
	public String getTableName()
	{
		return tableName;
	}

	public String getExtra()
	{
		return extra;
	}

	public String getInfo()
	{
		return info;
	}

	public String getName()
	{
		return name;
	}

	public String getRef_linkUri()
	{
		return ref_linkUri;
	}

	public int getLink_type()
	{
		return link_type;
	}

	public String getRefIds()
	{
		return ref_ids;
	}

	public int getRow_id()
	{
		return row_id;
	}

	public String getLinkUri()
	{
		return linkUri;
	}
	
	/**
	 * Splits on commas, so "3,5" gives {"3", "5"}; ref_ids must not be null.
	 */
	public String[] getRefIdsAsArray()
	{
		return ref_ids.split(",");
	}

	public boolean hasMonograph()
	{
		return ref_linkUri.contains("monograph");
	}

	public boolean hasInfo()
	{
		return info != null && info.length() > 0;
	}

	/**
	 * Substring test: "5,-1" counts as no link, as does any entry whose link_type is -1.
	 */
	public boolean hasNoLink()
	{
		return ref_ids.contains("-1") || link_type == -1;
	}
	
	public boolean allIds()
	{
		return ref_ids.contains("*");
	}
	
	public String getUri()
	{
		return linkUri.startsWith("epoc://") ? linkUri + "/" + row_id : "";
	}

	public DbListData(String tableName, String linkUri, int row_id, String name, String ref_linkUri, String ref_ids, int link_type, String extra, String info)
	{
		this.tableName = tableName;
		this.linkUri = linkUri;
		this.row_id = row_id;
		this.name = name;
		this.ref_linkUri = ref_linkUri;
		this.ref_ids = ref_ids;
		this.link_type = link_type;
		this.extra = extra;
		this.info = info;
	}

	@Override
	public ContentValues getContentData()
	{
		// tableName is not written as a column; it only picks the table through getTableName.
		ContentValues cv = new ContentValues();

		cv.put("linkUri", linkUri);
	    cv.put("row_id", row_id);
	    cv.put("name", name);
	    cv.put("ref_linkUri", ref_linkUri);
	    cv.put("ref_ids", ref_ids);
	    cv.put("link_type", link_type);
	    cv.put("extra", extra);
	    cv.put("info", info);

		return cv;
	}

	@Override
	public String toString()
	{
		return "dbData = " +
					"tableName: " + tableName +
					" linkUri: " + linkUri +
					" row_id: " + row_id +
					" name: " + name +
					" ref_linkUri: " + ref_linkUri +
					" ref_ids: " + ref_ids +
					" link_type: " + link_type +
					" extra: " + extra +
					" info: " + info;
	}
}
