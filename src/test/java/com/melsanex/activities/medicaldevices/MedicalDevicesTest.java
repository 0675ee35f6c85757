/*
 * Walks medical devices from the home tile for a new user with the dynamic monograph toggle,
 * against catalog data written to the StubServerRule. The first test goes from class list to
 * product list to monograph with openRow, and checks that the draft class and the inactive product
 * are left out. The second test opens search from the class screen and types a word. It presses
 * Enter once the suggestion row shows, then reads the found devices from the ProductClassGroup
 * items of SearchResultsAdapter and opens the first one. Helpers poll through DirectoryTestUser
 * and SyncTestContent waits.
 */
package com.melsanex.activities.medicaldevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.auth.models.BetaPermission;
import com.melsanex.directory.DirectoryTestUser;
import com.melsanex.home.HomeTestUser;
import com.melsanex.monograph3.ListItem;
import com.melsanex.monograph3.ProductClassGroup;
import com.melsanex.search.SearchTest;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.search.results.items.ViewItem;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Medical devices from the home's Medical Devices tile (a user of the dynamic monograph beta): the catalog's published
 * product classes, the active products of a class, and a product's monograph, from the catalog service; and the
 * devices screen's search, which finds devices only.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalDevicesTest {

    /**
     * The uri of the one published class, reused in each product's productClasses to place it
     * under that class.
     */
    private static final String CATHETERS = "epoc://clinical/epoc/clinical/rx/ProductClass/3";

    @Rule
    public StubServerRule services = new StubServerRule();

    /** A new user of the dynamic monograph beta, from the first start to the home's Medical Devices tile. */
    private Activity devicesTile() throws Exception {
        // Only setup is run on the home, and the returned screen is the one the tile's intent
        // opens.
        Activity home = SyncTestContent.firstStartHome(services,
                Map.of("featureToggles", BetaPermission.DynamicMonograph.getPermission())).setup().get();
        return AppStart.open(HomeTestUser.tapTile(home, "epoc://clinical/list"));
    }

    /** The screen that the list's row showing the given name opens, once the list shows it. */
    private static Activity openRow(Activity screen, String name) throws Exception {
        // Waits until the adapter has a row with the name, clicks a freshly built view of it, then
        // opens the intent that click started.
        ListView list = screen.findViewById(R.id.group_list);
        DirectoryTestUser.waitFor(() -> list.getAdapter() != null && position(list, name) >= 0);
        int position = position(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppStart.open(AppStart.nextStarted());
    }

    /**
     * Matches on the visible text of each freshly built row view, by substring, and returns -1
     * when no row shows the name.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppStart.texts(list.getAdapter().getView(i, null, list)).contains(name)) return i;
        }
        return -1;
    }

    @Test
    public void theTileListsTheClassesTheirProductsAndAProductsMonograph() throws Exception {
        // Both classes sit under the tile's list, differing only in publishStatus, prd for the
        // listed one and dev for the draft.
        services.write("clinical/productclasses.json", "["
                + "{\"name\":\"Catheters\",\"uri\":\"" + CATHETERS + "\",\"parents\":[{\"uri\":\"epoc://clinical/list\"}],\"publishStatus\":\"prd\"},"
                + "{\"name\":\"Draft class\",\"uri\":\"epoc://clinical/epoc/clinical/rx/ProductClass/4\",\"parents\":[{\"uri\":\"epoc://clinical/list\"}],\"publishStatus\":\"dev\"}]");
        // The two products differ in active, and the inactive one also lacks a manufacturer and
        // sections.
        services.write("clinical/products.json", "["
                + "{\"name\":\"Foley Catheter 16Fr\",\"uri\":\"epoc://clinical/rx/Product/7\",\"active\":true,\"displaying\":true,"
                + "\"productClasses\":[{\"name\":\"Catheters\",\"uri\":\"" + CATHETERS + "\"}],\"manufacturer\":{\"name\":\"Acme Medical\",\"uri\":\"epoc://mfr/1\"},"
                + "\"sections\":[{\"name\":\"Description\",\"data\":[{\"name\":\"A two-way latex catheter.\"}]}]},"
                + "{\"name\":\"Withdrawn catheter\",\"uri\":\"epoc://clinical/rx/Product/8\",\"active\":false,\"displaying\":true,"
                + "\"productClasses\":[{\"name\":\"Catheters\",\"uri\":\"" + CATHETERS + "\"}]}]");

        Activity classes = devicesTile();
        assertEquals(MedicalDevicesProductClassListActivity.class, classes.getClass());
        Activity products = openRow(classes, "Catheters");
        // Counted only after openRow's wait, so the list has loaded when it is read.
        assertEquals(1, ((ListView) classes.findViewById(R.id.group_list)).getCount()); // the draft class is not listed
        assertEquals(MedicalDevicesProductListActivity.class, products.getClass());
        Activity monograph = openRow(products, "Foley Catheter 16Fr");
        assertEquals(1, ((ListView) products.findViewById(R.id.group_list)).getCount()); // nor the withdrawn product
        assertEquals(MedicalDevicesMonographActivity.class, monograph.getClass());

        View page = monograph.findViewById(R.id.monographBodyList);
        // The monograph body fills in later, so the test waits for the product name before reading
        // the rest.
        DirectoryTestUser.waitFor(() -> AppStart.texts(page).contains("Foley Catheter 16Fr"));
        String shown = AppStart.texts(page);
        assertTrue(shown, shown.contains("Description") && shown.contains("A two-way latex catheter.") && shown.contains("Acme Medical"));
    }

    @Test
    public void theDevicesScreensSearchFindsADeviceByAWordOfItsNameAndOpensIt() throws Exception {
        // Both titles contain the typed word, so only the type field can tell the device from the
        // rx entry.
        services.write("search/docs.json", "[{\"id\":\"9\",\"title\":\"Volumetric Pump VP-400\",\"type\":\"device\"},"
                + "{\"id\":\"12\",\"title\":\"Pump inhibitor\",\"type\":\"rx\"}]");
        Activity classes = devicesTile();
        classes.findViewById(R.id.searchView).performClick();
        Activity search = AppStart.open(AppStart.nextStarted());
        EditText box = search.findViewById(R.id.search_edit);
        RecyclerView list = search.findViewById(R.id.search_fragment_rv);
        box.setText("pump");
        // Enter once the word's suggestions show, as a user sees them: a suggestion answer that came after the search's would replace its results
        assertTrue("no suggestions", SyncTestContent.waitFor(() -> { SearchTest.layOut(list); return AppStart.texts(list).contains("Search for \"pump\""); }));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue("no results", SyncTestContent.waitFor(() -> !found(list).isEmpty()));
        assertEquals(List.of("Volumetric Pump VP-400"), found(list)); // the devices only

        // the device's row in its section's card opens its monograph
        SearchTest.layOut(list);
        SearchResultsAdapter results = (SearchResultsAdapter) list.getAdapter();
        // The adapter position of the first ProductClassGroup gives the card holding the device
        // rows.
        View card = list.findViewHolderForAdapterPosition(results.getItems().indexOf(
                results.getItems().stream().filter(i -> i instanceof ProductClassGroup).findFirst().get())).itemView;
        RecyclerView rows = card.findViewById(R.id.card_content_imx);
        SearchTest.layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MedicalDevicesMonographActivity.class, AppStart.open(AppStart.nextStarted()).getClass());
    }

    /**
     * Empty until the list's adapter is a SearchResultsAdapter, then the code of each row in every
     * ProductClassGroup.
     */
    private static List<String> found(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() instanceof SearchResultsAdapter) {
            for (ViewItem item : ((SearchResultsAdapter) list.getAdapter()).getItems()) {
                if (item instanceof ProductClassGroup) {
                    for (ListItem row : ((ProductClassGroup) item).getChildren()) rows.add(row.getCode());
                }
            }
        }
        return rows;
    }
}
