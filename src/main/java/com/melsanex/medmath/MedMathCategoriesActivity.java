/*
 * Shows the category names from the categories string array as a list. Tapping row n (counted from
 * zero) tracks an event whose id is n + 1, then opens an epoc URI that carries the category title.
 * After the adapter and click listener are set up, the ListView is moved out of its inflated
 * layout into a titled group container.
 */
package com.melsanex.medmath;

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

public class MedMathCategoriesActivity extends SherlockBaseActivity {
	
	private ListView categoryView;
	private CategoriesListAdapter categoriesAdapter;
	
	

	public MedMathCategoriesActivity() {
		super(true);
	}
	
	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		setContentView(R.layout.medmath_list_categories);
		// The ListView is looked up inside the mm_list_category container, because it is detached
		// from that same container below.
		categoryView = (ListView)findViewById(R.id.mm_list_category).findViewById(R.id.group_list);
		
		String[] categoryList = getResources().getStringArray(R.array.categories);
		 categoriesAdapter = new CategoriesListAdapter(categoryList);
		 categoryView.setAdapter(categoriesAdapter);
	
		categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				
				String category ="epoc://calc/list/category?id=" + String.valueOf(position + 1) + "&eventID=15";
				 Epoc.getInstance().getTrackingManager().trackEvent(category); 
				 String categoryTitle = (String)categoriesAdapter.getItem(position);
				 // The title follows the first "=" in the URI, which is the form
				 // MedMathCategoryActivity parses to get its category name.
				 handleMelsanexURI("epoc://calc/list/category="+categoryTitle);
				 
				
			}
			});
		 
		ViewGroup mainContainer = ((ViewGroup)findViewById(R.id.mm_list_category));
		// A view can have only one parent, so it must be removed here; adding it to the group
		// container while still attached would throw IllegalStateException.
		mainContainer.removeView(categoryView);
		addViewToGroupContainer(R.id.mm_categories_group, categoryView);
		setViewContainerTitle(R.id.mm_categories_group, R.string.medmath_categories);
	}

	
	
	
	private class CategoriesListAdapter extends BaseAdapter {

		private String[] categories;

		public CategoriesListAdapter(String[] calculatorsList) {
			categories = calculatorsList;
		}

		public int getCount() {
			return categories.length;
		}

		public Object getItem(int location) {
			return categories[location];
		}

		public long getItemId(int position) {
			return (long) position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when no recycled view is given, and the label is set on
				// every call so a reused row does not keep its old text.
				convertView = getLayoutInflater().inflate(R.layout.medmath_list_item, null);
			}
			String category = categories[position];
			TextView headerView = (TextView)convertView.findViewById(R.id.mm_list_label);
			headerView.setText(category);
			
			
			return convertView;
		}

	}

}
