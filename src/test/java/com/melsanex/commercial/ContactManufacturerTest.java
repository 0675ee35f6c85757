package com.melsanex.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.commercial.activities.ContactManuListActivity;
import com.melsanex.commercial.activities.ContactManuMonographActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;

import java.util.Map;

import static com.melsanex.directory.DirectoryTestUser.followLinkFromHome;
import static com.melsanex.directory.DirectoryTestUser.next;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A link to the contact-manufacturer list (here on the home screen message's landing page) lists the drugs whose manufacturers can be contacted (the contact-manufacturer
 * content, as its update stores it); a drug opens its manufacturer's services, and a service's phone button dials it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactManufacturerTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void aLinkOpensADrugsManufacturerWhoseNumberIsDialled() throws Exception {
        Intent link = followLinkFromHome("epoc://mfr", Map.of());
        // the content: the drug, and its manufacturer's contact bundle
        Epoc.getInstance().getDAO().openDatabase(); // as the start opens it for a user whose content is synced
        SQLiteDatabase content = Epoc.getInstance().getDAO().getDB();
        ContentValues drug = new ContentValues();
        drug.put("id", 41);
        drug.put("name", "Zestril");
        drug.put("type", "R");
        drug.put("classId", 1);
        drug.put("genericDrugId", 41);
        drug.put("drugId", 41);
        drug.put("monographState", 1);
        content.insertOrThrow("drugs_table", null, drug);
        SQLiteDatabase contacts = Epoc.getInstance().getContactManuDAO().getSqlLiteDatabase();
        ContentValues resource = new ContentValues();
        resource.put("bundleId", 7);
        resource.put("version", 1);
        resource.put("json", "{\"mfr-short-name\":\"Acme Pharma\",\"disclaimer\":\"Calls may be recorded.\","
                + "\"footer\":\"Acme Pharma, Inc.\",\"drugs\":[{\"drug-id\":42,\"title\":\"Zestril (lisinopril)\","
                + "\"mfr-drug-name\":\"Zestril\"}],\"services\":[{\"service-id\":3,\"display-order\":1,"
                + "\"title\":\"Medical Information\",\"phone-label\":\"Call Medical Information\","
                + "\"phone-number\":\"18005550100\",\"pharma-message\":\"Weekdays 8 to 8\"}]}");
        contacts.insertOrThrow("ContactManuResources", null, resource);
        ContentValues bundle = new ContentValues();
        bundle.put("epocDrugId", 42);
        bundle.put("bundle_id", 7);
        bundle.put("version", 1);
        bundle.put("deleted", 0);
        bundle.put("disclaimerShown", 0);
        contacts.insertOrThrow("ContactManuBundles", null, bundle);

        Activity list = AppStart.open(link);
        assertEquals(ContactManuListActivity.class, list.getClass());
        ListView drugs = list.findViewById(R.id.contactmanu_list_listView);
        assertEquals(1, drugs.getCount());
        assertTrue(((TextView) drugs.getChildAt(0).findViewById(R.id.contactmanu_list_item_manuName)).getText().toString()
                .contains("Zestril"));
        shadowOf(drugs).performItemClick(0);
        Activity manufacturer = next(list);
        assertEquals(ContactManuMonographActivity.class, manufacturer.getClass());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup services = manufacturer.findViewById(R.id.contactmanu_monograph_service_container);
        Button call = (Button) ((ViewGroup) services.getChildAt(0).findViewById(R.id.contactmanu_monograph_buttons)).getChildAt(0);
        assertEquals("Call Medical Information", call.getText().toString());
        call.performClick();
        Intent dial = shadowOf(manufacturer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18005550100", dial.getDataString());
    }
}
