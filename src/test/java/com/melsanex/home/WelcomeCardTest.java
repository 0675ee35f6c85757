package com.melsanex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.NavigationManager;
import com.melsanex.home.firstrun.WelcomeCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * With the new home turned on in the settings, the reference link opens the new home; its welcome card opens the
 * first-run welcome cards, which page through the four headings (a card shows its heading again when the device turns),
 * and closing them turns the welcome card off.
 * Pending: the new home starts, but its quick-reference list binds the blank slots of the tile file (no type, icon -1)
 * and TileListAdapter.bind fails on setImageResource(-1).
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeCardTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    private static View find(View view, int type) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == type) return list.getChildAt(i);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theNewHomeWelcomeCardOpensTheWelcomeCards() throws Exception {
        HomeTestUser.home();
        Epoc.getInstance().getAppPreferences().setEnableRebrandScreen(true);
        NavigationManager navigation = Epoc.getInstance().getNavigationManager();
        String uri = "https://online.melsanex.com/contextuallink/reference";
        Class<?> screen = navigation.getActivityClass(navigation.getNavigationItem(uri));
        Activity home = Robolectric.buildActivity(screen.asSubclass(Activity.class),
                new Intent(Epoc.getInstance(), screen).setData(Uri.parse(uri))).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View card = find(home.getWindow().getDecorView(), 110);
        assertNotNull(card);
        card.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeCardActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<WelcomeCardActivity> cards = Robolectric.buildActivity(WelcomeCardActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        cards.recreate();   // the device turns, and the card shows its heading again
        ShadowLooper.idleMainLooper();
        WelcomeCardActivity activity = cards.get();
        assertEquals(activity.getResources().getStringArray(R.array.welcome_headings)[0],
                ((TextView) activity.findViewById(R.id.welcome_card_title)).getText().toString());
        ViewPager2 pager = activity.findViewById(R.id.firstrunPager);
        assertEquals(activity.getResources().getStringArray(R.array.welcome_headings).length,
                pager.getAdapter().getItemCount());
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(Epoc.getInstance().getAppPreferences().getEnableWelcomeCard());
    }
}
