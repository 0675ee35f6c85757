/*
 * Converts an array of pill-identification criteria into three text forms and parses one of them
 * back. The forms are a semicolon-separated "name@@@value" attribute string, an event URI, and the
 * body of an SQLite WHERE clause. Array slots 0–4 hold color, coating, clarity, shape and score,
 * and slots 5–6 hold the two imprints. For attributes, a value id is an index into the resource
 * array from labelsForCriterion, and -1 marks the "Any" default. Every name and label is read
 * through Epoc.getAppContext(), so output follows the current locale and needs that context to be
 * available. filterForValue returns positions in the display order from filterValuesForCriterion,
 * which differ from the resource indexes returned by netForValue.
 */
package com.melsanex.activities.pillid;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.pillid.PillCriterion;
import com.melsanex.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls share no state except the app resources they
 * read.
 */
public class PillIdHelper {

    // criterion ids
    // color => 0
    // coating => 1
    // clarity => 2
    // shape => 3
    // score => 4
    // imprint1 => 5
    // imprint2 => 6

    // filter criterion ids
    // color_id => 0
    // coating_id => 1
    // clarity_id => 2
    // shape_id => 3
    // score_id => 4

    public static String getAttributeString(PillCriterion[] criteria) {

        // Entries are joined with ";", which is added only once the result is non-empty, so the
        // string never starts with a separator.
        String result = "";
        // Set once slot 5 is written, so that slot 6 is joined to the same imprint entry with a
        // comma instead of starting a new entry.
        boolean watermarkIncluded = false;

        // The array itself must be non-null, but null slots are skipped.
        for (PillCriterion criterion : criteria) {	

            if (criterion != null) { 

                // Default "Any" slots (value id -1) add nothing here. A chosen attribute becomes
                // the localized criterion name, "@@@", and its label; a color labelled "Blue"
                // gives "Color@@@Blue" if R.string.color is "Color".
                if (criterion.getValueId() != -1) {        							

                    switch (criterion.getCriterionId()) { 
                        case 0 : 
                            if (result.length() > 0) 
                                result += ";";
                            result += Epoc.getAppContext().getResources().getString(R.string.color) + "@@@" + criterion.getLabel();
                            break; 
                        case 1 : 
                            if (result.length() > 0) 
                                result += ";";
                            result += Epoc.getAppContext().getResources().getString(R.string.coating) + "@@@" + criterion.getLabel();
                            break; 
                        case 2 : 
                            if (result.length() > 0) 
                                result += ";";
                            result += Epoc.getAppContext().getResources().getString(R.string.clarity) + "@@@" + criterion.getLabel();
                            break; 
                        case 3 : 
                            if (result.length() > 0) 
                                result += ";";
                            result += Epoc.getAppContext().getResources().getString(R.string.shape) + "@@@" + criterion.getLabel();
                            break; 
                        case 4 : 
                            if (result.length() > 0) 
                                result += ";";
                            result += Epoc.getAppContext().getResources().getString(R.string.score) + "@@@" + criterion.getLabel();
                            break; 
                    }
                }

                // Runs for every slot with a non-empty label, including attribute slots, but only
                // ids 5 and 6 add anything.
                if (criterion.getLabel() != null && criterion.getLabel().length() > 0) {		

                    String watermark = criterion.getLabel();
                    String imprint = Epoc.getAppContext().getResources().getString(R.string.imprint);

                    switch (criterion.getCriterionId()) { 
                        case 5 : 
                            if (result.length() > 0) 
                                result += ";";
                            result += imprint + "@@@" + watermark;
                            watermarkIncluded = true;
                            break; 
                        case 6 : 
                            // Depends on slot 5 coming before slot 6 in the array. Imprints "AB"
                            // and "12" give "Imprint@@@AB,12", which criteriaArrayFromDisplayQuery
                            // splits on the comma. If slot 5 is empty, slot 6 gets its own
                            // "Imprint@@@" entry, and the parser reads that back into imprint1.
                            if (result.length() > 0 && !watermarkIncluded) 
                                result += ";";
                            result += ((watermarkIncluded) ? "," : (imprint + "@@@")) + watermark;
                            break; 
                    }
                }
            }
        } 
        // Empty when no slot has a chosen attribute or a non-empty imprint.
        return result;

    }

    public static String buildResultEvent(int resultSize, PillCriterion[] criteria) {
        // numcrit counts every non-null slot, including "Any" defaults and empty imprints, so it
        // can exceed the number of parameters added below.
        int numAttrs = 0;
        for (PillCriterion criterion : criteria) {
            if (criterion != null) {	
                numAttrs++;
            }
        }

        // The event is non-empty from this point on, so each length check below adds "&".
        String event = "epoc://rx/pillid/results?eventID=12&numcrit=" + numAttrs + "&numres=" + resultSize; 

        for (PillCriterion criterion : criteria) {

            if (criterion != null) { 

                String value = criterion.getLabel();

                if(criterion.getValueId() != -1){

                    // Position of the label in the display list from filterValuesForCriterion, not
                    // the value id. Color id 17 is listed right after "Any", so it gives
                    // "Color=<label>,1". The result is -1 if the label is not in the list.
                    int criterionId = filterForValue(criterion.getCriterionId(), value);

                    switch (criterion.getCriterionId()) { 
                        case 0 : 
                            if (event.length() > 0) 
                                event += "&";
                            event += Epoc.getAppContext().getResources().getString(R.string.color) + "=" + criterion.getLabel() + "," + criterionId;
                            break; 
                        case 1 : 
                            if (event.length() > 0) 
                                event += "&";
                            event += Epoc.getAppContext().getResources().getString(R.string.coating) + "=" + criterion.getLabel() + "," + criterionId;
                            break; 
                        case 2 : 
                            if (event.length() > 0) 
                                event += "&";
                            event += Epoc.getAppContext().getResources().getString(R.string.clarity) + "=" + criterion.getLabel() + "," + criterionId;
                            break; 
                        case 3 : 
                            if (event.length() > 0) 
                                event += "&";
                            event += Epoc.getAppContext().getResources().getString(R.string.shape) + "=" + criterion.getLabel() + "," + criterionId;
                            break; 
                        case 4 : 
                            if (event.length() > 0) 
                                event += "&";
                            event += Epoc.getAppContext().getResources().getString(R.string.score) + "=" + criterion.getLabel() + "," + criterionId;
                            break; 
                    }
                } else {

                    // Value id -1: only the imprint slots add a parameter, with Uri.encode
                    // percent-encoding the typed text. Default attribute slots fall through the
                    // switch and add nothing.
                    if (value != null && value.length() > 0) {

                        switch (criterion.getCriterionId()) { 
                            case 5 : 
                                if (event.length() > 0) 
                                    event += "&";
                                event += Epoc.getAppContext().getResources().getString(R.string.imp1) + "=" + Uri.encode(value);
                                break; 
                            case 6 : 
                                if (event.length() > 0) 
                                    event += "&";
                                event += Epoc.getAppContext().getResources().getString(R.string.imp2) + "=" + Uri.encode(value);
                                break; 
                        }
                    }
                }
            }
        }
        return event;
    }

    /**
     * Value id -1 is the "Any" marker that the query, attribute and event builders treat as no
     * constraint.
     */
    public static PillCriterion defaultCriterion(int criterionId) {
        return new PillCriterion(defaultCriterionLabel(criterionId), criterionId, -1 );
    }

    public static String defaultCriterionLabel(int criterionId) {

        // The label is "Any" plus a space and the criterion name. For ids outside 0–4, such as the
        // imprints, it is just the "Any" string.
        String defaultLabel = Epoc.getAppContext().getResources().getString(R.string.any);

        switch (criterionId) { 
            case 0 : 
                defaultLabel += " " + Epoc.getAppContext().getResources().getString(R.string.color);
                break; 
            case 1 : 
                defaultLabel += " " + Epoc.getAppContext().getResources().getString(R.string.coating);
                break; 
            case 2 : 
                defaultLabel += " " + Epoc.getAppContext().getResources().getString(R.string.clarity);
                break; 
            case 3 : 
                defaultLabel += " " + Epoc.getAppContext().getResources().getString(R.string.shape);
                break; 
            case 4 : 
                defaultLabel += " " + Epoc.getAppContext().getResources().getString(R.string.score);
                break; 
        }
        return defaultLabel;
    }

    /**
     * Turns a resource-array index back into a criterion. -1 yields the default "Any" label. Any
     * other value must be a valid index into the array. Ids without a label array (5, 6 or
     * unknown) return null.
     */
    static PillCriterion attributeForNet(int criterionId, int valueIdentifier) {

        String labels[] = labelsForCriterion(criterionId);

        if (labels != null) {

            String labelForValue = (valueIdentifier == -1) ? 
                    defaultCriterionLabel(criterionId) : labels[valueIdentifier];

                    return new PillCriterion(labelForValue, criterionId, valueIdentifier);
        }
        return null;
    }

    /**
     * Only color (0), shape (3) and score (4) have pictures. The value id selects the drawable,
     * and any other criterion id or unmatched value id returns null. The cast requires each listed
     * resource to load as a BitmapDrawable.
     */
    public static BitmapDrawable imageForNet(int criterionId, int valueIdentifier) {

        switch (criterionId) { 
            case 0 : 
                switch (valueIdentifier) { 
                    case 0 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_black);
                    case 1 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_blue);
                    case 2 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_brown);
                    case 3 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_clear);
                    case 4 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_gold);
                    case 5 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_gray);
                    case 6 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_green);
                    case 7 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_lavender);
                    case 8 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_multi_colored);
                    case 9 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_off_white);
                    case 10 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_orange);	
                    case 11 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_peach);
                    case 12 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_pink);
                    case 13 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_purple);
                    case 14 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_red);
                    case 15 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_tan);
                    case 16 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_turquoise);
                    case 17 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_white);
                    case 18 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_yellow);
                }	
                // Leaves the outer switch for a color value id with no drawable, so control
                // reaches the null return.
                break; 
            case 3 : 
                switch (valueIdentifier) { 
                    case 0 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_3_sided);
                    case 1 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_5_sided);
                    case 2 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_6_sided);
                    case 3 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_8_sided);
                    case 4 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_diamond);
                    case 5 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_oblong);
                    case 6 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_other);
                    case 7 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_rectangle);
                    case 8 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_round);
                    case 9 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_square);
                }	
                break; 

            case 4 : 
                switch (valueIdentifier) { 
                    case 0 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_double_scored);
                    case 1 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_multi_scored);
                    case 2 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_partially_scored);
                    case 3 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_scored);
                    case 4 : 
                        return (BitmapDrawable) Epoc.getAppContext().getResources().getDrawable(R.drawable.pill_triple_scored);
                }	
                break; 
        }

        return null;
    }

    /**
     * Returns the index of the exact, case-sensitive match in the resource array, or -1 when
     * nothing matches or the id has no array. value must be non-null whenever an array exists.
     */
    public static int netForValue(int criterionId, String value) {
        String criterion[] = labelsForCriterion(criterionId);
        if (criterion != null) {
            for (int i = 0; i < criterion.length; i++) {
                if (value.equals(criterion[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The list always starts with the "Any" entry, so equals runs at least once and value must be
     * non-null. That entry's label gives 0. Shape lists "Any", labels[5], labels[8] first, so
     * labels[8] gives 2.
     */
    public static int filterForValue(int criterionId, String value) {
        ArrayList<PillCriterion> criteria = filterValuesForCriterion(criterionId);
        for (int i = 0; i < criteria.size(); i++) {
            if (value.equals(criteria.get(i).getLabel())) {
                return i;
            }
        }

        return -1;                                  
    }

    /*
     * Returns an array indicating acceptable values for a particular criterion
     */

    public static String[] labelsForCriterion(int criterion) {

        // Ids 0–4 map to fixed resource arrays. The imprints and any other id have no fixed values
        // and get null.
        switch (criterion) { 
            case 0 : 
                return Epoc.getAppContext().getResources().getStringArray(R.array.PillId_Color);
            case 1 : 	
                return Epoc.getAppContext().getResources().getStringArray(R.array.PillId_Coating);
            case 2 : 
                return Epoc.getAppContext().getResources().getStringArray(R.array.PillId_Clarity);
            case 3 : 
                return Epoc.getAppContext().getResources().getStringArray(R.array.PillId_Shape);
            case 4 : 
                return Epoc.getAppContext().getResources().getStringArray(R.array.PillId_Score);
        }	

        return null;
    }

    /**
     * Builds the picker list: the "Any" entry, then each label in a fixed display order. Each
     * entry keeps its resource-array index as value id, so a picked entry can go straight into
     * displayQueryFromCriteriaArray or imageForNet.
     */
    public static ArrayList<PillCriterion> filterValuesForCriterion(int criterion) {

        ArrayList<PillCriterion> attributesForChildCriterion = new ArrayList<PillCriterion>();

        // add first option (the "Any" option)
        PillCriterion defaultCriterion = defaultCriterion(criterion);
        attributesForChildCriterion.add(defaultCriterion);

        // Each array must have at least as many entries as the highest index used below: 19 for
        // color, 5 for coating, 4 for clarity, 10 for shape, 5 for score.
        String labels[] = labelsForCriterion(criterion);

        if (labels != null) {
            // Each case lists every index of its range exactly once, only reordered. For ids
            // outside 0–4 the list holds only the "Any" entry.
            switch (criterion) { 
                case 0 : 
                    attributesForChildCriterion.add(new PillCriterion(labels[17], 0, 17));
                    attributesForChildCriterion.add(new PillCriterion(labels[9], 0, 9));
                    attributesForChildCriterion.add(new PillCriterion(labels[3], 0, 3));
                    attributesForChildCriterion.add(new PillCriterion(labels[12], 0, 12));
                    attributesForChildCriterion.add(new PillCriterion(labels[14], 0, 14));
                    attributesForChildCriterion.add(new PillCriterion(labels[10], 0, 10));
                    attributesForChildCriterion.add(new PillCriterion(labels[11], 0, 11));
                    attributesForChildCriterion.add(new PillCriterion(labels[15], 0, 15));
                    attributesForChildCriterion.add(new PillCriterion(labels[4], 0, 4));
                    attributesForChildCriterion.add(new PillCriterion(labels[18], 0, 18));
                    attributesForChildCriterion.add(new PillCriterion(labels[6], 0, 6));
                    attributesForChildCriterion.add(new PillCriterion(labels[16], 0, 16));
                    attributesForChildCriterion.add(new PillCriterion(labels[1], 0, 1));
                    attributesForChildCriterion.add(new PillCriterion(labels[7], 0, 7));
                    attributesForChildCriterion.add(new PillCriterion(labels[13], 0, 13));
                    attributesForChildCriterion.add(new PillCriterion(labels[2], 0, 2));
                    attributesForChildCriterion.add(new PillCriterion(labels[5], 0, 5));
                    attributesForChildCriterion.add(new PillCriterion(labels[0], 0, 0));
                    attributesForChildCriterion.add(new PillCriterion(labels[8], 0, 8));
                    break; 
                case 1 : 	
                    attributesForChildCriterion.add(new PillCriterion(labels[0], 1, 0));
                    attributesForChildCriterion.add(new PillCriterion(labels[1], 1, 1));
                    attributesForChildCriterion.add(new PillCriterion(labels[2], 1, 2));
                    attributesForChildCriterion.add(new PillCriterion(labels[3], 1, 3));
                    attributesForChildCriterion.add(new PillCriterion(labels[4], 1, 4));
                    break; 
                case 2 : 
                    attributesForChildCriterion.add(new PillCriterion(labels[0], 2, 0));
                    attributesForChildCriterion.add(new PillCriterion(labels[1], 2, 1));
                    attributesForChildCriterion.add(new PillCriterion(labels[2], 2, 2));
                    attributesForChildCriterion.add(new PillCriterion(labels[3], 2, 3));
                    break; 
                case 3 : 
                    attributesForChildCriterion.add(new PillCriterion(labels[5], 3, 5));
                    attributesForChildCriterion.add(new PillCriterion(labels[8], 3, 8));
                    attributesForChildCriterion.add(new PillCriterion(labels[0], 3, 0));
                    attributesForChildCriterion.add(new PillCriterion(labels[9], 3, 9));
                    attributesForChildCriterion.add(new PillCriterion(labels[7], 3, 7));
                    attributesForChildCriterion.add(new PillCriterion(labels[4], 3, 4));
                    attributesForChildCriterion.add(new PillCriterion(labels[1], 3, 1));
                    attributesForChildCriterion.add(new PillCriterion(labels[2], 3, 2));
                    attributesForChildCriterion.add(new PillCriterion(labels[3], 3, 3));
                    attributesForChildCriterion.add(new PillCriterion(labels[6], 3, 6));
                    break; 
                case 4 : 
                    attributesForChildCriterion.add(new PillCriterion(labels[3], 4, 3));
                    attributesForChildCriterion.add(new PillCriterion(labels[2], 4, 2));
                    attributesForChildCriterion.add(new PillCriterion(labels[0], 4, 0));
                    attributesForChildCriterion.add(new PillCriterion(labels[4], 4, 4));
                    attributesForChildCriterion.add(new PillCriterion(labels[1], 4, 1));
                    break; 
            }
        }

        return attributesForChildCriterion;
    }

    /**
     * Builds the body of an SQLite WHERE clause, without the WHERE keyword, from the selected
     * criteria. Slots with value id -1 add no attribute condition. Every non-empty label is added
     * unchanged to searchPropertyTerms; only imprint labels become LIKE patterns. With no
     * conditions at all the result is "" and no LIMIT is added.
     */
    public static String displayQueryFromCriteriaArray(PillCriterion[] criteria, List<String> searchPropertyTerms) {

        String whereClause = "";
        String imprint1Term = "";
        String imprint2Term = "";

        for (int i = 0; i < criteria.length; i++) {
            PillCriterion criterion = criteria[i];
            if (criterion != null) {	
                // The value id goes straight into the equality test on the matching column. Color
                // 17 and shape 8 give "color_id == 17 AND shape_id == 8".
                if (criterion.getValueId() != -1) {
                    switch (criterion.getCriterionId()) { 
                        case 0 : 
                            if (whereClause.length() > 0) 
                                whereClause += " AND ";
                            whereClause += "color_id" + " == " + criterion.getValueId();
                            break; 
                        case 1 : 
                            if (whereClause.length() > 0) 
                                whereClause += " AND ";
                            whereClause += "coating_id" + " == " + criterion.getValueId();
                            break; 
                        case 2 : 
                            if (whereClause.length() > 0) 
                                whereClause += " AND ";
                            whereClause += "clarity_id" + " == " + criterion.getValueId();
                            break; 
                        case 3 : 
                            if (whereClause.length() > 0) 
                                whereClause += " AND ";
                            whereClause += "shape_id" + " == " + criterion.getValueId();
                            break; 
                        case 4 : 
                            if (whereClause.length() > 0) 
                                whereClause += " AND ";
                            whereClause += "score_id" + " == " + criterion.getValueId();
                            break; 
                    }
                }

                // Attribute slots also pass through this block with labels such as "Any Color", so
                // they are added to searchPropertyTerms. Only ids 5 and 6 keep the processed
                // pattern.
                if (criterion.getLabel() != null) {

                    if (criterion.getLabel().length() > 0) {

                        String searchValue = criterion.getLabel();

                        // The term list receives the label as typed, before wildcards, space
                        // removal and quote doubling change it.
                        searchPropertyTerms.add(searchValue);

                        // If there is no matcher character, add a '*' to the beginning (allows any prefix)
                        if (!searchValue.startsWith("*")) {
                            searchValue = "*" + searchValue;
                        }

                        // If there is no matcher character, add a '*' to the end (allows any suffix)
                        if (!searchValue.endsWith("*")) {
                            searchValue += "*";
                        }

                        // replace wildcard asterisk '*' with '%' for sqlite3 
                        if (searchValue.contains("*")) {
                            searchValue = searchValue.replaceAll("\\*","%");
                        }

                        // remove empty spaces
                        searchValue = searchValue.replace(" ", "");

                        // escape single quotes for the SQL string literal
                        searchValue = searchValue.replace("'", "''");

                        // A typed "AB 1" becomes "*AB 1*", then "%AB 1%", then "%AB1%". A quote in
                        // "O'X" becomes "%O''X%", so it stays inside the single-quoted literal
                        // built below.
                        switch (criterion.getCriterionId()) { 
                            case 5 : 
                                imprint1Term = searchValue;
                                break; 
                            case 6 : 
                                imprint2Term = searchValue;
                                break; 
                        }
                    } 
                }
            }
        }

        // Two imprints may match in either column order. The extra imprint1!=imprint2 test drops
        // rows whose two imprint columns are equal.
        if (!StringUtils2.isEmpty(imprint1Term) && !StringUtils2.isEmpty(imprint2Term)) { // both imprint1 and imprint2
            if (whereClause.length() > 0) {
                whereClause += " AND ";
            }           
            whereClause += "( ( imprint1 LIKE '" + imprint1Term + "'";
            whereClause += " AND imprint2 LIKE '" + imprint2Term + "' )";
            whereClause += " OR ( imprint1 LIKE '" + imprint2Term + "'";
            whereClause += " AND imprint2 LIKE '" + imprint1Term + "' ) ) ";

            whereClause += " AND imprint1!=imprint2";
        } else if (!StringUtils2.isEmpty(imprint1Term) || !StringUtils2.isEmpty(imprint2Term)) { // only one imprint

            // With one imprint, its pattern is tried against both columns, whichever slot it came
            // from.
            if (StringUtils2.isEmpty(imprint1Term)) { // imprint2 only
                imprint1Term = imprint2Term;
            }

            if (whereClause.length() > 0) {
                whereClause += " AND ";
            }           
            whereClause += "( imprint1 LIKE '" + imprint1Term + "'";
            whereClause += " OR imprint2 LIKE '" + imprint1Term + "' )";
        }

        if (whereClause.length() > 0) {
            // The LIMIT is appended after the conditions, so this text must stay the last part of
            // the SQL statement it is placed into.
            whereClause += " LIMIT 251";
        }

        return whereClause;
    }

    /**
     * Fills criteria from a string in the getAttributeString format and returns true if at least
     * one entry was recognized. Slots whose names do not appear are left unchanged. The array
     * needs at least 7 slots when an imprint entry is present.
     */
    public static boolean criteriaArrayFromDisplayQuery(String val, PillCriterion[] criteria) {

        if (val == null)
            return false;

        boolean acceptableQueryString = false;
        // Produces one piece per criterion entry. Pieces that are not exactly "name@@@value" are
        // skipped below; a piece like "Color@@@" splits into one part because split drops trailing
        // empty strings.
        String individualVals[] = val.split(";");

        for (String individualVal : individualVals) {

            String secondpart[] = individualVal.split("@@@");

            if (secondpart.length != 2)
                continue;

            // Names are compared with the current localized strings, so text built under another
            // locale is not recognized.
            String metadataId = secondpart[0];
            String metadataVal = secondpart[1];

            //            criteria[0] = color
            //            criteria[1] = coating
            //            criteria[2] = clarity
            //            criteria[3] = shape
            //            criteria[4] = score
            //            criteria[5] = imprint1
            //            criteria[6] = imprint2

            if (metadataId.equals(Epoc.getAppContext().getResources().getString(R.string.clarity))) {
                // A label not found in the resource array gives -1, so attributeForNet returns the
                // "Any" default for that slot instead of failing.
                criteria[2] = attributeForNet(2, netForValue(2, metadataVal));
            } else if (metadataId.equals(Epoc.getAppContext().getResources().getString(R.string.coating))) {
                criteria[1] = attributeForNet(1, netForValue(1, metadataVal));
            } else if (metadataId.equals(Epoc.getAppContext().getResources().getString(R.string.color))) {
                criteria[0] = attributeForNet(0, netForValue(0, metadataVal));
            } else if (metadataId.equals(Epoc.getAppContext().getResources().getString(R.string.shape))) {
                criteria[3] = attributeForNet(3, netForValue(3, metadataVal));
            } else if (metadataId.equals(Epoc.getAppContext().getResources().getString(R.string.score))) {
                criteria[4] = attributeForNet(4, netForValue(4, metadataVal));
            } else if (metadataId.equals(Epoc.getAppContext().getResources().getString(R.string.imprint))) {

                String imprintCombinedVal = secondpart[1];
                String imprint1 = "";
                String imprint2 = "";
                // "AB,12" fills imprint1 "AB" and imprint2 "12", and "AB" alone leaves imprint2
                // empty. Three or more comma parts leave both imprints empty, and ",12" gives an
                // empty imprint1.
                String imprintVals[] = imprintCombinedVal.split(",");

                if (imprintVals.length == 2) {
                    imprint1 = imprintVals[0];
                    imprint2 = imprintVals[1];
                } else if (imprintVals.length == 1) {
                    imprint1 = imprintVals[0];
                }

                PillCriterion newI1criterion = new PillCriterion(imprint1, 5, -1);
                PillCriterion newI2criterion = new PillCriterion(imprint2, 6, -1);

                // Both imprint slots are replaced every time an imprint entry is read, so a later
                // entry overrides an earlier one.
                criteria[5] = newI1criterion;
                criteria[6] = newI2criterion;
            } else {
                continue;
            }

            // Reached only after a recognized name, because unknown names continue the loop above.
            acceptableQueryString = true;
        }

        return acceptableQueryString;
    }
}
