/*
 * Backs an expandable list whose groups are navigation items and whose children come from a map
 * keyed by group. Child rows show the item name, gray when the credentials mark it as an upsell,
 * an optional secondary label and, for formulary items, an icon. Taps are forwarded to the
 * Listener as item, label or icon events. For rx monographs and tables, the label is the formulary
 * display name, which is written into the item's path prefix each time the row is drawn. With a
 * single group, drawing its header expands it and hides its arrow.
 */
package com.melsanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.core.BaseNavigation;
import com.melsanex.core.NavigationItem;

import java.util.HashMap;
import java.util.List;

public class TermListAdapter extends BaseExpandableListAdapter {


    private Context context;
    private List<NavigationItem> groups;
    private HashMap<NavigationItem, List<NavigationItem>> children;
	/**
	 * Must be set before a row or label is tapped, because those click helpers call it without a
	 * null check; the icon is shown only once it is set.
	 */
	private Listener listener;
	/**
	 * Captured from the parent on each group view, so a lone group can be expanded from
	 * getGroupView.
	 */
	ExpandableListView listView;

    public TermListAdapter (Context context, List<NavigationItem> groups, HashMap<NavigationItem, List<NavigationItem>> children){
        this.context = context;
        this.groups = groups;
        this.children = children;
    }


    /**
     * Listener for notifying the activity when a list item is clicked/tapped
     */
    public interface Listener {
        void onItemSelected(NavigationItem item);
        void onCodeSelected(String code);
        void onIconSelected(NavigationItem item);
    }


    private void onSecondaryClicked(NavigationItem item, View view) {
        // The code passed on is the item's path prefix, the same text shown in the secondary
        // label.
        listener.onCodeSelected(item.getPathPrefix());
    }

    private void onItemClicked(NavigationItem item, View view) {
        listener.onItemSelected(item);
    }

    private void onIconClicked(NavigationItem item, View view) {
        listener.onIconSelected(item);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every group must have a list in the map; a missing entry makes get return null and this
        // call throw.
        return children.get(groups.get(groupPosition)).get(childPosition);
    }



    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final NavigationItem navItem = (NavigationItem) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.alternative_expandable_list_item, null);
        }

        if (navItem != null) {
            convertView.setFocusable(true);

            //check if item needs to be upsold/upgraded
            TextView navItemText = (TextView) convertView.findViewById(R.id.navigation_item_text);
            // An item counts as an upsell if the credentials say so, or if its path starts with
            // list/alternatives and the user is on the free tier. The color is set both ways
            // because rows are recycled.
            boolean isUpsell = Epoc.getAuthCredentials().isUpsell(navItem)
                     || (navItem.getPath().startsWith("list/alternatives") && Epoc.getAuthCredentials().isFreeUser());

            navItemText.setTextColor(isUpsell ? Color.GRAY : Color.BLACK);

            //name of the item to be displayed
            navItemText.setText(navItem.getExtra());

            //name of the brand
            TextView brandText = (TextView) convertView.findViewById(R.id.navigation_item_abbr);
            // For rx monographs and tables, the subcategory must parse as an int, or parseInt
            // throws. It selects the formulary display name, and having no formulary gives an
            // empty string, which hides the label below.
            if (navItem.getCategory().compareTo("rx") == 0  && navItem.isMonographOrTable()) {
                //Set the formulary display value
                Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();
                String formularyDisplayValue = formulary == Formulary2.NO_FORMULARY ? "" : formulary.getDisplayName(Integer.parseInt(navItem.getSubcategory()));
                // This writes into the item itself, so the value stays on the shared item and is
                // what onSecondaryClicked later sends.
                navItem.setPathPrefix(formularyDisplayValue);
            }

            // INVISIBLE, unlike GONE, keeps the label's space in the row layout.
            if (!TextUtils.isEmpty(navItem.getPathPrefix())) {
                brandText.setVisibility(View.VISIBLE);
                brandText.setText(navItem.getPathPrefix());
                brandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSecondaryClicked(navItem, view);
                    }
                });
            } else {
                brandText.setVisibility(View.INVISIBLE);
            }

            // Each bind replaces the row's earlier click listener, so a recycled row reports its
            // current item.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // click action
                    onItemClicked(navItem, view);
                }
            });
        }

        ImageView isFormularyItem = (ImageView) convertView.findViewById(R.id.navigation_item_image);
        // The icon is shown only when a listener is set and the item is a formulary view.
        // Otherwise it is hidden, disabled and its listener removed, so a recycled row cannot
        // report an earlier item.
        if (listener != null && navItem != null && navItem.isFormularyView()) {
            isFormularyItem.setVisibility(View.VISIBLE);
            isFormularyItem.setEnabled(true);
            isFormularyItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // click action
                    onIconClicked(navItem, view);
                }
            });

        } else {
            isFormularyItem.setVisibility(View.GONE);
            isFormularyItem.setEnabled(false);
            isFormularyItem.setOnClickListener(null);

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This has the same precondition as getChild: the group must have an entry in the map.
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // parent must be an ExpandableListView, or this cast throws.
        listView = (ExpandableListView) parent;
        final BaseNavigation groupItem = (NavigationItem) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.listTitle);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.groupImage);
        textView.setText(groupItem.getExtra());
        if (isExpanded) {
            imageView.setImageResource(R.drawable.arrow_up_selector);
            textView.setTextColor(context.getResources().getColor(R.color.list_view_group_color_expanded));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.list_view_group_color_collapsed));
            imageView.setImageResource(R.drawable.arrow_down_selector);
        }

        // A lone group is expanded every time its header is drawn; it is made unclickable, given
        // the expanded color, and its arrow is hidden.
        if (groups.size() == 1) {
            convertView.setClickable(false);
            listView.expandGroup(groupPosition);
            textView.setTextColor(context.getResources().getColor(R.color.list_view_group_color_expanded));
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
       return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
