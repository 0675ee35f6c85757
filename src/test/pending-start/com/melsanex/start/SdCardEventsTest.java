package com.melsanex.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.melsanex.Epoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start registers the SD-card receiver: a card mounted usable is reported as SDCARD_OK. */
@RunWith(RobolectricTestRunner.class)
public class SdCardEventsTest {

    @Test
    public void aMountedCardIsReportedUsable() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Epoc.getInstance().getApplicationManager().registerSDCardEventsReceiver();
        IntentFilter ok = new IntentFilter("com.melsanex.intent.action.sdcard.SDCARD_OK");
        assertNull(RuntimeEnvironment.getApplication().registerReceiver(null, ok));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        ShadowLooper.idleMainLooper();

        assertNotNull(RuntimeEnvironment.getApplication().registerReceiver(null, ok));
    }
}
