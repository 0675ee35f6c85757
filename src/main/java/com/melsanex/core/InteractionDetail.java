/*
 * One interaction entry shown as a detail row: a drug type, a category number, HTML content and
 * the drugs involved, with further display fields filled in by setters.
 */
package com.melsanex.core;

import java.util.ArrayList;
import java.util.Iterator;

import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem;

public class InteractionDetail implements ListItem {
    private String drugType;
    
    private int interactionCategory;
    
    private String htmlContent;
    
    /**
     * The default empty list is replaced by whatever the constructor receives.
     */
    private ArrayList<String> drugs = new ArrayList<String>();
    
    private String title;
    
    private int sortOrder;
    
    private String description;
    
    private int count;
    
    private String fromDrug;
    
    private String toDrug;
    
    private int rank;
    
    private String effect;
    
    private int severity;
    
    private String ingredientName;

    /**
     * Keeps the caller's drugs list as is, so later changes by the caller show in this object; a
     * null list makes hasOtherDrugs and toString throw. Fields not passed here stay 0 or null
     * until their setters run.
     */
    public InteractionDetail(String drugType, int interactionCategory, String htmlContent, ArrayList<String> drugs) {
        super();
        this.drugType = drugType;
        this.interactionCategory = interactionCategory;
        this.htmlContent = htmlContent;
        this.drugs = drugs;
    }
    
    public String getDrugType() {
        return drugType;
    }
    
    public int getRank() {
        return rank;
    }
    
    public String getEffect() {
        return effect;
    }
    
    public int getSeverity() {
        return severity;
    }
    
    public String getFromDrug() {
        return fromDrug;
    }
    
    public String getHtmlContent() {
        return htmlContent;
    }
    
    public String getIngredientName() {
        return ingredientName;
    }
    
    public int getInteractionCategory() {
        return interactionCategory;
    }

    public String getTitle() {
        return title;
    }
    
    public ArrayList<String> getDrugs() {
        return drugs;
    }
    
    public int getSortOrder() {
        return sortOrder;
    }
    
    public String getDescription() {
        return description;
    }
    
    public int getCount() {
        return count;
    }
    
    public String getToDrug() {
        return toDrug;
    }
    
    @Override
    public int getViewType() {
        return ViewType.getDetailType();
    }

    /**
     * False when the list is empty or holds exactly one entry equal to drugType, true otherwise;
     * with drugType "X", ["X"] gives false while ["Y"] and ["X","Y"] give true. drugType must be
     * non-null when the list has one entry.
     */
    public boolean hasOtherDrugs() {
        if(drugs.size() == 1 && drugType.equals(drugs.get(0))) {
            return false;
        }
        
        return drugs.size() <= 0 ? false:true;
    }
    
    public void setRank(int rank) {
        this.rank = rank;
    }
    
    public void setEffect(String effect) {
        this.effect = effect;
    }
    
    public void setSeverity(int severity) {
        this.severity = severity;
    }
    
    public void setFromDrug(String fromDrug) {
        this.fromDrug = fromDrug;
    }
    
    public void setIngredientName(String ingredientName) {
        this.ingredientName = ingredientName;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    public void setToDrug(String toDrug) {
        this.toDrug = toDrug;
    }
    
    /**
     * Lists from/to drugs, ingredient, drug type, category and HTML content, then appends "drug: "
     * plus each drug with no separator.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("FROM:[" + fromDrug + ",TO[" + toDrug + "]");
        sb.append("ingredientName: " + ingredientName + " drugType : " + drugType + " interactionCategory: " + interactionCategory + " htmlContent: " + htmlContent);
        Iterator<String> it = drugs.iterator();
        while(it.hasNext()) {
            sb.append("drug: " + it.next());
            
        }
        return sb.toString();
    }
}
