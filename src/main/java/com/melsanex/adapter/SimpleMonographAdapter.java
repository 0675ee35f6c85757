/*
 * Shows one name per row for a list of product classes. Labels are filled only when the inflated
 * root is a RelativeLayout.
 */
package com.melsanex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.monograph3.ProductClass;
import com.melsanex.view.HandlerBaseAdapter;

import java.util.ArrayList;
import java.util.TreeSet;

public class SimpleMonographAdapter extends HandlerBaseAdapter {
    
    /**
     * Starts as an empty list, so an empty argument keeps it. A non-empty argument is used
     * directly without copying, and a null argument throws at size().
     */
    private ArrayList<ProductClass> items = new ArrayList<ProductClass>();
    
    private TreeSet<Integer> viewTypes = new TreeSet<Integer>();
    
    public SimpleMonographAdapter(ArrayList<ProductClass> items, Context ctx) {
        super(ctx);
        this.context = ctx;
        
        // sanity check... don't allow an empty list to be set here
        if (items.size() != 0) {
            this.items = items;
        }
    }    
    
    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }
    
    @Override
    public int getItemViewType(int position) {
        return viewTypes.contains(position) ? 1 : 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(R.layout.dynamic_monograph_simple_list_item, null);
        }
        
        if (view instanceof RelativeLayout) {
            RelativeLayout rl = (RelativeLayout) view;
            
            TextView mainLabel = (TextView) rl.findViewById(R.id.mainLabel); 
            mainLabel.setText( this.items.get(position).getName() );
        }
        return view;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
