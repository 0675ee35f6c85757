/*
 * Row model for one interaction category in a list: it owns its InteractionDetail items plus
 * display attributes such as name, icon, columns and priority, and getViewType tells the list to
 * render it as a category row.
 */
package com.melsanex.core;

import java.util.ArrayList;
import java.util.Iterator;

import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem;

public class InteractionCategory implements ListItem, Cloneable {
    private int categoryId;
    
    private String categoryName;
    
    /**
     * Starts empty and grows only through addItem; getItems hands out this same list, so changes
     * made by callers show here.
     */
    private ArrayList<InteractionDetail> items = new ArrayList<InteractionDetail>();
    
    private String summary;
    
    private int position;
    
    private String iconUrl;
    
    private int priority;
    
    private String url;
    
    private int columns;
    
    private String subtitle;
    
    /**
     * Set on its own through setItemCount; nothing here ties it to the size of items.
     */
    private int itemCount;
    
    private String label;
    
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    
    public void setColumns(int columns) {
        this.columns = columns;
    }
    
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public void addItem(InteractionDetail item) {
        items.add(item);
    }
    
    public String getSummary() {
        return summary;
    }
    
    public int getPosition() {
        return position;
    }
    
    public String getIconUrl() {
        return iconUrl;
    }
    
    public int getPriority() {
        return priority;
    }
    
    /**
     * Object.clone copies fields shallowly, so a clone shares the items list with the original and
     * addItem on either affects both; implementing Cloneable keeps super.clone from throwing.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    public String getUrl() {
        return url;
    }
    
    public int getCategoryId() {
        return categoryId;
    }
    
    public String getCategoryName() {
        return categoryName;
    }
    
    public ArrayList<InteractionDetail> getItems() {
        return items;
    }
    
    public int getColumns() {
        return columns;
    }
    
    public String getSubtitle() {
        return subtitle;
    }
    
    public int getItemCount() {
        return itemCount;
    }
    
    public String getLabel() {
        return label;
    }
    
    public void setSummary(String summary) {
        this.summary = summary;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    
    public void setPriority(int priority) {
        this.priority = priority;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    
    /**
     * Category rows and detail rows return different ViewType values, which lets one list mix both
     * row models.
     */
    @Override
    public int getViewType() {
        return ViewType.getCategoryType();
    }
    
    /**
     * Joins the parts with no separators, e.g. name "A" with one item gives "Catgory:Aitems: item:
     * " followed by that item's toString.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        Iterator<InteractionDetail> it;
        sb.append("Catgory:" + categoryName);
        sb.append("items: ");
        it = items.iterator();
        while(it.hasNext()) {
            sb.append("item: " + it.next().toString());
            
        }
        return sb.toString();
    }
    
}
