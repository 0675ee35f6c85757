/*
 * A menu entry whose group, id, icon and title are fixed at construction, while the enabled flag
 * stays writable.
 */
package com.melsanex.data.model;

public class OverflowMenuItem {
	public final int group;
	public final int id;

	public final String title;
	public final int icon;
	
	public boolean enabled;
	
	public OverflowMenuItem(final int group, final int id, final int icon, final String title, final boolean enabled) {
		this.group = group;
		this.id = id;
		
		this.enabled = enabled;
		this.icon = icon;
		this.title = title;
	}
}
