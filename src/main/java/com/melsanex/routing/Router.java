/*
 * Describes how one content section maps path segments to activities, converts page numbers and
 * sets its paging and caching rules.
 */
package com.melsanex.routing;

import android.net.Uri;

public interface Router
{
    Class<?> resolveActivity(String pathSegment);

    boolean accepts(Uri uri);

    String getSegment();
	
	String getBasePath();

    int toPageIndex(int page);
	
	boolean isCacheable(Uri uri);
	
	int getPageSize();
}
