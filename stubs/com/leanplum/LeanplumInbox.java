// Stand-in for the Leanplum messaging SDK's inbox (com.leanplum.LeanplumInbox): no messages arrive here.
package com.leanplum;

public class LeanplumInbox {
}
