/*
 * Describes one tile: caption, image reference, URI, flags, index, type code, position and an
 * optional alert message with a shown flag. Serialization goes through a hand-written stream
 * format led by internalid, which subclasses extend by overriding internalWriteObject and
 * internalReadObject. Items are equal when URI and type match, and compareTo orders them by
 * position.
 */
package com.melsanex.core.tile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TileItem implements Serializable, Comparable<TileItem>
{
	private static final long serialVersionUID = 1L;

	public static final int TileItemType_Empty = -1;
	public static final int TileItemType_NA = -2;
	public static final int TileItemType_App = 0;
	public static final int TileItemType_Favorite = 1;
	public static final int TileItemType_Folder = 2;
	public static final int TileItemType_SupportScreen = 3;
	public static final int TileItemType_Discovered = 4;

	private String caption;
	private int imageRef;
	private String URI;
	private boolean enabled;
	private boolean visible;
	private int index;
	private int type;
	private boolean deletable;
	private int position;
	private String alertMsg;
	private boolean didAlertMsg;



	/**
	 * type -1 is TileItemType_Empty, so a default item reports isEmpty true.
	 */
	protected TileItem() {
		caption = "";
		imageRef = -1;
		URI = "";
		enabled = false;
		visible = false;
		index = 0;
		type = -1;
		deletable = false;
		position = -1;
		alertMsg = null;
		didAlertMsg = false;
	}


	protected TileItem(TileItem t) {
		caption = t.caption;
		imageRef = t.imageRef;
		URI = t.URI;
		enabled = t.enabled;
		visible = t.visible;
		index = t.index;
		type = t.type;
		deletable = t.deletable;
		position = t.position;
		alertMsg = t.alertMsg;
		didAlertMsg = false; 		// the copy starts with the alert not yet shown
	}

	
	protected TileItem(String caption, int imageRef, String URI, boolean enabled, boolean visible,
			int index, int type, boolean deletable, int position, String alertMsg)
	{
		this.caption = caption;
		this.imageRef = imageRef;
		this.URI = URI;
		this.enabled = enabled;
		this.visible = visible;
		this.index = index;
		this.type = type;
		this.deletable = deletable;
		this.position = position;
		this.alertMsg = alertMsg;
		this.didAlertMsg = false;
	}

	
	public String getCaption() { return caption; }
	public int getImageRef() { return imageRef; }
	public String getURI() { return URI; }
	
	public boolean isEmpty() { return (type == TileItemType_Empty); }
	
	public boolean isDeletable() { return deletable; }
	
	public boolean isEnabled() { return enabled; }
	public boolean isVisible() { return visible; }
	public int getIndex() { return index; }
	public int getType() { return type; }
	public int getPosition() { return position; }
	/**
	 * An empty message counts as none, which matches the stream form where a null alertMsg is
	 * written as an empty string.
	 */
	public String getAlertMsg() { return (alertMsg == null || alertMsg.length() == 0) ? null : alertMsg; }
	public boolean didAlertMsg() { return didAlertMsg; }

	protected void setCaption(String caption) { this.caption = caption; }
	protected void setImageRef(int imageRef) { this.imageRef = imageRef; }
	protected void setURI(String URI) { this.URI = URI; }
	protected void setEnabled(boolean enabled) { this.enabled = enabled; }
	protected void setVisible(boolean visible) { this.visible = visible; }
	protected void setIndex(int index) { this.index = index; }
	protected void setType(int type) { this.type = type; }
	protected void setDeletable(boolean deletable) { this.deletable = deletable; }
	protected void setPosition(int position) { this.position = position; }
	/**
	 * Parses a decimal string; null or unparsable input such as abc keeps the old position, while
	 * 12 sets 12.
	 */
	protected void setPosition(String position)
	{
		int p = this.position;
		
		try
		{
			p = Integer.valueOf(position);
		}
		catch(Exception e)
		{
		}
		
		this.position = p;
	}
	protected void setAlertMsg(String alertMsg) { this.alertMsg = alertMsg; }
	protected void setDidAlertMsg(boolean b) { this.didAlertMsg = b; }
	



	/**
	 * Leads the stream; internalReadObject reads the fields only when the first long equals this
	 * value.
	 */
	static final long internalid = 0x01;

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Java serialization calls each class's private writeObject in turn, and since
		// internalWriteObject is overridden, for a TileItemDiscovered this call already writes the
		// subclass fields; readObject mirrors this, so writes and reads stay in step.
		internalWriteObject(out);
	}


	protected void internalWriteObject(ObjectOutputStream out) throws IOException {
		// Write/save additional fields
		out.writeLong(internalid);	// Internal id = 1
		out.writeUTF(caption);
		out.writeInt(imageRef);
		out.writeUTF(URI);
		out.writeBoolean(enabled);
		out.writeBoolean(visible);
		out.writeInt(index);
		out.writeInt(type);
		out.writeInt(position);
		out.writeUTF(alertMsg == null ? "" : alertMsg);
		out.writeBoolean(didAlertMsg);
	}


	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		internalReadObject(in);
	}


	protected void internalReadObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		long id = in.readLong();
		// Any other id reads nothing, leaving these fields at Java defaults, because
		// deserialization runs no constructor of this class.
		if (id == internalid) {
			caption = in.readUTF();
			imageRef = in.readInt();
			URI = in.readUTF();
			enabled = in.readBoolean();
			visible = in.readBoolean();
			index = in.readInt();
			type = in.readInt();
			position = in.readInt();
			alertMsg = in.readUTF();
			didAlertMsg = in.readBoolean();
		}
	}


	public boolean equals(Object obj)
	{
		boolean b = false;

		if (obj instanceof TileItem)
		{
			TileItem item = (TileItem) obj;

			// Only URI and type count, so items differing in caption or position are still equal.
			if (this.URI.equals(item.getURI()) &&
					(this.type == item.getType()))
			{
				b = true;
			}
		}

		return b;
	}


	@Override
	public int compareTo(TileItem item) {
		// Negative when this item comes first, e.g. positions 3 and 7 give -4.
		return (this.getPosition() - item.getPosition());
	}
}
