/*
 * Static helpers build the tab titles for a monograph screen, load monographs through the app's
 * PageLoader by epoc URL, label a dx monograph's type from its stored JSON, and build view URLs
 * from title overrides. The instance method getSectionName turns a section code into a display
 * name using one of three code tables.
 */
package com.melsanex.monograph2;

import com.melsanex.Epoc;
import com.melsanex.callback2.LoadListener;
import com.melsanex.core.PageLoader;
import com.melsanex.dosing.DosingType;
import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.ExpandableHtmlBuilder;
import com.melsanex.monograph3.MonographContent;
import com.melsanex.monograph3.MonographSection;
import com.melsanex.monograph3.RxMonograph;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonographHelper {

	/**
	 * A blank leading tab is added when a dosing filter is set and upclinical is false. idx counts
	 * the tabs added after it and places fixed tabs by position. Example (not upclinical) with
	 * sections A–E: A, B, "Formulary", C, D, "Drug Interactions", E. With upclinical, "Drug
	 * Interactions" goes before the fourth kept section. Either insertion happens only when
	 * another section follows.
	 */
	public static String[] buildTabs( MonographContent monograph, ArrayList<MonographSection> sections, boolean more,
									boolean upclinical, DosingType dosingTypeFilter ) {
		ArrayList<String> tabList = new ArrayList<String>();
		if( (dosingTypeFilter == DosingType.IS_ADULT_DOSING ||
				dosingTypeFilter == DosingType.IS_PEDS_DOSING) &&
				!upclinical)
			tabList.add("");

		int idx = 0;

		for( MonographSection section : sections ) {
			String tab = section.getTitle();
			// The rename happens before the filter checks below, so a "Peds Dosing" section is
			// dropped by the pediatric filter.
			if( tab.equalsIgnoreCase("Peds Dosing"))
				tab = "Pediatric Dosing";
			if( upclinical ) {
				if( idx == 3 ) {
					tabList.add("Drug Interactions");
					idx++;
				}
			} else {
				// When the third section is itself "Formulary", it is added as a normal section
				// and no extra tab is inserted.
				if( idx == 2 && !tab.equals("Formulary")) {
					tabList.add("Formulary");
					idx++;
				}
				if( idx == 5 ) {
					tabList.add("Drug Interactions");
					idx++;
				}
			}
			// Skipped sections do not advance idx, so the inserted tabs keep their positions among
			// the visible tabs.
			if( tab.equalsIgnoreCase("Black Box Warnings") ||
				(dosingTypeFilter == DosingType.IS_ADULT_DOSING && tab.equals("Adult Dosing")) ||
				(dosingTypeFilter == DosingType.IS_PEDS_DOSING && tab.equals("Pediatric Dosing"))) {
				continue;
			}
			tabList.add( tab );
			idx++;
		}

		if( monograph != null && monograph instanceof RxMonograph){
			// Any exception while reading the pill ids is logged, and the "Pill Pictures" tab is
			// left out.
			try{
			if( ((RxMonograph)monograph).getPillIds().size()>0 )
				tabList.add("Pill Pictures");
			}
			catch(Exception e){
				EpocLogger.error(e);
			}
		}

		return tabList.toArray(new String[tabList.size()]);
	}

	/**
	 * Same as loadMonograph with no listener.
	 */
	public static MonographContent getMonograph(String env, int monoId) {
		return loadMonograph(env, monoId, null);
	}

	public static MonographContent loadMonograph(String env, int monoId, LoadListener listener) {
		String urlBase = null;
		if (env.equals("rx")) {
			urlBase = "epoc://rx/monograph";
		} else if (env.equals("dx")) {
			urlBase = "epoc://dx/monograph";
		} else if (env.equals("lab")) {
			urlBase = "epoc://lab/monograph";
		} else {
			EpocLogger.error("MonographHelper", "getMongograph() - Unknow env type \"" + env + "\"");
			return null;
		}
		
		PageLoader loader = Epoc.getInstance().getPageLoader();
		return loader.fetchMonograph( Integer.toString(monoId-1), env, urlBase + 
				"/" + (monoId-1), listener); 
	}
	
	/**
	 * Labels a dx monograph by the id of its first view. An unknown id leaves "", and any
	 * exception, including missing content, is logged and also returns "".
	 */
	public static String getMonographTypeLabel(int monoId){
		String monographTypeStr = "";
		JSONObject content = Epoc.getInstance().getDAO().getMonographJSONObject(Integer.toString(monoId), "dx");
		try{
			JSONArray views = content.getJSONArray("views");
			 String viewId = views.getJSONObject(0).getString("id");
	          
	            int val;
	            switch(viewId) {
	              
	                case "generic": val = 0; break;
	                case "summary": val = 1; break;
	                case "eval-overview": val = 2; break;
	                case "highlights": val = 3; break;
	                default: val = -1;
	            }
	            switch (val) {
	                case 0: monographTypeStr = "Generic"; break;
	                case 1: monographTypeStr = "Overview"; break;
	                case 2: monographTypeStr = "Evaluation"; break;
	                case 3: monographTypeStr = "Full Monograph"; break;
	            }
		}
			catch(Exception e){
				EpocLogger.error(e);
			}
		return monographTypeStr;
	}
	/**
	 * Codes "1" to "8" map to reported-use sections; any other code returns null.
	 */
	private String reportedSectionName(String num) {

		String name = null;
		if( num.equals("1")) {
			name = "Reported Uses";
		} else if( num.equals("2")) {
			name = "Cautions";
		} else if( num.equals("3")) {
			name = "Adverse Reactions";
		} else if( num.equals("4")) {
			name = "Other Info";
		} else if( num.equals("5")) {
			name = "Reported Doses";
		} else if( num.equals("6")) {
			name = "Drug Interactions";
		} else if( num.equals("7")) {
			name = "Synonyms";
		} else if( num.equals("8")) {
			name = "Entire Monograph";
		}

		return name;
	}

	/**
	 * Uses codes "1"–"7" and "a"–"d"; any other code returns null.
	 */
	private String classSectionName( String num ) {
		String name = null;
		if( num.equals("1")) {
			name = "Dosing";
		} else if( num.equals("2")) {
			name = "Uses";
		} else if( num.equals("3")) {
			name = "Contraindications/Cautions";
		} else if( num.equals("4")) {
			name = "Drug Interactions";
		} else if( num.equals("5")) {
			name = "Adverse Reactions";
		} else if( num.equals("6")) {
			name = "Manufacturer/Pricing";
		} else if( num.equals("7")) {
			name = "Pharmacology";
		} else if( num.equals("b")) {
			name = "Formulations";
		} else if( num.equals("c")) {
			name = "Alternatives";
		} else if( num.equals("d")) {
			name = "Pregnancy/Lactation";
		} else if( num.equals("a")) {
			name = "Entire Monograph";
		}
		return name;
	}

	/**
	 * Like the class table, but "b" is Black Box Warnings, "c" Safety/Monitoring and "9" Pill
	 * Pictures; "8" and unknown codes return null.
	 */
	private String doseSectionName( String num ) {
		String name = null;
		if( num.equals("1")) {
			name = "Adult Dosing";
		} else if( num.equals("2")) {
			name = "Pediatric Dosing";
		} else if( num.equals("3")) {
			name = "Contraindications/Cautions";
		} else if( num.equals("4")) {
			name = "Drug Interactions";
		} else if( num.equals("5")) {
			name = "Adverse Reactions";
		} else if( num.equals("6")) {
			name = "Manufacturer/Pricing";
		} else if( num.equals("7")) {
			name = "Pharmacology";
		} else if( num.equals("b")) {
			name = "Black Box Warnings";
		} else if( num.equals("c")) {
			name = "Safety/Monitoring";
		} else if( num.equals("9")) {
			name = "Pill Pictures";
		} else if( num.equals("d")) {
			name = "Pregnancy/Lactation";
		} else if( num.equals("a")) {
			name = "Entire Monograph";
		}
		return name;
	}

	public static String getCurrentViewUrl(MonographContent monograph, String monographId) {
        // The monographId is looked up in the shared title overrides.
        return buildViewUrl(ExpandableHtmlBuilder.getTitleOverrides(), monographId);
	}

	public static String buildViewUrl(Map<String, String> titleOverrides, String viewId) {
		// A missing key puts the text "null" after view=.
		return "epoc://current?view=" + titleOverrides.get(viewId);
	}
	
	/**
	 * The class table takes precedence over the reported table; the dose table is used when both
	 * flags are false.
	 */
	public String getSectionName( String sectonNum, boolean classMonograph, boolean reported ) {
		return classMonograph ? classSectionName( sectonNum) : reported ?
				reportedSectionName( sectonNum) : doseSectionName( sectonNum);
	}
	
	
}
