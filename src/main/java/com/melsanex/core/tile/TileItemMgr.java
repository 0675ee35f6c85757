/*
 * Keeps the home screen tile grid: an ordered list of TileItem objects built from a fixed
 * catalogue of template tiles for the user's authorization level, merged with a list saved by Java
 * serialization, and then edited as subscriptions, discovered apps, calculators and favorites
 * change. Each tile's index field is meant to equal its position in the list. Slots 0 to 8 hold
 * support-screen tiles, movable tiles start at slot 9, and many edits limit indexes to 80. Edits
 * generally end by trimming trailing blank tiles, rebuilding the URI, name and object-to-index
 * lookup tables from the list, and rewriting the file. One shared instance is created lazily and
 * loads and merges the saved list in its constructor; destroy writes pending changes and drops it.
 */
package com.melsanex.core.tile;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.cl.CLConstants;
import com.melsanex.core.NavigationItem;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Callers reach the single instance through getInstance, since the constructor is private.
 */
public class TileItemMgr {


    /**
     * Positions in staticItems that match the numbered catalogue before the user lists at the end
     * of the class; for example notificationItem 12 is the Notifications template and favoriteItem
     * 21 the Favorite Monographs folder.
     */
    static private final int idItem = 11;
    static private final int notificationItem = 12;
    static private final int calculatorItem = 14;
    static private final int favoriteItem = 21;
    static private final int contactManuItem = 22;
    static private final int essPointsItem = 23;
    /**
     * Unlike its neighbours, upgradeOptionTileIndex is a slot in the home grid, not a catalogue
     * position: the fix-up paths swap the Buy Premium tile into slot 17, while
     * upgradeOptionNewIndex 27 is where its template sits in the catalogue.
     */
    static private final int upgradeOptionTileIndex = 17;
    static private final int upgradeOptionNewIndex = 27;
    /**
     * Same catalogue position as calculatorItem; createInitialList uses it only to find the
     * Calculators tile so that Picture Quiz can be placed right after it.
     */
    static private final int calculatorsTileIndexInStaticItems = 14;
    static private final int pictureQuizTileIndexInStaticItems = 26;
    static private final int guidelinesItem = 28;
    /**
     * Offset added to the loop counter when the support templates are copied, so catalogue
     * positions 0 to 8 are the ones used.
     */
    static private final int updatesItem = 0;
    private static final boolean _deleteOldTileList = false;

    private static TileItemMgr instance = null;
    /**
     * Number of support-screen tiles, which fill grid slots 0 to 8; removeItem(int), moveItem and
     * swapItems(int, int, boolean) refuse indexes below 9, so those slots stay fixed.
     */
    private static final int supportScreenCount = 9;
    /**
     * Read once when the class is initialised, so Epoc settings must already exist by then; it
     * decides which Notifications route the catalogue template carries.
     */
    private static boolean isDocAlertV2User = Epoc.getInstance().getSettings().isDocAlertV2User();
    /**
     * Catalogue of template tiles; its order matters because every index constant and user list in
     * this class refers to positions in it. Grid tiles are made from these templates with the copy
     * constructor.
     */
    private static ArrayList<TileItem> staticItems = new ArrayList<TileItem>();

    static {
        staticItems.add(new TileItem("Updates", R.drawable.home_sup_icon_updates, "epoc://update", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Help", R.drawable.home_sup_icon_help, "epoc://help", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Formulary", R.drawable.home_sup_icon_formulary, "epoc://prefs/formularyinfo", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Settings", R.drawable.home_sup_icon_preferences, "epoc://screen/settings", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Feedback", R.drawable.home_sup_icon_feedback, "epoc://feedback", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("History", R.drawable.home_sup_icon_history, "epoc://screen/history", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("About", R.drawable.home_sup_icon_about, "epoc://about", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("athenahealth", R.drawable.ic_tile_athena, "epoc://about/athenahealth", true, true, 0, 0, false, -1, null));
        // Catalogue position 8 is a blank TileItem, giving the support screen its ninth slot.
        staticItems.add(new TileItem());
        staticItems.add(new TileItem("Drug Reference", R.drawable.home_app_icon_drug_reference, "epoc://rx/list/class", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Disease Reference", R.drawable.home_app_icon_diseases_reference, "epoc://dx/list", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Infectious Diseases", R.drawable.home_app_icon_infectious_diseases, "epoc://id/list", true, true, 0, 0, false, -1, null));
        // Picks one of the two Notifications routes once, at class load, from the cached V2 flag;
        // modifyTileItemPropertiesByURI can rewrite this template later.
        if (isDocAlertV2User) {
            staticItems.add(new TileItem("Notifications", R.drawable.home_app_icon_notifications, "epoc://dav2/list", true, true, 0, 0, false, -1, null));
        } else {
            staticItems.add(new TileItem("Notifications", R.drawable.home_app_icon_notifications, "epoc://da/list", true, true, 0, 0, false, -1, null));
        }
        staticItems.add(new TileItem("Lab Tests", R.drawable.home_app_icon_lab_tests, "epoc://lab/list", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Calculators", R.drawable.home_app_icon_calculators, "epoc://calc", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Tables", R.drawable.home_app_icon_tables, "epoc://tables/categories", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Interaction Check", R.drawable.home_app_icon_interaction_check, "epoc://rx/interactions", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Pill ID", R.drawable.home_app_icon_pill_id, "epoc://rx/pillid", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("CPT®", R.drawable.home_app_icon_cpt, "epoc://cpt", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("ICD-9", R.drawable.home_app_icon_icd9, "epoc://icd9", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Medical Dictionary", R.drawable.home_app_icon_medical_dictionary, "epoc://dictionary", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Favorite Monographs", R.drawable.home_app_icon_favorite_monographs, "favorites", true, true, 0, 2, true, -1, null));
        staticItems.add(new TileItem("Contact Manufacturer", R.drawable.home_app_icon_contact_manufacturer, "epoc://mfr", true, true, 0, 0, false, -1, null));
        staticItems.add(new TileItem("Essential Points", R.drawable.home_app_icon_essential_points, "epoc://ep/list", true, true, 0, 0, false, -1, null));
        // Clinical Trial and Provider Directory are TileItemDiscovered templates that carry a name
        // (clinicalTrialNative, providerDirectory); addDiscoveredTile compares native discovery
        // records with such names through nativeTileAppItems.
        staticItems.add(new TileItemDiscovered("Clinical Trial", R.drawable.home_app_icon_clinicaltrial, "epoc://clinicaltrial", true, true, 0, 4, false,
                null, "clinicalTrialNative", null, null, null, null, -1, null));
        staticItems.add(new TileItemDiscovered("Provider Directory", R.drawable.home_app_icon_directory, "epoc://cnmobile/directory", true, true, 0,
                4, false, null, "providerDirectory", null, null, null, null, -1,
                null));
        staticItems.add(new TileItem("Picture Quiz", R.drawable.icon_picture_quiz, "epoc://pictureQuiz", true, true, 0,   0, false, -1, null));
        staticItems.add(new TileItem("Buy Premium", R.drawable.home_sup_icon_upgrade_options, "epoc://upgrade", true, true, 0,   0, false, -1, null));
        staticItems.add(new TileItem("Guidelines", R.drawable.icon_dictionary, "epoc://guidelines", true, true, 0, 0, false, -1, null));

    }

    /**
     * Must call after 'Settings' is initialized.
     */
    public static TileItemMgr getInstance() {
        // Created lazily without locking; the first call runs the constructor, which reads, merges
        // and writes the tile file.
        if (instance == null) {
            instance = new TileItemMgr();
        }

        return instance;
    }

    public static void destroy() {
        // Writes only when dirty and a storage handler exists, since saveList needs the handler to
        // build the file path; the instance is dropped either way, so the next getInstance reloads
        // from the file.
        if (instance != null) {
            // save pending changes.

            if (instance.dirty) {
                if (Epoc.getInstance().getStorageHandler() != null) {
                    instance.saveList();
                }
            }
            instance = null;
        }
    }

    /**
     * The grid itself; list position is meant to equal each tile's getIndex(), and the set and get
     * calls by index throughout this class rely on that.
     */
    ArrayList<TileItem> items = null;
    /**
     * Wrapper given to callers; createItemsList and addPictureQuizTile recreate it around items.
     */
    TileItemList tileItemList = null;
    /**
     * Lookup tables derived from items by buildHashtables; code that changes items has to rebuild
     * them, or later URI checks see old entries.
     */
    Hashtable<String, TileItem> itemsByURI = null;
    Hashtable<String, TileItemDiscovered> discoveredItemsByName = null;
    Hashtable<TileItem, Integer> itemsObjToIndex = null;
    List<TileItem> introducingItems = null; //Items that still have to show their introduction popup



    public TileItemList getItemList() {
        return tileItemList;
    }

    /**
     * Returns the live list, so callers see later additions and removals; it stays null until the
     * first addIntroducingItem call.
     */
    public List<TileItem> getIntroducingItems() {
        return introducingItems;
    }

    /**
     * Add the TileItem to the sorted list of "introducing items".
     *
     * @param item
     */
    public void addIntroducingItem(TileItem item) {
        // Created on first use rather than in the constructor.
        if (introducingItems == null) {
            introducingItems = new ArrayList<TileItem>();
        }
        if (item != null) {
            // Duplicates are detected with TileItem.equals; the list is re-sorted after each
            // insert, so TileItem has to be Comparable.
            if (!introducingItems.contains(item)) {
                introducingItems.add(item);
                Collections.sort(introducingItems);
            }
        }
    }

    /**
     * Marks the tile's alert as shown before removing it and saves the grid at once; an item that
     * is not queued is ignored.
     */
    public void removeIntroducingItem(TileItem item) {
        if (introducingItems != null && introducingItems.size() > 0) {
            if (introducingItems.contains(item)) {
                item.setDidAlertMsg(true);
                introducingItems.remove(item);
                saveList();
            }
        }
    }

    public TileItem getTileItem(int idxTile) {
        TileItem item = null;
        // Out-of-range indexes, negatives included, give null rather than an exception.
        int tileCount = tileItemList.getCount();
        if (idxTile >= 0 && idxTile < tileCount) {
            item = tileItemList.get(idxTile);
        }
        return item;
    }

    public TileItem getTileItem(String URI){
        TileItem item = null;
        if (URI != null ){
            int tileCount = tileItemList.getCount();
            // Case-insensitive linear scan; item is reset to null after each miss, so the result
            // is null when nothing matches. Each tile's URI must be non-null for
            // compareToIgnoreCase.
            for (int idxTile=0;idxTile<tileCount;idxTile++){
                item = tileItemList.get(idxTile);
                if (item.getURI().compareToIgnoreCase(URI) == 0){
                    break;
                }
                item = null;
            }
        }
        return item;
    }

    public void refreshDiscoveryTiles() {
        // Refresh the icon, it could have been enabled/disabled
        String discoveryTiles = Epoc.getInstance().getSettings().getDiscoveryTiles();

        /*
         * discoveryTiles lines are packed with semi-colon separated records:
         * <p>
         * AppCreatorID#URL#Version#isEnabled#title#titleIconPath#
         * tileIconPath#tileType#position#AlertMsg
         * <p>
         * AppCreatorID is the "name" identifier for the entry <br>
         * URL is the "back end" URL that the tile will load <br>
         * Version is used to determine if the tile needs updated <br>
         * isEnabled <br>
         * title is the title of the tile<br>
         * titleIconPath is the path to the titlebar icon bitmap <br>
         * tileIconPath is the path to the homescreen icon bitmap <br>
         * tileType is "native" for tiles backed by a built-in app <br>
         * position is the position that the tile should have on the
         * home screen <br>
         * AlertMsg: The alert that will be shown for the tile the first time it's added to the home screen. <br>
         * <p>
         * ; separates records
         */
        if (discoveryTiles != null && discoveryTiles.length() > 0) {
            // Records are split on ';' and fields on '#' with limit -1 so empty trailing fields
            // survive; each record still needs at least ten fields because fields[9] is always
            // read. Example: a record ending in "#3#" with an empty AlertMsg still splits into ten
            // fields.
            String[] itemsArray = discoveryTiles.split(";");
            for (int i = 0; i < itemsArray.length; i++) {
                int pos = -1;
                String[] fields = itemsArray[i].split("#", -1);
                // Anything but the exact string true, such as True, counts as disabled.
                boolean enabled = (fields[3].equals("true")) ? true : false;
                try {
                    // A missing or non-numeric position leaves pos at -1 instead of rejecting the
                    // record.
                    pos = Integer.valueOf(fields[8]);
                } catch (Exception ignore) {
                }

                // Existing discovered tiles are matched by AppCreatorID (fields[0]) through
                // discoveredItemsByName.
                TileItemDiscovered item = discoveredItemsByName.get(fields[0]);
                if (enabled) {
                    if (item != null) {
                        item.setEnabled(enabled);
                        // A tile is refilled only when its version string differs; with an equal
                        // version the stored fields stay even if other fields in the record
                        // changed.
                        if (!item.getVersion().equals(fields[2])) {
                            item.update(fields[1], fields[0], fields[2], fields[4],
                                    fields[5], fields[6], pos, fields[9]);
                            item.setCaption(fields[4]);
                        }
                    } else {
                        // The tileType field (fields[7]) is used only when a tile is added; an
                        // existing tile's type is not revisited.
                        addDiscoveredTile(fields[0], fields[1], fields[2], fields[4],
                                fields[5], fields[6], fields[7], pos, fields[9]);
                    }
                } else {
                    if (item != null) {
                        item.setEnabled(enabled);
                        // Made deletable first because removeItem ignores tiles that are not
                        // deletable.
                        item.setDeletable(true);
                        removeItem(item);
                    }
                }
            }
        }

        // Move introduced tiles to their position, counted past the support screen tiles

        if (introducingItems != null) {
            // Record positions are counted from the first movable slot, so position 3 targets grid
            // slot 12; a position of -1 gives 8, which moveItem rejects, so such a tile stays
            // where it is. Targets past the end are padded with blanks by moveItem.
            for (TileItem item : introducingItems) {
                moveItem(item, item.getPosition() + 9);
            }
        }
        // Maps are rebuilt and the file written even when no record changed anything.
        buildHashtables();
        dirty = true;
        saveList();
    }

    /**
     * Returns null for names with no discovered tile.
     */
    public String getDiscoveredTileExternalURL(String tileName) {
        TileItem item = discoveredItemsByName.get(tileName);
        if (item != null && item instanceof TileItemDiscovered) {
            return ((TileItemDiscovered) item).getExternalURL();
        }
        return null;
    }

    public String getDiscoveredTileTitle(String tileName) {
        TileItem item = discoveredItemsByName.get(tileName);
        String retTitle = null;
        if (item != null && item instanceof TileItemDiscovered) {
            TileItemDiscovered itemDiscovered = ((TileItemDiscovered) item);
            retTitle = itemDiscovered.getTitle();
        }
        return retTitle;
    }

    public Bitmap getDiscoveredTileTitleIcon(String tileName) {
        TileItem item = discoveredItemsByName.get(tileName);
        Bitmap retBitmap = null;
        if (item != null && item instanceof TileItemDiscovered) {
            TileItemDiscovered itemDiscovered = ((TileItemDiscovered) item);
            // Decodes from disk on each call; BitmapFactory.decodeFile gives null when the file
            // cannot be decoded, and that null is returned as is.
            retBitmap = BitmapFactory.decodeFile(itemDiscovered.getTitleIconPath());
        }
        return retBitmap;
    }

    public boolean isTileAvailable(String URI) {
        // Exact-case lookup in itemsByURI, unlike the case-insensitive getTileItem(String).
        return itemsByURI.get(URI) != null ? true : false;
    }

    /**
     * @param idxToPut If the upgrade tile has to be added, then idxToPut denotes
     *                 the tileIndex in the home screen tile grid where the Upgrade Tile has to be put
     *                 If the index is not less than tiles.size() then a new index is allocated for the tile
     *                 <p>
     *                 For eg. if the homescreen tile count is 20(index 0 to 19)
     *                 calling this funciton with idxToPut = 25, will put the tile in the 21st position(index 20)
     *                 <p>
     *                 If the index in less than tiles.size() then the tile is put in the position specified
     *                 by the index and all the tile following this are moved to right by one place.
     *                 <p>
     *                 If the idxToPut is -2, then the tile is not added.
     */
    public void enableOrAddUpgradeTile(int idxToPut) {
        // On devices for which the Constants device check is true the method does nothing.
        if (!Constants.AmazonDevice.isAmazonDevice()) {
            TileItem item = itemsByURI.get("epoc://upgrade");
            if (item != null) {
                // An existing upgrade tile is only re-enabled; it is not moved and the list is not
                // saved on this path.
                if (!item.isEnabled()) {
                    item.setEnabled(true);
                }
            } else {
                TileItem upgradeItem1 = staticItems.get(upgradeOptionNewIndex);
                // With idxToPut -2 no tile is added, but the maps are still rebuilt and the list
                // saved.
                boolean appendTileToArray = (idxToPut >= items.size()) ? true
                        : false;
                if (idxToPut != -2) {
                    TileItem upgradeItem = new TileItem(upgradeItem1);
                    if (appendTileToArray) {
                        upgradeItem.setIndex(items.size());
                        items.add(upgradeItem);
                    } else {
                        // insertTileAtIndex moves the tiles from idxToPut onward one slot right
                        // and renumbers them.
                        insertTileAtIndex(items, upgradeItem, idxToPut);
                    }
                }
                buildHashtables();
                saveList();
            }
        }
    }

    public void expireSubscription() {
        // TODO Optimize this, file doesn't need to be saved multiple times

        for (int i = 0; i < subscriptionExpireItems.length; i++) {
            // Infectious Diseases (idItem) is kept only for an RXPRO user whose subscription has
            // not expired; the other entries of subscriptionExpireItems are blanked for everyone.
            if(subscriptionExpireItems[i]!=idItem || (Epoc.getAuthCredentials().getAuthlevel()!= AuthorizationLevel.RXPRO || Epoc.getAuthCredentials().isSubscriptionExpired())) {
            String URI = staticItems.get(subscriptionExpireItems[i]).getURI();
            TileItem item = itemsByURI.get(URI);
            if (item != null) {
                // The slot comes from itemsObjToIndex, which holds only non-blank tiles; putting a
                // blank there keeps later tiles in their slots instead of shifting them. If that
                // index is out of range the list's URIs are logged and the tile is left as it is.
                Integer index = itemsObjToIndex.get(item);
                TileItem it2 = new TileItem();
                it2.setIndex(index);
                try {
                    items.set(index, it2);
                } catch (IndexOutOfBoundsException ex) {
                    EPOCLogger.d("Tile which was searched for Expiration " + URI);
                    EPOCLogger.d("Exisiting item in Tile list");
                    for (TileItem temp : items) {
                        EPOCLogger.d("item uri" + temp.getURI());
                    }
                }
            }
        }
    }
        // After trailing blanks are trimmed the upgrade tile is re-enabled or placed at slot 17;
        // buildHashtables runs again afterwards because enableOrAddUpgradeTile rebuilds only on
        // its insert path.
        removeTrailingEmptyTiles();
        buildHashtables();
        enableOrAddUpgradeTile(upgradeOptionTileIndex);
        dirty = true;
        buildHashtables();
        saveList();
    }

    public void upgradeSubscription() {
        int[] sublist = null;
        // The level value selects the tile set: 0 free, 1 pro, 2 ess, 3 deluxe; any other value
        // returns without changes.
        int l = Epoc.getAuthCredentials().getAuthlevel().getLevelValue();
        Epoc.getInstance().getSettings().isDocAlertV2User();

        //logic to switch or none sublist based on plan
        switch (l) {
            case 0:
                sublist = freeUserItems;
                break;
            case 1:
                sublist = proUserItems;
                break;
            case 2:
                sublist = essUserItems;
                break;
            case 3:
                sublist = deluxeUserItems;
                break;
            default:
                return;
        }

        // Compares the level value with the ordinal of RX, so the upgrade tile is dropped only for
        // higher levels and only while no trial is active.
        if (l > AuthorizationLevel.RX.ordinal()
                && !Epoc.getAuthCredentials().isTrialCurrentlyActive()) {
            //if premium user(expect trial) then remove the 'Upgrade Tile'
            TileItem upgradeTile = itemsByURI.get("epoc://upgrade");
            if (upgradeTile != null) {
                upgradeTile.setDeletable(true);
                this.removeItem(upgradeTile);
                // The upgrade tile's old slot is closed by carrying tiles up from the end;
                // upgradeTile.getIndex() still reports that slot because removeItem blanks or
                // removes the slot without renumbering the removed tile.
                this.shiftTilesUpwards(upgradeTile.getIndex(), items.get(items.size()-1).getIndex());
            }
        }

        // TODO Optimize this, file doesn't need to be saved multiple times
        for (int i = 0; i < sublist.length; i++) {
            TileItem staticItem = staticItems.get(sublist[i]);
            // The upgrade template is skipped on devices flagged by the Constants device check;
            // other templates are added only when no tile has exactly the same URI.
            if (!(staticItem.getURI().equalsIgnoreCase("epoc://upgrade") && Constants.AmazonDevice.isAmazonDevice())) {
                if (itemsByURI.get(staticItem.getURI()) == null) {
                    TileItem newItem = null;
                    int idxToPut = items.size();
                    boolean appendTileToArray = true;
                    // Below 80 tiles the new tile is appended; from 80 on,
                    // findAvailableEmptyTileIndex returns a blank slot to overwrite, the list end
                    // (when the size is exactly 80) or -2 when nothing is free.
                    if (idxToPut >= 80) { // beyond  homescreen tiles
                        idxToPut = findAvailableEmptyTileIndex();
                        if (idxToPut != -2) {
                            if (idxToPut >= items.size()) {
                                appendTileToArray = true;
                            } else {
                                appendTileToArray = false;
                            }
                        }
                    }
                    //Only if the index is not -2 the tile should be added
                    if (idxToPut != -2) {
                        newItem = new TileItem(staticItem);
                        newItem.setIndex(idxToPut);
                        if (appendTileToArray) {
                            items.add(newItem);
                        } else {
                            items.set(idxToPut, newItem);
                        }
                    }
                }
            }
        }
        // Tiles added above can leave the upgrade tile past slot 17, and fixUpUpgradeTileIfNeeded
        // swaps it back.
        fixUpUpgradeTileIfNeeded();
        buildHashtables();
        dirty = true;
        saveList();
    }

    public void enableFavoritesFolder(boolean enable) {
        TileItem item = itemsByURI.get("favorites");
        if (enable) {
            if (item == null) {
                TileItem item1 = staticItems.get(favoriteItem);
                item = new TileItem(item1);
                // Enabling appends the folder at the end as a deletable tile and does nothing if
                // the folder already exists.
                item.setIndex(items.size());
                item.setDeletable(true);
                items.add(item);
                buildHashtables();
                dirty = true;
                saveList();
            }
        } else {
            if (item != null) {
                // Disabling removes the folder outright instead of leaving a blank, so later tiles
                // move one slot left and are renumbered. Example: folder at 20 in a 25-tile list;
                // tiles 21 to 24 become 20 to 23.
                items.remove(item.getIndex());
                for (int i = item.getIndex(); i < items.size(); i++) {
                    items.get(i).setIndex(i);
                }
                removeTrailingEmptyTiles();
                buildHashtables();
                dirty = true;
                saveList();
            }
        }
    }


    /**
     * Remove the upgrade tile from the home screen, inserting a blank tile
     * at index 9.
     */
    public void removeUpgradeOptionsTiles() {
        boolean itemRemoved = false;

        // Unlike removeCommercialTiles, the slot is not blanked in place: the tile is removed and
        // a blank inserted at slot 9. Example: upgrade at 17, so tiles from 9 to 16 move to 10 to
        // 17, the blank takes 9, and tiles after 17 keep their slots.
        TileItem item = itemsByURI.get("epoc://upgrade");//removing upgrade tile
        if (item != null) {
            TileItem it2 = new TileItem();
            it2.setIndex(9);
            items.remove(item.getIndex());
            insertTileAtIndex(items, it2, 9);
            itemRemoved = true;
        }
        if(itemRemoved){
            removeTrailingEmptyTiles();
            buildHashtables();
            saveList();
        }
    }

    /**
     * Needs at least nine tiles, since slots 0 to 8 are read unconditionally; support tiles with
     * an empty URI get type -1 so the rest of the class treats them as blank.
     */
    private void removeEmptyItemsFromSupportScreen(){
        // Mark the blank support screen tiles as empty tiles
        for (int i=0;i<supportScreenCount;i++){
            TileItem item = items.get(i);
            if(item.getURI().isEmpty()){
                item.setType(-1);
            }
        }
        removeTrailingEmptyTiles();
        buildHashtables();
        saveList();
    }

    /**
     * Each commercial tile found is replaced in place by a blank with the same index, so other
     * tiles keep their slots; the file is written only if something was replaced.
     */
    public void removeCommercialTiles() {
        EPOCLogger.d("### TileItemMgr.removeCommercialTiles");
        boolean itemRemoved = false;
        for (int i = 0; i < commercialItems.length; i++) {
            String URI = staticItems.get(commercialItems[i]).getURI();
            TileItem item = itemsByURI.get(URI);
            if (item != null) {
                TileItem it2 = new TileItem();
                it2.setIndex(item.getIndex());
                items.set(item.getIndex(), it2);
                itemRemoved = true;
            }
        }

        if (itemRemoved) {
            removeTrailingEmptyTiles();
            buildHashtables();
            saveList();
        }
    }

    // Add the commercial tiles that should be shown but are missing.
    public void udpateCommercialTiles() {
        TileItem upgradeOption;
        boolean itemAdded = false;
        for (int i = 0; i < commercialItems.length; i++) {
            String URI = staticItems.get(commercialItems[i]).getURI();
            TileItem item = itemsByURI.get(URI);

            // The slot is computed per catalogue entry before it is known whether that entry will
            // be added; with 80 or more tiles the first blank from slot 9 is reused.
            int idxToPut = items.size();
            boolean appendTileToArray = true;
            if (idxToPut >= 80) { // beyond  homescreen tiles
                idxToPut = findAvailableEmptyTileIndex();
                if (idxToPut != -2) {
                    if (idxToPut >= items.size()) {
                        appendTileToArray = true;
                    } else {
                        appendTileToArray = false;
                    }
                }
            }

            //If the index is -2 there is no place for the tile
            if (idxToPut == -2) {
                EPOCLogger.e("Failed to find tile place for " + URI);
                return;
            }
            switch (commercialItems[i]) {
                case contactManuItem:
                    // Contact Manufacturer needs its show flag, its data on the device and SDK
                    // level above 4; an existing tile is re-enabled, otherwise a template copy
                    // fills the slot.
                    if (Constants.Navigation.showContactManu()
                            && Constants.Navigation.contactManuDataOnDevice()
                            && Constants.getSDKInt() > 4) {
                        if (item != null) {
                            item.setEnabled(true);
                            break;
                        } else {

                            TileItem item3 = staticItems.get(contactManuItem);
                            TileItem item2 = new TileItem(item3);
                            item2.setIndex(idxToPut);
                            if (appendTileToArray) {
                                items.add(item2);
                            } else {
                                items.set(idxToPut, item2);
                            }
                            itemAdded = true;
                        }
                    }
                    break;
                case essPointsItem:
                    if (Constants.Navigation.showEP()
                            && Constants.getSDKInt() > 4) {
                        // Essential Points is added only when absent and its data is on the
                        // device; an existing tile is left unchanged.
                        if (item == null
                                && Constants.Navigation.epDataOnDevice()) {
                            TileItem item2 = staticItems.get(essPointsItem);
                            item = new TileItem(item2);
                            item.setIndex(idxToPut);
                            if (appendTileToArray) {
                                items.add(item);
                            } else {
                                items.set(idxToPut, item);
                            }
                            itemAdded = true;

                        }
                    }
                    break;
                default:
                    break;
            }
        }

        if (itemAdded) {
            // Fix upgrade tile index if needed
            if ( (upgradeOption = itemsByURI.get("epoc://upgrade")) != null && upgradeOption.getIndex() !=  upgradeOptionTileIndex ) {
                TileItem it2 = items.get(upgradeOptionTileIndex);
                if (it2 != null) {
                    swapItems(upgradeOption, it2, true);
                }
            }
            buildHashtables();
            dirty = true;
            saveList();
        }
    }

    public void modifyTileItemPropertiesByURI(String oldURI, String newURI, String caption, int imageRef, boolean enabled, boolean visible, int index, int type, boolean deletable, int position, String alertMsg) {
        // The tile is found case-insensitively, but the old map key is removed using oldURI
        // exactly as given. -1 for imageRef, index and type and null for strings mean keep the old
        // value; enabled, visible and deletable are always applied.
        TileItem item = getTileItem(oldURI);
        if (item != null) {
            TileItem itemTemp = itemsByURI.get(oldURI);
            if (itemTemp != null) {
                itemsByURI.remove(oldURI);
            }

            if (caption != null) {
                item.setCaption(caption);
            }
            if (imageRef != -1) {
                item.setImageRef(imageRef);
            }

            // Set Tile(Individual Tile)'s tile URI with newURI
            if (newURI != null) {
                item.setURI(newURI);
            }
            item.setEnabled(enabled);
            item.setVisible(visible);
            if (index != -1) {
                item.setIndex(index);
            }
            if (type != -1) {
                item.setType(type);
            }
            if (alertMsg != null) {
                item.setAlertMsg(alertMsg);
            }
            item.setDeletable(deletable);

            // Set Hashtable itemsByURI tile URI with newURI
            itemsByURI.put(item.getURI(), item);

            // Set staticItems[12]'s tile URI with newURI
            TileItem itemStaticTemp = staticItems.get(notificationItem);
            // The same values are written onto the Notifications template whichever tile oldURI
            // named, so tiles copied from the catalogue later, for example by upgradeSubscription
            // or createInitialList, carry them.
            if (itemStaticTemp != null) {

                if (caption != null) {
                    itemStaticTemp.setCaption(caption);
                }
                if (imageRef != -1) {
                    itemStaticTemp.setImageRef(imageRef);
                }
                if (newURI != null) {
                    itemStaticTemp.setURI(newURI);
                }
                itemStaticTemp.setEnabled(enabled);
                itemStaticTemp.setVisible(visible);
                if (index != -1) {
                    itemStaticTemp.setIndex(index);
                }
                if (type != -1) {
                    itemStaticTemp.setType(type);
                }
                if (alertMsg != null) {
                    itemStaticTemp.setAlertMsg(alertMsg);
                }
                itemStaticTemp.setDeletable(deletable);
            }
            EPOCLogger.i("Update 'Notification' tile URI for Hashtable itemsByURI, tileItem, and staticItems objects.");
        }
    }

    /**
     * Do not remove the non existent items.
     */
    public void removeItem(int index) {
        // Indexes outside 9 to 80 are ignored, which protects the support slots; an accepted index
        // must also be below items.size().
        if (index >= 9 && index <=80) {
            TileItem item = items.get(index);
            removeItem(item);
        }
    }

    public void removeItem(String URI) {
        // Case-insensitive lookup through getTileItem(String); an unknown URI does nothing.
        TileItem item = getTileItem(URI);
        if (item != null) {
            removeItem(item);
        }
    }

    public void removeItem(TileItem item) {
        // Only deletable tiles are removed, so callers that force a removal set deletable first,
        // as refreshDiscoveryTiles and upgradeSubscription do.
        if (item != null && item.isDeletable()) {
            String uri = item.getURI();
            // Removing the favorites folder also clears the saved favorite monographs, and
            // removing a calculator tile drops its navigation item from the saved calculator list.
            if (uri != null && uri.equals("favorites")) {
                Epoc.getInstance().getSettings().removeAllFavoriteMonographs();
            }
            if (uri != null && uri.startsWith("epoc://calc")) {
                Epoc.getInstance().getSettings().removeCalculatorNavItemFromList(Epoc.getInstance().getNavigationManager().getNavigationItem(item.getURI()));
            }

            int idxTileToBeRemoved = item.getIndex();
            // The last tile is removed outright and earlier blanks trimmed; any other non-blank
            // tile becomes a blank so later tiles keep their slots. A blank tile in the middle is
            // left as it is, though its discovered-name entry is still dropped and the list saved.
            if (idxTileToBeRemoved == items.size() - 1) {
                items.remove(item.getIndex());
                removeTrailingEmptyTiles();
                buildHashtables();
                dirty = true;
            } else if (item.getType() != -1) {
                TileItem it2 = new TileItem();
                it2.setIndex(idxTileToBeRemoved);
                items.set(idxTileToBeRemoved, it2);
                removeTrailingEmptyTiles();
                buildHashtables();
                dirty = true;
            }

            if (item instanceof TileItemDiscovered) {
                discoveredItemsByName.remove(((TileItemDiscovered) item).getName());
            }
            saveList();
        }
    }

    public void moveItem(int from, int to) {

        // from must be at least 9 and inside the list; the target is checked by moveItem(TileItem,
        // int).
        if (from >= 9 && from < items.size()) {
            TileItem item = items.get(from);
            moveItem(item, to);
        }
    }

    public void moveItem(TileItem item, int to) {
        if (item != null && to != item.getIndex()) {
            // Target must lie in 9 to 80. At or past the end, blanks are appended up to it: moving
            // to 30 in a 25-tile list adds blanks at 25 to 30 and swaps the tile with the blank at
            // 30.
            if (to >= 9 && to <= 80){
                for (int i = items.size(); i <= to; i++) {
                    TileItem blank = new TileItem();
                    blank.setIndex(i);
                    items.add(blank);
                }
                swapItems(item, items.get(to), true);

                saveList();
            }
        }
    }

    public void swapItems(int index1, int index2, boolean bRemoveTrailingItems) {
        // Both indexes must lie between 9 and the last index; other requests are ignored.
        if (index1 >= 9 && index1 <= items.size() - 1 && index2 >= 9 && index2 <= items.size() - 1) {
            TileItem one = items.get(index1);
            TileItem two = items.get(index2);
            swapItems(one, two, bRemoveTrailingItems);
        }
    }

    /**
     * The purpose of this function is to swap the tiles and fix the indexes
     *
     * @param item1
     * @param item2
     */
    private void swapItems(TileItem item1, TileItem item2, boolean bRemoveTrailingItems) {
        // Both tiles must sit at the slot their index field names, because the list slots are set
        // from getIndex(); a null or the same tile twice is ignored.
        if (item1 != null && item2 != null && item1 != item2) {
            int index1 = item1.getIndex();
            int index2 = item2.getIndex();

            item1.setIndex(index2);
            item2.setIndex(index1);

            items.set(index2, item1);
            items.set(index1, item2);
            // Each swap rebuilds the maps and writes the file, and saveList trims trailing blanks
            // itself, whatever this flag says.
            if (bRemoveTrailingItems) {
                removeTrailingEmptyTiles();
            }

            buildHashtables();
            dirty = true;
            saveList();
        }
    }

    /**
     * @param idxTileStart index of the first tile where the shifting process
     *                     begins
     * @param idxTileEnd   index of the end tile.
     */
    public void shiftTilesUpwards(int idxTileStart, int idxTileEnd) {
        // No blank: tiles A B C D at 12 to 15, start 12, end 15; adjacent swaps carry A to 15,
        // giving B C D A. With a blank at 14 the blank is first carried to 15 and then swapped
        // with slot 12, giving blank, B, D, A.
        int idxFirstEmptyTile = findFirstEmptyTileBackward(idxTileStart,
                idxTileEnd);
        if (idxFirstEmptyTile != idxTileStart) {
            for (int i = idxFirstEmptyTile; i < idxTileEnd; i++) {
                swapItems(i, i + 1, false);
            }
            swapItems(idxTileStart, idxTileEnd, true);
        } else {
            for (int i = idxTileStart; i < idxTileEnd; i++) {
                swapItems(i, i + 1, false);
            }
        }
        saveList();
    }

    /**
     * @param idxTileStart index of the first tile where the shifting process
     *                     begins
     * @param idxTileEnd   index of the end tile.
     */
    public void shiftTilesDownwards(int idxTileStart, int idxTileEnd) {
        // Mirror of shiftTilesUpwards with start above end: with no blank, A B C D at 12 to 15,
        // start 15, end 12 gives D A B C.
        int idxFirstEmptyTile = findFirstEmptyTileForeward(idxTileStart,
                idxTileEnd);
        if (idxFirstEmptyTile != idxTileStart) {
            for (int i = idxFirstEmptyTile; i > idxTileEnd; i--) {
                swapItems(i, i - 1, false);
            }
            swapItems(idxTileStart, idxTileEnd, true);
        } else {
            for (int i = idxTileStart; i > idxTileEnd; i--) {
                swapItems(i, i - 1, false);
            }
        }
        saveList();
    }

    /**
     * @return -2 if no tile is available
     */
    public int findAvailableEmptyTileIndex() {
        // With 80 tiles or fewer the answer is items.size(), meaning append. Above 80 the first
        // blank from slot 9 is returned, or -2 when the scan reaches the end; for example 85 tiles
        // with blanks at 30 and 40 gives 30.
        int idx = -2;
        if (items.size() > 80) {
            for (idx = 9; idx < items.size(); idx++) {
                TileItem item = items.get(idx);
                if (item.getType() == -1) {
                    break;
                }
            }
            if (idx != -2) {
                if (idx >= items.size()) {
                    idx = -2; // no blank tile is available;

                }
            }
        } else {
            idx = items.size();
        }

        return idx;
    }

    /**
     * @param idxTile1 index of the start index
     * @param idxTile2 endIndex
     * @return the first empty tile's index moving from endIndex towards
     * startIndex. If tile is not found then idxTile1 is returned
     */
    private int findFirstEmptyTileForeward(int idxTile1, int idxTile2) {
        // Scans upward from idxTile2 while it is below idxTile1; with no blank the loop stops with
        // idxTile2 equal to idxTile1, the start value the caller compares against. An idxTile2
        // above idxTile1 is returned unchanged.
        for (; idxTile2 < idxTile1; idxTile2++) {
            TileItem item = items.get(idxTile2);
            if (item.getType() == -1) {
                break;
            }
        }
        return idxTile2;
    }

    /**
     * @param idxTile1 index of the start index
     * @param idxTile2 endIndex
     * @return the first empty tile's index moving from endIndex towards
     * startIndex. If tile is not found then idxTile1 is returned
     */
    private int findFirstEmptyTileBackward(int idxTile1, int idxTile2) {

        // Scans downward from idxTile2 to just above idxTile1; an end below the start is clamped
        // to the start, so the caller reads start as no blank found.
        for (; idxTile2 > idxTile1; idxTile2--) {
            TileItem item = items.get(idxTile2);
            if (item.getType() == -1) {
                break;
            }
        }
        if (idxTile2 < idxTile1) {
            idxTile2 = idxTile1;
        }
        return idxTile2;

    }

    public void addFavoriteCalculator(NavigationItem navItem, int idxTileToUpdateOrAdd) {
        // -1 and indexes above 80 are rejected; an index inside the list overwrites whatever tile
        // sits there, and any larger accepted index appends at the end rather than at that index.
        if (idxTileToUpdateOrAdd == -1 || idxTileToUpdateOrAdd > 80) {
            return;
        }

        String URI = navItem.getUrl();
        // Only calculator routes become tiles and an existing tile for the URI is left alone; the
        // Calculators template copy gets the navigation title, type 1 and deletable so removeItem
        // can clear it later.
        if (URI.startsWith("epoc://calc")) {
            TileItem item = itemsByURI.get(URI);
            if (item == null) {
                TileItem item2 = staticItems.get(calculatorItem);
                TileItem newItem = new TileItem(item2);
                newItem.setCaption(navItem.getTitle());
                newItem.setURI(URI);
                newItem.setDeletable(true);
                newItem.setType(1);
                if (idxTileToUpdateOrAdd < items.size()) {
                    newItem.setIndex(idxTileToUpdateOrAdd);
                    items.set(idxTileToUpdateOrAdd, newItem);
                } else {
                    newItem.setIndex(items.size());
                    items.add(newItem);
                }
                buildHashtables();
                dirty = true;
                saveList();
            }
        }
    }

    public void removeFavoriteCalculator(NavigationItem navItem) {
        // Exact-case lookup; removeItem also drops the calculator from the saved calculator list.
        TileItem item = itemsByURI.get(navItem.getUrl());
        if (item != null) {
            removeItem(item);
        }

    }

    public boolean existFavoriteMonographsTileItem() {
        TileItem tileItemFavMonographs = itemsByURI
                .get("favorites");
        if (tileItemFavMonographs != null) {
            return true;
        }
        return false;
    }

    @SuppressLint("UseValueOf")
    public boolean createFavoriteMonographsTile() {
        boolean bRet = false;
        // Returns true when the folder already exists or was placed, false only when
        // findAvailableEmptyTileIndex finds no slot. The maps get just the new folder added
        // instead of a full rebuild.
        if (existFavoriteMonographsTileItem()) {
            bRet = true;
        } else {
            int idxToPut = findAvailableEmptyTileIndex();
            if (idxToPut != -2) {
                TileItem tileItemFavMonographsStaticTemp = staticItems
                        .get(favoriteItem);
                TileItem tileItemFavMonographsFolder = new TileItem(
                        tileItemFavMonographsStaticTemp);
                // idxToPut equal to the list size means append; a smaller value overwrites the
                // blank slot the search found.
                if (idxToPut == items.size()) {
                    tileItemFavMonographsFolder.setIndex(items.size());
                    items.add(tileItemFavMonographsFolder);
                } else {
                    tileItemFavMonographsFolder.setIndex(idxToPut);
                    items.set(idxToPut, tileItemFavMonographsFolder);
                }

                if (itemsByURI != null) {
                    itemsByURI.put(tileItemFavMonographsFolder.getURI(),
                            tileItemFavMonographsFolder);
                }
                if (itemsObjToIndex != null) {
                    itemsObjToIndex
                            .put(tileItemFavMonographsFolder,
                                    new Integer(
                                            tileItemFavMonographsFolder
                                                    .getIndex()));
                }
                saveList();
                bRet = true;
            } else {
                bRet = false;
            }
        }
        return bRet;
    }

    public void removeFavoritesTile(){
        TileItem tileItemFavMonographs = itemsByURI.get("favorites");
        if(tileItemFavMonographs!=null) {
            removeItem(tileItemFavMonographs);
        }
    }

    /**
     * Set by edits that still need writing and cleared only by a successful saveList; destroy
     * checks it.
     */
    private boolean dirty = false;

    private TileItemMgr() {
        // The list is built, merged and saved first; marking blank support slots then saves again.
        createItemsList();
        removeEmptyItemsFromSupportScreen();
    }

    public void createItemsList() {
        // Read from settings here rather than from the static value taken at class load.
        boolean isDocAlertV2User = Epoc.getInstance().getSettings().isDocAlertV2User();

        items = loadList();
        // The initial list is always built for the current level: it becomes the whole grid on a
        // first run, or the reference set merged into a saved grid.
        ArrayList<TileItem> initialList = createInitialList();
        if (items == null) {
            items = initialList;
            // Needs items already assigned, since old favorite calculators are appended with
            // items.size() as their index.
            createTilesForOldFavoriteCalculators();
            // On a first run the Provider Directory tile is queued for its introduction alert and
            // the settings flag is set, so the later alert check does not queue it again.
            for (TileItem tile : initialList) {
                if (tile.getURI().equalsIgnoreCase("epoc://cnmobile/directory")) {
                    tile.setDidAlertMsg(false);
                    tile.setAlertMsg(Epoc.getAppContext().getResources().getString(R.string.directory_tile_added));
                    addIntroducingItem(tile);
                    Epoc.getInstance().getSettings().setIsPDTileAlertShown(true);
                }
            }
        } else {
            // Need to handle situation of tiles being added in later releases.
            // Can't just pass in the initialList since the App may have already
            // created some tiles
            // by either adding tiles to Home Screen and/or creating App
            // Folders(which could have
            // same URI(s) as the new tiles, and therefore will never be added.
            if (!items.containsAll(initialList)) {
                // items list does not contain complete initialList. Add in the
                // missing ones.

                for (TileItem tileItem : initialList) {
                    // Membership uses TileItem.equals, so whether a catalogue tile counts as
                    // present depends on how that method compares tiles.
                    if (!items.contains(tileItem)) {
                        String tileURI = tileItem.getURI();

                        if (tileURI.equalsIgnoreCase("epoc://upgrade") && Constants.AmazonDevice.isAmazonDevice()) {
                            //Do nothing. Don't add upgrade tile on amazon devices
                        }

                        else if (tileURI.equalsIgnoreCase("epoc://da/list") && isDocAlertV2User){
                            //Update DAv1 tile to DAv2
                            tileItem.setURI("epoc://dav2/list");
                            if (itemsByURI != null) {
                                itemsByURI.put("epoc://dav2/list", tileItem);
                            }
                            EPOCLogger.i(this, "Modify 'Notification' tile URI from DAv1 (epoc://da/list) to DAv2 (epoc://dav2/list)");
                        } else if (tileItem.getIndex() < 9) {
                            if (items.get(tileItem.getIndex()).isEmpty()) {
                                items.remove(tileItem.getIndex());
                            }
                            items.add(tileItem.getIndex(), tileItem);
                        } else {
                            // Tiles beyond the support screen tiles
                            if (tileURI.equalsIgnoreCase("epoc://cnmobile/directory")) {
                                // Provider Directory is inserted at slot 13, its place in the free
                                // and pro layouts, with later tiles renumbered; other missing
                                // tiles are appended.
                                insertTileAtIndex(items, tileItem, 13);

                                //Don't add alert message at the time of first sync.
                                if(!Epoc.getInstance().getSettings().getIsFirstSyncInProgress()) {
                                    tileItem.setDidAlertMsg(false);
                                    tileItem.setAlertMsg(Epoc.getAppContext().getResources().getString(
                                            R.string.directory_tile_added));
                                    addIntroducingItem(tileItem);
                                    Epoc.getInstance().getSettings().setIsPDTileAlertShown(true);
                                }
                            } else {
                                tileItem.setIndex(items.size());
                                items.add(tileItem);
                            }
                        }
                    } else {

                        // Refresh the caption of the existing tile
                        if (items != null && tileItem != null && tileItem.getIndex() < items.size()) {
                            TileItem tempTileItem = items.get(tileItem.getIndex());
                            if (tempTileItem != null && tempTileItem.equals(tileItem)) {
                                tempTileItem.setCaption(tileItem.getCaption());
                            } else {
                                for (TileItem ti : items) {
                                    if (ti != null) {
                                        if (ti.equals(tileItem)) {
                                            ti.setCaption(tileItem.getCaption());

                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

        //Show the Introducing Item alert message

        if(!Epoc.getInstance().getSettings().getIsPDTileAlertShown()) {
            // Covers saved grids where the alert flag was never set; the copy from the initial
            // list is what gets queued.
            for (TileItem tile : initialList) {
                if (tile.getURI().equalsIgnoreCase("epoc://cnmobile/directory")) {
                    tile.setDidAlertMsg(false);
                    tile.setAlertMsg(Epoc.getAppContext().getResources().getString(R.string.directory_tile_added));
                    addIntroducingItem(tile);
                    Epoc.getInstance().getSettings().setIsPDTileAlertShown(true);
                }
            }
        }

        // The fix-up runs before the maps are reset, so any maps its swap builds are replaced by
        // the fresh ones below.
        fixUpUpgradeTileIfNeeded();
        itemsByURI = new Hashtable<String, TileItem>();
        discoveredItemsByName = new Hashtable<String, TileItemDiscovered>();
        itemsObjToIndex = new Hashtable<TileItem, Integer>();
        buildHashtables();
        tileItemList = new TileItemList(items);
        saveList();

    }

    public void addPictureQuizTile(){
        TileItem temp = new TileItem("Picture Quiz", R.drawable.icon_picture_quiz, "epoc://pictureQuiz", true, true, 0,   0, false, -1, null);

        // When the environment allows the quiz it is appended if missing; otherwise an existing
        // quiz tile is removed from the list.
        if(Epoc.getAuthCredentials().isEnvAllowed("pictureQuiz")){
            // Presence is judged with TileItem.equals against a fresh template copy.
            if(!items.contains(new TileItem("Picture Quiz", R.drawable.icon_picture_quiz, "epoc://pictureQuiz", true, true, 0,   0, false, -1, null))){
                insertTileAtIndex(items, temp, items.size());
                buildHashtables();
                tileItemList = new TileItemList(items);
                saveList();
                // removeEmptyItemsFromSupportScreen rebuilds and saves again, so each path writes
                // the file twice.
                removeEmptyItemsFromSupportScreen();
            }
        } else {

            if( items.indexOf(temp) != -1 ){
                items.remove( items.indexOf( temp ) );
            }
            buildHashtables();
            tileItemList = new TileItemList(items);
            saveList();
            removeEmptyItemsFromSupportScreen();
        }
    }

    /**
     * Inserts and renumbers every tile from index to the end so each index field matches its slot.
     * Example: inserting at 13 into a 20-tile list gives the new tile 13 and moves old 13 to 19 to
     * 14 to 20; index equal to items.size() appends.
     */
    private void insertTileAtIndex(ArrayList<TileItem> items, TileItem tile, int index) {
        tile.setIndex(index);
        items.add(index, tile);
        for (int i = index; i < items.size(); i++) {
            items.get(i).setIndex(i);
        }
    }

    @SuppressLint("UseValueOf")
    private void buildHashtables() {
        // Maps are created on first use; itemsByURI and itemsObjToIndex are then cleared and
        // refilled from items on each call.
        if (itemsByURI == null) {
            itemsByURI = new Hashtable<String, TileItem>();
        } else {
            itemsByURI.clear();
        }
        if (itemsObjToIndex == null) {
            itemsObjToIndex = new Hashtable<TileItem, Integer>();
        } else {
            itemsObjToIndex.clear();
        }
        // discoveredItemsByName is not cleared here, only added to, so its entries outlast
        // rebuilds; removeItem deletes them explicitly.
        if (discoveredItemsByName == null) {
            discoveredItemsByName = new Hashtable<String, TileItemDiscovered>();
        }
        for (TileItem item : items) {
            // Tiles sharing a URI overwrite each other, the later slot winning.
            itemsByURI.put(item.getURI(), item);
            if (item instanceof TileItemDiscovered) {
                discoveredItemsByName.put(((TileItemDiscovered) item).getName(), (TileItemDiscovered) item);
            }

            // Tiles of type -1 are kept out of itemsObjToIndex, so lookups there find only real
            // tiles.
            if (item.getType() != -1) {
                itemsObjToIndex.put(item, new Integer(item.getIndex()));
            }
        }
    }

    private void removeTrailingEmptyTiles() {
        // Walks back from the end while the index is between 9 and 80, removing null or type -1
        // tiles and stopping at the first real one. Support slots are never trimmed, and a list
        // longer than 81 tiles is not trimmed at all because its last index exceeds 80.
        for (int index = items.size() - 1; index >= 9 && index <= 80; index--) {
            TileItem item = items.get(index);
            if (item != null && item.getType() != -1) {
                break;
            } else {
                items.remove(index);
            }
        }
    }

    public void deleteList() {
        try {
            // Deletes only the saved file; the list in memory stays, so a later saveList writes it
            // back.
            String filename = getTileStoragePath();
            if (filename != null) {
                File file = new File(filename);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private ArrayList<TileItem> loadList() {
        Object itemlist = null;
        try {
            String filename = getTileStoragePath();
            if (filename != null) {
                File tileFile = new File(filename);
                if (tileFile.exists()) {
                    // Reads the whole list with Java serialization, so the stored TileItem and
                    // TileItemDiscovered classes must still be compatible for old files to load.
                    FileInputStream fis = new FileInputStream(filename);
                    try {
                        ObjectInputStream in = new ObjectInputStream(fis);
                        itemlist = in.readObject();
                        in.close();
                    } finally {
                        fis.close();
                    }
                }
            }
        } catch (Exception e) {
            // A missing file, an I/O error or a deserialization failure all give null, which
            // createItemsList treats as a first run.
            itemlist = null;
            e.printStackTrace();
        }

        // The cast is unchecked: only the outer ArrayList type is verified.
        if (itemlist != null && itemlist instanceof ArrayList<?>) {
            // fix up deletable flag for monograph and calculator tiles

            fixUpDeletableFlagAndTileName((ArrayList<TileItem>) itemlist);

            // Remove the old eSampling tile
            removeTileItem((ArrayList<TileItem>) itemlist,
                    "epoc://esampling");

            removeTileItem((ArrayList<TileItem>) itemlist, "epoc://updates");

            removeTileItem((ArrayList<TileItem>) itemlist, "epoc://upgrades");

            // Quiz tiles are dropped from the saved grid when the environment does not allow them.
            if(!Epoc.getAuthCredentials().isEnvAllowed("pictureQuiz")){
                removeTileItem((ArrayList<TileItem>) itemlist, "epoc://pictureQuiz");
            }

            return (ArrayList<TileItem>) itemlist;
        } else {
            return null;
        }
    }

    private void fixUpDeletableFlagAndTileName(ArrayList<TileItem> itemlist) {
        // Fix up deletable tile flag for calculator tiles and favorites folder
        // and rename tiles that have the old name "Preferences"
        for (TileItem tileItem : itemlist) {
            int tileType = tileItem.getType();
            if (tileType == 1 || tileType == 2) {
                tileItem.setDeletable(true);
            }
            if ("Preferences".equals(tileItem.getCaption())) {
                tileItem.setCaption("Settings");
            }
        }
    }

    private void fixUpUpgradeTileIfNeeded() {
        // Find the Upgrade Tile: remove it on Amazon devices, otherwise
        // move it back to its place if it is beyond it
        int upgradeIndex = -1;
        // Found by URI rather than index, so the tile is found even if its index field disagrees
        // with its slot.
        for (int i = 0; i < items.size(); i++) {
            TileItem item = items.get(i);
            if (item.getURI().equalsIgnoreCase("epoc://upgrade")) {
                upgradeIndex = i;
                break;
            }
        }
        if (upgradeIndex >= 0) {
            if (Constants.AmazonDevice.isAmazonDevice()) {
                // Every following tile's index field is lowered by one before the removal so index
                // still equals position afterwards.
                for (int i = upgradeIndex + 1; i < items.size(); i++) {
                    TileItem tile = items.get(i);
                    int oldIndex = tile.getIndex();
                    oldIndex--;
                    tile.setIndex(oldIndex);
                    EPOCLogger.d(" Tile index has been changed to "
                            + items.get(i).getIndex() + " for item " + i
                            + " with URI: " + items.get(i).getURI());
                }
                items.remove(upgradeIndex);
            } else if (upgradeIndex > upgradeOptionTileIndex) {
                // The tile from slot 17 takes the upgrade tile's old slot.
                swapItems(upgradeOptionTileIndex, upgradeIndex, false);
            }
        }
    }

    private void removeTileItem(ArrayList<TileItem> itemlist, String uri) {
        TileItem tempTileItem = null;
        for (TileItem item : itemlist) {
            // Uses contains, so any URI with the given text inside it matches; only the first
            // match is removed.
            if (item.getURI() != null && item.getURI().contains(uri)) {
                tempTileItem = item;
                break;
            }
        }
        if (tempTileItem != null) {
            itemlist.remove(tempTileItem);
        }
    }

    public void saveList() {
        // Trims trailing blanks before each write, which also changes the list in memory.
        removeTrailingEmptyTiles();
        try {
            String filename = getTileStoragePath();
            if (filename != null) {
                FileOutputStream fos = new FileOutputStream(filename);
                try {
                    ObjectOutputStream out = new ObjectOutputStream(fos);
                    out.writeObject(items);
                    out.close();
                } finally {
                    fos.close();
                }
                // dirty is cleared only after a successful write; with no storage path nothing is
                // written and dirty keeps its value.
                dirty = false;
            }
        } catch (Exception e) {
            EPOCLogger.d("Error saveing TileItems: " + e);
            e.printStackTrace();
        }
    }

    private ArrayList<TileItem> createInitialList() {
        ArrayList<TileItem> tileArray = new ArrayList<TileItem>();
        int[] sublist = null;
        // commercialInsertionIndex is a position in the chosen user list, not a grid slot:
        // commercial tiles follow the fifth template. guidelinesInsertionIndex stays -1 for free
        // and pro users, so no extra guidelines step runs for them.
        int commercialInsertionIndex = 0;
        int guidelinesInsertionIndex = -1;
        int l = Epoc.getAuthCredentials().getAuthlevel().getLevelValue();
        switch (l) {
            case 0:
                sublist = freeUserItems;
                commercialInsertionIndex = 4;
                break;
            case 1:
                sublist = proUserItems;
                commercialInsertionIndex = 4;
                break;
            case 2:
                sublist = essUserItems;
                commercialInsertionIndex = 4;
                guidelinesInsertionIndex = 7;
                break;
            case 3:
                sublist = deluxeUserItems;
                commercialInsertionIndex = 4;
                guidelinesInsertionIndex = 7;
                break;
            default:
                break;
        }
        int index = 0;
        System.out.println("guidelinesInsertionIndex: " + guidelinesInsertionIndex);
        // Slots 0 to 8 always take the support tiles, so the first template lands at 9. Free
        // example: Drug Reference 9, Interaction Check 10, Pill ID 11, Notifications 12, Provider
        // Directory 13, then Essential Points and Contact Manufacturer when enabled, then
        // Calculators, Tables and Buy Premium.
        index = addSupportScreenTiles(tileArray, index);
        if (sublist != null) {
            for (int i = 0; i < sublist.length; i++) {
                TileItem item = new TileItem(staticItems.get(sublist[i]));
                item.setIndex(index++);
                tileArray.add(item);
                if (i == commercialInsertionIndex) {
                    index = addCommercialTiles(tileArray, index);
                }
                // The ess and deluxe lists already hold Guidelines (catalogue 28) fifth, so
                // addGuidelineTile after the eighth template adds one only if contains does not
                // match the earlier copy.
                if (i == guidelinesInsertionIndex) {
                    index = addGuidelineTile(tileArray, index);
                }
            }
        }

        // Put the Picture Quiz tile right after the Calculators tile
        if (Epoc.getAuthCredentials().isEnvAllowed("pictureQuiz")) {
            // Found with lastIndexOf and TileItem.equals; if Calculators is absent (-1) or at 0
            // the quiz goes at the end. Free example without commercial tiles: Calculators at 14,
            // quiz at 15, Tables and Buy Premium move to 16 and 17, which is
            // upgradeOptionTileIndex.
            TileItem calItem = new TileItem(staticItems.get(calculatorsTileIndexInStaticItems));
            int calIndex = tileArray.lastIndexOf(calItem);
            if (calIndex <= 0) {
                calIndex = tileArray.size() - 1;
            }
            TileItem item = new TileItem(staticItems.get(pictureQuizTileIndexInStaticItems));
            int picQuizIndex = calIndex + 1;
            item.setIndex(picQuizIndex);
            tileArray.add(picQuizIndex, item);
            // index tracks assigned slots, so a favorites folder added next is numbered after the
            // quiz.
            index++;
            for (int i = picQuizIndex + 1; i < tileArray.size(); i++) {
                tileArray.get(i).setIndex(i);
            }
        }

        // The folder is added only when saved favorite monographs exist.
        if (Epoc.getInstance().getSettings().getFavoritesMonographs() != null
                && !Epoc.getInstance().getSettings().getFavoritesMonographs().isEmpty()) {
            TileItem item = new TileItem(staticItems.get(favoriteItem));
            item.setIndex(index++);
            tileArray.add(item);
        }
        for (TileItem item : tileArray) {
            EPOCLogger.d("createInitialList: " + item.getCaption());
        }
        return tileArray;
    }

    private int addGuidelineTile(ArrayList<TileItem> ta, int index) {
        TileItem item = new TileItem(staticItems.get(guidelinesItem));
        // Skipped when an equal tile is already present; index advances only when the tile is
        // added.
        if (!ta.contains(item)) {
            item.setIndex(index++);
            ta.add(item);
        }
        return index;
    }

    private int addSupportScreenTiles(ArrayList<TileItem> tileArray, int index) {
        for (int i = 0; i < supportScreenCount; i++) {
            // Support tiles are forced to non-deletable and type 3 whatever their templates hold.
            TileItem item = new TileItem(staticItems.get(i + updatesItem));
            item.setDeletable(false);
            item.setIndex(index++);
            item.setType(3);
            tileArray.add(item);
        }
        return index;
    }

    private int addCommercialTiles(ArrayList<TileItem> ta, int index) {
        // Essential Points goes first, then Contact Manufacturer, each needing its show flag, data
        // on the device and SDK above 4; the returned index reflects how many of the two were
        // added.
        if (Constants.Navigation.showEP() && Constants.getSDKInt() > 4
                && Constants.Navigation.epDataOnDevice()) {
            TileItem item = new TileItem(staticItems.get(essPointsItem));
            if (!ta.contains(item)) {
                item.setIndex(index++);
                ta.add(item);
            }
        }
        if (Constants.Navigation.showContactManu()
                && Constants.Navigation.contactManuDataOnDevice()
                && Constants.getSDKInt() > 4) {
            TileItem item = new TileItem(staticItems.get(contactManuItem));
            if (!ta.contains(item)) {
                item.setIndex(index++);
                ta.add(item);
            }
        }
        return index;
    }

    private String getTileStoragePath() throws Exception {
        if (Epoc.getInstance().getStorageHandler() != null
                && Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory() != null) {
            // Returns null when storage is not ready; each caller treats null as nothing to read,
            // write or delete.
            return Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory() + "Tiles.data";
        }
        return null;
    }

    // Turn old favorite calculators into calculator tiles; all dosing
    // calculators are merged into a single dosing tile
    private void createTilesForOldFavoriteCalculators() {
        ArrayList<NavigationItem> list = Epoc.getInstance().getSettings().getFavorites();
        ArrayList<NavigationItem> deletes = new ArrayList<NavigationItem>();
        ArrayList<NavigationItem> adds = new ArrayList<NavigationItem>();
        boolean dosingCalcAdded = false;
        if (list != null && !list.isEmpty()) {
            for (NavigationItem navItem : list) {
                String URI = navItem.getUrl();
                if (URI.equals("epoc://calc")) {
                    deletes.add(navItem);
                    continue;
                }
                if (!URI.startsWith("epoc://calc")) {
                    deletes.add(navItem);
                    continue;
                }
                if (URI.startsWith("epoc://calc/DOSING")) {
                    deletes.add(navItem);
                    if (dosingCalcAdded) {
                        continue;
                    }
                    dosingCalcAdded = true;
                    URI = "epoc://calc/DOSING";
                    NavigationItem dosingNavItem = Epoc.getInstance().getNavigationManager().getNavigationItem(URI);
                    adds.add(dosingNavItem);
                }
                // Tiles are appended with items.size() as index, so this runs only after items has
                // been set.
                TileItem item = new TileItem(staticItems.get(calculatorItem));
                item.setCaption(navItem.getTitle());
                item.setURI(URI);
                item.setDeletable(true);
                item.setIndex(items.size());
                item.setType(1);
                items.add(item);
            }
        }
        // Favorite removals and additions are applied after the loop over list has finished.
        if (deletes.size() > 0) {
            for (NavigationItem navItem : deletes) {
                Epoc.getInstance().getSettings().removeFavoriteFromTileMgr(navItem);
            }
        }
        if (adds.size() > 0) {
            for (NavigationItem navItem : adds) {
                Epoc.getInstance().getSettings().addFavoriteFromTileMgr(navItem);
            }
        }
    }

    private TileItemDiscovered addDiscoveredTile(String name, String externalURL, String version, String title,
            String titleIconPath, String tileIconPath, String tileType, int position, String alertMsg) {
        String URI = "epoc://tileapp/" + name;
        TileItemDiscovered item = null;
        // Native records produce a tile only when their name matches a TileItemDiscovered template
        // listed in nativeTileAppItems; otherwise null is returned and nothing is added.
        if (tileType != null && tileType.equals("native")) {
            // Native tiles are only added when they match a built-in tile
            for (int x = 0; x < nativeTileAppItems.length; x++) {
                int index = nativeTileAppItems[x];
                if (staticItems.get(index) instanceof TileItemDiscovered
                        && ((TileItemDiscovered) staticItems.get(index)).getName().equals(name)) {
                    item = new TileItemDiscovered((TileItemDiscovered) staticItems.get(index));
                    item.setIndex(items.size());
                    item.update(externalURL, name, version, title, titleIconPath, tileIconPath, position, alertMsg);
                    items.add(item);
                    // During the first sync the alert is marked as already shown, but the tile is
                    // still queued, so refreshDiscoveryTiles still moves it to its position.
                    if (Epoc.getInstance().getSettings().getIsFirstSyncInProgress()) {
                        item.setDidAlertMsg(true);
                    }
                    addIntroducingItem(item);
                    Epoc.getInstance().getCLTrackManager()
                            .track(CLConstants.CLEvent.EnabledApp, CLConstants.CLView.HomeView, "view",
                                    item.getName(), "AppCreatorId");
                    return item;
                }
            }
            return item;
        }
        item = new TileItemDiscovered(title, 0, URI, true, true, items.size(), 4, false, externalURL, name, version,
                title, titleIconPath, tileIconPath, position, alertMsg);
        items.add(item);
        return item;
    }

    // 0 - Updates
    // 1 - Help
    // 2 - Formulary
    // 3 - Settings
    // 4 - Feedback
    // 5 - History
    // 6 - About
    // 7 - athenahealth
    // 8 - Blank

    // 9 - Drug Reference
    // 10 - Disease Reference
    // 11 - Infectious Diseases
    // 12 - Notifications
    // 13 - Lab Tests
    // 14 - Calculators
    // 15 - Tables
    // 16 - Interaction Check
    // 17 - Pill ID
    // 18 - CPT®
    // 19 - ICD-9
    // 20 - Medical Dictionary
    // 21 - Favorite Monographs
    // 22 - Contact Manufacturer
    // 23 - Essential Points
    // 24 - Clinical Trial
    // 25 - Provider Directory
    // 26 - Picture Quiz
    // 27 - Buy Premium
    // 28 - Guidelines

    static private final int freeUserItems[] = { 9, 16, 17, 12, 25, 14, 15, 27 };
    /**
     * Ordered catalogue positions forming each level's default grid after the support tiles; the
     * order decides the slots. Pro example: Drug Reference, Interaction Check, CPT, Notifications,
     * Provider Directory, Infectious Diseases, Calculators, Tables. Only the free list includes
     * Buy Premium (27).
     */
    static private final int proUserItems[] = { 9, 16, 18, 12, 25, 11, 14, 15 };
    static private final int essUserItems[] = { 9, 16, 17, 19, 28, 10, 12, 25, 13, 18, 11, 14, 15 };
    static private final int deluxeUserItems[] = { 9, 16, 17, 19, 28, 10, 12, 25, 13, 18, 11, 14, 15, 20 };
    /**
     * Essential Points (23) and Contact Manufacturer (22), handled by removeCommercialTiles and
     * udpateCommercialTiles.
     */
    static private final int commercialItems[] = { 23, 22 };
    /**
     * Tiles blanked by expireSubscription: Disease Reference, Infectious Diseases, Lab Tests, CPT,
     * ICD-9, Medical Dictionary and Guidelines.
     */
    static private final int subscriptionExpireItems[] = { 10, 11, 13, 18, 19, 20, 28 };
    /**
     * Catalogue positions accepted as native discovered templates: just Clinical Trial (24).
     */
    static private final int nativeTileAppItems[] = { 24 };
}
