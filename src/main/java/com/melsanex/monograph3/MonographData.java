/*
 * Turns one drug monograph, held as JSON, into display sections keyed by section name. The
 * constructor picks one of three embedded JSON texts by monograph id, parses it and reads its
 * "uri". The is…Monograph checks test that uri for a type name, and that type chooses one of three
 * flag maps and name arrays. loadSections first runs the matching collect… method, which sets a
 * section's flag to true when the JSON has one of that section's top-level keys. It then runs the
 * extract… methods, which copy those keys into a per-section JSONObject in sectionData. Callers
 * read getSectionNames for order, getSectionFlags for presence and getSectionData for content.
 */
package com.melsanex.monograph3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import com.melsanex.logging.EpocLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance wraps one parsed monograph. Its flag maps and sectionData are filled in the
 * constructor and are handed out as live maps, so callers share the same state.
 */
public class MonographData {

	/**
	 * Read only in the constructor, where it picks which embedded JSON text is parsed. Any id
	 * other than the two matched there gets the naproxen JSON.
	 */
	private String monographId = "";
	
	/**
	 * Stays null if parsing in the constructor throws. Nearly every method dereferences it without
	 * a null check.
	 */
	private JSONObject monographJson = null;
    /**
     * Keyed by the same display names as rxSectionNames. Every key that an extract method reads
     * must be present, because get returns null for a missing key and unboxing that null in an if
     * throws NullPointerException.
     */
    Map<String, Boolean> rxSectionFlags = new HashMap<String, Boolean>();
    /**
     * Same contract as rxSectionFlags, but for the OTC display names. It is consulted even for Rx
     * data by the shared extract methods, so it must be fully populated regardless of monograph
     * type.
     */
    Map<String, Boolean> otcSectionFlags = new HashMap<String, Boolean>();
    /**
     * Same contract for the alt-med display names. The shared extract methods read it last in
     * their || chains, so it must hold its keys even when the monograph is Rx or OTC.
     */
    Map<String, Boolean> altMedSectionFlags = new HashMap<String, Boolean>();
    /**
     * Maps a display name to the JSONObject built for it. A value may be null when building it
     * threw, and a section whose flag is false gets no entry at all.
     */
    Map<String, JSONObject> sectionData = new HashMap<String, JSONObject>();
    /**
     * Left as "" when "uri" cannot be read. In that case no is…Monograph check matches,
     * loadSections does nothing and getSectionFlags returns an empty map.
     */
    String monographUri = "";
    
    /**
     * Display order of Rx sections. The flag and data maps are HashMaps with no order, so callers
     * rely on this array for ordering. Each of its 12 names is also a key put into rxSectionFlags
     * by the constructor.
     */
    private String[] rxSectionNames = {
    		"Adult Dosing",
    		"Peds Dosing",	    		
    		"Black Box Warnings", 
    		"Contraindications/Cautions", 
    		"Adverse Reactions", 
    		"Drug Interactions", 
    		"Safety/Monitoring", 
    		"Pregnancy/Lactation", 
    		"Pharmacology", 
    		"Manufacturer/Pricing",
    		"Pill Pictures", 
    		"Notes"
    };
    
    /**
     * Display order of OTC sections. The constructor puts each of these 12 names into
     * otcSectionFlags, though in a different order, which does not matter for a HashMap.
     */
    private String[] otcSectionNames = {
    		"Uses", 
    		"Dosing", 
    		"Formulations", 
    		"Contraindications/Cautions", 
    		"Drug Interactions", 
    		"Adverse Reactions", 
    		"Pregnancy/Lactation", 
    		"Pharmacology", 
    		"Manufacturer/Pricing",
    		"Alternatives",
    		"Pill Pictures", 
    		"Notes"
    };
    
    /**
     * Display order of the 8 alt-med sections. Each name matches a key the constructor puts into
     * altMedSectionFlags.
     */
    private String[] altMedSectionNames = {
    		"Reported Uses", 
    		"Reported Doses", 
    		"Cautions", 
    		"Drug Interactions", 
    		"Adverse Reactions", 
    		"Synonyms", 
    		"Other Info", 
    		"Notes"
    };

	/**
	 * The constant names, via toString, are the substrings the is…Monograph methods look for in
	 * the uri. Renaming a constant changes what type a uri is recognised as.
	 */
	public static enum MonographType {
	    RxDrugMonograph, OtcDrugMonograph, AltMedMonograph
	}

	/**
	 * Order matters here: the JSON must be parsed and the uri read before loadSections runs, since
	 * the type checks read monographUri. All three flag maps must also be filled with false first,
	 * since the extract methods unbox entries from every map.
	 */
	public MonographData(String siteSpecificPath, String monographId, String drugId) {
		this.monographId = monographId;
		// Default text for every id other than the two handled below. It carries an Rx uri, so
		// such ids are treated as Rx monographs.
		String jsonSample = getNaproxenSampleJson();
		
		// for otc
		if(this.monographId.equalsIgnoreCase("1458")) {
			// An id of "1458" selects the cetirizine JSON. Its uri contains "OtcDrugMonograph", so
			// this instance takes the OTC path.
			jsonSample = getCetirizineSampleJson();
		}
		
		// for altmed
		if(this.monographId.equalsIgnoreCase("2767")) {
			// An id of "2767" selects the aloe JSON. Its uri contains "AltMedMonograph", so the
			// alt-med path is taken.
			jsonSample = getAloeSampleJson();
		}
		
		// On a JSONException only a log line is written, and monographJson keeps its initial null.
		try {
			monographJson = new JSONObject(jsonSample);
		} catch (JSONException e) {
			EpocLogger.info("invalid JSON provided");
		}
		
		try {
			// Only JSONException is caught here. If parsing above failed, monographJson is null
			// and this call throws NullPointerException out of the constructor. If "uri" is
			// absent, monographUri stays "" and no type is recognised.
			monographUri = monographJson.get("uri").toString();
		} catch (JSONException e) {
			EpocLogger.info("Cannot determine what type of drug monogrpah");
		}
		
		// Every flag starts false, and the collect… methods later only ever switch flags to true.
		// These puts must precede loadSections, or the Boolean unboxing in the extract methods
		// would hit null for a missing key.
		rxSectionFlags.put("Adult Dosing", false);
		rxSectionFlags.put("Peds Dosing", false);
		rxSectionFlags.put("Black Box Warnings", false);
		rxSectionFlags.put("Contraindications/Cautions", false);
		rxSectionFlags.put("Adverse Reactions", false);
		rxSectionFlags.put("Drug Interactions", false);
		rxSectionFlags.put("Safety/Monitoring", false);
		rxSectionFlags.put("Pharmacology", false);
		rxSectionFlags.put("Manufacturer/Pricing", false);
		rxSectionFlags.put("Pill Pictures", false);
		rxSectionFlags.put("Notes", false);
		rxSectionFlags.put("Pregnancy/Lactation", false);

		// All 12 OTC keys are needed even when the monograph is Rx or alt-med. Shared extract
		// methods such as extractContraindications read this map whenever the Rx flag is false.
		otcSectionFlags.put("Uses", false);
		otcSectionFlags.put("Dosing", false);
		otcSectionFlags.put("Formulations", false);
		otcSectionFlags.put("Contraindications/Cautions", false);
		otcSectionFlags.put("Drug Interactions", false);
		otcSectionFlags.put("Adverse Reactions", false);
		otcSectionFlags.put("Pharmacology", false);
		otcSectionFlags.put("Manufacturer/Pricing", false);
		otcSectionFlags.put("Alternatives", false);
		otcSectionFlags.put("Notes", false);
		otcSectionFlags.put("Pill Pictures", false);
		otcSectionFlags.put("Pregnancy/Lactation", false);
		
		// These 8 keys back the third operand of the || checks in extractAdverseReactions,
		// extractDrugInteractions and extractNotes. Those operands are evaluated for any monograph
		// whose earlier flags are false.
		altMedSectionFlags.put("Reported Uses", false);
		altMedSectionFlags.put("Reported Doses", false);
		altMedSectionFlags.put("Cautions", false);
		altMedSectionFlags.put("Drug Interactions", false);
		altMedSectionFlags.put("Adverse Reactions", false);
		altMedSectionFlags.put("Synonyms", false);
		altMedSectionFlags.put("Other Info", false);
		altMedSectionFlags.put("Notes", false);

		// loadSections fills and returns the sectionData field itself, so this assignment stores
		// the same map back into the field.
		sectionData = loadSections();
	}
	
	/**
	 * Returns the live map, not a copy, so changes made by a caller are seen by this instance.
	 */
	public Map<String, JSONObject> getSectionData() {
		return sectionData;
	}

	/**
	 * Takes the fifth "/"-separated token of the uri and subtracts one. Only JSONException is
	 * caught, and it yields 0. A uri with fewer than five tokens throws NoSuchElementException,
	 * and a non-numeric fifth token throws NumberFormatException.
	 */
	public int getMonographIndex() {
		int monographIndex = 0;
		String monographUri;
		try {
			// This local shadows the field of the same name and is re-read from the JSON rather
			// than taken from the field.
			monographUri = monographJson.getString("uri");
			Scanner scanner = new Scanner(monographUri);
		    // The leading "/" is skipped as a delimiter. For
		    // "/epoc/clinical/rx/RxDrugMonograph/1009" the tokens are therefore epoc, clinical,
		    // rx, RxDrugMonograph and 1009.
		    scanner.useDelimiter("/");
		    scanner.next();
		    scanner.next();
		    scanner.next();
		    scanner.next();
		    // Worked values: the naproxen uri ends in 1009 and gives 1008, the cetirizine uri ends
		    // in 1459 and gives 1458, and the aloe uri ends in 2768 and gives 2767.
		    monographIndex = Integer.parseInt(scanner.next()) - 1;
		} catch (JSONException e) {
			EpocLogger.info("Cannot get monograph uri");
		}
		return monographIndex;
	}

	/**
	 * Re-runs the matching collect… method before returning. Because collection only sets flags to
	 * true, repeated calls give the same result. The returned map is the instance's own field.
	 */
	public Map<String, Boolean> getSectionFlags () {
		// Returned only when the uri names none of the three types, so in that case the caller
		// gets an empty map.
		Map<String, Boolean> flags = new HashMap<String, Boolean>();
		if(isRxMonograph()) {
			// Rx is tested first, then OTC, then alt-med. A uri containing more than one type name
			// would be treated as the first one that matches.
			collectRxSections();
			return rxSectionFlags;
		} else if(isOtcMonograph()) {
			collectOtcSections();
			return otcSectionFlags; 
		} else if(isAltMedMonograph()) {
			collectAltMedSections();
			return altMedSectionFlags;
		}
		return flags;
	}

	/**
	 * Picks the ordered name array for the detected type. The array itself is returned, so writes
	 * by a caller would change the display order for later calls.
	 */
	public String[] getSectionNames() {
		if(isRxMonograph()) {
			return rxSectionNames; 
		} else if(isOtcMonograph()) {
			return otcSectionNames;
		} else if(isAltMedMonograph()) {
			return altMedSectionNames;
		}
		// Unlike getSectionFlags, an unrecognised type falls back to the Rx names rather than to
		// an empty result. Looking up those names in the empty flag map then gives null.
		return rxSectionNames;
	}

	/**
	 * For the detected type, it runs the collect… step and then that type's extract… calls. Every
	 * extract method checks a flag, so collection must come first or nothing would be extracted.
	 * With no recognised type it returns the map unchanged.
	 */
	public Map<String, JSONObject> loadSections() {
		if(isRxMonograph()) {
			// For the naproxen JSON there is no "pedsDosings", "pregnancyLactation" or
			// "ingredients" key. Peds Dosing, Pregnancy/Lactation and Drug Interactions therefore
			// stay false and get no entry in sectionData.
			collectRxSections();
			extractAdultDosing();
			extractPedsDosing();
			extractBlackBoxWarnings();
			extractContraindications();
			extractAdverseReactions();
			extractDrugInteractions();
			extractSafetyMonitoring();
			extractPharmacology();
			extractManufacturerPricing();
			extractPillPictures();
			extractPregnancyLactation();
			extractNotes();
			
		}else if(isOtcMonograph()) {
			// The OTC path shares several extract methods with Rx. Those methods test the Rx flag
			// first, and it stays false here because collectRxSections is not run, so the OTC flag
			// decides. For the cetirizine JSON, Alternatives, Drug Interactions and
			// Pregnancy/Lactation are skipped.
			collectOtcSections();
			extractOtcUses();
			extractOtcDosing();
			extractOtcFormulations();
			extractAlternatives();
			extractContraindications();
			extractDrugInteractions();
			extractAdverseReactions();
			extractPharmacology();
			extractManufacturerPricing();
			extractPregnancyLactation();
			extractPillPictures();
			extractNotes();
			

		} else if(isAltMedMonograph()){
			// Alt-med uses extractAltMedAdverseReactions, which copies "adverseReactions", instead
			// of the shared method that copies serious and common reactions. Both write the same
			// key, so calling the shared one afterwards would overwrite this entry. For the aloe
			// JSON all eight flags become true.
			collectAltMedSections();
			extractReportedUses();
			extractReportedDoses();
			extractCautions();
			extractAltMedAdverseReactions();
			extractSynonyms();
			extractOtherInfo();
			extractDrugInteractions();
			extractNotes();

		}
		
		// This is the same map object the field already holds, not a new one.
		return sectionData;
	}
	
	/**
	 * Returns "manufacturer" when it equals "generic", ignoring case. Otherwise it returns the
	 * "generic" object's "label"; for the naproxen JSON that is "naproxen sodium". Alt-med takes
	 * getName instead. A JSONException at any step returns whatever was assigned before it, starting
	 * from "".
	 */
	public String getManufacturerName() {
		String manufacturerName = "";
		try {
			if(isAltMedMonograph()) {
				return getName();
			}
			manufacturerName = monographJson.getString("manufacturer");
			if(!manufacturerName.equalsIgnoreCase("generic")) {
				// For the cetirizine JSON the manufacturer string is not "generic", so this path
				// is taken and the result is the generic label "cetirizine".
				JSONObject generic = monographJson.getJSONObject("generic");
				manufacturerName = generic.getString("label");
			}
			if(isAltMedMonograph()) {
				manufacturerName = getName();
			}
		} catch (JSONException e) {
			EpocLogger.info("Cannot get monograph name");
		}
		return manufacturerName;
	}
	
	/**
	 * Returns the top-level "name" string, or "" if it is missing. For the aloe JSON that is "aloe
	 * (Aloe vera)".
	 */
	public String getName() {
		String monographName = "";
		try {
			monographName = monographJson.getString("name");
		} catch (JSONException e) {
			EpocLogger.info("Cannot get monograph name");
		}
		return monographName;
	}

	/**
	 * This is a plain substring test on the uri and is independent of the other two checks. An
	 * empty uri matches none of them.
	 */
	public Boolean isAltMedMonograph() {
		String mType = MonographType.AltMedMonograph.toString();
		return (monographUri.contains(mType));
	}

	/**
	 * Matches when the uri contains "OtcDrugMonograph", as the cetirizine uri
	 * ".../OtcDrugMonograph/1459" does.
	 */
	public Boolean isOtcMonograph() {
		String mType = MonographType.OtcDrugMonograph.toString();
		return monographUri.contains(mType);
	}

	/**
	 * Matches when the uri contains "RxDrugMonograph", as the naproxen uri does. The first
	 * contains call has no effect on the result.
	 */
	public Boolean isRxMonograph() {
		String mType = MonographType.RxDrugMonograph.toString();
		monographUri.contains(mType);
		return monographUri.contains(mType);
	}

	/**
	 * Every extract method follows this shape: check a flag, build a new JSONObject holding only
	 * the listed top-level keys of monographJson, and store it under the display name. A false
	 * flag leaves sectionData untouched.
	 */
	public void extractAdultDosing() {
		if(rxSectionFlags.get("Adult Dosing")) {
			JSONObject adultDosingInfo = null;
			try {
				// The org.json constructor taking an object and a name array builds an object with
				// just those names. Keys absent from the source do not appear in the result.
				adultDosingInfo = new JSONObject(monographJson, new String[]{"adultDosings", "adultDosageForms"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get adult dosing info");
			} 
			// This put runs even when construction threw, in which case the section maps to null.
			// Readers of sectionData must allow null values.
			sectionData.put("Adult Dosing", adultDosingInfo);
		}
	}
	
	/**
	 * One of three flags is enough. For Rx and OTC data this copies both reaction lists. Alt-med
	 * data satisfies the third flag too, which is why loadSections never calls this method on the
	 * alt-med path.
	 */
	public void extractAdverseReactions() {
		if(rxSectionFlags.get("Adverse Reactions") || otcSectionFlags.get("Adverse Reactions") || altMedSectionFlags.get("Adverse Reactions")) {
			JSONObject adverseRxInfo = null;
			try {
				adverseRxInfo = new JSONObject(monographJson, new String[]{"seriousReactions", "commonReactions"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get adverse reactions info");
			} 
			sectionData.put("Adverse Reactions", adverseRxInfo);
		}
	}
	
	/**
	 * Used only on the alt-med path, where reactions sit in a single "adverseReactions" list. It
	 * stores the result under the same display name the shared method uses.
	 */
	public void extractAltMedAdverseReactions() {
		if(altMedSectionFlags.get("Adverse Reactions")) {
			JSONObject altMedAdverseRxInfo = null;
			try {
				altMedAdverseRxInfo = new JSONObject(monographJson, new String[]{"adverseReactions"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get Adverse Reactions info");
			} 
			sectionData.put("Adverse Reactions", altMedAdverseRxInfo);
		}
	}
	
	/**
	 * OTC only. The cetirizine JSON has no "alternatives" key, so its flag stays false and this
	 * section gets no entry.
	 */
	public void extractAlternatives() {
		if(otcSectionFlags.get("Alternatives")) {
			JSONObject alternatives = null;
			try {
				alternatives = new JSONObject(monographJson, new String[]{"alternatives"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get alternatives info");
			} 
			sectionData.put("Alternatives", alternatives);
		}
	}
	
	/**
	 * Its flag is set only when collectRxSections found the key and hasBlackBoxWarning also
	 * returned true. Otherwise the section is skipped.
	 */
	public void extractBlackBoxWarnings() {
		if(rxSectionFlags.get("Black Box Warnings")) {
			JSONObject blackBoxWarningInfo = null;
			try {
				blackBoxWarningInfo = new JSONObject(monographJson, new String[]{"blackBoxWarnings"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get black box warning info");
			} 
			sectionData.put("Black Box Warnings", blackBoxWarningInfo);
		}
	}
	
	/**
	 * Alt-med only. In the aloe JSON each caution holds a heading value such as "Avoid if" and a
	 * nested "conditions" list, both copied as one value.
	 */
	public void extractCautions() {
		if(altMedSectionFlags.get("Cautions")) {
			JSONObject cautionsInfo = null;
			try {
				cautionsInfo = new JSONObject(monographJson, new String[]{"cautions"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get cautions info");
			} 
			sectionData.put("Cautions", cautionsInfo);
		}
	}
	
	/**
	 * Rx and OTC share the key "contraindications" and the display name
	 * "Contraindications/Cautions". Alt-med has its own "Cautions" section instead.
	 */
	public void extractContraindications() {
		if(rxSectionFlags.get("Contraindications/Cautions") || otcSectionFlags.get("Contraindications/Cautions")) {
			JSONObject contraindicationInfo = null;
			try {
				contraindicationInfo = new JSONObject(monographJson, new String[]{"contraindications"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get contraindications info");
			} 
			sectionData.put("Contraindications/Cautions", contraindicationInfo);
		}
	}
	
	/**
	 * OTC dosing lives under "otcDoseHeaders". In the cetirizine JSON there are three headers, an
	 * age group, renal dosing and hepatic dosing, each with nested brackets.
	 */
	public void extractOtcDosing() {
		if(otcSectionFlags.get("Dosing")) {
			JSONObject dosingInfo = null;
			try {
				dosingInfo = new JSONObject(monographJson, new String[]{"otcDoseHeaders"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get Dosing info");
			} 
			sectionData.put("Dosing", dosingInfo);
		}
	}
	
	/**
	 * All three types read interactions from "ingredients". Of the three embedded texts, only the
	 * aloe JSON has that key, so only it gets a Drug Interactions entry.
	 */
	public void extractDrugInteractions() {
		if(rxSectionFlags.get("Drug Interactions") || otcSectionFlags.get("Drug Interactions") || altMedSectionFlags.get("Drug Interactions")) {
			JSONObject drugInteractions = null;
			try {
				drugInteractions = new JSONObject(monographJson, new String[]{"ingredients"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get drug interaction info");
			} 
			sectionData.put("Drug Interactions", drugInteractions);
		}
		
	}
	
	/**
	 * Copies the nested "otcFormulationHeaders" tree as one value. In the cetirizine JSON it holds
	 * two dosage forms.
	 */
	public void extractOtcFormulations() {
		if(otcSectionFlags.get("Formulations")) {
			JSONObject formulationsInfo = null;
			try {
				formulationsInfo = new JSONObject(monographJson, new String[]{"otcFormulationHeaders"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get Formulations info");
			} 
			sectionData.put("Formulations", formulationsInfo);
		}
	}
	
	/**
	 * The flag is set when either "manufacturer" or "pricings" exists, but the copy also takes
	 * "deaFda". A JSON holding only "deaFda" would therefore not get this section.
	 */
	public void extractManufacturerPricing() {
		if(rxSectionFlags.get("Manufacturer/Pricing") || otcSectionFlags.get("Manufacturer/Pricing")) {
			JSONObject manufacturerPricingInfo = null;
			try {
				manufacturerPricingInfo = new JSONObject(monographJson, new String[]{"manufacturer", "deaFda", "pricings"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get manufacturer & pricing info");
			} 
			sectionData.put("Manufacturer/Pricing", manufacturerPricingInfo);
		}
	}

	/**
	 * The flag is always true once a collect… method has run. Unlike the other sections, the
	 * content is not taken from monographJson: the entry is whatever this parse produces, or null
	 * if it throws.
	 */
	public void extractNotes() {
		if(rxSectionFlags.get("Notes") || otcSectionFlags.get("Notes") || altMedSectionFlags.get("Notes")) {
			JSONObject notesInfo = null;
			try {
				notesInfo = new JSONObject("");
			} catch (JSONException e) {
				EpocLogger.info("Cannot get notes data");
			} 
			sectionData.put("Notes", notesInfo);
		}
	}
	
	/**
	 * Copies "name" along with "otherInfo", so the Other Info section can show the monograph name
	 * without a separate lookup.
	 */
	public void extractOtherInfo() {
		if(altMedSectionFlags.get("Other Info")) {
			JSONObject otherInfo = null;
			try {
				otherInfo = new JSONObject(monographJson, new String[]{"otherInfo", "name"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get other info data");
			} 
			sectionData.put("Other Info", otherInfo);
		}
	}
	
	/**
	 * Rx only, and keyed on "pedsDosings". The naproxen JSON lacks it, so its flag stays false and
	 * nothing is stored.
	 */
	public void extractPedsDosing() {
		if(rxSectionFlags.get("Peds Dosing")) {
			JSONObject pedsDosingInfo = null;
			try {
				pedsDosingInfo = new JSONObject(monographJson, new String[]{"pedsDosings", "pedsDosageForms"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get peds dosing info");
			} 
			sectionData.put("Peds Dosing", pedsDosingInfo);
		}
	}
	
	/**
	 * Any one of the four keys sets the flag during collection, and all four are then copied, with
	 * the missing ones left out.
	 */
	public void extractPharmacology() {
		if(rxSectionFlags.get("Pharmacology") || otcSectionFlags.get("Pharmacology")) {
			JSONObject pharmacologyInfo = null;
			try {
				pharmacologyInfo = new JSONObject(monographJson, 
						new String[]{"metabolism", "excretion", "drugClasses", "mechanismOfAction"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get pharmacology info");
			} 
			sectionData.put("Pharmacology", pharmacologyInfo);
		}
	}
	
	/**
	 * Copies the "pills" array, which holds path strings. The aloe JSON also has an empty "pills"
	 * array, but the alt-med path never reads it.
	 */
	public void extractPillPictures() {
		if(rxSectionFlags.get("Pill Pictures") || otcSectionFlags.get("Pill Pictures")) {
			JSONObject pillPictures = null;
			try {
				pillPictures = new JSONObject(monographJson, new String[]{"pills"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get pill pictures info");
			} 
			sectionData.put("Pill Pictures", pillPictures);
		}
	}
	
	/**
	 * Keyed on a single "pregnancyLactation" key. The naproxen and cetirizine JSON texts carry
	 * separate "pregnancy" and "lactation" keys instead, so for them this flag stays false.
	 */
	public void extractPregnancyLactation() {
		if(rxSectionFlags.get("Pregnancy/Lactation") || otcSectionFlags.get("Pregnancy/Lactation")) {
			JSONObject pregnancyData = null;
			try {
				pregnancyData = new JSONObject(monographJson, new String[]{"pregnancyLactation"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get pregnancy/lactation info");
			} 
			sectionData.put("Pregnancy/Lactation", pregnancyData);
		}
	}
	
	/**
	 * Takes the dose list together with "reportedDosesWarning". The flag depends only on
	 * "reportedDoses", so the warning is copied only when doses exist.
	 */
	public void extractReportedDoses() {
		if(altMedSectionFlags.get("Reported Doses")) {
			JSONObject reportedDoses = null;
			try {
				reportedDoses = new JSONObject(monographJson, new String[]{"reportedDoses", "reportedDosesWarning"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get Reported Doses info");
			} 
			sectionData.put("Reported Doses", reportedDoses);
		}
	}

	/**
	 * Alt-med only. It copies the "reportedUses" list, which in the aloe JSON is a list of
	 * {"value": …} objects.
	 */
	public void extractReportedUses() {
		if(altMedSectionFlags.get("Reported Uses")) {
			JSONObject reportedUses = null;
			try {
				reportedUses = new JSONObject(monographJson, new String[]{"reportedUses"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get Reported Uses info");
			} 
			sectionData.put("Reported Uses", reportedUses);
		}
	}

	/**
	 * Rx only, keyed on "safetyMonitorings". Each item in the naproxen JSON has a "description",
	 * and some also have a "header".
	 */
	public void extractSafetyMonitoring() {
		if(rxSectionFlags.get("Safety/Monitoring")) {
			JSONObject safteyMonitoring = null;
			try {
				safteyMonitoring = new JSONObject(monographJson, new String[]{"safetyMonitorings"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get Safety/Monitoring info");
			} 
			sectionData.put("Safety/Monitoring", safteyMonitoring);
		}
	}

	/**
	 * Alt-med only. It copies the "synonyms" list of {"value": …} objects.
	 */
	public void extractSynonyms() {
		if(altMedSectionFlags.get("Synonyms")) {
			JSONObject synonyms = null;
			try {
				synonyms = new JSONObject(monographJson, new String[]{"synonyms"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get Synonyms info");
			} 
			sectionData.put("Synonyms", synonyms);
		}
	}

	/**
	 * OTC only. Uses live under "otcUseHeaders", with nested brackets and texts that are copied as
	 * one value.
	 */
	public void extractOtcUses() {
		if(otcSectionFlags.get("Uses")) {
			JSONObject usesInfo = null;
			try {
				usesInfo = new JSONObject(monographJson, new String[]{"otcUseHeaders"});
			} catch (JSONException e) {
				EpocLogger.info("Cannot get Uses info");
			} 
			sectionData.put("Uses", usesInfo);
		}
	}

	/**
	 * Lists the top-level keys of monographJson and sets an alt-med flag to true for each section
	 * key found. Flags are never set back to false, so calling this again after the JSON changed
	 * could leave stale true values.
	 */
	public void collectAltMedSections() {
		JSONArray sectionNamesArray = monographJson.names();
		List<String> sectionNames = new ArrayList<String>();
	
		// The names are copied into a List so that contains can be used for the membership tests
		// below.
		for(int i = 0; i < sectionNamesArray.length(); i++) {
			try {
				sectionNames.add(sectionNamesArray.getString(i));
			} catch (JSONException e) {
				EpocLogger.info("Cannot get section names of otc monograph");
			}
		}
		
		// Each test maps one JSON key to one display name. For the aloe JSON all seven keys are
		// present, so every alt-med flag ends up true.
		if(sectionNames.contains("reportedUses")) {
			altMedSectionFlags.put("Reported Uses", true);
		}
		
		if(sectionNames.contains("reportedDoses")) { 
			altMedSectionFlags.put("Reported Doses", true);
		}
		
		if(sectionNames.contains("cautions")) {
			altMedSectionFlags.put("Cautions", true);
		}
		
		// Alt-med shares the "ingredients" key with the other types for its Drug Interactions
		// section.
		if(sectionNames.contains("ingredients")) {
			altMedSectionFlags.put("Drug Interactions", true);
		}
		
		if(sectionNames.contains("adverseReactions")) {
			altMedSectionFlags.put("Adverse Reactions", true);
		}

		if(sectionNames.contains("synonyms")) { 
			altMedSectionFlags.put("Synonyms", true);
		}
		
		if(sectionNames.contains("otherInfo")) {
			altMedSectionFlags.put("Other Info", true);
		}
		
		// Notes is switched on unconditionally, since its content does not depend on any JSON key.
		altMedSectionFlags.put("Notes", true);
	}
	
	/**
	 * Starts at true and turns false only when "blackBoxWarnings" reads as a string containing
	 * "Not applicable". A JSONException while reading leaves the answer true.
	 */
	public Boolean hasBlackBoxWarning() {		
		// Defaulting to true means any failure to read the value keeps the Black Box Warnings
		// section visible rather than hiding it.
		Boolean hasBlackBox = true;
		
		try {
			String bb = monographJson.getString("blackBoxWarnings");
			// The match is case-sensitive and a substring test. For example, "Not applicable to
			// this drug" gives false, while "not applicable" leaves the result true.
			if(bb.contains("Not applicable")) {
				hasBlackBox = false;
			}
		} catch (JSONException e) {
			EpocLogger.info("Cannot get Black Box Warning Section Data");
		}
		return hasBlackBox;
	}

	/**
	 * Same scheme as collectAltMedSections, but for OTC keys and otcSectionFlags. For the
	 * cetirizine JSON the flags for Uses, Dosing, Formulations, Contraindications/Cautions,
	 * Adverse Reactions, Pharmacology, Manufacturer/Pricing, Pill Pictures and Notes become true.
	 */
	public void collectOtcSections() {
		
		JSONArray sectionNamesArray = monographJson.names();
		List<String> sectionNames = new ArrayList<String>();
	
		for(int i = 0; i < sectionNamesArray.length(); i++) {
			try {
				sectionNames.add(sectionNamesArray.getString(i));
			} catch (JSONException e) {
				EpocLogger.info("Cannot get section names of otc monograph");
			}
		}
		
		if(sectionNames.contains("otcUseHeaders")) {
			otcSectionFlags.put("Uses", true);
		}
		
		if(sectionNames.contains("otcDoseHeaders")) {
			otcSectionFlags.put("Dosing", true);
		}
		
		if(sectionNames.contains("otcFormulationHeaders")) {
			otcSectionFlags.put("Formulations", true);
		}
		
		if(sectionNames.contains("contraindications")) {
			otcSectionFlags.put("Contraindications/Cautions", true);
		}
		
		if(sectionNames.contains("ingredients")) {
			otcSectionFlags.put("Drug Interactions", true);
		}
		
		// Either reaction list is enough for the flag. extractAdverseReactions then copies
		// whichever of the two exists.
		if(sectionNames.contains("seriousReactions") || sectionNames.contains("commonReactions")) {
			otcSectionFlags.put("Adverse Reactions", true);
		}

		// Pharmacology is one display section backed by four possible keys. The cetirizine JSON
		// has all four.
		if(sectionNames.contains("metabolism") || 	
		   sectionNames.contains("excretion") || 
		   sectionNames.contains("drugClasses") || 
		   sectionNames.contains("mechanismOfAction")) {
			otcSectionFlags.put("Pharmacology", true);
		}

		// The cetirizine JSON has both keys. A JSON with only "pricings" would still get the
		// section.
		if(sectionNames.contains("manufacturer") || sectionNames.contains("pricings")) {
			otcSectionFlags.put("Manufacturer/Pricing", true);
		}

		if(sectionNames.contains("alternatives")) {
			otcSectionFlags.put("Alternatives", true);
		}
		
		if(sectionNames.contains("pregnancyLactation")) {
			otcSectionFlags.put("Pregnancy/Lactation", true);
		}

		if(sectionNames.contains("pills")) {
			otcSectionFlags.put("Pill Pictures", true);
		}

		// Notes is on for every OTC monograph, as for the other types.
		otcSectionFlags.put("Notes", true);
	}
	
	/**
	 * Same scheme for Rx keys and rxSectionFlags. For the naproxen JSON, Peds Dosing, Drug
	 * Interactions and Pregnancy/Lactation stay false, since their keys are absent.
	 */
	public void collectRxSections() {
		JSONArray sectionNamesArray = monographJson.names();
		List<String> sectionNames = new ArrayList<String>();
	
		for(int i = 0; i < sectionNamesArray.length(); i++) {
			try {
				sectionNames.add(sectionNamesArray.getString(i));
			} catch (JSONException e) {
				EpocLogger.info("Cannot get section names of rx monograph");
			}
		}

		if(sectionNames.contains("adultDosings")) {
			rxSectionFlags.put("Adult Dosing", true);
		}
		
		if(sectionNames.contains("pedsDosings")) {
			rxSectionFlags.put("Peds Dosing", true);
		}

		// The key alone is not enough. hasBlackBoxWarning must also return true, so a value
		// containing "Not applicable" keeps this section off.
		if(sectionNames.contains("blackBoxWarnings")) {
			if(hasBlackBoxWarning()) {
				rxSectionFlags.put("Black Box Warnings", true);		
			}
		}

		if(sectionNames.contains("contraindications")) {
			rxSectionFlags.put("Contraindications/Cautions", true);
		}
		
		// Same rule as the OTC case: either "seriousReactions" or "commonReactions" turns on
		// Adverse Reactions.
		if(sectionNames.contains("seriousReactions") || sectionNames.contains("commonReactions")) {
			rxSectionFlags.put("Adverse Reactions", true);		
		}

		if(sectionNames.contains("ingredients")) {
			rxSectionFlags.put("Drug Interactions", true);		
		}
		
		if(sectionNames.contains("safetyMonitorings")) {
			rxSectionFlags.put("Safety/Monitoring", true);		
		}

		if(sectionNames.contains("metabolism") || 	
		   sectionNames.contains("excretion") || 
		   sectionNames.contains("drugClasses") || 
		   sectionNames.contains("mechanismOfAction")) {
			rxSectionFlags.put("Pharmacology", true);		
		}

		if(sectionNames.contains("manufacturer") || sectionNames.contains("pricings")) {
			rxSectionFlags.put("Manufacturer/Pricing", true);		
		}

		if(sectionNames.contains("pills")) {
			rxSectionFlags.put("Pill Pictures", true);		
		}
		
		if(sectionNames.contains("pregnancyLactation")) {
			rxSectionFlags.put("Pregnancy/Lactation", true);		
		}

		// Notes is set unconditionally, after every key test.
		rxSectionFlags.put("Notes", true);
	}
	
	/**
	 * Returns the JSON chosen for id "2767". Its uri contains "AltMedMonograph", and it carries
	 * all seven alt-med section keys, with interactions nested per ingredient under "ingredients".
	 */
	public String getAloeSampleJson() {
		return "{\n" +
				"       \"reportedUses\": [\n" +
				"           {\n" +
				"               \"value\": \"anesthesia\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"antiseptic\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"aphthous ulcer\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"arthritis\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"burns\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"cancer prevention\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"constipation\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"diabetes mellitus\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"fever\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"genital herpes\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"herpes labialis (cold sores)\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"HIV infection\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"inflammation\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"Lichen planus\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"moisturizer\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"pruritus\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"psoriasis\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"seborrheic dermatitis\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"skin ulcers\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"ulcerative colitis\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"viral infection\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"wound healing\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"reportedDoses\": [\n" +
				"           {\n" +
				"               \"indication\": \"various uses, oral\",\n" +
				"               \"dosing\": \"leaf gel cap: 50-200 mg PO qd; liquid: 30 mL PO tid; tincture: 15-60 gtt PO prn\",\n" +
				"               \"message\": \"Info: oral products may be contaminated w/ anthraquinones; tincture = 1:10, 50% alcohol\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"indication\": \"various uses, topical\",\n" +
				"               \"dosing\": \"apply topically 3-5x qd prn\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"otherInfo\": [\n" +
				"           {\n" +
				"               \"header\": \"Pregnancy\",\n" +
				"               \"value\": \"likely safe when used topically; possibly unsafe when used orally\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"header\": \"Lactation\",\n" +
				"               \"value\": \"likely safe when used topically; possibly unsafe when used orally\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"pills\": [\n" +
				"       ],\n" +
				"       \"adverseReactions\": [\n" +
				"           {\n" +
				"               \"value\": \"abdominal cramps\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"dehydration\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"delayed wound healing\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"dependency\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"diarrhea\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"GI distress\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"hepatitis\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"hypoglycemia\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"hypokalemia\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"irregular heartbeat\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"rash\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"redness or burning (topical)\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"thyroid dysfxn\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"uterine spasms\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"cautions\": [\n" +
				"           {\n" +
				"               \"conditions\": [\n" +
				"                   {\n" +
				"                       \"value\": \"hypersens. to Liliaceae family\"\n" +
				"                   }\n" +
				"               ],\n" +
				"               \"value\": \"Avoid if\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"conditions\": [\n" +
				"                   {\n" +
				"                       \"value\": \"abdominal pain, unknown origin (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"appendicitis (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"cardiovascular dz (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"Crohn dz (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"diabetes mellitus (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"hemorrhoids (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"hepatic dz (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"GI obstruction (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"renal dz (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"nausea/vomiting (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"PUD (oral use)\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"ulcerative colitis (oral use)\"\n" +
				"                   }\n" +
				"               ],\n" +
				"               \"value\": \"Caution if\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"modifyDate\": \"2015-12-08T10:26:58.324-08:00\",\n" +
				"       \"synonyms\": [\n" +
				"           {\n" +
				"               \"value\": \"Acemannan\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"Aloe vera\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"burn plant\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"elephant's gall\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"first-aid plant\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"hsiang-dan\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"jelly leek\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"lily of the desert\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"medicine plant\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"miracle plant\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"value\": \"plant of immortality\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"reportedDosesWarning\": \"Safety/efficacy may not be established; concentration of active ingredients may vary widely between products\",\n" +
				"       \"active\": \"true\",\n" +
				"       \"uri\": \"/epoc/clinical/rx/AltMedMonograph/2768\",\n" +
				"       \"pricings\": [\n" +
				"       ],\n" +
				"       \"name\": \"aloe (Aloe vera)\",\n" +
				"       \"ingredients\": {\n" +
				"           \"aloe\": {\n" +
				"               \"pharmacologicClass\": \"\",\n" +
				"               \"characteristics\": [\n" +
				"                   \"hypoglycemia\"\n" +
				"               ],\n" +
				"               \"interactions\": {\n" +
				"                   \"repaglinide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"liraglutide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"insulin\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"glyburide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"dapagliflozin\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"synergistic effects\"\n" +
				"                   },\n" +
				"                   \"dulaglutide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"synergistic effects\"\n" +
				"                   },\n" +
				"                   \"glimepiride\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"alogliptin\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"synergistic effects\"\n" +
				"                   },\n" +
				"                   \"glipizide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"tolazamide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"exenatide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"empagliflozin\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"synergistic effects\"\n" +
				"                   },\n" +
				"                   \"linagliptin\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"synergistic effects\"\n" +
				"                   },\n" +
				"                   \"nateglinide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"acarbose\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"metformin\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"saxagliptin\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"licorice\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypokalemia\",\n" +
				"                       \"action\": \"caution advised w/ oral aloe vera\",\n" +
				"                       \"category\": \"Caution Advised\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"tolbutamide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"albiglutide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"synergistic effects\"\n" +
				"                   },\n" +
				"                   \"pioglitazone\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"chlorpropamide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"sitagliptin\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"synergistic effects\"\n" +
				"                   },\n" +
				"                   \"canagliflozin\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"synergistic effects\"\n" +
				"                   },\n" +
				"                   \"rosiglitazone\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"pramlintide\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   },\n" +
				"                   \"miglitol\": {\n" +
				"                       \"effect\": \"combo may incr. risk of hypoglycemia\",\n" +
				"                       \"action\": \"monitor glucose\",\n" +
				"                       \"category\": \"Monitor / Modify Tx\",\n" +
				"                       \"mechanism\": \"additive effects\"\n" +
				"                   }\n" +
				"               }\n" +
				"           }\n" +
				"       },\n" +
				"       \"publishedDate\": \"2010-03-08T17:49:13.000-08:00\",\n" +
				"       \"createDate\": \"2015-12-08T10:26:29.847-08:00\"\n" +
				"   }";
	}

	/**
	 * Returns the JSON chosen for id "1458". Its uri marks it as OTC, and it has no
	 * "alternatives", "ingredients" or "pregnancyLactation" key, so those three OTC sections are
	 * skipped.
	 */
	public String getCetirizineSampleJson() {
		return "{\n" +
				"       \"pills\": [\n" +
				"           \"/epoc/clinical/rx/Pill/MCN02040\",\n" +
				"           \"/epoc/clinical/rx/Pill/PFZ55101\"\n" +
				"       ],\n" +
				"       \"seriousReactions\": [\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"bronchospasm\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"anaphylaxis/anaphylactoid rxn\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"hepatotoxicity\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"cholestasis\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"seizures\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"anemia, hemolytic\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"thrombocytopenia\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"syncope\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"hypotension, severe\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"type\": \"OTC\",\n" +
				"       \"manufacturer\": \"McNeil-PPC, Inc.\",\n" +
				"       \"otcFormulationHeaders\": [\n" +
				"           {\n" +
				"               \"otcFormulationBrackets\": [\n" +
				"                   {\n" +
				"                       \"value\": \"active ingredients per tab/cap\",\n" +
				"                       \"otcFormulationTexts\": [\n" +
				"                           {\n" +
				"                               \"value\": \"cetirizine 10 mg\"\n" +
				"                           }\n" +
				"                       ]\n" +
				"                   }\n" +
				"               ],\n" +
				"               \"value\": \"oral tablet/capsule\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"otcFormulationBrackets\": [\n" +
				"                   {\n" +
				"                       \"value\": \"active ingredients per tab\",\n" +
				"                       \"otcFormulationTexts\": [\n" +
				"                           {\n" +
				"                               \"value\": \"cetirizine 10 mg\"\n" +
				"                           }\n" +
				"                       ]\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"value\": \"flavors/selected other ingredients\",\n" +
				"                       \"otcFormulationFlavors\": [\n" +
				"                           {\n" +
				"                               \"value\": \"citrus flavor contains sucralose, no alcohol, no dye, no phenylalanine, no saccharin, no sugar\"\n" +
				"                           }\n" +
				"                       ]\n" +
				"                   }\n" +
				"               ],\n" +
				"               \"value\": \"orally disintegrating tablet\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"commonReactions\": [\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"drowsiness\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"fatigue\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"abdominal pain\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"headache\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"dry mucous membranes\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"diarrhea\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"pharyngitis\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"dizziness\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"nausea\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"vomiting\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"createDate\": \"2015-12-08T10:15:24.916-08:00\",\n" +
				"       \"deaFda\": [\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"OTC\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"contraindications\": [\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"hypersens. to drug/class/compon.\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"hypersens. to hydroxyzine\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"pts <2 yo\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"caution if CNS depressant use\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"caution if hepatic impairment\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"caution if renal impairment\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"caution in pts <6 yo\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"caution in pts 65 yo and older\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"otcDoseHeaders\": [\n" +
				"           {\n" +
				"               \"otcDoseBrackets\": [\n" +
				"                   {\n" +
				"                       \"otcDoseTexts\": [\n" +
				"                           {\n" +
				"                               \"value\": \"Dose: 1 tab/cap PO qd prn; Max: 1 tab or cap/24h; Info: do not exceed 10 mg/day from all sources\"\n" +
				"                           }\n" +
				"                       ],\n" +
				"                       \"value\": \"oral tablet/capsule\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"otcDoseTexts\": [\n" +
				"                           {\n" +
				"                               \"value\": \"Dose: 1 tab PO qd prn; Max: 1 tab/24h; Info: do not exceed 10 mg/day from all sources\"\n" +
				"                           }\n" +
				"                       ],\n" +
				"                       \"value\": \"orally disintegrating tablet\"\n" +
				"                   }\n" +
				"               ],\n" +
				"               \"value\": \"6-64 yo\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"otcDoseBrackets\": [\n" +
				"                   {\n" +
				"                       \"otcDoseTexts\": [\n" +
				"                           {\n" +
				"                               \"value\": \"CrCl <30: 2.5 mg qd; HD/PD: no supplement\"\n" +
				"                           }\n" +
				"                       ],\n" +
				"                       \"value\": \"6-11 yo\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"otcDoseTexts\": [\n" +
				"                           {\n" +
				"                               \"value\": \"CrCl <30: 5 mg qd; HD/PD: no supplement\"\n" +
				"                           }\n" +
				"                       ],\n" +
				"                       \"value\": \">12 yo\"\n" +
				"                   }\n" +
				"               ],\n" +
				"               \"value\": \"renal dosing\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"otcDoseBrackets\": [\n" +
				"                   {\n" +
				"                       \"otcDoseTexts\": [\n" +
				"                           {\n" +
				"                               \"value\": \"hepatic impairment: 2.5 mg qd\"\n" +
				"                           }\n" +
				"                       ],\n" +
				"                       \"value\": \"6-11 yo\"\n" +
				"                   },\n" +
				"                   {\n" +
				"                       \"otcDoseTexts\": [\n" +
				"                           {\n" +
				"                               \"value\": \"hepatic impairment: 5 mg qd\"\n" +
				"                           }\n" +
				"                       ],\n" +
				"                       \"value\": \">12 yo\"\n" +
				"                   }\n" +
				"               ],\n" +
				"               \"value\": \"hepatic dosing\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"modifyDate\": \"2015-12-08T10:15:31.999-08:00\",\n" +
				"       \"drugClasses\": [\n" +
				"           {\n" +
				"               \"label\": \"Antihistamines, 2nd generation\",\n" +
				"               \"value\": 144\n" +
				"           }\n" +
				"       ],\n" +
				"       \"pregnancy\": [\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"B\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"active\": \"true\",\n" +
				"       \"otcUseHeaders\": [\n" +
				"           {\n" +
				"               \"otcUseBrackets\": [\n" +
				"                   {\n" +
				"                       \"otcUseTexts\": [\n" +
				"                           {\n" +
				"                               \"value\": \"antihistamine for relieving allergic rhinitis, sneezing, itchy/watery eyes, itchy nose/throat\"\n" +
				"                           }\n" +
				"                       ],\n" +
				"                       \"value\": \"cetirizine\"\n" +
				"                   }\n" +
				"               ],\n" +
				"               \"value\": \"Uses\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"uri\": \"/epoc/clinical/rx/OtcDrugMonograph/1459\",\n" +
				"       \"generic\": {\n" +
				"           \"label\": \"cetirizine\",\n" +
				"           \"value\": 1458\n" +
				"       },\n" +
				"       \"mechanismOfAction\": [\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"selectively antagonizes peripheral histamine H1 receptors\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"monographId\": \"1459\",\n" +
				"       \"excretion\": [\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"urine 70% (50% unchanged), feces 10%; Half-life: 8.3h, 24.9h (moderate to severe renal impairment)\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"lactation\": [\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"Safety Unknown\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"pricings\": [\n" +
				"           {\n" +
				"               \"unit\": \"mg\",\n" +
				"               \"quantity\": \"1\",\n" +
				"               \"dispenseForm\": \"pkg, 14 tabs\",\n" +
				"               \"strength\": \"10\",\n" +
				"               \"form\": \"tablet, film coated\",\n" +
				"               \"price\": \"17.66\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"unit\": \"mg\",\n" +
				"               \"quantity\": \"1\",\n" +
				"               \"dispenseForm\": \"pkg, 30 tabs\",\n" +
				"               \"strength\": \"10\",\n" +
				"               \"form\": \"tablet, film coated\",\n" +
				"               \"price\": \"18.99\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"unit\": \"mg\",\n" +
				"               \"quantity\": \"1\",\n" +
				"               \"dispenseForm\": \"pkg, 5 tabs\",\n" +
				"               \"strength\": \"10\",\n" +
				"               \"form\": \"tablet, film coated\",\n" +
				"               \"price\": \"31.99\"\n" +
				"           },\n" +
				"           {\n" +
				"               \"unit\": \"mg\",\n" +
				"               \"quantity\": \"1\",\n" +
				"               \"dispenseForm\": \"pkg, 45 tabs\",\n" +
				"               \"strength\": \"10\",\n" +
				"               \"form\": \"tablet, film coated\",\n" +
				"               \"price\": \"35.7\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"name\": \"Zyrtec Allergy\",\n" +
				"       \"metabolism\": [\n" +
				"           {\n" +
				"               \"cause\": [\n" +
				"                   \"cetirizine\"\n" +
				"               ],\n" +
				"               \"value\": \"liver minimally; CYP450: unknown\"\n" +
				"           }\n" +
				"       ],\n" +
				"       \"publishedDate\": \"2014-05-30T17:20:00.000-07:00\"\n" +
				"   }";
	}
	
	/**
	 * Returns the default JSON used for any other id. Its uri marks it as Rx, and
	 * getManufacturerName returns its generic label because the manufacturer string is not
	 * "generic".
	 */
	public String getNaproxenSampleJson() {
		// Keys here are unquoted. The org.json parser accepts unquoted names, so the text still
		// parses into an object with the same top-level keys as a fully quoted form.
		return "{pills: [\"/epoc/clinical/rx/Pill/CNK00911\", \"/epoc/clinical/rx/Pill/VIC07770\", \"/epoc/clinical/rx/Pill/CNK00900\"], seriousReactions: [{value: \"GI bleeding\"}, {value: \"GI perforation/ulcer\"}, {value: \"MI\"}, {value: \"stroke\"}, {value: \"thromboembolism\"}, {value: \"HTN\"}, {value: \"CHF\"}, {value: \"renal papillary necrosis\"}, {value: \"nephrotoxicity\"}, {value: \"hepatotoxicity\"}, {value: \"anaphylaxis/anaphylactoid rxn\"}, {value: \"bronchospasm\"}, {value: \"exfoliative dermatitis\"}, {value: \"Stevens-Johnson syndrome\"}, {value: \"toxic epidermal necrolysis\"}, {value: \"thrombocytopenia\"}, {value: \"agranulocytosis\"}, {value: \"aplastic anemia\"}, {value: \"anemia, hemolytic\"}, {value: \"neutropenia\"}, {value: \"leukopenia\"}, {value: \"angioedema\"}], " +
				"safetyMonitorings: [{header: \"Monitoring Parameters\", description: \"CBC, chemistry profile if long-term tx; Cr if severe renal dz; BP\"}, {header: \"Look/Sound-Alike Drug Names\", description: \"[from www.usp.org]\"}, {description: \"Naprelan confused with: Naprosyn\"}], " +
				"blackBoxWarnings: [{header: \"Cardiovascular Risk\", description: \"NSAIDs may incr. risk of serious and potentially fatal cardiovascular thrombotic events, MI, and stroke; risk may incr. w/ duration of use; possible incr. risk if cardiovascular dz or cardiovascular dz risk factors; contraindicated for CABG peri-operative pain\"}, {header: \"GI Risk\", description: \"NSAIDs incr. risk of serious and potentially fatal GI adverse events incl. bleeding, ulcer, and stomach or intestine perforation; GI events may occur at any time during use and w/o warning sx; elderly pts at greater risk for serious GI events\"}], " +
				"adultDosings: [{indication: \"Special Note\", dosing: \"strength clarification\", message: \"Info: doses expressed as naproxen equivalents\"}, {indication: \"osteoarthritis\", dosing: \"750-1000 mg PO qd\", message: \"Max: 1500 mg/day for <6mo; Info: use lowest effective dose, shortest effective tx duration; give w/ food if GI upset occurs\"}, {indication: \"rheumatoid arthritis\", dosing: \"750-1000 mg PO qd\", message: \"Max: 1500 mg/day for <6mo; Info: use lowest effective dose, shortest effective tx duration; give w/ food if GI upset occurs\"}, {indication: \"ankylosing spondylitis\", dosing: \"750-1000 mg PO qd\", message: \"Max: 1500 mg/day for <6mo; Info: use lowest effective dose, shortest effective tx duration; give w/ food if GI upset occurs\"}, {indication: \"gout, acute\", dosing: \"1000 mg PO qd\", message: \"Start: 1000-1500 mg PO qd x1; Info: use lowest effective dose, shortest effective tx duration; give w/ food if GI upset occurs\"}, {indication: \"pain, mild-moderate\", dosing: \"1000 mg PO qd\", message: \"Max: 1500 mg/day for limited periods; Info: use lowest effective dose, shortest effective tx duration; give w/ food if GI upset occurs; also avail. as 10-day Dose Card of 1500 mg PO qd x3 days, then 1000 mg PO qd x7 days\"}, {indication: \"dysmenorrhea\", dosing: \"1000 mg PO qd\", message: \"Max: 1500 mg/day for limited periods; Info: use lowest effective dose, shortest effective tx duration; give w/ food if GI upset occurs; also avail. as 10-day Dose Card of 1500 mg PO qd x3 days, then 1000 mg PO qd x7 days\"}, {indication: \"for anti-inflammatory uses\", dosing: \"1000 mg PO qd\", message: \"Max: 1500 mg/day for limited periods; Info: use lowest effective dose, shortest effective tx duration; give w/ food if GI upset occurs; also avail. as 10-day Dose Card of 1500 mg PO qd x3 days, then 1000 mg PO qd x7 days\"}, {indication: \"renal dosing\", dosing: \"see below\", message: \"CrCl <30: avoid use\"}, {indication: \"hepatic dosing\", dosing: \"not defined\", message: \"hepatic impairment: caution advised\"}], " +
				"type: \"B\", manufacturer: \"Shionogi Inc.\", adultDosageForms: \"375,500,750 ER\", " +
				"commonReactions: [{value: \"dyspepsia\"}, {value: \"nausea\"}, {value: \"abdominal pain\"}, {value: \"constipation\"}, {value: \"headache\"}, {value: \"dizziness\"}, {value: \"drowsiness\"}, {value: \"rash\"}, {value: \"ALT, AST elevated\"}, {value: \"fluid retention\"}, {value: \"tinnitus\"}, {value: \"ecchymosis\"}, {value: \"dyspnea\"}, {value: \"photosensitivity\"}], " +
				"createDate: \"2015-12-09T09:40:41.654-08:00\", " +
				"deaFda: [{value: \"Rx\"}], contraindications: [{value: \"hypersens. to drug/class/compon.\"}, {value: \"ASA or NSAID-induced asthma or urticaria\"}, {value: \"aspirin triad\"}, {value: \"pregnancy 3rd trimester\"}, {value: \"CABG surgery periop use\"}, {value: \"caution if cardiovascular dz\"}, {value: \"caution if cardiac dz risk\"}, {value: \"caution if HTN\"}, {value: \"caution if CHF\"}, {value: \"caution if fluid retention\"}, {value: \"caution if dehydration\"}, {value: \"caution if PUD\"}, {value: \"caution if GI bleeding hx\"}, {value: \"caution if coagulation disorder\"}, {value: \"caution if hepatic impairment\"}, {value: \"caution if renal impairment\"}, {value: \"caution if asthma\"}, {value: \"caution if sodium restriction\"}, {value: \"caution if prolonged use\"}, {value: \"caution if chronic alcohol use\"}, {value: \"caution if smoking habit changes\"}, {value: \"caution in elderly pts\"}, {value: \"caution in debilitated pts\"}], " +
				"modifyDate: \"2015-12-09T09:40:47.293-08:00\", drugClasses: [{label: \"NSAIDs\", value: 32}], pregnancy: [{value: \"C, see Contraind/Caut.\"}], active: \"true\", " +
				"uri: \"/epoc/clinical/rx/RxDrugMonograph/1009\", generic: {label: \"naproxen sodium\", value: 4267}, mechanismOfAction: [{value: \"exact mechanism of action unknown; inhibits cyclooxygenase, reducing prostaglandin and thromboxane synthesis\"}], excretion: [{value: \"urine 95% (<1% unchanged); Half-life: 12-17h\"}], lactation: [{value: \"Possibly Unsafe\"}], pricings: [{unit: \"mg\", quantity: \"30\", dispenseForm: \"ea\", strength: \"500\", form: \"tablet, film coated, extended release\", price: \"312.99\"}], " +
				"name: \"Naprelan\", metabolism: [{value: \"liver extensively; CYP450: 2C9 substrate\"}], publishedDate: \"2013-05-10T16:22:43.000-07:00\"}";
	}
}
