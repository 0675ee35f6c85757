/*
 * Routes table content: "tables/table" opens MonographActivity, while "tables/tablelists" or any
 * segment starting with "categories" opens NavigationListActivity. Any other segment, including
 * null, yields null.
 */
package com.melsanex.routing;

import android.net.Uri;

import com.melsanex.activities.NavigationListActivity;
import com.melsanex.activities.monograph.MonographActivity;

public class TableRouter implements Router
{
    public Class<?> resolveActivity(String pathSegment)
    {
        if (pathSegment != null)
        {
            if (pathSegment.equals("tables/table"))
                return MonographActivity.class;
            else if (pathSegment.startsWith("categories") || pathSegment.equals("tables/tablelists"))
                return NavigationListActivity.class;
        }
        return null;
    }

    public boolean accepts(Uri uri)
    {
        // Claims every URI, including null, without inspecting it.
        return true;
    }

    public String getSegment()
    {
        return "table";
    }

	public String getBasePath() 
	{
		return "tables";
	}

	/**
	 * Converts a one-based page number, so page 1 becomes index 0 and page 0 would give -1.
	 */
	public int toPageIndex(int page) 
	{
		// pages start at 0
		return page - 1;
	}

	@Override
	public boolean isCacheable(Uri uri) 
	{
		return true;
	}

	@Override
	public int getPageSize() 
	{
		return 20;
	}
}
