/*
 * Holds the display fields of one list row, usable both as a search result view item and as a home
 * screen item. Each constructor sets a different subset of fields, and the rest keep their
 * defaults: empty strings, type 0, id and subId -1, and null title and detail. Rows built from a
 * ComparableEntry report hasItem true. Two static helpers map a numeric type to a string key and
 * decide from JSON authentication data whether a user is anonymous.
 */
package com.melsanex.monograph3;

import com.melsanex.search.results.items.ViewItem;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.home.rebrand.homescreen.HomeItem;
import com.melsanex.logging.EpocLogger;

import org.json.JSONObject;

public class ListItem implements ViewItem,HomeItem {

	private boolean hasItem = false;
	private ComparableEntry item = null;

	private String title;
	private String prefix = "";
    private String detail = null;
	private String subtitle = "";
	private String url = "";
	private String name = "";
	private String extra = "";
	private String code = "";
	private int type = 0;
	private int id = -1;
	private int subId = -1;
	private String label = "";
	protected boolean expanded = false;
	protected boolean selected = false;
	private boolean fromCache = false;

	public String getLabel() {
		return label;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getSubId() {
		return subId;
	}

	public ComparableEntry getItem() {
		return item;
	}

	public String getDetail() {
		return detail;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Maps a type number to its string key and uses isOTC only for type 3, where true gives "otc"
	 * and false gives "rx"; any type not listed, such as 0, gives an empty string.
	 */
	public static String getTypeKey(int type, boolean isOTC) {
		String key = "";
		switch (type) {
		case 3:
			if (isOTC)
				key = "otc";
			else
				key = "rx";
			break;
		case 4:
			key = "dx";
			break;
		case 5:
			key = "rx_class";
			break;
		case 6:
			key = "lab";
			break;
		case 7:
			key = "lab_panel";
			break;
		case 8:
			key = "calc";
			break;
		case 21:
			key = "gl";
			break;
		case 23:
			key = "altmed";
			break;
		case 25:
			key = "rx_table";
			break;
		case 27:
			key = "id";
			break;
		case 29:
			key = "icd10";
			break;
		}
		return key;
	}

	public int getId() {
		return id;
	}
	
	public boolean hasItem() {
		return hasItem;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isFromCache() {
		return fromCache;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Returns true only for non-null JSON where username and token are both present and empty, or
	 * where userId is "0" and token is "TBD", both compared ignoring case. A missing username or
	 * token defaults to "null", whose length is 4, so {} is not anonymous while
	 * {"username":"","token":""} is. Null input gives false, and unparsable input is logged and
	 * gives false.
	 */
	public static boolean isAnonymous(String authenticationData) {
		boolean isAnonymous = false;
		if(authenticationData != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(authenticationData);
                if(((jsonObject.optString("username", "null").length()) == 0 &&
                        (jsonObject.optString("token", "null").length()) == 0) ||
                        (jsonObject.optString("userId", "").equalsIgnoreCase("0") &&
                                jsonObject.optString("token", "").equalsIgnoreCase("TBD"))) {
                    isAnonymous = true;
                }
			} catch (Exception e) {                
				EpocLogger.error(e);
			}
		}
		return isAnonymous;
	}
	
	@Override
	public int getViewType() {
		return ViewItem.ViewTypes.getListItemViewType();
	}
	
    public ListItem() {
    }
	
	/**
	 * Wraps an entry with every display field at its default, so title and detail stay null.
	 */
	public ListItem(ComparableEntry item) {
		this.hasItem = true;
		this.item = item;
	}


    /**
     * The only constructor that sets fromCache; it also sets detail to an empty string rather than
     * null.
     */
    public ListItem(ComparableEntry item, String code, int id, int subId, String label) {
        this.code = code;
        this.id = id;
        this.subId = subId;
        this.label = label;
        this.detail = ""; // no detail
        this.hasItem = true;
        this.fromCache = true;
        this.item = item;
    }

	public ListItem(String code, int id, int subId, String label) {
		this.code = code;
		this.id = id;
		this.subId = subId;
		this.label = label;
	}

    /**
     * This and the next constructor both take three strings and two ints, and Java tells them
     * apart by position: code, id, subId, label, detail here, and prefix, code, id, subId, label
     * below.
     */
    public ListItem(String code, int id, int subId, String label, String detail) {
        this.code = code;
        this.id = id;
        this.subId = subId;
        this.label = label;
        this.detail = detail;
    }

    public ListItem(String prefix, String code, int id, int subId, String label) {
        this.prefix = prefix;
        this.code = code;
        this.id = id;
        this.subId = subId;
        this.label = label;
    }

	public ListItem(int type, String name, String subtitle, String code, int id, int subId, String label) {
		this.type = type;
		this.name = name;
		this.subtitle = subtitle;
		this.code = code;
		this.id = id;
		this.subId = subId;
		this.label = label;
	}

    public ListItem(int type, String name, String subtitle, String code, int id, int subId, String label, String detail) {
        this.type = type;
        this.name = name;
        this.subtitle = subtitle;
        this.code = code;
        this.id = id;
        this.subId = subId;
        this.label = label;
        this.detail = detail;
    }

    public ListItem(int type, String name, String subtitle, String code, int id, int subId, String label, String detail, String extra) {
        this.type = type;
        this.name = name;
        this.subtitle = subtitle;
        this.code = code;
        this.id = id;
        this.subId = subId;
        this.label = label;
        this.detail = detail;
        this.extra = extra;
    }
}
