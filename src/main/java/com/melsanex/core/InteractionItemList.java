/*
 * Groups InteractionItem objects under one category number, category name and drug type, with
 * from/to names, generic names and ids kept alongside. Callers fill it through setters and
 * addItem, which appends in call order and does not check for duplicates. toString joins the
 * category name and each item's own toString.
 */
package com.melsanex.core;

import java.util.ArrayList;

public class InteractionItemList 
{
	private int interactionCategory;
	private String interactionCategoryName;
	private String drugType;
	private ArrayList<InteractionItem> itemList = 
									new ArrayList<InteractionItem>();

	public int getInteractionCategory() {
		return interactionCategory;
	}

	public String getInteractionCategoryName() {
		return interactionCategoryName;
	}

	public String getDrugType() {
		return drugType;
	}

	/**
	 * Returns the internal list itself, so adding or removing through it changes this group
	 * directly.
	 */
	public ArrayList<InteractionItem> getItemList() {
		return itemList;
	}
	
	public void setInteractionCategory(int interactionCategory) {
		this.interactionCategory = interactionCategory;
	}
	
	public void setInteractionCategoryName(String interactionCategoryName) {
		this.interactionCategoryName = interactionCategoryName;
	}
	
	public void setDrugType(String drugType) {
		this.drugType = drugType;
	}

	public void addItem(InteractionItem item) {
		// No null or duplicate check: the same item added twice appears twice in the list.
		itemList.add(item);	
	}
	

    
    private String fromName;
    private String toName;
    private String fromGeneric;
    private String toGeneric;
    private int fromId;
    private int toId;
        
    public String getFromName() {
        return fromName;
    }
    public void setFromName(String f) {
        fromName = f;
    }
    
    public String getToName() {
        return toName;
    }

    public void setToName(String f) {
        toName = f;
   }
    
    /**
     * @return the fromGeneric
     */
    public String getFromGeneric() {
        return fromGeneric;
    }

    /**
     * @param fromGeneric the fromGeneric to set
     */
    public void setFromGeneric(String fromGeneric) {
        this.fromGeneric = fromGeneric;
    }

    /**
     * @return the toGeneric
     */
    public String getToGeneric() {
        return toGeneric;
    }

    /**
     * @param toGeneric the toGeneric to set
     */
    public void setToGeneric(String toGeneric) {
        this.toGeneric = toGeneric;
    }

    /**
     * @return the fromId
     */
    public int getFromId() {
        return fromId;
    }

    /**
     * @param fromId the fromId to set
     */
    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    /**
     * @return the toId
     */
    public int getToId() {
        return toId;
    }

    /**
     * @param toId the toId to set
     */
    public void setToId(int toId) {
        this.toId = toId;
    }

	@Override
	public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        // Only the category name is printed; the numeric category and drug type are left out.
        buffer.append( "Catgory:" + interactionCategoryName);
        buffer.append("items: " );
        for(InteractionItem item: itemList)
        	buffer.append("item: " + item );
        
        return  buffer.toString();
    }


	    
}
