/*
 * ArrayAdapter that draws the rows of a search result card. An optional first row shows drug class
 * cards drawn by the owning fragment, and each remaining item is a text link, with a separate
 * layout for a trailing "More" entry. Link text turns gray on highlighted cards and on
 * alternative-medicine cards for free users.
 */
package com.melsanex.activities.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.logging.EpocLogger;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeepLinkCardAdapter extends ArrayAdapter<String> {

    BaseSearchFragment fragment;


    public enum SearchCardType {
        RX, OTC, ALTMED,CONDITION_CARD
    }

    private boolean freeUser;
    private Context context;
    private boolean highlighted;
    private String[] items;
    private Set<String> enabledItems;
    private SearchCardType drugType;
    JSONObject classesJson;
    String category;

    public DeepLinkCardAdapter(Context context, SearchCardType drugType, String[] items,
                               BaseSearchFragment fragment,JSONObject classesJson,String category, boolean freeUser,
                               boolean highlighted) {
        // ArrayAdapter never inflates the -1 resource id, because getView is overridden.
        super(context, -1, items);
        this.context = context;
        this.drugType = drugType;
        this.items = items;
        this.enabledItems = null;
        this.freeUser = freeUser;
        this.highlighted = highlighted;
        this.fragment = fragment;
        this.classesJson = classesJson;
        this.category = category;

        EpocLogger.error(
                this,
                "*** (drugType = " + drugType + ", isFreeUser = " + freeUser
                        + ") ***");
    }

    /**
     * True only for exactly three items whose third is "more" in any letter case; getView then
     * draws position 2 with the More layout.
     */
    public boolean isMoreCard(){
        return (items.length == 3 && items[2].equalsIgnoreCase("more"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView;
        // A recycled view is reused only when it contains the drug-classes container, which marks
        // it as coming from the subclasses layout. This rowView is returned only for the class
        // row; link rows below always inflate new views.
        if(convertView == null
                || convertView.findViewById(R.id.search_card_drug_classes2) == null) {
            rowView = inflater.inflate(R.layout.search_deep_link_subclasses_item, null);
        } else {
            rowView = convertView;
        }

        // the first row shows the drug classes instead of a link
        if(this.classesJson != null && position == 0 && !category.equalsIgnoreCase("altmed")) {
            JSONArray classes = null;
            JSONArray class_ids = null;
            try{
                // optJSONObject returns null when "classes" is missing, so the chained call
                // throws. The exception is caught and logged, and both arrays stay null.
                classes = classesJson.optJSONObject("classes").optJSONArray("classes");
                class_ids = classesJson.optJSONObject("classes").optJSONArray("class_ids");
            } catch (Exception ex) {
                EpocLogger.error(ex);
            }
            // Both arrays must be non-empty for the class row. Otherwise position 0 falls through
            // and is drawn as an ordinary link from items[0].
            if(classes != null && classes.length() > 0 && class_ids != null && class_ids.length() > 0) {
                LinearLayout layout =
                        (LinearLayout) rowView.findViewById(R.id.search_card_drug_classes2);
                this.fragment.showClassCards(category, classes, class_ids, layout);
                return rowView;
            }
        }

        String text;
        View btnView;

        if(position == 2 && isMoreCard()) {
            btnView = inflater.inflate(R.layout.search_drug_card_link_more_item, parent, false);
            text = "More";
        } else {
            text = items[position];
            btnView = inflater.inflate(R.layout.search_drug_card_link_item, parent, false);
        }

        TextView v = (TextView) btnView.findViewById(R.id.search_drug_card_list_item_text);
        v.setText(text);

        if (highlighted || (freeUser && drugType == SearchCardType.ALTMED)) {
            v.setTextColor(Color.GRAY);
        }

        if(enabledItems != null && !enabledItems.contains(items[position])) {
            // disable this item
            btnView.setEnabled(false);
            btnView.setOnClickListener(null);
            v.setTextColor(Color.LTGRAY);
        }

        return btnView;
    }
}
