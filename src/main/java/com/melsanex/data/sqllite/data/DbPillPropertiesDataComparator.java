/*
 * Sorts pills by the name of their attached drug, ignoring case. setDrug must have been called on
 * both objects; otherwise getDrug returns null and compare throws.
 */
package com.melsanex.data.sqllite.data;

import java.util.Comparator;

public class DbPillPropertiesDataComparator implements Comparator<DbPillPropertiesData>
{
	DbPillPropertiesDataComparator()
	{
		
	}

    @Override
    public int compare(DbPillPropertiesData object1, DbPillPropertiesData object2)
    {
    	String drug1 = object1.getDrug().getName();
    	String drug2 = object2.getDrug().getName();
        return drug1.compareToIgnoreCase(drug2);
    }

}
