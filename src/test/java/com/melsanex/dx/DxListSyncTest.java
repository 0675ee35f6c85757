package com.melsanex.dx;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.melsanex.callback2.LoadListener;
import com.melsanex.data.sqllite.data.DbStoreList;
import com.melsanex.dx.dao.CategoryListDao;
import com.melsanex.dx.dao.TopicsListDAO;
import com.melsanex.dx.data.DxRepository;
import com.melsanex.dx.db.DxDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The dx list records of a content sync become the categories and topics the disease list shows. */
@RunWith(RobolectricTestRunner.class)
public class DxListSyncTest {

    @Test
    public void syncedListsGiveCategoriesAndTheirTopics() {
        DxDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DxDatabase.class)
                .allowMainThreadQueries().build();
        final Object[] loaded = new Object[1];
        new DxRepository(db.daoAccess()).insertDxDirtylistToDB(Arrays.asList(
                new DbStoreList("dx", "/dx/list/CategoryList.json", "{\"uri\":\"c\",\"content\":[[\"5\",\"Cardiology\"]]}"),
                new DbStoreList("dx", "/dx/list/TopicsList.json",
                        "{\"uri\":\"t\",\"content\":[[\"101\",\"Angina\"],[\"Heart failure\",\"102\"],[\"103\",\"Asthma\"]]}"),
                new DbStoreList("dx", "/dx/list/TopicsSubKey.json", "{\"uri\":\"s\",\"content\":[[[0,1]]]}")),
                new LoadListener() {
                    @Override public void onLoad(Object o) { loaded[0] = o; }
                    @Override public void onError(Throwable t, int code, String message) { loaded[0] = t; }
                });

        assertEquals("insertSuccess", loaded[0]);
        CategoryListDao category = db.daoAccess().getCategory(5);
        assertEquals("Cardiology", category.getCategoryName());
        assertEquals("0,1", category.getTopicIds());
        List<TopicsListDAO> topics = db.daoAccess().getTopicList(Arrays.asList(category.getTopicIds().split(",")));
        assertEquals(2, topics.size());
        assertEquals("Angina", topics.get(0).getTopicName());
        assertEquals(102, topics.get(1).getTopicId());
        db.close();
    }
}
