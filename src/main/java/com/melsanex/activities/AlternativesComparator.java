/*
 * Orders navigation items by the formulary's code order for each item's extra string, lowest
 * first. When two items have equal orders, their titles are compared case-insensitively instead.
 */
package com.melsanex.activities;

import com.melsanex.core.NavigationItem;
import com.melsanex.data.model.Formulary;

import java.util.Comparator;

class AlternativesComparator implements Comparator<NavigationItem> {
	private Formulary formulary = null;
	
	AlternativesComparator(Formulary f)
	{
		formulary = f;
	}
	@Override
	public int compare(NavigationItem object1, NavigationItem object2) {
		int order1 = formulary.getCodeOrder(object1.getExtra());
		int order2 = formulary.getCodeOrder(object2.getExtra());
		return order1 > order2 ? 1: order1 < order2 ? -1 : object1.getTitle().compareToIgnoreCase(object2.getTitle());
	}
}
