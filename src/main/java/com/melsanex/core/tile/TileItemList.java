/*
 * Read-only view over a tile list shared by reference; update swaps it, and a null list counts as
 * empty.
 */
package com.melsanex.core.tile;

import java.util.ArrayList;

public class TileItemList
{
	private ArrayList<TileItem> items = null;


	protected TileItemList(ArrayList<TileItem> list)
	{
		items = list;
	}
	
	
	protected void update(ArrayList<TileItem> list)
	{
		items = list;
	}
	
	
	public int getCount()
	{
		return (items != null ? items.size() : 0);
	}


	/**
	 * Returns null with no list; otherwise an out-of-range index throws.
	 */
	public TileItem get(int index)
	{
		return (items != null ? items.get(index) : null);
	}
}
