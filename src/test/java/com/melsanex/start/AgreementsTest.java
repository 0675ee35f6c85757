package com.melsanex.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.startup.DisclaimerActivity;
import com.melsanex.activities.startup.EulaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EULA and disclaimer: accepting is remembered; declining the EULA closes the app. */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {

    private static Intent notAtStartup(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extraInfo", "notstartup");
    }

    @Test
    public void acceptingTheEulaIsRememberedAndClosesTheScreen() {
        assertFalse(Epoc.getAuthCredentials().didAgreeEULA());
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, notAtStartup(EulaActivity.class)).setup().get();

        eula.findViewById(R.id.button_agree).performClick();

        assertTrue(Epoc.getAuthCredentials().didAgreeEULA());
        assertTrue(eula.isFinishing());
    }

    @Test
    public void decliningTheEulaLeavesItUnacceptedAndExits() {
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, notAtStartup(EulaActivity.class)).setup().get();

        eula.findViewById(R.id.button_decline).performClick();

        assertFalse(Epoc.getAuthCredentials().didAgreeEULA());
        assertTrue(eula.isFinishing());
    }

    @Test
    public void acceptingTheDisclaimerIsRemembered() {
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, notAtStartup(DisclaimerActivity.class)).setup().get();

        disclaimer.findViewById(R.id.button_start_using).performClick();

        assertTrue(Epoc.getAuthCredentials().didAgreeDisclaimer());
        assertTrue(disclaimer.isFinishing());
    }
}
