/*
 * Wraps a monograph's id and JSON for a per-environment table. env is not stored as a column but
 * appended to the table name, so env "us" targets monograph_table_us. getUri builds "monograph/"
 * plus the id.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

public class DbMonograph implements DbBaseData
{
	private String env;
	private int id;	
	private String json;
	
	public String getEnv()
	{
		return env;
	}

	public int getId()
	{
		return id;
	}
	
	public String getJson()
	{
		return json;
	}
	
	public String getUri()
	{
		return "monograph/" + id;
	}

	public DbMonograph(String env, int id, String json)
	{
		this.env = env;
		this.id = id;
		this.json = json;
	}

	@Override
	public ContentValues getContentData()
	{
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("json", json);
		return cv;
	}
	
	@Override
	public String getTableName()
	{
		return "monograph_table_" + getEnv();
	}
	
	@Override
	public String toString()
	{
		return "DbMonography = id: " + id + " json: " + json;
	}
}
