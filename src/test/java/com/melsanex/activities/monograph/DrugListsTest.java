package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.core.NavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A link to a drug sold under several names opens its brand references, which list those drugs and open them. */
@RunWith(RobolectricTestRunner.class)
public class DrugListsTest {

    @Test
    public void brandReferencesListTheDrugsOfTheMonographAndOpenThem() throws Exception {
        SQLiteDatabase db = ContentDb.open();
        ContentDb.drug(db, 11, "Aspirin", "Adult Dosing", "325 mg");
        ContentDb.drug(db, 12, "Bayer", "Adult Dosing", "325 mg");
        ContentDb.drug(db, 13, "Ecotrin", "Adult Dosing", "325 mg");
        ContentDb.brands(db, 11, "12,13");
        StubServer stub = ContentDb.signIn("DRUGS");

        Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://rx/monograph/11", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DrugBrandReferenceActivity brands = Robolectric.buildActivity(DrugBrandReferenceActivity.class, started).setup().get();

        assertEquals("Aspirin " + brands.getString(R.string.drugsBrandReferenceTitle),
                ((TextView) brands.findViewById(R.id.drug_brands_title)).getText().toString());
        ListView list = brands.findViewById(R.id.group_list);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("Bayer", ((NavigationItem) rows.getItem(0)).getTitle());
        assertEquals("Ecotrin", ((NavigationItem) rows.getItem(1)).getTitle());

        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RxMonographActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("epoc://rx/monograph/13", opened.getDataString());
        stub.stop();
    }
}
