/*
 * Builds the HTML for one drug monograph from a JSON record of views and pill ids, plus lookups in
 * the drug, pill, pregnancy/lactation and interaction databases. create runs parseJson, which
 * loads the drug record, rewrites dosing and alternatives HTML, splits pregnancy and lactation
 * into a section of their own, and adds sections that are later rendered through appendSection and
 * renderFooter into appendExpando. Most section bodies are rendered as a placeholder and kept in
 * contents until the page asks for them through getHeaderHtml or getFooterHtml by their "content_"
 * id. The pill and interaction sections are built on background threads that push HTML pieces to
 * monographHandler with queueReplace and queueAppend. For interactions, InteractionLoader resets
 * ddiContent, prevCategory and ddiOpen, then onItemSelected, onItemChanged and onInteractionsDone
 * build on that shared state.
 */
package com.melsanex.monograph3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Message;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.FeatureGates;
import com.melsanex.activities.monograph.MonographWebHandler;
import com.melsanex.core.InteractionCategory;
import com.melsanex.core.InteractionDetail;
import com.melsanex.core.NavigationItem;
import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.content.request.PillPropertiesRecord;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util2.DateFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from create, because the constructor is private, so parseJson has succeeded
 * before any render or callback method runs; several of those methods dereference drug without a
 * null check.
 */
public class RxMonograph extends MonographContent implements DocAlertListener
{
    /**
     * The two interaction database layouts. getDatabaseVersion stores a constant's ordinal in
     * preferences and reads it back through values(), so reordering these constants would change
     * the meaning of values that are already stored.
     */
    public static enum DatabaseVersion {
        kRXDatabasePre2013DDIVersion,
        kRXDatabase2013DDIVersion
    }

    /**
     * Filled by parsePillIds from the "pillIDs" array; renderFooter uses its size to choose the
     * pill section's loading mode, and PillLoader walks it in order.
     */
    protected final ArrayList<String> pillIds = new ArrayList<String>();
    /**
     * Section HTML waiting to be fetched, keyed "content_" plus the short id from titleOverrides,
     * which is the same id appendExpando gives the section's content div. getHeaderHtml removes an
     * entry after reading it, while getFooterHtml leaves it in place.
     */
    protected final Map<String, String> contents = new HashMap<String, String>();
    /**
     * Set by parseJson from the numeric monograph id; parseJson fails when no record is found, so
     * later uses rely on it being present.
     */
    private DrugRecord drug = null;
    protected String monographId = "";
    private boolean pediatric = false;
    /**
     * PillLoader links each thumbnail with this prefix plus the pill id, and getLinkTarget
     * recognises the prefix to return that pill's detail HTML.
     */
    private final String pillLinkPrefix = "epoc://current?pillid=";
    /**
     * Element id given to loadInteractions; the first flush of interaction HTML replaces this
     * element, and later flushes append into DDI_Contents_DIV instead.
     */
    protected String target = "";
    /**
     * Category of the interaction heading that is currently open; -1 means no category has been
     * opened yet, so nothing needs closing.
     */
    protected int    prevCategory = -1;
    /**
     * False until the first batch of interaction HTML has replaced target, which also adds the
     * wait message; afterwards, batches are appended to DDI_Contents_DIV.
     */
    protected boolean ddiOpen = false;
    /**
     * Interaction HTML not yet sent to the page; null until InteractionLoader starts a run, and
     * replaced by an empty builder after each flush.
     */
    protected StringBuilder ddiContent = null;
    /**
     * Cleared when an interaction load starts and set in onInteractionsDone; volatile, so a write
     * from one thread is seen by reads on another.
     */
    private volatile boolean loaded = false;

    /**
     * Maps section titles to the short ids used in element ids and content keys. Several titles
     * share an id: both pediatric titles map to "ped", and "Contraindications/Cautions" and
     * "Cautions" both map to "caution".
     */
    static
    {
        Map<String, String> titles = ExpandableHtmlBuilder.titleOverrides;
        titles.put("Adult Dosing", "adult");
        titles.put("Peds Dosing", "ped");
        titles.put("Pediatric Dosing", "ped");
        titles.put("Black Box Warnings", "black_box");
        titles.put("Contraindications/Cautions", "caution");
        titles.put("Adverse Reactions", "adverse");
        titles.put("Drug Interactions", "interaction");
        titles.put("Safety/Monitoring", "safety");
        titles.put("Pregnancy/Lactation", "pregnancy");
        titles.put("Pharmacology", "pharmac");
        titles.put("Manufacturer/Pricing", "pricing");
        titles.put("Pill Pictures", "pill");
        titles.put("Notes", "note");
        titles.put("Dosing", "dos");
        titles.put("Uses", "uses");
        titles.put("Formulations", "formulations");
        titles.put("Safety/Pharmacology", "safpharm");
        titles.put("Alternatives", "alts");
        titles.put("Reported Uses", "repuse");
        titles.put("Reported Doses", "repdos");
        titles.put("Synonyms", "syns");
        titles.put("Cautions", "caution");
        titles.put("Other Info", "other");
    }

    // Turns weight based doses following a colon into dosing calculator links
    private String linkDoses(String str, String from) 
    {
        // Text up to and including the first </dd> is copied unchanged; that first definition is
        // also the text sent as the dosing value. After it, each ':' starts a value that runs to
        // the next ';', or to the nearer of </dd> and </dt> if one of those comes first.
        StringBuilder newText = new StringBuilder();
        // spaceCommas returns the input unchanged when there is no <dd>...</dd> pair, so such input
        // comes back from this method unchanged.
        str = spaceCommas(str);	

        int begin = str.indexOf("</dd>");

        if (begin < 0) { return str; }

        newText.append(str.substring(0, begin + 5));
        begin += 5;
        String doseText = null;
        while (begin >= 0) 
        {
            // Example: after the first definition, "Pain: 10 mg/kg PO q6h; max" gives between " 10
            // mg/kg PO q6h", which contains "/kg", so it becomes a calculator link and the ';' is
            // written back after it.
            int start = str.indexOf(":", begin);

            if (start >= 0)
            {
                // an existing epoc link is copied as it is
                if((str.length() > 4) && str.substring(start - 4, start).equals("epoc"))
                {
                    int linkEnd = str.indexOf("</a>", start)+4;
                    newText.append(str.substring(begin, linkEnd));
                    begin = linkEnd;
                    continue;
                }
                newText.append(str.substring(begin, start));
                int end = str.indexOf(";", start);
                int end2 = str.indexOf("</dd>", start);
                int end3 = str.indexOf("</dt>", start);
                boolean endsInLineBreak = true;
                boolean forward1 = true;
                // end2 becomes the nearer closing tag: </dt> is used when </dd> is missing, or
                // when </dt> comes first.
                if (end2 == -1 || (end3 != -1 && end3 < end2)) {
                    end2 = end3;
                }
                // When no closing tag follows at all, end2 is -1, which is less than any ';'
                // position, so end becomes -1 and the rest of the text is copied without links.
                if (end == -1 || end2 < end) {
                    end = end2;
                    endsInLineBreak = false;
                    forward1 = false;
                }
                if (end >= 0) 
                {
                    String between = str.substring(start + 1, end);
                    if (between.contains("/kg")) 
                    {
                        // Walks back from the colon to the first character after a space or '>',
                        // so that priorTo covers the label and its colon, for example "Pain:".
                        while (start >= 0) 
                        {
                            if (str.charAt(start - 1) == ' ' || str.charAt(start - 1) == '>') {
                                break;
                            }
                            start--;
                        }
              
                        String priorTo = str.substring(start, end - between.length());
                        if (doseText == null) 
                        {
                            // The dosing text is the same for every link in this call, so it is
                            // taken from the first definition only once.
                            doseText = getDdText(str);
                        }
                        // The link carries the drug name, the first definition as dosing, a
                        // subtitle made of the nearest bracketed text plus label and value, the
                        // section title as from, and the heading that contains the value as
                        // drugTitle.
                        newText.append(":" + "<a href=\"epoc://calc/DOSING?id=38&drugname=");
                        newText.append(drug.getName());
                        newText.append("&dosing=");
                        newText.append(doseText);
                        newText.append("&subtitle="); 
                        newText.append(findSubtitle(between, str));
                        newText.append(priorTo + between);
                        newText.append("&from=");
                        newText.append(from);
                        newText.append("&drugTitle=");
                        newText.append(findDrugTitle(between, str));
                        newText.append("\">");
                        newText.append(between + "</a>");
                        if (endsInLineBreak) {
                            newText.append(";");
                        }
                    } 
                    else 
                    {
                        newText.append(":" + between);
                        if (endsInLineBreak) {
                            newText.append(";");
                        }
                    }
                    // Moves past a ';' (already re-appended above). A closing tag that ended the
                    // value is kept, to be copied with the text after it.
                    begin = end + (forward1 ? 1 : 0);
                } else {
                    newText.append(str.substring(begin));
                    begin = -1;
                }
            } else {
                newText.append(str.substring(begin));
                begin = -1;
            }
        }
        return newText.toString();
    }

    // Turns weight based doses in square brackets into dosing calculator links
    private String linkBracketDoses(String str, String from) 
    {
        StringBuilder newText = new StringBuilder();

        // Like linkDoses, text up to the first </dd> is copied as it is and is not scanned.
        int begin = str.indexOf("</dd>");

        if (begin < 0) { return str; }

        newText.append(str.substring(0, begin + 5));
        begin += 5;
        String doseText = null;
        while (begin >= 0) 
        {
            // Same scan as linkDoses, but the value sits between '[' and ']'. The bracket text
            // itself becomes the subtitle, and ']' is written back only if it was found before a
            // closing tag. A closing tag that ended the value is kept.
            int start = str.indexOf("[", begin);

            if (start >= 0)
            {
                // an existing epoc link is copied as it is
                if((str.length() > 4) && str.substring(start - 4, start).equals("epoc"))
                {
                    newText.append(str.substring(begin, str.indexOf("</a>")+4));
                    begin = newText.length();
                    continue;
                }
                newText.append(str.substring(begin, start));
                int end = str.indexOf("]", start);
                int end2 = str.indexOf("</dd>", start);
                int end3 = str.indexOf("</dt>", start);
                boolean endsInLineBreak = true;
                boolean forward1 = true;
                if (end2 == -1 || (end3 != -1 && end3 < end2)) {
                    end2 = end3;
                }
                if (end == -1 || end2 < end) {
                    end = end2;
                    endsInLineBreak = false;
                    forward1 = false;
                }
                if (end >= 0) 
                {
                    // Example: "[2 mg/kg IV]" gives between "2 mg/kg IV", which is linked and used
                    // directly as the subtitle, with "[" before the link and "]" after it.
                    String between = str.substring(start + 1, end);
                    if (between.contains("/kg")) 
                    {
                        if (doseText == null) 
                        {
                            doseText = getDdText(str);
                        }
                            newText.append("[" + "<a href=\"epoc://calc/DOSING?id=38&drugname=");
                            newText.append(drug.getName());
                            newText.append("&dosing=");
                            newText.append(doseText);
                            newText.append("&subtitle="); 
                            newText.append(between);
                            newText.append("&from=");
                            newText.append(from);
                            newText.append("&drugTitle=");
                            newText.append(findDrugTitle(between, str));
                            newText.append("\">");
                            newText.append(between + "</a>");
                            if (endsInLineBreak) {
                                newText.append("]");
                            }
                    } else 
                    {
                        newText.append("[" + between);
                        if (endsInLineBreak) {
                            newText.append("]");
                        }
                    }
                    begin = end + (forward1 ? 1 : 0);
                } else {
                    newText.append(str.substring(begin));
                    begin = -1;
                }
            } else {
                newText.append(str.substring(begin));
                begin = -1;
            }
        }
        return newText.toString();
    }

    private JSONObject getPregnancyLactation(boolean safetyPharmacologyPage)
    {
    	// The database file sits in the content location. Without it the result is null, and
    	// parseJson then shows an out-of-date message instead of pregnancy and lactation data.
    	File pregLactationDb = new File(Epoc.getInstance().getStorageManager().getContentLocationPath()+"PregnancyLactation.sqlite");
        if(pregLactationDb.exists())
        {
            DatabaseManager dbMgr = Epoc.getInstance().getDatabaseManager();
	        // Get the data from pregnancy and lactation table, keyed by the id plus one
	        return dbMgr.getPregnancyLactation("" + (parseId()+1L));
        }
        return null;
    }

    /**
     * Converts alternatives to readable content
     * @param str alternatives html
     * @return readable string for the alternative info, empty if none was found
     */
    private String buildAlternatives(String str) {
    	
    	// Expects a definition list in which each <dt> names a group and the <dd> items after it,
    	// up to the next <dt>, are its entries. Example: "<dt>Analgesics</dt><dd>A</dd><dd>B</dd>"
    	// gives one expandable group titled Analgesics with two rows.
    	StringBuilder newText = new StringBuilder();
    	int last = 0;
 
    	newText.append("<div class=\"alternativeSection\">");
    	boolean foundAtLeastOne = false;
    	while (last >= 0) {
    		
    		int firstTerm = str.indexOf("<dt>", last);
    		
    		if (firstTerm >= 0) {
    			
    			int secondTerm = str.indexOf("</dt>", last);
    			
    			if (secondTerm > firstTerm) {
    				
    				last = secondTerm + 5;
    				
    				String title = str.substring(firstTerm + 4, secondTerm);
    				
                                    
                    // With no further term, the limit is set past the end of the string, so every
                    // remaining <dd> belongs to this group.
                    int nextAltStart = str.indexOf("<dt>", last);
                    
                    if(nextAltStart == -1) {
                    	
                    	nextAltStart = str.length() + 10;
                    }
                    
    				int ddPos = str.indexOf("<dd>", last);
    				
    				// A term with no <dd> before the next term produces no block at all, and
    				// scanning goes on from the end of that term.
    				if (ddPos > -1 && ddPos < nextAltStart) {
    					
    					foundAtLeastOne = true;
    									
						newText.append("<div class=\"expando\"><div class=\"subexpheader\">");
						
						newText.append("<table><tr>");
						newText.append("<td class=\"subexptitle\"><div><h2>");
						newText.append(title);
						newText.append("</h2></div></td>");
						newText.append("<td class=\"subexpicon\"><div></div></td>");
				        newText.append("</tr></table>");
				        
				        newText.append("</div>");
    							
						newText.append("<div class=\"content\"><div class=\"detail\"><table class=\"slidelist\">");
				        						
	    				while (last >= 0) {

	    					ddPos = str.indexOf("<dd>", last);
	    					
	    					// Stops the group at the next term, so entries are never shared
	    					// between groups.
	    					if (ddPos < 0 || ddPos >= nextAltStart) {
	    						
	    						break;
	    					}
	    					
	    					int endPos = str.indexOf("</dd>", last);
	    					
	    					// A <dd> with no </dd> after it ends this group's rows; the outer loop
	    					// then resumes from the same position.
	    					if (endPos > ddPos) {
	    						
	    						String drugName = str.substring(ddPos + 4, endPos);
	    						
	    						// Each <span> inside an entry is moved onto its own line in the
	    						// row.
	    						drugName = drugName.replaceAll("<span>", "<br><span>");
	    						
	    						// Linked entries become clickable rows built from the href and the
	    						// text, and the closing </a> is removed before splitting. A linked
	    						// entry without </a> is left out, and one that splitAnchor can't
	    						// split is shown as it is.
	    						if(drugName.contains("<a ")) {
	    						
		    						if (drugName.contains("</a>")) {
	
					                  	String[] altInfo = splitAnchor(drugName.replace("</a>", ""));
					                  	
					                  	if (altInfo != null)
					                  		newText.append("<tr href = \"" + altInfo[0] + "\"><td>" + altInfo[1] + "</td><td valign=\"center\"><div class=\"slidelisticon\"></div></td></tr>");
					                  	else
					                  		newText.append("<tr><td>" + drugName + "</td><td valign=\"center\"></td></tr>");
	    							}
	    						} else {
	    							
	    							newText.append("<tr><td>" + drugName + "</td><td valign=\"center\"></td></tr>");
	    							
	    						}
	    						
	    					} else {
	    						
	    						break;
	    					}
	    					
	    				   	last = endPos + 5;
	    					
	    				}
			                  	
	                  	newText.append("</table></div></div></div>");
	                  	
    				}
    			} else {
    				break;
    			}
    		} else {
    			break;
    		}
    	}
    	
        newText.append("</div>");
        
        // The wrapper div is discarded when no group had entries, so a section with no usable
        // alternatives gets empty content.
        if(!foundAtLeastOne)
        {
            return "";
        }
    	return newText.toString();
    }

    /**
     * Puts a space after each comma of the first definition
     * @param str html with a definition list
     * @return string with whitespace after commas, unchanged if there is no definition
     */
    private String spaceCommas(String str)
    {
        int begin = str.indexOf("<dd>");
        int end = str.indexOf("</dd>");

        if (begin >= 0)
        {
            begin += 4;
        }

        // Only the first definition is changed. For example, "<dd>a,b</dd>" becomes "<dd>a,
        // b</dd>". Returns str unchanged when there is no <dd>...</dd> pair.
        return (begin >= 0 && end > begin) ? str.substring(0, begin) +
                str.substring(begin, end).replaceAll(",",", ") + str.substring(end) : str; 
    }
    
    private void storeContent(String title, HtmlBlock content)
    {
        // Renders the section body the same way appendExpando does inline, but keeps it under
        // "content_" plus the short id, to be fetched later through getHeaderHtml or
        // getFooterHtml.
        StringBuilder buf = new StringBuilder();
        appendSectionContent(title, content, buf);
        contents.put("content_" + ExpandableHtmlBuilder.titleOverrides.get(title), buf.toString());
    }
    
    private String buildPregnancyHtml(JSONObject jObject)
    {
        // Reads string fields "Pregnancy" and "Lactation", each holding JSON array text whose
        // entries may have header, ingredient and description. A missing field or malformed array
        // raises JSONException, which is logged, and the HTML built up to that point is returned.
        String builder = "";
        try
        {
            String pregnancy    = (jObject.getString("Pregnancy"));
            String lactation    = (jObject.getString("Lactation"));

            // Empty strings are treated as empty arrays. When both are empty, only the error
            // message is returned, with no headings.
            if(pregnancy.equalsIgnoreCase(""))
            {
                pregnancy = "[]";
            }
            if(lactation.equalsIgnoreCase(""))
            {
                lactation = "[]";
            }
            if(pregnancy.equalsIgnoreCase("[]") && lactation.equalsIgnoreCase("[]"))
            {
                return "An error has occurred with this content. Please contact <a href=\"epoc://feedback?rating=0\">support@drugref.example</a> and include the name of this drug.";
            }
            JSONArray
            jsonArray = new JSONArray(pregnancy);
            builder +="" + "<h3>Pregnancy</h3>";
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject object = jsonArray.getJSONObject(i);
                if(object.has("header"))
                {
                    builder += "<b>" + object.getString("header") + "</b></br>";
                }
                if(object.has("ingredient"))
                {
                    builder += "<p> <b>" + object.getString("ingredient") + ": </b>";
                }
                if(object.has("description"))
                {
                    builder += object.getString("description") + "</p>";
                }
                // Append line separation if not last json object.
                if(i != jsonArray.length() - 1)
                {
                    builder += "</br>";
                }
            }
            // Only one of the lists is empty here, so the error message goes under that list's
            // heading and the other list is still shown.
            if(jsonArray.length() == 0)
            {
                builder += "An error has occurred with this content. Please contact <a href=\"epoc://feedback?rating=0\">support@drugref.example</a> and include the name of this drug.";
            }
            // Processing lactation data.
            jsonArray = new JSONArray(lactation);
            builder +="" + "<h3>Lactation</h3>";
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject object = jsonArray.getJSONObject(i);
                if(object.has("header"))
                    builder += "<b>" + object.getString("header") + "</b></br>";
                if(object.has("ingredient"))
                    builder += "<p> <b>" + object.getString("ingredient") + ": </b>";
                if(object.has("description"))
                    builder += object.getString("description") + "</p>";
                // Append line separation if not last json object.
                if(i != jsonArray.length() - 1)
                    builder += "</br>";
            }
            if(jsonArray.length() == 0)
            {
                builder += "An error has occurred with this content. Please contact <a href=\"epoc://feedback?rating=0\">support@drugref.example</a> and include the name of this drug.";
            }

        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot convert json to html pregnancy lactation data.");
        }
        return builder;
    }

    public static RxMonograph create(String id, JSONObject json, String suivUrl) 
    {
        // Returns null when parseJson fails: a missing "pillIDs" or "views" array, a non-numeric
        // id, no drug record, or a view without a readable title.
        EpocLogger.verbose("RxMonograph (id="+id+") created on: "+ DateFormatUtils.formatCurrentTime(null)); 
    	
        RxMonograph mono = new RxMonograph(id, suivUrl);

        if (!mono.parseJson(json)) 
        {
            return null;
        }
        return mono;
    }
    
    public static DatabaseVersion getDatabaseVersion()
    {
        // The chosen version is cached as an ordinal in preferences. Only the first call reads the
        // stamp from the database: "DDIV2" in any case gives the 2013 layout, and any other stamp,
        // null or empty, gives the pre-2013 layout. Later calls only read the preference.
        DatabaseVersion version = DatabaseVersion.kRXDatabasePre2013DDIVersion;
        SharedPreferences prefs = Epoc.getAppContext().getSharedPreferences("RXApplicationPreferences", Context.MODE_PRIVATE );
        int database = prefs.getInt("RXDatabaseVersion", -1);
        if (database == -1)
        {
        	DatabaseVersion latestVersion = DatabaseVersion.kRXDatabasePre2013DDIVersion;
        	String ddiFileStamp = Epoc.getInstance().getDatabaseManager().getDdiVersion();
        	if(ddiFileStamp != null && ddiFileStamp != "")
        	{
		        if (ddiFileStamp.equalsIgnoreCase("DDIV1")) {
		            latestVersion = DatabaseVersion.kRXDatabasePre2013DDIVersion;
		            SharedPreferences.Editor editor = prefs.edit();
		            editor.putInt("RXDatabaseVersion", latestVersion.ordinal());
		            editor.commit();
		            version = latestVersion;
		        }
		        else if (ddiFileStamp.equalsIgnoreCase("DDIV2")) {
		            latestVersion = DatabaseVersion.kRXDatabase2013DDIVersion;
		            SharedPreferences.Editor editor = prefs.edit();
		            editor.putInt("RXDatabaseVersion", latestVersion.ordinal());
		            editor.commit();
		            version = latestVersion;
		        }
		        else {
		            latestVersion = DatabaseVersion.kRXDatabasePre2013DDIVersion;
		            SharedPreferences.Editor editor = prefs.edit();
		            editor.putInt("RXDatabaseVersion", latestVersion.ordinal());
		            editor.commit();
		            version = latestVersion;
		        }
        	}
        	else
        	{
                latestVersion = DatabaseVersion.kRXDatabasePre2013DDIVersion;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("RXDatabaseVersion", latestVersion.ordinal());
                editor.commit();
                version = latestVersion;
        	}
        }
        else
        {
            // The stored number indexes the enum's values, so 0 is pre-2013 and 1 is 2013.
            version = DatabaseVersion.values()[database];
        }
        
        return version;
    }
    
    /**
     * Private, so instances are made through create, which runs parseJson before returning one.
     */
    private  RxMonograph(String id, String suivUrl) {
        super(id, suivUrl);
        this.monographId = id;
    }

    private String getDdText(String description)
    {
        // Returns the text of the first definition, for example "10 mg/kg" from "<dd>10
        // mg/kg</dd>", or "" when there is no <dd>...</dd> pair.
        int ddOpen = description.indexOf("<dd>");
        int ddClose = description.indexOf("</dd>");
        if (ddOpen >= 0) 
        {
            ddOpen += 4;
        }
        return (ddOpen >= 0 && ddClose > ddOpen) ? description.substring(ddOpen, ddClose) : ""; 
    }

    // Splits an anchor into its href and the text after the opening tag
    private String[] splitAnchor(String anchor)
    {
    	// Finds the first "\">" and returns the text between the first pair of quotes before it as
    	// the href, with everything after it as the text. Example: "<a href=\"x\">Name" gives
    	// ["x", "Name"]. Returns null when the input doesn't start with "<a href", has no "\">",
    	// or has no quote pair in the tag.
    	String[] res = null;
        if(anchor.startsWith("<a href"))
        {
        	boolean fullMatch = false;
        	boolean urlMatch = false;
        	int urlStart = 0;
        	int startIndex = 2;
        	
        	try
        	{
        		while(!fullMatch && !urlMatch && startIndex < anchor.length() && startIndex >= 2)
        		{
        			if(anchor.substring(startIndex-2, startIndex).equals("\">"))
        			{
        	    		String url = anchor.substring(0, startIndex);
        	    		String drugName = anchor.substring(startIndex);
        	
        	    		for(int i = 0; i < url.length(); i++)
        	    		{
        	    			if(url.charAt(i) == '\"')
        	    			{
        	    				if(urlMatch && (urlStart > 0))
        	    				{
        	    					res = new String[2];
        	    					res[0] = anchor.substring(urlStart, i);
        	    					res[1] = drugName;
        	    					return res;
        	    				}
        	    				else
        	    				{
        	    					urlMatch = true;
        	    					urlStart = i + 1;
        	    				}
        	    			}
        	    		}

        	    		// Only the first "\">" is tried; if its tag had no quote pair, the loop
        	    		// ends and null is returned.
        	    		fullMatch = true;
        			}
        			startIndex++;
        		}
        	}
        	catch(Exception e)
        	{
        		EpocLogger.error(e); // log and break out
        	}
        }
        return res;
    }

    private String buildPillDetail(String pillId)
    {
        DatabaseManager dbMgr = Epoc.getInstance().getDatabaseManager();
        StringBuffer sb = new StringBuffer();
        // The pill id is escaped with sqlEscapeString before being put into the query; only the
        // first matching record is used, and an empty string is returned when there is none.
        List<PillPropertiesRecord> pills = dbMgr.getPillProperties(" pill_id = " + DatabaseUtils.sqlEscapeString(pillId));
        if(pills.size() > 0) {
            PillPropertiesRecord pill = pills.get(0);
            sb.append("<div class=\"pilldetail\">");
            // Uses the large image and the current online state, so it gives a stored file, the
            // remote URL or the offline placeholder image.
            sb.append("<img src=\""+resolveImageUrl(pill.getFileName(), Epoc.getInstance().getNetworkService().isOnline(), true)+"\">");
            DrugRecord drugRecord = pill.getDrug();
            if(drugRecord == null) 
            {
                // A pill record without its own drug falls back to the monograph's drug for the
                // name and parent name.
                drugRecord = drug;
            }
            sb.append("<h3>"+drugRecord.getName()+"</h3>");
            if(drugRecord.getParentDrug() != null) {
                sb.append("<p><b>"+drugRecord.getParentDrug().getName()+"</b></p>");
            }
            sb.append("<p class=\"formulation\">"+pill.getFormulation()+"</p>");
            sb.append("</div>");
        }
        return sb.toString();
    }

    private boolean parseJson(JSONObject json)
    {
        JSONArray pillIdsJson;
        JSONArray viewJson;

        try 
        {
            // Both arrays are required; without either of them parsing fails before any database
            // lookup is made.
            pillIdsJson = json.getJSONArray("pillIDs");
            viewJson = json.getJSONArray("views");
        } 
        catch (JSONException e) 
        {
            EpocLogger.error(RxMonograph.class, "ERR", e);
            return false;
        }
        try 
        {
            drug = Epoc.getInstance().getDatabaseManager().getDrug(Integer.parseInt(monographId));
        } 
        catch (NumberFormatException ex) 
        {
            return false;
        }
        if (drug == null) 
        {
            EpocLogger.debug("Drug object is null for id " + monographId);
            return false;
        }
        EpocLogger.verbose("RxMonograph.parseJSON() for monograph '"+drug.getName()+"' starts on: "+ DateFormatUtils.formatCurrentTime(null));
      
        // Assigns pediatric from the settings and, in the same step, chooses which dosing section
        // is named as the open one; a "Dosing" or "Reported Doses" view with content replaces that
        // choice further on.
        if(pediatric = Epoc.getInstance().getSettings().getRxDefaultViewSetting()){ 
            openId = "Peds Dosing";
        }else{
            openId = "Adult Dosing";
        }
        parsePillIds(pillIdsJson);
        for (int i = 0; i < viewJson.length(); i++) 
        {
            JSONObject obj; 
            String title;
            try 
            {
                obj = viewJson.getJSONObject(i);
                title = obj.getString("title");
            } 
            catch (JSONException e) 
            {
                EpocLogger.error(RxMonograph.class, "ERR", e);
                return false;
            }
            String content;
            try {
                content = obj.getString("content").replaceAll("epoc://current/", "epoc://current/" + title + "_");
                 if(title.equals("Dosing"))
                 { 
                     openId="Dosing";
                 }
                 else if(title.equals("Reported Doses"))
                 { 
                     openId="Reported Doses";
                 }
            } catch (JSONException ex) {
                // A view without content gets a fallback message for the two dosing titles and
                // empty content otherwise, so the section is still added.
                if (title.equals("Adult Dosing")) {
                    content = "Adult Dosing is currently unavailable or not applicable for this drug.<br><br>Requests to add uses and dosing in additional populations to DrugRef content may be sent to clinical@drugref.example.";
                } else if (title.equals("Peds Dosing")) {
                    content = "Peds Dosing is currently unavailable or not applicable for this drug.<br><br>Requests to add uses and dosing in additional populations to DrugRef content may be sent to clinical@drugref.example.";
                } else {
                    content = "";
                }
            }
            // Dose linking only runs for adult and pediatric dosing containing "/kg"; colon-style
            // doses are linked first and bracket-style doses are linked on the result.
            if(title.equals("Adult Dosing") || title.equals("Peds Dosing")) {
               if(content.contains("/kg"))
                   content = linkBracketDoses(linkDoses(content, title), title);
            }

            if(title.equals("Alternatives")) {
            	
            	content =  buildAlternatives(content);
            }
            
            // Views that MonographContent treats as page parameters become link entries for
            // in-page navigation instead of visible sections.
            if (MonographContent.isPageParam(title)) 
            {
                linksByKey.put("epoc://current?view=" + title, 
                        new LinkEntry(title, content));
            } 
            else 
            {
            	if (title.equals("Alternatives")) {
            		
                    TextContent commentairePlaceHolder = new TextContent(content, false);
                    addSection(new MonographSection(title, commentairePlaceHolder));
            	} else {
            	
	                // When the gate is on, a Pregnancy/Lactation section is added just before the
	                // Pharmacology or Safety/Pharmacology section, using the database when its
	                // file exists and an out-of-date message otherwise.
	                if(FeatureGates.isPregnancyLactationEnabled()
                	    && (title.equalsIgnoreCase("Pharmacology") || title.equalsIgnoreCase("Safety/Pharmacology")))
	                {
                    // Pregnancy/Lactation gets a section of its own
	                JSONObject pregLact = getPregnancyLactation(title.equalsIgnoreCase("Safety/Pharmacology"));
	                String builder = (pregLact != null) ? buildPregnancyHtml(pregLact) :
	                "This content is out of date, please sync for the most recent content.";
	            
	                TextContent commentairePlaceHolder = new TextContent(builder);
	                addSection(new MonographSection("Pregnancy/Lactation", commentairePlaceHolder));
	                }
	                if(FeatureGates.isPregnancyLactationEnabled()
	                        && (title.equalsIgnoreCase("Safety/Monitoring") || title.equalsIgnoreCase("Safety/Pharmacology")))
	                {
	                    // Remove lactation and pregnancy from the safety content
	                    content = removeLactationPregnancy(content);
	                    // Safety/Pharmacology is filed as Pharmacology, so it gets the "pharmac"
	                    // id and the styleDt wrapper used for Pharmacology. A Safety/Pharmacology
	                    // view matches both gate checks, so it adds the new section and also loses
	                    // its pregnancy and lactation blocks.
	                    if(title.equalsIgnoreCase("Safety/Pharmacology"))
	                    {
	                        title = "Pharmacology";
	                    }
	                }
                    TextContent commentairePlaceHolder = new TextContent(content);

                    addSection(new MonographSection(title, commentairePlaceHolder));
            	}
            }
        }
        EpocLogger.verbose("RxMonograph.parseJSON() for monograph '"+drug.getName()+"' ends on: "+ DateFormatUtils.formatCurrentTime(null)); 
        //Title setup
        if(drug!=null){
            setName(drug.getName());
       
            // Section key rules: a generic of type "A" uses its own name, other generics use
            // "generic", and a brand uses its parent's name. A brand that is not type "A" and has
            // more than one sibling brand gets the parent name as a link to the brand list. A
            // brand without a parent gets no key here.
            if (drug.isGeneric()) 
            {
                String drugType = drug.getDrugType();
                if(drugType.equals("A"))
                {
                    setSectionKey(drug.getName());
                }
                else
                {
                    setSectionKey("generic");
                }
            } 
            else 
            {
                DrugRecord parent = drug.getParentDrug();
                if(parent!=null)
                {
                    // A zero-width space after each '/' lets long combination names wrap at the
                    // slashes.
                    String displayName = parent.getName().replaceAll("/", "/&#8203;");
                    String drugType = drug.getDrugType();
                    if(drugType.equals("A"))
                    {
                        setSectionKey(displayName);
                    }
                    else
                    {
                        List<DrugRecord> brands = Epoc.getInstance().getDatabaseManager().getDrugBrands(Integer.valueOf(parent.getId()).toString());
                        if (brands == null || brands.size() <= 1) 
                        {
                            setSectionKey(displayName);
                        } 
                        else 
                        {
                            setSectionKey("<a href=\"epoc://rx/list/drug?select="+parent.getName()+"\">"+displayName+"</a>");
                        }
                    }
                }
            }
        }
        // Drugs of type "A" get no formulary header. Otherwise, when a formulary is set, the
        // header links to this drug's alternatives and shows the formulary's short name for the
        // drug when it has one.
        if(!drug.getDrugType().equals("A"))
        {
            Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();
            if(formulary != null) 
            {
                String name = formulary.getDisplayName(Integer.parseInt(monographId));
                String formularyHtml;
                if(!TextUtils.isEmpty(name))
                {
                    formularyHtml = "<div class=\"formulary\"><a href=\"epoc://rx/alternatives/"+monographId+"\"><span class=\"formularyAbbr\">"+name.trim()+"</span><span class=\"smallspacer\">"+formulary.getName()+"</span></a></div>";
                }
                else
                {
                    formularyHtml = "<div class=\"formulary\"><a href=\"epoc://rx/alternatives/"+monographId+"\">"+formulary.getName()+"</a></div>";
                }
                setPageTitle(formularyHtml);
            }
        }
        EpocLogger.verbose("RxMonograph.parseJSON() for monograph '"+drug.getName()+"' finishied setTitle info on: "+ DateFormatUtils.formatCurrentTime(null));
        return true;
    }

    private String removeLactationPregnancy(String safetyString)
    {
        ArrayList<String> strings = new ArrayList<String>();
        // The lookbehind delimiter splits just after each </dl>, so every block keeps its closing
        // tag; any text after the last </dl> forms a final block and is kept. Example:
        // "<dl><dt>Pregnancy</dt>..</dl><dl><dt>Renal</dt>..</dl>" keeps only the second block.
        // Empty input gives "".
        Scanner scan = new Scanner(safetyString);
        scan.useDelimiter("(?<=</dl>)");
        // Seperating each definition list block, each keeping its closing tag.
        while (scan.hasNext())
        {
            strings.add(scan.next());
        }
        // We append every block except those with
        // a Lactation or Pregnancy term.
        String lactPregLess = "";

        for (String block : strings)
        {
            if(!block.contains("<dt>Lactation</dt>")
                    && !block.contains("<dt>Pregnancy</dt>"))
            {
                lactPregLess += block;
            }
        }
        return lactPregLess;
    }

    private void appendSectionContent(String title, HtmlBlock content, StringBuilder buf) {
        
    	// Alternatives content already carries its own section markup from buildAlternatives, so
    	// it is not wrapped in a detail div.
    	if (!title.equals("Alternatives")) {

    		buf.append("<div class=\"detail\">");
    	}
    	
        // These text-heavy sections get an extra styleDt wrapper around their definition lists.
        if (title.equals("Safety/Monitoring") || title.equals("Pharmacology")  || title.equals("Manufacturer/Pricing")
                || title.equals("Safety/Pharmacology")|| title.equals("Other Info")) {
            buf.append("<div class=\"styleDt\">");
            content.appendTo(buf);
            buf.append("</div>");
        } else {
            content.appendTo(buf);
        }
        if (!title.equals("Alternatives")) {
        	buf.append("</div>");
        }
    }

    @Override
    public void handleNavigation(Activity activity, String s) 
    {
        // Adding the drug to an interaction check is refused with a dialog once 30 or more drugs
        // are selected. Otherwise the event is tracked with the id plus one, and the interactions
        // screen is opened with this monograph's id.
        if(s.equals("add interaction"))
        {
        	SelectedDrugsPreferences sdp = new SelectedDrugsPreferences(Epoc.getAppContext());
            if(sdp.loadSelectedDrugs().size() >= 30)
            {
                // too many drugs are selected already
                activity.showDialog(62);
            }
            else
            {
                NavigationItem parentNavItem = Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://rx/interactions");
                Epoc.getInstance().getTrackingManager().trackEvent("epoc://rx/list/interactions?id=" + (Integer.valueOf(monographId).intValue() + 1)+"&eventID=9");
                monographHandler.getActivity().canNavigateTo(parentNavItem, monographId);
            }
        }
        else
        {
            super.handleNavigation(activity, s);
        }
    }
    
    @Override
    public void reset()
    {
        // Rebuilds the formulary header so that a formulary change shows on an already rendered
        // page, and pushes it into the "additionalHeader" element when a handler is attached.
        if(!drug.getDrugType().equals("A"))
        {
            Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();
            String formularyHtml = null;
            if(formulary != null) 
            {
                String name = formulary.getDisplayName(Integer.parseInt(monographId));
                if(name != null)
                {
                    formularyHtml = "<div class=\"formulary\"><a href=\"epoc://rx/alternatives/"+monographId+"\"><span class=\"formularyAbbr\">"+name.trim()+"</span><span class=\"smallspacer\">"+formulary.getName()+"</span></a></div>";
                }
                else
                {
                    formularyHtml = "<div class=\"formulary\"><a href=\"epoc://rx/alternatives/"+monographId+"\">"+formulary.getName()+"</a></div>";
                }
                
                setPageTitle(formularyHtml);
            }
            if(monographHandler != null)
            {
                monographHandler.queueReplace("additionalHeader", formularyHtml);
            }
        }
    }
    
    @Override
    public void appendNotes(StringBuilder s) {
        super.appendNotes(s);
    }
    
    /**
     * Ends an interaction load. Open HTML is closed with two divs; if an earlier batch was already
     * sent it is appended to DDI_Contents_DIV, otherwise this single batch also closes
     * DDI_Contents_DIV and replaces target. The wait message exists only after a first batch, so
     * it is cleared only then.
     */
    @Override
    public void onInteractionsDone()
    {
        //If ddi started, make sure it gets closed and contained
        if (ddiContent.length() > 0) 
        {
            ddiContent.append("</div></div>");
            if(ddiOpen) 
            {
                monographHandler.queueAppend("DDI_Contents_DIV", ddiContent.toString());
            } 
            else 
            {
                ddiContent.append("</div>");
                monographHandler.queueReplace(target, ddiContent.toString());
            }
        }
        if(ddiOpen) 
        {
            monographHandler.queueReplace("DDI_WaitMsg_DIV", "");
        }
        loaded = true;
    }

    protected String findDrugTitle(String currString, String allDescription) 
    {
        // Splits on <h3> and returns the heading of the first piece that contains the value.
        // Example: "<h3>Pain</h3> Child: 10 mg/kg" with value " 10 mg/kg" gives "Pain".
        if(allDescription == null || currString == null) return "";
        
        String[] drugCategories = allDescription.split("<h3>");
        for( String drugCategory : drugCategories)
        {
            if(drugCategory.contains(currString))
            {
                return drugCategory.substring(0, drugCategory.indexOf("</h3"));
            }
        }
        
        return "";
    }
    
    protected String findSubtitle(String currString, String allDescription) 
    {
        // Within the first <h3> piece containing the value, returns the text of the last [...]
        // before the value, followed by a newline. Example: "<h3>Pain</h3>[Acute] Child: 10 mg/kg"
        // gives "Acute\n"; with no brackets the result is "".
        if(allDescription == null || currString == null) return "";
        
        String[] drugCategories = allDescription.split("<h3>");
        for( String drugCategory : drugCategories)
        {
            if(drugCategory.contains(currString))
            {
                String subTitle = drugCategory.substring(0, drugCategory.indexOf(currString));
                if(subTitle.contains("[") && subTitle.contains("]")) return subTitle.substring(subTitle.lastIndexOf("[")+1, subTitle.lastIndexOf("]"))+"\n";
                else  return "";
            }
        }
        return "";
    }

    protected void appendExpando(StringBuilder buf, String title,  HtmlBlock content, boolean delayLoad) {
        // Builds an expandable block with id set from titleOverrides. Empty content adds the
        // "empty" class and no content div.
        buf.append("<div class=\"");
        buf.append(" expando");
        
        if(content.isEmpty()) {
        	buf.append(" empty");
        }
        
        boolean special = false;
        // A section is special only when the gate returns true and its title matches openId; it is
        // then marked open and its content is written inline.
        if (FeatureGates.isNeverEnabled() && title.equals(openId)) {
            buf.append(" open");
            special = true;
        }
        if(!content.isEmpty())
        {
            // For ordinary sections, where the block is neither special nor delayLoad, the page
            // gets a placeholder and the real body is stored under "content_" plus the id to be
            // fetched later. Sections passed with delayLoad true have their given content written
            // inline, and the loader starts when their "content_" id is requested.
            if (delayLoad || !special) {
                buf.append(" delayLoad");
            }
        }
        buf.append("\"");
        buf.append(" id=\"" + ExpandableHtmlBuilder.titleOverrides.get(title) +"\">");
        // an empty Black Box Warnings section is titled "No Black Box Warnings"
        appendExpandHeader(buf, (title.equals("Black Box Warnings") && content.isEmpty())? "No "+title : title,  null, content.isEmpty());
        if (!content.isEmpty()) {
            buf.append("<div class=\"content\"  id=\"content_"
                    + ExpandableHtmlBuilder.titleOverrides.get(title) + "\">");
            buf.append("<div class=\"detail\">");
            if (!special && !delayLoad) {
                buf.append("Loading please wait...");
                storeContent(title, content);

            } else {
                appendSectionContent(title, content, buf);
            }
            buf.append("</div>");
            buf.append("</div>");
        }
        buf.append("</div>");
        // The Drug Interactions block goes right after a section chosen by drug type: Adverse
        // Reactions for "R", Contraindications/Cautions for "O", Cautions for "A". Its id
        // "interaction" makes its content id "content_interaction", which getHeaderHtml and
        // getFooterHtml turn into a loader start. Its own title matches none of these cases, so it
        // is added once per matching section.
        if ((drug.getDrugType().equals("R") && title.equals("Adverse Reactions")) 
            || (drug.getDrugType().equals("O") && title.equals("Contraindications/Cautions"))
            || (drug.getDrugType().equals("A") && title.equals("Cautions")))
        {
            appendExpando(buf, "Drug Interactions", new TextContent("Please wait..."), true);
        }
    }

    public String loadInteractions(String target) {
        // Stores the target for the first flush, starts the load on a new thread and returns a
        // placeholder at once; results reach the page later through monographHandler.
        this.target = target;
        new Thread(new InteractionLoader(this)).start();
        return "<b>Loading please wait...</b>";
    }

    @Override
    public void renderFooter(StringBuilder s) 
    {
        // Type "A" drugs get no pill section. With no pill ids the section is empty, so it is
        // rendered collapsed as "empty" and no loader is ever started for it.
        if(!drug.getDrugType().equals("A")) 
        {
            boolean delayLoad = false;
            TextContent pillImages;
            if(pillIds.size() > 0) 
            {
                delayLoad = true;
                pillImages = new TextContent("Please wait...");
            } 
            else 
            {
                pillImages = new TextContent("");
            }
            appendExpando(s, "Pill Pictures",  pillImages, delayLoad);
        }
        super.renderFooter(s);
    }

    public String loadPills(String target) {
        new Thread(new PillLoader(target)).start();
        return "Please wait...";
    }

    public String resolveImageUrl(String url, boolean enabled, boolean large) {
    	
        String fileName = url.replaceAll("/", "");
        fileName = fileName.replaceAll(":", "");
        String photoFolderString = Epoc.getInstance().getStorageHandler().getStoragePath()+".images";
        String fullPath = photoFolderString + "/" + fileName;
        File directory = new File(photoFolderString);
        File file = new File(directory, fileName);
        EpocLogger.verbose(this, "File for url "+url+" already exists? "+file.exists());
        if(file.exists()) 
        {
           return fullPath;
        } 
        if(enabled) 
        {
           return url;
        } 
        return "images/signal.png";
    }

    public ArrayList<String> getPillIds() {
        return pillIds;
    }

    @Override
    public void appendSection(StringBuilder s, MonographSection sec) 
    {
        appendExpando(s, sec.key, sec.content, false);
    }

    protected void parsePillIds(JSONArray json) 
    {
        for (int i = 0; i < json.length(); i++) 
        {
            try 
            {
                // Stops at the first entry that can't be read as a string, keeping the ids read
                // before it.
                pillIds.add(json.getString(i));
            } 
            catch (JSONException e) 
            {
                EpocLogger.error("Parsing pillids", "ERR", e);
                return;
            }
        }
    }

    @Override
    public void onItemSelected(InteractionCategory category) 
    {
        // A new category closes the previous one's subsection and section divs and sends the
        // batch. The first batch also closes DDI_Contents_DIV, adds the wait message and replaces
        // target; later batches are appended into DDI_Contents_DIV. Each call then opens an
        // expando whose content and expando divs are closed at the end, leaving the subsection and
        // section open for the next call or for onInteractionsDone.
        int curCategory = category.getCategoryId();
        EpocLogger.debug("curCategory: "+curCategory+", prevCat: "+prevCategory);
        if(prevCategory != curCategory) 
        {
            //close prior category
            if(prevCategory != -1) {
                ddiContent.append("</div>");
                ddiContent.append("</div>");
                if(ddiOpen) 
                {
                    monographHandler.queueAppend("DDI_Contents_DIV", ddiContent.toString());
                } 
                else 
                {
                    ddiOpen = true;
                    ddiContent.append("</div>");
                    ddiContent.append("<div id=\"DDI_WaitMsg_DIV\"><b>Loading please wait...</b></div>");
                    monographHandler.queueReplace(target, ddiContent.toString());
                }
                ddiContent = new StringBuilder();
            }
            ddiContent.append("<div class=\"interactionListSection\">");
            ddiContent.append("<div class=\"subsection\">");
            ddiContent.append("<div class=\"expando\">");
            StringBuilder header = new StringBuilder();
            header.append("<h3 ");
            //warns (red text) for category 1
            if(curCategory == 1) {
                header.append("class=\"warn\"");
            }
            header.append(">").append(category.getCategoryName())
            .append("</h3><br>");
            // The header reads the category name, then this drug's name followed by "+" and the
            // category summary.
            appendSubExpandHeader(ddiContent, header.toString()+"<i>" +this.getName()+ " + </i>"+category.getSummary(), null, false, true);
            prevCategory = curCategory;
        } 
        else 
        {
            ddiContent.append("<div class=\"expando\">");
            appendSubExpandHeader(ddiContent, "<i>" +this.getName()+ " + </i>"+category.getSummary(), null, false, true);
        }
        ddiContent.append("<div class=\"content\">");
        // The item title is written as a heading only when the interaction category changes from
        // the previous item, so items need to arrive grouped by category to avoid repeated
        // headings.
        int curInteractionCategory = -1;
        //iterate interactions, starting a new heading whenever the interaction category changes
        for (InteractionDetail curItem : category.getItems()) 
        {
            int interactionCategory = curItem.getInteractionCategory();
            if(interactionCategory != curInteractionCategory) 
            {
                ddiContent.append("<div class=\"category\"><b>"+curItem.getTitle()+"</b></div>");
                curInteractionCategory = interactionCategory;
            }
            ddiContent.append("<div class=\"detail\">");
            ddiContent.append("<div class=\"ingredient\">"+curItem.getIngredientName()+" + ");
            ddiContent.append(curItem.getDrugType());
            ddiContent.append("</div>");
            String curCatDescription = curItem.getHtmlContent();
            // Bolds the description up to and including its first colon. A description without a
            // colon is written as it is.
            int startDash = curCatDescription.indexOf(":");
            if (startDash != -1) 
            {
                ddiContent.append("<b>"); 
                ddiContent.append(curCatDescription.substring(0, startDash + 1));
                ddiContent.append("</b>");
                ddiContent.append(curCatDescription.substring(startDash + 1));
            }
            else
            {
                ddiContent.append(curCatDescription);
            }
            ddiContent.append("</div>");//detail
        }//End Interaction detail loop
        ddiContent.append("</div>");//content
        ddiContent.append("</div>");//interactionCategory
    }//end On Item Selected

    @Override
    public void onItemChanged(InteractionDetail detail) 
    {
        // Same batching as onItemSelected, but grouped by each detail's interaction category and
        // with one expando per detail. The 2013 layout leaves the drug name out of the header and
        // adds an ingredient line, while the older layout puts this drug's name before the drug
        // type.
        int curCategory = detail.getInteractionCategory();
        if(prevCategory != curCategory) 
        {
            //close prior category
            if(prevCategory != -1) 
            {
                ddiContent.append("</div></div>");
                if(ddiOpen) 
                {
                    monographHandler.queueAppend("DDI_Contents_DIV", ddiContent.toString());
                } 
                else 
                {
                    ddiOpen = true;
                    ddiContent.append("</div>");
                    ddiContent.append("<div id=\"DDI_WaitMsg_DIV\"><b>Loading please wait...</b></div>");
                    monographHandler.queueReplace(target, ddiContent.toString());
                }
                ddiContent = new StringBuilder();
            }
            ddiContent.append("<div class=\"interactionSection\">");
            ddiContent.append("<div class=\"subsection\">");
            ddiContent.append("<div class=\"expando\">");
            StringBuilder header = new StringBuilder();
            header.append("<h3 ");
            //warns (red text) for category 1
            if(curCategory == 1) {
                header.append("class=\"warn\"");
            }
            header.append(">");
            header.append(detail.getTitle());
            header.append("</h3><br>");
            if(getDatabaseVersion() == DatabaseVersion.kRXDatabase2013DDIVersion)
            {
                appendSubExpandHeader(ddiContent, header.toString()+detail.getDrugType(), null, false, false);
            }
            else 
            {
                appendSubExpandHeader(ddiContent, header.toString()+"<i>" +this.getName()+ " + </i>"+detail.getDrugType(), null, false, true);
            }
            prevCategory = curCategory;
        } 
        else 
        {
            ddiContent.append("<div class=\"expando\">");
            if(getDatabaseVersion() == DatabaseVersion.kRXDatabase2013DDIVersion)
            {
                appendSubExpandHeader(ddiContent, detail.getDrugType(), null, false, false);
            }
            else 
            {
                appendSubExpandHeader(ddiContent, "<i>" +this.getName()+ " + </i>"+detail.getDrugType(), null, false, true);
            }
        }
        ddiContent.append("<div class=\"content\"><div class=\"detail\">");
        if(getDatabaseVersion() == DatabaseVersion.kRXDatabase2013DDIVersion)
        {
            ddiContent.append("<div class=\"ingredient\">"+detail.getIngredientName()+" + ");
            ddiContent.append(detail.getDrugType());
            ddiContent.append("</div><br>");
        }
        String curCatDescription = detail.getHtmlContent();
        int startDash = curCatDescription.indexOf(":");
        if (startDash != -1) 
        {
            ddiContent.append("<b>"); ddiContent.append(curCatDescription.substring(0, startDash + 1));
            ddiContent.append("</b>");
            ddiContent.append(curCatDescription.substring(startDash + 1));
        }
        else
        {
            ddiContent.append(curCatDescription);
        }
        // Details that involve other drugs list them under the drug type as bold text.
        if (detail.hasOtherDrugs()) 
        {
            ddiContent.append("<br><br>");
            ddiContent.append("<b>");
            ddiContent.append(detail.getDrugType());
            ddiContent.append("</b><br>");
            ddiContent.append(detail.getDrugs().toString());
        }
        // Closes this detail's detail, content and expando divs; the category's subsection and
        // section stay open.
        ddiContent.append("</div></div></div>");
    }

    @Override
    public void release() {
        EpocLogger.verbose("RxMonograph '"+drug.getName()+"' contentLoaded() on: "+ DateFormatUtils.formatCurrentTime(null));
    }

    @Override
    public String getHeaderHtml(String target) {
        // The interaction and pill ids start their loaders and return a placeholder. Any other id
        // returns its stored HTML once and then drops it, so a second request for the same id gets
        // "".
        if(target.equals("content_interaction")) {
           return loadInteractions(target);
        }
        if(target.equals("content_pill")) {
            return loadPills(target);
         }
        String result = contents.get(target);
        result = (result == null) ? "" : result;
        contents.remove(target);
        return result;
    }

    @Override
    public String getFooterHtml(String s) {
        // Same as getHeaderHtml, except that stored HTML is kept, so repeated requests return the
        // same content.
        if(s.equals("content_interaction")) {
           return loadInteractions(s);
        }
        if(s.equals("content_pill")) {
            return loadPills(s);
         }
        String result = contents.get(s);
        return result == null ? "" : result;        
    }

    @Override
    public String getLinkTarget(String key) 
    {
        // Pill thumbnail links are answered here with the pill's detail HTML; any other key is
        // left to the parent class.
        if(key.startsWith(pillLinkPrefix)) 
        {
            String id = key.substring(pillLinkPrefix.length());
            return buildPillDetail(id);    
        }
        return super.getLinkTarget(key);
    }

    @Override
    public boolean supportsInteractions() {
        return true;
    }

    @Override
    public boolean isCollapsible() {
        return true;
    }

    /**
     * Builds the pill list off the calling thread, sends a growing "Loading" text after each pill
     * as progress, and then replaces it with the finished list.
     */
    private class PillLoader implements Runnable {
        String target;
        PillLoader(String target) {
            this.target = target;

        }
        @Override
        public void run()
        {
            DatabaseManager dbMgr = Epoc.getInstance().getDatabaseManager();
            StringBuffer script = new StringBuffer();
            StringBuffer cur = new StringBuffer("Loading");
            // Image ids are "ImageItemName" followed by a counter that starts from 0 on each run,
            // so ids are unique within one list.
            version = 0;
            if(pillIds.size() > 0)
            {
                // When online, each thumbnail is first shown as the placeholder and its real URL
                // is saved, so that a single script call can swap all images in once the list is
                // shown.
                enabled = Epoc.getInstance().getNetworkService().isOnline();
                if(enabled) 
                {
                    images = new ArrayList<ImageEntry>();
                }
                script.append(" <div class=\"detail\">");
                script.append(" <ul class=\"pillidlist\">");
                for (int i = 0; i < pillIds.size(); i++)
                {
                    // A dot is added on every fifth pill, counting from the first; the text is
                    // reset when it reaches 10 characters. Example: dots at pills 0, 5 and 10 give
                    // "Loading...", which resets to "Loading" at pill 11.
                    if (cur.length() >= 10) {
                        cur = new StringBuffer("Loading");
                    }
                    String id = pillIds.get(i);
                    List<PillPropertiesRecord> pills = dbMgr.getPillProperties(" pill_id = " + DatabaseUtils.sqlEscapeString(id));
                    // Ids without a pill record add no list item but still count toward the
                    // progress dots.
                    if(pills.size() > 0) {
                        PillPropertiesRecord pill = pills.get(0);
                        String url = resolveImageUrl(pill.getThumbFileName(), enabled, false);
                        String imageName = ("ImageItemName" + version);
                        version++;
                        if(enabled) {
                            images.add(new ImageEntry(imageName, url));
                            url = "images/signal.png";
                        }
                        //Use the drugs for the pill property to get the name and parent name for the pill
                        DrugRecord drugRecord = pill.getDrug();
                        if(drugRecord == null) {
                            drugRecord = drug;
                        }

                        script.append("<li index=\""+i+"\" name=\""+id+"\" >");
                        script.append("<a href=\""+pillLinkPrefix+pill.getPillId()+"\">");
                        script.append("<img width=\"89\" height=\"67\" src=\"");
                        script.append(url);
                        script.append("\" id=\""+imageName+"\"></a>");
                        script.append("<p><b>"+drugRecord.getName()+"</b>");
                        script.append("<p><span><b>");
                        if(drugRecord.getParentDrug() != null) {
                            script.append(drugRecord.getParentDrug().getName());
                        }
                        script.append("</b></span></p>");
                        script.append("<p><span>");
                        script.append(pill.getFormulation());
                        script.append("</span></p>");
                        script.append("</li>");
                    }
                    if(i % 5 == 0) {
                        cur.append(".");
                    }
                    monographHandler.queueReplace(target, cur.toString());
                }
                script.append("</ul>");
                script.append("</div>");
            }
            // With no pill ids, the script is empty, so the section content is replaced with an
            // empty string.
            monographHandler.queueReplace(target, "Loading...");
            monographHandler.queueReplace(target, script.toString());
            if(images != null) {
                StringBuilder imageScript = new StringBuilder();
                int count = images.size();
                // The call passes the image ids, then their URLs in the same order, then the count
                // and 100.
                String prefix = "javascript:EPOC.WebView.updateImages([";
                imageScript.append(prefix);
                for(int i = 0; i < count; i++) {
                    if(i > 0) {
                        imageScript.append(",");
                    }
                    imageScript.append("\""+images.get(i).imageId+"\"");
                }
                imageScript.append("], [");
                for(int i = 0; i < count; i++) {
                    if(i > 0) {
                        imageScript.append(",");
                    }
                    imageScript.append("\""+images.get(i).imageSrc+"\"");
                }
                imageScript.append("], "+count+", 100);");
                Message msg = monographHandler.obtainMessage(
                        MonographWebHandler.HandlerMessageType.CALL_SCRIPT.getId(),
                        imageScript.toString());
                monographHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Runs an interaction load for the given monograph, which is handed to the database calls as
     * the receiver of results.
     */
    private class InteractionLoader implements Runnable {
        RxMonograph monograph = null;
        InteractionLoader(RxMonograph content) {
            monograph = content;
        }
        @Override
        public void run() 
        {
        	loaded = false;
        	// Each load starts a fresh buffer, with no category open and nothing flushed yet. The
        	// callbacks and finish build on it.
        	ddiContent = new StringBuilder();
        	prevCategory = -1;
        	ddiOpen = false;
            
            // The 2013 layout adds an overview block first, filled from the database for this
            // drug, before the interaction list.
            if(RxMonograph.getDatabaseVersion() == DatabaseVersion.kRXDatabase2013DDIVersion)
            {
                ddiContent.append("<div class=\"interactionOverviewSection\"> <div class=\"expando\" id=\"interaction_overview\"> <div class=\"subexpheader\"> <table> <tr> <td class=\"subexptitle\"> <div><a><b>Overview<b></a></div> </td> <td class=\"subexpicon\"/> <div></div> </td> </tr> </table> </div>");
                ddiContent.append(Epoc.getInstance().getDatabaseManager().consumeDrugOverview(Integer.parseInt(monographId), monograph));
            
                ddiContent.append("</div></div>");
            }

            // Opens DDI_Contents_DIV and leaves it open; the first batch sent by onItemSelected,
            // onItemChanged or onInteractionsDone closes it, and later batches are appended into
            // it by id.
            ddiContent.append("<div class=\"content\" id=\"DDI_Contents_DIV\">");
            Epoc.getInstance().getDatabaseManager().consumeDrugInteractions(Integer.parseInt(monographId), monograph);
        }
    }
}
