package com.melsanex.sync;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.melsanex.Epoc;
import com.melsanex.core.MessagesNotificationsManager;
import com.melsanex.data.model.DocAlert;
import com.melsanex.data.sqllite.SqlLiteHelperCommercialDb;
import com.melsanex.data.sqllite.data.DbDocAlertData;
import com.melsanex.data.sqllite.data.DbDocAlertResource;
import com.melsanex.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The doc alerts that an update stores go into the one commercial database, where the news and the database manager read them. */
@RunWith(RobolectricTestRunner.class)
public class DocAlertLaterStartTest {

    @Test
    public void aDocAlertStoredAfterALaterStartIsListed() throws Exception {
        Epoc epoc = Epoc.getInstance();
        AppStart.deviceWithStorage();
        // what the first start left: content in the main memory, and the commercial database with the DocAlert
        // tables that the start made, at the version the database manager upgraded it to
        epoc.getSettings().setCurrentDatabaseLocation("FS");
        String name = "melsanex_commercial_db.db";
        SQLiteDatabase earlier = new SqlLiteHelperCommercialDb(epoc, name, name, true).getDataBase();
        earlier.setVersion(9);
        earlier.close();

        AppStart.launch();
        AppStart.nextStarted();
        // a new alert with its page, stored as the DocAlerts update stores one (processOneDocAlertItem)
        docAlert("7", "Dosing update").add2DataBase(epoc.getDAO());

        MessagesNotificationsManager news = epoc.getApplicationManager().getMessagesNotificationsManager();
        news.loadDocAlerts();
        assertEquals("Dosing update", news.getDocalertById("7").getDbData().getTitle());
    }

    /**
     * The first start: the database manager, which reads the stored alerts in its own form (the update's discovery
     * asks it for an alert already stored), reads the alert that the update stores through the DAO.
     */
    @Test
    public void theManagerReadsADocAlertStoredOnTheFirstStart() throws Exception {
        Epoc epoc = Epoc.getInstance();
        AppStart.deviceWithStorage();
        epoc.getSettings().setCurrentDatabaseLocation("FS");
        AppStart.launch();
        AppStart.nextStarted();
        docAlert("8", "Label change").add2DataBase(epoc.getDAO());

        assertEquals("Label change", epoc.getDatabaseManager().getDocAlertById("8").getDocAlert().getTitle());
    }

    private static DocAlert docAlert(String id, String title) {
        DocAlert alert = new DocAlert(new DbDocAlertData(id, "70", "news", title, "active", "news", "DocAlert",
                System.currentTimeMillis() + 86_400_000L, System.currentTimeMillis(), 30, false, "no", "no", 30,
                new ArrayList<>(), null, null, null, -1, -1, false, false, false));
        alert.addDocAlertResource(new DbDocAlertResource(id, "index.html", "da/" + id + "/index.html"));
        return alert;
    }
}
