/*
 * Activity that lists the names from the categories string array and, when one is tapped, sends a
 * tracking event and navigates to that category through an epoc URI. The list view is taken out of
 * its inflated layout and moved into a titled group container supplied by the base activity. The
 * adapter reads names straight from the array, so the row order matches the resource.
 */
package com.melsanex.calculator.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;

public class CalculatorCategoriesList extends SherlockBaseActivity {
	
	public CalculatorCategoriesList() {
		super(true);
	}
	
	private ListView categoriesList;
	private CategoriesListAdapter categoriesAdapter;

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        this.setContentView(R.layout.medmath_list_categories);
        ViewGroup mainContainer = (ViewGroup)findViewById(R.id.mm_list_category);
        
        // The list is looked up inside the mm_list_category container, which is its parent and is
        // detached from it further down.
        categoriesList = (ListView)findViewById(R.id.mm_list_category).findViewById(R.id.group_list);
    	String[] categoryList = getResources().getStringArray(R.array.categories);
		categoriesAdapter = new CategoriesListAdapter(categoryList);
		categoriesList.setAdapter(categoriesAdapter);
		categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				//Fire tracker for the selected category
				String categoryTrack = "epoc://calc/list/category?id=" + (position+1) + "&eventID=15";
				// Tracking ids are 1-based: the first row, position 0, sends id=1.
				Epoc.getInstance().getTrackingManager().trackEvent(categoryTrack);
				handleMelsanexURI("epoc://calc/list/category="+(String)categoriesAdapter.getItem(position));
			}
    		
    	});
    	
		// An Android view can have only one parent, so it must leave mainContainer before the
		// group container can add it.
		mainContainer.removeView(categoriesList);
		this.addViewToGroupContainer(R.id.mm_categories_group, categoriesList);
    	this.setViewContainerTitle(R.id.mm_categories_group, R.string.medmath_categories);
        
    }
    
    /* Categories ListAdapter */
    private class CategoriesListAdapter extends BaseAdapter {
    private String[] categories;

    public CategoriesListAdapter(String[] categories) {
    	super();
    	this.categories = categories;
    }
    public int getCount() {
    	return categories.length;
    }
	public Object getItem(int location) {
		return categories[location];
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates a new one only otherwise; the label
		// is always reset, because a recycled row still shows its old text.
		if (convertView == null)
			convertView = getLayoutInflater().inflate(R.layout.medmath_list_item, null);
		String category = categories[position];
		TextView text = (TextView)convertView.findViewById(R.id.mm_list_label);
		text.setText(category);
		return convertView;
	}
    }
}
