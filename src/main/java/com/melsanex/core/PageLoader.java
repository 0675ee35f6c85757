/*
 * Turns NavigationItem requests into database queries and wraps the rows as navigation items,
 * monograph content or records. Most list lookups query while holding the DAO's per-environment
 * list-table monitor. The list methods then build BrowseListItem objects through the navigation
 * manager, outside that monitor. Monographs are fetched as JSON and parsed by environment: the
 * direct result is returned, and a later onLoad result goes to a LoadListener. Pill-property
 * searches run on their own thread. A caller uses them by calling loadInBackground, waiting for
 * the SizeCallback, then calling takeResults with the same key.
 */
package com.melsanex.core;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.content.request.LinkRecord;
import com.melsanex.content.request.PillPropertiesRecord;
import com.melsanex.content.request.TableRecord2;
import com.melsanex.monograph3.DxMonograph;
import com.melsanex.monograph3.MonographContent;
import com.melsanex.monograph3.MonographTable;
import com.melsanex.monograph3.MonographView;
import com.melsanex.monograph3.NoteRecord;
import com.melsanex.monograph3.PopupsView;
import com.melsanex.monograph3.RxMonograph;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.callback2.LoadListener;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves browse lists, monographs, tables, notes and pill-property lookups from the database held
 * by Epoc.getInstance(). It keeps at most one pending pill-properties result at a time, matched by
 * pendingKey.
 */
public class PageLoader {
	/**
	 * Key of the newest loadInBackground request, or empty when none is pending; read and written
	 * only under this object's monitor.
	 */
	private String pendingKey = "";
	/**
	 * Accepted results for pendingKey; null while the query runs, after rejection, or once
	 * takeResults has handed them out.
	 */
	private ArrayList<PillPropertiesRecord> pendingResults = null;

	/**
	 * Gets the size verdict of a background pill-properties query, called on the worker thread.
	 */
	public interface SizeCallback {
		public void onSizeRejected(int size);
		public void onSizeAccepted(String key, int size);
	}

	/**
	 * Returns the drugs for a drugs path, or null when the lookup finds none.
	 */
	private BrowseItemGroup getDrugsByRow(NavigationItem item) {
		BrowseItemGroup entries = null;
		// Prefers the ref ids on the rx list row whose row_id is the item's subcategory and whose
		// link is drugs. Without such a row, it uses the path after its first six characters: path
		// "drugs/12,15" gives "12,15", which is split on commas.
		synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment(item.getCategory())) {
			String refIds = null;
			StringBuffer whereClause = new StringBuffer();
			whereClause.append("row_id").append(" == ").append(item.getSubcategory());
			whereClause.append(" AND ").append("ref_linkUri").append(" ==  '").append("drugs").append("'");
			LinkRecord lrd = Epoc.getInstance().getDatabaseManager().getListItem("rx",whereClause.toString());
			if(lrd != null)
				refIds = lrd.getRefIds();
			else
				refIds = item.getPath().substring(6);
			entries = Epoc.getInstance().getDatabaseManager().getDrugsForSearch(refIds.split(","));
		}
		// An empty group is turned into null, so callers see no entries rather than an empty list.
		if(entries.getItems().size() == 0)
			return null;
		return entries;
	}

	/**
	 * The newest key wins: it replaces any pending key and clears older results, so an earlier,
	 * slower thread can no longer store its results.
	 */
	public void loadInBackground(final String key, final SizeCallback callback) {
		synchronized (this) {
			pendingKey = key;
			pendingResults = null;
		}
		(new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<PillPropertiesRecord> results = Epoc.getInstance().getDatabaseManager().getPillProperties(key);
				int size = results.size();
				// Only 1 to 250 records are accepted; 0 or 251 results are rejected, and the
				// callback receives that count.
				if(size == 0 || size > 250) {
					callback.onSizeRejected(size);
					// The pending slot is cleared only if no newer request has replaced the key.
					synchronized (PageLoader.this) {
						if(key.equals(pendingKey)) {
							pendingKey = "";
							pendingResults = null;
						}
					}
				} else {
					// Results are stored before onSizeAccepted runs, so the callback can call
					// takeResults(key) at once; if a newer key arrived meanwhile, nothing is
					// stored and takeResults returns null.
					synchronized (PageLoader.this) {
						if(key.equals(pendingKey))
							pendingResults = results;
					}
					callback.onSizeAccepted(key, size);
				}
			}
		})).start();
	}

	/**
	 * Treats the subcategory of an rx list/class item as a subclass row id. The superclass id from
	 * settings, when not "-1", selects the list list/class/<superclass>. The row with that id
	 * becomes a new item linking to refLinkUri/refIds. Any other item, or no match, gives null.
	 */
	public NavigationItem findClassNavItem(NavigationItem item) {
		String category = item.getCategory();
		String subcategory = item.getSubcategory();
		if(category.equals("rx") &&
				item.getPath().equals("list/class") &&
				subcategory != null && subcategory.length() > 0) {
				String classSubId = Epoc.getInstance().getSettings().getDrugSuperclassFromSubclassId(subcategory);
				if(!classSubId.equals("-1")) {
					String path = "list/class" + "/" + classSubId;
					ArrayList<LinkRecord> data = Epoc.getInstance().getDatabaseManager().getListItems(category,path,"","name");
					if(data == null) {
						EpocLogger.debug("NULL ArrayList data returned for Navigation Item: " + subcategory + " - Datasource: " + category + " - SubID: " + classSubId);
						return null;
					}
					for(LinkRecord lrd : data) {
						if(String.valueOf(lrd.getRowId()).equals(subcategory)) {
							BrowseListItem newItem = Epoc.getInstance().getNavigationManager().createItem(item.getCategory(),lrd.getRefLinkUri() + "/" + lrd.getRefIds(),String.valueOf(lrd.getRowId()));
							newItem.setListItem(lrd);
							newItem.setExtra(lrd.getName());
							return newItem;
						}
					}
				}
			}
		return null;
	}

	/**
	 * Reads rx list rows by ref id under the rx monitor. A "*" ref id gives an empty subcategory.
	 * A drugs row links to drugs/<refIds> with its row id as subcategory; refIds "4,9" on row 7
	 * give drugs/4,9 with subcategory 7. Returns an empty list when nothing matches.
	 */
	public List<NavigationItem> listItems(String suburl) {
		List<NavigationItem> drugPathItems = new ArrayList<NavigationItem>();
		String category = "rx";
		ArrayList<LinkRecord> linksData;

		synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment(category)) {
			linksData = Epoc.getInstance().getDatabaseManager().getRxListItemsByRefId(suburl);
		}
		if (linksData != null && linksData.size() > 0) {
			String refIds;
			String subcategory;
			String refLinkUri;
			for (int i = 0; i < linksData.size(); i++) {
				LinkRecord temp = linksData.get(i);
				refIds = temp.getRefIds();
				subcategory = refIds.equals("*") ? "" : refIds;
				refLinkUri = temp.getRefLinkUri();
				if(refLinkUri.equals("drugs")) {
					refLinkUri += "/" + refIds;
					subcategory = String.valueOf(temp.getRowId());
				} 
				BrowseListItem item = Epoc.getInstance().getNavigationManager().createItem(category,refLinkUri,subcategory);
				item.setExtra(temp.getName());
				item.setListItem(temp);
				drugPathItems.add(item);
			}
		}
		return drugPathItems;
	}

	public DrugRecord getRowById(int rowId) {
		return Epoc.getInstance().getDatabaseManager().getDrugWithParent(rowId);
	}

	/**
	 * Chooses the parser by environment: id, dx, rx or lab. Null data or any other environment
	 * returns null.
	 */
	protected MonographContent parseMonograph(String id, String environment, String path, JSONObject data) {
		EpocLogger.debug(this, "DBMono  for " + id + ", env" + environment );
		MonographContent content = null;
		if(data == null){
			return null;
		}
		if (environment.equals("id")) {
			content = PopupsView.create(id, data, path);
		} else if (environment.equals("dx")) {
			content = DxMonograph.create(id, data, path);
		} else if (environment.equals("rx")) {
			content = RxMonograph.create(id, data, path);
		} else if (environment.equals("lab")) {
			content = MonographView.create(id, data, path);
		}
		EpocLogger.debug(this, "DBMono after reparsing for " + id + ", env" + environment );
		return content;
	}

	/**
	 * Without a listener, only the JSON returned directly by the database manager is used.
	 */
	public MonographContent getMonograph(final String id, final String environment, final String path) {
		return fetchMonograph(id, environment, path, null);
	}

	/**
	 * The JSON returned directly is parsed and returned. If the database manager calls onLoad,
	 * that JSON is parsed and passed to listener when one was given, and any exception there is
	 * logged rather than thrown.
	 */
	public MonographContent fetchMonograph(final String id, final String environment, final String path, final LoadListener listener) {
		EpocLogger.info("**********DataHandler.getMonograph: " + System.currentTimeMillis());
		JSONObject monographData = Epoc.getInstance().getDatabaseManager().getMonographJson(environment, 
				new LoadListener() {
			@Override
			public void onLoad(Object object) {
				try {
					if(listener != null)
						listener.onLoad(parseMonograph(id, environment, path, (JSONObject)object));
				} catch (Exception e) {
					EpocLogger.error(e);
				}

			}

			@Override
			public void onError(Throwable e, int statusCode, String message) {
				EpocLogger.error(e);
			}

		}		
		,id); 

		return parseMonograph(id, environment, path, monographData);

	}

	public String lookupValue(NavigationItem item) {
		synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment(item.getCategory())) {
			return Epoc.getInstance().getDatabaseManager().getUlName(item.getSubcategory(),item.getUrl());
		}
	}

	/**
	 * Has three branches: the alternatives list returns all drugs, drugs/ paths go to
	 * getDrugsByRow, and every other path is a list-table query. Returns null when that query
	 * yields no data.
	 */
	public BrowseItemGroup getEntries(NavigationItem item) {
		BrowseItemGroup entries = null;
		if(item.getPath().equals("list/alternatives")) {
			entries = Epoc.getInstance().getDatabaseManager().getAllDrugsForNavigation();
		} else if(item.getPath().startsWith("drugs" + "/")) {
			// drug lists addressed by row id
			return getDrugsByRow(item);
		} else {
			ArrayList<LinkRecord> linksData;
			boolean exclusive = false;
			synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment(item.getCategory())) {
				String category = item.getCategory();
				String path = item.getPath();
				String subcategory = item.getSubcategory();
				// Tables, rx and lab panel lists sort by name; every other list sorts by row_id.
				String order = category.equals("tables") || 
						category.equals("rx")  ||
						(category.equals("lab") && path.equals("list/panel"))
						? "name" : "row_id";
						// Tables list pages and rx class pages with a subcategory are queried as
						// child paths; list/class with subcategory 5 becomes list/class/5 with an
						// empty subcategory. Only the tables case turns on exclusive filtering.
						if((category.equals("tables") && path.equals("tables/tablelists") ) ||
								(category.equals("rx") && path.equals("list/class") 
										&& subcategory != null && subcategory.length() > 0)) {
							path = path + "/" + subcategory;
							subcategory = "";
							exclusive = category.equals("tables"); 
						} // table categories are stored under the tables path
						else if(category.equals("tables") &&  path.equals("categories")){
							path = "tables/" + path;
							subcategory = "";
						}
						linksData = Epoc.getInstance().getDatabaseManager().getListItems(category,path,subcategory,order);
			}
			if(linksData != null) {
				// Cacheable rx lists for paid users get an extra Alternative Medicines row
				// pointing at list/alternatives; the list is then re-sorted by name so the row
				// falls into alphabetical place.
				if(item.getCategory().equals("rx") && item.isCacheable() && Epoc.getAuthCredentials().isPaidUser()) {
					LinkRecord temp = new LinkRecord("list_table_rx", "list/class", -1, "Alternative Medicines", "list/alternatives", "*", 2, "", "");
					linksData.add(temp);
					Collections.sort(linksData, LinkRecord.nameComparator());
				}
				BrowseItemGroup tempGroup = new BrowseItemGroup();
				for (int i = 0; i < linksData.size(); i++) {
					LinkRecord temp = linksData.get(i);
					if(temp == null)
						continue;
					String refIds = temp.getRefIds();
					String subcategory = refIds.equals("*") ? "" : refIds;
					String refLinkUri = temp.getRefLinkUri();
					// As in listItems, rx rows linking to drugs get drugs/<refIds> and their row
					// id as subcategory.
					if(item.getCategory().equals("rx")
							&& refLinkUri.equals("drugs")) {
						refLinkUri += "/" + refIds;
						subcategory = String.valueOf(temp.getRowId());
					} 

					BrowseListItem value = Epoc.getInstance().getNavigationManager().createItem(item.getCategory(),refLinkUri,subcategory);
					value.setExtra(temp.getName());				
					value.setListItem(temp);
					// Items in the id environment carry the row's extra value as their path
					// prefix.
					if(item.getCategory().equals("id"))
						value.setPathPrefix(temp.getExtra());
					// With exclusive filtering, only rows whose info is "0" are added to the
					// group.
					if(exclusive) {
						if(temp.getInfo().equals("0"))
							tempGroup.addItem(value);
					} else 
						tempGroup.addItem(value);

					// A single row with link type 1 is enough to mark the whole group expanded,
					// even if that row was filtered out.
					if(temp.getLinkType() == 1) {
						tempGroup.setExpanded(true);
					}
				}
				entries = tempGroup;
			}
		}
		return entries;
	}

	/**
	 * Only a lab item at list/panel with a non-empty subcategory is looked up; the panel row with
	 * that row id becomes a new lab item, otherwise the result is null.
	 */
	public NavigationItem findPanelItem(NavigationItem item) {
		if(item.getCategory().equals("lab") &&
				item.getPath().equals("list/panel") &&
				!TextUtils.isEmpty(item.getSubcategory())) {
			LinkRecord lrd = null;
			synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment("rx")) {		
				lrd = Epoc.getInstance().getDatabaseManager().getListItemByLinkAndRowId(item.getCategory(), "list/panel", item.getSubcategory());
			}
			if(lrd != null) {
				String refIds = lrd.getRefIds();
				String subcategory = refIds.equals("*") ? "" : refIds;
				String refLinkUri = lrd.getRefLinkUri();

				BrowseListItem newItem = Epoc.getInstance().getNavigationManager().createItem("lab",refLinkUri,subcategory);
				newItem.setExtra(lrd.getName());				
				newItem.setListItem(lrd);
				return newItem;
			}				
		}
		return null;
	}

	/**
	 * Hands results over once: a matching non-empty key returns them and clears the slot, so a
	 * second call returns null. A different key, or a search still running, also gives null.
	 */
	public ArrayList<PillPropertiesRecord> takeResults(String key) {
		ArrayList<PillPropertiesRecord> results = null;
		synchronized (this) {
			if(pendingKey.length() > 0 && pendingKey.equals(key)) {
				results = pendingResults;
				pendingResults = null;
				pendingKey = "";
			}
		}
		return results;
	}

	/**
	 * Returns null when no table has the given id.
	 */
	public MonographTable getTableInfo(String tableId, String path) {
		TableRecord2 data = Epoc.getInstance().getDatabaseManager().getTable(tableId);
		if(data != null) {
			return MonographTable.create(data.getTitle(), data.getSubtitle(), data.getContent(), path);
		}
		return null;
	}

	public NoteRecord getMetadata(String rowId) {
		return Epoc.getInstance().getDatabaseManager().getMonographNote(rowId);
	}

	/**
	 * Updates the given item in place with the current row's name and, for browse items, its
	 * record, then returns the same object; when no row is found the item comes back unchanged.
	 */
	public NavigationItem refreshItem(NavigationItem item) {
		LinkRecord data = null; 
		synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment(item.getCategory())) {
			data = Epoc.getInstance().getDatabaseManager().getListItemByLinkAndRowId(item.getCategory(),item.getPath(),item.getSubcategory());
		}
		if(data != null) {
			item.setExtra(data.getName());
			if(item instanceof BrowseListItem) {
				((BrowseListItem) item).setListItem(data);
			}
		}
		return item;
	}

	/**
	 * Any EPOCException from the save is passed on to the caller.
	 */
	public void saveRecord(NoteRecord record) throws EPOCException {
		Epoc.getInstance().getDatabaseManager().saveTextNote(record);
	}
}
