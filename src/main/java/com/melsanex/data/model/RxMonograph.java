/*
 * Builds the HTML monograph page for one prescription drug from a JSON payload of titled views
 * plus database lookups, and serves its sections to a web view through the bridge. create runs
 * parseJSON once: each view becomes a Section or a popup after dosing-calculator links,
 * alternatives restyling or pricing trimming, and the title, subtitle and formulary header come
 * from the drug record. When the page is generated, genOneRxSection writes each expando, and
 * sections that are not open are rendered into cachedContent for getDelayedContent to hand out
 * later. Drug interactions and pill pictures are built on background threads that push HTML back
 * through the bridge. The interaction consumers share interactionsSB, prevInteractionCatagory and
 * hasOutputInteractionHtml, and flush a block whenever the category changes.
 */
package com.melsanex.data.model;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;

import com.melsanex.Epoc;
import com.melsanex.FeaturesSwitch;
import com.melsanex.R;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;
import com.melsanex.remoteconfig.util.RemoteConfigManager;
import com.melsanex.activities.monograph.JsBridge;
import com.melsanex.commercial.data.model.ContactManuBundleDataModel;
import com.melsanex.commercial.util.DateUtil;
import com.melsanex.core.InteractionItem;
import com.melsanex.core.InteractionItemList;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.OverviewItem;
import com.melsanex.data.adapters.PillIdResultsListAdapter;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.data.sqllite.data.DbPillPropertiesData;
import com.melsanex.epocutil.EPOCLogger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monograph model for a Rx drug
 * 
 */
public class RxMonograph extends Monograph implements DrugInteractionConsumer {

	
    /**
     * Id of the container that every interaction block after the first flush is appended to; the
     * interactions thread opens a div with this same literal id.
     */
    private static final String DDI_CONTENTS_DIV = "DDI_Contents_DIV";
    /**
     * Returned at once by getDrugInteractionsInHTMLFormat, and also placed in the wait div after
     * the first flush until consumeDone empties it.
     */
    private static final String DDI_CONTENTS_WAIT_MSG = "<b>Loading please wait...</b>";
    /**
     * The wait div is added only by the first category flush, and consumeDone clears it only when
     * such a flush has happened.
     */
    private static final String DDI_CONTENTS_WAIT_DIV = "DDI_WaitMsg_DIV";
	private static final String INTERACTION_BUTTON_SECTION_ID = "Interaction_Button_Div";

	/**
	 * Filled by setPillIDs during parsing. Whether it is empty decides if Pill Pictures is
	 * delay-loaded and whether its TOC entry is enabled.
	 */
	protected final ArrayList<String> pillids = new ArrayList<String>();
	
	PillIdResultsListAdapter.ImagePopupNotificationListener  listener;
	/**
	 * Keyed by "content_" plus the section's short id, the same string used as the content div id.
	 * getDelayedContent removes an entry the first time it is read.
	 */
	protected final Map<String, String> cachedContent = new HashMap<String, String>();

	/**
	 * Set when a "Black Box Warnings" view is parsed; writeSectionContent then puts a warning link
	 * at the top of both dosing sections.
	 */
	protected boolean hasBBWarning = false;
	/**
	 * Loaded in parseJSON, and most rendering methods dereference it, so create returns null
	 * rather than a monograph when no drug is found for the key.
	 */
	private DbDrug drug = null;
	/**
	 * Kept as the raw key string; it is parsed as an int for database lookups, and the
	 * manufacturer model and tracking use that value plus one.
	 */
	protected String drugId = "";
	/**
	 * From settings: true makes "Peds Dosing" the initially open section instead of "Adult
	 * Dosing".
	 */
	private boolean rxDefaultView = false;

	/**
	 * Prefix recognised by getPopupContentForUrl; the pill list thread builds its links with the
	 * same literal, so the two must stay equal.
	 */
	private final String  pillIDDetailURL = "epoc://current?pillid=";
	
	// static hash map for section names to ids
	static {
		// Maps visible section titles to the short DOM ids used as expando ids, "content_" ids and
		// TOC view names. "Contraindications/Cautions" and "Cautions" share "caution", and
		// "Pricing" maps to "cmPricing" for the renamed manufacturer section.
		sectionNames.put("Adult Dosing", "adult");
		sectionNames.put("Peds Dosing", "ped");
		sectionNames.put("Black Box Warnings", "black_box");
		sectionNames.put("Contraindications/Cautions", "caution");
		sectionNames.put("Adverse Reactions", "adverse");
		sectionNames.put("Drug Interactions", "interaction");
		sectionNames.put("Safety/Monitoring", "safety");
		sectionNames.put("Pharmacology", "pharmac");
		sectionNames.put("Manufacturer/Pricing", "pricing");
		sectionNames.put("Pricing", "cmPricing");
		sectionNames.put("Pill Pictures", "pill");
		sectionNames.put("Notes", "note");

		sectionNames.put("Dosing", "dos");
		sectionNames.put("Uses", "uses");
		sectionNames.put("Formulations", "formulations");
		sectionNames.put("Safety/Pharmacology", "safpharm");
		sectionNames.put("Alternatives", "alts");
		sectionNames.put("Reported Uses", "repuse");
		sectionNames.put("Reported Doses", "repdos");
		sectionNames.put("Synonyms", "syns");
		
		sectionNames.put("Cautions", "caution");
		sectionNames.put("Other Info", "other");
	}

    // DDI related definitions and variables

    public enum RXDatabaseVersionTag {
        /**
         * databaseVersion stores and reads these by ordinal, so reordering or inserting constants
         * changes what a saved int means.
         */
        kRXDatabasePre2013DDIVersion, kRXDatabase2013DDIVersion
    }

    /**
     * Refreshed only by hasDrugInteractions; buildTOC reads whatever the last call left here,
     * which is false from construction.
     */
    protected boolean hasInteractions = false;
    
	/**
	 * Private so instances come only from create. The DDI state starts cleared, with -1 in
	 * prevInteractionCatagory meaning no category block is open yet.
	 */
	private RxMonograph(String key, String server_prefix) {
		super(key, server_prefix);
        this.hasInteractions = false;
        this.interactionsHTMLId = "";
        prevInteractionCatagory = -1;
        hasOutputInteractionHtml = false;
        interactionsSB = null;

		drugId = key;
	}

	/**
	 * Returns null when parseJSON fails: pillIDs or views missing, a non-numeric key, no drug for
	 * the id, or a view without a title.
	 */
	public static RxMonograph create(String key, JSONObject obj,
			String server_prefix) {

		EPOCLogger.v("RxMonograph (id=" + key + ") created on: " + DateUtil.getCurrentDateTimeInReadableFormat(null));

		RxMonograph toRet = new RxMonograph(key, server_prefix);
		if (!toRet.parseJSON(obj))
			return null;
		return toRet;
	}
	
	/**
	 * Every Rx monograph may be added to the interaction check.
	 */
	public boolean canBeAddedToInteractionCheck() {
		return true;
	}
	
	
	/**
	 * Rewrites a dosing view so that weight-based doses link to the dosing calculator. After
	 * commas in the first dd are spaced, everything up to and including the first "</dd>" is
	 * copied unchanged. After that, each ":" segment up to the next ";" or closing tag is
	 * examined; a segment containing "/kg" is wrapped in a link carrying the drug name, the first
	 * dd's text, a subtitle and the section id. When there is no "</dd>", the comma-spaced section
	 * is returned as it is.
	 */
	private String addDosingLinks(String sectionIn, String sectionId) {
		StringBuilder content = new StringBuilder();
		String startToken = ":";
		String endToken = ";";
		String forcedEndToken = "</dd>";
		String forcedEndToken2 = "</dt>";
		int start;
		int end;
		int pos;
		int end_length;
		String text;
		String dosingText = null;
		String section = alterDosingString(sectionIn);
		
		
		// The first dd is the overall dosing text passed to the calculator, so it is never itself
		// linked.
		pos = section.indexOf(forcedEndToken);
		
		if (pos >= 0)	{
			pos = pos + forcedEndToken.length();
			content.append(section.substring(0, pos));
		}
		else	{
			return(section);
		}
		

		while (pos >= 0) {
			start = section.indexOf(startToken, pos);
			if (start >= 0) {
				// A colon preceded by the scheme name belongs to a link that is already there;
				// copying through its "</a>" keeps it from being wrapped again.
				if (section.length() > 4 && section.substring(start - 4, start).equals("epoc")) {
					// look for "</a>" and add to content and move pos
					end = section.indexOf("</a>", start);
					content.append(section.substring(pos, end + 4));
					pos = end + 4;
					continue;
				}
				content.append(section.substring(pos, start));
				
				end = section.indexOf(endToken, start);
				int f_end = section.indexOf(forcedEndToken, start);
				int f_end2 = section.indexOf(forcedEndToken2, start);

				// Uses whichever of "</dd>" and "</dt>" comes first.
				if (f_end == -1)
					f_end = f_end2;
				else if (f_end2 != -1 && f_end2 < f_end)
					f_end = f_end2;
				
				boolean have_end_token = false;
				// The segment ends at whichever comes first, ";" or the closing tag. For example,
				// with "IV: 0.1 mg/kg; max 4 mg</dd>", the ";" comes first, so text is " 0.1
				// mg/kg", have_end_token is true, and the output is ":" + link + ";" with pos
				// placed just after the ";".
				if (end == -1 || f_end < end) {
					end = f_end;
					end_length = 0; // the closing tag is kept, to be copied with the text after it
				}
				else {
					have_end_token = true;
					end_length = endToken.length();
				}

				if (end >= 0) {
					text = section.substring(start + startToken.length(), end);
					
					// Walks back from the colon to the previous space or '>' to take the label
					// word. In "<b>IV: ..." that is "IV:", which is prefixed to the subtitle.
					if (text.contains("/kg")) {
						int wordStart=start;
						while (wordStart >= 0) {
							if (section.charAt(wordStart-1) == ' ')
								break;
							if (section.charAt(wordStart-1) == '>')
								break;
							wordStart--;
						}
						String keyWord = section.substring(wordStart, start+1);
						
						// The first dd's text is extracted once per call and reused for every
						// link.
						if (dosingText == null)
							dosingText = extractDosingText(section);
						
						String temp = "";
						try {
							temp = URLEncoder.encode(drug.getName(), "UTF-8");
						}
						catch (UnsupportedEncodingException e) {
						}

						// The colon is written outside the anchor, so only the dose text is
						// clickable.
						content.append(
								startToken + 
								"<a href=\"epoc://calc/DOSING?id=38&drugname=");
						content.append(temp);
						content.append("&dosing=");
						
						temp = "";
						try {
							// "%" is turned into "&#37" before URL-encoding.
							temp = URLEncoder.encode(dosingText.replaceAll("%", "&#37"), "UTF-8");
						}
						catch (UnsupportedEncodingException e) {
						}
						
						content.append(temp);
						content.append("&subtitle=");

						temp = "";
						try {
							temp = URLEncoder.encode(keyWord+text.replaceAll("%", "&#37"), "UTF-8");
						}
						catch (UnsupportedEncodingException e) {
						}
						
						content.append(temp);
						content.append("&from=").append(URLEncoder.encode(sectionId));
						content.append("\">");
						
						content.append(text + "</a>");

						if (have_end_token)
							content.append(endToken);

					}
					else {
						content.append(startToken + text);
						if (have_end_token)
							content.append(endToken);
					}
					// When the closing tag ended the segment, end_length is 0, so the tag is
					// copied by the next substring(pos, start) or by the final remainder copy.
					pos = end + end_length;
				} 
				else {
					// A colon with no terminator after it makes the rest of the section copy
					// through unchanged and ends the loop.
					content.append(section.substring(pos));
					pos = -1;
				}
			} 
			else {
				content.append(section.substring(pos));
				pos = -1;
			}
		}

		return content.toString();
	}
	
	/**
	 * Same pass as addDosingLinks, but over "[...]" segments. There is no comma spacing, the
	 * subtitle is only the bracketed text, and the label word is not included. parseJSON runs it
	 * on the output of addDosingLinks, so both kinds of segment end up linked.
	 */
	private String addDosingLinksInBlocks(String section, String sectionId) {
		StringBuilder content = new StringBuilder();
		String startToken = "[";
		String endToken = "]";
		String forcedEndToken = "</dd>";
		String forcedEndToken2 = "</dt>";
		int start;
		int end;
		int pos;
		int end_length;
		String text;
		String dosingText = null;
		
		pos = section.indexOf(forcedEndToken);
		
		if (pos >= 0)	{
			pos = pos + forcedEndToken.length();
			content.append(section.substring(0, pos));
		}
		else	{
			return(section);
		}
		

		while (pos >= 0) {
			start = section.indexOf(startToken, pos);
			if (start >= 0) {
				if (section.length() > 4 && section.substring(start - 4, start).equals("epoc")) {
					// look for "</a>" and add to content and move pos
					end = section.indexOf("</a>");
					content.append(section.substring(pos, end + 4));
					pos = content.length();
					continue;
				}
				content.append(section.substring(pos, start));
				
				end = section.indexOf(endToken, start);
				int f_end = section.indexOf(forcedEndToken, start);
				int f_end2 = section.indexOf(forcedEndToken2, start);

				if (f_end == -1)
					f_end = f_end2;
				else if (f_end2 != -1 && f_end2 < f_end)
					f_end = f_end2;
				
				boolean have_end_token = false;
				if (end == -1 || f_end < end) {
					end = f_end;
					end_length = 0; // the closing tag is kept, to be copied with the text after it
				}
				else {
					have_end_token = true;
					end_length = endToken.length();
				}

				if (end >= 0) {
					text = section.substring(start + startToken.length(), end);
					
					if (text.contains("/kg")) {
						
						if (dosingText == null)
							dosingText = extractDosingText(section);
						
						String temp = "";
						try {
							temp = URLEncoder.encode(drug.getName(), "UTF-8");
						}
						catch (UnsupportedEncodingException e) {
						}

						content.append(
								startToken + 
								"<a href=\"epoc://calc/DOSING?id=38&drugname=");
						content.append(temp);
						content.append("&dosing=");
						
						temp = "";
						try {
							temp = URLEncoder.encode(dosingText.replaceAll("%", "&#37"), "UTF-8");
						}
						catch (UnsupportedEncodingException e) {
						}
						
						content.append(temp);
						content.append("&subtitle=");

						temp = "";
						try {
							temp = URLEncoder.encode(text.replaceAll("%", "&#37"), "UTF-8");
						}
						catch (UnsupportedEncodingException e) {
						}
						
						content.append(temp);
						content.append("&from=").append(URLEncoder.encode(sectionId));
						content.append("\">");
						
						content.append(text + "</a>");

						if (have_end_token)
							content.append(endToken);

					}
					else {
						content.append(startToken + text);
						if (have_end_token)
							content.append(endToken);
					}
					pos = end + end_length;
				} 
				else {
					content.append(section.substring(pos));
					pos = -1;
				}
			} 
			else {
				content.append(section.substring(pos));
				pos = -1;
			}
		}

		return content.toString();
	}
	
	
	/**
	 * Drops the first definition list, up to and including its 5-character "</dl>", when the text
	 * before it mentions "Manufacture". parseJSON uses this only when contact data exists and then
	 * files the view as "Pricing".
	 */
	private String stripManufactureData( String section) {
		String content;
		int pos;
		
		pos = section.indexOf("</dl>");
		if (pos > 0) {
			content = section.substring(0, pos);
			if (content.contains( "Manufacture" ))
				return section.substring(pos + 5);
		}
		return section;
	}

	

	// put a space after each comma inside the first dd tag
	private String alterDosingString(String section) {
	
		// Returns the section unchanged when there is no "<dd>" followed by a "</dd>".
		String alteredSection = section;
		// Example: "<dd>5 mg,10 mg</dd>" becomes "<dd>5 mg, 10 mg</dd>". A comma already followed
		// by a space gets a second space.
		int posStart = section.indexOf("<dd>");
		int posEnd = section.indexOf("</dd>");
		// Skips past the four characters of "<dd>"; with no "<dd>", posStart stays -1 and the
		// section is returned unchanged.
		if (posStart >= 0)
			posStart = posStart + 4;
		if (posStart >= 0 && posEnd > posStart) {
			alteredSection = section.substring(0, posStart) + section.substring(posStart, posEnd).replaceAll(",", ", ") + section.substring(posEnd);
		}
	
		return alteredSection;
	}
	
	// extract the dosing text inside the first dd tag
	private String extractDosingText(String section) {
		// Example: "<dt>A</dt><dd>5 mg daily</dd>" gives "5 mg daily". The result is empty when
		// either tag is missing or "</dd>" comes before "<dd>".
		String dosing = "";
		int posStart = section.indexOf("<dd>");
		int posEnd = section.indexOf("</dd>");
		if (posStart >= 0)
			posStart = posStart + 4;
		if (posStart >= 0 && posEnd > posStart) {
			dosing = section.substring(posStart, posEnd);
		}

		return dosing;
	}
	
	
	/**
	 * The three flags are set at the very start of parseJSON from the contact model. They control
	 * manufacturer trimming, the Pricing rename, the TOC contact entry and the contact slider.
	 */
	protected boolean bHaveContactManuData = false;
	protected  boolean bHaveContactManuEmailData = false;
	protected  boolean bHaveContactManuPhoneData = false; 
	protected ContactManuBundleDataModel mContactManufacturerModel = null;
	private boolean parseJSON(JSONObject obj) {
		
		// The contact model is keyed by the drug id plus one; phone or email alone is enough to
		// count as contact data.
		mContactManufacturerModel = new ContactManuBundleDataModel(Long.valueOf(drugId) + 1);
		bHaveContactManuPhoneData = mContactManufacturerModel.hasPhone();
		bHaveContactManuEmailData = mContactManufacturerModel.hasEmail();
		bHaveContactManuData = bHaveContactManuPhoneData || bHaveContactManuEmailData;

		JSONArray ar;
		JSONArray pillIDs;
		JSONObject viewObj;
		String id;
		String content;

		// Both arrays are required, and a missing one fails the whole parse.
		try {
			pillIDs = obj.getJSONArray("pillIDs");
			ar = obj.getJSONArray("views");
		} catch (JSONException e) {
			EPOCLogger.e(RxMonograph.class, "ERR", e);
			return false;
		}

		try {
			// The drug, with its generic, is loaded by numeric id; a key that is not an integer
			// fails the parse.
			drug = Epoc.getInstance().getDataHandler().getDrugWithGeneric(Integer.parseInt(drugId));
		} catch (NumberFormatException e) {
			return false;
		}

		if (drug == null) {
			EPOCLogger.d("Drug object is null for id " + drugId);
			return false;
		}

		EPOCLogger.v("RxMonograph.parseJSON() for monograph '" + drug.getName() + "' starts on: " + DateUtil.getCurrentDateTimeInReadableFormat(null));

		// This sets the default open section; a later "Dosing" or "Reported Doses" view overrides
		// it as the views are read, and the last one seen wins.
		rxDefaultView = Epoc.getInstance().getSettings()
				.getRxDefaultViewSetting();
		if (rxDefaultView)
			openSection = "Peds Dosing";
		else
			openSection = "Adult Dosing";
			
		// Pill ids are read before the views so that pillids is complete before any section is
		// built.
		setPillIDs(pillIDs);

		for (int i = 0; i < ar.length(); i++) {
			try {
				viewObj = ar.getJSONObject(i);
				// A view without a title aborts the entire parse rather than being skipped.
				id = viewObj.getString("title");
			} catch (JSONException e) {
				EPOCLogger.e(RxMonograph.class, "ERR", e);
				return false;
			}
			try {
				content = viewObj.getString("content");
				// Prefixes in-page "current/" links with the view title, so "current/x" in Adult
				// Dosing becomes "current/Adult Dosing_x" and targets from different views cannot
				// collide.
				content = content.replaceAll("epoc://current/", "epoc://current/" + id + "_");
				if (id.equals("Black Box Warnings"))
					setHasBBWarning(true);
				else if(id.equals("Dosing"))
					openSection = "Dosing";
				else if(id.equals("Reported Doses"))
					openSection = "Reported Doses";
				
			} catch (JSONException e) {
				// When content is missing, the two dosing views get a fixed notice and every other
				// view gets an empty string, which later renders as an empty section.
				if (id.equals("Adult Dosing")) {
					content = "Adult Dosing is currently unavailable or not applicable for this drug." +
							"<br><br>" + 
							"Requests to add uses and dosing in additional populations to Melsanex content may be sent to clinical@melsanex.com.";

				}
				else if (id.equals("Peds Dosing")) {
					content = "Peds Dosing is currently unavailable or not applicable for this drug." +
							"<br><br>" + 
							"Requests to add uses and dosing in additional populations to Melsanex content may be sent to clinical@melsanex.com.";
				} 
				else {
					content = "";
				}
			}

			// Calculator links are added only to dosing views that mention "/kg", with the colon
			// pass first and the bracket pass second.
			if ((id.equals("Adult Dosing") || id.equals("Peds Dosing")) && content.contains("/kg")) {
				content = addDosingLinks(content, id);
				content = addDosingLinksInBlocks(content, id);
			} 
			else if (id.equals("Alternatives")) {
				content = alterAlternativesContent(content);
			} 
			else if (bHaveContactManuData && id.equals("Manufacturer/Pricing")) {
				content = stripManufactureData( content);
				id = "Pricing";
			}

			// Views that isPopup accepts are kept in popups under their view URL and never become
			// sections.
			if (isPopup(id)) {
				popups.put("epoc://current?view=" + id, new popupContent(id,
						content));
			} else {
				if (id.equals("Alternatives")) {
					addSection(new Section(id, new Text(content,false)));
				}
				else {
					addSection(new Section(id, new Text(content)));
				}
			}
		}
		
		EPOCLogger.v("RxMonograph.parseJSON() for monograph '" + drug.getName() + "' ends on: " + DateUtil.getCurrentDateTimeInReadableFormat(null));

		if (drug != null) {
			setTitle(drug.getName());

			// if this is a generic, set the subtitle based on the drug type
			if (drug.isGeneric()) {
				// use the drug name for type 'A', otherwise "generic"
				if (drug.getType().equals("A")) {
					setSubTitle(drug.getName());
				} 
				else {
					setSubTitle("generic");
				}
			} 
			else {
				// this is a brand
				DbDrug generic = drug.getGenericDrug();
				if (generic != null) {
					// show the generic drug name; for other than type 'A',
					// multiple brands make the subtitle a link to a drug list
					DAO dao = null;
					if (drug.getType().equals("A")) {
						setSubTitle(generic.getName());
					} 
					else {
						dao = Epoc.getInstance().getDAO();
						// Looks up every brand of the generic; more than one brand makes the
						// subtitle a link to a drug list that selects the generic.
						ArrayList<DbDrug> drugs = dao.getBrandsDrugsList(Integer.valueOf(generic.getId()).toString());
						if (drugs != null && drugs.size() > 1) {
							setSubTitle("<a href=\"epoc://rx/list/drug?select=" + generic.getName() + "\">" + generic.getName() + "</a>");
						} 
						else {
							setSubTitle(generic.getName());
						}
					}
				}
			}
		}

		String formularyHtml = null;
		// For types other than "A", the header appears only when a formulary is active. It shows
		// the drug's formulary code next to the formulary name, or the name alone when there is no
		// code, and both versions link to the alternatives page for this drug.
		if (!drug.getType().equals("A")) {
			Formulary formulary = Epoc.getInstance().getSettings().getActiveFormulary();
			if (formulary != null) {
				String abbr = formulary.getCodeForDrug(Integer.parseInt(drugId));
				if (abbr != null) {
					formularyHtml = "<div class=\"formulary\">"
							+ "<a href=\"epoc://rx/alternatives/" + drugId
							+ "\">"
							+ "<span class=\"formularyAbbr\">" + abbr.trim() + "</span>"
							+"<span class=\"smallspacer\">" + formulary.getName() + "</span>"
							+ "</a></div>";
				} else {
					formularyHtml = "<div class=\"formulary\">"
							+ "<a href=\"epoc://rx/alternatives/" + drugId 
							+ "\">" + formulary.getName() + "</a>"
							+ "</div>";
				}
				setAdditionalHeader(formularyHtml);
			}
		}
		EPOCLogger.v("RxMonograph.parseJSON() for monograph '" + drug.getName() + "' finishied setTitle info on: " + DateUtil.getCurrentDateTimeInReadableFormat(null) );
		return true;
	}

	/**
	 * Recomputes the formulary header from the current settings and, when a bridge is attached,
	 * pushes it into the page's additionalHeader element. Drugs of type "A" are left alone.
	 */
	public void onResume() {

		if (!drug.getType().equals("A")) {
			String formularyHtml = null;
			Formulary formulary = Epoc.getInstance().getSettings().getActiveFormulary();
			if (formulary != null) {
				String abbr = formulary.getCodeForDrug(Integer.parseInt(drugId));
				if (abbr != null) {
					formularyHtml = "<div class=\"formulary\">"
							+ "<a href=\"epoc://rx/alternatives/" + drugId
							+ "\">" 
							+ "<span class=\"formularyAbbr\">" + abbr.trim() + "</span>"
							+"<span class=\"smallspacer\">" + formulary.getName() + "</span>"
							+ "</a></div>";
				} 
				else {
					formularyHtml = "<div class=\"formulary\">"
							+ "<a href=\"epoc://rx/alternatives/" + drugId 
							+ "\">" + formulary.getName() + "</a>"
							+ "</div>";
				}
				setAdditionalHeader(formularyHtml);
			}
			
			if (bridge != null) 
				bridge.updateObjectHTML("additionalHeader", formularyHtml);
		}
		
	}
	
	/**
	 * Only logs the time the page content finished loading.
	 */
	public void contentLoaded() {
		EPOCLogger.v("RxMonograph '" + drug.getName() + "' contentLoaded() on: " + DateUtil.getCurrentDateTimeInReadableFormat(null));
	}
	
	/**
	 * Turns the Alternatives dt/dd list into expandable groups. Each dt becomes an expando header,
	 * and the dd entries before the next dt become table rows. For example,
	 * "<dt>Class</dt><dd>X</dd><dd>Y</dd>" gives one expando titled "Class" with rows X and Y. It
	 * returns "" when no dt has a dd after it, so the section renders empty.
	 */
	private String alterAlternativesContent(String section) {
		String DTTAG = "<dt>";
		String DTENDTAG = "</dt>";
		String DDTAG = "<dd>";
		String DDENDTAG = "</dd>";
		StringBuilder content = new StringBuilder();
		String text;
		int pos = 0;
		int startDTPos;
		int endDTPos;
		int startDDPos;
		int endDDPos;
		boolean haveContent = false;
		
		content.append("<div class=\"alternativeSection\">");
		
		while (pos >= 0) {
			
			startDTPos = section.indexOf(DTTAG, pos);
			if (startDTPos <0)
				break;
			
			// "</dt>" is searched from pos, the end of the previous group; if it does not come
			// after the new "<dt>", the list is treated as finished.
			endDTPos = section.indexOf(DTENDTAG, pos);
			if (endDTPos <= startDTPos)
				break;
			
			pos = endDTPos + DTENDTAG.length();
			text = section.substring(startDTPos + DTTAG.length(), endDTPos);
			
			startDTPos = section.indexOf(DTTAG, pos);
			// With no further dt, a sentinel past the end of the string makes every remaining dd
			// belong to this group.
			if (startDTPos == -1)
				startDTPos = section.length() + 10;
			
			startDDPos = section.indexOf(DDTAG, pos);
			if (startDDPos > -1 && startDDPos < startDTPos) {
				haveContent = true;
				content.append("<div class=\"expando\">");
					content.append("<div class=\"subexpheader\">");
						content.append("<table><tr>");
						content.append("<td class=\"subexptitle\"><div><h2>");
						content.append(text);
						content.append("</h2></div></td>");
						content.append("<td class=\"subexpicon\"><div></div></td>");
						content.append("</tr></table>");
					content.append("</div>");
					
					content.append("<div class=\"content\"><div class=\"detail\">");
					content.append("<table class=\"slidelist\">");
				
				while (pos >= 0) {
					startDDPos = section.indexOf(DDTAG, pos);
					if (startDDPos < 0 || startDDPos >= startDTPos)
						break;
					
					endDDPos = section.indexOf(DDENDTAG, pos);
					if (endDDPos <= startDDPos)
						break;
					
					pos = endDDPos + DDENDTAG.length();
					text = section.substring(startDDPos + DDTAG.length(), endDDPos);
					// Each span inside an entry starts on a new line.
					text = text.replaceAll("<span>", "<br><span>");
					// A dd containing a link becomes a tappable row carrying that link's href; one
					// whose link extractLink can't read is shown as it is.
					if(text.contains("<a ") ){
						// A dd that has an opening link tag but no "</a>" adds no row.
						if(text.contains("</a>")){
							String[] r = extractLink(text.replace("</a>", ""));	
							if (r != null)
								content.append("<tr href = \""+r[0]+"\"><td>"+r[1]+"</td><td valign=\"center\"><div class=\"slidelisticon\"></div></td></tr>");
							else
								content.append("<tr><td>"+text+"</td><td valign=\"center\"></td></tr>");
						}
					}else{
						content.append("<tr><td>"+text+"</td><td valign=\"center\"></td></tr>");
					}
				}
				
				content.append("</table></div></div></div>");
			}
		}
		
		content.append("</div>");
		return haveContent ? content.toString() : "";
	}
	private String[] extractLink(String text){
		 
		if(text.startsWith("<a href")){
			boolean found = false;
			boolean found2 = false;
			int index = 2;
			int index2 = 0;
			String target = "\">";		
			while(found == false && found2 == false && index < text.length() && index >= 2){
				int matchStart = index - 2;		
				try{
					if(text.substring(matchStart, index).equals(target)){
						found = true;
						String result = text.substring(0, index);
						text = text.substring(index);
						for(int i=0;i<result.length();i++){
							if( result.charAt(i) == '\"' ){
								if(found2 && index2 > 0 ){
									String[] fv = new String[2];
									fv[0]= result.substring(index2, i);
									fv[1]= text;
									return fv;
								}else{
									found2 = true;
									index2 = i+1;
								}
							}
						}
					}
					
					index += 1;
				}catch(Exception e){
					
				}
			}
			
		}
		return null;
	}

	/**
	 * Ordinary sections are written without forced delay; genOneRxSection decides whether each one
	 * is inline or cached.
	 */
	public void genOneSection(StringBuilder sb, Section s) {
		genOneRxSection(sb, s.id, s.content, false);
	}

	
	/**
	 * The contact slider, when there is contact data, is written before the notes slide-over from
	 * the superclass.
	 */
	public void pushNoteSlideOver(StringBuilder sb)	{

		if (bHaveContactManuData )
			pushContactManuSliderOver(sb);

		super.pushNoteSlideOver(sb);
	}

	
	/**
	 * Writes one expando. Its classes are "empty" when there is no content, "open" when the launch
	 * feature is on and id equals openSection, and "delayLoad" when there is content and the
	 * section is forced-delayed or not open. Open and forced-delayed sections write their content
	 * inline; the others write a placeholder and cache the real HTML. A Drug Interactions section
	 * is then inserted after a type-specific anchor section.
	 */
	protected void genOneRxSection(StringBuilder sb, String id, Content content, boolean delayLoad) {

		String title;
		boolean isOpenSection = false;

		sb.append("<div class=\"");
		sb.append(" expando");
		if (content.isEmpty()) {
			sb.append(" empty");
		}

		if (FeaturesSwitch.willOpenMonographSelectionOnLaunch()
				&& id.equals(openSection)) {
			sb.append(" open");
			isOpenSection = true;
		}

		if (!content.isEmpty() && (delayLoad || !isOpenSection)) {
			sb.append(" delayLoad");
		}

		sb.append("\"");
		// The client builds "content_" plus this id to request delayed content, which matches the
		// keys in cachedContent and getDelayedContent.
		sb.append(" id=\""+ sectionNames.get(id) +"\">");
		if (id.equals("Black Box Warnings") && content.isEmpty())
			title = "No " + id;
		else
			title = id;
		genOneExpandoHeader(sb, title, null, content.isEmpty());
				
		if (!content.isEmpty()) {
			sb.append("<div class=\"content\"  id=\"content_"+ sectionNames.get(id)+"\"><div class=\"detail\">");
			// For forced-delay sections the inline content is the "Please wait..." text, which the
			// interactions or pill thread later replaces through the bridge.
			if (isOpenSection || delayLoad) {
				writeSectionContent(id, content, sb);
			} 
			else {
				sb.append("Loading please wait...");
				cacheSectionContent(id, content);
			}
			sb.append("</div></div>");
		}
		sb.append("</div>");
		
		// Interactions follow Adverse Reactions for type "R", Contraindications/Cautions for "O"
		// and Cautions for "A". The recursive call uses the id "Drug Interactions", which matches
		// none of these anchors, so it cannot recurse again.
		if ( (drug.getType().equals("R") && id.equals("Adverse Reactions")) ||
			 (drug.getType().equals("O") && id.equals("Contraindications/Cautions")) ||
			 (drug.getType().equals("A") && id.equals("Cautions")) ) {
			Text t;
			// This check also refreshes hasInteractions, which buildTOC uses to enable its entry.
			if (hasDrugInteractions(drugId))
				t = new Text("Please wait...");
			else
				t = new Text("");
			genOneRxSection(sb, "Drug Interactions", t, true);
		}

	}

	/**
	 * Renders the section now and stores the HTML under its content div id, so getDelayedContent
	 * can return it later without the Section.
	 */
	private void cacheSectionContent(String id, Content content) {
		StringBuilder sb = new StringBuilder();
		writeSectionContent(id, content, sb);
		cachedContent.put("content_" + sectionNames.get(id), sb.toString());
	}
	
	/**
	 * Wraps content in a detail div, except for Alternatives, which brings its own wrapper from
	 * alterAlternativesContent. Dosing sections of a drug with a black box warning start with a
	 * link to that view, with "&bbw=1" and "from=adult" or "from=ped".
	 */
	private void writeSectionContent(String id, Content content, StringBuilder sb){
		if (!id.equals("Alternatives"))
			sb.append("<div class=\"detail\">");

		if (hasBBWarning
				&& (id.equals("Adult Dosing") || id.equals("Peds Dosing"))) {
			sb.append("<a class=\"bbwarnings\" href=\"epoc://current?view=black_box");

			if (id.equals("Adult Dosing") || id.equals("Peds Dosing")) {
				sb.append("&bbw=1");
				if (id.equals("Adult Dosing"))
					sb.append("&from=adult\">");
				else
					sb.append("&from=ped\">");
			} 
			else {
				sb.append("\">");
			}

			sb.append("Black Box Warning</a>");
		}
		// These sections get the styleDt wrapper; Pricing gets it only when it is the renamed
		// manufacturer section.
		if (id.equals("Safety/Monitoring") || id.equals("Pharmacology")
				|| id.equals("Manufacturer/Pricing") || id.equals("Safety/Pharmacology") || id.equals("Other Info")) {
			sb.append("<div class=\"styleDt\">");
			content.pushHTMLContent(sb);
			sb.append("</div>");
		} 
		else if (bHaveContactManuData && id.equals("Pricing") ) {
			sb.append("<div class=\"styleDt\">");
			content.pushHTMLContent(sb);
			sb.append("</div>");
		}
		else {
			content.pushHTMLContent(sb);
		}
		
		if (!id.equals("Alternatives"))
			sb.append("</div>");
	}

	@Override
	public void genFinishSections(StringBuilder sb) {
		Text t;
		if (!drug.getType().equals("O") && !drug.getType().equals("A")) {
			boolean delay = false;
			if (pillids.size() > 0) {
				t = new Text("Please wait...");
				delay = true;
			} 
			else
				t = new Text("");
			genOneRxSection(sb, "Pill Pictures", t, delay);
		}

		super.genFinishSections(sb);
	}
	
	/**
	 * Interactions and pills start background work and return a placeholder immediately. Any other
	 * id returns its cached HTML once and removes it, so a second request for the same id gets "".
	 */
	public String getDelayedContent(String id) {
		String s;
		
		if (id.equals("content_interaction"))
			s = getDrugInteractionsInHTMLFormat(id);
		else if (id.equals("content_pill"))
			s = getPillImagesInHTMLFormat(id);
		else {
			s = cachedContent.get(id);
			if (s == null)
				s = "";
			else
				cachedContent.remove(id);
		}
		return s;	
	}
	
	/**
	 * Same as getDelayedContent, except that cached entries are kept, so repeated reads return the
	 * same HTML.
	 */
	public String getDelayedContentTesting(String id) {
		String s;
		
		if (id.equals("content_interaction"))
			s = getDrugInteractionsInHTMLFormat(id);
		else if (id.equals("content_pill"))
			s = getPillImagesInHTMLFormat(id);
		else {
			s = cachedContent.get(id);
			if (s == null)
				s = "";
		}		
		return s;	
	}
	
	
	/**
	 * Before opening the interactions screen, "add interaction" compares the number of
	 * already-selected drugs with the remotely configured limit. At or above the limit it shows
	 * dialog 62 and does not navigate. Otherwise it tracks the event with the drug id plus one and
	 * hands navigation to the monograph activity.
	 */
	public void handleJSAction(Activity activity, String action) {

		if(action.equals("add interaction")) {

			if (new SelectedDrugsPreferences(activity).loadSelectedDrugs().size()
					>= new RemoteConfigManager(Epoc.getInstance()).getAppRemoteConfig().getDrugInteractionLimit())
				activity.showDialog(62);
			else {
				NavigationItem navItem = Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://rx/interactions");
		
				Epoc.getInstance().getTrackingManager().trackEvent("epoc://rx/list/interactions?" +
			               "id=" + (Integer.valueOf(drugId) + 1)+
			               "&eventID=9");
		
				bridge.getMonographActivity().canNavigateTo(navItem, drugId);
			}
		}
		else
			super.handleJSAction(activity, action);
		

	}
		
	/**
	 * Mirrors the page order: each section (the manufacturer section listed as Pricing when
	 * contact data exists), Drug Interactions after the type-specific anchor, then Pill Pictures
	 * for types other than "O" and "A", the contact entry and, always last, Notes.
	 */
	public List<SectionMenuItem> buildTOC() {
		List<SectionMenuItem> sections = new ArrayList<SectionMenuItem>();
		
		for (Section s : data) {
			if (bHaveContactManuData && s.id.equals("Manufacturer/Pricing") )
				sections.add(genTOCItem("Pricing", !s.content.isEmpty()));
			else
				sections.add(genTOCItem(s.id, !s.content.isEmpty()));
			
			if ( (drug.getType().equals("R") && s.id.equals("Adverse Reactions")) ||
					(drug.getType().equals("O") && s.id.equals("Contraindications/Cautions")) ||
					(drug.getType().equals("A") && s.id.equals("Cautions")) )
				sections.add(genTOCItem("Drug Interactions", hasInteractions));
		}

		if (!drug.getType().equals("O") && !drug.getType().equals("A"))
			sections.add(genTOCItem("Pill Pictures", (pillids.size() > 0)));
		
		if (bHaveContactManuData){
			sections.add(genTOCItem("Contact " + mContactManufacturerModel.getMfrShortName(), true));
		}
		
		sections.add(genTOCItem("Notes", true));
		
		return sections;
	}
	
	/**
	 * Contact entries map to the "contactManu" view, which matches the slider div id; the others
	 * use sectionNames. Only Black Box Warnings gets a colour; the others keep -1.
	 */
	protected SectionMenuItem genTOCItem(String id, boolean enabled) {
		String viewName;
		
		if (id.startsWith("Contact "))
			viewName = "contactManu";
		else
			viewName = sectionNames.get(id);
		
		int color = -1;
		String uri = "epoc://current?view=" + viewName;
		if (id.equals("Black Box Warnings"))
			color = R.color.red;
		return new SectionMenuItem(new Section(id, id, null), enabled, uri, color);
	}
	
	
	
	/**
	 * Stops at the first entry getString rejects, keeping the ids read before it.
	 */
	protected void setPillIDs(JSONArray pillidsArray) {
		for (int i = 0; i < pillidsArray.length(); i++) {
			try {
				String id = pillidsArray.getString(i);
				pillids.add(id);
			} catch (JSONException e) {
				EPOCLogger.e("Parsing pillids", "ERR", e);
				break;
			} 
		}
	}

	/**
	 * Writes the contact slider header with email and phone icons according to the flags; its div
	 * id "contactManu" is what genTOCItem links to.
	 */
	public void pushContactManuSliderOver(StringBuilder sb)
	{
		String title = "Contact "+ mContactManufacturerModel.getMfrShortName();
		sb.append("<div id=\"contactManu\" class=\"sldheader\">");
		sb.append("<table><tr>");
		// Apostrophes in the manufacturer name are written as "&#39;" in the title.
		sb.append("<td class=\"sldtitle\"><div><a>" + title.replaceAll("'", "&#39;") + "</a></div></td>");

		if (bHaveContactManuEmailData)
			sb.append("<td class=\"sldemailicon\"><div></div></td>");

		if (bHaveContactManuPhoneData)
			sb.append("<td class=\"sldphoneicon\"><div></div></td>");

		sb.append("<td class=\"sldicon\"><div></div></td>");
		sb.append("</tr></table></div>");
	}
	
	//
	//
	// //////////////////////////////////////////////////////////////////////
	// 
	// DDI section
	//
	// //////////////////////////////////////////////////////////////////////
	//
	//
    protected void setHasBBWarning(boolean has) {
		hasBBWarning = has;
	}
        
    /**
     * Queries the database for this monograph's drugId and keeps the answer in hasInteractions for
     * buildTOC.
     */
    public boolean hasDrugInteractions(String id) {
		DAO dao = Epoc.getInstance().getDAO();
		hasInteractions =dao.hasDrugInteraction(Integer.parseInt(drugId));
		return hasInteractions;
	}
	
	/**
	 * Records which element the thread will fill, starts a new thread and returns the wait message
	 * at once. Each call starts another thread that resets the shared buffer and flags.
	 */
	public String getDrugInteractionsInHTMLFormat(String id) {
		interactionsHTMLId = id;
		Thread th = new Thread(new interactionsThread(this));
		th.start();
		return DDI_CONTENTS_WAIT_MSG;
	}
	
	/**
	 * Shared by the interactions thread and the three consumers. The category field holds -1 while
	 * no category block is open; hasOutputInteractionHtml turns true after the first flush;
	 * interactionsSB holds HTML not yet sent; interactionsHTMLId is the element the first flush
	 * replaces.
	 */
	protected int prevInteractionCatagory;
	protected boolean hasOutputInteractionHtml;
	protected StringBuilder interactionsSB;
	protected String interactionsHTMLId;
	
	/**
	 * When the category changes, the open block is closed and flushed. The first flush replaces
	 * the target element with the buffer, which begins with the overview and the DDI container
	 * opener, then closes that container and appends the wait div. Later flushes append to
	 * DDI_Contents_DIV. A new category section is then opened, and category 1 gets the warn class.
	 */
	public void consumeDrugInteraction(OverviewItem intitem) {
		int currCategory = intitem.getInteractionCategory();
		if (prevInteractionCatagory != currCategory) {
			if (prevInteractionCatagory != -1) {
				interactionsSB.append("</div></div>");
				
				if (hasOutputInteractionHtml)
					bridge.appendObjectHTML(DDI_CONTENTS_DIV, interactionsSB.toString());
				else {
					hasOutputInteractionHtml = true;
					interactionsSB.append("</div>");
					interactionsSB.append("<div id=\"" + DDI_CONTENTS_WAIT_DIV +  "\">" + DDI_CONTENTS_WAIT_MSG + "</div>");
					bridge.updateObjectHTML(interactionsHTMLId, interactionsSB.toString());
				}

				interactionsSB = new StringBuilder();
			}
			interactionsSB.append("<div class=\"interactionSection\"><h3");
			if (currCategory == 1)
				interactionsSB.append(" class=\"warn\" ");
			interactionsSB.append(">");
			interactionsSB.append(intitem.getInteractionCategoryName());
			interactionsSB.append("</h3><div class=\"subsection\">");
			prevInteractionCatagory = currCategory;
		}
		
		interactionsSB.append("<div class=\"expando\">");
		genOneSubExpandoHeader(interactionsSB, "<i>" + getTitle() + " + </i>"
				+ intitem.getDrugType(), null, false);

		interactionsSB.append("<div class=\"content\"><div class=\"detail\">");
		
		String htmlContent = intitem.getHtmlContent();
		// Bolds the text through the first colon, so "Severe: avoid" becomes "<b>Severe:</b><br>
		// avoid"; text without a colon is written as it is.
		int index = htmlContent.indexOf(":");
		if (index != -1) {
			interactionsSB.append("<b>");
			interactionsSB.append(htmlContent.substring(0, index + 1));
			interactionsSB.append("</b><br>");
			interactionsSB.append(htmlContent.substring(index + 1));
		} else {
			interactionsSB.append(htmlContent);
		}
		if (intitem.hasRelatedDrugs()) {
			interactionsSB.append("<br><br>");
			interactionsSB.append("<b>");
			interactionsSB.append(intitem.getDrugType());
			interactionsSB.append("</b><br>");
			interactionsSB.append(intitem.getRelatedDrugsNames().toString());
		}

		interactionsSB.append("</div></div></div>");
	}
	

	/**
	 * Same flushing as the overview consumer, but the category heading sits inside the first
	 * item's expando header. In the 2013 format the header drops the monograph title and the
	 * content starts with an ingredient line, and the bold prefix is not followed by a line break.
	 */
	public void consumeDrugInteraction(InteractionItem intitem) {
		int currCategory = intitem.getInteractionCategory();
		
		if (prevInteractionCatagory != currCategory) {
			if (prevInteractionCatagory != -1) {
				interactionsSB.append("</div></div>");
				
				if (hasOutputInteractionHtml)
					bridge.appendObjectHTML(DDI_CONTENTS_DIV, interactionsSB.toString());
				else {
					hasOutputInteractionHtml = true;
					interactionsSB.append("</div>");
					interactionsSB.append("<div id=\"" + DDI_CONTENTS_WAIT_DIV +  "\">" + DDI_CONTENTS_WAIT_MSG + "</div>");
					bridge.updateObjectHTML(interactionsHTMLId, interactionsSB.toString());
				}

				interactionsSB = new StringBuilder();
			}
			interactionsSB.append("<div class=\"interactionSection\">");
			interactionsSB.append("<div class=\"subsection\">");
			interactionsSB.append("<div class=\"expando\">");
			StringBuilder categoryTitleSB = new StringBuilder();
			categoryTitleSB.append("<h3 ");
			if (currCategory == 1)
				categoryTitleSB.append("class=\"warn\"");
			categoryTitleSB.append(">");
			categoryTitleSB.append(intitem.getInteractionCategoryName());
			categoryTitleSB.append("</h3><br>");
			// databaseVersion reads preferences on every call, so this branch is evaluated again
			// for each item.
			if(databaseVersion() == RXDatabaseVersionTag.kRXDatabase2013DDIVersion)
				genOneSubExpandoHeader(interactionsSB, categoryTitleSB.toString() + intitem.getDrugType(), null, false, false);
			else
				genOneSubExpandoHeader(interactionsSB, categoryTitleSB + "<i>" + getTitle() + " + </i>" + intitem.getDrugType(), null, false, true);
			prevInteractionCatagory = currCategory;
		}
		else {
			interactionsSB.append("<div class=\"expando\">");
			if(databaseVersion() == RXDatabaseVersionTag.kRXDatabase2013DDIVersion)
				genOneSubExpandoHeader(interactionsSB, intitem.getDrugType(), null, false, false);
			else
				genOneSubExpandoHeader(interactionsSB, "<i>" + getTitle() + " + </i>" + intitem.getDrugType(), null, false, true);
		}

		interactionsSB.append("<div class=\"content\"><div class=\"detail\">");
		if (databaseVersion() == RXDatabaseVersionTag.kRXDatabase2013DDIVersion) {
			interactionsSB.append("<div class=\"ingredient\">" + intitem.getIngredientName() + " + ");
			interactionsSB.append(intitem.getDrugType());
			interactionsSB.append("</div><br>");
		}
		
		String htmlContent = intitem.getHtmlContent();
		int index = htmlContent.indexOf(":");
		if (index != -1) {
			interactionsSB.append("<b>");
			interactionsSB.append(htmlContent.substring(0, index + 1));
			interactionsSB.append("</b>");
			interactionsSB.append(htmlContent.substring(index + 1));
		} else {
			interactionsSB.append(htmlContent);
		}
		if (intitem.hasRelatedDrugs()) {
			interactionsSB.append("<br><br>");
			interactionsSB.append("<b>");
			interactionsSB.append(intitem.getDrugType());
			interactionsSB.append("</b><br>");
			interactionsSB.append(intitem.getRelatedDrugsNames().toString());
		}

		interactionsSB.append("</div></div></div>");
	}

	
	/**
	 * Writes one expando per list, with the list's category heading on the first list of a new
	 * category. Inside it, each item's category name is printed once per run of equal categories,
	 * so item categories 2, 2, 3 give two category rows.
	 */
	public void consumeDrugInteraction(InteractionItemList listItem) {
		int currCategory = listItem.getInteractionCategory();
		System.out.println("curCategory: "+currCategory+", prevCat: "+prevInteractionCatagory);
		if (prevInteractionCatagory != currCategory) {
			if (prevInteractionCatagory != -1) {
				interactionsSB.append("</div>"); //closing subsection div
				interactionsSB.append("</div>"); //closing section div
				if (hasOutputInteractionHtml)
					bridge.appendObjectHTML(DDI_CONTENTS_DIV, interactionsSB.toString());
				else {
					hasOutputInteractionHtml = true;
					interactionsSB.append("</div>");
					interactionsSB.append("<div id=\"" + DDI_CONTENTS_WAIT_DIV +  "\">" + DDI_CONTENTS_WAIT_MSG + "</div>");
					bridge.updateObjectHTML(interactionsHTMLId, interactionsSB.toString());
				}

				interactionsSB = new StringBuilder();
			}
			interactionsSB.append("<div class=\"interactionListSection\">");
			interactionsSB.append("<div class=\"subsection\">");
			interactionsSB.append("<div class=\"expando\">");
			StringBuilder categoryTitleSB = new StringBuilder();
			categoryTitleSB.append("<h3 ");
			if (currCategory == 1)
				categoryTitleSB.append("class=\"warn\"");
			categoryTitleSB.append(">");
			categoryTitleSB.append(listItem.getInteractionCategoryName());
			categoryTitleSB.append("</h3><br>");
			genOneSubExpandoHeader(interactionsSB, categoryTitleSB.toString() + "<i>" + getTitle() + " + </i>" + listItem.getDrugType(), null, false, true);
			prevInteractionCatagory = currCategory;
		}
		else {
			interactionsSB.append("<div class=\"expando\">");
			genOneSubExpandoHeader(interactionsSB, "<i>" + getTitle() + " + </i>" + listItem.getDrugType(), null, false, true);
		}

		interactionsSB.append("<div class=\"content\">");
		int prevItemCategory = -1;
		int curItemCategory;
		for (InteractionItem item : listItem.getItemList()) {
			curItemCategory = item.getInteractionCategory();
			if(curItemCategory != prevItemCategory) {
				interactionsSB.append("<div class=\"category\"><b>"+item.getInteractionCategoryName()+"</b></div>");
				prevItemCategory = curItemCategory;
			}
			
			interactionsSB.append("<div class=\"detail\">");
			interactionsSB.append("<div class=\"ingredient\">" + item.getIngredientName() + " + ");
			interactionsSB.append(item.getDrugType());
			interactionsSB.append("</div>");
			
			String htmlContent = item.getHtmlContent();
			int index = htmlContent.indexOf(":");
			if (index != -1) {
				interactionsSB.append("<b>");
				interactionsSB.append(htmlContent.substring(0, index + 1));
				interactionsSB.append("</b>");
				interactionsSB.append(htmlContent.substring(index + 1));
			} else {
				interactionsSB.append(htmlContent);
			}
			interactionsSB.append("</div>");
		}
		interactionsSB.append("</div>"); //closing content div
		interactionsSB.append("</div>"); //closing expando
	}

	/**
	 * Flushes what is left. If nothing was flushed before, the buffer replaces the target element
	 * and no wait div was ever made; otherwise it is appended to the container and the wait div is
	 * emptied.
	 */
	public void consumeDone() {
		if (interactionsSB.length() > 0) {
			interactionsSB.append("</div></div>");
			if (hasOutputInteractionHtml)
				bridge.appendObjectHTML(DDI_CONTENTS_DIV, interactionsSB.toString());
			else {
				interactionsSB.append("</div>");
				bridge.updateObjectHTML(interactionsHTMLId, interactionsSB.toString());
			}
		}
		
		if (hasOutputInteractionHtml)	
			bridge.updateObjectHTML(DDI_CONTENTS_WAIT_DIV, "");
	}
	    
	/**
	 * Carries the monograph into the worker so the DAO calls can use it as the consumer that
	 * receives the interaction items.
	 */
	private class interactionsThread implements Runnable {
        
		RxMonograph model = null; 
    	
        interactionsThread(RxMonograph model ) {
        	this.model = model;
        }
            
        /**
         * Runs on its own thread. It resets the buffer and the open category, writes the overview
         * block first (2013 format only), then opens the DDI_Contents_DIV container. The first
         * category flush closes that container with an extra "</div>".
         */
        public void run() {
			DAO dao = null;
			interactionsSB = new StringBuilder();
			prevInteractionCatagory = -1;
			hasOutputInteractionHtml = false;
			if(databaseVersion() == RXDatabaseVersionTag.kRXDatabase2013DDIVersion )
			{
				//adding overview div
				interactionsSB.append("<div class=\"interactionOverviewSection\">");
				interactionsSB.append(" <div class=\"expando\" id=\"interaction_overview\">");
				interactionsSB.append(" <div class=\"subexpheader\">");
				interactionsSB.append(" <table>");
				interactionsSB.append(" <tr>");
				interactionsSB.append(" <td class=\"subexptitle\">");
				interactionsSB.append(" <div><a><b>Overview<b></a></div>");
				interactionsSB.append(" </td>");
				interactionsSB.append(" <td class=\"subexpicon\"/>");
				interactionsSB.append(" <div></div>");
				interactionsSB.append(" </td>");
				interactionsSB.append(" </tr>" );
				interactionsSB.append(" </table>");
				interactionsSB.append(" </div>"); 

				dao = Epoc.getInstance().getDAO();
				// In the 2013 format, the overview HTML returned by the DAO is placed inside the
				// overview expando before the DDI container opens.
				interactionsSB.append(dao.consumeDrugOverview(Integer.parseInt(drugId), model));
				interactionsSB.append("</div></div>");

			}
			interactionsSB.append("<div class=\"content\" id=\"DDI_Contents_DIV\">");
			dao = Epoc.getInstance().getDAO();
			// This thread writes nothing to the page itself; output arrives only through the
			// consumers' flushes and consumeDone.
			dao.consumeDrugInteratctions(Integer.parseInt(drugId), model);
        }     
    }
    
    /**
     * Reads the int "RXDatabaseVersion" from "RXApplicationPreferences". When it is set, it is
     * used as an enum ordinal. When it is absent, the settings DDI version decides: "DDIV2" in any
     * case gives the 2013 format, and any other value, including null, gives the pre-2013 format.
     */
    public static RXDatabaseVersionTag databaseVersion(){
    	RXDatabaseVersionTag ddiVersion;
		SharedPreferences defaults = Epoc.getAppContext().getSharedPreferences("RXApplicationPreferences", 0);
		int RxDBVersion = defaults.getInt("RXDatabaseVersion", -1);                  
                  
		if(RxDBVersion == -1)
		{
			String value = Epoc.getInstance().getSettings().getDDIVersion();
			if(value == null || value == "" )
			{
				defaults.edit().putInt("RXDatabaseVersion", RXDatabaseVersionTag.kRXDatabasePre2013DDIVersion.ordinal());
				defaults.edit().commit();
				ddiVersion = RXDatabaseVersionTag.kRXDatabasePre2013DDIVersion;
			}
			else if(value.equalsIgnoreCase("DDIV1"))
			{
				defaults.edit().putInt("RXDatabaseVersion", RXDatabaseVersionTag.kRXDatabasePre2013DDIVersion.ordinal());
				defaults.edit().commit();
				ddiVersion = RXDatabaseVersionTag.kRXDatabasePre2013DDIVersion;
				
			}
			else if(value.equalsIgnoreCase("DDIV2"))
			{
				defaults.edit().putInt("RXDatabaseVersion", RXDatabaseVersionTag.kRXDatabase2013DDIVersion.ordinal());
				defaults.edit().commit();
				ddiVersion = RXDatabaseVersionTag.kRXDatabase2013DDIVersion;
				
			}
			else
			{
				defaults.edit().putInt("RXDatabaseVersion", RXDatabaseVersionTag.kRXDatabasePre2013DDIVersion.ordinal());
				defaults.edit().commit();
				ddiVersion = RXDatabaseVersionTag.kRXDatabasePre2013DDIVersion;
			}
              
		} 
		else {
			// The stored int must be a valid ordinal, 0 or 1, or the array lookup throws.
			ddiVersion =  RXDatabaseVersionTag.values()[RxDBVersion];
		}
		return ddiVersion;
	}
    
	// popup contents for pill detail links
	public String getPopupContentForUrl(String key) {
		// For example, the prefix followed by "123" shows the detail popup for pill id "123"; any
		// other key goes to the superclass.
		String s="";
		if(key.startsWith(pillIDDetailURL)){
			String pillid = key.substring(pillIDDetailURL.length());
			s = genPillDetailPopup(pillid);
		}else{
			s = super.getPopupContentForUrl(key);
		}
		return s;
	}
	
	/**
	 * Uses the first record found for the pill id and shows its large image, the drug name
	 * (falling back to this monograph's drug), the generic name when there is one, and the
	 * formulation. It returns "" when no record matches.
	 */
	private String genPillDetailPopup(String pillid){
		DbPillPropertiesData pillData;
		DbDrug pillDrug;
		DAO dao = Epoc.getInstance().getDAO();
		ArrayList<DbPillPropertiesData> pillPics;
		StringBuffer sb = new StringBuffer();
		String imageURL;

		// double embedded quotes so the id stays a single SQL string literal
		pillPics = dao.getPillIds(" pill_id = \"" + pillid.replace("\"", "\"\"") + "\"");
		if (pillPics.size() > 0) {
			pillData = pillPics.get(0);			
			sb.append("<div class=\"pilldetail\">");
			
			imageURL = getPillPictureURL(pillData.getImageUri(), Epoc.getInstance().getNetworkService().isOnline(), true);
			sb.append("<img src=\"" + imageURL + "\">");

			pillDrug = pillData.getDrug();
			if (pillDrug == null)
				pillDrug = drug;
			
			sb.append("<h3>" + pillDrug.getName() + "</h3>");
			if(pillDrug.getGenericDrug() != null)
				sb.append("<p><b>" + pillDrug.getGenericDrug().getName() + "</b></p>");
			sb.append("<p class=\"formulation\">" + pillData.getFormulation() + "</p>");
			
			sb.append("</div>");
		}
		return sb.toString();
	}

	/**
	 * Returns a placeholder at once; the worker later replaces the element with this id.
	 */
	public String getPillImagesInHTMLFormat(String id) {
		Thread th = new Thread(new pillPicsThread(id));
		th.start();
		return "Please wait...";
	}

	private class pillPicsThread implements Runnable {
		
		String id;
		
		pillPicsThread(String id) {
			this.id = id;
		}
		
		/**
		 * Shows a growing "Loading" text while it builds the thumbnail list. Online, each
		 * thumbnail first shows a placeholder image and its real URL is queued, then a single
		 * script call swaps all of them in. Offline, the URL is the cached file or the
		 * placeholder.
		 */
		public void run() {
			DbPillPropertiesData pillData;
			DbDrug pillDrug;
			DAO dao = Epoc.getInstance().getDAO();
			ArrayList<DbPillPropertiesData> pillPics;
			StringBuffer sb = new StringBuffer();
			StringBuffer loadingText = new StringBuffer("Loading");
			String imageURL;
			imageGenCount = 0;
			String pillid;
			
			if (pillids.size() > 0) {

				imageStatusOnline = Epoc.getInstance().getNetworkService().isOnline();
				
				if (imageStatusOnline)
					imageItems = new ArrayList<imageItem>();
				
				sb.append(" <div class=\"detail\">");
				sb.append(" <ul class=\"pillidlist\">");
				for (int i = 0; i < pillids.size(); i++) {
					// The text grows by one dot at i = 0, 5, 10 and so on, and resets once it
					// reaches 10 characters. For example, "Loading..." at i = 10 turns back into
					// "Loading." at i = 15.
					if (loadingText.length() >= 10)
						loadingText = new StringBuffer("Loading");
					pillid = pillids.get(i);
					// double embedded quotes so the id stays a single SQL string literal
					pillPics = dao.getPillIds(" pill_id = \"" + pillid.replace("\"", "\"\"") + "\"");
					if (pillPics.size() > 0) {
						pillData = pillPics.get(0);			
						imageURL = getPillPictureURL(pillData.getThumbImageUri(), imageStatusOnline, false);
						// Image ids are numbered only over pills that have a record,
						// ImageItemName0, 1 and so on, and the script uses them to find each img.
						String imageTagName = "ImageItemName" + imageGenCount;
						imageGenCount++;
						if (imageStatusOnline) {
							imageItems.add(new imageItem(imageTagName, imageURL));
							imageURL = "images/signal.png";
						}
							
						pillDrug = pillData.getDrug();
						if (pillDrug == null)
							pillDrug = drug;
						
						// index is the position in pillids, so it skips the numbers of ids without
						// a record.
						sb.append("<li index=\"" + i + "\" name=\"" + pillid + "\" >");
						sb.append("<a href=\"epoc://current?pillid=" + pillData.getPillId() + "\">");
						sb.append("<img width=\"89\" height=\"67\" src=\"");
						sb.append(imageURL);
						sb.append("\" id=\"" + imageTagName + "\"></a>");
						sb.append("<p><b>" + pillDrug.getName() + "</b>");
						sb.append("<p><span><b>");
						if(pillDrug != null && pillDrug.getGenericDrug() != null){
							sb.append(pillDrug.getGenericDrug().getName());
						}
						sb.append("</b></span></p>");
							
						sb.append("<p><span>").append(pillData.getFormulation()).append("</span></p>");
						sb.append("</li>");
					}
					if ((i % 5) == 0)
						loadingText.append(".");
					bridge.updateObjectHTML(id, loadingText.toString());

				}
				sb.append("</ul>");
				sb.append("</div>");
			}
			// The final list replaces the last progress text; with no pill ids it is empty.
			bridge.updateObjectHTML(id, "Loading...");
			bridge.updateObjectHTML(id, sb.toString());
			
			if (imageItems != null) {
				StringBuilder s = new StringBuilder();
				int count = imageItems.size();
				// With two images this produces updateImages(["ImageItemName0","ImageItemName1"],
				// ["u0","u1"], 2, 100), posted to the bridge as a script call.
				s.append("javascript:EPOC.WebView.updateImages([");
				int i;
				for (i=0 ; i<count ; i++)	{
					if (i > 0)
						s.append(",");
					s.append("\"" + imageItems.get(i).itemName + "\"");
				}
				s.append("], [");
				for (i=0 ; i<count ; i++)	{
					if (i > 0)
						s.append(",");
					s.append("\"" + imageItems.get(i).itemSource + "\"");
				}
				s.append("], " + count + ", 100);");
				Message postCALL = bridge.obtainMessage(JsBridge.MonographMessage.CALL_SCRIPT.getId(), s.toString());
				bridge.sendMessage(postCALL);	
			}

		}
	}
	
	public String getPillPictureURL(String url, boolean haveConnection, boolean large) {
		String justNameMD5 = url.replaceAll("/", "").replaceAll(":", "");
		String path = Epoc.getInstance().getStorageHandler().getStoragePath() + ".images";
		String targetFileName = path + "/" + justNameMD5;
		File f = new File(new File(path), justNameMD5);
		EPOCLogger.v(this, "File for url " + url + " already exists? " + f.exists());
		
		if (!f.exists()) {
			if (haveConnection)
				targetFileName = url;
			else if (large)
				targetFileName = "images/signal.png";
			else
				targetFileName = "images/signal.png";
		}

		return targetFileName;
	}
	
}
