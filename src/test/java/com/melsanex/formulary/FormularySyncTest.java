package com.melsanex.formulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;

import com.melsanex.formulary.data.database.Formulation;
import com.melsanex.formulary.data.database.FormularyDatabase;
import com.melsanex.formulary.data.database.State;
import com.melsanex.formulary.data.network.FormularyService;
import com.melsanex.formulary.data.network.Parameters;
import com.melsanex.formulary.di.ContentSyncModule;
import com.melsanex.formulary.di.DatabaseModule;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.FormularySync;
import com.melsanex.formulary.sync.StateSync;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

/** The state list and the user's plans are synced from the formulary service into the formulary database. */
@RunWith(RobolectricTestRunner.class)
public class FormularySyncTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void statesAndTheUsersPlanWithItsFormulationsReachTheDatabase() throws Exception {
        services.write("formulary/plans.json", "[{\"planId\":\"p1\",\"name\":\"Blue Care\",\"formularyId\":\"f1\",\"state\":\"MA\","
                + "\"planType\":\"Commercial\",\"timestamp\":5,\"checksum\":\"c1\"},{\"planId\":\"p2\",\"name\":\"Green Plan\","
                + "\"formularyId\":\"f2\",\"state\":\"NY\",\"planType\":\"Medicaid\",\"timestamp\":6,\"checksum\":\"c2\"}]");
        services.write("formulary/states.json", "[{\"stateName\":\"Massachusetts\",\"stateCode\":\"MA\"}]");
        services.write("formulary/codes.json", "[{\"code\":\"PA\",\"description\":\"Prior authorization\",\"rank\":1}]");
        services.write("formulary/users/u1.json", "{\"plans\":[\"p1\"],\"primary\":\"p1\"}");
        services.write("formulary/plans/f1.json", "[{\"drugId\":\"12\",\"multipleCoverages\":false,\"formulations\":[{\"id\":\"3\","
                + "\"name\":\"Tab\",\"code\":\"T1\",\"strength\":\"5 mg\",\"restrictions\":{\"PA\":\"Needs approval\"}}]}]");
        StubServer stub = services.start();

        Context context = RuntimeEnvironment.getApplication();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(stub.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build();
        FormularyDatabase db = Room.inMemoryDatabaseBuilder(context, FormularyDatabase.class).allowMainThreadQueries().build();
        DatabaseModule databaseModule = new DatabaseModule();
        FormularyRepository repository = databaseModule.provideFormularyRepository(db.formularyDao(), db.codeDao(),
                db.formulationDao(), db.restrictionDao(), db.stateDao(), db.planTypeDao(), db.ignoreFSCDao(),
                databaseModule.provideFormularyPreference(context), retrofit);
        ContentSyncModule syncModule = new ContentSyncModule();
        FormularyService service = syncModule.provideFormularyService(retrofit);
        Parameters parameters = new Parameters("u1", "ann", "", "t0k", "android");

        StateSync states = syncModule.provideSyncDownloader(service, parameters, repository);
        states.save(states.download());
        List<String> names = new ArrayList<>();
        for (State state : repository.getStates().blockingFirst()) names.add(state.getName());
        assertEquals(Arrays.asList("All States", "Massachusetts"), names);
        assertEquals(Collections.singletonList("Commercial"), db.planTypeDao().getPlanTypes("MA").blockingFirst());

        FormularySync sync = syncModule.provideContentSync(service, parameters, services.newFolder("sync"),
                syncModule.provideFormularyParser(), repository);
        CountDownLatch done = new CountDownLatch(1);
        sync.setOnSuccess(unit -> done.countDown());
        sync.save(sync.download());
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(Collections.singletonList("f1"), db.formularyDao().getFormularyIDs().blockingGet());
        List<Formulation> formulations = repository.getFormulations("f1", "12").blockingFirst();
        assertEquals(1, formulations.size());
        assertEquals("3", formulations.get(0).getFormulationId());
        assertFalse(formulations.get(0).getMultipleCoverage());
        assertEquals("Needs approval", repository.getAllRestrictions("f1", "12").blockingFirst().get(0).getNote());
    }
}
