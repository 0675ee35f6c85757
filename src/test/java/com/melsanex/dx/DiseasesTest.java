package com.melsanex.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.dx.dao.CategoryListDao;
import com.melsanex.dx.dao.DxMonographDAO;
import com.melsanex.dx.dao.TopicsListDAO;
import com.melsanex.dx.data.DxDaoAccess;
import com.melsanex.dx.db.DxDatabase;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The Diseases tile lists the specialties of the disease content; a specialty lists its diseases, and a disease opens
 * its monograph.
 */
@RunWith(RobolectricTestRunner.class)
public class DiseasesTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void theTileListsTheSpecialtiesAndASpecialtysDiseaseOpensItsMonograph() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "DISEASES")).setup().get();
        // the disease content as a sync leaves it: its lists and monographs, the list table and the content version
        DxDatabase db = Room.databaseBuilder(Epoc.getAppContext(), DxDatabase.class, DxDatabase.DATABASE_NAME)
                .allowMainThreadQueries().build();
        DxDaoAccess content = db.daoAccess();
        content.insertMultipleListCategoryList(new ArrayList<>(Arrays.asList(
                new CategoryListDao(5, "Cardiology", "0,1"), new CategoryListDao(6, "Pulmonology", "2"))));
        content.insertMultipleTopicList(new ArrayList<>(Arrays.asList(new TopicsListDAO(0, "Angina", 101),
                new TopicsListDAO(1, "Heart failure", 102), new TopicsListDAO(2, "Asthma", 103))));
        content.insertMonographDAO(new DxMonographDAO("101", "{\"id\":101,\"title\":\"Angina\",\"views\":[{\"id\":\"summary\","
                + "\"html\":\"<p>Chest pain on exertion</p>\"}],\"citations\":{},\"media\":[]}"));
        db.close();
        DAO dao = Epoc.getInstance().getDAO();
        dao.openDatabase();   // the content database, which the start opens once content is synced
        dao.createListTable(StoragePaths.getListTable("dx"));
        dao.getDB().execSQL("insert into list_table_dx (linkUri, row_id, name, ref_linkUri, ref_ids)"
                + " values ('list/topics', 101, 'Angina', 'monograph', '101')");
        Epoc.getInstance().getSettings().setTableListVersion("dx", "1");

        Activity specialties = open(HomeTestUser.tapTile(home, "epoc://dx/list"));
        assertEquals(Arrays.asList("Cardiology", "Pulmonology"), rows(specialties));
        Activity cardiology = open(tap(specialties, 0));
        assertEquals("Cardiology", ((DxListActivity) cardiology).model.getTitle().getValue());
        assertEquals(Arrays.asList("Angina", "Heart failure"), rows(cardiology));

        Intent disease = tap(cardiology, 0);
        assertEquals(DxMonographActivity.class.getName(), disease.getComponent().getClassName());
        assertEquals("epoc://dx/monograph/101", disease.getDataString());
        Activity monograph = open(disease);
        TextView name = monograph.findViewById(R.id.diseaseName);
        assertEquals("Angina", name.getText().toString());
        assertTrue(name.isShown());
    }

    private static Activity open(Intent intent) throws Exception {
        Activity screen = AppStart.open(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.dxListView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static java.util.List<String> rows(Activity screen) {
        RecyclerView list = list(screen);
        java.util.List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.itemText)).getText().toString());
        }
        return names;
    }

    private static Intent tap(Activity screen, int row) {
        list(screen).findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }
}
