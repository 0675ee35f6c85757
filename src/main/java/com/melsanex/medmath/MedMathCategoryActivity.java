/*
 * Lists the calculators of one category. The category name is taken from the navigation item's URL
 * after its first "=", then matched against the category string resources to choose a string array
 * of calculator keys. Each key is turned into a calculator by
 * MedMathAbstractCalculator.getCalculator, and tapping a row opens that calculator's spec URL. The
 * ListView is moved from the inflated layout into a group container titled with the category name.
 */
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

public class MedMathCategoryActivity extends SherlockBaseActivity {

	private ListView categoryView;
	private CalculatorsListAdapter categoriesAdapter;

	public MedMathCategoryActivity() {
		super(true);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		setContentView(R.layout.medmath_list_categories);
		categoryView = (ListView) findViewById(R.id.mm_list_category)
				.findViewById(R.id.group_list);

		String category =navItem.getUrl()
				.substring(
						(navItem.getUrl().indexOf("=") + 1)
								);
		// Must run after categoryView is assigned, because it sets the adapter on that view.
		createCalculatorsByCategory(category);
		categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {

				// getItem returns the calculator object itself, so the cast matches what the
				// adapter stores.
				MedMathAbstractCalculator calculator = (MedMathAbstractCalculator) categoriesAdapter
						.getItem(position);
				handleMelsanexURI(calculator.getCalculatorSpec().getUrl());

			}
		});

		ViewGroup mainContainer = ((ViewGroup) findViewById(R.id.mm_list_category));
		mainContainer.removeView(categoryView);
		addViewToGroupContainer(R.id.mm_categories_group, categoryView);

	}

	public void createCalculatorsByCategory(String category) {
		
		ArrayList<MedMathAbstractCalculator> calculatorsList = new ArrayList<MedMathAbstractCalculator>();

		// AcidBase is the fallback, so a category name that matches no resource string shows the
		// acid-base calculators.
		int id = R.array.AcidBase;

		// Each test is an exact, case-sensitive match against a localized resource string, so the
		// name in the URL must be spelled exactly as that resource.
		if (category.equals(getResources().getString(
				R.string.medmath_category_acid))) {
			id = R.array.AcidBase;
		}else if (category.equals(getResources().getString(
				R.string.medmath_category_cardiology))) {
			id = R.array.Cardiology;
		}else if (category.equals(getResources().getString(
				R.string.medmath_category_ebm))) {
			id = R.array.EBM;
		}else if (category.equals(getResources().getString(
				R.string.medmath_category_fluids))) {
			id = R.array.Fluids;
		}else if (category.equals(getResources().getString(
				R.string.medmath_category_gi))) {
			id = R.array.GI;
		}else if (category.equals(getResources().getString(
				R.string.medmath_category_hematology))) {
			id = R.array.Hematology;
		}else if (category.equals(getResources().getString(
				R.string.medmath_category_lab))) {
			id = R.array.Lab;
		}else if (category.equals(getResources().getString(
				R.string.medmath_category_measure))) {
			id = R.array.Measures;
		}else if (category.equals(getResources().getString(
				R.string.medmath_category_obgyn))) {
			id = R.array.ObGyn;
		}else if (category.equals(getResources().getString(
				R.string.medmath_category_pulmonary))) {
			id = R.array.Pulmonary;
		}else if (category.equals(getResources().getString(
				R.string.medmath_category_renal))) {
			id = R.array.Renal;
		}
      String[] categoryList = getResources().getStringArray(id);
      for (int i = 0; i< categoryList.length; i++) {
    	  // Keeps the order of the array, adding one getCalculator result for each key.
    	  MedMathAbstractCalculator calculator = MedMathAbstractCalculator.getCalculator(categoryList[i]);
    	  calculatorsList.add(calculator);
      }
      
		// A new adapter replaces any earlier one each time this method runs.
		categoriesAdapter = new CalculatorsListAdapter(calculatorsList);
		categoryView.setAdapter(categoriesAdapter);
		// The group title is the category string exactly as parsed, not a resource id.
		setViewContainerTitle(R.id.mm_categories_group, category);
	}

	private class CalculatorsListAdapter extends BaseAdapter {

		private ArrayList<MedMathAbstractCalculator> calculators;

		public CalculatorsListAdapter(ArrayList<MedMathAbstractCalculator> calculatorsList) {
			calculators = calculatorsList;
		}

		public int getCount() {
			return calculators.size();
		}

		public Object getItem(int location) {
			return calculators.get(location);
		}

		public long getItemId(int position) {
			return (long) position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.medmath_list_item, null);
			}
			MedMathAbstractCalculator calculator = calculators.get(position);
			TextView headerView = (TextView) convertView
					.findViewById(R.id.mm_list_label);
			// The row shows the spec's title rather than the key from the string array.
			headerView.setText(calculator.getCalculatorSpec().getTitle());

			return convertView;
		}

	}

}
