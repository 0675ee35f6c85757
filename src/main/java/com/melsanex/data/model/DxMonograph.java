/*
 * Turns a diagnosis monograph JSON object into sections and HTML for one view of that monograph.
 * create builds the object from a URI whose "view" query parameter picks the page. parseJSON first
 * scans the "media" array, then parseMonographSections classifies the monograph by its first view
 * id, records section ids and popups, and returns the JSON for the requested view. That view
 * selects the builder: the main page of slide-over links, the image library, an inline image set,
 * a treatment option list or a plain sub-section. The rendering overrides later read the flags set
 * during parsing (isSimple, isTreatmentMonograph, view), along with the image and popup maps, to
 * produce HTML and popup content on demand.
 */
package com.melsanex.data.model;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;

import com.melsanex.Epoc;
import com.melsanex.activities.monograph.JsBridge;
import com.melsanex.data.adapters.PillIdResultsListAdapter;
import com.melsanex.epocutil.EPOCLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DxMonograph extends Monograph {
	protected Map<String, imageDetail> imageDetails;
	/**
	 * When true, genOneSection pushes each section's HTML as is instead of wrapping it in an
	 * expando block.
	 */
	protected boolean isSimple;
	protected boolean isTreatmentMonograph;
	protected boolean hasImages;
	protected boolean hasLibraryImages;
	protected int genID;
	protected JSONArray imagesArray;
	protected String baseImageUri;
	/**
	 * Set once, from the first entry of the "views" array, and left at type_invalid only if that
	 * array is empty.
	 */
	protected monographType type;
	/**
	 * The first "view" query parameter of the URI, or null for the monograph's main page. Most
	 * parsing and rendering branches on it.
	 */
	protected String view;
	/**
	 * Points at one of the shared static id lists chosen by type, so it must never be modified
	 * through this field.
	 */
	protected ArrayList<String> sectionIds;
	protected String dxId;
	protected static final ArrayList<String> dxSectionIds = new ArrayList<String>();
	protected static final ArrayList<String> dxEvalSectionIds = new ArrayList<String>();
	protected static final ArrayList<String> dxOverviewSectionIds = new ArrayList<String>();
	protected static final ArrayList<String> dxGenericSectionIds = new ArrayList<String>();
	protected static final String DX_IMAGEBASE_PROPNAME = "baseImageURI";
	/**
	 * Holds the section ids found in "views", except those starting with "tx-", "tg-" or "p_".
	 * genOneMainSlideOver and genTOCItem enable a link only when its id is present here.
	 */
	protected final Map<String, dxSection> sections;

	protected static final String JSON_KEY_MEDIA = "media";
	protected static final String JSON_KEY_SUBTITLE = "subtitle";
			
	private final String imageDetailURL = "epoc://current?image=";
	protected final static String INLINE_IMAGE = "INLINE_IMAGE";

	static final String ulBeginTag = "<ul>";
	static final String ulEndTag = "</ul>";
	static final String liBeginTag = "<li>";
	static final String liEndTag = "</li>";

	protected static final Map<String, Integer> dxSectionIdToDbViewIdMap = new HashMap<String, Integer>();

	/**
	 * Chosen in parseMonographSections according to which static id list contains the first view
	 * id.
	 */
	protected enum monographType {
		type_invalid, type_full, type_eval, type_generic, type_summary,
	}

	/** The section titles by section id (the differential's disease card lists them). */
	public static Map<String, String> getLabels() {
		return sectionNames;
	}

	static {
		sectionNames.put("highlights", "Highlights & Basics");
		sectionNames.put("tx_options", "Treatment Options");
		sectionNames.put("tx_emerging", "Emerging Treatments");
		sectionNames.put("tx_approach", "Treatment Approach");
		sectionNames.put("hxexam", "History & Exam");
		sectionNames.put("tests", "Tests");
		sectionNames.put("followup", "Follow-Up");
		sectionNames.put("differentials", "Differential Diagnosis");
		sectionNames.put("diag_approach", "Diagnostic Approach");
		sectionNames.put("complications", "Complications");
		sectionNames.put("followup", "Follow-up");
		sectionNames.put("imagelibrary", "Image Library");
		sectionNames.put("citations", "Citations");
		sectionNames.put("note", "Notes");
		
		sectionNames.put("eval-urgent", "Urgent Considerations");
		sectionNames.put("eval-overview", "Overview");
		sectionNames.put("eval-differentials", "Differential Diagnosis");
		sectionNames.put("eval-diag_approach", "Diagnosis Approach");

		sectionNames.put("summary", "Summary");
		sectionNames.put("subtopics", "Specific Topics");

		sectionNames.put("generic", "Summary");
		sectionNames.put("generic-details", "Details");

		// The order of each list is the order of the slide-over links on the main page and of the
		// entries in buildTOC. Membership also decides the monograph type.
		dxSectionIds.add("highlights");
		dxSectionIds.add("tx_options");
		dxSectionIds.add("tx_emerging");
		dxSectionIds.add("tx_approach");

		dxSectionIds.add("hxexam");
		dxSectionIds.add("tests");
		dxSectionIds.add("differentials");
		dxSectionIds.add("diag_approach");
		dxSectionIds.add("followup");
		dxSectionIds.add("complications");
		dxSectionIds.add("citations");
		dxSectionIds.add("imagelibrary");

		dxEvalSectionIds.add("eval-overview");
		dxEvalSectionIds.add("eval-urgent");
		dxEvalSectionIds.add("eval-differentials");
		dxEvalSectionIds.add("eval-diag_approach");
		dxEvalSectionIds.add("citations");
		dxEvalSectionIds.add("imagelibrary");

		dxOverviewSectionIds.add("summary");
		dxOverviewSectionIds.add("subtopics");
		dxOverviewSectionIds.add("citations");
		dxOverviewSectionIds.add("imagelibrary");

		dxGenericSectionIds.add("generic");
		dxGenericSectionIds.add("generic-details");
		dxGenericSectionIds.add("citations");
		dxGenericSectionIds.add("imagelibrary");

	}

	PillIdResultsListAdapter.ImagePopupNotificationListener listener;
	
	private class imageDetail {
		public String file;
		public String caption;
		public String source;
		public String thumb;

		/**
		 * Holds the media fields of one image so that its popup can be rebuilt later from the link
		 * alone.
		 */
		imageDetail(String file, String caption, String source, String thumb) {
			this.file = file;
			this.caption = caption;
			this.source = source;
			this.thumb = thumb;
		}
	}

	private DxMonograph(String displayName, String uri) {
	    super(displayName, uri);
		sections = new HashMap<String, dxSection>();
		imageDetails = null;
		isSimple = false;
		isTreatmentMonograph = false;
		hasImages = false;
		hasLibraryImages = false;
		genID = 1;
		imagesArray = null;
		type = monographType.type_invalid;
		dxId = displayName;
	    Uri uriObj = Uri.parse(uri);
	    List<String> idList = uriObj.getQueryParameters("view");
	    view = null;
	    if (idList != null && idList.size() > 0) {
	    	view = idList.get(0);
	    }
	}

	public class dxSection {
		public String id;
		public boolean hasContent; 
		
		public dxSection(String id, boolean hasContent) {
			this.id = id;
			this.hasContent = hasContent;
		}
	}
	/**
	 * Returns null whenever parseJSON fails, so callers must check the result before use.
	 */
	public static DxMonograph create(String title, JSONObject obj, String uri) {
		EPOCLogger.i("**********DxMonograph.create obj as obj: " + System.currentTimeMillis());
		DxMonograph toRet = new DxMonograph(title, uri);
		if (toRet.parseJSON(obj) == false) {
			toRet = null;
		}
		return toRet;
	}

	/**
	 * Media entries without "thumb" are skipped. hasLibraryImages turns true as soon as one entry
	 * has a non-empty thumb.
	 */
	private boolean parseJSON(JSONObject obj) {
		// A missing "media" key throws and is treated the same as an empty array. Both leave
		// imagesArray null, which the image views later test before doing any work.
		EPOCLogger.i("**********DxMonograph.parseJSON: " + System.currentTimeMillis());

		hasLibraryImages = false;
		try {
			imagesArray = obj.getJSONArray(JSON_KEY_MEDIA);
			if (imagesArray.length() > 0) {
				hasImages = true;
				for (int i = 0; i < imagesArray.length(); i++) {
					JSONObject image = imagesArray.getJSONObject(i);
					String thumb = image.optString("thumb");
					if (thumb != null && thumb.length() > 0) {
						hasLibraryImages = true;
						break;
					}
				}
			} else {
				hasImages = false;
				imagesArray = null;
			}
		} catch (JSONException e) {
			hasImages = false;
			imagesArray = null;
		}

		// A null result means the "views" array was missing, the first id was unknown, or an entry
		// was malformed. The monograph is then rejected.
		JSONObject section = parseMonographSections(obj);
		if (section != null) {
			if (view == null) {
				return parseMainJSON(obj);
			} else if (view.equals("imagelibrary")) {
				return parseLibraryView(obj);
			}
			else if (view.startsWith("p-images")) {
				return parseInlineImage(section);
			}
			return parseSubJSON(obj, section);
		}
		return false;
	}

	private boolean parseMainJSON(JSONObject obj) {
		EPOCLogger.i("**********DxMonograph.parseMainJSON: " + System.currentTimeMillis());

		isSimple = true;
		boolean bRet = true;

		// The highlighted image, if any, becomes the first slide-over and links to the image
		// library view. A JSONException from a missing "file" just drops that slide.
		JSONObject hilightImage = extractHilightImage();

		StringBuilder sb = new StringBuilder();
		String baseImageUri = getDxImageBaseUri();
		if (hilightImage != null) {
			try {
				String file = hilightImage.getString("file");
				String section = "imagelibrary";
				String link = linkForSectionID(section);

				// imageStatusOnline is refreshed before getDxImagePath runs, because that method
				// reads the field to choose between the real path and the placeholder.
				imageStatusOnline = Epoc.getInstance().getNetworkService().isOnline();
				genOneImageSlideOver(sb, section, getDxImagePath(baseImageUri, file, true), link);
			} catch (JSONException e) {
			}
		}

		for (String sectionID : sectionIds) {
			if (genOneMainSlideOver(sb, sectionID) == false) {
				bRet = false;
				return bRet;
			}
		}
		
		// A Notes slide is appended after the type's own sections. It stays enabled with no link
		// unless a "note" section was recorded.
		genOneMainSlideOver(sb, "note");


		// The whole main page becomes a single section named "main".
		Text textContent = new Text(sb.toString());
		Section s = new Section("main", textContent);
		this.addSection(s);

		return bRet;

	}


	/**
	 * Returns the first media entry whose "hilight" is "true". Entries lacking "hilight" are
	 * skipped.
	 */
	private JSONObject extractHilightImage() {
		// An entry counts as highlighted only when its "hilight" string is exactly "true". A
		// JSONException stops the scan and yields null.
		JSONObject hilightImage = null;
		if ((imagesArray == null) || (imagesArray.length() == 0))
			return hilightImage;
		try {
			for (int i = 0; i < imagesArray.length(); i++) {
				hilightImage = imagesArray.getJSONObject(i);
				String sHighlight = hilightImage.optString("hilight");
				if (sHighlight != null && sHighlight.equals("true")) {
					return hilightImage;
				}
			}
		} catch (JSONException e2) {
		}
		return null;
	}

	private String getDxImageBaseUri() {
		return Epoc.getAuthCredentials().getDxImageUrl();
	}

	private boolean genOneMainSlideOver(StringBuilder sb, String id) {
		if (id.startsWith("tx-"))
			return true;
		
		String uri = null;
		String title = sectionNames.get(id);
		boolean enabled = true;
		dxSection s = sections.get(id);
		// The image library is also enabled when no section was recorded for it, as long as some
		// media entry has a non-empty thumb.
		if ((s != null && s.hasContent) || (id.equals("imagelibrary") && hasLibraryImages)) {
			uri = linkForSectionID(id);
		}
		else if (id.equals("note")) {
			title = "Notes";
		}
		else {
			enabled = false;
		}
		
		genOneSlideOver(sb, id, title, uri, enabled);
		return true;
	}

	private boolean parseSubJSON(JSONObject obj, JSONObject section) {
		EPOCLogger.i("**********DxMonograph.parseSubJSON: " + System.currentTimeMillis());

		boolean bRet = false;


		try {
			// Known ids use the fixed title from sectionNames. Ids not listed there, such as
			// treatment views, fall back to the view object's "subtitle".
			String theTitle = sectionNames.get(view);
			if (theTitle == null) {
				theTitle = section.getString("subtitle");
			}
			setSubTitle("<span>" + theTitle + "</span>");

			if (view.startsWith("tx-")) {
				bRet = parseTreatmentOption(section);
			} else {
				String content;
				JSONArray ar;
				try {
					// If "content" is an array, each element becomes its own section named by its
					// "title". Otherwise getJSONArray throws and the catch below renders "content"
					// as a single plain string section.
					ar = section.getJSONArray("content");
					for (int i = 0; i < ar.length(); i++) {
						JSONObject o = ar.getJSONObject(i);
						String subtitle = o.getString("title");
						try {
							JSONArray subar = o.getJSONArray("content");
							// A nested "content" array is rendered as expando blocks. A null
							// result means a malformed entry and fails the whole view.
							content = genExpandoContent(subar);
							if (content == null)
								return false;
						}
						catch (JSONException e) {
							content = o.getString("content");
							if (view.equals("tx_options")) {
								content = genTreatmentList(content);
							}
							else if (view.equals("eval-differentials")) {
								content = alterButtonLinkHtml(content, "dx", dxId, false);
							}
						}
						if (content != null) {
							// Content that begins with a button has its link rewritten for this dx
							// id. Other non-empty content not already holding expando markup is
							// wrapped in a "simplesub" div.
							if (content.startsWith("<BUTTON")) {
								content = alterButtonLinkHtml(content, "dx", dxId, false);
							}
							else if (content.length() > 0 && !content.contains("expando")) {
								content = "<div class=\"simplesub\">" + content + "</div>";
							}
							
							Text textContent = new Text(content);
							Section s = new Section(subtitle, textContent);
							this.addSection(s);
						}
					}
					bRet = true;
				} catch (JSONException e) {
					isSimple = true;
					content = section.getString("content");
					if (view.equals("generic-details")) {
						content = content.replaceAll("epoc://current", "epoc://dx/monograph/" + dxId);
					}
					
					if (view.equals("citations")) {
						// limit the scope of the citations style with a DIV
						content = "<div class=\"citations\">" + content + "</div>";
						// reinterpret the ISO-8859-1 bytes as UTF-8
						try {
							content = new String(content.getBytes("ISO-8859-1"), "UTF-8");
						} catch (UnsupportedEncodingException ioe) {
							EPOCLogger.d("Encoding issue converting ISO-8859-1 to UTF-8.");
						}
					}

					
					
				    Text textContent = new Text(content);
				    Section s = new Section("section", textContent);
				    this.addSection(s);			
				    bRet = true;
				} 
				
				
			}

		} catch (JSONException e2) {
		}

		return bRet;
	}

	private JSONObject parseMonographSections(JSONObject obj) {
		EPOCLogger.i("**********DxMonograph.parseMonographSections: " + System.currentTimeMillis());

		JSONObject section = null;
		JSONArray ar = null;

		try {
			ar = obj.getJSONArray("views");
		} catch (JSONException e1) {
			EPOCLogger.e(DxMonograph.class, "ERR", e1);

			return null;
		}

		try {
			String title = obj.getString("title");
			this.setTitle(title);
		} catch (JSONException e1) {
			this.setTitle("Unknown");
		}

		// Each entry needs a string "id". A JSONException on any entry rejects the whole
		// monograph, not just that entry.
		for (int i = 0; i < ar.length(); i++) {
			try {
				JSONObject sectionObj = ar.getJSONObject(i);
				String id = sectionObj.getString("id");
				if (type == monographType.type_invalid) {
					if (dxSectionIds.contains(id)) {
						type = monographType.type_full;
						sectionIds = dxSectionIds;
					}
					else if (dxEvalSectionIds.contains(id)) {
						type = monographType.type_eval;
						sectionIds = dxEvalSectionIds;
					}
					else if (dxGenericSectionIds.contains(id)) {
						type = monographType.type_generic;
						sectionIds = dxGenericSectionIds;
					}
					else if (dxOverviewSectionIds.contains(id)) {
						type = monographType.type_summary;
						sectionIds = dxOverviewSectionIds;
					}
					else {
						return null;
					}
				}
				
				// Ids starting with "tx-", "tg-" or "p_" are not recorded as sections, so they
				// never enable a main-page slide or a table of contents entry. "p-images" ids are
				// still recorded.
				if (!id.startsWith("tx-") && !id.startsWith("tg-") && !id.startsWith("p_"))
					sections.put(id, new dxSection(id, true));
				
				// Popups are collected only for sub-views. The main page registers none.
				if (view != null) {
					if (view.equals(id)) {
						section = sectionObj;
					}
					String popup = "";
					try {
						popup = sectionObj.getString("popup");
					} catch (JSONException e) {
					}
					if (id.startsWith("p-images"))
						popup = "true";
					if (popup.equals("true")) {
						String contentStr = null;
						String popupTitle = null;
						if (id.startsWith("p-images")) {
							try {
								JSONArray refs = sectionObj.getJSONArray("image_refs");
								String srefs = "";
								// The refs are joined with commas, for example ["2","5"] gives
								// "2,5". genInLineImagePopup later splits that string again.
								for (int j = 0; j < refs.length(); j++) {
									contentStr = refs.getString(j);
									if (j > 0)
										srefs += ",";
									srefs += contentStr;
								}
								contentStr = srefs;
								popupTitle = INLINE_IMAGE;
							} catch (JSONException e) { }
						}
						else {
							try {
								contentStr = sectionObj.getString("content");
								popupTitle = sectionObj.getString("title");
							} catch (JSONException e) {
								// When "content" exists but "title" does not, the popup keeps the
								// content with an empty title. getPopupContentForUrl then returns
								// the content without a heading.
								if (contentStr != null) {
									popupTitle = "";
								}
							}
						}
						if (contentStr != null) {
							popups.put("epoc://current?view=" + id, new popupContent(popupTitle, contentStr));
						}
					}

				}
			} catch (JSONException e) {
				EPOCLogger.e(DxMonograph.class, "ERR", e);
				return null;
			}

		}
		// without a matching view the whole monograph object is returned
		if (section != null)
			return section;
		return obj;
	}

	private String genExpandoContent(JSONArray ar) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ar.length(); i++) {
			String content = null;
			try {
				JSONObject o = ar.getJSONObject(i);
				String title = o.getString("title");
				String subtitle = null;
				try {
					subtitle = o.getString("subtitle");

				} catch (JSONException e3) {
				}
				try {
					// nested content is not expanded further
					o.getJSONArray("content");
					content = "NEXT LEVEL DOWN";
				}
				catch (JSONException e) {
					content = o.getString("content");
				}
				if (content != null) {
					boolean hasExpandoData = true;
					// An entry whose content is empty or just repeats its title gets the "empty"
					// class and a header only, with no content div.
					if (title.equals(content) || content.length() == 0) {
						hasExpandoData = false;
					}
					sb.append("<div class=\"expando");
					if (hasExpandoData == false) {
						sb.append(" empty");
					}
					sb.append("\">");

					genOneSubExpandoHeader(sb, title, subtitle, !hasExpandoData);
					if (hasExpandoData) {
						if (content.length() > 0) {
							content = "<div class=\"simplesub\">" + content + "</div>";
						}
						sb.append("<div class=\"content\">" + content + "</div>");
					}
					sb.append("</div>");
				} 

			} catch (JSONException e) {
				// Any entry missing "title", or one that is neither an array nor has a string
				// "content", makes the whole result null.
				return null;
			}
		}
		return "<div class=\"subsection\">" + sb.toString() + "</div>";
	}

	private String genTreatmentList(String content) {
		boolean isButton;
		StringBuilder sb = new StringBuilder();
		
		int i = 0;
		int length = content.length();
		String btStart = "<BUTTON";
		String btEnd = "</BUTTON>";
		
		int btpos;
		int ulpos;
		int start;
		int stop;
		String s;
		
		// Walks the string taking whichever of the next "<BUTTON" or "<ul>" comes first. For
		// example, "<BUTTON>A</BUTTON><ul>…</ul>" yields the button first and then the list. Text
		// between the chunks is dropped, and the loop ends when neither tag remains.
		while (i < length) {
			isButton = false;  // assume unordered list
			btpos = content.indexOf(btStart, i);
			ulpos = content.indexOf(ulBeginTag, i);
			
			if ((btpos >= 0) && (ulpos >= 0)) {
				if (btpos < ulpos) {
					isButton = true;
				}
			}
			else if (btpos >= 0) {
				isButton = true;
			}
			else if (ulpos == -1) {
				break;
			}
			
			if (isButton) {
				// it's a button
				start = btpos;
				stop = content.indexOf(btEnd, start) + btEnd.length();
			}
			else {
				// it's an unordered list
				start = ulpos;
				stop = content.indexOf(ulEndTag, start) + ulEndTag.length();
			}
			
			s = content.substring(start,stop);
			i = stop;
			
			if (isButton) {
				// A button with an href becomes a linked treatment slide. A button without one
				// becomes a plain header.
				if (s.contains("href=")) {
					sb.append(genOneTreatmentSlide(s,true));
				}
				else {
					genOneTreatmentHeader(sb, s);
				}
			}
			else {
				sb.append(genTreatmentSlideList(s));
			}

		}
		return "<div class=\"subsldlist\">" + sb.toString() + "</div>";
	}

	private void genOneTreatmentHeader(StringBuilder sb, String s) {
		// Removes "<BUTTON" plus one more character and the closing tag. For example,
		// "<BUTTON>Acute</BUTTON>" (length 22) gives substring(8, 13), which is "Acute".
		s = s.substring("<BUTTON".length() + 1, s.length() - "</BUTTON>".length());
		genOneSubSlideOver(sb, s, null, false, true);
	}

	private String genOneTreatmentSlide(String s, boolean big) {
		return alterButtonLinkHtml(s, "dx", dxId, big);
	}

	private String genTreatmentSlideList(String content) {
		StringBuilder sb = new StringBuilder();
		
		int i = 0;
		int length = content.length();
		String liStart = liBeginTag;
		String liEnd = liEndTag;
		
		int liPos;
		int start;
		int stop;
		String s;

		sb.append("<div class=\"subslide\"><ul>");
		
		while (i < length) {
			// Only "<li>…</li>" chunks are kept, and each is passed through alterButtonLinkHtml
			// with big set to false. Anything between items is dropped.
			liPos = content.indexOf(liStart, i);

			if (liPos < 0) {
				break;
			}
			
			start = liPos;
			stop = content.indexOf(liEnd, start) + liEnd.length();
			
			s = content.substring(start,stop);
			i = stop;
			
			sb.append(genOneTreatmentSlide(s, false));

		}
		sb.append("</ul></div>");
		return sb.toString();

	}

	private boolean parseTreatmentOption(JSONObject section) {
		boolean bRet = false;
		// Setting this flag makes pushHTMLContent cast every section to TreatmentSection. That
		// holds only because this view adds nothing but TreatmentSection objects.
		isTreatmentMonograph = true;
		try {
			JSONArray ar = section.getJSONArray("content");
			for (int i = 0; i < ar.length(); i++) {
				String content;
				JSONObject o = ar.getJSONObject(i);
				String subtitle = o.getString("title");
				// Each entry must have both "title" and "flag", or the whole view fails. The
				// section id is the flag plus the index, for example "1st" and 0 give "1st0".
				String flag = o.getString("flag");
				try {
					JSONArray subar = o.getJSONArray("content");
					content = genExpandoContent(subar);
					if (content == null)
						return false;
				}
				catch (JSONException e2) {
					content = o.getString("content");
				}
				if (content != null) {
					Text textContent = new Text(content);
					TreatmentSection s = new TreatmentSection(flag+i, subtitle, flag, textContent);
					this.addSection(s);
				}
			}
			bRet = true;
		} catch (JSONException e2) {
		}
		return bRet;
	}

	private boolean parseLibraryView(JSONObject obj) {
		boolean bRet = false;
		// Without media the library view fails, and create returns null.
		if ((imagesArray == null) || (imagesArray.length() == 0))
			return bRet;
		setSubTitle("<span>Image Library</span>");
		imageDetails = new HashMap<String, imageDetail>();
		try {
			StringBuilder sb = new StringBuilder();
			baseImageUri = getDxImageBaseUri();
			imageStatusOnline = Epoc.getInstance().getNetworkService().isOnline();
			// Restarting the counter makes image ids begin at "ImageItemName0" for each list
			// built.
			imageGenCount = 0;
			if (imageStatusOnline) {
				imageItems = new ArrayList<imageItem>();
			}
			sb.append("<div class=\"dximglist\"><table>");
			for (int i = 0; i < imagesArray.length(); i++) {
				JSONObject image = imagesArray.getJSONObject(i);
				// Each media entry needs "thumb", "caption", "source" and "file". A missing key
				// makes getString throw, and the view returns false.
				String thumb = image.getString("thumb");
				String caption = image.getString("caption");
				String source = image.getString("source");
				String file = image.getString("file");
				String link = imageDetailURL + i;
				addImageToImageView(sb, thumb, caption, source, file, link);
			}
			sb.append("</table></div>");
			if (imageStatusOnline)
				writeUpdateImageScript();
			isSimple = true;

		    Text textContent = new Text(sb.toString());
		    Section s = new Section("section", textContent);
		    this.addSection(s);			
			bRet = true;
		} catch (JSONException e2) {
		}
		return bRet;
	}

	private boolean parseInlineImage(JSONObject obj) {
		boolean bRet = false;
		if ((imagesArray == null) || (imagesArray.length() == 0))
			return bRet;
		imageDetails = new HashMap<String, imageDetail>();
		try {
			JSONArray refs = obj.getJSONArray("image_refs");
			String subtitleTxt = obj.getString("title");

			StringBuilder sb = new StringBuilder();
			baseImageUri = getDxImageBaseUri();
			imageStatusOnline = Epoc.getInstance().getNetworkService().isOnline();
			imageGenCount = 0;
			if (imageStatusOnline) {
				imageItems = new ArrayList<imageItem>();
			}
			setSubTitle("<span>" + subtitleTxt + "</span>");
			sb.append("<div class=\"dximglist\"><table>");

			for (int i = 0; i < refs.length(); i++) {
				String imageRef = refs.getString(i);
				int r = Integer.parseInt(imageRef);
				JSONObject image = imagesArray.getJSONObject(r);
				String thumb = image.getString("thumb");
				String caption = image.getString("caption");
				String source = image.getString("source");
				String file = image.getString("file");
				// Here the link index is the position in "image_refs", not the media index r. For
				// example, refs ["4"] give link "…image=0" for media entry 4.
				String link = imageDetailURL + i;
				addImageToImageView(sb, thumb, caption, source, file, link);
			}
			sb.append("</table></div>");
			if (imageStatusOnline)
				writeUpdateImageScript();
			isSimple = true;

		    Text textContent = new Text(sb.toString());
		    Section s = new Section("section", textContent);
		    this.addSection(s);			
			bRet = true;
		} catch (JSONException e2) {
		}
		return bRet;
	}

	private void addImageToImageView(StringBuilder sb, String thumb, String caption, String source, String file, String link) {
		// Entries with an empty thumb are left out of the list, and imageGenCount is not advanced
		// for them.
		if (thumb == null || thumb.length() == 0)
			return;
		imageDetail detail = new imageDetail(file, caption, source, thumb);
		String imageTagName = "ImageItemName" + imageGenCount;
		String sourcePath = getDxImagePath(baseImageUri, thumb, false);
		imageDetails.put(link, detail);

		// While online, the img first shows the placeholder, and the real thumbnail path is queued
		// in imageItems under the img element's id.
		if (imageStatusOnline) {
			imageItems.add(new imageItem(imageTagName, sourcePath));
			sourcePath = "images/signal.png";
		}
		sb.append("<tr class=\"dximgrow\"><td>");
		sb.append("<div class=\"dximgitem\"><a href=\"" + link + "\">");
		sb.append("<img src=\"" + sourcePath + "\" id=\"" + imageTagName + "\"/>");
		sb.append("<p>" + caption + "</p>");
		sb.append("<div class=\"dximgfade\"></div>");
		sb.append("</a></div></td></tr>");
		imageGenCount++;
	}

	@Override
	public void contentLoaded() {
		EPOCLogger.i("**********DxMonograph.contentLoaded: " + System.currentTimeMillis());

		// The pending script is sent once and then cleared, so a later load does not run it again.
		if (dynamicScriptCall != null) {
			Message postCALL = bridge.obtainMessage(JsBridge.MonographMessage.CALL_SCRIPT.getId(), dynamicScriptCall);
			dynamicScriptCall = null;
			bridge.sendMessage(postCALL);
		}
	}

	@Override
	public void pushHTMLContent(StringBuilder sb)
	{
		if (isTreatmentMonograph == false) {
			super.pushHTMLContent(sb);
		}
		else {
			int count = 0;
			for (Section s : data) {
				TreatmentSection t = (TreatmentSection)s;
				// A spacer goes before every section except the first whose flag starts with a
				// digit from 1 to 9.
				if ((count > 0) && (t.flag != null) && (t.flag.length() > 0)) {
					//only add a spacer line for the NON-first sections
					if ((t.flag.charAt(0) >= '1') && (t.flag.charAt(0) <= '9')) {
						sb.append("<div class=\"treatmentSpacer\"></div>");
					}
				}
				genOneTreatmentSection(sb, t);
				count++;
			}
		}
	}

	private void genOneTreatmentSection(StringBuilder sb, TreatmentSection s) {
		sb.append("<div class=\"");
		sb.append(" expando");
		if (s.content.isEmpty()) {
			sb.append(" empty");
		}
		// A section opens when it matches openSection or when it is the only section.
		if (s.id.equals(openSection) || data.size() == 1) {
			sb.append(" open");
		}
		sb.append("\">");
		genOneExpandoHeader(sb, genTreatmentFlagHTML(s.flag) + s.title, null, s.content.isEmpty());  
		if (s.content.isEmpty() == false) {
			sb.append("<div class=\"content\" id=\"content_" + makeHTMLID() + "\">");
			writeSectionContent(s.id, s.content, sb);
			sb.append("</div>");
		}
		sb.append("</div>");		
	}

	private String genTreatmentFlagHTML(String flag) {
		String sRet = "";
		
		if ((flag != null) && (flag.length() != 0)) {
			char firstChar = flag.charAt(0);
			// A flag starting with "1" is primary, one starting with "2" to "9" is secondary, and
			// anything else, such as "0" or a letter, gets "otherflag". A null or empty flag adds
			// nothing.
			if (firstChar == '1') {
				sRet = "<span class=\"primaryflag\">" + flag + "</span> ";
			}
			else if ((firstChar > '1') && (firstChar <= '9')){
				sRet = "<span class=\"secondaryflag\">" + flag + "</span> ";
			}
			else {
				sRet = "<span class=\"otherflag\">" + flag + "</span> ";
			}
		}
		return sRet;
	}

	@Override
	public void genOneSection(StringBuilder sb, Section s) {
		if (isSimple) {
			// The "simplemono" wrapper is added only on sub-views, so the main page's slide-over
			// HTML is emitted bare.
			if (view != null) {
				sb.append("<div class=\"simplemono\">");
			}
			s.content.pushHTMLContent(sb);
			if (view != null) {
				sb.append("</div>");
			}
		}
		else {
			genOneDxSection(sb,s.id, s.content, false);
		}

	}

	protected void genOneDxSection(StringBuilder sb, String id, Content content, boolean alohaMode) {
		sb.append("<div class=\"");
		sb.append(" expando");
		if (content.isEmpty()) {
			sb.append(" empty");
		}
		if (id.equals(openSection) || data.size() == 1) {
			sb.append(" open");
		}
		sb.append("\"");
		// Known ids reuse their display title as the HTML id. Unknown ids get a generated
		// "genID_n".
		String htmlID = sectionNames.get(id);
		if (htmlID == null)
			htmlID = makeHTMLID();
		sb.append(" id=\"" + htmlID + "\">");
		genOneExpandoHeader(sb, id, null, content.isEmpty());  

		String sectionID = makeHTMLID();

		if (content.isEmpty() == false) {
			sb.append("<div class=\"content\" id=\"content_" + sectionID + "\">");
			writeSectionContent(sectionID, content, sb);
			sb.append("</div>");
		}
		sb.append("</div>");
	}

	private void writeSectionContent(String id, Content content, StringBuilder sb) {
		 content.pushHTMLContent(sb);
	}

	private String makeHTMLID() {
		// IDs come from a per-object counter starting at 1, so successive calls give "genID_1",
		// "genID_2" and so on.
		String sRet =  "genID_" + genID++;
		return sRet;
	}

	@Override
	public void genFinishSections(StringBuilder sb) {

	}

	@Override
	public void handleJSAction(Activity activity, String uriString)
	{
	    super.handleJSAction(activity, uriString);
	}

	@Override
	public boolean canFavoriteMonograph() {
		// Only the main page can be favorited. Every sub-view returns false.
		return view == null ? super.canFavoriteMonograph() : false;
	}
	
	@Override
	public String getPopupContentForUrl(String uriString) {
	    String sRet = null;
		// Image detail links resolve only after the library or inline view has filled
		// imageDetails. Otherwise the popup map is searched, and an unknown URL returns null.
		if (uriString.startsWith(imageDetailURL) && imageDetails != null) {
			sRet = genImageDetailPopup(uriString);
		}
		else {
			popupContent s = popups.get(uriString);
			if (s != null) {
				String imageTxt = s.getTitle();
				if (imageTxt != null && imageTxt.length() > 0) {
					if (imageTxt.equals(INLINE_IMAGE)) {
						sRet = genInLineImagePopup(s.getContent());
					}
					else {
						sRet = "<h3>" + imageTxt + "</h3><br>";
						sRet += s.getContent();
					}
				}
				else
					sRet = s.getContent();
			}

		}
		return sRet;
	}

	private String genInLineImagePopup(String refs) {
		StringBuilder sb = new StringBuilder();
		// refs is the comma-joined index list stored by parseMonographSections. For example, "2,5"
		// renders media entries 2 and 5 as two table rows.
		String[] s = refs.split(",");
		baseImageUri = getDxImageBaseUri();
		imageStatusOnline = Epoc.getInstance().getNetworkService().isOnline();
		sb.append("<table>");
		for (int i = 0; i < s.length; i++) {
			int r = Integer.parseInt(s[i]);
			try {
				JSONObject image = imagesArray.getJSONObject(r);
				String file = image.getString("file");
				String caption = image.getString("caption");
				String source = image.getString("source");
				String content = genImagePopup(file,caption,source);
				sb.append("<tr><td>" + content + "</td></tr>");
				String imageTag = "epoc://dx/image?id=" + image.getString("thumb")+
				"&topicid="+dxId;
				// Each image shown records a tracking event naming its thumb and this dx id.
				Epoc.getInstance().getTrackingManager().trackEvent(imageTag);
				
			} catch (JSONException e) {
			}

		}
		sb.append("</table>");
		return sb.toString();
	}

	private String genImageDetailPopup(String href) {
		StringBuilder sb = new StringBuilder();

		baseImageUri = getDxImageBaseUri();
		imageStatusOnline = Epoc.getInstance().getNetworkService().isOnline();
		imageDetail item = imageDetails.get(href);

		String baseImageUri = getDxImageBaseUri();
		sb.append("<div class=\"dxdetail\">");
		sb.append("<img src=\"" + getDxImagePath(baseImageUri, item.file, true) + "\">");
		sb.append("<h3>" + item.caption + "</h3>");
		sb.append("<p>" + item.source + "</p>");
		sb.append("</div>");

		// Opening an image detail records the same kind of tracking event as the inline popup.
		String imageTag = "epoc://dx/image?id=" + item.thumb + "&topicid=" + dxId;
		Epoc.getInstance().getTrackingManager().trackEvent(imageTag);
				
		return genImagePopup(item.file, item.caption, item.source);
	}

	private String genImagePopup(String item, String caption, String source) {
		
		String baseImageUri = getDxImageBaseUri();
		String img = "<img src=\"" + getDxImagePath(baseImageUri, item, true) + "\">";
		String title = "<h3>" + caption + "</h3>";
		String srce = "<p>"+ source + "</p>";

		return "<div class=\"dxdetail\">" + img + title + srce + "</div>";
	}
	
	@Override
	public String getMonographDisplayTitle()
	{
		String returnVal;
		if (view != null) {
			returnVal = "<a href=\"epoc://goBack\">" + super.getMonographDisplayTitle() + "</a>" +
			"<a style=\"position: absolute; top: -40px; left: -40px;\"><pre> </pre></a>";
		}
		else {
			returnVal = super.getMonographDisplayTitle();
		}
		return returnVal;
	}
	
	@Override
	public List<SectionMenuItem> buildTOC() {
		List<SectionMenuItem> sections = new ArrayList<SectionMenuItem>();

		for (String sectionID : sectionIds) {
			sections.add(genTOCItem(sectionID,true));
		}
		// A Notes entry is always appended, and genTOCItem forces it to be enabled.
		sections.add(genTOCItem("Notes",true));
		return sections;
	}
	
	
	protected SectionMenuItem genTOCItem(String sectionID, boolean bForce) {
		dxSection s = sections.get(sectionID);
		String uri = linkForSectionID(sectionID);
		String title = sectionNames.get(sectionID);
		boolean enabled = false;
		if ((s != null && s.hasContent) || (sectionID.equals("imagelibrary") && hasLibraryImages)) {
			enabled = true;
		}
		else if (sectionID.equalsIgnoreCase("Notes")) {
			enabled = bForce;
			title = "Notes";
			uri = "epoc://current?view=note";
		}
		
		SectionMenuItem sectionMenu = new SectionMenuItem(new Section(title, sectionID, null), enabled, uri, -1);

	    return sectionMenu;
	}

	private String linkForSectionID(String sectionID) {
		return "epoc://dx/monograph/" + dxId + "?view=" + sectionID;
	}

	private String getDxImagePath(String baseUrl, String imgRef, boolean detailView) {
		String sRet;
		// A null base URL or an offline device gives the local placeholder. Otherwise the result
		// is base plus "/" plus the reference, for example "base/x.jpg".
		if (baseUrl == null) {
			sRet = "images/signal.png";
		}
		else {
			sRet = baseUrl + "/" + imgRef;
			if (imageStatusOnline == false) {
				if (detailView) {
					sRet = "images/signal.png";
				}
				else {
					sRet = "images/signal.png";
				}
			}
		}
		return sRet;
	}
	
	public static Integer getDbViewId(String commonViewName)
	{
		// Returns null for any name not present in the map.
		return dxSectionIdToDbViewIdMap.get(commonViewName);
	}

}
