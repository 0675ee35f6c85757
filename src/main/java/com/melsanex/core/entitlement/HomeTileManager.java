/*
 * Keeps the home screen's tile list as a process-wide singleton. A static catalog (allItems) holds
 * tile templates by position, and three orderings (defaultOrder, fixedSlots, extraOrder) refer to
 * tiles by those positions. A synchronized tiles list is loaded from a serialized file in the
 * app's files directory, or built from defaultOrder. It is then repaired, merged with missing
 * defaults, adjusted by feature gates and one-shot preferences, and saved back. The lookup tables
 * are derived from tiles by rebuildLookup, and containsUri and the removal methods read them, so
 * they must be rebuilt after structural edits. Move, swap and remove operations reassign stored
 * indexes to match list positions and persist through saveTiles.
 */
package com.melsanex.core.entitlement;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.FeatureGates;
import com.melsanex.R;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.FormularyHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Catalog entries such as DRUGS, LABS and LOGOUT are used without qualification or import, so they
 * resolve to static members inherited through NavigationItems.
 */
public class HomeTileManager extends NavigationItems {

    /**
     * Type given to calculator favorite tiles built by addCalculatorTiles and addCalculatorTile;
     * normalizeLoaded turns on the divider for this type and for type 2.
     */
    private static final int DOSING_TILE_TYPE = 1;
    /**
     * Type that marks an empty slot: trimTrailingEmpty drops such tiles from the end of the list,
     * rebuildLookup leaves them out of indexByTile, and the find*Empty* helpers search for it.
     */
    public static final int TILE_BLANK = -1;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance; reset, flushAndReset and createEmpty write it without taking the class lock.
     */
    private static volatile HomeTileManager instance;

    /**
     * Captured when the class loads, because the static initializer below needs it for every
     * catalog title, so the application context must exist before this class is first touched.
     */
    private static Resources resources = Epoc.getAppContext().getResources();
    /**
     * The tile catalog, where position matters: defaultOrder, fixedSlots, extraOrder, the *Index
     * fields and the literal 13 used for calculator tiles all address entries by position.
     * Inserting an entry in the middle would shift every later position. Several paths put these
     * same objects into tiles without copying them and then call setIndex on them.
     */
    private static ArrayList<NavigationItem> allItems = new ArrayList<NavigationItem>();
    /**
     * Compound operations (iterate, swap, trim) also lock on this list, because the synchronized
     * wrapper only guards single calls.
     */
    private final List<NavigationItem> tiles =
            Collections.synchronizedList(new ArrayList<>());
    /**
     * Built over tiles at the end of initTiles; getItemAt and getItemAtSafe read it, so they need
     * initTiles to have run first.
     */
    private NavigationItemList tileList = null;
    /**
     * URI-to-tile map rebuilt by rebuildLookup; when two tiles share a URI, the later position
     * wins because put overwrites.
     */
    private Hashtable<String, NavigationItem> tilesByUri = null;
    /**
     * Keyed by each extended item's footer text, not its URI. rebuildLookup only adds to this map
     * and never clears it, so entries stay until removeTile removes them or initTiles replaces the
     * table.
     */
    private Hashtable<String, ExtendedNavigationItem> extendedByUri = null;
    /**
     * Maps each non-blank tile to its list position as of the last rebuildLookup.
     */
    private Hashtable<NavigationItem, Integer> indexByTile = null;
    /**
     * removePreloaded does nothing while this is null or empty.
     */
    private List<NavigationItem> removedTiles = null;
    /**
     * Set after in-memory edits and cleared only after a successful write; flushAndReset writes
     * only when it is set.
     */
    private boolean dirty = false;
    /**
     * Starts false on each new instance. buildDefaultTiles sets it, and once it is set initTiles
     * skips merging defaults into a loaded list.
     */
    private boolean listBuilt = false;
    private boolean ddxBeta = false;
    /**
     * initTiles, buildDefaultTiles and getInstance each set this to true before they read it.
     */
    private boolean icd10Enabled = false;
    /**
     * Decides in initTiles and getInstance whether the medical devices tile (catalog position 29)
     * is kept or added.
     */
    private boolean dynamicMonographBeta = false;

    static {
        // Catalog position 0. Positions 0, 1, 6, 3, 4, 5 and three copies of 7 make up fixedSlots,
        // the first nine home tiles that needsRebuild checks and repairTiles rewrites.
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_updates),
                                R.drawable.ic_pmh_update,
                                "epoc://update",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.content_updates_hs_icon_selector,
                                false,
                                Entitlement.NONE));

        // Catalog position 1, the second fixed slot.
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_help),
                                R.drawable.ic_pmh_help,
                                "epoc://help",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.help_hs_icon_selector,
                                false,
                                Entitlement.NONE));

        // Catalog position 2; moveFormularyTile finds this tile by its URI and moves it to sit
        // just after the notifications tile.
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_formulary),
                                R.drawable.formulary_hs_icon,
                                "epoc://prefs/formularyinfo",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.formulary_hs_icon_selector,
                                false,
                                Entitlement.FORMULARY));

        // Index 3
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_settings),
                                R.drawable.home_sup_icon_preferences,
                                "epoc://screen/settings",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.account_info_hs_icon_selector,
                                false,
                                Entitlement.NONE));

        // Catalog position 4, a fixed slot.
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_feedback),
                                R.drawable.ic_pmh_feedback,
                                "epoc://feedback",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.feedback_hs_icon_selector,
                                false,
                                Entitlement.NONE));

        // Catalog position 5, a fixed slot.
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_history),
                                R.drawable.home_sup_icon_history,
                                "epoc://screen/history",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.history_hs_icon_selector,
                                false,
                                Entitlement.NONE));

        // Catalog position 6. fixedSlots lists it third, so on the home screen it sits at position
        // 2, not at its catalog position.
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_about),
                                R.drawable.ic_pmh_about,
                                "epoc://about",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.about_hs_icon_selector,
                                false,
                                Entitlement.NONE));

        // Index 7, blank
        allItems.add(new NavigationItem());

        // Index 8
        allItems.add(DRUGS);

        // Index 9
        allItems.add(DISEASES);

        // Index 10
        allItems.add(ID_TX);

        // Index 11
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_notifications),
                                R.drawable.notification_hs_icon,
                                "epoc://dav2/list",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.notification_hs_icon_selector,
                                false,
                                Entitlement.DOC_ALERTS));

        // Index 12
        allItems.add(LABS);

        // Index 13
        allItems.add(CALCULATORS);

        // Index 14
        allItems.add(TABLES);

        // Catalog position 15; it appears in both defaultOrder and extraOrder, so repairTiles puts
        // it back when it is missing.
        allItems.add(INTERACTION_CHECK);

        // Catalog position 16, placed right after position 15 in defaultOrder.
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_pill_id),
                                R.drawable.pill_id_hs_icon,
                                "epoc://rx/pillid",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.pill_id_hs_icon_selector,
                                false,
                                Entitlement.PILL_ID));

        // CPT
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_cpt),
                                R.drawable.cpt_hs_icon,
                                "epoc://cpt",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.cpt_hs_icon_selector,
                                true,
                                Entitlement.NONE));

        // Index 18, ICD-9
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_icd9),
                                R.drawable.idc_9_hs_icon,
                                "epoc://icd9",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.idc_9_hs_icon_selector,
                                true,
                                Entitlement.NONE));

        // Dictionary
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_dictionary),
                                R.drawable.medical_dictionary_hs_icon,
                                "epoc://dictionary",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.medical_dictionary_hs_icon_selector,
                                true,
                                Entitlement.NONE));

        // Index 20, Favorites
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_favorites),
                                R.drawable.favorites_hs_icon,
                                "favorites",
                                true,
                                true,
                                0,
                                2,
                                true,
                                -1,
                                null,
                                R.drawable.favorites_hs_icon_selector,
                                false,
                                Entitlement.FAVORITES));

        // Index 21, Contact Manufacturer
        allItems.add(
                new NavigationItem(resources.getString(R.string.pmh_contact_mfr), R.drawable.contact_manufacture_hs_icon,
                    "epoc://mfr", true, true, 0, 0, false, -1,
                    null, 0, false, Entitlement.NONE));

        // Essential Points
        allItems.add(new NavigationItem(resources.getString(R.string.pmh_essential_pts), R.drawable.essential_points_hs_icon,
                "epoc://ep/list", true, true, 0, 0, false, -1,
                null, 0, false, Entitlement.NONE));

        // Provider Directory
        allItems.add(new ExtendedNavigationItem(resources.getString(R.string.pmh_pd), R.drawable.provider_directory_hs_icon,
                "epoc://cnmobile/directory", true, true, 0, 4,
                false, null, "providerDirectory", null, null, null, null, -1, null,
                R.drawable.provider_directory_hs_icon_selector, false, Entitlement.NONE));

        // Picture Quiz
        allItems.add(new NavigationItem(resources.getString(R.string.pmh_picture_quiz), R.drawable.picture_quiz_hs_icon,
                "epoc://pictureQuiz", true, true, 0, 0,
                false, -1, null, R.drawable.picture_quiz_hs_icon_selector, false, Entitlement.PICTURE_QUIZ));

        // Index 25, Buy Premium
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_upgrade),
                                R.drawable.ic_pmh_upgrade,
                                "epoc://upgrade",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.buy_premium_hs_icon_selector,
                                false,
                                Entitlement.NONE));

        // Covid, Index 26
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_covid),
                                R.drawable.covid_icon,
                                "epoc://covid-19",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.covid_hs_icon_selector,
                                false,
                                Entitlement.COVID));

        //Marketing Tile
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_marketing),
                                R.drawable.marketing_hs_icon,
                                "epoc://mk",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.marketing_hs_icon_selector,
                                false,
                                Entitlement.NONE));

        // This is a placeholder icon index
        allItems.add(new NavigationItem());

        // Medical Devices, Index 29
        allItems.add(MEDICAL_DEVICES);

        // ICD-10
        allItems.add(ICD10);

        // Alt Meds, Index 31
        allItems.add(ALT_MEDS);

        // This is a placeholder icon index
        allItems.add(new NavigationItem());

        // Logout, index 33
        allItems.add(LOGOUT);

        // Guidelines, Index 34
        allItems.add(GUIDELINES);

        // CME Tile
        allItems
                .add(
                        new NavigationItem(
                                resources.getString(R.string.pmh_cme),
                                R.drawable.cme_icon,
                                "epoc://cme",
                                true,
                                true,
                                0,
                                0,
                                false,
                                -1,
                                null,
                                R.drawable.cme_hs_selector,
                                false,
                                Entitlement.CME));

        // Bugs and Drugs, Index 36
        allItems.add(BUGS_AND_DRUGS);
    }

    // Define default home tile order
    private static final int[] defaultOrder = {0, 1, 6, 3, 4, 5, 7, 7, 7, 8, 36, 15, 16, 9, 34, 12, 11, 26, 35, 2,
            31, 10, 13, 14, 30, 24, 20, 29, 19, 23};

    // Define home tiles that are always reserved its position on the home screen
    private static final int[] fixedSlots = {0, 1, 6, 3, 4, 5, 7, 7, 7};

    // home tiles order for the extra tiles (added features)
    private static final int[] extraOrder = {
            11, 26, 35, 2, 34, 9, 31, 12, 10, 8, 15, 16, 13, 24, 14, 30, 20, 23
    };

    /**
     * Catalog positions of the tiles that getInstance and initTiles add, remove or pin. Those
     * callers check each position against allItems.size() before use. The place*Tile helpers call
     * allItems.get on it directly, so changing the catalog requires updating these values.
     */
    private int medicalDevicesIndex = 29;
    private int icd10Index = 30;
    private int logoutIndex = 33;
    private int covidIndex = 26;
    private int cmeIndex = 35;
    private int bugsAndDrugsIndex = 36;

    /**
     * Name catalog positions 18 (the ICD-9 entry) and 32 (a blank entry).
     */
    private int spareIndexA = 18;
    private int spareIndexB = 32;

    /**
     * Loads nothing, so the instance that createEmpty returns has an empty tiles list and null
     * lookups and tileList. containsUri, getItemAt and the removal methods need initTiles to run
     * before they are used.
     */
    private HomeTileManager(boolean empty) {}

    private HomeTileManager() {
        // Changes the shared catalog entry before initTiles runs, so tiles that buildDefaultTiles
        // copies from it carry the cleared state. The change also outlives this instance, because
        // allItems is static.
        if (FeatureGates.isFreeIcd10Enabled()) {
            allItems.get(icd10Index).clearPremium();
        }
        // normalizeTiles reads positions 0 to 8 of the list, so it needs initTiles to leave at
        // least nine tiles.
        initTiles();
        normalizeTiles();
    }

    private int insertionIndex(String uri) {

        if (!TextUtils.isEmpty(uri)) {

            int defaultIndex = -1;
            int insertionIndex = -1;

            // No break, so if two catalog entries share the URI, the later catalog position is
            // used.
            for (int i = 0; i < allItems.size(); i++) {
                String currentUri = allItems.get(i).getUri();
                if (uri.equals(currentUri)) {
                    defaultIndex = i;
                }
            }

            // Also takes the last match, which matters only for a catalog index that defaultOrder
            // repeats, such as the blank at 7.
            for (int i = 0; i < defaultOrder.length; i++) {
                if (defaultOrder[i] == defaultIndex) {
                    insertionIndex = i;
                }
            }

            if (insertionIndex == -1) {
                insertionIndex = tiles.size();
            }

            return insertionIndex;
        }
        // A null or empty URI gets 100; insertTile clamps any index past the end to the list size.
        return 100;
    }

    /**
     * In the app's own files folder, the user data directory: TileItemMgr keeps its own tile list (of TileItem) as
     * "Tiles.data" in the main-memory content path, which this list (of NavigationItem) must not share.
     */
    private String getTilesFilePath() throws Exception {

        // The catch only rethrows, so a failure from the application object reaches saveTiles or
        // loadTiles, which log it and carry on.
        try {
            if (Epoc.getInstance().getFilesDir() != null) {

                return Epoc.getInstance().getFilesDir().getPath() + "/Tiles.data";
            }
        } catch (Exception e) {
            throw e;
        }

        // A null path makes saveTiles, saveTileList and loadTiles skip file access entirely.
        return null;
    }

    /**
     * Inserts, and does not overwrite. With a negative index the tile goes into the first untyped
     * slot from position 9 onward, past the fixed slots, and that slot shifts one place right. If
     * no such slot exists, the tile is appended. For example, with 12 tiles and an untyped tile at
     * 10, the new tile lands at 10, the old one moves to 11, and indexes 10 to 12 are rewritten.
     * Callers pass catalog objects, so setIndex changes the shared catalog entry.
     */
    private void insertTile(List<NavigationItem> tilesList, NavigationItem tile, int index) {

        int insertIndex = index;

        if (insertIndex < 0) {
            // Find next empty slot after static
            for (int i = 9; i < tilesList.size(); i++) {
                if (tilesList.get(i).hasNoType()) {
                    insertIndex = i;
                    break;
                }
            }

            if (insertIndex < 0) {
                insertIndex = tilesList.size();
            }
        }

        if (insertIndex >= 0) {

            // Clamping turns the 100 that insertionIndex uses for empty URIs, or any stale default
            // position, into an append.
            if (insertIndex > tilesList.size()) {
                insertIndex = tilesList.size();
            }

            tile.setIndex(insertIndex);
            tilesList.add(insertIndex, tile);

            // Every tile after the insertion point moves by one, so each stored index from there
            // on is rewritten to match.
            for (int i = insertIndex; i < tilesList.size(); i++) {
                tilesList.get(i).setIndex(i);
            }
        }
    }

    /**
     * When true, initTiles calls moveFormularyTile, which turns the preference back off, so the
     * move happens once per time the preference is set.
     */
    private boolean shouldSwapFormularyTile() {
        return FormularyHelper.isFullFormulationPrefEnabled();
    }

    /**
     * Reports a dislocated layout when any of the first nine tile URIs differs, ignoring case,
     * from the catalog entry that fixedSlots names for that position. A list shorter than nine is
     * reported as fine, so repairTiles is never asked to fix it from here.
     */
    private boolean needsRebuild(List<NavigationItem> tiles) {

        // Too few tiles to compare against the fixed slots
        if (tiles.size() < HomeTileManager.fixedSlots.length) {
            return false;
        }

        // Check if the mandatory core components are dislocated
        for (int i = 0; i < HomeTileManager.fixedSlots.length; i++) {
            // Check for invalid index
            if (HomeTileManager.fixedSlots[i] >= HomeTileManager.allItems.size()) {
                // Guards against fixedSlots naming a position beyond the catalog; that case is
                // treated as needing a rebuild.
                return true;
            }

            EpocLogger.debug(i + "// tiles: " + tiles.get(i).getUri() + "; plusSettingsItem: " + HomeTileManager.allItems.get(HomeTileManager.fixedSlots[i]).getUri());

            // Both sides are dereferenced, so the tiles in the first nine positions must carry
            // non-null URIs.
            if (!tiles.get(i).getUri().equalsIgnoreCase(HomeTileManager.allItems.get(HomeTileManager.fixedSlots[i]).getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the singleton without writing pending changes; the next getInstance builds a new
     * instance and reloads from the file. flushAndReset saves first.
     */
    public static void reset() {
        instance = null;
    }

    private void restoreTileMetadata(List<NavigationItem> tiles) {

        synchronized(this.tiles) {

            if (tiles != null && tiles.size() > 0) {

                for (int i = 0; i < tiles.size(); i++) {


                    NavigationItem item = tiles.get(i);

                    if (item == null) {
                        continue;
                    }

                    // Copy depth, icon and (except for calculators) title from the catalog entry
                    NavigationItem def = findDefault(item.getUri());

                    // Tiles with no catalog match, or null entries, keep their stored metadata.
                    if (def != null && def.getUri() != null) {

                        item.setDepth(def.getDepth());
                        item.setIconRes(def.getIconRes());

                        if (!def.getUri().startsWith("epoc://calc")) {
                            item.setTitle(def.getTitle());
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the formulary tile to the position just after the notifications tile, then saves and
     * clears the formulary preference. If there is no notifications tile, the index stays 0, so
     * the formulary goes to position 1. Stored indexes are not rewritten here; initTiles's later
     * rebuildLookup does that.
     */
    private void moveFormularyTile(List<NavigationItem> tiles) {
        NavigationItem formularyTile = null;
        // Stays 0 when the list has no formulary tile; the null check on formularyTile then skips
        // the move.
        int formularyIndex = 0;
        int notificationsIndex = 0;

        for (NavigationItem item : tiles) {
            String uri = item.getUri();
            if ("epoc://prefs/formularyinfo".equals(uri)) {
                formularyTile = item;
                formularyIndex = tiles.indexOf(item);
            } else {
                if ("epoc://dav2/list".equals(uri)) {
                    notificationsIndex = tiles.indexOf(item);
                }
            }
        }

        // Place the formulary tile right after the notifications tile, unless it is already there.
        if (formularyTile != null && formularyIndex != ++notificationsIndex) {
            // When the formulary tile sat before notifications, removing it shifts notifications
            // down by one. For example, with formulary at 5 and notifications at 12, the target 13
            // becomes 12, and the tile is inserted directly after notifications, which is now at
            // 11.
            tiles.remove(formularyTile);
            if (formularyIndex < notificationsIndex) {
                notificationsIndex--;
            }
            tiles.add(notificationsIndex, formularyTile);
        }

        saveTiles();
        FormularyHelper.saveSeeFullFormulation(false);
    }

    /**
     * Moves a tile to a body position in the range tileCapacity to lastTileIndex by swapping it
     * with whatever is there. If the target is past the end, blank tiles pad the list first.
     * swapTiles saves, and this method saves again.
     */
    private void placeTile(NavigationItem drag, int to) {
        // Do nothing if the index is unchanged or outside the movable range
        if (drag == null || to == drag.getIndex() || to < HomeTileViewActivity.tileCapacity || to > HomeTileViewActivity.lastTileIndex) {
            return;
        }

        // Grow list if index went off the end
        for (int i = tiles.size(); i <= to; i++) {
            // Each padding blank gets its position as its index, because swapTiles trusts stored
            // indexes.
            NavigationItem item = new NavigationItem();
            item.setIndex(i);
            tiles.add(item);
        }

        // tiles.get uses the position, while swapTiles works from the stored indexes of both
        // tiles.
        NavigationItem targetItem = tiles.get(to);
        swapTiles(drag, targetItem, true);
        saveTiles();
    }

    private void removeCalculatorFavoritesFrom(List<NavigationItem> tiles) {

        synchronized(this.tiles) {

            // Remove calculator favorites from the provided tiles collection.
            Iterator<NavigationItem> iterator = tiles.iterator();

            while (iterator.hasNext()) {
                NavigationItem current = iterator.next();
                String uri = current.getUri();

                if (uri != null) {

                    Uri scopeUri = Uri.parse(uri);

                    if ("calc".equals(scopeUri.getAuthority()) && !scopeUri.getPathSegments().isEmpty()) {
                        EpocLogger.debug(this, "Favorite calculators being removed = " + current.getUri());
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Marks empty-URI tiles among the first nine as blanks, so trimming, lookups and empty-slot
     * searches treat them as gaps. It then trims, rebuilds lookups and saves. getUri() must be
     * non-null for these nine tiles.
     */
    private void normalizeTiles() {
        // Ensure the first nine tiles with empty URIs become true blanks
        for (int i = 0; i < 9; i++) {
            NavigationItem tile = tiles.get(i);
            if (tile.getUri().isEmpty()) {
                tile.setType(TILE_BLANK);
            }
        }
        trimTrailingEmpty(); // removes trailing TILE_BLANKs
        rebuildLookup();     // Keep lookup tables consistent
        saveTiles();         // Persist normalized tiles to storage
    }

    /**
     * Removes an active tile along with its side effects. The favorites tile clears every favorite
     * monograph, and a calculator tile removes its matching favorite. The last tile is deleted
     * outright. Any other non-blank tile is replaced by a new blank so later positions do not
     * move. A blank that is not last leaves the list unchanged, but the list is still saved.
     */
    private void removeTile(NavigationItem tile) {
        if (tile != null && tile.isActive()) {
            String uri = tile.getUri();

            if (uri != null && uri.equals("favorites")) {
                Epoc.getInstance().getSettings().removeAllFavoriteMonographs();
            }

            if (uri != null && uri.startsWith("epoc://calc")) {
                Epoc.getInstance().getSettings().removeFavoriteFromTileMgr(Epoc.getInstance().getNavigationManager().getNavigationItem(tile.getUri()));
            }

            int pos = tile.getIndex();

            // Compares the stored index with the last position, so it depends on rebuildLookup
            // having kept indexes equal to positions.
            if (pos == tiles.size() - 1) {
                // Deleting the last tile can leave blanks at the end, so those are trimmed before
                // the lookups are rebuilt.
                tiles.remove(tile.getIndex());
                trimTrailingEmpty();

                rebuildLookup();
                dirty = true;
            } else if (tile.getType() != TILE_BLANK) {
                // Replace with a TILE_BLANK at the same index
                NavigationItem blank = new NavigationItem();
                blank.setIndex(pos);
                tiles.set(pos, blank);
                trimTrailingEmpty();

                rebuildLookup();
                dirty = true;
            }

            // extendedByUri is keyed by footer text, and rebuildLookup never clears it, so the
            // entry has to be removed here.
            if (tile instanceof ExtendedNavigationItem) {

                ExtendedNavigationItem extended = (ExtendedNavigationItem) tile;

                extendedByUri.remove(extended.getFooterText());
            }

            saveTiles();
        }
    }

    private void removeTileContaining(List<NavigationItem> tilesList, String uri) {

        synchronized(tiles) {

            for (NavigationItem item : tilesList) {
                if (item.getUri() != null && item.getUri().contains(uri)) {
                    tilesList.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * Drops blank or null tiles from the end, but only while the position lies between
     * tileCapacity and lastTileIndex. If the list is longer than lastTileIndex + 1, the condition
     * fails on the first check and nothing is trimmed. Trimming also stops at the first non-blank
     * tile.
     */
    private void trimTrailingEmpty() {

        synchronized(this.tiles) {

            // Scan from the end; stop at the first non-blank tile or when leaving the movable range.
            for (int i = tiles.size() - 1; i >= HomeTileViewActivity.tileCapacity && i <= HomeTileViewActivity.lastTileIndex; i--) {

                // Fetch the tile at index i
                NavigationItem tile = tiles.get(i);

                // If the tile is valid and its type is not TILE_BLANK, stop trimming
                if (tile != null && tile.getType() != TILE_BLANK) {
                    break;
                }

                // Otherwise, remove the trailing empty tile.
                tiles.remove(i);
            }
        }
    }

    /**
     * Writes the whole synchronized list with Java serialization, which loadTiles reads back as a
     * List. dirty is cleared only after a write completes. Failures are logged and never thrown,
     * so callers continue with the in-memory state.
     */
    private void saveTiles() {

        // Step 1: Remove trailing TILE_BLANKs
        trimTrailingEmpty();

        // Step 2: Persist tiles to file
        try {
            String filename = getTilesFilePath();
            if (filename != null) {

                FileOutputStream fileStream = new FileOutputStream(filename);
                ObjectOutputStream stateStream = new ObjectOutputStream(fileStream);
                stateStream.writeObject(tiles);
                stateStream.close();

                dirty = false;
            }
        } catch (Exception e) {
            EpocLogger.debug("Error saveing TileItems: " + e);
            EpocLogger.error(e);
        }
    }

    /**
     * Called after an insertion at start, because every later tile shifted by one.
     */
    private void reindexFrom(int start) {

        for (int i = start; i < tiles.size(); i++) {
            tiles.get(i).setIndex(i);
        }
    }

    /**
     * Sorts only from position 9 onward, leaving the fixed slots alone. Ranking is by default
     * position, so with COVID at 17 and CME at 18 the COVID tile comes first. The subList is a
     * view, so sorting rearranges tiles in place. The sort is stable, so tiles with equal rank
     * keep their relative order. It needs at least nine tiles, or subList throws. Stored indexes
     * are refreshed at the next rebuildLookup.
     */
    private void sortExtraTiles(List<NavigationItem> tilesList) {

        Collections.sort(tilesList.subList(9, tilesList.size()), new TileOrderComparator());

        // The tiles have been sorted, so clear the pending sort flag
        Epoc.getInstance().getAppPreferences().setSortTiles(false);
    }

    /**
     * Inserts the shared catalog object at 10, so the list must hold at least 10 tiles; everything
     * from 10 onward moves down one place.
     */
    private void placeBugsAndDrugsTile() {
        // Place Bugs and Drugs tile at index 10.
        NavigationItem bugsAndDrugsTile = allItems.get(bugsAndDrugsIndex);
        bugsAndDrugsTile.setIndex(10);
        tiles.add(10, bugsAndDrugsTile);
        reindexFrom(10);
    }

    /**
     * Inserts at 17, so the list must hold at least 17 tiles; this is the reason initTiles needs
     * that many before pinning.
     */
    private void placeCmeTile() {
        // Place CME tile at index 17.
        NavigationItem cmeTile = allItems.get(cmeIndex);
        cmeTile.setIndex(17);
        tiles.add(17, cmeTile);
        reindexFrom(17);
    }

    /**
     * Swaps by stored index, not by looking positions up, so stored indexes must equal positions.
     * When either index is past the end, nothing moves, but the lookups are still rebuilt and the
     * list saved. doSave only decides whether trailing blanks are trimmed first, because saveTiles
     * runs either way.
     */
    private void swapTiles(NavigationItem tileA, NavigationItem tileB, boolean doSave) {
        if (tileA == null || tileB == null || tileA == tileB) {
            return;
        }

        int indexA = tileA.getIndex();
        int indexB = tileB.getIndex();

        // Safe swap
        synchronized (tiles) {
            int size = tiles.size();
            // Checked inside the lock so the size cannot change between the check and the two set
            // calls.
            if (indexA < size && indexB < size) {
                tileA.setIndex(indexB);
                tileB.setIndex(indexA);
                tiles.set(indexB, tileA);
                tiles.set(indexA, tileB);
            }
        }


        if (doSave) {
            trimTrailingEmpty();
        }
        rebuildLookup();
        dirty = true;
        saveTiles();
    }

    /**
     * Inserts at 16, so the list must hold at least 16 tiles; tiles from 16 onward shift one place
     * down.
     */
    private void placeCovidTile() {
        // Place COVID tile at index 16.
        NavigationItem covidTile = allItems.get(covidIndex);
        covidTile.setIndex(16);
        tiles.add(16, covidTile);
        reindexFrom(16);
    }

    /**
     * Used after a run of removeTileContaining calls, which leave gaps in the stored indexes.
     */
    private void reindexAll(List<NavigationItem> list) {
        int idx = 0;
        for (NavigationItem ni : list) {
            ni.setIndex(idx++);
        }
    }

    /**
     * Uses set, not add, so whatever tile was at 6 is replaced. In the default layout that slot
     * holds one of the three blank copies from fixedSlots. The list must have more than six tiles.
     */
    private void placeLogoutTile() {
        // Place logout tile at index 6.
        NavigationItem logoutTile = allItems.get(logoutIndex);
        logoutTile.setIndex(6);
        tiles.set(6, logoutTile);
        reindexFrom(6);
    }

    @SuppressLint("UseValueOf")
    private void rebuildLookup() {

        if (tilesByUri == null) {
            tilesByUri = new Hashtable<>();
        } else {
            tilesByUri.clear();
        }

        if (indexByTile == null) {
            indexByTile = new Hashtable<>();
        } else {
            indexByTile.clear();
        }

        if (extendedByUri == null) {
            extendedByUri = new Hashtable<>();
        }

        int i = 0;
        synchronized(tiles) {

            for (NavigationItem n : tiles) {
                // setIndex is called only when the stored index differs, so tiles already in place
                // are left untouched.
                if (n.getIndex() != i) {
                    n.setIndex(i);
                }

                i++;
                tilesByUri.put(n.getUri(), n);

                if (n instanceof ExtendedNavigationItem) {
                    ExtendedNavigationItem current = (ExtendedNavigationItem) n;
                    extendedByUri.put(current.getFooterText(), current);
                }

                if (n.getType() != TILE_BLANK) {
                    indexByTile.put(n, Integer.valueOf(n.getIndex()));
                }
            }
        }
    }

    // Orders tiles by their position in the default order
    class TileOrderComparator implements Comparator<NavigationItem> {

        /**
         * Ranks tiles by insertionIndex, so tiles with no default position (rank tiles.size())
         * sort after those in defaultOrder, and empty URIs rank 100.
         */
        @Override
        public int compare(NavigationItem tile1, NavigationItem tile2) {

            if (HomeTileManager.this.insertionIndex(tile1.getUri())==-1){
                return 1;
            } else if (HomeTileManager.this.insertionIndex(tile2.getUri()) == -1) {
                return -1;
            } else
                return HomeTileManager.this.insertionIndex(tile1.getUri()) - HomeTileManager.this.insertionIndex(tile2.getUri());
        }
    }

    /**
     * Builds a new list of copies in defaultOrder, skipping the dictionary and gated tiles, and
     * numbering the kept tiles with no gaps. The result holds the nine fixed slots, including
     * three blank copies at positions 6 to 8. It leaves tiles untouched, but it sets listBuilt and
     * refreshes ddxBeta as side effects.
     */
    private ArrayList<NavigationItem> buildDefaultTiles() {

        ArrayList<NavigationItem> defaultTiles = new ArrayList<NavigationItem>();
        listBuilt = true;
        int numItems = defaultOrder.length;

        ddxBeta = Epoc.getInstance().getAuthPermissionManager().isDDxBeta();

        // Always ensure that the tile is added
        icd10Enabled = true;

        for (int i = 0; i < numItems; i++) {
            // Copy, so the template in allItems stays untouched
            NavigationItem tile = new NavigationItem(allItems.get(defaultOrder[i]));
            boolean showTile = true;
            if (tile.getUri().equals("epoc://dictionary")) {
                showTile = false;
            }

            if (!ddxBeta
                    && tile.getUri().equals("epoc://ddx/demographics")) {
                showTile = false;
            }

            if (!icd10Enabled
                    && tile.getUri().equals("epoc://icd10")) {
                showTile = false;
            }

            // showTile is tested first, so the permission manager is only asked about tiles still
            // being kept.
            if (showTile &&
                    tile.getUri().equals("epoc://clinical/list") && !Epoc.getInstance().getAuthPermissionManager().isDynamicMonographBeta()) {
                showTile = false;
            }
            if (showTile) {
                tile.setIndex(defaultTiles.size());
                defaultTiles.add(tile);
            }
        }
        return defaultTiles;
    }

    private void addCalculatorTiles() {

        ArrayList<com.melsanex.core.NavigationItem> favs = Epoc.getInstance().getSettings().getFavorites();
        ArrayList<com.melsanex.core.NavigationItem> toBeRemovedList = new ArrayList<com.melsanex.core.NavigationItem>();
        ArrayList<com.melsanex.core.NavigationItem> toBeAddedList = new ArrayList<com.melsanex.core.NavigationItem>();
        boolean addedDosingCalc = false;

        if (favs!=null && !favs.isEmpty()) {

            for (com.melsanex.core.NavigationItem item : favs) {

                String uri = item.getUrl();

                // Favorites that are not specific calculators are removed from the favorites store.
                if (uri.equals("epoc://calc")) {
                    // Store changes are collected here and applied after the loop, because the
                    // favorites list is being iterated.
                    toBeRemovedList.add(item);
                } else if (!uri.startsWith("epoc://calc")) {
                    toBeRemovedList.add(item);
                } else {

                    if (uri.startsWith("epoc://calc/DOSING")) {
                        toBeRemovedList.add(item);
                        if (!addedDosingCalc) {
                            toBeAddedList.add(Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://calc/DOSING"));
                            uri = "epoc://calc/DOSING";
                            addedDosingCalc = true;
                        } else {
                            // A later DOSING favorite adds no tile, so only one DOSING tile
                            // exists.
                            continue;
                        }
                    }

                    // Copies catalog position 13 as the template for every calculator tile; the
                    // title and URI then come from the favorite.
                    NavigationItem calcFavoriteTileItem = new NavigationItem(allItems.get(13));

                    calcFavoriteTileItem.setTitle(item.getTitle());
                    calcFavoriteTileItem.setUri(uri);
                    calcFavoriteTileItem.setShowDivider(true);
                    calcFavoriteTileItem.setIndex(tiles.size());
                    calcFavoriteTileItem.setType(DOSING_TILE_TYPE);
                    tiles.add(calcFavoriteTileItem);
                }
            }
        }

        if (toBeRemovedList.size() > 0) {
            for (com.melsanex.core.NavigationItem item : toBeRemovedList) {
                Epoc.getInstance().getSettings().removeFavorite(item);
            }
        }

        if (toBeAddedList.size() > 0) {
            for (com.melsanex.core.NavigationItem item : toBeAddedList) {
                Epoc.getInstance().getSettings().addFavorite(item);
            }
        }
    }

    /**
     * Reads the lookup table, not the list, so it reflects the state at the last rebuildLookup. A
     * tile removed since then still reports true.
     */
    public boolean containsUri(String uri) {
        return tilesByUri.get(uri) != null;
    }

    /**
     * Writes pending changes only when the list is dirty and the app has a storage handler, then
     * drops the singleton so the next getInstance reloads.
     */
    public static void flushAndReset() {
        if (instance != null) {
            if (instance.dirty && Epoc.getInstance().getStorageHandler() != null) {
                instance.saveTiles();
            }

            instance = null;
        }
    }

    /**
     * Scans from to down to from + 1 and returns the highest blank position it finds, or from when
     * there is none. For example, with from 11, to 15 and only 13 blank, it checks 15, 14 and 13
     * and returns 13. moveTileBackward calls it with from below to.
     */
    private int findLastEmptyBetween(int from, int to) {
        int lastEmpty = from;
        for (int i = to; i > from; i--) {
            NavigationItem tile = tiles.get(i);
            if (tile.getType() == TILE_BLANK) {
                lastEmpty = i;
                break;
            }
        }
        return lastEmpty;
    }

    /**
     * Returns the lowest blank position in the range to through from - 1, or from when there is
     * none. For example, with from 15, to 11 and only 13 blank, it returns 13. moveTileForward
     * calls it with from above to.
     */
    private int findNextEmptyBetween(int from, int to) {
        // Scan upwards from 'to' towards 'from'
        int nextEmpty = to;
        for (; nextEmpty < from; nextEmpty++) {
            NavigationItem tile = tiles.get(nextEmpty);
            if (tile.getType() == TILE_BLANK) {
                return nextEmpty;
            }
        }
        return nextEmpty;
    }

    /**
     * Repairs a list whose fixed slots are out of place. The first nine positions are overwritten
     * with the catalog objects. Any later tile that is untyped or has depth 0 triggers handling:
     * blank URIs are skipped, and calculator tiles get a depth value. Any other such tile leads to
     * a full reset of the list to defaults plus calculator favorites. If no reset happens, missing
     * extraOrder tiles are inserted at their default positions.
     */
    private void repairTiles(List<NavigationItem> plusHomeScreenItems) {

        // A list shorter than nine only gets buildDefaultTiles and addCalculatorTiles run before
        // returning. initTiles calls this only after needsRebuild, which returns false for such
        // lists.
        if (plusHomeScreenItems.size() < fixedSlots.length) {

            EpocLogger.debug("Error fixing tiles. Creating default list");
            buildDefaultTiles();

            // Add calculator items from Favorites
            addCalculatorTiles();

            return;
        }

        // Add/Set Fixed Slots
        for (int i = 0; i < fixedSlots.length; i++) {
            NavigationItem repairItem = allItems.get(fixedSlots[i]);
            plusHomeScreenItems.set(i, repairItem);
        }

        // Lookups are refreshed so the containsUri checks in the extraOrder loop below see the
        // rewritten fixed slots.
        rebuildLookup();

        synchronized(tiles) {

            for (int i = fixedSlots.length; i < plusHomeScreenItems.size(); i++) {

                if (plusHomeScreenItems.get(i).hasNoType() || plusHomeScreenItems.get(i).getDepth() == 0) {

                    String compare = plusHomeScreenItems.get(i).getUri();

                    if (compare != null) {
                        if (compare.trim().length() == 0) {
                            continue; // blank slot is fine
                        } else if (compare.startsWith("epoc://calc")) {
                            // Stores the calculator selector drawable id as the tile's depth, and
                            // the scan moves on to the next tile.
                            plusHomeScreenItems.get(i).setDepth(R.drawable.calculator_hs_icon_selector);
                            continue;
                        } else {
                            for (NavigationItem catalogItem : allItems) {
                                if (catalogItem.getUri() != null && catalogItem.getUri().equalsIgnoreCase(compare)) {
                                    // Replace with catalog item
                                    plusHomeScreenItems.set(i, catalogItem);
                                }
                            }
                        }
                    }

                    // Rebuild tiles list
                    tiles.clear();
                    // When called from initTiles, plusHomeScreenItems is tiles itself, so the
                    // clear empties the list being scanned; returning right after the reset keeps
                    // the loop from going on.
                    tiles.addAll(buildDefaultTiles());
                    listBuilt = true;
                    addCalculatorTiles();
                    return;
                }
            }
        }

        // extraOrder has no repeated positions, so each missing tile is inserted once even though
        // containsUri still reflects the lookup built before the loop. For example, a missing CME
        // tile (catalog 35) goes in at default position 18.
        for (int extra : extraOrder) {

            // Skip indexes beyond the catalog
            if (extra >= allItems.size())
                continue;
            NavigationItem item = allItems.get(extra);
            if (!containsUri(item.getUri())) {
                int insertionIndex = this.insertionIndex(item.getUri());

                // Insert the tiles per the pre-defined default order
                insertTile(tiles, item, insertionIndex);
            }
        }
    }

    /**
     * Adjusts tiles read from storage: types 1 and 2 get a divider, and a stored title of
     * "Preferences" becomes "Settings".
     */
    private void normalizeLoaded(List<NavigationItem> items) {
        for (NavigationItem item : items) {
            int type = item.getType();
            if (type == DOSING_TILE_TYPE || type == 2) {
                item.setShowDivider(true);
            }
            if ("Preferences".equals(item.getTitle())) {
                item.setTitle("Settings");
            }
        }
    }

    /**
     * Returns any existing instance unchanged; otherwise it creates an unloaded one without taking
     * the class lock that getInstance uses.
     */
    public static HomeTileManager createEmpty() {
        if (instance == null) {
            instance = new HomeTileManager(true);
        }
        return instance;
    }

    /**
     * The first call builds and loads the instance. Later calls reconcile the existing list:
     * ICD-10, COVID and CME are added when missing, medical devices follows dynamicMonographBeta,
     * and bugs and drugs follows its feature gate. Additions use default positions (ICD-10 24,
     * COVID 17, CME 18, bugs and drugs 10, medical devices 27). The new-instance path skips this
     * block, because initTiles does its own reconciling.
     */
    public static HomeTileManager getInstance() {
        if (instance == null) {
            synchronized (HomeTileManager.class) {
                if (instance == null) {
                    instance = new HomeTileManager();
                }
            }
        } else {

            // Rebuilt first so the containsUri checks below see the current list, not a lookup
            // from before later edits.
            instance.rebuildLookup();

            instance.ddxBeta = Epoc.getInstance().getAuthPermissionManager().isDDxBeta();

            // Always ensure that the tile is added
            instance.icd10Enabled = true;

            instance.dynamicMonographBeta = Epoc.getInstance().getAuthPermissionManager().isDynamicMonographBeta();

            if (instance.icd10Index > -1 && instance.icd10Index < allItems.size()) {
                NavigationItem toAddRemove = allItems.get(instance.icd10Index);
                if (toAddRemove != null) {
                    if (instance.icd10Enabled) {
                        if (!instance.containsUri(toAddRemove
                                .getUri())) {

                            int insertionIndex = instance.insertionIndex(toAddRemove.getUri());

                            // Insert the tiles per the pre-defined default order
                            instance.insertTile(instance.tiles, toAddRemove, insertionIndex);
                        }
                    } else {
                        if (instance.containsUri(toAddRemove
                                .getUri())) {
                            instance.removeTileContaining(instance.tiles, toAddRemove
                                    .getUri());
                        }
                    }
                }
            }

            if (instance.medicalDevicesIndex > -1 && instance.medicalDevicesIndex < allItems.size()) {
                NavigationItem toAddRemove = allItems.get(instance.medicalDevicesIndex);
                if (toAddRemove != null) {
                    if (instance.dynamicMonographBeta) {
                        if (!instance.containsUri(toAddRemove.getUri())) {

                            int insertionIndex = instance.insertionIndex(toAddRemove.getUri());

                            // Insert the tiles per the pre-defined default order
                            instance.insertTile(instance.tiles, toAddRemove, insertionIndex);
                        }
                    } else {
                        if (instance.containsUri(toAddRemove
                                .getUri())) {
                            instance.removeTileContaining(instance.tiles, toAddRemove
                                    .getUri());
                        }
                    }
                }
            }
            if (instance.covidIndex > -1 && instance.covidIndex < allItems.size()) {
                NavigationItem toAddRemove = allItems.get(instance.covidIndex);
                if (toAddRemove != null) {
                    if (!instance.containsUri(toAddRemove.getUri())) {

                        int insertionIndex = instance.insertionIndex(toAddRemove.getUri());

                        // Insert the tiles per the pre-defined default order
                        instance.insertTile(instance.tiles, toAddRemove, insertionIndex);
                    }
                }
            }

            if (instance.cmeIndex > -1 && instance.cmeIndex < allItems.size()) {
                NavigationItem toAddRemove = allItems.get(instance.cmeIndex);
                if (toAddRemove != null) {
                    if (!instance.containsUri(toAddRemove.getUri())) {

                        int insertionIndex = instance.insertionIndex(toAddRemove.getUri());

                        // Insert the tiles per the pre-defined default order
                        instance.insertTile(instance.tiles, toAddRemove, insertionIndex);
                    }
                }
            }

            // Bugs and Drugs Tile
            if (instance.bugsAndDrugsIndex > -1 && instance.bugsAndDrugsIndex < allItems.size()) {
                NavigationItem toAddRemove = allItems.get(instance.bugsAndDrugsIndex);
                if (toAddRemove != null) {
                    if (FeatureGates.isBugsAndDrugsEnabled(Epoc.getInstance().getFeatureConfig())) {
                        if (!instance.containsUri(toAddRemove.getUri())) {

                            int insertionIndex = instance.insertionIndex(toAddRemove.getUri());

                            // Insert the tiles per the pre-defined default order
                            instance.insertTile(instance.tiles, toAddRemove, insertionIndex);
                        }
                    } else {
                        if (instance.containsUri(toAddRemove
                                .getUri())) {
                            instance.removeTileContaining(instance.tiles, toAddRemove
                                    .getUri());
                        }
                    }
                }
            }

            // insertTile and removeTileContaining leave the lookup tables alone, so they are
            // rebuilt once after all adjustments.
            instance.rebuildLookup();
        }

        return instance;
    }

    private NavigationItem findDefault(String uri) {

        NavigationItem item = null;
        String compare;

        if (uri != null && uri.length() > 0 && HomeTileManager.allItems != null) {
            // Compare against local home items...
            compare = uri;
            // Any calculator link is matched against the base calculator entry
            if (compare.startsWith("epoc://calc")) {
                compare = "epoc://calc";
            }
            for (NavigationItem def : HomeTileManager.allItems) {
                if (def != null && def.getUri() != null && def.getUri().equalsIgnoreCase(compare)) {
                    item = def;
                    break;
                }
            }
        }

        return item;
    }

    /**
     * Only tiles at or past tileCapacity can be moved; placeTile separately checks the target's
     * range.
     */
    public void moveTileTo(int fromIndex, int toIndex) {

        // Only allow moving body tiles
        if (fromIndex >= HomeTileViewActivity.tileCapacity && fromIndex < tiles.size()) {
            placeTile(tiles.get(fromIndex), toIndex);
        }
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Reads through tileList without locking; getItemAtSafe does the same check while holding the
     * tiles lock.
     */
    public NavigationItem getItemAt(int index) {

        int size = tileList.getCount();

        if (index >= 0 && index < size) {
            return tileList.getItem(index);
        }
        else {
            return null;
        }
    }

    public void removeAllCalculatorFavorites() {
        List<String> matchingKeys = new ArrayList<>();

        for (Map.Entry<String, NavigationItem> entry : tilesByUri.entrySet()) {
            String url = entry.getKey();

            if (url == null) {
                continue;
            }

            Uri uri = Uri.parse(url);

            if ("epoc".equals(uri.getScheme())
                    && "calc".equals(uri.getAuthority())
                    && !uri.getPath().isEmpty()) {
                EpocLogger.debug(this, "Favorite calculator being removed: " + url);
                matchingKeys.add(url);
            }
        }

        for (String key : matchingKeys) {
            NavigationItem item = tilesByUri.get(key);
            if (item != null) {
                removeTile(item);
            }
        }
    }

    public NavigationItem getItemAtSafe(int index) {

        synchronized(tiles) {

            int size = tileList.getCount();

            if (index >= 0 && index < size) {
                return tileList.getItem(index);
            }
            else {
                return null;
            }
        }
    }

    /**
     * Reads the serialized list, applies normalizeLoaded, drops one tile for each retired URI
     * prefix, and strips calculator favorite tiles. It returns null when the file path is null,
     * the file is missing or unreadable, or it does not hold a List. Read errors are logged, not
     * thrown.
     */
    public List<NavigationItem> loadTiles() {

        EpocLogger.debug(this, "Load list of Tiles");

        Object result = null;

        try {
            String filename = getTilesFilePath();

            if (filename != null) {
                File tilesFile = new File(filename);

                if (tilesFile.exists()) {

                    FileInputStream fileStream = new FileInputStream(filename);
                    try {
                        ObjectInputStream stateStream = new ObjectInputStream(fileStream);
                        result = stateStream.readObject();

                        stateStream.close();
                    } finally {
                        fileStream.close();
                    }
                }
            }
        } catch (Exception e) {
            EpocLogger.error(e);
        }

        // Check if the loaded result is a List<NavigationItem>
        if (result != null && result instanceof List<?>) {

            // Unchecked cast; the elements are only known to be NavigationItem when later code
            // touches them, and an element of another type would throw ClassCastException there.
            List<NavigationItem> loaded = (List<NavigationItem>) result;

            normalizeLoaded(loaded);

            // removeTileContaining removes only the first matching tile, so a second tile with the
            // same prefix would remain.
            removeTileContaining(loaded, "epoc://esampling");
            removeTileContaining(loaded, "epoc://updates");
            removeTileContaining(loaded, "epoc://upgrades");
            removeTileContaining(loaded, "epoc://about/athenahealth");
            removeTileContaining(loaded, "epoc://cnmobile/directory");
            removeCalculatorFavoritesFrom(loaded);

            return loaded;
        }

        // Something went wrong, no valid tiles found
        return null;
    }

    public List<NavigationItem> getRemovedTiles() {
        return removedTiles;
    }

    public NavigationItemList getTileList() {
        return tileList;
    }

    /**
     * Bridges from the core navigation item's URL to the matching tile; an unknown URL is ignored.
     */
    public void removeTileFor(com.melsanex.core.NavigationItem item) {
        NavigationItem target = tilesByUri.get(item.getUrl());
        if (target != null) {
            removeTile(target);
        }
    }

    /**
     * Runs only when navItem is in removedTiles: it marks the item preloaded, takes it out of that
     * list and saves.
     */
    public void removePreloaded(NavigationItem navItem) {

        if (removedTiles != null && removedTiles.size() > 0) {
            if (removedTiles.contains(navItem)) {
                navItem.setPreloaded(true);
                removedTiles.remove(navItem);
                saveTiles();
            }
        }
    }

    /**
     * Writes the given list in place of the managed one, but trims trailing blanks from the
     * managed list, not from the argument. Write errors are only debug-logged, and dirty is
     * cleared only after a successful write.
     */
    public void saveTileList(List<NavigationItem> tilesList) {

        trimTrailingEmpty();

        try {
            String filename = getTilesFilePath();

            if (filename != null) {

                FileOutputStream fileStream = new FileOutputStream(filename);
                ObjectOutputStream stateStream = new ObjectOutputStream(fileStream);

                stateStream.writeObject(tilesList);
                stateStream.close();

                dirty = false;
            }
        } catch (Exception e) {
            EpocLogger.debug("Error saving TileItems: " + e);
        }
    }
    /**
     * Moves a tile toward a lower position. If a blank lies between, it is bubbled down to the
     * target, and then the tile swaps into the target. For example, from 15 to 11 with a blank at
     * 13, the blank reaches 11, the tile takes 11, and the blank ends at 15. With no blank,
     * adjacent swaps shift the tiles in between up by one. Each swap saves, then the list is saved
     * once more.
     */
    public void moveTileForward(int currentTileIndex, int targetIndex) {
        int emptyIndex = findNextEmptyBetween(currentTileIndex, targetIndex);
        if (emptyIndex != currentTileIndex) {
            for (int i = emptyIndex; i > targetIndex; i--)
                swapTilesAt(i, i - 1, false); // Bubble empty tile forward
            swapTilesAt(currentTileIndex, targetIndex, true); // Move tile into place
        } else {
            for (int i = currentTileIndex; i > targetIndex; i--)
                swapTilesAt(i, i - 1, false);
        }
        saveTiles();
    }

    /**
     * Moves a tile from currentTileIndex to targetIndex, handling empty tile gaps.
     * If there is an empty tile between, it bubbles it backward and places the moved tile.
     * Otherwise, it just shifts tiles directly.
     */
    public void moveTileBackward(int currentTileIndex, int targetIndex) {
        // Example: from 11 to 15 with a blank at 13, the blank is bubbled up to 15. The tile then
        // swaps into 15 and the blank ends at 11, while the tiles at 14 and 15 move down to 13 and
        // 14. Each swap saves, and the list is saved again at the end.
        int emptyIndex = findLastEmptyBetween(currentTileIndex, targetIndex);
        if (emptyIndex != currentTileIndex) {
            for (int i = emptyIndex; i < targetIndex; i++)
                swapTilesAt(i, i + 1, false); // Bubble empty tile backward
            swapTilesAt(currentTileIndex, targetIndex, true); // Move tile into place
        } else {
            for (int i = currentTileIndex; i < targetIndex; i++)
                swapTilesAt(i, i + 1, false);
        }
        saveTiles();
    }

    /**
     * Swaps two tiles at the given indexes.
     * If doSave is true, trailing blank tiles are trimmed after the swap.
     * Note: Swapping with empty tiles is allowed.
     */
    public void swapTilesAt(int indexA, int indexB, boolean doSave) {

        NavigationItem tileA, tileB;
        synchronized (tiles) {
            if (indexA < HomeTileViewActivity.tileCapacity || indexA > tiles.size() - 1 ||
                    indexB < HomeTileViewActivity.tileCapacity || indexB > tiles.size() - 1) {
                return; // invalid index
            }

            tileA = tiles.get(indexA);
            tileB = tiles.get(indexB);
        }

        swapTiles(tileA, tileB, doSave);
    }

    /**
     * Adds a tile for a calculator favorite unless that URI already has a tile. A target of -1, or
     * one past lastTileIndex, is rejected. Inside the list the new tile replaces whatever sits at
     * the target; past the end it is appended instead. For example, with 20 tiles and a target of
     * 25, it lands at 20.
     */
    public void addCalculatorTile(com.melsanex.core.NavigationItem favItem, int targetIndex) {

        if (targetIndex == -1 || targetIndex > HomeTileViewActivity.lastTileIndex) {
            return;
        }

        String uri = favItem.getUrl();

        // Only proceed for calculator URIs
        if (!uri.startsWith("epoc://calc"))
            return;

        // Check if this tile is already in the list
        NavigationItem calcTile = tilesByUri.get(uri);
        if (calcTile == null) {

            NavigationItem newCalcTile =
                    new NavigationItem(allItems.get(13));

            // Use the supplied favItem to set the title and uri of the new calculator tile
            newCalcTile.setTitle(favItem.getTitle());
            newCalcTile.setUri(uri);
            newCalcTile.setShowDivider(true);
            newCalcTile.setType(DOSING_TILE_TYPE);

            // Place it at the requested index, or append if the index is past the end
            if (targetIndex < tiles.size()) {
                newCalcTile.setIndex(targetIndex);
                tiles.set(targetIndex, newCalcTile);
            } else {
                newCalcTile.setIndex(tiles.size());
                tiles.add(newCalcTile);
            }

            // Rebuild lookup tables to ensure URLs remain mapped correctly
            rebuildLookup();
            dirty = true;

            // Persist updated tiles list to disk
            saveTiles();
        }
    }

    /**
     * Rebuilds the managed list from scratch, and the order of steps matters. It loads or builds
     * the list, merges missing defaults and rebuilds the lookups. It then applies feature gates
     * and fixed placements, drops retired tiles, refreshes metadata from the catalog and rebuilds
     * the lookups again. Finally it wraps the list in tileList, sorts if requested and saves. The
     * fixed placements write to position 6 with set and insert at 10, 16 and 17, so the list
     * must already hold at least 17 tiles when they run.
     */
    public void initTiles() {

        // Cleared first so tiles reflects only the loaded or default list, even when initTiles
        // runs on an already used instance.
        tiles.clear();
        List<NavigationItem> loadedItems = loadTiles();

        if (loadedItems != null) {
            tiles.addAll(loadedItems);
        }

        // Always ensure that the tile is added
        icd10Enabled = true;

        // User has no tiles, create default list
        if (tiles.size() == 0) {
            tiles.addAll(buildDefaultTiles());

            listBuilt = true;
            // Add any calculators which are favorites
            addCalculatorTiles();
        } else {
            // Only a loaded list is merged: missing defaults are added, and it is repaired if its
            // fixed slots are out of place.
            if (!listBuilt) {

                // Check if we need to perform a full tile rebuild at the end
                boolean needsRebuild = needsRebuild(tiles);

                for (int i : defaultOrder) {

                    NavigationItem defNavItem = HomeTileManager.allItems.get(i);
                    String defUri = defNavItem.getUri();
                    // The dictionary is never a home tile (buildDefaultTiles drops it), so it is not merged in.
                    boolean foundTile = defUri.equals("epoc://dictionary");

                    for (int n = 0; n < tiles.size() && !foundTile; n++) {
                        if (defUri.equalsIgnoreCase(tiles.get(n).getUri())) {
                            foundTile = true;
                        }
                    }

                    if (!foundTile) {
                        EpocLogger.debug("PlusIndex = " + i);

                        // Insert the ICD-10 tile at its pre-defined location, not at the end
                        if (icd10Enabled && defNavItem.getUri().equals("epoc://icd10")) {
                            NavigationItem icd10NavItem = allItems.get(icd10Index);
                            int insertionIndex = this.insertionIndex(icd10NavItem.getUri());

                            // Insert the tile per the pre-defined default order
                            insertTile(tiles, icd10NavItem, insertionIndex);
                        } else {
                            // Inserts the catalog object itself, not a copy as buildDefaultTiles
                            // does, into the first untyped slot from position 9, or at the end.
                            insertTile(tiles, defNavItem, -1);

                        }
                    }
                }


                if (needsRebuild) {
                    repairTiles(tiles);
                }
                listBuilt = true;
            }
        }

        // Needed before the containsUri checks below. Those checks see this snapshot, not later
        // removals, until the next rebuild.
        rebuildLookup();

        ddxBeta = Epoc.getInstance().getAuthPermissionManager().isDDxBeta();

        dynamicMonographBeta = Epoc.getInstance().getAuthPermissionManager().isDynamicMonographBeta();

        if (icd10Index > -1 && icd10Index < allItems.size()) {
            NavigationItem toRemove = allItems.get(icd10Index);
            if (toRemove != null && !icd10Enabled && containsUri(toRemove.getUri())) {
                removeTileContaining(tiles, toRemove.getUri());
            }
        }

        if (medicalDevicesIndex > -1 && medicalDevicesIndex < allItems.size()) {
            NavigationItem toRemove = allItems.get(medicalDevicesIndex);
            if (toRemove != null && !dynamicMonographBeta && containsUri(toRemove.getUri())) {
                removeTileContaining(tiles, toRemove.getUri());
            }
        }

        // Move COVID tile to index 16 if requested; place it there if it is missing.
        if (containsUri("epoc://covid-19") && Epoc.getInstance().getAppPreferences().getCovidTiles()) {
            // remove(Object) takes out the catalog object wherever it sits, and add then inserts
            // it at 16. The preference is one-shot, so it is reset right away.
            tiles.remove(allItems.get(covidIndex));
            tiles.add(16, allItems.get(covidIndex));
            Epoc.getInstance().getAppPreferences().setCovidTiles(false);
        } else if (!containsUri("epoc://covid-19")) {
            placeCovidTile();
        }

        // Move CME tile to index 17 if requested; place it there if it is missing.
        if (containsUri("epoc://cme") && Epoc.getInstance().getAppPreferences().getCmeTile()) {
            // Same one-shot move as COVID, to position 17. The list needs at least 17 tiles, which
            // holds after the COVID step.
            tiles.remove(allItems.get(cmeIndex));
            tiles.add(17, allItems.get(cmeIndex));
            Epoc.getInstance().getAppPreferences().setCmeTile(false);
        } else if (!containsUri("epoc://cme")) {
            placeCmeTile();
        }

        // If the feature gate is disabled and tile is present, remove it.
        if (bugsAndDrugsIndex > -1 && bugsAndDrugsIndex < allItems.size()) {
            NavigationItem toAddRemove = allItems.get(bugsAndDrugsIndex);

            if (toAddRemove != null
                    && !FeatureGates.isBugsAndDrugsEnabled(Epoc.getInstance().getFeatureConfig())
                    && containsUri(toAddRemove.getUri())) {
                removeTileContaining(tiles, toAddRemove.getUri());
            }
        }

        // Moves the tile to 10 when the preference asks for it. When the tile is missing and the
        // gate is on, it is inserted at 10 instead.
        if (containsUri("epoc://bugsanddrugs") && Epoc.getInstance().getAppPreferences().getBugAndDrugsTile()) {
            tiles.remove(allItems.get(bugsAndDrugsIndex));
            tiles.add(10, allItems.get(bugsAndDrugsIndex));
            Epoc.getInstance().getAppPreferences().setBugAndDrugsTile(false);
        } else if (!containsUri("epoc://bugsanddrugs")
                && FeatureGates.isBugsAndDrugsEnabled(Epoc.getInstance().getFeatureConfig())) {
            placeBugsAndDrugsTile();
        }

        // placeLogoutTile overwrites position 6 and does not insert.
        if (!containsUri("logout")) {
            placeLogoutTile();
        }

        boolean irbOk = containsUri("epoc://upgrade");
        EpocLogger.debug("createItemsList.plusHomeScreen.checking for upsell tile. epoc://upgrade");
        EpocLogger.debug("has upsell tile? " + irbOk);

        if (irbOk) {
            removeTileContaining(tiles, "epoc://upgrade");
        }

        boolean daOk = containsUri("epoc://da/list");
        EpocLogger.debug("createItemsList.plusHomeScreen.checking for DA tile. epoc://da/list");
        EpocLogger.debug("has DA tile? " + daOk);

        // Remove the doc alerts tile if present.
        if (daOk) {
            removeTileContaining(tiles, "epoc://da/list");
        }

        // Reindex to be safe
        reindexAll(tiles);


        // defaultOrder includes the provider directory (catalog 23), so a freshly built list holds
        // it and it is removed here as well as in loadTiles.
        removeTileContaining(tiles, "epoc://cnmobile/directory");
        // CPT, ICD-9, contact manufacturer and essential points (catalog 17, 18, 21, 22) are not
        // in defaultOrder, so only a loaded list can hold them.
        if (containsUri("epoc://cpt")) {
            removeTileContaining(tiles, "epoc://cpt");
        }

        if (containsUri("epoc://icd9")) {
            removeTileContaining(tiles, "epoc://icd9");
        }

        if (containsUri("epoc://mfr")) {
            removeTileContaining(tiles, "epoc://mfr");
        }

        if (containsUri("epoc://ep/list")) {
            removeTileContaining(tiles, "epoc://ep/list");
        }

        if (shouldSwapFormularyTile()) {
            moveFormularyTile(tiles);
        }

        // Clean up: remove news screen tile.
        if (containsUri("epoc://screen/News")) {
            removeTileContaining(tiles, "epoc://screen/News");
        }

        // Clean up: remove tile pointing to com.melsanex.stm.
        if (containsUri("com.melsanex.stm")) {
            removeTileContaining(tiles, "com.melsanex.stm");
        }

        // Runs after all additions and removals, so pinned catalog tiles and merged tiles both get
        // current icons and titles.
        restoreTileMetadata(tiles);

        // New tables drop stale entries, mainly in extendedByUri, which rebuildLookup never
        // clears.
        tilesByUri = new Hashtable<String, NavigationItem>();
        extendedByUri = new Hashtable<String, ExtendedNavigationItem>();
        indexByTile = new Hashtable<NavigationItem, Integer>();

        rebuildLookup();

        // Wrapped after all edits, so getItemAt sees the final order.
        tileList = new NavigationItemList(tiles);

        if (Epoc.getInstance().getAppPreferences().getSortTiles()) {
            sortExtraTiles(tiles);
        }

        // Final save of the cleaned list; the one-shot preferences above are already cleared, so
        // the next initTiles does not move those tiles again.
        saveTiles();
    }

    /**
     * Find first empty slot in the tiles list.
     * Returns the list size if it is not past the last tile index, -2 if there is no empty slot.
     */
    public int findFirstEmptyIndex() {

        // Until the list reaches lastTileIndex + 1 entries, the next append position counts as
        // empty. Only after that are existing blanks from tileCapacity onward searched.
        if (tiles.size() <= HomeTileViewActivity.lastTileIndex) {
            return tiles.size();
        }

        synchronized(tiles) {

            for (int i = HomeTileViewActivity.tileCapacity; i < tiles.size(); i++) {

                NavigationItem item = tiles.get(i);
                if (item.getType() == TILE_BLANK) {
                    return i;
                }
            }

        }

        return -2; // no empty slots
    }

    /**
     * The key is the footer text, because rebuildLookup fills extendedByUri by footer text.
     */
    public String getHeaderText(String urlKey) {
        ExtendedNavigationItem item = extendedByUri.get(urlKey);
        if (item != null) {
            return item.getHeaderText();
        } else {
            return null;
        }
    }

    /**
     * Returns null when no extended tile has this footer text.
     */
    public String getImageUrl(String urlKey) {

        ExtendedNavigationItem item = extendedByUri.get(urlKey);

        if (item != null) {
            return item.getImageUrl();
        } else {
            return null;
        }
    }

    public Bitmap getThumbBitmap(String urlKey) {
        ExtendedNavigationItem item = extendedByUri.get(urlKey);
        if (item != null) {
            // Decodes from the thumb path each time it is called; BitmapFactory.decodeFile returns
            // null when the file cannot be decoded.
            return BitmapFactory.decodeFile(item.getThumbUrl());
        } else {
            return null;
        }
    }
}
