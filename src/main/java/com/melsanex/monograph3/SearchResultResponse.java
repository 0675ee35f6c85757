/*
 * Parses a JSON search response into grouped result sections for display. The constructor does all
 * the work: it rejects anonymous responses, reads ad filters, summary counts and the docs array,
 * and lifts an optional card from the first doc. Each remaining doc goes either into a fixed
 * per-type list or, when it names a facet, into a per-facet list. sectionTypes records each kind
 * of section in the order first met, and a final pass turns that order into ProductClassGroup
 * entries, usually cut to two rows for free users or three otherwise and followed by a "View N
 * results" row. Parse failures other than JSONException mark the response as a timeout with status
 * 504.
 */
package com.melsanex.monograph3;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are filled once by the constructor; the public methods only read that state or return
 * it.
 */
public class SearchResultResponse {
	/**
	 * Wall-clock milliseconds, taken when the constructor runs, after the default fields are set.
	 */
	private long createdAt;
	
	/**
	 * Set only when ListItem.isAnonymous reports the raw response; then no parsing happens and
	 * hasError returns true.
	 */
	private boolean invalid;
	
	/**
	 * Starts as the caller's code; the constructor replaces it with 504 when parsing throws
	 * anything other than a JSONException.
	 */
	private int statusCode;
	
	private boolean showCard;
	
	private boolean monographMessage;
	
	private boolean hasConditionCard;
	
	private int conditionCardId;
	
	private int monographIndex;
	
	/**
	 * Built from the top-level cts object as a run of "label: value; " pairs, for example "age:
	 * 40; gender: f; finding: cough; ".
	 */
	private StringBuilder demographicsText;
	
	/**
	 * Stays -1 unless a non-empty docs array is parsed; then it counts every doc, the card doc
	 * included.
	 */
	private int resultCount;
	
	private boolean hasFinding;
	
	private int resultId;
	
	private String title;
	
	/**
	 * Overwritten by each doc in the loop, so after parsing it holds the DEA_FDA value of the last
	 * doc, or an empty string, and that value becomes the message title of every section built by
	 * addSection.
	 */
	private String scheduleCode;
	
	private String type;
	
	private boolean evaluationSearch;
	
	private boolean overviewSearch;
	
	private JSONObject firstDoc;
	
	/**
	 * Field initializers run before the constructor body, so this is read from the auth
	 * credentials at construction and sets the per-section row limit used there.
	 */
	private final boolean freeUser = Epoc.getAuthCredentials().isFreeUser();
	
	/**
	 * These lists, with facets, summaries and sectionTypes, are only allocated when the response
	 * is not anonymous, so they stay null for an invalid response.
	 */
	private ArrayList<ListItem> conditionItems;
	
	private ArrayList<ListItem> drugItems;
	
	private ArrayList<ListItem> drugClassItems;
	
	private ArrayList<ListItem> labItems;
	
	private ArrayList<ListItem> calculatorItems;
	
	private ArrayList<ListItem> guidelineItems;
	
	private ArrayList<ListItem> altMedItems;
	
	private ArrayList<ListItem> tableItems;
	
	private ArrayList<ListItem> infectiousItems;
	private ArrayList<ListItem> icd10Items;

	private ArrayList<ListItem> deviceItems;

	private JSONObject dosingInfo;
	
	private ArrayList<AdItem> filters;
	
	private ArrayList<ResultFacet> facets;
	
	/**
	 * Entries of solr.response.summary in array order; docs and facets refer to them by position
	 * through summary_index.
	 */
	private ArrayList<SummaryCount> summaries;
	
	/**
	 * Section codes in the order each first appears: fixed codes such as 3 for drugs or 29 for
	 * ICD-10, and 100 plus the facet position for faceted results, so the first facet is 100. No
	 * code is stored twice.
	 */
	private ArrayList<Integer> sectionTypes;
	
	/**
	 * Allocated with the other defaults before the anonymous check, so getSections returns an
	 * empty list rather than null for invalid, empty or failed responses.
	 */
	private ArrayList<ProductClassGroup> sections;
		
	/**
	 * Parses the whole response in one pass; there is no separate parse call, and errors are
	 * recorded in statusCode instead of being thrown to the caller.
	 */
	public SearchResultResponse(int statusCode, String query, String response) {
        // Read once here and used both to drop faceted device docs and to decide whether a device
        // section is shown.
        boolean dynamicMonographBeta = Epoc.getInstance().getAuthPermissionManager().isDynamicMonographBeta();

		invalid = false;
		hasConditionCard = false;
		conditionCardId = -1;
		monographIndex = -1;
		demographicsText = new StringBuilder();
		resultCount = -1;
		hasFinding = false;
		resultId = -1;
		title = "";
		scheduleCode = "";
		type = "";
		evaluationSearch = false;
		overviewSearch = false;
		dosingInfo = null;
		showCard = false;
		monographMessage = false;
		sections = new ArrayList<ProductClassGroup>();
		
		this.statusCode = statusCode;
		createdAt = System.currentTimeMillis();
		
		JSONArray docs;
		int limit;
				
		// Anonymous responses stop here: filters and the item lists stay null and sections stays
		// empty.
		if (ListItem.isAnonymous(response)) invalid = true;
		
		if (!invalid) {
			try {
				filters = AdParser.parseAds(response);
				
				conditionItems = new ArrayList<ListItem>();
                drugItems = new ArrayList<ListItem>();
                drugClassItems = new ArrayList<ListItem>();
                labItems = new ArrayList<ListItem>();
                calculatorItems = new ArrayList<ListItem>();
                guidelineItems = new ArrayList<ListItem>();
                altMedItems = new ArrayList<ListItem>();
                tableItems = new ArrayList<ListItem>();
                infectiousItems = new ArrayList<ListItem>();
                icd10Items = new ArrayList<ListItem>();
                facets = new ArrayList<ResultFacet>();
                summaries = new ArrayList<SummaryCount>();
                sectionTypes = new ArrayList<Integer>();
				deviceItems = new ArrayList<ListItem>();
                
				// Rows kept per section before the "View N results" row: 2 for free users, 3
				// otherwise.
				limit = freeUser ? 2 : 3;

                // One slot per facet position, filled lazily; facet positions must stay below 30
                // for the index into this array to be valid.
                @SuppressWarnings(value = "unchecked")
                ArrayList<ListItem>[] extraItems = new ArrayList[30];
				
				// Both nested objects are required: if solr or response is missing, the chained
				// call throws NullPointerException and the outer handler sets status 504.
				JSONObject o = new JSONObject(response).optJSONObject("solr").optJSONObject("response");
				
				JSONArray s = o.optJSONArray("summary");
				
				// A missing summary array also ends in the outer NullPointerException handler; an
				// empty one leaves summaries empty, so every doc then gets a title-only ListItem.
				if (s.length() > 0) {
					for (int i = 0; i < s.length(); i++) {
						try {
							int summaryCount = s.optJSONObject(i).optInt("count", -1);
							String facetCore = s.optJSONObject(i).optString("core", "");
							String facetQuery = s.optJSONObject(i).optString("query", "");
							
							EpocLogger.debug("Trying to add summary: (" + summaryCount + ", " + facetQuery + ", " + facetCore + ")");
							summaries.add(new SummaryCount(summaryCount, facetQuery, facetCore));
						} catch (NullPointerException ex) {
							EpocLogger.error(ex);
						}
					}
				}
				
				docs = o.optJSONArray("docs");
				
				// With no docs the constructor returns early: resultCount stays -1 and no sections
				// are built.
				if (docs != null && docs.length() > 0) {
					firstDoc = docs.optJSONObject(0);
					// The card flags come only from the first doc; when show_card is false that
					// doc is still processed as a normal result below.
					showCard = firstDoc.optBoolean("show_card", false);
					monographMessage = firstDoc.optBoolean("monograph_message", false);
					if(monographMessage){
						monographIndex = -1;
					}
					
					// cts is read from the top level of the response, not from solr.response, so
					// the raw string is parsed a second time.
					JSONObject cts = new JSONObject(response).optJSONObject("cts");
					EpocLogger.debug("cts. null? " + (cts == null));
					if (cts != null) {
						// optJSONObject returns null when demographics is missing, and parsing
						// goes on without it.
						JSONObject demographics = cts.optJSONObject("demographics");
						if (demographics != null) {
							demographicsText.append("age: " + demographics.optString("age") + "; ");
							demographicsText.append("gender: " + demographics.optString("gender") + "; ");
						}
						JSONArray terminals = cts.optJSONArray("terminals");
						EpocLogger.debug("terminals. null? " + (terminals == null));
						if (terminals != null) {
							for (int i = 0; i < terminals.length(); i++) {
								JSONObject terminal = terminals.getJSONObject(i);
								final String terminalType = terminal.optString("type").toLowerCase();
								// Only terminals typed finding or dx, in any letter case, add to
								// the text and set hasFinding. getJSONObject throws JSONException
								// for a non-object entry, which ends parsing with the status left
								// as given.
								if (terminalType.equals("finding") || terminalType.equals("dx") ) {
									demographicsText.append("finding: " + terminal.optString("text") + "; ");
									hasFinding = true;
								}
							}
						}
					}
					
					if (showCard) {
						// getString throws JSONException when a card doc has no title, ending
						// parsing here with the status unchanged.
						title = firstDoc.getString("title");
						EpocLogger.debug("check if overview is searched: " + title.toLowerCase());
						
						EpocLogger.debug("contains overview? " + title.toLowerCase().contains("overview"));
						
						EpocLogger.debug("check if evaluation is searched: " + title.toLowerCase());
						
						EpocLogger.debug("contains evaluation? " + title.toLowerCase().contains("evaluation"));
						
						EpocLogger.debug("showCard? " + showCard);
						
						type = firstDoc.optString("type", "");
						// The id is read as a string and parsed, defaulting to -1; a non-numeric
						// id throws NumberFormatException, which the generic handler turns into
						// status 504.
						resultId = Integer.parseInt(firstDoc.optString("id", "-1"));
						EpocLogger.debug("SearchResultResponse.resultId: " + resultId);
						// Both flags are plain substring tests on the lower-cased title, so a
						// title such as "Asthma Evaluation and Overview" sets both.
						evaluationSearch = title.toLowerCase().contains("evaluation");
						overviewSearch = title.toLowerCase().contains("overview");
						dosingInfo = firstDoc.optJSONObject("info1");
						EpocLogger.debug("has dosing? " + (dosingInfo != null));
						// A dx card records its own id as the condition card; a later dx doc with
						// show_card set replaces it.
						if (type.equalsIgnoreCase("dx")) {
							hasConditionCard = true;
							conditionCardId = resultId;
						}
					}
					
					//first doc is card so skip it
					int startIndex = showCard ? 1 : 0;
					
					for (int index = startIndex; index < docs.length(); index++) {
						JSONObject doc = docs.getJSONObject(index);
						
						String docTitle = doc.optString("title", "");
						String docType = doc.optString("type", "");
						int docId = doc.optInt("id", -2);
						// Assigned before any branch, so even docs of unknown type overwrite the
						// value left by the previous doc.
						scheduleCode = doc.optString("DEA_FDA", "");
						// -1 when absent; each branch below uses the summary-backed constructor
						// only when this index falls inside summaries.
						int summaryIndex = doc.optInt("summary_index", -1);
						/*
						 * An element in "facets" contains all results of a certain facet. We're storing these facets in an array and only displaying "limit" of each facet.
						 * We need to keep track of which facets have been displayed. This is why we're storing these facet titles in an array list so we can reference via an index.
						 * Each entry in this arraylist will also be the same index in the facets array list. For this reason, we must always use the indexOfFacet() method to look up the index of the particular facet.
						 */
						String facet = doc.optString("facet", "");
						
						int kind = -1;
						
						final String drugType = doc.optString("drug_type", "");
						final boolean isOTC = "otc".equalsIgnoreCase(drugType);
						// A doc with a facet gets a numeric kind here and is grouped under that
						// facet below; rx docs whose drug_type is altmed become 23, dm becomes
						// 333, and an unknown type stays -1 but is still grouped.
						if (facet.length() > 0) {
							if (docType.equalsIgnoreCase("rx")) {
								if (drugType.equalsIgnoreCase("altmed")) {
									kind = 23;
								} else {
									kind = 3;
								}
							} else if (docType.equalsIgnoreCase("dm")) {
								kind = 333;
							} else if (docType.equalsIgnoreCase("dx")) {
								kind = 4;
								
								// Faceted dx docs set the condition card the same way as unfaceted
								// ones.
								if (doc.optBoolean("show_card", false)) {
									hasConditionCard = true;
									conditionCardId = docId;
								}
							} else if (docType.equalsIgnoreCase("rx_class")) {
								kind = 5;
							} else if (docType.equalsIgnoreCase("lab")) {
								kind = 6;
							} else if (docType.equalsIgnoreCase("lab_panel")) {
								kind = 7;
							} else if (docType.equalsIgnoreCase("calc")) {
								kind = 8;
							} else if (docType.equalsIgnoreCase("gl")) {
								kind = 21;
							} else if (docType.equalsIgnoreCase("table")) {
								kind = 25;
							} else if (docType.equalsIgnoreCase("id")) {
								kind = 27;
							} else if (docType.equalsIgnoreCase("altmed")) {
								kind = 23;
							} else if (docType.equalsIgnoreCase("otc")) {
								kind = 3;
							} else if (docType.equalsIgnoreCase("icd10")){
								kind = 29;
							} else if (docType.equalsIgnoreCase("device")) {
								kind = 31;
							} else {
								kind = -1;
							}
						} else {
							// Docs without a facet go into fixed per-type lists, and each list's
							// code is added to sectionTypes with its first item.
							if (docType.toLowerCase(Locale.getDefault()).equals("rx")) {
								if ("altmed".equals(drugType.toLowerCase(Locale.getDefault()))) {
									ListItem item = null;

                                    // For example summary_index 2 with three summaries uses the
                                    // third entry, while index 3 or -1 falls back to the
                                    // title-only constructor.
                                    if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                        item =  new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 23, docId, null);
                                    } else {
                                        item = new ListItem(docTitle, 23, docId, null);
                                    }

									// setTitle receives this doc's DEA_FDA value, not docTitle.
									item.setTitle(scheduleCode);
							
									altMedItems.add(item);
									
									if (!sectionTypes.contains(23))
										sectionTypes.add(23);
								} else {
									// OTC drugs are flagged through setExpanded on their row.
									final boolean otc = "otc".equals(drugType.toLowerCase(Locale.getDefault())) || isOTC;

                                    ListItem item = null;

                                    if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                        item =  new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 3, docId, null);
                                    } else {
                                        item = new ListItem(docTitle, 3, docId, null);
                                    }

                                    item.setExpanded(otc);
									item.setTitle(scheduleCode);
                                    // The generic name is stored in the url slot of the row.
                                    item.setUrl(doc.optString("generic_name", ""));
							
									drugItems.add(item);
	
									if (!sectionTypes.contains(3))
										sectionTypes.add(3);
								}
							} else if (docType.toLowerCase(Locale.getDefault()).equals("dx")) {
								if (doc.optBoolean("show_card", false)) {
									hasConditionCard = true;
									conditionCardId = docId;
								}
								
								ListItem item = null;

                                if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                    item =  new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 4, docId, null);
                                } else {
                                    item = new ListItem(docTitle, 4, docId, null);
                                }
								
								conditionItems.add(item);
								 
								if (!sectionTypes.contains(4))
									sectionTypes.add(4);
							} else if (docType.toLowerCase(Locale.getDefault()).equals("rx_class")) {
								ListItem item = null;

                                if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                    item =  new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 5, docId, null);
                                } else {
                                    item = new ListItem(docTitle, 5, docId, null);
                                }

								item.setTitle(scheduleCode);
								drugClassItems.add(item);
								
								if (!sectionTypes.contains(5))
									sectionTypes.add(5);
							} else if (docType.toLowerCase(Locale.getDefault()).equals("lab")) {
								ListItem item = null;


                                if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                    item =  new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 6, docId, null);
                                } else {
                                    item = new ListItem(docTitle, 6, docId, null);
                                }

								labItems.add(item);
								 
								if (!sectionTypes.contains(6))
									sectionTypes.add(6);
							} else if (docType.toLowerCase(Locale.getDefault()).equals("lab_panel")) {
								ListItem item = null;
						
								// Lab panels keep item type 7 but share labItems and section code
								// 6 with plain labs, so both appear under one LABS section.
								item = summaryIndex > -1 && summaries.size() > summaryIndex ? new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 7, docId, null) : new ListItem(docTitle, 7, docId, null);
								labItems.add(item);
								 
								if (!sectionTypes.contains(6))
									sectionTypes.add(6);
							} else if (docType.toLowerCase(Locale.getDefault()).equals("calc")) {
								ListItem item  = null;

                                if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                    // Calculator rows also carry the doc's key, empty when absent.
                                    item =  new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 8, docId, null, doc.optString("key", ""));
                                } else {
                                    item = new ListItem(docTitle, 8, docId, null, doc.optString("key", ""));
                                }

								calculatorItems.add(item);
								
								if (!sectionTypes.contains(8))
									sectionTypes.add(8);
							} else if (docType.toLowerCase(Locale.getDefault()).equals("gl")) {
								ListItem item = null;

                                if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                    item =  new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 21, docId, null, doc.optString("key", ""));
                                } else {
                                    item = new ListItem(docTitle, 21, docId, null, doc.optString("key", ""));
                                }

								guidelineItems.add(item);
								
								if (!sectionTypes.contains(21))
									sectionTypes.add(21);
							} else if (docType.toLowerCase(Locale.getDefault()).equals("table")) {
								ListItem item = null;

                                if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                    item =  new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 25, docId, null, doc.optString("key", ""));
                                } else {
                                    item = new ListItem(docTitle, 25, docId, null, doc.optString("key", ""));
                                }

								tableItems.add(item);
								
								if (!sectionTypes.contains(25))
									sectionTypes.add(25);
							} else if (docType.toLowerCase(Locale.getDefault()).equals("id")) {
								ListItem item = null;

                                if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                    item =  new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 27, docId, null);
                                } else {
                                    item = new ListItem(docTitle, 27, docId, null);
                                }

								infectiousItems.add(item);
								
								if (!sectionTypes.contains(27))
									sectionTypes.add(27);
							} else if ("icd10".equalsIgnoreCase(docType.toLowerCase(Locale.getDefault()))) {
								//ICD10 results need special processing for their title
			            		int i = docTitle.indexOf(':');
			            		// Titles are read as "code: text"; for "A00: Cholera" the code is
			            		// "A00" and the display title becomes "Cholera" followed by the
			            		// code in a grey font tag, since the two characters after the
			            		// colon are skipped. A title without a colon makes substring
			            		// throw, and the generic handler then sets status 504.
			            		String code = docTitle.substring(0, i);
			            		String displayTitle = docTitle.substring(i + 2);
			            		displayTitle += " <font color=\"#919aac\">" + code + "</font>";
			            		ListItem item = null;

			            		if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                    int itemsCount = summaryIndex > - 1 && summaryIndex < summaries.size() ? summaries.get(summaryIndex).getCount() : docs.length();
                                    // The summary-backed row also keeps the raw code and the
                                    // unformatted title; without a valid summary index the
                                    // unformatted title is shown instead.
                                    item =  new ListItem(itemsCount, summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), displayTitle, 29, docId, doc.optString("code", ""), doc.optString("title", ""));
                                } else {
                                    item = new ListItem(docTitle, 29, docId, null);
                                }

								icd10Items.add(item);
								
								if (!sectionTypes.contains(29))
									sectionTypes.add(29);
								
							} else if ("device".equalsIgnoreCase(docType.toLowerCase(Locale.getDefault()))) {
								EpocLogger.debug("devices");
								String deviceTitle = "";
								int deviceId = 0;
								try {
									// A device doc missing its title or id is still listed, with
									// an empty title or id 0, after the error is logged.
									deviceTitle = doc.getString("title");
									deviceId = doc.getInt("id");
								} catch (Exception ex) {
									EpocLogger.debug("Exception: (JSON) " + ex.getMessage());
									EpocLogger.error(ex);
								}
								ListItem item = null;

								item = new ListItem(deviceTitle, 31, deviceId, null);
								// Device rows are collected regardless of permission; only section
								// building checks dynamicMonographBeta.
								deviceItems.add(item);
								
								if (!sectionTypes.contains(31))
									sectionTypes.add(31);
							} else {
								EpocLogger.debug("INVALID RESULT ITEM");
								EpocLogger.debug(docTitle + "; " + docType + "; " + docId);
							}
							// Unfaceted docs never reach the facet grouping below.
							continue;
						}
						
						ListItem item = null;

						// Faceted device docs are dropped entirely unless the dynamic monograph
						// beta is enabled; every other kind, including -1, is grouped.
						if (dynamicMonographBeta || kind != 31) {
                            if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                //ICD10 results need special processing for their title
                                if (kind == 29) {
                                    // The same "code: text" reshaping as the unfaceted ICD-10
                                    // branch, applied to docTitle itself.
                                    int i = docTitle.indexOf(':');

                                    String code = docTitle.substring(0, i);

                                    docTitle = docTitle.substring(i + 2);

                                    docTitle += " <font color=\"#919aac\">" + code + "</font>";

                                    int itemsCount = summaryIndex > - 1 && summaryIndex < summaries.size() ? summaries.get(summaryIndex).getCount() : docs.length();
                                    item = new ListItem(itemsCount, summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 29, docId, doc.optString("code", ""), doc.optString("title", ""));
                                } else if (kind == 21) {
                                    // Guideline rows use the doc's icon field as their image url.
                                    String url = null;

                                    try {
                                        url = doc.optString("icon");
                                    } catch (Exception ex) {
                                        EpocLogger.info("Can't find icon/image for item");
                                    }

                                    if (url == null)
                                        item = new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, kind, docId, null, doc.optString("key"));
                                    else
                                        item = new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, kind, docId, null, doc.optString("key"), url);
                                } else if (kind == 8) {
                                    if (summaryIndex > -1 && summaries.size() > summaryIndex) {
                                        item = new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, kind, docId, null, doc.optString("key", ""));
                                    } else {
                                        item = new ListItem(docTitle, kind, docId, null, doc.optString("key", ""));
                                    }
                                } else if (kind == 333) {
                                    // "dm" results are listed as drugs
                                    item = new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, 3, docId, null, doc.optString("key", ""));
                                } else {
                                    item = new ListItem(summaries.get(summaryIndex).getCount(), summaries.get(summaryIndex).getQuery(), summaries.get(summaryIndex).getCore(), docTitle, kind, docId, null);
                                }
                            } else if (kind == 8 || kind == 21 || kind == 333) {
                                // Without a usable summary, calculators, guidelines and dm docs
                                // still keep their key, and dm rows are typed 3 like drugs.
                                item = new ListItem(docTitle, kind == 333 ? 3 : kind, docId, null, doc.optString("key", ""));
                            } else {
                                item = new ListItem(docTitle, kind, docId, null);
                            }

                            // Every faceted row gets the schedule code, OTC flag and generic name,
                            // whatever its kind.
                            item.setTitle(scheduleCode);
                            item.setExpanded(isOTC);
                            item.setUrl(doc.optString("generic_name", ""));

                            // Facet names are compared exactly, so each distinct name gets one
                            // position and one list.
                            int indexOfFacet = indexOfFacet(facet);

                            if (indexOfFacet == -1) {
                                // A new facet takes the next position; its summary index comes
                                // from the first doc seen with that name, and later docs of the
                                // facet do not change it.
                                indexOfFacet = facets.size();

                                int summaryIndexOfFacet = doc.optInt("summary_index", -1);

                                facets.add(new ResultFacet(facet, summaryIndexOfFacet));
                                // The section code is 100 plus the position, e.g. 101 for the
                                // second facet.
                                if (!sectionTypes.contains(100 + indexOfFacet))
                                    sectionTypes.add(100 + indexOfFacet);
                            }

                            // Created with the first row of a facet, so every position in facets
                            // has a non-null list by the time the trimming loop runs.
                            if (extraItems[indexOfFacet] == null)
                                extraItems[indexOfFacet] = new ArrayList<ListItem>();

                            extraItems[indexOfFacet].add(item);
                        }
					}
					
					// Each facet list is cut to limit rows from the end, then gets a view row of
					// type 33 when the facet's summary count exceeds the rows kept; e.g. limit 3,
					// five docs and a count of 12 leave three rows plus "View 12 results".
					for (int i = 0; i < facets.size(); i++) {
						if (extraItems[i].size() > limit) {
							while (extraItems[i].size() > limit) {
								extraItems[i].remove(extraItems[i].size() - 1);
							}
						}
						ResultFacet facet = facets.get(i);
						
						int index = facet.getSummaryIndex();
						
						// The facet's stored summary index must point into summaries; otherwise
						// get throws and the generic handler sets status 504.
						if (summaries.get(index).getCount() > extraItems[i].size()) {
							extraItems[i].add(new ListItem(summaries.get(index).getCount(), summaries.get(index).getQuery(), summaries.get(index).getCore(), String.format("View %1$d results", summaries.get(index).getCount()), 33, 100, facet.getName(), summaries.get(index).getQuery()));
						}
					}
					
					// Counted after grouping, so it includes the card doc and any dropped device
					// docs.
					resultCount = docs.length();
				} else {
					return;
				}
				
				// When no doc produced a section code, for example when every doc had an unknown
				// type, sections stays empty.
				if (sectionTypes.isEmpty())
					return;
				
				//with a single section type and no card, the section is shown without limiting its items
				if (sectionTypes.size() == 1 && !showCard) {
					// With one section code and no card, most typed lists are added whole with no
					// view row; conditions still go through addSection and are cut to limit.
					switch(sectionTypes.get(0)) {
						case 23: {
							sections.add(new ProductClassGroup(new ListItem("ALT MEDS", 24, 0, null), altMedItems));
							break;
						}
						case 4: {
							addSection(new ListItem("CONDITIONS", 9, 0, null), conditionItems, limit, 4, scheduleCode);
							break;
						}
						case 21: {
							sections.add(new ProductClassGroup(new ListItem("GUIDELINES", 22, 0, null), guidelineItems));
							break;
						}
						case 25: {
							sections.add(new ProductClassGroup(new ListItem("TABLE", 26, 0, null), tableItems));
							break;
						}
						case 5: {
							sections.add(new ProductClassGroup(new ListItem("DRUG SUBCLASSES", 12, 0, null), drugClassItems));
							break;
						}
						case 3: {
							sections.add(new ProductClassGroup(new ListItem("DRUGS", 10, 0, null), drugItems));
							break;
						}
						case 6:
						case 7: {
							sections.add(new ProductClassGroup(new ListItem("LABS", 13, 0, null), labItems));
							break;
						}
						case 8: {
							sections.add(new ProductClassGroup(new ListItem("CALCULATORS", 14, 0, null), calculatorItems));
							break;
						}
						case 27: {
							sections.add(new ProductClassGroup(new ListItem("INFECTIOUS DISEASES", 28, 0, null), infectiousItems));
							break;
						}
						case 29: {
							if (facets.isEmpty()) {
								// An ICD-10-only result with no facets gets a view row built from
								// the first summary entry, which must exist.
								icd10Items.add(new ListItem(summaries.get(0).getCount(), summaries.get(0).getQuery(), summaries.get(0).getCore(), String.format("View %1$d results", summaries.get(0).getCount()), 33, 100, null, summaries.get(0).getQuery()));
							}
							sections.add(new ProductClassGroup(new ListItem("ICD-10", 30, 0, null), icd10Items));
							break;
						}
						case 31: {
							// Without the beta permission a devices-only result ends with no
							// sections.
							if (dynamicMonographBeta) {
								sections.add(new ProductClassGroup(new ListItem("DEVICES", 32, 0, null), deviceItems));
							}
							break;
						}
						default: {
							EpocLogger.debug("Trying to display type: " + sectionTypes.get(0));
							// Codes of 100 and above map back to facet positions; these lists were
							// already trimmed above and keep their view rows.
							int facetIndex = sectionTypes.get(0) - 100;
							if (facetIndex >= 0 && extraItems[facetIndex] != null) {
								String facetName = facets.get(facetIndex).getName();
								sections.add(new ProductClassGroup(new ListItem(facetName, sectionTypes.get(0), 0, null), extraItems[facetIndex]));
							}
						}
					}
					
					return;
				}
				else {
					// Sections are emitted in the order their codes were first seen in the docs,
					// each typed list cut to limit with a view row appended.
					for (int i : sectionTypes) {
						switch(i) {
							case 3: {
								if (!drugItems.isEmpty()) {
									addSection(new ListItem("DRUGS", 10, 0, null), drugItems, limit, 3, scheduleCode);
								}
								break;
							}
							case 27: {
								if (!infectiousItems.isEmpty()) {
									addSection(new ListItem("INFECTIOUS DISEASES", 28, 0, null), infectiousItems, limit, 27, scheduleCode);
								}
								break;
							}
							case 29: {
								if (!icd10Items.isEmpty()) {
									addSection(new ListItem("ICD-10", 30, 0, null), icd10Items, limit, 29, scheduleCode);
								}
								break;
							}
							case 31: {
								if (!deviceItems.isEmpty() && dynamicMonographBeta) {
									addSection(new ListItem("DEVICES", 32, 0, null), deviceItems, limit, 31, scheduleCode);
								}
								break;
							}
							case 25: {
								if (!tableItems.isEmpty()) {
									addSection(new ListItem("TABLE", 26, 0, null), tableItems, limit, 25, scheduleCode);
								}
								break;
							}
							case 23: {
								if (!altMedItems.isEmpty()) {
									addSection(new ListItem("ALT MEDS", 24, 0, null), altMedItems, limit, 23, scheduleCode);
								}
								break;
							}
							case 21: {
								if (!guidelineItems.isEmpty()) {
									addSection(new ListItem("GUIDELINES", 22, 0, null), guidelineItems, limit, 21, scheduleCode);
								}
								break;
							}
							case 4: {
								if (!conditionItems.isEmpty()) {
									addSection(new ListItem("CONDITIONS", 9, 0, null), conditionItems, limit, 4, scheduleCode);
								}
								break;
							}
							case 5: {
								if (!drugClassItems.isEmpty()) {
									addSection(new ListItem("DRUG SUBCLASSES", 12, 0, null), drugClassItems, limit, 5, scheduleCode);
								}
								break;
							}
							case 6:
							case 7: {
								if (!labItems.isEmpty()) {
									addSection(new ListItem("LABS", 13, 0, null), labItems, limit, 6, scheduleCode);
								}
								break;
							}
							case 8: {
								if (!calculatorItems.isEmpty()) {
									addSection(new ListItem("CALCULATORS", 14, 0, null), calculatorItems, limit, 8, scheduleCode);
								}
								break;
							}
							default: {
								EpocLogger.debug("Trying to convert type: " + i);
								int facetIndex = i - 100;
								if (facetIndex >= 0 && extraItems[facetIndex] != null) {
									// The header row carries the facet's summary count, query and
									// core, with the facet name as its label and the section code
									// as its type.
									int index = facets.get(facetIndex).getSummaryIndex();
									String facetQuery = summaries != null && summaries.size() > index ? summaries.get(index).getQuery() : "";
									EpocLogger.debug("Adding facet label. query: " + facetQuery);
									String facetName = facets.get(facetIndex).getName();

                                    ListItem facetItem = new ListItem(summaries.get(index).getCount(), facetQuery, summaries.get(index).getCore(), facetName, i, 0, null, facetQuery);
									sections.add(new ProductClassGroup(facetItem, extraItems[facetIndex]));
								}
							}
						}
					}
				}
			} catch (JSONException ex) {
				// A JSONException only logs: statusCode keeps the caller's value and any sections
				// already built remain.
				EpocLogger.error("EXCEPTION - JSONException " + ex.getMessage(), ex);
			} catch (NullPointerException ex) {
				EpocLogger.error("EXCEPTION - NullPointerException " + ex.getMessage(), ex);
				// Null and other runtime failures are reported through isTimeout by forcing status
				// 504.
				this.statusCode = 504;
			} catch (Exception ex) {
				EpocLogger.error("EXCEPTION - Exception " + ex.getMessage(), ex);
				this.statusCode = 504;
			}
		}
	}

	/**
	 * Cuts items in place to limit rows by removing from the end, appends a view row of type 33
	 * carrying the section type and messageTitle, and adds the group to sections. items must hold
	 * at least one element, since the view row reads items.get(0); every caller passes a non-empty
	 * list. Five conditions with limit 3 become three conditions plus the view row.
	 */
	private void addSection(ListItem heading, ArrayList<ListItem> items, int limit, int type, String messageTitle) {
		if (items.size() > limit) {
			while (items.size() > limit) {
				items.remove(items.size() - 1);
			}
			if (type == 40) {
				type = items.get(0).getType();
			}
		}

		ListItem viewItem = new ListItem(items.get(0).getType(), items.get(0).getName(), items.get(0).getSubtitle(), String.format("View %1$d results", items.get(0).getType()), 33, type, null);		
		viewItem.setTitle(messageTitle);
		items.add(viewItem);
		sections.add(new ProductClassGroup(heading, items));
	}
	
	/**
	 * Linear search by exact name; the returned position also indexes extraItems and sets the
	 * 100-plus section code, and -1 means facets is null, empty or lacks the name.
	 */
	private int indexOfFacet(String facet) {
		if (facets == null || facets.isEmpty()) {
			return -1;
		}

		for (int i = 0; i < facets.size(); i++) {
			if (facets.get(i).getName().equals(facet)) {
				return i;
			}
		}

		return -1;
	}
	
	/**
	 * True for an anonymous response or status 401; a 504 from a parse failure is not counted
	 * here.
	 */
	public boolean hasError() {
		return invalid || statusCode == 401;
	}
	
	/**
	 * The constructor keeps -1 only when the caller passed it.
	 */
	public boolean isPending() {
		return statusCode == -1;
	}
	
	public boolean isBadRequest() {
		return statusCode == 400;
	}
	
	/**
	 * Also true after a parse failure other than JSONException, because the constructor forces 504
	 * then.
	 */
	public boolean isTimeout() {
		return statusCode ==  504;
	}
	
	/**
	 * Null when the response was anonymous, since ads are then never parsed.
	 */
	public ArrayList<AdItem> getFilters() {
		return filters;
	}
	
	/**
	 * Null unless the first doc was a card with an info1 object.
	 */
	public JSONObject getDosingInfo() {
		return dosingInfo;
	}
	
	public int getResultId() {
		return resultId;
	}
	
	/**
	 * Null for an anonymous response or an empty docs array.
	 */
	public JSONObject getFirstDoc() {
		return firstDoc;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getType() {
		return type;
	}
	
	public int getMonographIndex() {
		return monographIndex;
	}
		
	/**
	 * Returns the internal list itself, so callers share and can change it.
	 */
	public ArrayList<ProductClassGroup> getSections() {
		return sections;
	}
	
	public long getCreatedAt() {
		return createdAt;
	}

	public boolean getShowCard() {
		return showCard;
	}
}
