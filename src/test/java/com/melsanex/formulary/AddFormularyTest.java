package com.melsanex.formulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;

import com.melsanex.formulary.data.database.FormularyDatabase;
import com.melsanex.formulary.data.network.FormularyRecord;
import com.melsanex.formulary.data.network.FormularySearchResult;
import com.melsanex.formulary.data.network.Parameters;
import com.melsanex.formulary.di.DatabaseModule;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

/** A plan found by name in the formulary service is added to the user's plans there. */
@RunWith(RobolectricTestRunner.class)
public class AddFormularyTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void aSearchedPlanIsSavedToTheUsersPlans() throws Exception {
        services.write("formulary/plans.json", "[{\"planId\":\"p1\",\"name\":\"Blue Care\",\"formularyId\":\"f1\",\"state\":\"MA\"},"
                + "{\"planId\":\"p2\",\"name\":\"Green Plan\",\"formularyId\":\"f2\",\"state\":\"NY\"}]");
        StubServer stub = services.start();
        Context context = RuntimeEnvironment.getApplication();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(stub.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build();
        FormularyDatabase db = Room.inMemoryDatabaseBuilder(context, FormularyDatabase.class).allowMainThreadQueries().build();
        DatabaseModule module = new DatabaseModule();
        FormularyRepository repository = module.provideFormularyRepository(db.formularyDao(), db.codeDao(),
                db.formulationDao(), db.restrictionDao(), db.stateDao(), db.planTypeDao(), db.ignoreFSCDao(),
                module.provideFormularyPreference(context), retrofit);
        Parameters parameters = new Parameters("u1", "ann", "", "t0k", "android");

        FormularySearchResult result = repository.searchFormularies("blue", null, null, 1, parameters).blockingFirst();
        assertEquals(1, result.getRecords().size());
        FormularyRecord record = result.getRecords().get(0);
        assertEquals("p1", record.getPlanId());

        assertTrue(repository.saveFormularyRecords(result.getRecords(), parameters).blockingFirst());
        String saved = new String(Files.readAllBytes(new File(services.getRoot(), "formulary/users/u1.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(saved.contains("\"p1\""));
    }
}
