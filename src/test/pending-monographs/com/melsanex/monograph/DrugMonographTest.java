package com.melsanex.monograph;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.melsanex.R;
import com.melsanex.activities.monograph.NativeMonographActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A drug's monograph opened from a link shows its sections from the content database. */
@RunWith(RobolectricTestRunner.class)
public class DrugMonographTest {

    @Test
    public void aDrugMonographShowsItsSections() {
        ContentDb.make(RuntimeEnvironment.getApplication(),
                "insert into drugs_table values (11, 'Aspirin', 'R', 1, 11, 11, 1)");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NativeMonographActivity.class)
                .setData(Uri.parse("epoc://rx/monograph/11"));
        NativeMonographActivity monograph = Robolectric.buildActivity(NativeMonographActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        LinearLayout sections = monograph.findViewById(R.id.main_list);
        assertTrue(sections.getChildCount() > 0);
    }
}
