package com.melsanex.core;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.data.model.DxMonograph;
import com.melsanex.data.model.Formulary;
import com.melsanex.data.model.IDMonograph;
import com.melsanex.data.model.LabMonograph;
import com.melsanex.data.model.Monograph;
import com.melsanex.data.model.RxMonograph;
import com.melsanex.data.model.TableMonograph;
import com.melsanex.data.model.TextNote;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.data.sqllite.data.DbListData;
import com.melsanex.data.sqllite.data.DbPillPropertiesData;
import com.melsanex.data.sqllite.data.DbTableItemData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 
 * Class that handles all the request to get content from the DB. this is the
 * interface for any class that needs contents and is referred a
 * dataContentHandler
 * 
 */

public class DataHandler {

	/**
	 * Filter of the pending pill query. Empty means nothing is waiting to be collected.
	 */
	private String lastFilter = "";
	/**
	 * Result of the pending pill query. The worker thread in checkInteractionByQuery writes it,
	 * and getPillArrayFromFilter hands it out once.
	 */
	private ArrayList<DbPillPropertiesData> pillIdsArray = null;

	/**
	 * empty constructor
	 */
	public DataHandler() {
	}

	protected void destroy() {

	}

	/**
	 * Get a Monograph from the database for that pass drugKey, dataSource and
	 * linkType resolved
	 * 
	 * @param drugKey
	 * @param dataSource
	 * @param linkType
	 * @return
	 */
	public Monograph getMonograph(String drugKey, String dataSource,
			String linkType) {
		EPOCLogger.i("**********DataHandler.getMonograph: "
				+ System.currentTimeMillis());
		// we get the raw JSON from the db
		JSONObject jsonObject = Epoc.getInstance().getDAO()
				.getMonographJSONObject(drugKey, dataSource);
		EPOCLogger.d(this, "DBMono  for " + drugKey + ", env" + dataSource);
		Monograph hMono = null;
		// if the jsonObject is other than null we create the correct Monograph
		// Object
		if (jsonObject != null) {
			// Only id, dx, rx and lab are parsed. Any other data source returns null, the same as
			// when no JSON is stored.
			if (dataSource.equals("id")) {
				hMono = IDMonograph.create(drugKey, jsonObject, linkType);
			} else if (dataSource.equals("dx")) {
				hMono = DxMonograph.create(drugKey, jsonObject, linkType);
			} else if (dataSource.equals("rx")) {
				hMono = RxMonograph.create(drugKey, jsonObject, linkType);
			} else if (dataSource.equals("lab")) {
				hMono = LabMonograph.create(drugKey, jsonObject, linkType);
			}
			EPOCLogger.d(this, "DBMono after reparsing for " + drugKey
					+ ", env" + dataSource);
		}
		return hMono;
	}

	/**
	 * get a Table Monograh from the DB
	 * 
	 * @param drugKey
	 * @param linkType
	 * @return
	 */
	public TableMonograph getTableMonograph(String drugKey, String linkType) {
		TableMonograph tMono = null;
		DbTableItemData dbTableItem =
		Epoc.getInstance().getDAO().getTableItem(drugKey);
		if (dbTableItem != null) {
			// Null when the table row is missing. Otherwise the row's title, subtitle and content
			// make up the monograph.
			tMono = TableMonograph.create(dbTableItem.getTitle(),
					dbTableItem.getSubtitle(), dbTableItem.getContent(),
					linkType);
		}
		return tMono;
	}

	/**
	 * 
	 * @param drugKey
	 * @return
	 */
	public DbDrug getDrugWithGeneric(int drugKey) {
		return Epoc.getInstance().getDAO().getDrugWithGeneric(drugKey);
	}

	/**
	 * Get a DBnavigation item from the current navigation item. Update the
	 * NavigationItem with the corresponding title
	 */
	public NavigationItem populateNavigationItemFromDb(
			NavigationItem navigationItem) {

		// synchronize all access to List Table to prevent DB error
		synchronized (Epoc.getInstance().getDAO()
				.getListTableMonitorByEnvironment(
						navigationItem.getDataSource())) {
			String dataSource = navigationItem.getDataSource();
			String linkUri = navigationItem.getSection();
			String refIds = navigationItem.getId();

			DbListData dbListData = Epoc.getInstance().getDAO()
					.getItemFromListTableByRefLinkUri(dataSource, linkUri,
							refIds);

			if (dbListData != null) {
				// update the information from the that correspond with the a db
				// navigationItem
				navigationItem.setTitle(dbListData.getName());

				// Only a NavigationDBItem keeps the DB row; other items just get the title.
				if (navigationItem instanceof NavigationDBItem) {
					((NavigationDBItem) navigationItem)
							.setDbListData(dbListData);
				}
			}

			return navigationItem;

		}
	}

	/**
	 * validates a navigation item agains the ID field in the UL of the db,
	 * populates the navItem with the content from the db
	 * 
	 * @param navg
	 * @return
	 */
	public String getMonographTitleFromUL(NavigationItem navg) {
		// This is the same per-data-source lock the other list table reads take.
		synchronized (Epoc
				.getInstance()
				.getDAO()
				.getListTableMonitorByEnvironment(
						navg.getDataSource())) {
		String monoTitle = Epoc.getInstance().getDAO().getMonographTitleFromUL(navg.getId(), navg.getUrl());
		return monoTitle;
		}
		
	}

	/**
	 * Obtain the item that correspond to a drug using the id. check if their is
	 * a generic o normal item to return
	 * 
	 * @param drugKey
	 * @return
	 */
	public String getDrugMonographNameFromUL(String drugKey) {

		// Drug titles are looked up under "/rx/drugs", so the rx lock is the one taken.
		synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment(
				"rx")) {
			String monoTitle = Epoc.getInstance().getDAO()
					.getMonographTitleFromUL(drugKey, "/rx/drugs");
			return monoTitle;
		}
	}

	/**
	 * get next level of drugs
	 * 
	 * @param navItem
	 * @return
	 */
	private NavigationItemList getNextLevelDrugs(NavigationItem navItem,
			boolean alternative) {

		// synchronize all access to List Table to prevent DB error
		synchronized (Epoc.getInstance().getDAO()
				.getListTableMonitorByEnvironment(navItem.getDataSource())) {

			// Comma-separated drug keys, split below into one entry per key.
			String drugKeys;
			// check if you are visiting a is Alternatives environment
			if (alternative) {
				// obtain the dry Keys
				drugKeys = Epoc.getInstance().getSettings()
						.getDrugKeys("A");

			} else {
				// we need to obtain the drug key from the navigationitem
				String drugKeyPlaceHolder = "";
				String linkUri = navItem.getSection();
				String id = navItem.getId();

				// building the query
				String command = "row_id == " + id
						+ " AND ref_linkUri ==  'drugs'";

				// The id is a list table row id here, as set for rx drug rows in getNextLevel. The
				// row's refIds hold the drug keys.
				DbListData dbListData = Epoc.getInstance().getDAO()
						.getItemFromListTable("rx", command);

				if (dbListData != null) {
					drugKeyPlaceHolder = dbListData.getRefIds();

				} else {
					// Falls back to the keys carried in the section itself. For example,
					// "drugs/12,34" gives "12,34". The caller only routes sections that start with
					// "drugs/".
					drugKeyPlaceHolder = linkUri.substring("drugs/".length());
				}
				drugKeys = drugKeyPlaceHolder;
			}

			// retrieve the navigation list for the drug keys
			NavigationItemList navList = Epoc.getInstance().getDAO()
					.getDrugsForNavigation(drugKeys.split(","), alternative);
			// An empty drug list is returned as null, the same as no data.
			if (navList.getList().size() == 0) {
				navList = null;
			}
			return navList;
		}

	}

	/**
	 * get the previews navigation item pointing to a subclass instead of a
	 * drug. We us this when navigating to a drug subclass
	 * 
	 * @param navItem
	 * @return
	 */
	public NavigationItem getDrugNavigationItemFromSubClass(NavigationItem navItem) {
		// we obtain the datasouce
		String dataSource = navItem.getDataSource();

		// we get the id
		String refrefId = navItem.getId();

		// Only an rx subclass item with a non-empty id has a superclass to look up. Everything
		// else returns null.
		if ((dataSource.equals("rx"))
				&& (navItem.getSection().equals("list/class"))
				&& (refrefId != null) && (refrefId.length() > 0)) {

			// we try to get the ReftRefId of the superClass
			String refID = Epoc.getInstance().getSettings()
					.getDrugSuperclassFromSubclassId(refrefId);

			// we check that the ReftRedId is valid
			if (!refID.equals("-1")) {

				ArrayList<DbListData> pList = Epoc.getInstance().getDAO()
						.getNextLevel(dataSource, "list/class/" + refID, "",
								"name");

				for (DbListData listData : pList) {
					String refrefIdithub = String.valueOf(listData.getRow_id());
					// The subclass id is a row id, so the match is the superclass child whose
					// row_id equals it.
					if (refrefIdithub.equals(refrefId)) {

						// The section is ref_linkUri plus refIds. For example, "list/class" and
						// "5" give "list/class/5".
						NavigationDBItem parent = Epoc.getInstance().getNavigationManager().createEmptyNavigationDBItem(navItem.getDataSource(),
								listData.getRef_linkUri() + "/" + listData.getRefIds(),
								String.valueOf(listData.getRow_id()));

						parent.setDbListData(listData);
						parent.setTitle(listData.getName());
						return parent;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get a Navigation item list from the db corresponding to the navigation
	 * item previews
	 * 
	 * @param navItem
	 * @return
	 */
	public NavigationItemList getNextLevel(NavigationItem navItem) {

		NavigationItemList navList = new NavigationItemList();

		// To see if is for drugs
		// case #1 of app if its for alternatives
		if (navItem.getSection().equals("list/alternatives")) {
			// Alternatives and "drugs/" sections skip the generic list lookup below.
			return getNextLevelDrugs(navItem, true);
		}
		// case #2 for drugs
		else if (navItem.getSection().startsWith("drugs/")) {
			return getNextLevelDrugs(navItem, false);
		}

		else {

			List<DbListData> nextLevelList = null;
			boolean editable = false;

			// synchronize all access to List Table to prevent DB error
			synchronized (Epoc.getInstance().getDAO()
					.getListTableMonitorByEnvironment(navItem.getDataSource())) {

				String dataSource = navItem.getDataSource();
				String linkUri = navItem.getSection();
				String refIds = navItem.getId();

				String orderby = "row_id";

				// for table of lab we use order by name
				if (dataSource.equals("tables") || dataSource.equals("rx")
						|| dataSource.equals("lab")
						&& linkUri.equals("list/panel")) {
					orderby = "name";
				}

				// table lists and rx subclasses are looked up by section plus
				// id; table lists also need the visibility check below
				if ((dataSource.equals("tables") && linkUri
						.equals("tables/tablelists"))
						|| (dataSource.equals("rx")
								&& linkUri.equals("list/class") && (refIds != null) && (refIds
								.length() > 0))) {
					// Only table lists go through the visibility filter below; rx subclasses do
					// not.
					editable = dataSource.equals("tables");
					refIds = "";
					// The id moves into the section and refIds is cleared. For example, section
					// "list/class" with id "17" is queried as "list/class/17".
					linkUri = linkUri + "/" + navItem.getId();
				} else if (navItem.getDataSource().equals("tables")
						&& navItem.getSection().equals("categories")) {
					refIds = "";
					linkUri = "tables/categories";
				}

				nextLevelList = Epoc.getInstance().getDAO()
						.getNextLevel(dataSource, linkUri, refIds, orderby);

			}

			// if is not null we create a List of Navigation item from each
			// dbList
			if (nextLevelList != null) {

				// on the first rx level users with an auth level add the
				// Alternative Medicines entry
				if (navItem.getDataSource().equals("rx")
						&& navItem.isFirstNavigationLevel()
						&& Epoc.getAuthCredentials().getAuthlevel().getLevelValue() != 0) {

					// This synthetic row has ref_linkUri "list/alternatives" and refIds "*". It
					// therefore becomes an item whose section routes back into the alternatives
					// case of getNextLevel.
					DbListData dbListData = new DbListData("list_table_rx",
							"list/class",-1, "Alternative Medicines",
							"list/alternatives", "*", 2, "","");

					// add the Alternative Medicines element
					nextLevelList.add(dbListData);
					// Sorting after the add places the synthetic entry by the comparator instead
					// of at the end. The row is added to the list the DAO returned.
					Collections.sort(nextLevelList, DbListData.getComparator());
				}

				for (DbListData dbListData : nextLevelList) {
					if (nextLevelList != null) {
						// get refIds
						String rawRefIds = dbListData.getRefIds();
						String refId = rawRefIds;

						// "*" is passed on as an empty id.
						if (refId.equals("*")) {
							refId = "";
						}
						// get the refLinkUri
						String linkUriPlacerHolder = dbListData
								.getRef_linkUri();

						// if the previews DBItem is from rx and the link uri
						// is drugs
						if (navItem.getDataSource().equals("rx")
								&& linkUriPlacerHolder.equals("drugs")) {
							// rx drug rows carry their keys in the section and their row id as the
							// id. For example, refIds "12,34" and row_id 7 give section
							// "drugs/12,34" and id "7", which getNextLevelDrugs resolves again.
							linkUriPlacerHolder = linkUriPlacerHolder + "/"
									+ rawRefIds;
							refId = String.valueOf(dbListData.getRow_id());
						}

						// we create a Navigation Item from the Database Item
						NavigationDBItem navigationDbItem = Epoc
								.getInstance()
								.getNavigationManager()
								.createEmptyNavigationDBItem(
										navItem.getDataSource(),
										linkUriPlacerHolder, refId);

						navigationDbItem.setTitle(dbListData.getName());

						navigationDbItem.setDbListData(dbListData);

						// we add the additional info
						if (navItem.getDataSource().equals("id")) {
							navigationDbItem.setPathPrefix(dbListData
									.getExtra());
						}

						// if we are in the tilelists check visibility
						if (editable) {
							// add the dbListData to the navigation item
							// only if it visible
							if (dbListData.getInfo().equals("0")) {
								// Only entries whose info is "0" are kept; all other table list
								// entries are dropped.
								navList.add(navigationDbItem);
							}
						} else {
							navList.add(navigationDbItem);
						}

						// we check if they are expanded
						if (dbListData.getLink_type() == 1) {
							// A single row with link_type 1 marks the whole list as expanded.
							navList.setExpandedList(true);
						}
					}
				}
			} else {
				// Null only when the DAO returns null. An empty or fully filtered result still
				// gives an empty, non-null list, unlike the drug cases, which return null when
				// empty.
				navList = null;
			}
		}
		return navList;
	}

	public TextNote getTextNote(String drugkey) {

		return Epoc.getInstance().getDAO().getTextNote(drugkey);

	}

	public void saveTextNote(TextNote textNote) throws EPOCException {

		Epoc.getInstance().getDAO().saveTextNote(textNote);

	}

	/**
	 * Check if the item needs to be updated
	 * 
	 * @param navItem
	 * @return
	 */
	public boolean checkDirtyList(NavigationItem navItem) {
		String id = navItem.getId();
		String datasource = navItem.getDataSource();

		// check if the item is in the list of dirty tables
		boolean isDirty = Epoc.getInstance().getDAO()
				.isInDirtyList(id, datasource);
		return isDirty;
	}

	/**
	 * Always reports the item as not dirty.
	 * 
	 * @param navItem
	 * @return
	 */
	public boolean checkIfIsInDirtyListAndRequest(NavigationItem navItem) {
		return false;
	}

	/**
	 * Callback for the result of a pill query
	 */
	public interface PillInteraction {

		public void pillInteractionExecuted(String filter, int exactCount);

		public void pillInteractionFailed(int approxCount);
	}

	/**
	 * 
	 * @param filter
	 * @return
	 */
	public ArrayList<DbPillPropertiesData> getPillArrayFromFilter(String filter) {
		ArrayList<DbPillPropertiesData> rect = null;

		synchronized (this) {
		// The length check keeps a cleared state from matching an empty filter.
		if (lastFilter.length() > 0 && lastFilter.equals(filter)) {
			// Results are handed out only once. The state is cleared, so a second call with the
			// same filter returns null.
			rect = pillIdsArray;

			pillIdsArray = null;
			lastFilter = "";
		}
		}

		return rect;

	}

	/**
	 * 
	 * @param filter
	 * @param listener
	 */
	public void checkInteractionByQuery(final String filter,
			final PillInteraction listener) {

		// Set before the worker starts, so only the latest filter can collect results.
		synchronized (this) {
			lastFilter = filter;
			pillIdsArray = null;
		}

		Thread pillInteractionThread = new Thread(new Runnable() {
			// This runs on its own thread, so both listener callbacks arrive off the calling
			// thread.
			public void run() {

				final ArrayList<DbPillPropertiesData> result = Epoc.getInstance().getDAO()
						.getPillIds(filter);

				int approxInteractions = result.size();

				// Only 1 to 250 pills count as executed. Zero, or more than 250, is reported as
				// failed with the count, and the stored result is dropped.
				if (approxInteractions != 0 && approxInteractions <= 250) {
					synchronized (DataHandler.this) {
						if (lastFilter.equals(filter)) {
							pillIdsArray = result;
						}
					}
					listener.pillInteractionExecuted(filter,
							approxInteractions);

				} else {
					listener.pillInteractionFailed(approxInteractions);
					synchronized (DataHandler.this) {
						if (lastFilter.equals(filter)) {
							lastFilter = "";
							pillIdsArray = null;
						}
					}
				}
			}

		});

		pillInteractionThread.start();

	}

	/**
	 * get the list of JSON files for all formularies the user has access to
	 * 
	 * @return
	 */
	public List<Formulary> getAvailableFormularies() {
		return Epoc.getInstance().getDAO().getAvailableFormularies();

	}

	/**
	 * return the rxdrug Subclass that applies to a drug it id
	 * 
	 * @param drug_id
	 * @return the subclass naviationItem or null if not found
	 */
	public NavigationItem getDrugSubclassFromDrugId(String drug_id) {
		NavigationDBItem parent = null;
		DbListData listData = null;

		// Only the DAO lookup holds the rx lock; the item is built after the lock is released.
		synchronized (Epoc.getInstance().getDAO()
				.getListTableMonitorByEnvironment("rx")) {
			listData = Epoc.getInstance().getDAO()
					.getDrugSubclassFromDrugId(drug_id);
		}

		if (listData != null) {

			String rawRefIds = listData.getRefIds();
			String refId = rawRefIds;

			if (refId.equals("*")) {
				refId = "";
			}

			// get the refLinkUri
			String linkUriPlacerHolder = listData.getRef_linkUri();

			// if the previews DBItem is from rx and the link uri
			// is drugs
			if (linkUriPlacerHolder.equals("drugs")) {
				// Same mapping as in getNextLevel: section "drugs/<refIds>", with the row id as
				// the id.
				linkUriPlacerHolder = linkUriPlacerHolder + "/" + rawRefIds;
				refId = String.valueOf(listData.getRow_id());
			}

			// we create a Navigation Item from the Database Item
			parent = Epoc.getInstance().getNavigationManager()
					.createEmptyNavigationDBItem("rx", linkUriPlacerHolder, refId);

			parent.setTitle(listData.getName());

			parent.setDbListData(listData);
		}

		return parent;
	}

	/**
	 * For a given panel return a NavigationItem that applies to the given one.
	 * 
	 * @param navItem
	 *            the lab panel item
	 * @return
	 */
	public NavigationItem getPanelNavigationItem(NavigationItem navItem) {
		NavigationDBItem parent = null;
		DbListData listData = null;

		// Only lab panel items with a non-empty id are resolved. Everything else returns null.
		if (navItem.getDataSource().equals("lab")
				&& navItem.getSection().equals("list/panel") && !TextUtils.isEmpty(navItem.getId())) {

			synchronized (Epoc.getInstance().getDAO()
					.getListTableMonitorByEnvironment("lab")) {
				listData = Epoc
						.getInstance()
						.getDAO()
						.getItemFromListTableByLinkUri("lab", "list/panel",
								navItem.getId());
			}

			if (listData != null) {

				String refId = listData.getRefIds();
				// "*" becomes an empty id, as in getNextLevel.
				if (refId.equals("*")) {
					refId = "";
				}

				// get the refLinkUri
				String linkUriPlacerHolder = listData.getRef_linkUri();

				// we create a Navigation Item from the Database Item
				parent = Epoc.getInstance().getNavigationManager()
						.createEmptyNavigationDBItem("lab", linkUriPlacerHolder, refId);

				parent.setTitle(listData.getName());

				parent.setDbListData(listData);
			}

		}
		return parent;
	}

}
