/*
 * Holds one drug interaction entry: a drug type, a numeric category, HTML content and related drug
 * names, all given at construction. The category name and the from/to names and ids are filled in
 * later through setters. hasRelatedDrugs and toString read the stored list.
 */
package com.melsanex.core;

import java.util.ArrayList;

public class OverviewItem {
	private String drugType;
	private int interactionCategory;
	private String interactionCategoryName;
	private String htmlContent;
	private String fromName;
	private String toName;
	private int fromId;
	private int toId;
	
	/**
	 * The constructor replaces this empty list with the caller's list, storing the reference
	 * itself. A null argument makes hasRelatedDrugs and toString throw.
	 */
	private ArrayList<String> relatedDrugsName = new ArrayList<String>();
	
	public OverviewItem(String drugType, int interactionCategory, String htmlContent, ArrayList<String> relatedDrugs){
		this.drugType = drugType;		
		this.interactionCategory = interactionCategory;
		this.htmlContent = htmlContent;
		this.relatedDrugsName = relatedDrugs;
	}
	
	public String getDrugType(){
		return drugType;
	}
	
	public int getInteractionCategory(){
		return interactionCategory;
	}
	
	public String getHtmlContent(){
		return htmlContent;
	}
	
	public ArrayList<String> getRelatedDrugsNames(){
		return relatedDrugsName;
	}
	
	/**
	 * Not set by the constructor, so this stays null until called.
	 */
	public void setInteractionCategoryName(String name){
		interactionCategoryName = name;
	}
	
	public String getInteractionCategoryName(){
		return interactionCategoryName;
	}

	public boolean hasRelatedDrugs() {
		// A list holding only the item's own drug type counts as none. With drugType "A": ["A"]
		// gives false, ["A","B"] gives true, [] gives false.
		return ((relatedDrugsName.size() == 1 && drugType.equals(relatedDrugsName.get(0)))?false:relatedDrugsName.size() > 0);

	}
	
	public String toString(){
		
		StringBuffer buffer = new StringBuffer();
		// Names never set print as "null". Related drugs are appended without separators.
		buffer.append("FROM:[" + fromName + ",] TO[" + toName +"]" );
		buffer.append("drugType : " + drugType + " interactionCategory: " + interactionCategory + " htmlContent: " + htmlContent);
		
		for (String s : relatedDrugsName) {
			buffer.append("drug: " + s);
		}
		
		return buffer.toString();
		
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	/**
	 * Both ids stay 0 until their setters are called.
	 */
	public int getFromId() {
		return fromId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public int getToId() {
		return toId;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

}
