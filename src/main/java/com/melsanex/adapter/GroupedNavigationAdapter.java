package com.melsanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.core.BaseNavigation;
import com.melsanex.core.BrowseListItem;
import com.melsanex.core.NavigationItem;

import java.util.ArrayList;

/**
 * Groups come from a flat list: a level-1 BrowseListItem starts a group, and the level-2 and
 * level-3 items after it are its children, found by counting those items after the group's position.
 */
public class GroupedNavigationAdapter extends BaseExpandableListAdapter {

	private Context context;
	protected LayoutInflater inflater;
	private ArrayList<NavigationItem> items;
	private ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();

	public GroupedNavigationAdapter(Context ctx, ArrayList<NavigationItem> items) {
		this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = (null == items) ? new ArrayList<NavigationItem>() : items;
		this.context = ctx;
		buildGroups();
	}

	/**
	 * Build the group information from the given data
	 */
	private void buildGroups() {
		
		// Level-2 or level-3 items before the first level-1 item are counted and then dropped by
		// the reset. Other items add no children but still take list positions.
		int lastIndent = 0;
		for (int i=0; i<items.size(); i++) {
			NavigationItem item = items.get(i);
			if (!(item instanceof BrowseListItem)) {
				continue;
			}
			
			BrowseListItem sublist = (BrowseListItem) item;
			if (sublist.getListItemLevel() == 1) {
				
				// update the last one's child count
				if (groups.size() > 0) {
					GroupInfo last = groups.get(groups.size()-1);
					last.setChildCount(lastIndent);
				}
				
				// create a new group
				GroupInfo group = new GroupInfo(sublist.getExtra(), i);
				groups.add(group);
				
				// reset the child count
				lastIndent = 0;
				
			} else if (sublist.getListItemLevel() == 2 || sublist.getListItemLevel() == 3) {
				lastIndent++;
			}
		}
		
		// update the last group's child count
		if (groups.size() > 0) {
			GroupInfo last = groups.get(groups.size()-1);
			last.setChildCount(lastIndent);
		}
	}

	@Override
	public GroupInfo getGroup(int groupPosition) {		
		return groups.get(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		GroupInfo group = groups.get(groupPosition);
		// Children are the level-2 and level-3 browse items after the group, up to the next level-1
		// item; any other items in between are skipped.
		int count = 0;
		for (int i = group.position+1; i < items.size(); i++) {
			NavigationItem item = items.get(i);
			if (!(item instanceof BrowseListItem)) {
				continue;
			}
			int level = ((BrowseListItem) item).getListItemLevel();
			if (level == 1) {
				break;
			}
			if (level == 2 || level == 3) {
				if (count == childPosition) {
					return item;
				}
				count++;
			}
		}
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		BaseNavigation item = (NavigationItem) getChild(groupPosition, childPosition);
		
		View view = convertView;
	    if (view == null) {
	        view = this.inflater.inflate(R.layout.navigation_list_expandable_child_item, parent, false);
	    }
	    
	    if (item != null) {
	    	TextView name = (TextView) view.findViewById(R.id.navigation_expandable_child_name);
	    	name.setText(item.getExtra());
	    }
	    
		return view;
	}

	@Override
	public int getChildrenCount(int groupPostion) {
		GroupInfo group = groups.get(groupPostion);
		return group.getChildCount();
	}

	@Override
	public int getGroupCount() {		
		return groups.size();
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		GroupInfo groupData = getGroup(groupPosition);
		View view = convertView;
		
		if (view == null) {
		    view = this.inflater.inflate(R.layout.navigation_expandable_list_item, null);
		}
		
		if (groupData != null) {
			TextView text = (TextView) view.findViewById(R.id.navigation_expandable_item_text);
			
			// define what the selected group will look like
			int color = isExpanded ? context.getResources().getColor(R.color.blue) : 
									 context.getResources().getColor(R.color.black);
			
			text.setTextColor(color);
			text.setText(groupData.getTitle());
		}
		
        return view;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// combine child and group so there is no weird overlap
		return (groupPosition*1000) + childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Groups are built once in the constructor, so these position-based IDs stay tied to the
		// same entries.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
