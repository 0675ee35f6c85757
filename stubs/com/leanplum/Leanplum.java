// Stand-in for the Leanplum messaging SDK's entry class (com.leanplum.Leanplum): no messaging service is
// reached; the app's one inbox is a local, empty one.
package com.leanplum;

public class Leanplum {

    private static final LeanplumInbox INBOX = new LeanplumInbox();

    public static LeanplumInbox getInbox() {
        return INBOX;
    }
}
