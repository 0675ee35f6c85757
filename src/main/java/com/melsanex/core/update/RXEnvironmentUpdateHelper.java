/*
 * Applies downloaded rx content updates to the local database, extending the generic environment
 * update helper. populateDirtyListByEnvironment builds the queue of dirty list items for an
 * environment and moves rx pill properties items to its front. storeJsonBaseData sends each type 2
 * response to parseRxData, which picks a handler by endpoint substring before the generic store
 * runs. Most handlers delete the old row outside a first sync and re-insert it only when the
 * action is 1. parseLists rebuilds the table and class list tables from stored lists when the
 * discovery version differs from the stored table list version, then records the new version. The
 * public item parsers turn positional JSON arrays into database row objects.
 */
package com.melsanex.core.update;

import com.melsanex.Epoc;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.data.Constants;
import com.melsanex.data.jsonparsers.DrugBrandsParser;
import com.melsanex.data.jsonparsers.DrugSubClassesListParser;
import com.melsanex.data.jsonparsers.DrugSuperClassesListParser;
import com.melsanex.data.jsonparsers.DrugsParser;
import com.melsanex.data.jsonparsers.InteractionCharacteristicParser;
import com.melsanex.data.jsonparsers.InteractionDrugsParser;
import com.melsanex.data.jsonparsers.InteractionGroupParser;
import com.melsanex.data.jsonparsers.InteractionOtherInfoParser;
import com.melsanex.data.jsonparsers.InteractionPharmacologicParser;
import com.melsanex.data.jsonparsers.PillpropertiesParser;
import com.melsanex.data.jsonparsers.TableListParser;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.data.sqllite.data.DbDrugbrands;
import com.melsanex.data.sqllite.data.DbInteractionCategoryData;
import com.melsanex.data.sqllite.data.DbInteractionCharacteristicData;
import com.melsanex.data.sqllite.data.DbInteractionDrugsData;
import com.melsanex.data.sqllite.data.DbInteractionGroupsData;
import com.melsanex.data.sqllite.data.DbInteractionOtherInfoData;
import com.melsanex.data.sqllite.data.DbInteractionPharmacologicData;
import com.melsanex.data.sqllite.data.DbListData;
import com.melsanex.data.sqllite.data.DbPillPropertiesData;
import com.melsanex.data.sqllite.data.DbStoreList;
import com.melsanex.data.sqllite.data.DbTableItemData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own; discoveryVersion, bSetOneTimeRxFlag and pause are used here
 * without being declared, so they come from GenericEnvironmentUpdateHelper.
 */
public class RXEnvironmentUpdateHelper extends GenericEnvironmentUpdateHelper {

	public RXEnvironmentUpdateHelper(String env) {
		super(env);
	}
    
    @Override
    public void populateDirtyListByEnvironment(Vector<DbDirtyList> dirtyList, String env) {
        // The vector is refilled in place, so clearing it first makes each call replace the queue
        // rather than append to it; items of type 0 and 2 go in before the rx items of type 1.
        dirtyList.clear();
        dirtyList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(0, env));
        dirtyList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(2, env));

        ArrayList<DbDirtyList> rxLists = Epoc.getInstance().getDAO().getDirtyListItems(1, env);

        // pill properties are processed first
        for (DbDirtyList dbDirtyList : rxLists) {
            // Inserting at index 0 places every pill properties item ahead of all others and
            // reverses their order among themselves: with [x] already queued and rx items [drugs,
            // pillA, pillB], the result is [pillB, pillA, x, drugs].
            if(dbDirtyList.getEndPoint().contains("pillproperties")) {
                dirtyList.add(0, dbDirtyList);
            }
            else {
                dirtyList.add(dbDirtyList);
            }
        }
    }    

    @Override
    public void storeJsonBaseData(JsonBaseResponseData jsonBaseResponseData, boolean isLazy, DataBaseSettings dbSettings) throws EPOCException {
        // Only type 2 responses get rx parsing, and every response still reaches the generic store
        // afterwards, so rx rows are written before the base handling runs.
        if (jsonBaseResponseData.getType() == 2)
            parseRxData(jsonBaseResponseData, isLazy, dbSettings);

        super.storeJsonBaseData(jsonBaseResponseData, isLazy, dbSettings);
    }




    // Methods for rx list processing
    @Override
    public void parseLists(String env, boolean isLazy, DataBaseSettings dbSettings) throws EPOCException {
        // Rebuilds both list tables from the lists already held in the store list whenever the
        // discovery version differs from the table list version stored for this environment; when
        // they match, nothing is touched.
        String dlTableListVersion;
		// With the one-time rx flag set, the stored version is ignored and "0" is compared
		// instead, so a rebuild happens unless the discovery version is itself "0".
		if (bSetOneTimeRxFlag) {
			dlTableListVersion = "0";
		} else {
			dlTableListVersion = dbSettings.getTableListVersion(env);
		}

		EPOCLogger.d(this,
				"ParseList env: " + env + " dlVersion: " + discoveryVersion
						+ " tableVersion: " + dlTableListVersion);
        // Without a discovery version there is nothing to compare against and no rebuild happens;
        // the versions are compared only for string equality, not for order.
        if (discoveryVersion != null) {
            if (discoveryVersion.compareTo(dlTableListVersion) != 0) {
                // Start updating the table
                EPOCLogger.d(this,"ParseList start updating table");
                ArrayList<String> idList = Epoc.getInstance().getDAO().getIdListsFromStoreList(env);

                if (idList.isEmpty())
                    EPOCLogger.i(this, "Lists for environment " + env + " are not present! quit..");
                else {
                    ArrayList<String> tables = new ArrayList<String>();
                    ArrayList<String> lists = new ArrayList<String>();

                    // Ids that start with "/tables" feed the tables list table and all other ids
                    // feed the rx list table, for example "/tables/categories" versus
                    // "/rx/drugsuperclasses".
                    for (String id : idList) {
                        if (id.startsWith("/tables"))
                            tables.add(id);
                        else
                            lists.add(id);
                    }

                    idList.clear();

                    //
                    // Store all the items into the list table.
                    //
                    if (0 < tables.size()) {
                        EPOCLogger.d(this, "ParseList start updating table tables_list_table");
                        // The target table is set up before any id is parsed; parseList then
                        // dispatches each stored list by the text of its id.
                        Epoc.getInstance().getDAO().createListTable("tables_list_table");
                        for (String id:tables) {
                            DbStoreList dbStoreList = Epoc.getInstance().getDAO().getListFromStoreList(env, id);
                            // Ids with no stored list are skipped without any error or log entry.
                            if (dbStoreList != null) {
                                parseList(dbStoreList);
                            }
                        }

						// The tables version is written while holding the DAO's monitor for
						// "tables", so other code that synchronizes on that same monitor cannot
						// interleave with the write; the version is keyed by "tables", not by env.
						synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment("tables")) {
                            dbSettings.setTableListVersion("tables", discoveryVersion);
                        }

						// The dirty list version is set outside the lock, only after every table
						// id has been parsed.
						dbSettings.setDirtyListVersion("tables", discoveryVersion);
                        tables.clear();
                    }

                    if (0 < lists.size()) {
                        //
                        // Store all the items into the list table.
                        //
                        EPOCLogger.d(this, "ParseList start updating table list_table_rx");
                        Epoc.getInstance().getDAO().createListTable("list_table_rx");
                        for (String id:lists) {
                            DbStoreList dbStoreList = Epoc.getInstance().getDAO().getListFromStoreList(env, id);
                            if (dbStoreList != null) {
                                parseList(dbStoreList);
                            }
                        }

                        // The index table is built only after every rx list has been parsed, so it
                        // covers all rows inserted just above.
                        Epoc.getInstance().getDAO().createListIndexTable(env);


                        // The same pattern as for tables, but keyed by env: the table version is
                        // written under the env monitor, and the dirty list version is written
                        // after it.
                        synchronized (Epoc.getInstance().getDAO().getListTableMonitorByEnvironment(env)) {
                            dbSettings.setTableListVersion(env, discoveryVersion);
                        }

                        dbSettings.setDirtyListVersion(env, discoveryVersion);
                        lists.clear();
                    }
                }
            }
        }
    }

    @Override
    public void parseList(DbStoreList sl) throws EPOCException {
        Constants.Database.getTableListNameFromEnv(sl.getEnv());
        // The list is dispatched by substring of its id, and the first match wins.
        // "tables/categories" uses TableListParser with false and "tables/tablelists" uses it with
        // true; an id matching none of the four is ignored.
        String id = sl.getId();

        if (id.contains("drugsuperclasses")) {
            DrugSuperClassesListParser parser =
                new DrugSuperClassesListParser(sl.getJson(), Epoc.getInstance().getDAO());
            parser.parse();
        } else if (id.contains("drugsubclasses")) {
            DrugSubClassesListParser parser =
                new DrugSubClassesListParser(sl.getJson(), Epoc.getInstance().getDAO());
            parser.parse();
        } else if (id.contains("tables/categories")) {
            TableListParser parser =
                new TableListParser(sl.getJson(), Epoc.getInstance().getDAO(), false);
            parser.parse();
        } else if (id.contains("tables/tablelists")) {
            TableListParser parser =
                new TableListParser(sl.getJson(), Epoc.getInstance().getDAO(), true);
            parser.parse();
        }
    }

     private void parseRxData(JsonBaseResponseData jsonBaseResponseData, boolean isLazy, DataBaseSettings dbSettings) throws EPOCException {

        // Picks a handler by endpoint substring, and the first matching branch wins. "/rx/drugs"
        // needs an exact match, so other endpoints that contain "drugs" are handled by their own
        // branches.
        String fullEndPoint = jsonBaseResponseData.getItemId();
        // Action 1 means the response content is inserted after any delete; any other action only
        // deletes.
        int action = jsonBaseResponseData.getDbDirtyList().getAction();

        // The per-id branches parse this id with Integer.parseInt, so a non-numeric id throws an
        // unchecked NumberFormatException out of this method.
        String id = jsonBaseResponseData.getId();

        if (fullEndPoint.contains("interactions/drugs")) {
            // During a first sync the delete is skipped; otherwise the row with this id is removed
            // first. An action 1 item thus acts as a replace, and any other action acts as a
            // delete.
            if (!Epoc.getInstance().getSettings().getIsFirstSyncInProgress()) {
                String drugbrandWhere = "id == " + Integer.parseInt(id);
                Epoc.getInstance().getDAO().deleteRecord("interaction_drugs_table", drugbrandWhere);
            }
            if (action == 1) {
                InteractionDrugsParser parser =
                    new InteractionDrugsParser(jsonBaseResponseData.getJson(), Epoc.getInstance().getDAO());
                parser.parse();
            }

            // When isLazy is set, the helper pauses once after each processed item, whether it was
            // inserted or only deleted.
            if(isLazy)
                pause();
            
        } else if (fullEndPoint.contains("interactions/groups")) {
            // if it is full sync, dont worry about deleting.
            if (!Epoc.getInstance().getSettings().getIsFirstSyncInProgress()) {
            	String drugbrandWhere = "id == " + Integer.parseInt(id);
                Epoc.getInstance().getDAO().deleteRecord("interaction_groups_table", drugbrandWhere);
            }
            if (action == 1) {
                InteractionGroupParser parser =
                    new InteractionGroupParser(jsonBaseResponseData.getJson(), Epoc.getInstance().getDAO());
                parser.parse();
            }

            if(isLazy)
                pause();
            
        } else if (fullEndPoint.contains("interactions/ddi_v2/pharmacologic")) {
            // Any ddi_v2 item, deletions included, switches the stored DDI version setting to
            // "DDIV2".
            setDDIV2Settings();

            if (!Epoc.getInstance().getSettings().getIsFirstSyncInProgress()) {
            	// These endpoints are not keyed by the item id, so every row with a positive id is
            	// removed. After an action 1 item, the table holds only what this response parses
            	// in, plus any rows with id 0 or less.
            	String drugbrandWhere = "id > 0";
                Epoc.getInstance().getDAO().deleteRecord("interaction_pharmacologic_table", drugbrandWhere);
            }
            if (action == 1) {
                InteractionPharmacologicParser parser =
                    new InteractionPharmacologicParser(jsonBaseResponseData.getJson(), Epoc.getInstance().getDAO());
                parser.parse();
            }

            if(isLazy)
                pause();
        } else if (fullEndPoint.contains("interactions/ddi_v2/characteristic")) {
            setDDIV2Settings();

            if (!Epoc.getInstance().getSettings().getIsFirstSyncInProgress()) {
            	String drugbrandWhere = "id > 0";
                Epoc.getInstance().getDAO().deleteRecord("interaction_characteristic_table", drugbrandWhere);
            }
            if (action == 1) {
                InteractionCharacteristicParser parser =
                    new InteractionCharacteristicParser(jsonBaseResponseData.getJson(), Epoc.getInstance().getDAO());
                parser.parse();
            }

            if(isLazy)
                pause();
        } else if (fullEndPoint.contains("interactions/ddi_v2/otherinfo")) {
            setDDIV2Settings();

            if (!Epoc.getInstance().getSettings().getIsFirstSyncInProgress()) {
            	String drugbrandWhere = "id > 0";
                Epoc.getInstance().getDAO().deleteRecord("interaction_other_info_table", drugbrandWhere);
            }
            if (action == 1) {
                InteractionOtherInfoParser parser =
                    new InteractionOtherInfoParser(jsonBaseResponseData.getJson(), Epoc.getInstance().getDAO());
                parser.parse();
            }

            if(isLazy)
                pause();
        } else if (fullEndPoint.contains("tables/table")) {
            // parseTable does its own insert or delete by action and never pauses, even when
            // isLazy is set.
            parseTable(fullEndPoint, jsonBaseResponseData, action);
        } else if (fullEndPoint.contains("interactioncategories")) {
            // Categories decide insert or delete per row, reading the action again inside
            // parseInteractionCategories.
            parseInteractionCategories(jsonBaseResponseData);
        } else if (fullEndPoint.contains("drugbrands")) {
            if (!Epoc.getInstance().getSettings().getIsFirstSyncInProgress()) {
             	String drugBrandsWhere = "id == "+Integer.parseInt(id);
                Epoc.getInstance().getDAO().deleteRecord("drugbrands_table", drugBrandsWhere);
            }
            if (action == 1) {
                DrugBrandsParser parser = 
                    new DrugBrandsParser(jsonBaseResponseData.getJson(), Epoc.getInstance().getDAO());
                parser.parse();
            }

            if(isLazy)
                pause();            
        } else if (fullEndPoint.contains("drugkeys")) {
            // Drug keys and drug class mappings are written to dbSettings rather than to a table,
            // and nothing is deleted first.
            parseDrugKeys(jsonBaseResponseData, dbSettings);
        } else if (fullEndPoint.contains("drugclassmapping")) {
            parseDrugClassMapping(jsonBaseResponseData, dbSettings);
        } else if (fullEndPoint.equals("/rx/drugs")) {
            // The drugs and pill properties branches have no delete step and no action check, so
            // their parser runs for every action.
            DrugsParser parser =
                new DrugsParser(jsonBaseResponseData.getJson(), Epoc.getInstance().getDAO());
            parser.parse();
        } else if (fullEndPoint.contains("pillproperties")) {
            PillpropertiesParser parser =
                new PillpropertiesParser(jsonBaseResponseData.getJson(), Epoc.getInstance().getDAO());
            parser.parse();
        }
    }

    private void setDDIV2Settings() throws EPOCException {
        // The setting is overwritten on every call, once for each ddi_v2 item processed.
        Epoc.getInstance().getSettings().setDDIVersion("DDIV2");
    }


    // Methods for rx endpoint processing
    private void parseDrugClassMapping(JsonBaseResponseData jsonBaseResponseData, DataBaseSettings dbSettings) throws EPOCException {
        // Takes the "rows" value under the response key as a single string and stores it unchanged
        // under "drugclassmapping"; any missing key or wrong type becomes an EPOCJSONException.
        try {
            JSONObject jsonObject = jsonBaseResponseData.getJsonObject();
            String key = jsonBaseResponseData.getKey();
            String rows = jsonObject.getJSONObject(key).getString("rows");
            dbSettings.setDrugClassMapping("drugclassmapping", rows);
        } catch (JSONException e) {
            throw new EPOCJSONException(
                e, 1, getClass().getName(), "parseDrugClassMapping");
        }
    }

	/**
	 * Each stored value is the key's ids sorted numerically and joined with commas. For example
	 * ["12","3","7"] becomes "3,7,12", whereas a string sort would give "12,3,7".
	 */
	private void parseDrugKeys(JsonBaseResponseData jsonBaseResponseData, DataBaseSettings dbSettings)
    throws EPOCException {

        try {
            JSONObject jsonObject = jsonBaseResponseData.getJsonObject();
            String key = jsonBaseResponseData.getKey();
            JSONObject keyObject = jsonObject.getJSONObject(key).getJSONObject("rows");
            // Each of the keys "A", "R" and "O" is read and stored separately; a bad one fails the
            // update once the others are stored.
            String[] drugKeys = new String[] {"A", "R", "O"};
            // Holds only the most recent failure, so when several keys fail, only the last key's
            // message is reported.
            JSONException failure = null;

            for (String k : drugKeys) {
                try {
                    JSONArray jsonKeyArray = keyObject.getJSONArray(k);

                    // An empty array produces an empty keyArray, and an empty string is then
                    // stored for that key.
                    int[] keyArray = new int[jsonKeyArray.length()];

                    for (int i = 0; i < jsonKeyArray.length(); i++) {
                        keyArray[i] = Integer.parseInt(jsonKeyArray.getString(i));
                    }

                    // Sorting the int array gives numeric order, which is why the string entries
                    // are parsed to ints first.
                    Arrays.sort(keyArray);

                    StringBuilder value = new StringBuilder();

                    for (int i = 0; i < keyArray.length; i++) {
                        if (i > 0) {
                            value.append(",");
                        }

                        // Commas are added only before the second and later values, so the result
                        // never has a leading or trailing comma.
                        value.append("" + keyArray[i]);
                    }

                    dbSettings.setDrugKeys(k, value.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    failure = new JSONException("drug key " + k + ": " + e);
                }
            }
            // Thrown only after all three keys are tried; the outer catch wraps it into an
            // EPOCJSONException.
            if (failure != null) {
                throw failure;
            }
		} catch (JSONException e) {
            throw new EPOCJSONException(
                e, 1, getClass().getName(), "parseDrugKeys");
        }
    }

    /**
     * Parses the json containing the ids of a drug brand.
     *
     * @param jsonBaseResponseData The json response containing the drug brand.
     * @return A drug brand.
     */
    @SuppressWarnings("unused")
    private DbDrugbrands parseDrugbrandsItem(JsonBaseResponseData jsonBaseResponseData) throws EPOCException {

        // The id is converted with Integer.valueOf only at the end, so a non-numeric id fails with
        // NumberFormatException after the JSON has been read.
        String id = jsonBaseResponseData.getId();
        String key = jsonBaseResponseData.getKey();
        JSONObject jsonObject = jsonBaseResponseData.getJsonObject();

        String drugBrandIds;

        try {
            drugBrandIds = jsonObject.getString(key);

            // "0" becomes "-1". Otherwise the text after the first "[" is kept and then cut at the
            // next "]", so "[4,9]" becomes "4,9", and a value without brackets is left as it is.
            if ("0".equals(drugBrandIds))
                drugBrandIds = "-1";
            else {
                int bracketIndex = drugBrandIds.indexOf("[");

                if (bracketIndex != -1)
                    drugBrandIds = drugBrandIds.substring(bracketIndex + 1);

                bracketIndex = drugBrandIds.indexOf("]");
                if (bracketIndex != -1)
                    drugBrandIds = drugBrandIds.substring(0, bracketIndex);
            }
        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, getClass().getName(), "parseDrugbrandsItem");
        }

        return new DbDrugbrands(Integer.valueOf(id), drugBrandIds);
    }

    /**
     * Parses the json containing interaction categories.
     *
     * @param jsonBaseResponseData The json containing the interaction categories.
     */
    private void parseInteractionCategories(JsonBaseResponseData jsonBaseResponseData) throws EPOCException {

        try {
            // The "rows" array holds category names, and each name's position sets its id: index 0
            // becomes id 1, index 1 becomes id 2, and so on.
            JSONObject jo = jsonBaseResponseData.getJsonObject().getJSONObject(jsonBaseResponseData.getKey());

            JSONArray jarr = jo.getJSONArray("rows");

            for (int i = 0; i < jarr.length(); i++) {
                DbInteractionCategoryData dbIntCat =
                    new DbInteractionCategoryData(i + 1, jarr.getString(i));

                // The action is read for each row. A non-1 action deletes ids 1 through the array
                // length, so a delete response still needs the rows array to know how many ids to
                // remove.
                if (jsonBaseResponseData.getDbDirtyList().getAction() == 1)
                    Epoc.getInstance().getDAO().insertData(dbIntCat);
                else {
                    EPOCLogger.d("DELETE INTERACTION CATEGORY ITEM " + jsonBaseResponseData.getItemId());
                    String where = "id == " + dbIntCat.getId();
                    Epoc.getInstance().getDAO().deleteRecord(dbIntCat.getTableName(), where);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new EPOCJSONException(e, 1, getClass().getName(), "parseInteractionCategories");
        }
    }

    /**
     * Stores or deletes a table, depending on the dirty list action.
     *
     * @param fullEndPoint The end point of the table; its last part is the table id.
     * @param jsonBaseResponseData The json response containing the table.
     * @param action The dirty list action.
     */
    private void parseTable(String fullEndPoint, JsonBaseResponseData jsonBaseResponseData, int action) throws EPOCException {
        JSONArray jsonArray = null;
        String id = fullEndPoint;

        // The table id is the last path segment, so "/rx/tables/table/42" gives "42". split drops
        // trailing empty strings, so "/a/42/" also gives "42"; if the endpoint is only slashes,
        // the array is empty and the whole endpoint is kept.
        String[] s = fullEndPoint.split("/");

        if (s.length > 0)
            id = s[s.length - 1];

        try {
            if (action == 1){
                // For an insert, the response must be an array with at least three entries, read
                // as strings at positions 0, 1 and 2; the id must be numeric.
                jsonArray = jsonBaseResponseData.getJsonArray();
                DbTableItemData dbData =
                    new DbTableItemData(Integer.parseInt(id), jsonArray.getString(0),
                                    jsonArray.getString(1),
                                    jsonArray.getString(2));
                Epoc.getInstance().getDAO().insertMonograph(dbData);
            } else {
                int tableId = Integer.parseInt(id);
                String drugbrandWhere = "id == "+tableId;
                // The navigation uri is built from the same id, so history entries and the
                // favourite that point at this table are removed together with its monograph row.
                String nav = "epoc://tables/tables/table/"+id;
                Epoc.getInstance().getDAO().deleteMonographDbData("tables_table", drugbrandWhere);
                Epoc.getInstance().getDAO().deleteUserRecord("history_table", "uri == \'" + nav +"\'");
                Epoc.getInstance().getSettings().removeFavorite(Epoc.getInstance().getNavigationManager().getNavigationItem(nav));
                EPOCLogger.d("DELETE TABLE ITEM " + nav);
                
            } 
        } catch (JSONException e) {
            e.printStackTrace();
            throw new EPOCJSONException(
                e, 1, getClass().getName(), "parseTable", jsonArray.toString());
        }

    }

    public void parsePillIds(JSONObject jsonobj, boolean isLazy) throws EPOCException {
        JSONObject jo = jsonobj;

        try {
            // "baseURI" is required, and each pill's uri becomes baseURI + "/" + id.
            String baseUri = jsonobj.getString("baseURI");
            jo = jsonobj.getJSONObject("rows");
            Iterator<?> keys = jo.keys();
            ArrayList<String> ids = new ArrayList<String>();

            // The keys are copied first because each processed entry is removed from jo inside the
            // loop, and removing entries while iterating the live key set would disturb the
            // iteration.
            while (keys.hasNext()) {
                ids.add((String) keys.next());
            }

            while (ids.size() > 0) {
                String id = ids.remove(0);
                JSONArray pill = jo.getJSONArray(id);

                // The layout is positional: entries 0 and 2 to 6 are ints and entries 1, 7, 8 and
                // 9 are strings. A missing or mistyped entry throws JSONException, and the pills
                // already inserted stay in the database.
                DbPillPropertiesData dbPill = new DbPillPropertiesData(
                    id,
                    pill.getInt(0),
                    pill.getString(1),
                    pill.getInt(2),
                    pill.getInt(3),
                    pill.getInt(4),
                    pill.getInt(5),
                    pill.getInt(6),
                    pill.getString(7),
                    pill.getString(8),
                    pill.getString(9),
                    baseUri + "/" + id);

                Epoc.getInstance().getDAO().insertData(dbPill);
                // Removing each inserted pill means that, on failure, the exception's
                // jo.toString() shows only the pills not yet processed.
                jo.remove(id);

                if(isLazy)
                    pause();
            }
        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, getClass().getName(), "parsePillIds", jo.toString());
        }       
    }

    /**
     * Parses an interaction group.
     *
     * @param id The id of the interaction group.
     * @param jarr The json array containing the interaction groups.
     * @param index The index of the interaction group in the array.
     * @return An interaction group.
     */
    public DbInteractionGroupsData parseInteractionGroupsItem(int id, JSONArray jarr, int index) throws EPOCException {
        String groupList;
        String drugIds;
        int category;
        String information;

        JSONArray jsonArray;

        try {
            // Each row holds, by position, a group list, a drug id list, an int category and
            // information text.
            jsonArray = jarr.getJSONArray(index);
            groupList = jsonArray.getString(0);
            drugIds = jsonArray.getString(1);
            category = jsonArray.getInt(2);
            information = jsonArray.getString(3);
        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, getClass().getName(), "parseInteractionGroupsItem", jarr.toString());
        }

        // The text after "[" is kept up to "]", and an empty result becomes "-1". So "[3,5]" gives
        // "3,5" and "[]" gives "-1"; unlike the drug item parsers, "0" is kept as it is.
        int bracketIndex = drugIds.indexOf("[");

        if (bracketIndex != -1)
            drugIds = drugIds.substring(bracketIndex + 1);

        bracketIndex = drugIds.indexOf("]");
        if (bracketIndex != -1)
            drugIds = drugIds.substring(0, bracketIndex);

        if (drugIds.length() == 0)
            drugIds = "-1";

        return new DbInteractionGroupsData(id, groupList, drugIds, category, information);
    }

    /**
     * Parses an interaction pharmacologic entry.
     *
     * @param jarr The json array containing the pharmacologic entries.
     * @param index The index of the entry in the array.
     */
    public DbInteractionPharmacologicData parseInteractionPharmacologic(JSONArray jarr, int index) throws EPOCException {

        int id;
        String name;
        String pharmacologicGroup;
        JSONArray jsonArray;

        try {
            // Each row holds [id, name, pharmacologic group]; on failure, the whole source array
            // is attached to the exception, not just the bad row.
            jsonArray = jarr.getJSONArray(index);
            id = jsonArray.getInt(0);
            name = jsonArray.getString(1);
            pharmacologicGroup = jsonArray.getString(2);
        } catch (JSONException e) {
            throw new EPOCJSONException(
                e, 1, getClass().getName(), 
                "parseInteractionPharmacologic", jarr.toString());
        }

        return new DbInteractionPharmacologicData(id, name, pharmacologicGroup);
    }

    /**
     * Parses an interaction characteristic.
     * 
     * @param jarr The json array containing the interaction characteristics.
     * @param index The index of the characteristic in the array.
     */
    public DbInteractionCharacteristicData parseInteractionCharacteristic(JSONArray jarr, int index) throws EPOCException {

        int id;
        String name;
        int order;
        JSONArray jsonArray;

        try {
            // Each row holds [id, name, order] as int, string and int; a mistyped entry throws,
            // and the exception carries the whole array.
            jsonArray = jarr.getJSONArray(index);
            id = jsonArray.getInt(0);
            name = jsonArray.getString(1);
            order = jsonArray.getInt(2);
        } catch (JSONException e) {
            throw new EPOCJSONException(
                e, 1, getClass().getName(), 
                "parseInteractionCharacteristic", jarr.toString());
        }

        return new DbInteractionCharacteristicData(id, name, order);
    }

    /**
     * Parses an interaction other info entry.
     *
     * @param jarr The json array containing the other info entries.
     * @param index The index of the entry in the array.
     */
    public DbInteractionOtherInfoData parseInteractionOtherInfo(JSONArray jarr, int index) throws EPOCException {

        int id;
        String name;
        int order;
        JSONArray jsonArray;

        try {
            // Uses the same [id, name, order] layout as the characteristic rows.
            jsonArray = jarr.getJSONArray(index);
            id = jsonArray.getInt(0);
            name = jsonArray.getString(1);
            order = jsonArray.getInt(2);
        } catch (JSONException e) {
            throw new EPOCJSONException(
                e, 1, getClass().getName(), 
                "parseInteractionOtherInfo", jarr.toString());
        }

        return new DbInteractionOtherInfoData(id, name, order);
    }

    /**
     * Parses the json containing drugs.
     *
     * @param jsonobj The json containing the drugs.
     * @param isLazy Whether to pause after each drug.
     */
    public void parseDrugs(JSONObject jsonobj, boolean isLazy) throws EPOCException {
        // jo starts as the full input, so if "rows" is missing, the exception carries the whole
        // input instead of null.
        JSONObject jo = jsonobj;

        try {
            jo = jsonobj.getJSONObject("rows");

            // Iterate through keys
            Iterator<?> keys = jo.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Each key is a numeric drug id; a non-numeric key throws an unwrapped
                // NumberFormatException. Entries 0 and 1 are required strings, and entries 2 to 5
                // are optional ints that default to -1: ["Name","x",7] gives 7, -1, -1, -1.
                JSONArray drug = jo.getJSONArray(key);
                DbDrug dbDrug = new DbDrug(
                    Integer.parseInt(key),
                    drug.getString(0),
                    drug.getString(1),
                    drug.optInt(2, -1),
                    drug.optInt(3, -1),
                    drug.optInt(4, -1),
                    drug.optInt(5, -1));

                Epoc.getInstance().getDAO().insertData(dbDrug);

                if (isLazy)
                    pause();
            }
        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, getClass().getName(), "parseDrugs", jo.toString());
        }       
    }

    /**
     * Parses the json containing interaction drugs.
     *
     * @param jsonBaseResponseData The json containing the interaction drug.
     */
    public DbInteractionDrugsData parseInteractionDrugsItem(JsonBaseResponseData jsonBaseResponseData) throws EPOCException {

        // The id must be numeric for Integer.valueOf at the end.
        String id = jsonBaseResponseData.getId();
        String key = jsonBaseResponseData.getKey();
        JSONObject jsonObject = jsonBaseResponseData.getJsonObject();

        String drugIds;

        try {
            drugIds = jsonObject.getString(key);

            // "0" becomes "-1", and otherwise brackets are stripped, so "[4,9]" gives "4,9". An
            // empty "[]" is left as an empty string because, unlike the group parser, this method
            // has no empty check.
            if ("0".equals(drugIds))
                drugIds = "-1";
            else {
                int bracketIndex = drugIds.indexOf("[");

                if (bracketIndex != -1)
                    drugIds = drugIds.substring(bracketIndex + 1);

                bracketIndex = drugIds.indexOf("]");
                if (bracketIndex != -1)
                    drugIds = drugIds.substring(0, bracketIndex);
            }
        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, getClass().getName(), "parseInteractionDrugsItem", jsonObject.toString());
        }

        return new DbInteractionDrugsData(Integer.valueOf(id), drugIds);
    }


    public void parseDrugSuperClasses(String tablename, String id, JSONObject jsonObject) throws EPOCException {
        JSONObject jo = null;

        try {
            // Each key of "rows" is a super class id mapped to its description. Each becomes a
            // "list/class" row of type 2 in list_table_rx that links to "list/class/<id>", the
            // same parent string that parseDrugSubclasses writes under.
            jo = jsonObject.getJSONObject("rows");

            // Iterate through keys
            Iterator<?> keys = jo.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();

                // description of the super class
                String descript = jo.getString(key);
                DbListData dbListData = new DbListData(
                    "list_table_rx", "list/class",
                    Integer.parseInt(key), descript, 
                    "list/class/" + key, "*",
                    2, "", "");

                Epoc.getInstance().getDAO().insertDbData(dbListData);
            }
        } catch (JSONException e) {
            throw new EPOCJSONException(
                e, 1, getClass().getName(), 
                "parseDrugSuperClasses", jsonObject.toString());
        }
    }

    public void parseDrugSubclasses(String tablename, String id, JSONObject jsonObject) throws EPOCException {

        JSONObject jo = null;

        try {
            jo = jsonObject.getJSONObject("rows");

            // parse id to get the super class id out of it.
            String[] s = id.split("/");
            // The super class id is the last segment of id, so ".../drugsubclasses/12" gives 12; a
            // non-numeric segment throws an unwrapped NumberFormatException.
            int superClassId = Integer.parseInt(s[s.length - 1]);

            // Iterate through keys
            Iterator<?> keys = jo.keys();

            while (keys.hasNext()) {

                String key = (String) keys.next();
                // Each subclass row holds [description, drug id list], and the list may be wrapped
                // in brackets.
                JSONArray subClass = jo.getJSONArray(key);
                String descript = subClass.getString(0);
                String drugids = subClass.getString(1);

                int bracketIndex = drugids.indexOf("[");

                if (bracketIndex != -1)
                    drugids = drugids.substring(bracketIndex + 1);

                bracketIndex = drugids.indexOf("]");

                if (bracketIndex != -1)
                    drugids = drugids.substring(0, bracketIndex);

                if (drugids.length() == 0)
                    drugids = "-1";

                // split the ids on commas
                // an empty string will return 1
                String[] cnt = drugids.split(",");

                // Because an empty list was already replaced by "-1", this branch is taken only
                // for a string made entirely of commas; for example, "," splits into zero parts
                // and becomes "-1".
                if (cnt.length == 0)
                    drugids = "-1";
                else {
                    drugids = "";

                    // Each id is quoted and the ids are joined with commas, so "4,9" becomes
                    // "'4','9'" and "-1" becomes "'-1'".
                    for (int i=0; i<cnt.length; i++) {
                        drugids += "\'" + cnt[i] + "\'";

                        if (i != cnt.length - 1)
                            drugids += ",";
                    }
                }

                // Subclass rows hang under their super class's link, point at "drugs" and carry
                // the quoted id list with type 6, while super class rows use type 2.
                DbListData dbListData = new DbListData(
                    "list_table_rx", "list/class/" + superClassId,
                    Integer.parseInt(key), descript, "drugs", 
                    drugids, 6, "", "");

                Epoc.getInstance().getDAO().insertDbData(dbListData);
            }
        } catch (JSONException e) {
            throw new EPOCJSONException(
                e, 1, getClass().getName(), 
                "parseDrugSubclasses", jsonObject.toString());
        }
    }
}
