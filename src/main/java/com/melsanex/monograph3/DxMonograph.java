/*
 * Turns one monograph JSON object into HTML sections for a web view and answers in-page link
 * requests for popups and images. create builds the object, whose constructor reads the optional
 * "view" query parameter into viewId, and then runs parseJSON. parseJSON scans "media", lets
 * parseMonographSections choose the section list, record section states and register popup links,
 * and then routes on viewId to the main link page, the image library, an inline image list or a
 * sub view. The parsers set simpleLayout or treatmentLayout, which later decide how appendTo and
 * appendSection render. mediaArray, imageRefs, enabled, images, version and idCounter are shared
 * between parsing and the later link lookups, so parsing must finish before getLinkTarget is
 * called.
 */
package com.melsanex.monograph3;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;

import com.melsanex.Epoc;
import com.melsanex.activities.monograph.MonographWebHandler;
import com.melsanex.data.Constants;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from create, because the constructor is private.
 */
public class DxMonograph extends MonographContent {

	/**
	 * Only the expandable flag is kept. The key argument is not stored; callers use the id as the
	 * sectionStates map key instead.
	 */
	public class SectionState {
		public boolean expandable;

		public SectionState(String key_, boolean expandable_) {
			expandable = expandable_;
		}
	}

	private class ImageRef {
		public String fileName;
		public String caption;
		public String source;
		public String thumb;
		
		ImageRef( String file, String cap, String src, String thmb ) {
			fileName = file;
			caption = cap;
			source = src;
			thumb = thmb;
		}
		
	}

	/**
	 * Stays type_invalid until parseMonographSections classifies the monograph from its first view
	 * id.
	 */
	protected enum MonographType {
		type_invalid, type_full, type_eval, type_generic, type_summary
	};

	protected static final Map<String, Integer> sectionIndices = new HashMap<String, Integer>();
	/**
	 * These four ordered lists fix the order of the section links on the main page. sectionIds
	 * points at one of these shared lists rather than at a copy of it.
	 */
	protected static final ArrayList<String> fullSectionIds = new ArrayList<String>();
	protected static final ArrayList<String> evalSectionIds = new ArrayList<String>();
	protected static final ArrayList<String> summarySectionIds = new ArrayList<String>();
	protected static final ArrayList<String> genericSectionIds = new ArrayList<String>();
	private final String imageUrlPrefix = "epoc://current?image=";
	/**
	 * Null until parseMonographSections assigns one of the static lists; parseMainJSON iterates
	 * over it.
	 */
	protected ArrayList<String> sectionIds;
	/**
	 * Filled by parseMonographSections; appendSectionLink gives a section a link URL only when its
	 * state here is expandable.
	 */
	protected final Map<String, SectionState> sectionStates = new HashMap<String, SectionState>();
	protected String topicId;
	/**
	 * Null means the main link page. Otherwise it is the view requested in the URI, such as
	 * "tests", "imagelibrary" or a "p-images" id.
	 */
	protected String viewId;
	protected String imageBaseUrl;
	/**
	 * Stays null until an image list view is parsed; getLinkTarget checks it before handling image
	 * links.
	 */
	protected Map<String, ImageRef> imageRefs = null;
	/**
	 * When true, appendSection writes each body directly instead of wrapping it in an expando.
	 */
	protected boolean simpleLayout = false;
	/**
	 * When true, appendTo treats every section as an ExtendedSection and renders it as a
	 * treatment.
	 */
	protected boolean treatmentLayout = false;
	protected boolean hasThumbnails = false;
	/**
	 * Starts at 1 and is shared by every nextGenId call, so the generated ids are unique within
	 * one instance.
	 */
	protected int idCounter = 1;
	protected JSONArray mediaArray = null;
	protected MonographType type = MonographType.type_invalid;
	/**
	 * These two flags are read only by hasPendingImages.
	 */
	private boolean inlineImagesAdded = false;
	private boolean mainImageAdded = false;
	static {

		// When a key is put twice, the later value wins. So "followup" is titled "Follow-up" and
		// "imagelibrary" is titled "Images".
		ExpandableHtmlBuilder.titleOverrides.put("highlights",
				"Highlights & Basics");
		ExpandableHtmlBuilder.titleOverrides.put("tx_options",
				"Treatment Options");
		ExpandableHtmlBuilder.titleOverrides.put("tx_emerging",
				"Emerging Treatments");
		ExpandableHtmlBuilder.titleOverrides.put("tx_approach",
				"Treatment Approach");
		ExpandableHtmlBuilder.titleOverrides.put("hxexam",
				"History & Exam");
		ExpandableHtmlBuilder.titleOverrides.put("tests", "Tests");
		ExpandableHtmlBuilder.titleOverrides.put("followup", "Follow-Up");
		ExpandableHtmlBuilder.titleOverrides.put("prevention",
				"Prevention");
		ExpandableHtmlBuilder.titleOverrides.put("differentials",
				"Differential Diagnosis");
		ExpandableHtmlBuilder.titleOverrides.put("diag_approach",
				"Diagnostic Approach");
		ExpandableHtmlBuilder.titleOverrides.put("complications",
				"Complications");
		ExpandableHtmlBuilder.titleOverrides.put("followup", "Follow-up");
		ExpandableHtmlBuilder.titleOverrides.put("imagelibrary",
				"Image Library");
		ExpandableHtmlBuilder.titleOverrides.put("citations", "Citations");

		ExpandableHtmlBuilder.titleOverrides.put("note", "Notes");
		ExpandableHtmlBuilder.titleOverrides.put("eval-urgent",
				"Urgent Considerations");
		ExpandableHtmlBuilder.titleOverrides.put("eval-overview",
				"Overview");
		ExpandableHtmlBuilder.titleOverrides.put("eval-differentials",
				"Differential Diagnosis");
		ExpandableHtmlBuilder.titleOverrides.put("eval-diag_approach",
				"Diagnostic Approach");
		ExpandableHtmlBuilder.titleOverrides
				.put("imagelibrary", "Images");
		ExpandableHtmlBuilder.titleOverrides.put("summary", "Summary");
		ExpandableHtmlBuilder.titleOverrides.put("subtopics",
				"Specific Topics");
		
		ExpandableHtmlBuilder.titleOverrides.put("generic", "Summary");
		ExpandableHtmlBuilder.titleOverrides.put("generic-details", "Details");
		
		
		// The order of these calls is the order of the links on a full monograph's main page.
		fullSectionIds.add("highlights");
		fullSectionIds.add("tx_options");
		fullSectionIds.add("tx_emerging");
		fullSectionIds.add("tx_approach");
		fullSectionIds.add("hxexam");
		fullSectionIds.add("tests");
		fullSectionIds.add("differentials");
		fullSectionIds.add("diag_approach");
		fullSectionIds.add("followup");
		fullSectionIds.add("prevention");
		fullSectionIds.add("complications");
		fullSectionIds.add("citations");
		fullSectionIds.add("imagelibrary");

		sectionIndices.put("highlights", 0);
		sectionIndices.put("tx_options", 1);
		sectionIndices.put("tests", 2);
		sectionIndices.put("hxexam", 3);
		sectionIndices.put("followup", 4);
		sectionIndices.put("basics", 5);
		sectionIndices.put("differentials", 6);
		sectionIndices.put("complications", 13);

		// Ids used by evaluation monographs. "citations" and "imagelibrary" also appear in the
		// full list, so a first view with either id is classified as full.
		evalSectionIds.add("eval-overview");
		evalSectionIds.add("eval-urgent");
		evalSectionIds.add("eval-differentials");
		evalSectionIds.add("eval-diag_approach");
		evalSectionIds.add("citations");
		evalSectionIds.add("imagelibrary");

		summarySectionIds.add("summary");
		summarySectionIds.add("subtopics");
		summarySectionIds.add("citations");
		summarySectionIds.add("imagelibrary");

		genericSectionIds.add("generic");
		genericSectionIds.add("generic-details");
		genericSectionIds.add("citations");
		genericSectionIds.add("imagelibrary");
		
	};

	/**
	 * Returns null whenever parseJSON reports failure, so callers must check the result before
	 * use.
	 */
	public static DxMonograph create(String topic, JSONObject monographObj,
			String viewUri) {
		EpocLogger.info("**********DxMonograph.create obj as obj: "
				+ System.currentTimeMillis());
		DxMonograph monograph = new DxMonograph(topic, viewUri);
		if (!monograph.parseJSON(monographObj)) {
			return null;
		}

		return monograph;
	}

	/**
	 * For example, a viewUri ending "?view=tests" gives viewId "tests". Only the first "view"
	 * value is used, and with no such parameter viewId stays null.
	 */
	private DxMonograph(String key, String viewUri) {

		super(key, viewUri);
		this.topicId = key;

		// Setup view ID from the view URI, if valid
		this.viewId = null;
		Uri viewUri_ = Uri.parse(viewUri);

		List<String> views = viewUri_.getQueryParameters("view");
		if (views != null && views.size() > 0) {
			this.viewId = views.get(0);
		}

	}

	/**
	 * Returns the first media item whose "hilight" field is the string "true". Returns null when
	 * there is no media or no flagged item.
	 */
	private JSONObject findHighlight() {
		if (mediaArray == null || mediaArray.length() == 0)
			return null;

		JSONObject highlightObj = null;

		// A JSONException ends the search and returns whatever match had been found before it,
		// which is null.
		try {
			for (int i = 0; i < this.mediaArray.length(); i++) {
				JSONObject media = this.mediaArray.getJSONObject(i);
				// Items without a "hilight" field are skipped and the search continues.
				String isBasic = media.optString("hilight");
				if (isBasic != null && isBasic.equals("true")) {
					highlightObj = media;
					break;
				}

			}
		} catch (JSONException ex) {

		}
		return highlightObj;
	}

	/**
	 * In simple layout the body is written as it is, and it is wrapped in a simplemono div only on
	 * sub views. Otherwise the section becomes an expando, titled by its key.
	 */
	@Override
	public void appendSection(StringBuilder builder,
			MonographSection section) {
		
		if( simpleLayout ) {
			if( viewId != null ) builder.append("<div class=\"simplemono\">");
			section.content.appendTo(builder);
			if( viewId != null ) builder.append("</div>");
		} else {
			renderExpando(builder, section.key, section.content, false);
		}
	}
	
	
	/**
	 * Every element needs a "title" and a "content" that is either an array or a string. An
	 * element counts as expandable only when its content is non-empty and differs from its title.
	 * For example, {"title":"A","content":"A"} gives an expando with the "empty" class, a header
	 * and no content div. Any JSONException makes the whole list null, and both callers treat null
	 * as a parse failure.
	 */
	private String buildExpandoList(JSONArray content) {

		StringBuilder tempBuilder = new StringBuilder();
		String subcontent;

		for (int i = 0; i < content.length(); i++) {
			try {
				JSONObject section = content.getJSONObject(i);
				String title = section.getString("title");
				String subtitle = null;
				boolean expandable = false;
				try {
					subtitle = section.getString("subtitle");
				} catch (JSONException e) {
					// Ignore
				}

				try {
					// Check for sub-expandables, but fall back to simple text
					// if not.
					section.getJSONArray("content");
					subcontent = "NEXT LEVEL DOWN";
				} catch (JSONException e) {
					subcontent = section.getString("content");
				}

				if (subcontent != null) {

					expandable = !title.equals(subcontent)
							&& subcontent.length() != 0;

					tempBuilder.append("<div class=\"expando");
					if (!expandable)
						tempBuilder.append(" empty");
					tempBuilder.append("\">");
					appendSubHeader(tempBuilder, title, subtitle, !expandable);
					if (expandable) {
						if( subcontent.length() > 0 ) subcontent = "<div class=\"simplesub\">"+subcontent+"</div>";
						tempBuilder.append("<div class=\"content\">" + subcontent
								+ "</div>");
					}
					tempBuilder.append("</div>");
				}

			} catch (JSONException ex) {
				tempBuilder = null;
				break;
			}
		}

		if (tempBuilder != null) {
			tempBuilder.insert(0, "<div class=\"subsection\">");
			tempBuilder.append("</div>");
			return tempBuilder.toString();
		}

		return null;

	}

	/**
	 * The imageEntry argument must be a key stored by appendImageRow. imageBaseUrl and enabled are
	 * refreshed first, because buildImageDetailHtml reads enabled. Each call records a tracking
	 * event built from the thumb and the topic id.
	 */
	private String buildImageDetail(String imageEntry) {
		StringBuilder tempBuilder = new StringBuilder();
		String temp;
		String fileName;
		imageBaseUrl = getImageUrl();
		enabled = Constants.NetworkInfo.isConnected();
		ImageRef imageRef = imageRefs.get(imageEntry);

		temp = getImageUrl();
		if( temp != null ) {
			temp = temp + "/" + imageRef.fileName;			
		} else {
			temp = "images/signal.png";
		}
		if( !enabled ) {
			temp = "images/signal.png";
		}
		fileName = temp;
		
		tempBuilder.append("<div class=\"dxdetail\">")
			.append("<img src=\"" + fileName + "\">")
			.append("<h3>" + imageRef.caption + "</h3>")
			.append("<p>" + imageRef.source + "</p>")
			.append("</div>");
		
		Epoc.getInstance().getTrackingManager().trackEvent("epoc://dx/image?id="+imageRef.thumb+"&topicid="+topicId);
		
		return buildImageDetailHtml(imageRef.fileName,imageRef.caption,imageRef.source);
	}

	/**
	 * The image source is the base URL, a slash and the file name. For base B and file "a.jpg" it
	 * is "B/a.jpg". It falls back to images/signal.png when there is no base URL or when enabled
	 * is false. The caption and source are inserted into the HTML without escaping.
	 */
	private String buildImageDetailHtml(String fileName_,String caption,String source) {
		String fileName;
		StringBuilder tempBuilder = new StringBuilder();
		String temp;
		temp = getImageUrl();
		if( temp != null ) {
			temp = temp + "/" + fileName_;			
		} else {
			temp = "images/signal.png";
		}
		if( !enabled ) {
			temp = "images/signal.png";
		}
		fileName = temp;
	
		tempBuilder
				.append("<div class=\"dxdetail\">")
				.append("<img src=\"" + fileName + "\">")
				.append("<h3>" + caption + "</h3>")
				.append("<p>" + source + "</p>")
				.append("</div>");
		return tempBuilder.toString();
	}
	
	/**
	 * imageIndexes is the comma list built in parseMonographSections. For example, "2,5" gives
	 * table rows for mediaArray items 2 and 5, and tracks each of them. A JSON error skips only
	 * that row. A non-numeric index throws NumberFormatException, which this method does not
	 * catch.
	 */
	private String buildInlineImages(String imageIndexes) {
		StringBuilder tempBuilder = new StringBuilder();
		String[] indexes = imageIndexes.split(",");
		imageBaseUrl = getImageUrl();
		enabled = Constants.NetworkInfo.isConnected();
		
		tempBuilder.append("<table>");
		for (int i = 0; i < indexes.length; i++) {
			int myindex = Integer.parseInt(indexes[i]);
			try {
				JSONObject image = this.mediaArray.getJSONObject(myindex);
				tempBuilder.append("<tr><td>"+buildImageDetailHtml(image.getString("file"), image.getString("caption"), image.getString("source"))+"</td></tr>");
				
				Epoc.getInstance().getTrackingManager().trackEvent("epoc://dx/image?id="+image.getString("thumb")+"&topicid="+topicId);
				
			} catch (JSONException ex) {
				EpocLogger.error(ex);
			}
		}
		tempBuilder.append("</table>");
		return tempBuilder.toString();
	}
	
	/**
	 * Ids starting with "tx-" get no link at all. A URL is given only to sections marked
	 * expandable, or to "imagelibrary" when some media item has a thumbnail. "note" is shown as
	 * expandable with the title "Notes" but has no URL. The title is null for ids with no
	 * override. The method returns true for every input.
	 */
	private boolean appendSectionLink(StringBuilder builder, String sectionName) {

		if (!sectionName.startsWith("tx-")) {

			boolean expandable = false;
			String title = ExpandableHtmlBuilder.titleOverrides.get(
					sectionName);
			String url = null;

			SectionState state = this.sectionStates.get(sectionName);
			if ((state != null && state.expandable)
					|| (sectionName.equals("imagelibrary") && this.hasThumbnails)) {
				expandable = true;
				url = monographViewUrl(sectionName);
			} else if (sectionName.equals("note")) {
				expandable = true;
				String temptitle = "Notes";
				title = temptitle;
			}

			appendLinkedHeader(builder, sectionName, title, url, expandable);
		}

		return true;
	}

	/**
	 * substring(8, length - 9) removes the 8 characters of "<BUTTON>" and the 9 of "</BUTTON>".
	 * For example, "<BUTTON>X</BUTTON>" becomes "X". Any attributes inside the opening tag would
	 * remain.
	 */
	private void appendSlideshow(StringBuilder tempBuilder, String subcontent) {
		// Add slide
		String slideContent = subcontent.substring(8, subcontent.length() - 9); // strip <BUTTON ...</BUTTON>
		appendSubSlideHeader(tempBuilder, slideContent , null, false, true);
	}

	/**
	 * The treatment starts open when it is the openId section or the only section. The flag span
	 * is put before the title, and the body gets a fresh generated content id.
	 */
	private void appendTreatment(StringBuilder builder,
			ExtendedSection section) {

		builder.append("<div class=\"");
		builder.append(" expando");
		if( section.content.isEmpty() ) builder.append(" empty");
		if (section.key.equals(openId) || sections.size() == 1)
			builder.append(" open");

		builder.append("\">");
		String extraInfo = flagHtml(section.extraInfo);

		appendExpandHeader(builder, extraInfo + section.title, null,
				section.content.isEmpty() );

		if( !section.content.isEmpty() ) {
			builder.append("<div class=\"content\" id=\"content_" + nextGenId() + "\">");
			HtmlBlock content = section.content;
			renderSectionBody(section.key, content, builder);
			builder.append("</div>");
		}
		builder.append("</div>");
	}

	/**
	 * Turns button markup into links under the "dx" scheme for this topic; isButton is passed
	 * through to renderButtons.
	 */
	private String linkifyDxLinks(String data, boolean isButton) {
		return renderButtons(data, "dx", topicId, isButton);
	}
	
	/**
	 * The first character of the flag picks the style. '1' gives primaryflag, '2' to '9' give
	 * secondaryflag, and anything else, such as "0" or "A", gives otherflag. For example, "2b"
	 * gets secondaryflag. A null or empty flag adds nothing, and the trailing space separates the
	 * flag from the title.
	 */
	private String flagHtml(String extraInfo) {
		if (extraInfo == null || extraInfo.length() == 0) {
			return "";
		}

		char extraInfoChar = extraInfo.charAt(0);
		if (extraInfoChar == '1') {
			return "<span class=\"primaryflag\">" + extraInfo + "</span> ";
		} else if (extraInfoChar > '1' && extraInfoChar <= '9') {
			return "<span class=\"secondaryflag\">" + extraInfo + "</span> ";
		} else {
			return "<span class=\"otherflag\">" + extraInfo + "</span> ";
		}

	}

	/**
	 * Walks the content, taking each time whichever comes first of a <BUTTON>…</BUTTON> piece or a
	 * <ul>…</ul> list. Text outside those pieces is dropped, and the loop ends when neither tag
	 * remains. Buttons with an href become dx links, other buttons become slide headers, and lists
	 * go through buildSlide.
	 */
	private String buildSlideList(String content) {

		StringBuilder tempBuilder = new StringBuilder();
		String myContent = content;

		int buttonStartIndex = 0;
		int ulStartIndex = 0;
		int start = 0;
		int length = myContent.length();

		for (int i = 0; i < length;) {
			buttonStartIndex = myContent.indexOf("<BUTTON", i);
			ulStartIndex = myContent.indexOf("<ul>", i);
			boolean isButton = false;

			// Find the earliest tag
			if (buttonStartIndex >= 0 && ulStartIndex >= 0) {
				isButton = buttonStartIndex < ulStartIndex;
			} else if (buttonStartIndex < 0) {
				if (ulStartIndex == -1) {
					break;
				}
				isButton = false;
			} else {
				isButton = true;
			}

			// extract this section; button is single tag, ul is a list
			if (isButton) {
				start = buttonStartIndex;
				// Adding 9 (the length of "</BUTTON>") or 5 (the length of "</ul>") moves i past
				// the closing tag. A closing tag must therefore follow every opening tag.
				i = myContent.indexOf("</BUTTON>", buttonStartIndex) + 9;
			} else {
				start = ulStartIndex;
				i = myContent.indexOf("</ul>", ulStartIndex) + 5;
			}

			String piece = myContent.substring(start, i);

			if (isButton) {
				if( piece.contains("href=") ) {
					tempBuilder.append(linkifyDxLinks(piece, true));						
				} else { 
					appendSlideshow(tempBuilder, piece);
				}
			} else {
				tempBuilder.append(buildSlide(piece));
			}
		}

		tempBuilder.insert(0, "<div class=\"subsldlist\">");
		tempBuilder.append("</div>");

		return tempBuilder.toString();

	}


	/**
	 * Each <li>…</li> item is linkified separately, and anything outside the items is dropped. For
	 * example, "<ul><li>a</li><li>b</li></ul>" gives two linkified items inside a subslide list.
	 * The 5 skips past "</li>".
	 */
	private String buildSlide(String slideContent) {

		StringBuilder tempBuilder = new StringBuilder();
		String subcontent;

		int nextIndex = 0;
		int length = slideContent.length();
		int end = 0;

		tempBuilder.append("<div class=\"subslide\"><ul>");
		for (int i = 0; i < length;) {
			nextIndex = slideContent.indexOf("<li>", i);
			if (nextIndex < 0) {
				break;
			}

			end = slideContent.indexOf("</li>", nextIndex);

			subcontent = slideContent.substring(nextIndex, end + 5);
			tempBuilder.append(linkifyDxLinks(subcontent, false));

			i = end + 5;

		}

		tempBuilder.append("</ul></div>");

		return tempBuilder.toString();

	}

	/**
	 * Reads the base URL from the auth credentials on every call; the callers map a null result to
	 * the placeholder image.
	 */
	private String getImageUrl( ) {
		String imageUrl;
		imageUrl = Epoc.getAuthCredentials().getDxImageUrl();
		return imageUrl;
	}
	
	/**
	 * Uses the same fallback rule as buildImageDetailHtml: images/signal.png when base is null or
	 * enabled is false, otherwise base plus "/" plus the file name.
	 */
	private String resolveImagePath( String base, String fileName, boolean load ) {
		String image = null;
		if( base == null ) {
			image = "images/signal.png";
		} else {
			image = base + "/" + fileName;
		}
		if( !enabled ) {
			image = "images/signal.png";
		}
		return image;
	}
	
	private String monographViewUrl(String imageEntry) {
		return "epoc://dx/monograph/" + topicId + "?view=" + imageEntry;
	}

	/**
	 * Post-increment, so the first id is "genID_1".
	 */
	private String nextGenId() {
		return "genID_" + idCounter++;
	}

	/**
	 * Here monograph is the matched p-images view object, not the whole monograph. Its
	 * "image_refs" are indices into mediaArray. Each row's link key uses the row's position in
	 * image_refs, so the key does not use the media index. Returns false when there is no media or
	 * when any required field is missing.
	 */
	private boolean parseImageSection(JSONObject monograph) {
		if( mediaArray == null || mediaArray.length() == 0 ) return false;
		
		JSONArray imageIndices;
		JSONObject image;
		imageRefs = new HashMap<String, ImageRef>();
		StringBuilder tempBuilder;
		
		try {
			imageIndices = monograph.getJSONArray("image_refs");
			String title;
			title = monograph.getString("title");
			
			tempBuilder = new StringBuilder();
			imageBaseUrl = getImageUrl();
			enabled = Constants.NetworkInfo.isConnected();
			// version is reset so that the ImageItemName element ids start at 0. The images list
			// is created only online, because appendImageRow adds to it only when enabled is true.
			version = 0;			
			if( enabled ) {
				images = new ArrayList<ImageEntry>();				
			}

			setPageTitle("<span>"+title+"</span>");
			
			tempBuilder.append("<div class=\"dximglist\"><table>");
	
			for (int i = 0; i < imageIndices.length(); i++) {
				String indexValue = imageIndices.getString(i);
				int imageIndex = Integer.parseInt(indexValue);
				image = mediaArray.getJSONObject(imageIndex);
				appendImageRow( tempBuilder, image.getString("thumb"), image.getString("caption"), image.getString("source"), image.getString("file"), imageUrlPrefix + i );
			}
			tempBuilder.append("</table></div>");

			if( enabled ) {
				// Online, the update script is built after every row has queued its thumbnail. The
				// flag then tells hasPendingImages that the list has been handled.
				buildImageUpdateScript();
				inlineImagesAdded = true;
			}
			
			simpleLayout = true;
			
			TextContent textContent = new TextContent(tempBuilder.toString());
			MonographSection section = new MonographSection("section",
					textContent);
			addSection(section);

		} catch (JSONException ex) {
			return false;
		}

		return true;
	}
	
	/**
	 * Rows with an empty thumb are skipped and do not advance version, so the element ids stay
	 * consecutive. Online, the real thumbnail URL is queued in images under the row's element id,
	 * and the row first shows the placeholder. Offline, resolveImagePath has already returned the
	 * placeholder.
	 */
	private void appendImageRow(StringBuilder builder, String thumb, String caption, String source, String fileName, String key) {
		if( thumb == null || thumb.length() == 0 ) return;
		ImageRef imageRef = new ImageRef(fileName,caption,source,thumb);
		String itemId = "ImageItemName"+version;
		String sigSrc = resolveImagePath( imageBaseUrl, thumb, false );
		imageRefs.put(key, imageRef);
		if( enabled ) {
			images.add(new ImageEntry(itemId,sigSrc));
			sigSrc = "images/signal.png";
		}
		builder.append("<tr class=\"dximgrow\"><td>")
			.append("<div class=\"dximgitem\"><a href=\""+key+"\">")
			.append("<img src=\""+sigSrc+"\" id=\""+itemId+"\"/>")
			.append("<p>"+caption+"</p><div class=\"dximgfade\"></div></a></div></td></tr>");
		version++;
		
	}
	
	/**
	 * A missing or empty "media" leaves mediaArray null, which the image parsers treat as failure.
	 * parseMonographSections must run before the view parsers, because it sets sectionIds,
	 * sectionStates, popup links and the name.
	 */
	private boolean parseJSON(JSONObject monograph) {

		EpocLogger.info("**********DxMonograph.parseJSON: "
				+ System.currentTimeMillis());
		hasThumbnails = false;
		try {
			this.mediaArray = monograph.getJSONArray("media");
			if (this.mediaArray.length() > 0) {
				for (int i = 0; i < this.mediaArray.length(); i++) {
					JSONObject image = this.mediaArray.getJSONObject(i);
					// Items without a "thumb" field are skipped; hasThumbnails is true once any
					// non-empty thumb is found.
					String thumb = image.optString("thumb");
					if( thumb != null && thumb.length() > 0 ) {
						hasThumbnails = true;
						break;
					}
				}
			} else {
				this.mediaArray = null;
			}
		} catch (JSONException ex) {
			this.mediaArray = null;
		}

		JSONObject viewObj = parseMonographSections(monograph);
		if (viewObj == null) {
			return false;
		}

		boolean worked;
		if (this.viewId == null) {
			worked = parseMainJSON(monograph);
		} else if (this.viewId.equals("imagelibrary")) {
			worked = parseImageLibrary(monograph);
		} else if (this.viewId.startsWith("p-images")) {
			worked = parseImageSection(viewObj);
		} else {
			worked = parseSubJSON(monograph, viewObj);
		}
		return worked;
	}
	
	/**
	 * Lists every media item in order, so here the link key index equals the media index. Any item
	 * that is missing thumb, caption, source or file makes the whole view fail.
	 */
	private boolean parseImageLibrary(JSONObject monograph) {
		if( mediaArray == null || mediaArray.length() == 0 ) return false;
		
		JSONObject image;		
		StringBuilder tempBuilder;
		
		try {

			setPageTitle("<span>Image Library</span>");
			imageRefs = new HashMap<String, ImageRef>();
			tempBuilder = new StringBuilder();
			imageBaseUrl = getImageUrl();
			enabled = Constants.NetworkInfo.isConnected();
			version = 0;			
			if( enabled ) {
				images = new ArrayList<ImageEntry>();				
			}
			
			tempBuilder.append("<div class=\"dximglist\"><table>");
	
			for (int i = 0; i < mediaArray.length(); i++) {
				image = mediaArray.getJSONObject(i);
				appendImageRow( tempBuilder, image.getString("thumb"), image.getString("caption"), image.getString("source"), image.getString("file"), imageUrlPrefix + i );
			}
			tempBuilder.append("</table></div>");

			if( enabled ) {
				buildImageUpdateScript();
				inlineImagesAdded = true;
			}
			
			simpleLayout = true;
			
			TextContent textContent = new TextContent(tempBuilder.toString());
			MonographSection section = new MonographSection("section",
					textContent);
			addSection(section);

		} catch (JSONException ex) {
			return false;
		}

		return true;
	}

	/**
	 * Builds the main page: an optional highlight image header that links to the image library,
	 * then one link for each id in sectionIds, then a Notes link.
	 */
	private boolean parseMainJSON(JSONObject monograph) {

		EpocLogger.info("**********DxMonograph.parseMainJSON: "
				+ System.currentTimeMillis());
		
		simpleLayout = true;

		JSONObject highlightObj = findHighlight();

		StringBuilder builder = new StringBuilder();
		String image;
		
		String basicImageUrl = getImageUrl();
		
		if (highlightObj != null) {
			try {
				image = highlightObj.getString("file");
				String viewId_ = "imagelibrary";
				String viewUri = monographViewUrl(viewId_);
				// enabled must be refreshed before resolveImagePath, which reads it.
				this.enabled = Constants.NetworkInfo.isConnected();
				image = resolveImagePath(basicImageUrl,image,true);
				appendSlideHeader(builder, viewId_,image, viewUri);
				// Offline with a highlight, mainImageAdded stays false, so hasPendingImages keeps
				// reporting a pending image. Without a highlight the image counts as added.
				if( enabled ) this.mainImageAdded = true;
			} catch (JSONException ex) {
				EpocLogger.error(ex);
			}
		} else {
			// With no highlight there is no image to load, so the main page has nothing pending.
			this.mainImageAdded = true;	
		}

		Iterator<String> sectionIt = sectionIds.iterator();
		while (sectionIt.hasNext()) {
			String sectionName = sectionIt.next();
			if (!appendSectionLink(builder, sectionName)) {
				return false;
			}

		}
		appendSectionLink(builder, "note" );

		TextContent textContent = new TextContent(builder.toString());
		MonographSection section = new MonographSection("main", textContent);

		addSection(section);

		return true;

	}

	// return viewObj if main parsing should continue, null on failure
	private JSONObject parseMonographSections(JSONObject monograph) {

		JSONArray views;
		JSONObject viewObj = null;

		EpocLogger.info("**********DxMonograph.parseMonographSections: "
				+ System.currentTimeMillis());

		try {
			views = monograph.getJSONArray("views");
		} catch (JSONException ex) {
			EpocLogger.error(DxMonograph.class, "ERR", ex);
			return null;
		}

		String monographName;
		try {
			monographName = monograph.getString("title");
		} catch (JSONException ex) {
			monographName = "Unknown";
		}
		setName(monographName);

		try {
			for (int i = 0; i < views.length(); i++) {
				JSONObject view = views.getJSONObject(i);

				String id = view.getString("id");

				if (type == MonographType.type_invalid) {
					// First chance to figure out the type
					if (DxMonograph.fullSectionIds.contains(id)) {
						this.type = MonographType.type_full;
						this.sectionIds = fullSectionIds;
					} else if (DxMonograph.evalSectionIds.contains(id)) {
						this.type = MonographType.type_eval;
						this.sectionIds = evalSectionIds;
					} else if (DxMonograph.genericSectionIds.contains(id)) {
						this.type = MonographType.type_generic;
						this.sectionIds = genericSectionIds;
					} else if (DxMonograph.summarySectionIds.contains(id)) {
						this.type = MonographType.type_summary;
						this.sectionIds = summarySectionIds;
					} else {
						return null;
					}
				}

				// The "p_" test uses an underscore, so ids such as "p-images…" still get an
				// expandable state.
				if (!id.startsWith("tx-") && !id.startsWith("tg-")
						&& !id.startsWith("p_")) {
					this.sectionStates.put(id, new SectionState(id, true)); // This
																			// monograph
																			// API
																			// has
																			// all
																			// sections
																			// expandable
				}

				if (this.viewId != null) {

					JSONObject matcher = null;

					if (this.viewId.equals(id)) {
						matcher = view;
					}

					String popupStr;
					try {
						popupStr = view.getString("popup");
					} catch (JSONException ex) {
						popupStr = "";
					}
					if( id.startsWith("p-images") ) {
						popupStr = "true";
					}
					
					if (popupStr.equals("true")) {
						
						String content = null;
						String label = null;
						if( id.startsWith("p-images") ) {
							String indexValue = null;
							try {
								JSONArray imageIndices = view.getJSONArray("image_refs");
								// Joins the image indices with commas. For example, refs ["2","5"]
								// give "2,5", and the INLINE_IMAGE label makes getLinkTarget call
								// buildInlineImages.
								content = "";
								for (int imgIndex = 0; imgIndex < imageIndices.length(); imgIndex++) {
									indexValue = imageIndices.getString(imgIndex);
									if( imgIndex > 0 ) {
										content += ",";
									}
									content += indexValue;
								}							
								label = "INLINE_IMAGE";
							} catch( JSONException ex ) {
								// on failure only the last index read is kept
								content = indexValue;
								EpocLogger.error(ex);
							}
							
						} else {
							
							// A popup without a title gets an empty label, so getLinkTarget shows
							// its content with no heading. A popup without content is not
							// registered.
							try {
								content = view.getString("content");
								label = view.getString("title");
							} catch( JSONException ex ) {
								if( content != null ) {
									label = "";
								} else {
									label = null;
								}
							}
						}
						
						if( content != null ) linksByKey.put("epoc://current?view=" + id, new LinkEntry(label, content));
					}
					if (matcher != null)
						viewObj = matcher;
				}
			}
		} catch (JSONException e) {
			EpocLogger.error(DxMonograph.class, "ERR", e);
			return null;
		}

		return (viewObj != null ? viewObj : monograph);
	}

	/**
	 * The page title is the override for viewId if one exists, otherwise the view's "subtitle".
	 * Any JSONException that reaches the outer catch makes the parse return false.
	 */
	private boolean parseSubJSON(JSONObject monograph, JSONObject viewObj) {
		EpocLogger.info("**********DxMonograph.parseSubJSON: "
				+ System.currentTimeMillis());

		JSONArray content;
		String title;
		String html;
		String value;
		String overrideTitle;
		TextContent textContent;
		MonographSection section;

		try {
			overrideTitle = ExpandableHtmlBuilder.titleOverrides.get(
					this.viewId);
			if (overrideTitle != null) {
				title = overrideTitle;
			} else {
				title = viewObj.getString("subtitle");
			}
			setPageTitle("<span>"+title+"</span>");

			if (this.viewId.startsWith("tx-")) {
				return this.parseTreatmentSections(viewObj);
			} else {
				try {
					// If "content" is not an array, the inner catch below handles it as one plain
					// HTML block, for example for citations or generic details.
					content = viewObj.getJSONArray("content");
					for (int i = 0; i < content.length(); i++) {
						JSONObject section_ = content.getJSONObject(i);
						title = section_.getString("title");
						html = null;

						try {
							JSONArray content_ = section_
									.getJSONArray("content");
							html = this.buildExpandoList(content_);
							if (html == null)
								return false;
						} catch (JSONException ex) {
							value = section_.getString("content");
							// A string body is turned into slides for "tx_options", rendered as
							// buttons for "eval-differentials", and used as it is for every other
							// view.
							if( this.viewId.equals("tx_options") ) {
								html = buildSlideList(value);
							} else  if (this.viewId.equals("eval-differentials")) {
								html = renderButtons(value, "dx", topicId, false);
							} else {
								html = value;
							}
						}
						if (html != null) {
							// Expando lists already carry their own classes. Other non-empty HTML
							// is wrapped in simplesub so it is styled like a simple section.
							if( html.startsWith("<BUTTON") ) {
								html = renderButtons(html, "dx", topicId, false);
							} else if( html.length() > 0 && !html.contains("expando") ) {
								html = "<div class=\"simplesub\">"+html+"</div>";
							}
							textContent = new TextContent(html);
							section = new MonographSection(title, textContent);
							addSection(section);
						}
					}
				} catch (JSONException ex) {
					// This will be the citations or generic list, just grab the
					// plain html;
					simpleLayout = true;
					
					html = viewObj.getString("content");
					if (this.viewId.equals("generic-details")) {
						html = html.replaceAll("epoc://current", "epoc://dx/monograph/"+topicId);
					}
					// \p{C} matches Unicode control, format, private-use and unassigned
					// characters, so the stripping below also removes line breaks and tabs but
					// keeps non-ASCII letters in the citations.
					if (this.viewId.equals("citations")) {
						html = "<div class=\"citations\">"	+ html + "</div>";
						// Eliminate any unprintable characters, mainly citation
						// prefix chars.
						html = html.replaceAll("\\p{C}", "");						
					}
					textContent = new TextContent(html);
					section = new MonographSection("section", textContent);
					addSection(section);
				}
			}

		} catch (JSONException ex) {
			return false;
		}

		return true;
	}

	/**
	 * Writes the block as it is; the key argument is not used.
	 */
	private void renderSectionBody(String sectionKey, HtmlBlock content,
			StringBuilder builder) {
		content.appendTo(builder);
	}
	
	/**
	 * Returns the shared static map itself, so a change made by a caller affects the titles of
	 * every instance.
	 */
	public static Map<String, String> getTitleOverrides() {
		return ExpandableHtmlBuilder.titleOverrides;
	}

	/**
	 * Every item needs a "title" and a "flag". The section key is the flag followed by the index;
	 * for example, flag "1a" at index 0 gives "1a0". A nested list that buildExpandoList cannot
	 * build fails the whole parse.
	 */
	private boolean parseTreatmentSections(JSONObject section) {

		String subcontent;
		JSONArray content;
		JSONObject subsection;
		String header;
		String extraInfo;
		TextContent textContent;
		ExtendedSection newSection;

		// Set before anything is added, so appendTo can cast every section to ExtendedSection.
		this.treatmentLayout = true;
		try {
			content = section.getJSONArray("content");

			for (int i = 0; i < content.length(); i++) {
				subsection = content.getJSONObject(i);
				header = subsection.getString("title");
				extraInfo = subsection.getString("flag");

				subcontent = null;

				try {
					JSONArray content_ = subsection.getJSONArray("content");
					subcontent = buildExpandoList(content_);

					if (subcontent == null) {
						return false;
					}

				} catch (JSONException ex) {
					subcontent = subsection.getString("content");
				}

				if (subcontent == null) {
					continue;
				}

				textContent = new TextContent(subcontent);
				String key = extraInfo+i;
				newSection = new ExtendedSection(key, header, extraInfo,
						textContent);
				addSection(newSection);

			}
		} catch (JSONException e) {
			return false;
		}

		return true;

	}	

	
	@Override 
	public void handleNavigation(Activity ctx, String url) {
		super.handleNavigation(ctx, url);
	}
	
	/**
	 * The id attribute is the override title when one exists (key "tests" gives id "Tests"),
	 * otherwise a generated id. Each call also uses one more generated id for the content div,
	 * even when the body is empty.
	 */
	protected void renderExpando(StringBuilder builder, String key,
			HtmlBlock sectionBody, boolean opened) {

		builder.append("<div class=\"");
		builder.append(" expando");
		if( sectionBody.isEmpty() ) builder.append(" empty");
		if (key.equals(openId) || sections.size() == 1)
			builder.append(" open");
		builder.append("\"");
		
		String overrideTitle = ExpandableHtmlBuilder.titleOverrides.get(key);
		if (overrideTitle != null) {
			builder.append(" id=\"" + overrideTitle + "\">");
		} else {
			builder.append(" id=\"" + nextGenId() + "\">");
		}

		appendExpandHeader(builder, key, null, sectionBody.isEmpty()
				);

		String uid = nextGenId();    // generate content ID		
		if( !sectionBody.isEmpty() ) {
			builder.append("<div class=\"content\" id=\"content_" + uid + "\">");
			renderSectionBody(uid, sectionBody, builder);
			builder.append("</div>");
		}
		builder.append("</div>");
	}
	
	@Override
	public void appendTo(StringBuilder builder) {

		// Only the treatment layout needs its own rendering; other layouts use the inherited
		// rendering, which calls appendSection.
		if (!this.treatmentLayout) {
			super.appendTo(builder);
			return;
		}
		
		int sectionIndex = 0;
		// Flagged treatments after the first one are preceded by a spacer
		for (MonographSection section : sections) {
			ExtendedSection extSection = (ExtendedSection) section;

			if (sectionIndex > 0
					&& extSection.extraInfo != null
					&& extSection.extraInfo.length() > 0
					&& extSection.extraInfo.charAt(0) >= '1'
					&& extSection.extraInfo.charAt(0) <= '9') {
				builder.append("<div class=\"treatmentSpacer\"></div>");
			}
			appendTreatment(builder, extSection);
			sectionIndex++;
		}
	}
	
	@Override
	public void renderFooter(StringBuilder builder) {}
	
	/**
	 * Only the main page and the image library can report pending images. The main page does so
	 * until its highlight image is added online, and the library until its list has been built
	 * online.
	 */
	public boolean hasPendingImages() {
		boolean lib = viewId != null && viewId.equals("imagelibrary");
		boolean main = viewId == null;
		return (!mainImageAdded && main) || (!inlineImagesAdded && lib);
	}
	
	@Override
	public boolean isScrollable() {
		// Sub views are never scrollable; the main page defers to the inherited setting.
		if( viewId == null ) return super.isScrollable();
		return false;
	}
	
	@Override
	public void release( ) {
		EpocLogger.info("**********DxMonograph.contentLoaded: "
				+ System.currentTimeMillis());

		// The field is cleared before the message is sent, so the script is posted to the handler
		// at most once per pending script.
		if (imageUpdateScript != null) {
			Message msg = monographHandler.obtainMessage(MonographWebHandler.HandlerMessageType.CALL_SCRIPT.getId(), imageUpdateScript);
		    imageUpdateScript = null;
			monographHandler.sendMessage(msg);
		}		
	}

	@Override
	public String getContentName() {
		if( viewId != null ) {
			// Sub views show the name as a goBack link. The second anchor is placed off-screen, at
			// -40px on both axes.
			return "<a href=\"epoc://goBack\">" + super.getContentName() + "</a><a style=\"position: absolute; top: -40px; left: -40px;\"><pre> </pre></a>";
		} else {
			return super.getContentName();
		}
	}

	
	@Override
	public String getLinkTarget(String targetUrl) {

		String target = null;

		// Image links are handled only after an image view has filled imageRefs. All other URLs
		// are looked up among the registered popups, and an unknown URL gives null.
		if( targetUrl.startsWith(imageUrlPrefix) && imageRefs != null ) {
			target = buildImageDetail( targetUrl );
		} else {
			LinkEntry entry = this.linksByKey.get(targetUrl);
			if (entry != null) {
				String label = entry.getLabel();
				// A labelled entry is shown as an h3 heading followed by its content, except
				// INLINE_IMAGE entries, whose target holds the comma list of image indices.
				if (label != null && label.length() > 0) {
					if( label.equals("INLINE_IMAGE") ) {
						target = buildInlineImages(entry.getTarget());
					} else {
						target = "<h3>" + label + "</h3><br>" + entry.getTarget();	
					}
				} else {
					target = entry.getTarget();
				}
			}
		}
		return target;

	}
	
}
