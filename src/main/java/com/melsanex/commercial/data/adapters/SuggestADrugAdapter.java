package com.melsanex.commercial.data.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;

/**
 * Adapter that shows Suggest A Drug items.
 *
 */
public class SuggestADrugAdapter extends CommonBaseAdapter {

    /**
     * Backing list for the rows. setItems stores the caller's list itself, so later changes to
     * that list show up here.
     */
    ArrayList<DbDrug> items = new ArrayList<DbDrug>();
    private ClickNotificationListener listener;

    public SuggestADrugAdapter(Context context) {
        super(context);
    }

    /**
     * After this runs, items is null, so getCount, getItem and the add and clear methods must not
     * be called again.
     */
    @Override
    public void destroy() {
        if (items != null) {
            items.clear();
            items = null;
        }
        super.destroy();
    }

    /**
     * Sets the click notification listener.
     *
     * @param listener The listener to notify.
     */
    public void setListener(ClickNotificationListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the item list.
     *
     * @param items The list of items.
     */
    public void setItems(ArrayList<DbDrug> items) {
        this.items = items;
    }

    /**
     * Adds an item to the beginning of the list.
     *
     * @param item The item to insert
     */
    public void addItemTop(DbDrug item) {
        // Unlike addItem, this does not check for duplicates, so the same drug can appear twice.
        // Null is ignored.
        if (item != null) {
            items.add(0, item);
        }
    }

    /**
     * Adds an item to the list.
     *
     * @param item The item to insert
     */
    public void addItem(DbDrug item) {
        // Duplicates are found with DbDrug.equals through contains. Null and already present items
        // are skipped.
        if (item != null && !items.contains(item)) {
            items.add(item);
        }
    }

    /**
     * Clears the list.
     */
    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final DbDrug selected = (DbDrug) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.suggest_drug_item, null);
        }

        TextView drugName = (TextView) convertView
                .findViewById(R.id.suggest_drug_item_text);

        String name = selected.getName();
        drugName.setText(name);

        // Rows open their drug through the listener. With no listener set, no click handler is
        // attached here.
        if ((listener != null) && (selected != null)) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openItem(selected);
                }
            });
        }

        ImageView remove = (ImageView) convertView
                .findViewById(R.id.suggest_drug_item_btn);

        // This list never shows the remove button, so nothing here calls itemRemoved.
        remove.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Listener for click events on the list items.
     */
    public interface ClickNotificationListener {

        /**
         *  View an individual Suggest a Drug item
         *
         * @param item The item to be opened
         */
        public void openItem(DbDrug item);

        /**
         * Triggered if an item is removed.
         */
        public void itemRemoved();
    }
}
