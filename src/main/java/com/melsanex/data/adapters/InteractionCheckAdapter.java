/*
 * Holds the drugs chosen for an interaction check and shows each as a row with a name and a minus
 * button. Rows report through ClickNotificationListener. Tapping a row calls openItem. The minus
 * button removes the item at that row's position and calls itemRemoved. removeItemWithName drops
 * each item whose name equals the trimmed argument and reports each removal, and name lookups are
 * exact and case-sensitive.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class InteractionCheckAdapter extends CommonBaseAdapter
{
	private ClickNotificationListener listener;
	
	/**
	 * Starts empty; setItems replaces it with the caller's own list object, and destroy sets it to
	 * null, after which setItems is needed before other calls.
	 */
	ArrayList<DbDrug> items = new ArrayList<DbDrug>();
	
	public InteractionCheckAdapter(Context context)
	{
		super(context);
	}
	
	public void destroy()
	{
		if(items != null) {
			items.clear();
			items = null;
		}
		super.destroy();
	}

	public void setListener (ClickNotificationListener aListener)
	{
		this.listener = aListener;
	}

	public void setItems (ArrayList<DbDrug> aItems) {
		this.items = aItems;
	}
	
	public void addItemTop (DbDrug aItem)
	{
		// Unlike addItem, this skips the duplicate check; null is ignored.
		if (aItem != null) {
			items.add(0, aItem);
		}
	}
	
	public void addItem (DbDrug aItem)
	{
		if (aItem != null) {
			// contains uses DbDrug.equals, so that type's equality decides what counts as a
			// duplicate.
			if (!items.contains(aItem)) {
				items.add(aItem);
			}
		}
	}
	
	@Override
	public void clear()
	{
		items.clear();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public View getView(final int location, View aConvertView, ViewGroup aParent)
	{
		View convertView = null;
		TextView drugName;
		
		DbDrug selected = (DbDrug)getItem(location);
		
		convertView = aConvertView;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.interaction_check_item, null);
		}
		
		drugName = (TextView)convertView.findViewById(R.id.interaction_item_text);
		
		String name = selected.getName();
		drugName.setText(name);
		
		if ((listener != null) && (selected != null)) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.openItem(selected);
				}
			});
		}
		
		ImageView image = (ImageView)convertView.findViewById(R.id.interaction_item_btn);
		
		image.setBackgroundResource(R.drawable.minus);
		
		// location is captured when the row is bound, so a click removes whatever sits at that
		// index then; any exception is only logged.
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Remove the item from the list
				try {
					DbDrug item = items.remove(location);
					// Notify the listener
					listener.itemRemoved(item);
				} catch (Exception ex) {
					EPOCLogger.d (this, "Cannot remove with id " + location);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Throws when no name matches; otherwise it scans the whole list and returns the last item
	 * whose name matches.
	 */
	public DbDrug getDbDrugItem(String name) throws Exception
	{	  
		DbDrug retItem =null;
		
		if(this.doesListContainName(name))
		{// the name is in the list, so find the matching item and return it
			Iterator<DbDrug> itr = items.iterator();
			String nameTrimmed = name.trim();
			
			DbDrug currentItem;
			String currentItemName;
			while (itr.hasNext())
			{
				currentItem = itr.next();
				currentItemName = currentItem.getName();
				if (nameTrimmed.equals(currentItemName))
					retItem = currentItem;
			}
		}else throw new Exception("Interaction Check selected item list does not contain item of name/title: "+name);
		return retItem;
	}
	  
	public boolean doesListContainName(String name)
	{
		boolean item_in_list = false;
		String trimmedName = name.trim();
		Iterator<DbDrug> itr = items.iterator();
		
		DbDrug currentItem;
		String currentItemName;
		while (itr.hasNext())
		{
			currentItem = itr.next();
			currentItemName = currentItem.getName();
			if (trimmedName.equals(currentItemName))
			{
				item_in_list = true;
				break;
			}
		}
		return item_in_list;
	}
	
	/**
	 * Removes through the iterator so the list can shrink mid-scan without
	 * ConcurrentModificationException; each removal is reported to the listener.
	 */
	public void removeItemWithName(String name) throws Exception
	{
		try
		{
			String trimmedName = name.trim();
			Iterator<DbDrug> itr = items.iterator();
			
			DbDrug currentItem;
			String currentItemName;
			DbDrug item;
			while (itr.hasNext())
			{
				currentItem = itr.next();
				currentItemName = currentItem.getName();
				if (trimmedName.equals(currentItemName))
				{
					itr.remove();
					item = currentItem;
					listener.itemRemoved(item);
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	public interface ClickNotificationListener
	{
		void openItem(DbDrug aItem);
		
		void itemRemoved(DbDrug aItem);
	}

}
