package com.melsanex.data.pillid;

import com.melsanex.monograph3.Category;

/**
 * One pill search criterion as PillIdHelper builds and reads it: a label, the criterion id (0 color,
 * 1 coating, 2 clarity, 3 shape, 4 score, 5 and 6 imprint sides) and the value id (the index in the
 * criterion's PillId_* array, -1 for "Any" and for imprints). The pill screens hold criteria as
 * Categories (name, category, id); their adapters take the child category as the value whose image
 * they show, so it carries the value id as well.
 */
public class PillCriterion extends Category {

    public PillCriterion(String label, int criterionId, int valueId) {
        super(label, criterionId, valueId, valueId, null);
    }

    public String getLabel() {
        return getName();
    }

    public int getCriterionId() {
        return getCategory();
    }

    public int getValueId() {
        return getId();
    }
}
