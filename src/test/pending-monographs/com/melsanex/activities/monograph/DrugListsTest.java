package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.monograph.DrugBrandReferenceActivity;
import com.melsanex.core.NavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A drug's brand references list every brand named after the generic drug, under the generic's title. */
@RunWith(RobolectricTestRunner.class)
public class DrugListsTest {

    @Test
    public void brandReferencesListTheBrandsOfTheGenericDrug() {
        ContentDb.make(RuntimeEnvironment.getApplication(),
                "insert into drugs_table values (11, 'Aspirin', 'R', 1, 11, 11, 1)",
                "insert into drugs_table values (12, 'Bayer', 'R', 1, 11, 12, 1)");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DrugBrandReferenceActivity.class)
                .setData(Uri.parse("epoc://rx/drugbrands/11"))
                .putExtra("extraInfo", "Aspirin;11@@@Bayer;12");
        DrugBrandReferenceActivity brands = Robolectric.buildActivity(DrugBrandReferenceActivity.class, open).setup().get();

        assertEquals("Aspirin brands", ((TextView) brands.findViewById(R.id.drug_brands_title)).getText().toString());
        ListView list = brands.findViewById(R.id.group_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bayer", ((NavigationItem) list.getAdapter().getItem(0)).getExtra());
    }
}
