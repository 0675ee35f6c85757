/*
 * Looks up the EULA screen's class through NavigationManager by its route rather than by name. It
 * then builds the screen with Robolectric, presses decline, and reads the stored agreement flag
 * and whether the screen is finishing.
 */
package com.melsanex.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.NavigationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** EULA: declining the agreement the start opens (epoc://screen/eula) leaves it unaccepted and closes the app. */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {

    @Test
    public void decliningTheEulaLeavesItUnacceptedAndExits() {
        NavigationManager navigation = Epoc.getInstance().getNavigationManager();
        Class<?> screen = navigation.getActivityClass(navigation.getNavigationItem("epoc://screen/eula"));
        // asSubclass throws ClassCastException if the route maps to a class that is not an
        // Activity.
        Activity eula = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();

        eula.findViewById(R.id.button_decline).performClick();

        assertFalse(Epoc.getAuthCredentials().didAgreeEULA());
        assertTrue(eula.isFinishing());
    }
}
