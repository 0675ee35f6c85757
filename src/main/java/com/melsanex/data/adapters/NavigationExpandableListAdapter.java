/*
 * Turns a flat list of navigation items into a two-level expandable list. At construction,
 * `populateGroupList` scans the flat list once. Each `NavigationDBItem` with link type 1 opens a
 * group that records its index, and following items with link type 2 or 3 are counted as that
 * group's children. `getChild` maps a group and child position back into the flat list by offset
 * from the group's index. This assumes the children directly follow their header. Title lookups
 * search the flat list.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.core.NavigationDBItem;
import com.melsanex.core.NavigationItem;

import java.util.ArrayList;
import java.util.Iterator;

public class NavigationExpandableListAdapter extends BaseExpandableListAdapter {

	protected LayoutInflater inflater;
	private ArrayList<NavigationItem> items;
	private ArrayList<NavigationGroupItem> groupList = new ArrayList<NavigationGroupItem>();
	private Context context;

	public NavigationExpandableListAdapter(Context context, ArrayList<NavigationItem> items) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list is replaced by an empty one, so the scan and the lookups run without null
		// checks.
		this.items = items == null ? new ArrayList<NavigationItem>() : items;
		this.context = context;
		populateGroupList();
	}

	/**
	 * Matches the trimmed title exactly and case-sensitively, and returns the first match, or null
	 * when none matches.
	 */
	public NavigationItem getNavigationItem(String title) {
		String temp = null;
		NavigationItem navigationItem = null;
		for (Iterator<NavigationItem> itr = items.iterator(); itr.hasNext();) {
			NavigationItem ni = itr.next();
			temp = title.trim();
			if (temp.equals(ni.getTitle())) {
				navigationItem = ni;
				break;
			}
		}
		return navigationItem;
	}
	
	/**
	 * Same match rule as `getNavigationItem`, but reports only whether a match exists.
	 */
	public boolean doesListContainTitle(String title){
		boolean result = false;
		String temp = null;
		if(items != null){
			for (Iterator<NavigationItem> itr = items.iterator(); itr.hasNext();) {
				NavigationItem ni = itr.next();
	
				temp = title.trim();
				if (temp.equals(ni.getTitle())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Example: link types [1, 2, 3, 1, 2] produce a group at index 0 with 2 children and a group
	 * at index 3 with 1 child. Items of other types or classes are not counted, but they still
	 * occupy flat positions.
	 */
	private void populateGroupList() {
		int count = 0;
		NavigationGroupItem father;
		for (int i = 0; i < items.size(); i++) {
			NavigationItem ni = items.get(i);
			if (ni instanceof NavigationDBItem) {
				NavigationDBItem item = (NavigationDBItem) ni;
				if (item.getLinkType() == 1) {
					// A new header closes the previous group by storing its child count.
					if (groupList.size() > 0) {
						father = groupList.get(groupList.size() - 1);
						father.setChildrenCount(count);
					}
					count = 0;
					groupList.add(new NavigationGroupItem(item.getTitle(), i));
				} else if (item.getLinkType() == 2 || item.getLinkType() == 3) {
					count++;
				}
			}
		}

		// The last group has no following header, so its count is set after the loop.
		if (groupList.size() > 0) {
			father = groupList.get(groupList.size() - 1);
			father.setChildrenCount(count);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		NavigationGroupItem parent = groupList.get(groupPosition);
		// For a group at index 3, child 0 is `items[4]` and child 1 is `items[5]`.
		return items.get(parent.getIndex() + 1 + childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// For example, group 2 child 5 gives 2005. Ids stay distinct only while a group has fewer
		// than 1000 children.
		return groupPosition * 1000 + childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		NavigationItem selected = (NavigationItem) getChild(groupPosition, childPosition);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.navigation_list_expandable_child_item, parent, false);
		}

		if (selected != null) {
			TextView text = (TextView) convertView.findViewById(R.id.navigation_expandable_child_name);
			text.setText(selected.getTitle());
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).getChildrenCount();
	}
	
	@Override
	public NavigationGroupItem getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		NavigationGroupItem selected = getGroup(groupPosition);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.navigation_expandable_list_item, null);
		}

		if (selected != null) {
			TextView text = (TextView) convertView.findViewById(R.id.navigation_expandable_item_text);
			// The header text turns blue while its group is expanded and black otherwise.
			text.setTextColor(context.getResources().getColor(isExpanded ? R.color.blue : R.color.black));
			text.setText(selected.getName());
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from positions alone, and the grouping is fixed at construction.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	
	}

}
