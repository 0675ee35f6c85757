/*
 * Checks that the external-link marker parameter is found whatever its letter case and removed
 * together with the separator it would leave behind.
 */
package com.melsanex.activities.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExternalLinkPolicyTest {

    @Test
    public void markerIsFoundInAnyCaseAndStrippedWithItsDanglingSeparator() {
        String url = "https://example.org/a?ShouldLoadLinksExternal=1&b=2";
        assertTrue(ExternalLinkPolicy.containsMarker(url));
        assertEquals("https://example.org/a?b=2", ExternalLinkPolicy.stripMarker(url));
        // With the marker as the only parameter, the question mark goes with it.
        assertEquals("https://example.org/a", ExternalLinkPolicy.stripMarker("https://example.org/a?shouldloadlinksexternal=1"));
    }
}
