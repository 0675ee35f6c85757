package com.melsanex.activities.medicaldevices;

import static com.melsanex.directory.DirectoryTestUser.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.melsanex.R;
import com.melsanex.auth.models.BetaPermission;
import com.melsanex.directory.DirectoryTestUser;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Medical devices from the home's Medical Devices tile (a user of the dynamic monograph beta): the catalog's published
 * product classes, the active products of a class, and a product's monograph, from the catalog service.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalDevicesTest {

    private static final String CATHETERS = "epoc://clinical/epoc/clinical/rx/ProductClass/3";

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    /** The screen that the list's row at the given position opens, once the list holds the given count. */
    private static Activity openRow(Activity screen, int count, int position) throws Exception {
        ListView list = screen.findViewById(R.id.group_list);
        DirectoryTestUser.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppStart.open(AppStart.nextStarted());
    }

    @Test
    public void theTileListsTheClassesTheirProductsAndAProductsMonograph() throws Exception {
        Activity home = HomeTestUser.home(Map.of("features", "DRUGS", "featureToggles", BetaPermission.DynamicMonograph.getPermission()))
                .setup().get();
        write("clinical/productclasses.json", "["
                + "{\"name\":\"Catheters\",\"uri\":\"" + CATHETERS + "\",\"parents\":[{\"uri\":\"epoc://clinical/list\"}],\"publishStatus\":\"prd\"},"
                + "{\"name\":\"Draft class\",\"uri\":\"epoc://clinical/epoc/clinical/rx/ProductClass/4\",\"parents\":[{\"uri\":\"epoc://clinical/list\"}],\"publishStatus\":\"dev\"}]");
        write("clinical/products.json", "["
                + "{\"name\":\"Foley Catheter 16Fr\",\"uri\":\"epoc://clinical/rx/Product/7\",\"active\":true,\"displaying\":true,"
                + "\"productClasses\":[{\"name\":\"Catheters\",\"uri\":\"" + CATHETERS + "\"}],\"manufacturer\":{\"name\":\"Acme Medical\",\"uri\":\"epoc://mfr/1\"},"
                + "\"sections\":[{\"name\":\"Description\",\"data\":[{\"name\":\"A two-way latex catheter.\"}]}]},"
                + "{\"name\":\"Withdrawn catheter\",\"uri\":\"epoc://clinical/rx/Product/8\",\"active\":false,\"displaying\":true,"
                + "\"productClasses\":[{\"name\":\"Catheters\",\"uri\":\"" + CATHETERS + "\"}]}]");

        Activity classes = AppStart.open(HomeTestUser.tapTile(home, "epoc://clinical/list"));
        assertEquals(MedicalDevicesProductClassListActivity.class, classes.getClass());
        Activity products = openRow(classes, 1, 0);
        assertEquals(MedicalDevicesProductListActivity.class, products.getClass());
        Activity monograph = openRow(products, 1, 0);
        assertEquals(MedicalDevicesMonographActivity.class, monograph.getClass());

        View page = monograph.findViewById(R.id.monographBodyList);
        DirectoryTestUser.waitFor(() -> AppStart.texts(page).contains("Foley Catheter 16Fr"));
        String shown = AppStart.texts(page);
        assertTrue(shown, shown.contains("Description") && shown.contains("A two-way latex catheter.") && shown.contains("Acme Medical"));
    }
}
