package com.melsanex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.home.firstrun.WelcomeCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run welcome cards page through the four headings; closing them keeps that the cards were seen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeCardTest {

    @Test
    public void welcomeCardsShowFourPagesAndCloseFinishesTheFirstRun() {
        WelcomeCardActivity activity = Robolectric.buildActivity(WelcomeCardActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.firstrunPager);
        assertEquals(activity.getResources().getStringArray(R.array.welcome_headings).length,
                pager.getAdapter().getItemCount());

        View close = activity.findViewById(R.id.closeButton);
        close.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(Epoc.getInstance().getAppPreferences().getEnableWelcomeCard());
    }
}
