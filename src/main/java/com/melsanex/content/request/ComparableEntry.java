/*
 * Holds one searchable name entry that can be shown as a list item, sorted for display and turned
 * into a ContentValues row. Ordering goes through compareTo: first by posWordByChar, then by the
 * lowercase name, then by env. ComparableEntryComparator wraps compareTo for sorting APIs. The
 * semicolon-joined splitString is split on the first call to getPartCount or getPart, and the
 * result is cached.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem;

import java.util.regex.Pattern;

public class ComparableEntry implements com.melsanex.content.request.TableRecord, ListItem {
	
	public static Pattern PART_SEPARATOR	= Pattern.compile(";");
	/**
	 * Matches a run of one or more hyphens, slashes, spaces, commas or opening parentheses, so "a
	 * - b" has one separator between a and b.
	 */
	public static Pattern WORD_SEPARATOR	= Pattern.compile("[-/ ,\\(]+");
	
	/**
	 * Cached split of splitString; stays null until the first part access.
	 */
	private String[] parts;
	
	private int entryId;
	private int env;
	private int refId;
	private int posWordByChar;
	
	private String name;
	private String lowerCaseName;
	private String label;
	private String splitString;
	
	public ComparableEntry(int entryId, int env, String name, int refId) {
		super();
		this.entryId = entryId;
		this.env = env;
		this.name = name;
		this.refId = refId;
		// An empty splitString still yields one part: Pattern.split("") returns [""], so
		// getPartCount returns 1.
		this.splitString = "";
	}
	
	public ComparableEntry(int entryId, int env, String name, int refId,
			int posWordByChar, String splitString) {
		super();
		this.entryId = entryId;
		this.env = env;
		this.name = name;
		this.refId = refId;
		this.posWordByChar = posWordByChar;
		this.splitString = splitString;
	}

	public static ComparableEntryComparator comparator() {
		return new ComparableEntryComparator();
	}
	
	/**
	 * A lower posWordByChar sorts first, so position 0 comes before 3 whatever the names. Ties
	 * fall to the cached lowercase name, then to the env difference. Equal position, name and env
	 * give 0.
	 */
	public int compareTo(ComparableEntry o) {
		int result;
		if(this.posWordByChar < o.posWordByChar) {
			result = -1;
		}
		else if(this.posWordByChar == o.posWordByChar) {
			result = this.getLowerCaseName().compareTo(o.getLowerCaseName());
			if(result == 0) {
				result = this.env - o.env;
			}
		}
		else {
			result = 1;
		}
		return result;
	}
	
	public CharSequence getLabel() {
		return label;
	}

	public int getPosWordByChar() {
		return posWordByChar;
	}
	
	/**
	 * Pattern.split drops trailing empty strings, so "a;b;" gives 2 parts, not 3.
	 */
	public int getPartCount() {
		if (parts == null) {
			parts = ComparableEntry.PART_SEPARATOR.split(splitString);
		}
		return parts.length;
	}
	
	/**
	 * A negative index or one past the end returns "" instead of throwing.
	 */
	public String getPart(int index) {
		if (index < 0)
		{
			return "";
		}
		else if (parts == null) {
			parts = ComparableEntry.PART_SEPARATOR.split(splitString);
		}
		return (index < parts.length) ? parts[index] : "";
	}

	public int getEnv() {
		return env;
	}

	@Override 
	public int getViewType() {  
	    return ListItem.ViewType.getEntryViewType(); 
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Lowercases once, with the default locale, and reuses the result in every comparison.
	 */
	public String getLowerCaseName() {
		if (lowerCaseName == null) {
			lowerCaseName = name.toLowerCase();
		}
		return lowerCaseName;
	}

	public int getRefId() {
		return refId;
	}

	public void setLabel(String value) {
		label = value;
	}
	
	/**
	 * Only id, env, name and ref_id are written; posWordByChar, splitString and label stay in
	 * memory.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", entryId);
		values.put("env", env);
		values.put("name", name);
		values.put("ref_id", refId);
		return values;
	}

	public void setPosWordByChar(int value) {
		posWordByChar = value;
	}

	public String toString() {
		return name;
	}
	
	@Override
	public String getTableName() {
		return "";
	}
}
