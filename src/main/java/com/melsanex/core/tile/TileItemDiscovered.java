/*
 * Extends a tile with data for an externally discovered item: external URL, name, version, title
 * and two icon paths. Its strings follow the base fields in the same hand-written serialization
 * scheme, so both overrides call the base version first and must keep one string order.
 */
package com.melsanex.core.tile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TileItemDiscovered extends TileItem
{
	protected String externalURL;
	protected String name;
	protected String version;
	protected String title;
	protected String titleIconPath;
	protected String tileIconPath;

	
	protected TileItemDiscovered()
	{
		super();
		
		externalURL = null;
		name = null;
		version = null;
		title = null;
		titleIconPath = null;
		tileIconPath = null;
	}
	
	
	protected TileItemDiscovered(TileItemDiscovered item)
	{
		// The base copy constructor resets didAlertMsg, so the copy's alert counts as not shown.
		super(item);
		
		externalURL = item.externalURL;
		name = item.name;
		version = item.version;
		title = item.title;
		titleIconPath = item.titleIconPath;
		tileIconPath = item.tileIconPath;
	}
	
	
	protected TileItemDiscovered(String caption, int imageRef, String URI, boolean enabled, boolean visible,
			 int index, int type, boolean deletable, String externalURL, String name, String version,
			 String title, String titleIconPath, String tileIconPath, int tilePosition, String alertMsg)
	{
		super(caption, imageRef, URI, enabled, visible, index, type, deletable, tilePosition, alertMsg);
		
		this.externalURL = externalURL;
		this.name = name;
		this.version = version;
		this.title = title;
		this.titleIconPath = titleIconPath;
		this.tileIconPath = tileIconPath;
	}
	
	
	public String getExternalURL() { return externalURL; }
	public String getName() { return name; }
	public String getVersion() { return version; }
	public String getTitle() { return title; } 
	public String getTitleIconPath() { return titleIconPath; }
	public String getTileIconPath() { return tileIconPath; }

	/**
	 * Replaces the descriptive fields, position and alert text in one call, but leaves didAlertMsg
	 * as it was.
	 */
	public void update(String externalURL, String name, String version, String title, String titleIconPath, String tileIconPath, int tilePosition, String alertMsg)
	{
		this.externalURL = externalURL;
		this.name = name;
		this.version = version;
		this.title = title;
		this.titleIconPath = titleIconPath;
		this.tileIconPath = tileIconPath;
		this.setPosition(tilePosition);
		this.setAlertMsg(alertMsg);
	}
	
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		internalWriteObject(out);
	}


	@Override
	protected void internalWriteObject(ObjectOutputStream out) throws IOException {
		// Base fields go first, then the six strings in the order read back below; null strings
		// are written as empty strings, so after a read they come back empty, not null.
		super.internalWriteObject(out);
		
		// Write/save additional fields
		out.writeUTF(externalURL != null ? externalURL : "");
		out.writeUTF(name != null ? name : "");
		out.writeUTF(version != null ? version : "");
		out.writeUTF(title != null ? title : "");
		out.writeUTF(titleIconPath != null ? titleIconPath : "");
		out.writeUTF(tileIconPath != null ? tileIconPath : "");
	}


	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		internalReadObject(in);
	}


	@Override
	protected void internalReadObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Base fields are read first, matching the write order.
		super.internalReadObject(in);
		
		externalURL = in.readUTF();
		name = in.readUTF();
		version = in.readUTF();
		title = in.readUTF();
		titleIconPath = in.readUTF();
		tileIconPath = in.readUTF();
	}
}
