/*
 * Orders DbListData entries by name ignoring case, so "aspirin" sorts before "Ibuprofen"; both
 * names must be non-null.
 */
package com.melsanex.data.sqllite.data;

import java.util.Comparator;

public class DbListDataComparator implements Comparator<DbListData>
{
	DbListDataComparator()
	{
		
	}

    @Override
    public int compare(DbListData object1, DbListData object2)
    {
        return object1.getName().compareToIgnoreCase(object2.getName());
    }

}
