/*
 * Drives the category view model's sync against a stub content server and checks what it leaves
 * behind: the categories, the active regimens with their tables, and the shared page files on
 * disk. Each test writes the served files, starts the server and points a Retrofit client at its
 * base URL. It then builds three sync steps that share one in-memory Room database, which the
 * repository reads afterwards. sync() finishes off the test thread, so a bounded loop sleeps and
 * idles the main looper until the state leaves RUNNING.
 */
package com.melsanex.chemoregimen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import com.melsanex.chemoregimen.data.ChemoRegimenRepository;
import com.melsanex.chemoregimen.data.database.ChemoRegimenDatabase;
import com.melsanex.chemoregimen.data.database.Item;
import com.melsanex.chemoregimen.data.network.ChemoParams;
import com.melsanex.chemoregimen.data.network.ChemoRegimenService;
import com.melsanex.chemoregimen.data.sync.CategorySync;
import com.melsanex.chemoregimen.data.sync.DependencySync;
import com.melsanex.chemoregimen.data.sync.TablesSync;
import com.melsanex.chemoregimen.ui.category.ChemoRegimenCategoryViewModelImpl;
import com.melsanex.chemoregimen.ui.category.LoadState;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

/** The category screen's sync fills the regimen tables and the pages' shared files from the content service. */
@RunWith(RobolectricTestRunner.class)
public class ChemoRegimenSyncTest {

    /**
     * Gives each test its own set of served files; both tests write every file before calling
     * start().
     */
    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void syncStoresCategoriesRegimensAndDependencies() throws Exception {
        services.write("chemoregimen/categories.json", "[{\"id\":\"c1\",\"name\":\"Breast\",\"active\":true}]");
        // Both regimens belong to category c1, but only r1 is active, so the category's list later
        // holds r1 alone and the count check expects 1.
        services.write("chemoregimen/regimens.json", "[{\"id\":\"r1\",\"name\":\"AC\",\"active\":true,\"lastUpdatedTimestamp\":1,"
                + "\"infoHeaders\":[{\"header\":\"Dosing\",\"body\":\"Every 21 days\"}],\"categories\":[{\"id\":\"c1\"}]},"
                + "{\"id\":\"r2\",\"name\":\"Old\",\"active\":false,\"lastUpdatedTimestamp\":1,\"categories\":[{\"id\":\"c1\"}]}]");
        services.write("chemoregimen/tables/r1.html", "<table><tr><td>Doxorubicin</td></tr></table>");
        // Served under dependencies/css, yet the last assertion expects the file under the app's
        // files directory at chemoregimen/css.
        services.write("chemoregimen/dependencies/css/table.css", "td { color: black; }");
        StubServer stub = services.start();

        Context context = RuntimeEnvironment.getApplication();
        ChemoRegimenService service = new Retrofit.Builder().baseUrl(stub.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ChemoRegimenService.class);
        ChemoParams params = new ChemoParams("key");
        // allowMainThreadQueries lets the blocking repository reads at the end run on the test
        // thread without Room rejecting them.
        ChemoRegimenDatabase db = Room.inMemoryDatabaseBuilder(context, ChemoRegimenDatabase.class).allowMainThreadQueries().build();
        ChemoRegimenRepository repository = new ChemoRegimenRepository(db);
        ChemoRegimenCategoryViewModelImpl viewModel = new ChemoRegimenCategoryViewModelImpl(repository,
                new CategorySync(service, params, db), new TablesSync(service, params, db), new DependencySync(context, service, params));

        viewModel.sync();
        // At most 100 rounds of 50 ms, about five seconds; idling the main looper delivers state
        // values posted to it. If the state is still RUNNING when the rounds run out, the SUCCESS
        // check below fails instead of the test hanging.
        for (int i = 0; i < 100 && viewModel.getState().getValue() == LoadState.RUNNING; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(LoadState.SUCCESS, viewModel.getState().getValue());
        // blockingFirst takes the first emission of the regimen stream for category c1.
        List<Item> items = repository.getRegimens("c1").blockingFirst();
        assertEquals(1, items.size());
        assertEquals("AC", items.get(0).getName());
        assertEquals("<table><tr><td>Doxorubicin</td></tr></table>", repository.getRegimen("r1").blockingGet().getTableContent());
        // The category lookup for a regimen returns a list of names; r1 has the one category c1,
        // named Breast.
        assertEquals("Breast", repository.getCategoryName("r1").blockingGet().get(0));
        assertTrue(new File(context.getFilesDir(), "chemoregimen/css/table.css").isFile());
    }

    @Test
    public void aSecondSyncEndsToo() throws Exception {
        services.write("chemoregimen/categories.json", "[{\"id\":\"c1\",\"name\":\"Breast\",\"active\":true}]");
        services.write("chemoregimen/regimens.json", "[]");
        StubServer stub = services.start();
        Context context = RuntimeEnvironment.getApplication();
        ChemoRegimenService service = new Retrofit.Builder().baseUrl(stub.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ChemoRegimenService.class);
        ChemoParams params = new ChemoParams("key");
        ChemoRegimenDatabase db = Room.inMemoryDatabaseBuilder(context, ChemoRegimenDatabase.class).allowMainThreadQueries().build();
        ChemoRegimenCategoryViewModelImpl viewModel = new ChemoRegimenCategoryViewModelImpl(new ChemoRegimenRepository(db),
                new CategorySync(service, params, db), new TablesSync(service, params, db), new DependencySync(context, service, params));

        // the top-level categories screen syncs again when its view is made anew, on the same view model
        for (int run = 0; run < 2; run++) {
            // The served regimen list is empty, so each round checks only that a repeated sync on
            // the same view model leaves RUNNING and ends in SUCCESS, not what it stores.
            viewModel.sync();
            for (int i = 0; i < 100 && viewModel.getState().getValue() == LoadState.RUNNING; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(LoadState.SUCCESS, viewModel.getState().getValue());
        }
    }
}
