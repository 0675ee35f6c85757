package com.melsanex.core;

import java.util.ArrayList;

/**
 * The interactions between one pair of drugs, as DatabaseManager.computeInteractions gives them (the pair's drug ids
 * are the details' severity and count, their names fromDrug and toDrug, the brand's generic names effect and
 * description). The group takes the category of its first interaction.
 */
public class DrugInteractionGroup {

    private final ArrayList<InteractionDetail> interactions = new ArrayList<InteractionDetail>();

    public DrugInteractionGroup(InteractionDetail first) {
        interactions.add(first);
    }

    public ArrayList<InteractionDetail> getInteractions() {
        return interactions;
    }

    public int getFirstDrugId() {
        return interactions.get(0).getSeverity();
    }

    public int getSecondDrugId() {
        return interactions.get(0).getCount();
    }

    public String getFirstDrugName() {
        return interactions.get(0).getFromDrug();
    }

    public String getSecondDrugName() {
        return interactions.get(0).getToDrug();
    }

    public String getFirstDrugDetail() {
        return interactions.get(0).getEffect();
    }

    public String getSecondDrugDetail() {
        return interactions.get(0).getDescription();
    }

    public int getCategoryId() {
        return interactions.get(0).getInteractionCategory();
    }

    public String getCategoryName() {
        return interactions.get(0).getTitle();
    }
}
