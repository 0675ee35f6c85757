/*
 * Turns in-app navigation URIs into normalized tracking URIs and records each one by running a
 * TrackInserter, either queued on a private single-thread executor or run inline on the calling
 * thread. Both public trackEvent variants pass through getTrackingUri. It branches on the URI's
 * pattern, or for database-backed items on the item's list row, to rewrite ids, defaults and query
 * parameters. A null or empty result means the event is not recorded. The directLookup flag, set
 * through setDrugMonoDirect, is read during the rewrite to decide whether rx monograph events get
 * class and subclass parameters.
 */
package com.melsanex.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.activities.NavItemActivity;
import com.melsanex.data.model.IDMonograph;
import com.melsanex.data.sqllite.data.DbListData;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.medmath.MedMathCategoriesActivity;
import com.melsanex.medmath.MedMathCategoryActivity;
import com.melsanex.medmath.MedMathListActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TrackingManager {
    /**
     * Single worker thread, so events queued through trackEvent are inserted one at a time in the
     * order they were submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * When true, rx monograph tracking URIs skip the DAO lookup that appends class and subclass
     * parameters.
     */
    private boolean directLookup = false;

    public void trackEvent(String nuri) {
        doTrackEvent(nuri, true);
    }

    /**
     * Same filtering as trackEvent(String), but the insert runs on the calling thread and finishes
     * before this returns.
     */
    public void trackEventNow(String nuri) {
        doTrackEvent(nuri, false);
    }

    /**
     * Null, blank and whitespace-only URIs are dropped. The rewrite gets no item and no activity,
     * so only the pattern-based branch applies, and calc URIs pass through unchanged because the
     * activity checks need a non-null activity.
     */
    private void doTrackEvent(String nuri, boolean asynch) {
        if (nuri != null) {
            nuri = nuri.trim();
        }
        if (!TextUtils.isEmpty(nuri)) {
            // An empty result means the URI is deliberately untracked or the rewrite threw; either
            // way nothing is saved.
            String nuriNew = getTrackingUri(nuri, null, null);
            if (!TextUtils.isEmpty(nuriNew)) {
                saveEvent(nuriNew, asynch);
            }
        }
    }

    public void setDrugMonoDirect(boolean b) {
        this.directLookup = b;
    }

    public boolean getDrugMonoDirect() {
        return directLookup;
    }

    private void saveEvent(String nuri, boolean asynch) {
        final TrackInserter inserter = new TrackInserter(nuri);

        // Both paths run the same Runnable; only the thread differs.
        if (asynch) {
            executor.execute(inserter);
        } else {
            inserter.run();
        }
    }

	/**
	 * Method to handle trackings for onlist clicks, HomeScreen tiles and
	 * dynamicTile clicks
	 * 
	 * @param navItem
	 * @param intent
	 * @param launchingActivity
	 */
	public void trackEvent(final NavigationItem navItem,  final Intent intent,
			final Activity launchingActivity) {
		String navURI = navItem.getUrl();
		// Class O adds ?type=otc and class A adds ?type=alt; the rx monograph branch of
		// getTrackingUri later reads these markers to pick the default view and to decide whether
		// a plan is added.
		if (navItem.isMonograph() && navItem.getDataSource().equals("rx")) {
			final String drugClass = Epoc.getInstance().getSettings().getDrugClass(navItem.getId());
			if (drugClass.equals("O")) {
				navURI += "?type=otc";
			} else if (drugClass.equals("A")) {
				navURI += "?type=alt";
			}
		}

		// Unlike the string variant, this passes the item and activity, so database-backed items
		// and calc screens get their specific forms; a null result, used for calc categories and
		// home tiles, is skipped.
		final String trackUrl = getTrackingUri(navURI, navItem,
				launchingActivity);
		if (trackUrl != null && trackUrl.length() > 0) {
			saveEvent(trackUrl, true);
		}
	}

	/**
	 * @param navURL
	 * @param navItem
	 * @param launchingActivity
	 * @return
	 */
	public String getTrackingUri(String navURL, final NavigationItem navItem,
			final Activity launchingActivity ) {
		// Any exception here, such as a non-numeric id in Integer.valueOf, a missing path segment,
		// a null navURL or a failed cast, is caught below and becomes "", which callers treat as
		// untracked.
		try {
			DbListData dblist = null;
			// Only NavigationDBItem carries list-row data; when present, the tracking URI is built
			// mostly from the row rather than from navURL.
			if (navItem != null && navItem instanceof NavigationDBItem) {
				final NavigationDBItem navDB = (NavigationDBItem) navItem;
				dblist = navDB.getDbListData();
			}
			final String navDataSource = navItem == null ? null : navItem
					.getDataSource();

			if (dblist == null) {
				if (navURL.contains("contactmfr")) {
					// contact manufacturer URLs are tracked unchanged
				} else if (navURL.contains("icd9")
						|| navURL.contains("cpt")) {
					String[] state = navURL.split("/+");
					String eventURI = ""; 
					if (navURL.contains("cpt")) {
						eventURI = "epoc://cpt";
					} else {
						eventURI = "epoc://icd9";
					}
					if(navURL.contains("list")){
						navURL = eventURI + "/" + "CategoryId" + "=" + state[3];
					} else if(navURL.contains("monograph")){
						navURL = eventURI + "/" + "monographId" + "=" + state[3];
					}

				} else if (navURL.startsWith("epoc://lab/monograph")) {
					final Uri dataUri = Uri.parse(navURL);
					String viewValue = "interp";
					
					String nuri = "epoc://lab/monograph";
					if (navURL.contains("notes&eventID=97")) {
						nuri = nuri + "/usage";
						
					}
					nuri = nuri
							+ "?id="
							+ dataUri.getPathSegments().get(
									dataUri.getPathSegments().size() - 1);
					
					if (dataUri.getQuery() != null
							&& dataUri.getQuery().length() > 0) {
						nuri = nuri + "&" + dataUri.getQuery();
					}
					nuri = nuri.trim();
					nuri = nuri.replaceAll("view=interpret", "view=interp");// the interpret view is tracked as interp
					// The characters after view=interp, skipping the first, up to the next & or
					// the end, become the result value: view=interp_abn gives abn, and view=interp
					// is replaced by view=interp&result=interpabn. Math.min keeps the start from
					// passing viewEnd, so a suffix of one character gives an empty value.
					if (nuri.contains("view=interp") && !nuri.endsWith("view=interp")){
						 final int viewStart = nuri.indexOf("view=interp") + 11;
						 final int viewEnd = nuri.indexOf('&', viewStart) == -1 ? nuri.length() : nuri.indexOf('&', viewStart);
						 viewValue = nuri.substring(Math.min(viewStart + 1, viewEnd), viewEnd);
					    nuri = nuri.replace("view=interp", "view=interp&result=interp"+viewValue);			
					    
					}
					
					nuri = nuri.replaceAll("view=prep", "view=prepcol");					
					nuri = nuri.replaceAll("view=cost", "view=costbill");
					
					// Every copied query parameter follows the ?id= prefix, so &view= finds any
					// view that came from the original query.
					if (!nuri.contains("&view=")) {//if no view before, then default to "interpretation" view
						nuri += "&view=interp";
					}
					navURL = nuri;
				} else if (navURL.startsWith("epoc://help/tutorials")) {
					navURL = "epoc://help/tutorial";
					
				} else if (navURL.startsWith("epoc://dx/monograph")) {
					
					// Built like the lab case, but with no default view; notes with event 96 map
					// to /usage.
					final Uri dataUri = Uri.parse(navURL);

					String nuri = "epoc://dx/monograph";
					
					if (navURL.contains("notes&eventID=96")) {
						nuri = nuri + "/usage";
					}
					
					nuri = nuri
							+ "?id="
							+ dataUri.getPathSegments().get(
									dataUri.getPathSegments().size() - 1);
					
					if (dataUri.getQuery() != null
							&& dataUri.getQuery().length() > 0) {
						nuri = nuri + "&" + dataUri.getQuery();
					}
					
					nuri = nuri.replaceAll("view=imagelibrary", "view=image_library");// the imagelibrary view is tracked as image_library
					navURL = nuri;
				} else if (navURL.startsWith("epoc://id/monograph")) {
					final Uri dataUri = Uri.parse(navURL);
					String nuri = "epoc://id/monograph";
					
					if (navURL.contains("notes&eventID=98")) {
						nuri = nuri + "/usage";
					}
					
					// Unlike lab and dx, the last segment is parsed and incremented, so path id 7
					// is tracked as id=8.
					nuri = nuri
							+ "?id="
							+ (Integer.valueOf(dataUri.getPathSegments()
									.get(dataUri.getPathSegments().size() - 1)
											.toString()) + 1);
					
					if (dataUri.getQuery() != null
							&& dataUri.getQuery().length() > 0) {
						nuri = nuri + "&" + dataUri.getQuery();
					}
							
					// Uses IDMonograph.OPEN_SECTION when set, otherwise DEFAULT_OPEN_SECTION.
					if (!nuri.contains("view=")){//if no view before, then set to last opened view setting or default section
						final String localViewVal= IDMonograph.OPEN_SECTION == null ? IDMonograph.DEFAULT_OPEN_SECTION : IDMonograph.OPEN_SECTION;
						nuri += "&view="+localViewVal;
					}
					
					navURL = nuri;
				} else if (navURL.equals("epoc://calc")){
	                navURL = "";//the calc root itself is not tracked

	            }
				
				else if (navURL.contains("epoc://calc")) {

					// With no launching activity, as from the string entry points, calc URIs pass
					// through unchanged.
					if (launchingActivity != null) {
						if(launchingActivity instanceof MedMathCategoriesActivity || launchingActivity instanceof HomeTileViewActivity ){
								// null rather than "", so trackEvent's null check skips it.
								navURL=null;
						}//endIf		
						else if(launchingActivity instanceof MedMathListActivity || launchingActivity instanceof MedMathCategoryActivity ){
								String localNavURL="";
								if (navURL.contains("list/category")) {
								localNavURL = "epoc://calc/list/category?eventID=6";	
								} else{
									final String[] state = navURL.split("/+");
									localNavURL = "epoc://calc" + "?id=" + state[2];
									localNavURL += "&eventID=3";
								}
								navURL = localNavURL;
									
						}//endIf
						else if (navURL.contains("DOSING")) { // this is drug dosing
							navURL = "epoc://calc?id=DOSING&eventID=2";
						}
					}
				}

				else if (navURL.contains("epoc://dx/list")) {
					navURL = "epoc://dx/list/category";

				} else if (navURL.contains("drugsuperclasses")) {
					navURL = "epoc://rx/list/class";
				} else if (navURL.contains("drugsubclasses")) {
					final String[] state = navURL.split("/+");
					navURL = "epoc://" + navDataSource + "/" + "list/class"
							+ "?id=" + (Integer.valueOf(state[3]) + 1);

				} else if (navURL.contains("epoc://tables/categories")) {
					navURL = "epoc://tables/list/category";
					} else if (navURL.contains("tables/table")) {
					// The last path segment is looked up in the tables list; with no matching row,
					// navURL is left unchanged.
					final String[] parameters = navURL.split("/+");
			
					final DbListData tableData = Epoc.getInstance().getDAO()
					.getItemFromListTableByRefLinkUri("tables",
							"tables/table", parameters[parameters.length - 1]);

					if (tableData != null) {
						final String[] getParams = tableData
								.getLinkUri().split("/+");
						navURL = "epoc://tables/monograph" + "?"
								+ "id="
								+ (Integer.valueOf(tableData.getRefIds()) + 1)
								+ "&" + "cat=" + getParams[2];
					}
				}

				else if (navURL.startsWith("epoc://link?dest=")) {
					// link URLs are tracked unchanged
				} else if (navURL.startsWith("epoc://mfr")) {
					// Builds an rx contact-manufacturer event from the item's section; this needs
					// a non-null navItem, otherwise the exception path returns "".
					StringBuilder sb = new StringBuilder();
					sb.append("epoc://");
					sb.append("rx");
					sb.append("/");
					sb.append("monograph");
					sb.append("?id=");
					sb.append(navItem.getSection());
					sb.append("&view=contactmfr");
					sb.append("&plan=");
					sb.append(Integer.valueOf(Epoc.getInstance().getSettings().getActiveFormulary().getId()) == -1 ? -1 : Integer.valueOf(Epoc.getInstance().getSettings().getActiveFormulary().getId()) + 1);//formulary ids are tracked one-based, -1 stays as is
					String retURL = sb.toString();
					navURL = retURL;
				} else if (navURL.contains("epoc://rx/monograph")
						|| (navURL.contains("alternatives")
						&& navDataSource != null && navDataSource
						.equals("rx"))) {
					String nuri = "epoc://rx/monograph";
					final String tempstr = navURL.split("/+")[3];
					if (tempstr.indexOf("view=notes&eventID=8") != -1)
						nuri =nuri+ "/usage";
					int index = tempstr.indexOf("?");
					if (index != -1) {
						nuri =nuri+ "?id="
								+ (Integer.valueOf(tempstr.substring(0, index)) + 1)
								+ "&" + tempstr.substring(index + 1);
					} else {
						nuri =nuri + "?id=" + (Integer.valueOf(tempstr) + 1);
					}

					if (navURL.contains("alternatives")) {
						nuri =nuri + "&view=formulary";
					}
					if(nuri.contains("cmPricing")){// contact manufacturer pricing is tracked as pricing
						nuri=nuri.replace("cmPricing", "pricing");
						nuri=nuri+"&type=contactmfr";
					}
					// type=alt and type=otc arrive through the copied query, from markers added by
					// trackEvent(NavigationItem, ...).
					if (!nuri.contains("view=")) {//if no view before, then set to drug class specific default view
						if(navURL.contains("type=alt")){
							
							nuri += "&view=repdos";
						} else if (navURL.contains("type=otc")){
							
							nuri += "&view=dos";
						} else{
							
							final boolean pediatricView = Epoc.getInstance().getSettings().getRxDefaultViewSetting();
							nuri += "&view=" + (pediatricView ? "ped" : "adult");
						}
					}
					// Together with the next block, plan is appended whenever type=alt is absent,
					// usage or not; a usage event with type=alt instead loses its &type=alt
					// marker.
					if(!nuri.contains("usage") && !nuri.contains("type=alt")){
						nuri += "&plan="+(Integer.valueOf(Epoc.getInstance().getSettings().getActiveFormulary().getId()) == -1 ? -1 : Integer.valueOf(Epoc.getInstance().getSettings().getActiveFormulary().getId()) + 1);
					}
					if(nuri.contains("usage")){
						if(!nuri.contains("type=alt")){
							nuri += "&plan="+(Integer.valueOf(Epoc.getInstance().getSettings().getActiveFormulary().getId()) == -1 ? -1 : Integer.valueOf(Epoc.getInstance().getSettings().getActiveFormulary().getId()) + 1);
						} else{
							nuri = nuri.replace("&type=alt", "");
						}
					}
					// A toc view also drops the alt marker.
					if(nuri.contains("view=toc") && nuri.contains("type=alt")){
						nuri = nuri.replace("&type=alt", "");
					}
					// Skipped when directLookup is set or there is no item; a missing subclass row
					// also leaves the parameters off. Both ids are incremented, so subclass row 3
					// is tracked as subclass=4.
					if (navItem != null &&  !getDrugMonoDirect()) {
												
						final DbListData subclassData = Epoc
								.getInstance()
								.getDAO()
								.getDrugSubclassFromDrugId(navItem.getId());
						if (subclassData != null) {
						
							final String drugSubClass = String
									.valueOf(subclassData.getRow_id());
							final String drugSuperClass = Epoc
									.getInstance()
									.getSettings()
									.getDrugSuperclassFromSubclassId(
											drugSubClass);
							final int classId = Integer
									.valueOf(drugSuperClass) + 1;
							final int subClassId = Integer
									.valueOf(drugSubClass) + 1;
							nuri =nuri + "&" + "class="
									+ classId + "&" + "subclass=" + subClassId;
						}
					}
					navURL = nuri;
				} else if (navURL.contains("epoc://screen/history")) {
					navURL = "epoc://history";
				} else if (navURL.contains("epoc://screen/settings")) {
					navURL = "epoc://prefs";
				} else if (navURL.contains("epoc://help")) {
					// Help URIs matching no tip keyword are tracked unchanged; tutorials were
					// mapped earlier.
					if (navURL.contains("change_formulary")) {
						navURL = "epoc://help/tips?select=tip_formulary_change";
					} else if (navURL.contains("check_app_ver")) {
						navURL = "epoc://help/tips?select=tip_version";
					} else if (navURL
							.contains("check_interactions_amongst_drugs")) {
						navURL = "epoc://help/tips?select=tip_interactions";
					} else if (navURL.contains("check_last_update")) {
						navURL = "epoc://help/tips?select=tip_lastupdate";
					} else if (navURL.contains("download_add_formularies")) {
						navURL = "epoc://help/tips?select=tip_formulary_download";
					} else if (navURL.contains("indentify_drug")) {
						navURL = "epoc://help/tips?select=tip_pillid";
					} else if (navURL.contains("search_drug")) {
						navURL = "epoc://help/tips?select=tip_search";
					} else if (navURL.contains("update_clinical")) {
						navURL = "epoc://help/tips?select=tip_update";
					}
				} else if (navURL.contains("epoc://formulary/list")
						&& !navURL.contains("epoc://formulary/list?numFormularies=")) {
					if (navURL.contains("=")) {
						navURL = navURL.substring(0, navURL.indexOf("=") + 1)
								+ (Integer.valueOf(navURL
										.substring(navURL.indexOf("=") + 1)) + 1);
					}
				} else if (navURL.contains("screen")
						|| navURL.contains("pillid/pill_id_results")
						|| navURL.equals("epoc://rx/pillid")
						|| navURL.contains("drugs")
						|| navURL.contains("drugbrands")
						|| navURL.contains("list/class/")) {
					// These screens and list pages are not tracked.
					navURL = "";
				}
			} else {
				String linkUri = dblist.getLinkUri();
				final String ref_linkUri = dblist.getRef_linkUri();
				final String refIds = dblist.getRefIds();
				// Row ids are zero-based; index is the one-based id used in tracked list URIs.
				int index = dblist.getRow_id() + 1;

				if (navItem.getDataSource().equals("dx")
						&& linkUri.contains("TopicsList")) {

					// The launching activity must be a NavItemActivity; the system parameter is
					// that activity's item id, and any other type throws and yields "".
					final NavItemActivity activity = (NavItemActivity) launchingActivity;
					navURL = "epoc://dx/monograph" + "?id=" + navItem.getId()
							+ "&" + "system=" + activity.getNavItem().getId();

				} else if (navURL.startsWith("epoc://dx/list")) {
					navURL = "epoc://dx/list/category" + "?id=" + index;
				} else {
					/*
					 * For LAB monograph from label lookup
					 */
					if (navItem.isMonograph()
							&& navItem.getDataSource().equals("lab")) {
						// Unlike most monograph ids here, refIds is used without incrementing.
						navURL = "epoc://lab/monograph" + "?" + "id="
								+ refIds+"&view=interp";
					}
					else if (linkUri.contains("list/bugclass2")) {
						navURL = "epoc://" + navDataSource + "/"
								+ "list/bugclass" + "/subclass";
					} 
					
					else if (!linkUri.contains("IndicationList")
							&& !linkUri.contains("SubStratify1List")
							&& !linkUri.contains("SubStratify2List")
							&& !linkUri.contains("SubStratify3List")) {
						if (linkUri.equals("list/class")) {
							// The subclass id comes from the reference link: ref_linkUri
							// list/class/4 gives id=5.
							final String[] getParams = ref_linkUri
									.split("/+");
							final int drugsubClassIndex = Integer
									.valueOf(getParams[2]) + 1;
							navURL = "epoc://"
									+ navDataSource
									+ "/"
									+ "list/class"
									+ "?"
									+ "id="
									+ drugsubClassIndex
									+ "&"
									+ "plan="
									+ (Integer.valueOf(Epoc.getInstance().getSettings().getActiveFormulary().getId()) == -1 ? -1 : Integer.valueOf(Epoc.getInstance().getSettings().getActiveFormulary().getId()) + 1);//formulary ids are tracked one-based, -1 stays as is

						} else if (linkUri.contains("list/class")) {
							// linkUri list/class/4 splits into list, class, 4, so class=5 while id
							// is the row's one-based index.
							final String[] getParams = linkUri.split("/+");
							navURL = "epoc://"
									+ navDataSource
									+ "/"
									+ "list/drug/subclass"
									+ "?"
									+ "id="
									+ index
									+ "&" + "class="
									+ (Integer.valueOf(getParams[2]) + 1) + "&"
									+ "plan="
									+ (Integer.valueOf(Epoc.getInstance().getSettings().getActiveFormulary().getId()) == -1 ? -1 : Integer.valueOf(Epoc.getInstance().getSettings().getActiveFormulary().getId()) + 1);//formulary ids are tracked one-based, -1 stays as is

						} else if (linkUri.contains("tables/categories")) {
							final String[] getParams = ref_linkUri
									.split("/+");
							navURL = "epoc://tables/list/category?id="
									+ getParams[2];
							} else if (linkUri.contains("tables/tablelists")) {
							final String[] getParams = linkUri.split("/+");
							navURL = "epoc://tables/monograph" + "?" + "id="
									+ (Integer.valueOf(refIds) + 1) + "&"
									+ "cat=" + getParams[2];
							} else if (navItem.getDataSource().equals("id")
								&& linkUri.equals("list/system")) {
							navURL = "epoc://id/list/system?id="
									+ navItem.getId();
						} else if (refIds.equals("*")) {
							navURL = "epoc://" + navDataSource + "/" + ref_linkUri;
						} else if (!linkUri.contains("list/bugclass")) {

							navURL = "epoc://" + navDataSource + "/" + linkUri + "?" + "id=" + index;
						} else if (linkUri.contains("list/bugclass")
								&& index > 0) {

							navURL = "epoc://" + navDataSource + "/" + linkUri + "/" + "subclass";
						} else {
							navURL = "epoc://" + navDataSource + "/" + linkUri;

						}
					} else {
						// level stays 0 when ref_linkUri names no SubStratify key.
						int level = 0;
						if (ref_linkUri.contains("SubStratify1SubKey")) {
							level = 1;
						} else if (ref_linkUri.contains("SubStratify2SubKey")) {
							level = 2;
						} else if (ref_linkUri.contains("SubStratify3SubKey")) {
							level = 3;
						} else if (ref_linkUri.contains("monograph")) {
							
							
							// Returns at once, skipping the indication list form; the id is refIds
							// plus one and the view default matches the id monograph branch.
							String viewString = "";
							if(!ref_linkUri.contains("view=")) {
								final String localViewVal= IDMonograph.OPEN_SECTION == null ? IDMonograph.DEFAULT_OPEN_SECTION : IDMonograph.OPEN_SECTION;
								viewString = "&" + "view=" + localViewVal;
							}

							navURL = "epoc://" + navDataSource + "/"
									+ "monograph" + "?id=" + (Integer.valueOf(refIds) + 1) + viewString;
							return navURL;
						}
						navURL = "epoc://" + navDataSource + "/"
								+ "list/indication" + "?id=" + index + "&"
								+ "level=" + level;
					}
				}
			}
			return navURL;
		} catch (Exception e) {
			// Failures are logged and reported as "", so no event is saved.
			EPOCLogger.e("Error in recording tracking");
			e.printStackTrace();
			return "";
		}
	}

}
