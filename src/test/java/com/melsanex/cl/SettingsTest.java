/*
 * Checks that a new Settings over the same context reads back the session ID and sequence number
 * an earlier instance wrote, and that both read as -1 (the ID as the string "-1") before anything
 * is written.
 */
package com.melsanex.cl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Test
  public void sessionStateIsKeptAcrossInstancesWithItsDefaultsBeforehand() {
    Context context = RuntimeEnvironment.getApplication();
    Settings first = new Settings(context);
    assertEquals("-1", first.getCLSessionID());
    assertEquals(-1, first.getCLSeqNum());

    first.setCLSessionID("session-7");
    first.setCLSeqNum(3);

    Settings second = new Settings(context);
    assertEquals("session-7", second.getCLSessionID());
    assertEquals(3, second.getCLSeqNum());
  }
}
