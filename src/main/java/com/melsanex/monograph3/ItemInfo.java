/*
 * Holds an entry's id, name, title and content as read-only values.
 */
package com.melsanex.monograph3;

public class ItemInfo {
	private int id;
	private String name;
	private String content;
	private String title;

	/**
	 * Leaves content null; only the four-argument constructor sets it.
	 */
	public ItemInfo(int id, String name, String title) {
		this.id = id;
		this.name = name;
		content = null;
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ItemInfo(int id, String name, String content, String title) {
		this.id = id;
		this.name = name;
		this.content = content;
		this.title = title;
	}
}
