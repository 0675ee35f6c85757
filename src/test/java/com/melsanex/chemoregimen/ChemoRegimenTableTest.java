/*
 * Seeds an in-memory database with one regimen and two info rows, then reads them back through the
 * table view model's LiveData and checks how it handles links. The await helper observes each
 * LiveData and waits for its first value, as a screen observing it would.
 */
package com.melsanex.chemoregimen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.melsanex.chemoregimen.data.ChemoRegimenRepository;
import com.melsanex.chemoregimen.data.database.ChemoRegimenDatabase;
import com.melsanex.chemoregimen.data.database.InfoItem;
import com.melsanex.chemoregimen.data.database.Regimen;
import com.melsanex.chemoregimen.ui.regimen.ChemoRegimenTableViewModelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The table screen reads a stored regimen, its reference text, and takes the resources link in-app. */
@RunWith(RobolectricTestRunner.class)
public class ChemoRegimenTableTest {

    @Test
    public void regimenReferenceAndResourcesLink() throws Exception {
        ChemoRegimenDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChemoRegimenDatabase.class)
                .allowMainThreadQueries().build();
        db.regimenDao().bulkInsert(Collections.singletonList(new Regimen("r1", "AC", null, true, "<table/>", null)));
        // Two info rows for r1; the reference text joins their bodies with a newline, and the
        // check accepts either order.
        db.infoItemDao().bulkInsert(Arrays.asList(new InfoItem("r1", "Dosing", "Every 21 days"), new InfoItem("r1", "Notes", "Cardiac check")));
        ChemoRegimenTableViewModelImpl viewModel = new ChemoRegimenTableViewModelImpl(new ChemoRegimenRepository(db));

        assertEquals("<table/>", await(viewModel.getRegimen("r1")).getTableContent());
        String reference = await(viewModel.getInfoText("r1"));
        assertTrue(reference.equals("Every 21 days\nCardiac check") || reference.equals("Cardiac check\nEvery 21 days"));

        // An ordinary web link is not handled (false); the resources link is handled in-app and
        // fires the trigger, whose value is Kotlin's Unit.
        assertFalse(viewModel.handleUrl("https://example.org/"));
        assertTrue(viewModel.handleUrl("epoc://realtable/resources"));
        assertEquals(kotlin.Unit.INSTANCE, viewModel.getTrigger().getValue());
    }

    /**
     * Observes the LiveData so that it becomes active, then polls up to 100 times at 20 ms, idling
     * the main looper each time, until a value is present; it returns null if none came within
     * about two seconds.
     */
    private static <T> T await(LiveData<T> liveData) throws InterruptedException {
        liveData.observeForever(value -> { });
        for (int i = 0; i < 100 && liveData.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return liveData.getValue();
    }
}
