/*
 * Shows rows of products, each with a main name and a generic name, taken from the list given at
 * construction. A placeholder row whose name is a fixed connection-error message has its image
 * hidden.
 */
package com.melsanex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.monograph3.MedDeviceProduct2;
import com.melsanex.view.HandlerBaseAdapter;

import java.util.ArrayList;
import java.util.TreeSet;

public class MonographListAdapter extends HandlerBaseAdapter {
    
    private ArrayList<MedDeviceProduct2> items;
    
    private TreeSet<Integer> viewTypes = new TreeSet<Integer>();
    
    public MonographListAdapter(ArrayList<MedDeviceProduct2> items, Context ctx) {
        super(ctx);
        this.context = ctx;
        // An empty argument leaves this fresh empty list in place, while a non-empty one is used
        // directly rather than copied. A null argument throws at size().
        this.items = new ArrayList<MedDeviceProduct2>();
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
            view = this.inflater.inflate(R.layout.dynamic_monograph_list_item, null);
        }
        
        // Labels are filled only when the root is a RelativeLayout; otherwise the view is returned
        // unchanged.
        if (view instanceof RelativeLayout) {
            RelativeLayout rl = (RelativeLayout) view;
            
            TextView mainLabel = (TextView) rl.findViewById(R.id.mainLabel); 
            mainLabel.setText( this.items.get(position).getName() );
            
            TextView brandLabel = (TextView) rl.findViewById(R.id.genericLabel);
            brandLabel.setText(this.items.get(position).getGenericName());
            
            // hide the image for the connection error placeholder item
            if(this.items.get(position).getName().equalsIgnoreCase("Connection Error. Please make sure the device can connect to the internet and try again.")) {
            	// This runs only when the row's name equals the placeholder message, ignoring
            	// case.
            	ImageView iv = (ImageView) rl.findViewById(R.id.imageView);
            	iv.setVisibility(View.GONE);
            }
        }
        return view;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
