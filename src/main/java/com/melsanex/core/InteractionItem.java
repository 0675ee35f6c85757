/*
 * Holds one drug-interaction record. The drug type, numeric category, HTML content and related
 * drug names are set in the constructor; the category name, from/to names, generic names, ids and
 * ingredient name are filled in later through setters. hasRelatedDrugs and
 * getIngredientAndHtmlContent derive display values from these fields, and toString joins them
 * into one string.
 */
package com.melsanex.core;

import java.util.ArrayList;

public class InteractionItem {
	
	
	public InteractionItem(String drugType, int interactionCategory, String htmlContent, 
			ArrayList<String> relatedDrugs) {
		
		this.drugType = drugType; 
		this.interactionCategory = interactionCategory;
		this.htmlContent = htmlContent;
		// The caller's list is kept as is, not copied, so later changes to it show through
		// getRelatedDrugsNames.
		this.relatedDrugsName = relatedDrugs;
	}
	
	private String drugType;
	private int interactionCategory;
	private String htmlContent; 
	
	/**
	 * The constructor always replaces this initial empty list with the one passed in.
	 */
	private ArrayList<String> relatedDrugsName = new ArrayList<String>();  
	
	private String interactionCategoryName;  
	public String getDrugType() {
		return drugType;
	}

	public int getInteractionCategory() {
		return interactionCategory;
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	public ArrayList<String> getRelatedDrugsNames() {
		return relatedDrugsName;
	}

	public void setInteractionCategoryName(String interactionCategoryName) {
		this.interactionCategoryName = interactionCategoryName;
	}
	
	public String getInteractionCategoryName() {
		return interactionCategoryName;
	}
	
	/*
	 * In case the relatedDrugsName is empty or drugType is equal to relatedDrugsName(0)
	 * Then category does not have related drugs.
	 */
	public boolean hasRelatedDrugs(){
	  // A single entry equal to the item's own drug type does not count. For drug type "A": ["A"]
	  // gives false, ["A","B"] gives true and [] gives false.
	  if(relatedDrugsName.size() == 1 && drugType.equals(relatedDrugsName.get(0)))
	    return false;
	  else
	    return relatedDrugsName.size() > 0;
	}
	
	@Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        // Fields not yet set print as "null", since string concatenation renders a null reference
        // that way.
        buffer.append( "FROM:[" + fromName + ",TO[" + toName + "]");
        buffer.append("ingredientName: " + ingredientName +
        		" drugType : " + drugType +
        		" interactionCategory: " + interactionCategory +
        		" htmlContent: " + htmlContent );
        for(String s : relatedDrugsName)
        	buffer.append("drug: " + s);
        return  buffer.toString();
    }
	
	private String fromName;
	private String toName;
	private String fromGeneric;
	private String toGeneric;
	private int fromId;
	private int toId;
	private String ingredientName;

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
	public String getIngredientName() {

		return ingredientName;
	}

	public void setIngredientName(String ingredientName) {

		this.ingredientName = ingredientName;
	}

	public String getIngredientAndHtmlContent()
    {
        StringBuffer sb = new StringBuffer();
        // Example: ingredient "X", drug type "Y" and content "<p>Z</p>" give "X +
        // Y<br><br><p>Z</p>".
        sb.append( getIngredientName() + " + " + getDrugType()  );
        sb.append("<br>" +  "<br>");
        sb.append(getHtmlContent());
        return sb.toString();
    }
}
