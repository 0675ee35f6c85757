/*
 * Gives Aspirin's monograph two brand drugs, opens Aspirin's monograph link and builds the screen
 * it starts as the brand reference screen. That screen must title itself with the drug's name,
 * list only the two brands in order and open the tapped brand's own monograph.
 */
package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link to a drug sold under several names opens its brand references, which list those drugs and open them. */
@RunWith(RobolectricTestRunner.class)
public class DrugListsTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void brandReferencesListTheDrugsOfTheMonographAndOpenThem() throws Exception {
        // Three prescription drugs with the same class field, given as id and name pairs.
        DrugMonographTest.drugs(services, 11, "Aspirin", 12, "Bayer", 13, "Ecotrin");
        // the drugs sold under Aspirin's monograph: its brands in the rx content
        SyncTestContent.write(services, "rx", "rx/drugbrands/11", "[12,13]");
        SyncTestContent.firstStartHome(services).setup();

        // The link names Aspirin, 11, yet the intent it starts is built below as the brand
        // reference screen, as for a drug with brands.
        Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://rx/monograph/11", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DrugBrandReferenceActivity brands = Robolectric.buildActivity(DrugBrandReferenceActivity.class, started).setup().get();

        // The title joins the drug name, a space and the title string resource.
        assertEquals("Aspirin " + brands.getString(R.string.drugsBrandReferenceTitle),
                ((TextView) brands.findViewById(R.id.drug_brands_title)).getText().toString());
        ListView list = brands.findViewById(R.id.group_list);
        ListAdapter rows = list.getAdapter();
        // Two rows: the brands 12 and 13, without Aspirin itself.
        assertEquals(2, rows.getCount());
        assertEquals("Bayer", ((NavigationItem) rows.getItem(0)).getTitle());
        assertEquals("Ecotrin", ((NavigationItem) rows.getItem(1)).getTitle());

        // Position 1 is Ecotrin, so the started monograph is drug 13.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RxMonographActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("epoc://rx/monograph/13", opened.getDataString());
    }
}
