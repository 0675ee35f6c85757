package com.melsanex.sync;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.melsanex.Epoc;
import com.melsanex.core.MessagesNotificationsManager;
import com.melsanex.data.sqllite.SqlLiteHelperCommercialDb;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.AccountStore;
import stubserver.StubServer;

/** The doc alerts that a sync stores go into the one commercial database, where the news reads them. */
@RunWith(RobolectricTestRunner.class)
public class DocAlertLaterStartTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void aDocAlertSyncedOnALaterStartIsListed() throws Exception {
        Epoc epoc = Epoc.getInstance();
        // what an earlier start left: content in the main memory, and the commercial database with the DocAlert
        // tables that the start made, at the version the database manager upgraded it to
        epoc.getSettings().setCurrentDatabaseLocation("FS");
        String name = "melsanex_commercial_db.db";
        SQLiteDatabase earlier = new SqlLiteHelperCommercialDb(epoc, name, name, true).getDataBase();
        earlier.setVersion(9);
        earlier.close();
        // a new alert with its page on the DocAlerts feed, which the sign-in's sync brings
        services.write("content/da/7.json", "{\"schedule_id\":\"70\",\"content_id\":\"news\",\"headline\":\"Dosing update\","
                + "\"state\":\"enabled\",\"message_type\":\"DocAlert\",\"message_channel\":\"DOCALERT\",\"expiration\":"
                + (System.currentTimeMillis() + 86_400_000L) + ",\"publish_dt\":" + System.currentTimeMillis() + ",\"max_days_active\":30}");
        services.write("content/da/7/content.json", "<p>Dosing update in full</p>");
        StubServer stub = services.start();
        AccountStore.of(stub).create("ann@example.org", "s3cret!", new HashMap<>(Map.of("features", "DOC_ALERTS")));

        SyncTestContent.firstStart(stub);

        MessagesNotificationsManager news = epoc.getApplicationManager().getMessagesNotificationsManager();
        news.loadDocAlerts();
        assertEquals("Dosing update", news.getDocalertById("7").getDbData().getTitle());
    }
}
