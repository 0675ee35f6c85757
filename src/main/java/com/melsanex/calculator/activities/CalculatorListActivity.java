/*
 * Activity showing every calculator known to CalculatorDataManager in a list sorted by title,
 * ignoring case, plus a separate row that opens the category list. The sorted list is built before
 * the layout is set, then backs a CalculatorsListAdapter whose rows navigate to each calculator's
 * own URL. Both the list and the categories row are moved into titled group containers provided by
 * the base activity, and the activity itself is the click listener of the categories row.
 */
package com.melsanex.calculator.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.calculator.CalculatorDataManager;
import com.melsanex.calculator.CalculatorDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CalculatorListActivity extends SherlockBaseActivity implements View.OnClickListener {
	
	public CalculatorListActivity() {
		super(true);
	}
	
	private ListView listView;
	private CalculatorsListAdapter adapter;

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        
        Set<String> calcKeys = CalculatorDataManager.getInstance().getCalculatorKeys();
        List<CalculatorDescriptor> calculatorsList = new ArrayList<CalculatorDescriptor>();
        
        for (String key : calcKeys) {
            CalculatorDescriptor descriptor = CalculatorDataManager.getInstance().getCalculator(key);
            boolean added = false;
            // sorting alphabetically
            for(int i = 0; i < calculatorsList.size() && !added; i++) {
                CalculatorDescriptor cd = calculatorsList.get(i);
                // The strict < keeps arrival order for equal titles: a new one never goes in front
                // of an earlier one with the same title.
                if (descriptor.getTitle().toLowerCase().compareTo(cd.getTitle().toLowerCase()) < 0) {
                    calculatorsList.add(i, descriptor);
                    added = true;
                }
            }
            // Reached when no title compares greater, including the first descriptor into an empty
            // list, so it is appended at the end.
            if (!added)
            	calculatorsList.add(descriptor);
        }
        
        this.setContentView(R.layout.medmath_list_main);
        this.setViewContainerTitle(R.id.mm_category_group, R.string.medmath_categories);
        this.setViewContainerTitle(R.id.mm_list_group, R.string.medmath_alphabetical);
        ViewGroup mainContainer = (ViewGroup)findViewById(R.id.mm_list_home);
        
        adapter = new CalculatorsListAdapter(calculatorsList);
        listView = (ListView)findViewById(R.id.mm_list_home).findViewById(R.id.group_list);
        // Detaching first is required because a view can have only one parent.
        mainContainer.removeView(listView);
        this.addViewToGroupContainer(R.id.mm_list_group, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter's items are CalculatorDescriptors, so the cast holds; navigation
				// uses the URL stored on the descriptor.
				CalculatorListActivity.this.handleMelsanexURI(((CalculatorDescriptor)adapter.getItem(position)).getUrl());
			}
		});
        
        //Create categories container
        View categoriesText = getLayoutInflater().inflate(R.layout.medmath_list_item, null);
        // This standalone row reuses the list item layout so it looks like the calculator rows,
        // but its clicks go to onClick rather than through an adapter.
        categoriesText.setFocusable(true);
		categoriesText.setBackgroundResource(R.drawable.home_view_selector);
		
		//Use the medmath listItem class for the component
  		TextView text = (TextView)categoriesText.findViewById(R.id.mm_list_label);
  		text.setText(R.string.medmath_categories_text);
		categoriesText.setOnClickListener(this);
		mainContainer.removeView(categoriesText);
		this.addViewToGroupContainer(R.id.mm_category_group, categoriesText);
       
    }

    @Override
    public void onClick(View v) {
    	// Only the categories row registers this activity as its listener, so any click that
    	// arrives here opens the category list.
    	handleMelsanexURI("epoc://calc/list/category");
    }
    
    // ListAdapters...
    
    private class CalculatorsListAdapter extends BaseAdapter {
    	private List<CalculatorDescriptor> calculators;

    	public CalculatorsListAdapter(List<CalculatorDescriptor> calculators) {
    		super();
    		this.calculators = calculators;
    	}
		public int getCount() {
			return calculators.size();
		}
		public Object getItem(int location) {
			return calculators.get(location);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates a new one only otherwise; the
			// title is always reset, since a recycled row still shows its previous text.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.medmath_list_item, null);
			//Cast the current Object as a CalculatorDescriptor type
    		CalculatorDescriptor calculator = calculators.get(position);
    		//Use the medmath listItem class for the component
    		TextView text = (TextView)convertView.findViewById(R.id.mm_list_label);
    		text.setText(calculator.getTitle());
			return convertView;
		}
    }
}
