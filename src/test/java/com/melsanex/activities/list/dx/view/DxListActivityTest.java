package com.melsanex.activities.list.dx.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.melsanex.R;
import com.melsanex.dx.dao.CategoryListDao;
import com.melsanex.dx.dao.TopicsListDAO;
import com.melsanex.dx.db.DxDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The disease list opened on a category lists that category's topics under its name. */
@RunWith(RobolectricTestRunner.class)
public class DxListActivityTest {

    @Test
    public void categoryScreenListsItsTopics() {
        DxDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), DxDatabase.class, DxDatabase.DATABASE_NAME)
                .allowMainThreadQueries().build();
        db.daoAccess().insertMultipleListCategoryList(new java.util.ArrayList<>(Collections.singletonList(new CategoryListDao(5, "Cardiology", "0"))));
        db.daoAccess().insertMultipleTopicList(new java.util.ArrayList<>(Collections.singletonList(new TopicsListDAO(0, "Angina", 101))));
        db.close();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DxListActivity.class).putExtra("id", "5");
        DxListActivity activity = Robolectric.buildActivity(DxListActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.dxListView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Angina", ((TextView) list.getChildAt(0).findViewById(R.id.itemText)).getText().toString());
        assertEquals("Cardiology", activity.model.getTitle().getValue());
    }
}
