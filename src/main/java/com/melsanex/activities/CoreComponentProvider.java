package com.melsanex.activities;

import com.melsanex.core.NavigationItem;

/**
 * Provides access to the core navigation item.
 */
public interface CoreComponentProvider {

	/**
	 * Gets the core navigation item
	 *
	 * @return the core navigation item
	 */
	public NavigationItem getCore();
}
