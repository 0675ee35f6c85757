/*
 * Builds on SectionList to hold one monograph's state: its URI, subtitle, extra header, a map of
 * popup content keyed by URL, image items, and a JsBridge used to drive the page. Section lookups
 * here try each section's own id and also an alternate id from the shared static sectionNames map.
 * processCurrentRequest and handleJSAction turn navigation requests into bridge calls and
 * messages. The constructor leaves bridge null, so setBridge must run before either of those
 * methods. Table-of-contents builders, delayed-content getters and the lifecycle hooks return
 * empty results or do nothing in this class.
 */
package com.melsanex.data.model;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;

import com.melsanex.activities.monograph.JsBridge;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Monograph extends SectionList {

    protected static final String JSON_KEY_TITLE = "title";
    protected static final String JSON_KEY_ID = "id";
    protected static final String JSON_KEY_CONTENT = "content";
    protected static final String JSON_KEY_VIEWS = "views";
    protected static final String POPUP_EPOC_URI_PREFIX = "epoc://current/";
    protected static final String DISMISS_POPUP_TOC = "back";
    
    /**
     * Title and body of one popup. Entries are read back through getPopupContentForUrl, keyed by
     * URL.
     */
    public class popupContent {
        protected String title;
        protected String content;

        popupContent(String title, String content) {
            this.title = title;
            this.content = content;
        }
        
        public String getTitle() {
            return title;
        }
        
        public String getContent() {
            return content;
        }
    }
    protected HashMap<String, popupContent> popups = new HashMap<String, popupContent>();
    /**
     * Tests for the "p_" prefix case-insensitively. Lower-casing with Locale.US keeps the result
     * independent of the device locale. "P_dose" gives true, and null gives false.
     */
    protected static boolean isPopup(String id) {
		return id != null && id.toLowerCase(Locale.US).startsWith("p_");
	}

    protected String subTitle = null;
    protected String additionalHeader = null;
    protected String uri = null;

    /**
     * bridge starts null, and every method that uses it assumes setBridge has been called.
     */
    protected Monograph(final String title, String uri) {
        super(title);

        this.uri = uri;
        bridge = null;
    }

    /**
     * Walks the sections in order. For each one it checks the direct id first, then the alternate
     * id mapped for the requested id. Because of this, an earlier section matching the alternate
     * id wins over a later section matching directly. Returns the content's toString, or null if
     * nothing matches.
     */
    public String getSectionContent(String id) {
        for (Section s : data) {
            if (s.id.equals(id)) {
                return s.content.toString();
            }
            // fall back to an alternate section id, if one is mapped
            String altID = sectionNames.get(id);
            if (altID != null && s.id.equals(altID)) {
                return s.content.toString();
            }
        }
        return null;
    }

    /**
     * Uses the same direct-then-alternate matching as getSectionContent, but reports only whether
     * a match exists.
     */
    public boolean isSectionPresent(String id) {
        for (Section s : data) {
            if (s.id.equals(id)) {
                return true;
            }
            String altID = sectionNames.get(id);
            if (altID != null && s.id.equals(altID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stays null until filled. writeUpdateImageScript calls size() on it, so it must be set first.
     */
    protected ArrayList<imageItem> imageItems = null;
    /**
     * Holds the javascript: URL text built by writeUpdateImageScript; building it does not run it.
     */
    protected String dynamicScriptCall = null;
    
    /**
     * The parent hook appends nothing, so this step adds only an enabled "note" slide-over titled
     * "Notes" after all sections.
     */
    @Override
    public void genFinishSections(StringBuilder text) {
    	super.genFinishSections(text);
    	pushNoteSlideOver(text);
    }

    public void pushNoteSlideOver(StringBuilder text) {
    	genOneSlideOver(text, "note", "Notes", null, true);
    }

    /**
     * Returns null when no popup is stored under the exact URL.
     */
    public String getPopupContentForUrl(String url) {
    	popupContent popup = popups.get(url);
    	return popup != null ? popup.getContent() : null;
    }
    
    public String getDelayedContent(String url) {
    	return "";
    }
    
    public String getDelayedContentTesting(String url) {
    	return "";
    }

    public void setBridge(JsBridge bridge) {
    	this.bridge = bridge;
    }
    
    /**
     * Only the "back" action does anything; it asks the bridge to go back. Every other action is
     * ignored. action must be non-null because equals is called on it.
     */
    public void handleJSAction(Activity activity, String action) {
    	if (action.equals(DISMISS_POPUP_TOC)) {
    		bridge.handleBack();
    	}
    }
    
	/**
	 * Parses the text after the last '/' as a long. For example, ".../monograph/1234" gives 1234.
	 * It returns -1 when uri is null, has no '/', ends in '/', or ends in text that is not a
	 * number; only the last case is logged.
	 */
	public long getId() {
		long longId = -1;
		if (uri != null) {
			int lastIndex = uri.lastIndexOf("/");
			if (-1 != lastIndex) {
				String lastPart = uri.substring(lastIndex + 1);
				if (lastPart != null && lastPart.length() > 0) {
					try {
						longId = Long.parseLong(lastPart);
					} catch (NumberFormatException e) {
						EPOCLogger.e("Unable to parse last part of " + uri + " into a Long");
					}
				}
			}
		}
		return longId;
	}

    public String getMonographDisplayTitle() {
        return getTitle();
    }

    public String buildTOCHtml() {
		return "";
	}

    public List<SectionMenuItem> buildTOC() {
		return new ArrayList<SectionMenuItem>();
	}

	/**
	 * Returns false only when the URI has no "view" parameter, and only the first view value is
	 * used. "note" and "contactManu" open slide-overs. Any other value, "black_box" included,
	 * hides a shown popup and then sends GOTO_VIEW with that value. For example,
	 * "?view=black_box&from=ped" sets direct mode to true, sets launched-from to "ped", and then
	 * navigates to "black_box".
	 */
	public boolean processCurrentRequest(Uri data) {
    	boolean result = true;
        List<String> views = data.getQueryParameters("view");
        if (views == null || views.size() <= 0) {
        	result = false;
        } else {
        	String scrollID = views.get(0);
        	// The flags are set from plain substring checks on the raw query, not from parsed
        	// parameters. This branch does not return, so control continues into the navigation
        	// below.
        	if (scrollID.equals("black_box")) {
        		if (data.getQuery().contains("bbw"))
        			bridge.setBBWDirect(false);
        		else
        			bridge.setBBWDirect(true);
        		
        		if (data.getQuery().contains("from=adult"))
            			bridge.setBBWLaunchedFrom("adult");
        		else if (data.getQuery().contains("from=ped"))
        			bridge.setBBWLaunchedFrom("ped");
        		else 
        			bridge.setBBWLaunchedFrom("");
        	}
        	if (scrollID.equals("note")) {
        		bridge.handleSlideOver("note");
        	} else if (scrollID.equals("contactManu")) {
        		bridge.handleSlideOver("contactManu");
        	} else {
	        	// HIDE_DIALOG is sent before GOTO_VIEW, so the bridge receives the two messages in
	        	// that order.
	        	if (bridge.isPopupShown()) {
	        		Message msg = bridge.obtainMessage(JsBridge.MonographMessage.HIDE_DIALOG.getId(), null);
	        		bridge.sendMessage(msg);
	        	}
	    		Message msg = bridge.obtainMessage(JsBridge.MonographMessage.GOTO_VIEW.getId(), scrollID);
	    		bridge.sendMessage(msg);
        	}
        }
    	return result;
    }

    public void contentLoaded() {
    }

    public void onResume() {
    }

    protected void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    protected void setAdditionalHeader(String additionalHeader) {
        this.additionalHeader = additionalHeader;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAdditionalHeader() {
        return additionalHeader;
    }

    public boolean canFavoriteMonograph() {
    	return true;
    }
    
    public boolean canBeAddedToInteractionCheck() {
    	return false;
    }
    
    protected static final String IMAGEITEM_TAGNAME = "ImageItemName";

    /**
     * Pairs an image name with its source. writeUpdateImageScript emits the pairs as two parallel
     * arrays, keeping list order.
     */
    protected class imageItem {
        public String itemName;
        public String itemSource;
        imageItem(String name, String source) {
            itemName = name;
            itemSource = source;
        }
    }


    /**
     * With items a→x.png and b→y.png this yields javascript:EPOC.WebView.updateImages(["a","b"],
     * ["x.png","y.png"], 2, 300);. An empty list yields ([], [], 0, 300). Both loops use the same
     * index order, so name i lines up with source i.
     */
    protected void writeUpdateImageScript() {
        StringBuilder text = new StringBuilder();
        int count = imageItems.size();
        text.append("javascript:EPOC.WebView.updateImages([");
        int i;
        for (i = 0; i < count; i++) {
            if (i > 0) {
                text.append(",");
            }
            text.append("\"" + (imageItems.get(i)).itemName + "\"");
        }
        text.append("], [");
        for (i = 0; i < count; i++) {
            if (i > 0) {
                text.append(",");
            }
            text.append("\"" + (imageItems.get(i)).itemSource + "\"");
        }
        text.append("], " + count + ", 300);");
        dynamicScriptCall = text.toString();
    }
    
    protected static final String brokenImage = "images/signal.png";
    protected static final String brokenImageLG = "images/signal.png";
    protected static final String imageLoading = "images/signal.png";
    protected boolean imageStatusOnline = true;
    protected int imageGenCount = 0;
    /**
     * Null after construction and set only through setBridge.
     */
    protected JsBridge bridge;

}
