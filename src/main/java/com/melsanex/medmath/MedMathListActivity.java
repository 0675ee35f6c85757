package com.melsanex.medmath;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.medmath.calculator.MedMathAbstractCalculator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class MedMathListActivity extends SherlockBaseActivity implements View.OnClickListener{

	/**
	 * Null until createActivity runs. Before then, hasVisibleItemWithTitle throws
	 * NullPointerException.
	 */
	private CalculatorsListAdapter adapter;
	private ListView listView;
	
	public MedMathListActivity()
	{
		super(true);
	}

	/**
	 * Opens the calculator whose title equals the trimmed label exactly, including case. When no
	 * title matches, the lookup returns null and the next call throws NullPointerException. The
	 * catch prints it, so nothing opens.
	 */
	public void clickViewWithTitle(String label)
	{
		try {
			MedMathAbstractCalculator calculator = adapter.getMedMathAbstractCalculator(label);
			handleMelsanexURI(calculator.getCalculatorSpec().getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean hasVisibleItemWithTitle(String title)
	{
		return adapter.doesListContainTitle(title);
	}
	
	@Override
	protected void createActivity(Bundle icicle) {
		super.createActivity(icicle);
		
		// Fill the calculatorsList sorted by title, ignoring case
		Set<String> calcKeys = MedMathAbstractCalculator.getCalculatorsKeys();
		ArrayList<MedMathAbstractCalculator> calculatorsList = new ArrayList<MedMathAbstractCalculator>();
		for(String key : calcKeys){
			MedMathAbstractCalculator calculator = MedMathAbstractCalculator.getCalculator(key);
			boolean added = false;
			// Insertion sort: the new calculator goes before the first entry whose lower-cased
			// title is greater. For example, with "anion gap" and "bmi" already placed, "Body
			// Mass" is greater than both and is appended, while "Anemia" goes in at index 0. A
			// title equal to one already placed goes after it.
			for(int i=0; i<calculatorsList.size() && !added; i++){
					MedMathAbstractCalculator medMathAbstractCalculator = calculatorsList.get(i);
					if(calculator.getCalculatorSpec().getTitle().toLowerCase().compareTo(medMathAbstractCalculator.getCalculatorSpec().getTitle().toLowerCase())<0){
						calculatorsList.add(i,calculator);
						added = true;
					}
			}
			// Covers both the first calculator, when the list is still empty, and any title that
			// is not smaller than every placed one.
			if(!added)
				calculatorsList.add(calculator);
		}

		setContentView(R.layout.medmath_list_main);
		setViewContainerTitle(R.id.mm_category_group, R.string.medmath_categories);
		setViewContainerTitle(R.id.mm_list_group, R.string.medmath_alphabetical);
		
		ViewGroup mainContainer = (ViewGroup) findViewById(R.id.mm_list_home);
		
		// Setup the calculators list 
		adapter = new CalculatorsListAdapter(calculatorsList);
		listView = (ListView) findViewById(R.id.mm_list_home).findViewById(R.id.group_list);
		// A View can have only one parent, so the list is detached from mm_list_home before being
		// handed to addViewToGroupContainer.
		mainContainer.removeView(listView);
		addViewToGroupContainer(R.id.mm_list_group, listView);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions index the sorted list directly, so the calculator at the clicked
				// position is the one opened.
				handleMelsanexURI(((MedMathAbstractCalculator) adapter.getItem(position)).getCalculatorSpec().getUrl());				
			}
			
		});
		
		// Setup the categories view 
		View categoriesText = getLayoutInflater().inflate(R.layout.medmath_list_item, null);
		categoriesText.setFocusable(true);
		categoriesText.setBackgroundResource(R.drawable.home_view_selector);
		((TextView)categoriesText.findViewById(R.id.mm_list_label)).setText(R.string.medmath_categories_text);
		categoriesText.setOnClickListener(this);
		mainContainer.removeView(categoriesText);
		addViewToGroupContainer(R.id.mm_category_group, categoriesText);
	}
	
	/**
	 * Opens the calculator categories list when the categories view is clicked
	 */
	public void onClick(View view)
	{
		handleMelsanexURI("epoc://calc/list/category");
	}


	
	/**
	 * Defines an Adapter for the alphabetical list of calculators.
	 * 
	 */
	private class CalculatorsListAdapter extends BaseAdapter {

		private ArrayList<MedMathAbstractCalculator> calculators;
		
		public CalculatorsListAdapter(ArrayList<MedMathAbstractCalculator> calculators){
			this.calculators = calculators;
		}

		/**
		 * Linear search for the first calculator whose title equals the trimmed argument exactly.
		 * Returns null when none matches, and a null argument throws NullPointerException.
		 */
		public MedMathAbstractCalculator getMedMathAbstractCalculator(String title)
		{
			Iterator<MedMathAbstractCalculator> itr = calculators.iterator();
			while (itr.hasNext()) {
				MedMathAbstractCalculator calculator = itr.next();
				if (title.trim().equals(calculator.getCalculatorSpec().getTitle())) {
					return calculator;
				}
			}
			return null;
		}

		
		/**
		 * Uses the same matching rule as getMedMathAbstractCalculator but reports only whether a
		 * match exists.
		 */
		public boolean doesListContainTitle(String title)
		{
			Iterator<MedMathAbstractCalculator> itr = calculators.iterator();
			while (itr.hasNext()) {
				MedMathAbstractCalculator calculator = itr.next();
				if (title.trim().equals(calculator.getCalculatorSpec().getTitle())) {
					return true;
				}
			}
			return false;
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

		
		
		/**
		 * Inflates a row only when no recycled view is passed in. Each call overwrites the label,
		 * so a reused row never keeps its previous title.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.medmath_list_item, null);
			}

			MedMathAbstractCalculator calculator = calculators.get(position);
			((TextView)convertView.findViewById(R.id.mm_list_label)).setText(calculator.getCalculatorSpec().getTitle());

			return convertView;
		}

	}


}
