package com.melsanex.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.commercial.activities.ContactManuListActivity;
import com.melsanex.commercial.activities.ContactManuMonographActivity;
import com.melsanex.core.NotificationHelper;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import static com.melsanex.directory.DirectoryTestUser.followLinkFromHome;
import static com.melsanex.directory.DirectoryTestUser.next;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A link to the contact-manufacturer list (here on the home screen message's landing page) lists the drugs whose
 * manufacturers can be contacted (the contact-manufacturer content, as the first sync downloads and stores it); a drug
 * opens its manufacturer's services, and a service's phone button dials it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactManufacturerTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void aLinkOpensADrugsManufacturerWhoseNumberIsDialled() throws Exception {
        // the served content: the drug list with the drug, and its manufacturer's contact bundle, whose drug id is one
        // past the drug list's; the first sync stores both
        SyncTestContent.writeRx(services, "3", 41, "Zestril");
        services.write("content/contactmfr/version", "1");
        services.write("content/contactmfr/acme", "{\"bundle-id\":7,\"version\":1,\"mfr-short-name\":\"Acme Pharma\","
                + "\"disclaimer\":\"Calls may be recorded.\",\"footer\":\"Acme Pharma, Inc.\","
                + "\"drugs\":[{\"drug-id\":42,\"title\":\"Zestril (lisinopril)\",\"mfr-drug-name\":\"Zestril\"}],"
                + "\"services\":[{\"service-id\":3,\"display-order\":1,\"title\":\"Medical Information\","
                + "\"phone-label\":\"Call Medical Information\","
                + "\"phone-number\":\"18005550100\",\"pharma-message\":\"Weekdays 8 to 8\"}]}");
        Intent link = followLinkFromHome(SyncTestContent.firstStartHome(services), "epoc://mfr");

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

    @Test
    public void aDatabaseErrorInASyncShowsTheDatabaseErrorOnTheOpenList() throws Exception {
        SyncTestContent.writeRx(services, "3", 41, "Zestril");
        Activity list = AppStart.open(followLinkFromHome(SyncTestContent.firstStartHome(services), "epoc://mfr"));
        assertEquals(ContactManuListActivity.class, list.getClass());
        // what a sync sends when it cannot write its content to the database
        NotificationHelper.sendDbErrorSqlDb();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StringBuilder titles = new StringBuilder();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) titles.append(shadowOf((AlertDialog) shown).getTitle()).append('\n');
        }
        assertTrue(titles.toString(), titles.toString().contains("Database Error"));
    }
}
