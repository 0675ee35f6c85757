/*
 * Applies incremental sync data for the drug ("rx") environment to the local database and
 * settings. Each downloaded item reaches handleResponse, which for type-2 items calls
 * dispatchItem; that method picks a parser or delete path from substrings of the item's link.
 * updateListTables rebuilds the list tables from stored list records once the discovery version
 * differs from the stored one. parseDiscoveryResponse and getEnvSetting share the rxBootstrap
 * flag: when no resources are listed, PregnancyLactation.sqlite is absent and the feature gate is
 * on, a single synthetic dirty record is queued and getEnvSetting rewrites the download URI to
 * that database's zip.
 */
package com.melsanex.core.sync;

import com.melsanex.Epoc;
import com.melsanex.FeatureGates;
import com.melsanex.core.AppSettings;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.content.request.InteractionCategoryRecord;
import com.melsanex.content.request.StoreListRecord;
import com.melsanex.content.request.TableRecord2;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.jsonparse.BaseUriRowsParser;
import com.melsanex.jsonparse.ClassListParser;
import com.melsanex.jsonparse.ClassRowParser;
import com.melsanex.jsonparse.CodeListParser;
import com.melsanex.jsonparse.CsvValuesParser;
import com.melsanex.jsonparse.DetailRowParser;
import com.melsanex.jsonparse.ItemRowParser;
import com.melsanex.jsonparse.NameValueParser;
import com.melsanex.jsonparse.NoteParser;
import com.melsanex.jsonparse.ScoredEntryParser;
import com.melsanex.jsonparse.TableListParser;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.util.SyncAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugDataSyncHandler extends GenericEnvironmentUpdateHelper {
    /**
     * Set only by parseDiscoveryResponse's bootstrap branch; once true, getEnvSetting always
     * returns the rewritten PregnancyLactation URI even when updateCount is zero.
     */
    private boolean rxBootstrap = false;

    public DrugDataSyncHandler(String env) {
        super(env);
    }

    /**
     * Stores the raw "rows" string of the item's keyed object unchanged under the
     * "drugclassmapping" property; a missing key or field becomes an EPOCJSONException.
     */
    private void parseDrugClassMapping(JsonBaseResponseData responseBase, AppSettings props) throws EPOCException {
        try {
            JSONObject json = responseBase.getJsonObject();
            JSONObject drugclass_data = json.getJSONObject(responseBase.getKey());
            String drugclass_rows_data = drugclass_data.getString("rows");
            props.setPropertyValue("drugclassmapping", drugclass_rows_data);
        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, DrugDataSyncHandler.class.getName(),
                    "parseDrugClassMapping");
        }
    }

    /**
     * Each of the keys "A", "R" and "O" is handled on its own, so a missing array or a non-numeric
     * entry under one key is logged and the others are still stored.
     */
    private void parseDrugKeys(JsonBaseResponseData responseBase, AppSettings props) throws EPOCException {
        try {
            JSONObject json = responseBase.getJsonObject();
            JSONObject rows = json.getJSONObject(responseBase.getKey()).getJSONObject("rows");
            String[] keys = {"A", "R", "O"};
            for (String key : keys) {
                try {
                    JSONArray arr = rows.getJSONArray(key);
                    int[] ids = new int[arr.length()];
                    for (int i = 0; i < arr.length(); i++) {
                        ids[i] = Integer.parseInt(arr.getString(i));
                    }
                    // Sorting is numeric, not textual: ["10","2","7"] is stored as "2,7,10"; an
                    // empty array stores an empty string.
                    Arrays.sort(ids);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < ids.length; i++) {
                        if (i > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append("" + ids[i]);
                    }
                    props.setPropertyString(key, stringBuilder.toString());
                } catch (Exception e) {
                    EpocLogger.error(e);
                }
            }
        } catch (JSONException e) {
            throw new EPOCJSONException(e, 1, DrugDataSyncHandler.class.getName(), "parseDrugKeys");
        }
    }

    /**
     * Category ids are the 1-based positions in the "rows" array, so the first name gets id 1; the
     * list's action decides whether every category is inserted or every matching id is deleted.
     */
    private void parseInteractionCategories(JsonBaseResponseData responseBase) throws EPOCException {
        try {
            JSONObject json = responseBase.getJsonObject();
            JSONArray names = json.getJSONObject(responseBase.getKey()).getJSONArray("rows");
            for (int i = 0; i < names.length(); i++) {
                InteractionCategoryRecord record =
                        new InteractionCategoryRecord(i + 1, names.getString(i));
                if (responseBase.getDbDirtyList().getAction() == 1) {
                    Epoc.getInstance().getDatabase().insertInteractionCategory(record);
                } else {
                    EpocLogger.debug("DELETE INTERACTION CATEGORY ITEM " + responseBase.getItemId());
                    String where = "id == " + record.getCategoryId();
                    Epoc.getInstance().getDatabase().deleteWhere(record.getTableName(), where);
                }
            }
        } catch (JSONException e) {
            EpocLogger.error(e);
            throw new EPOCJSONException(e, 1, DrugDataSyncHandler.class.getName(),
                    "parseInteractionCategories");
        }
    }

    /**
     * Routes one item by the substrings of its link, so branch order matters: the more specific
     * ddi_v2 paths are tested before the generic checks, and "/rx/drugs" needs an exact match,
     * unlike the others. Links that match no branch are ignored. Action 1 means parse and insert;
     * other actions only delete.
     */
    private void dispatchItem(JsonBaseResponseData responseBase, boolean imageDownload, AppSettings props) throws EPOCException {
        String link = responseBase.getItemId();
        int dirty = responseBase.getDbDirtyList().getAction();
        String id = responseBase.getId();
        if (link.contains("interactions/drugs")) {
            // Existing rows are removed before reparsing so that an update does not leave a
            // duplicate and a delete action removes the row; on a clean install there is nothing
            // to remove, so the delete is skipped.
            if (!Epoc.getInstance().getSettings().isCleanInstall()) {
                String where = "id == " + id;
                Epoc.getInstance().getDatabase().deleteWhere("interaction_drugs_table", where);
            }
            if (dirty == 1) {
                new CodeListParser(responseBase.getJson(), Epoc.getInstance().getDatabaseManager()).parse();
            }
            // The flag is the bForce value passed through handleResponse; when it is set, pause()
            // runs after each parsed item of these kinds.
            if (imageDownload) {
                pause();
            }
        } else if (link.contains("interactions/groups")) {
            if (!Epoc.getInstance().getSettings().isCleanInstall()) {
                String where = "id == " + id;
                Epoc.getInstance().getDatabase().deleteWhere("interaction_groups_table", where);
            }
            if (dirty == 1) {
                new DetailRowParser(responseBase.getJson(), Epoc.getInstance().getDatabaseManager()).parse();
            }
            if (imageDownload) {
                pause();
            }
        } else if (link.contains("interactions/ddi_v2/pharmacologic")) {
            // The ddi_v2 tables are replaced whole rather than per id, so "id > 0" clears every
            // row and the cached DDIV2 content is invalidated first.
            invalidateDdiV2();
            if (!Epoc.getInstance().getSettings().isCleanInstall()) {
                String where = "id > 0";
                Epoc.getInstance().getDatabase().deleteWhere("interaction_pharmacologic_table", where);
            }
            if (dirty == 1) {
                new NameValueParser(responseBase.getJson(), Epoc.getInstance().getDatabaseManager()).parse();
            }
            if (imageDownload) {
                pause();
            }
        } else if (link.contains("interactions/ddi_v2/characteristic")) {
            invalidateDdiV2();

            if (!Epoc.getInstance().getSettings().isCleanInstall()) {
                String where = "id > 0";
                Epoc.getInstance().getDatabase().deleteWhere("interaction_characteristic_table", where);
            }
            if (dirty == 1) {
                new ScoredEntryParser(responseBase.getJson(), Epoc.getInstance().getDatabaseManager()).parse();
            }
            if (imageDownload) {
                pause();
            }
        } else if (link.contains("interactions/ddi_v2/otherinfo")) {
            invalidateDdiV2();
            if (!Epoc.getInstance().getSettings().isCleanInstall()) {
                String where = "id > 0";
                Epoc.getInstance().getDatabase().deleteWhere("interaction_other_info_table", where);
            }
            if (dirty == 1) {
                new NoteParser(responseBase.getJson(), Epoc.getInstance().getDatabaseManager()).parse();
            }
            if (imageDownload) {
                pause();
            }
        } else {
            // The kinds below handle their own insert and delete logic or write into settings;
            // only drugbrands follows the delete-then-reparse pattern used above.
            if (link.contains("tables/table")) {
                parseTable(link, responseBase, dirty);
            } else if (link.contains("interactioncategories")) {
                parseInteractionCategories(responseBase);
            } else if (link.contains("drugbrands")) {
                if (!Epoc.getInstance().getSettings().isCleanInstall()) {
                    String where = "id == " + id;
                    Epoc.getInstance().getDatabase().deleteWhere("drugbrands_table", where);
                }
                if (dirty == 1) {
                    new CsvValuesParser(responseBase.getJson(), Epoc.getInstance().getDatabaseManager()).parse();
                }
                if (imageDownload) {
                    pause();
                }
            } else if (link.contains("drugkeys")) {
                parseDrugKeys(responseBase, props);
            } else if (link.contains("drugclassmapping")) {
                parseDrugClassMapping(responseBase, props);
            } else if (link.equals("/rx/drugs")) {
                // Parsed regardless of the action value, with no prior delete.
                new ItemRowParser(responseBase.getJson(), Epoc.getInstance().getDatabaseManager()).parse();
            } else if (link.contains("pillproperties")) {
                new BaseUriRowsParser(responseBase.getJson(), Epoc.getInstance().getDatabaseManager()).parse();
            }
        }
    }

    /**
     * The table id is the last path segment of the link, so "/tables/table/42" gives "42", which
     * must parse as an int on insert. Action 1 inserts the [title, subtitle, content] array; any
     * other action removes the table everywhere it is referenced.
     */
    private void parseTable(String link, JsonBaseResponseData responseBase, int dirty) throws EPOCException {
        String[] vals = link.split("/");
        if (vals.length > 0) {
            link = vals[vals.length - 1];
        }
        JSONArray json = null;
        try {
            if (dirty == 1) {
                json = responseBase.getJsonArray();
                boolean hasTitle = json.optString(0).length() > 0;
                boolean hasSubtitle = json.optString(1).length() > 0;
                boolean hasContent = json.optString(2).length() > 0;
                // All three fields must be non-empty; otherwise the present and missing fields are
                // logged and the item is skipped without an exception.
                if (!hasTitle || !hasSubtitle || !hasContent) {
                    if (hasTitle) {
                        EpocLogger.debug("title: " + json.optString(0));
                    } else {
                        EpocLogger.debug("title MISSING!!");
                    }
                    if (hasSubtitle) {
                        EpocLogger.debug("  subtitle: " + json.optString(1));
                    } else {
                        EpocLogger.debug("  subtitle MISSING!!");
                    }
                    if (hasContent) {
                        EpocLogger.debug("    content: " + json.optString(2));
                    } else {
                        EpocLogger.debug("    content MISSING!!");
                    }
                    return;
                }
                TableRecord2 tableRecord = new TableRecord2(Integer.parseInt(link),
                        json.getString(0), json.getString(1), json.getString(2));
                Epoc.getInstance().getDatabase().insertTable(tableRecord);
            } else {
                String where = "id == " + link;
                String uri = "epoc://tables/tables/table/" + link;
                Epoc.getInstance().getDatabase().removeWhere("tables_table", where);
                Epoc.getInstance().getDatabase().purgeWhere("history_table", "uri == '" + uri + "'");
                Epoc.getInstance().getSettings().removeItem(Epoc.getInstance().getContentIndex().findItem(uri));
                EpocLogger.debug("DELETE TABLE ITEM " + uri);
            }
        } catch (JSONException e) {
            EpocLogger.error(e);
            throw new EPOCJSONException(e, 1, DrugDataSyncHandler.class.getName(), "parseTable",
                    json.toString());
        }
    }

    private void invalidateDdiV2() {
        Epoc.getInstance().getSettings().invalidateContent("DDIV2");
    }

    /**
     * Chooses a parser from the list URI; category lists and table lists both use TableListParser,
     * told apart by its boolean argument. URIs matching none of the four patterns are ignored.
     */
    @Override
    public void parseList(StoreListRecord record) throws EPOCException {
        StoragePaths.getListTable(record.getEnv());
        String uri = record.getId();
        if (uri.contains("drugsuperclasses")) {
            new ClassListParser(record.getJson(), Epoc.getInstance().getDatabaseManager()).parse();
        } else if (uri.contains("drugsubclasses")) {
            new ClassRowParser(record.getJson(), Epoc.getInstance().getDatabaseManager()).parse();
        } else if (uri.contains("tables/categories")) {
            new TableListParser(record.getJson(), Epoc.getInstance().getDatabaseManager(), false).parse();
        } else {
            if (uri.contains("tables/tablelists")) {
                new TableListParser(record.getJson(), Epoc.getInstance().getDatabaseManager(), true).parse();
            }
        }
    }

    @Override
    public void updateListTables(String env, boolean bForce, AppSettings props, SyncSession syncTable) throws EPOCException {
        String tableVersion;

        if (forceFullUpdate) {
            tableVersion = "0";
        } else {
            tableVersion = props.getTableVersion(env);
        }
        EpocLogger.debug(this, "ParseList env: " + env + " dlVersion: " + discoveryVersion + " tableVersion: " + tableVersion);
        if (discoveryVersion != null && discoveryVersion.compareTo(tableVersion) != 0) {
            EpocLogger.debug(this, "ParseList start updating table");
            ArrayList<String> dsList = Epoc.getInstance().getDatabase().getListUris(env);
            if (dsList.isEmpty()) {
                EpocLogger.info(this, "Lists for environment " + env + " are not present! quit..");
                return;
            }
            ArrayList<String> tableList = new ArrayList<>();
            ArrayList<String> listTableList = new ArrayList<>();
            // URIs starting with "/tables" feed tables_list_table; all others feed list_table_rx,
            // so each target table is cleared once and then refilled from its own group.
            for (String s : dsList) {
                if (s.startsWith("/tables")) {
                    tableList.add(s);
                } else {
                    listTableList.add(s);
                }
            }
            dsList.clear();
            if (tableList.size() > 0) {
                EpocLogger.debug(this, "ParseList start updating table tables_list_table");
                // Clearing before reparsing drops rows for lists that are no longer present;
                // records missing from the store are skipped, not treated as errors.
                Epoc.getInstance().getDatabase().clearTable("tables_list_table");
                for (String uri : tableList) {
                    StoreListRecord tuple = Epoc.getInstance().getDatabaseManager().getStoreList(env, uri);
                    if (tuple != null) {
                        parseList(tuple);
                    }
                }
                // The version is written under the database lock for the same name, so it changes
                // together with other holders of that lock; the dirty list is then marked with the
                // same version.
                synchronized (Epoc.getInstance().getDatabase().getLock(("tables"))) {
                    props.setTableListIfChanged("tables", discoveryVersion);
                }
                props.setDirtyList("tables", discoveryVersion);
                tableList.clear();

            }
            if (listTableList.size() > 0) {
                EpocLogger.debug(this, "ParseList start updating table list_table_rx");
                Epoc.getInstance().getDatabase().clearTable("list_table_rx");
                for (String uri : listTableList) {
                    StoreListRecord tuple = Epoc.getInstance().getDatabaseManager().getStoreList(env, uri);
                    if (tuple != null) {
                        parseList(tuple);
                    }
                }
                // For the rx lists the database's list update is finished and success is reported
                // before the new version is recorded, all inside the environment's lock.
                Epoc.getInstance().getDatabase().finishListUpdate(env);
                synchronized (Epoc.getInstance().getDatabase().getLock((env))) {
                    SyncAnalytics.reportSyncSucceeded(syncTable, env, discoveryVersion);
                    props.setTableListIfChanged(env, discoveryVersion);

                }
                props.setDirtyList(env, discoveryVersion);
                listTableList.clear();
            }
        }
    }

    /**
     * Type-2 items are applied to the database first; the base handling then runs for every
     * response type.
     */
    @Override
    public void handleResponse(JsonBaseResponseData responseData, boolean bForce, AppSettings props) throws EPOCException {
        if (responseData.getType() == 2) {
            dispatchItem(responseData, bForce, props);
        }
        super.handleResponse(responseData, bForce, props);
    }

    /**
     * Rewrites the base setting "dsName;dir;uri" when a sync is in progress or bootstrapping: the
     * last URI segment is dropped and the path component after the one equal to dir is appended
     * before the database zip name. Example: "db;rx;a/rx/v5/f.zip" becomes
     * "db;rx;a/rx/v5/v5/PregnancyLactation.sqlite.zip". If dir is not among the components, an
     * empty segment is inserted.
     */
    @Override
    public String getEnvSetting(String env) {
        if (updateCount != 0 || rxBootstrap) {
            String json;
            String[] vals = super.getEnvSetting(env).split(";");
            String uri = vals[2];
            String dir = vals[1];
            String dsName = vals[0];
            int p = uri.lastIndexOf("/");
            if (p > 0) {
                String uri1 = uri.substring(0, p);
                String[] comps = uri1.split("/");
                String val = "";
                for (int i = 0; i < comps.length; i++) {
                    if (comps[i].equals(dir)) {
                        val = comps[i + 1];
                        break;
                    }
                }
                uri = uri1 + "/" + val + "/" + "PregnancyLactation.sqlite.zip";
            }
            json = dsName + ";" + dir + ";" + uri;
            return json;
        }
        return super.getEnvSetting(env);
    }

    @Override
    public void parseDiscoveryResponse(EnvironmentDownloadProgress progress, JsonDiscoveryData discoveryRecord, AppSettings props, boolean bForce, SyncSession syncType) throws EPOCException {
        EpocLogger.info("RX Request", discoveryRecord.toString());
        File ppFile = new File(Epoc.getInstance().getDataPath() + "PregnancyLactation.sqlite");
        if (discoveryRecord.getResources().size() == 0 && !ppFile.exists() && FeatureGates.isPregnancyLactationEnabled()) {
            // Reusing the stored version keeps updateListTables from seeing a version change
            // during the bootstrap.
            discoveryVersion = props.getTableVersion("rx");
            rxBootstrap = true;
            // Use a dummy zip file size
            contentSize = 2000000;
            progress.setFilesToDownload(1);
            // Called after rxBootstrap is set, so the URI returned is the rewritten one; its
            // directory part becomes the record's location.
            String envSetting = getEnvSetting(("rx"));
            String[] vals = envSetting.split(";");
            int k = vals[2].lastIndexOf("/");
            String dir = vals[2].substring(0, k);
            int action = 1;
            // One synthetic record with action 1 is queued, so progress reports exactly one dirty
            // item and one file.
            DirtyListRecord record = new DirtyListRecord("rx", "1", 2, dir, "/rx/interactions/drugs/1", action);
            ArrayList<DirtyListRecord> dirtyList = new ArrayList<>();
            dirtyList.add(record);
            progress.setTotalDirty(dirtyList.size());
            addResourcesToDirtyList(dirtyList, true);
        } else {
            super.parseDiscoveryResponse(progress, discoveryRecord, props, bForce, syncType);
            if (FeatureGates.isPregnancyLactationEnabled()) {
                setZipCount(getMaxZipCount() + 1);
                progress.setFilesToDownload(getMaxZipCount() + 1);
            }
        }
    }

}
