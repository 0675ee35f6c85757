/*
 * Holds an int lookup keyed by OpenAdStreamRequestType ordinals so a switch over that enum can
 * branch on small fixed case numbers.
 */
package com.melsanex.di.switchmap;

import com.melsanex.rest.sdk.request.OpenAdStreamRequestType;

public final class OpenAdStreamTypeMap {

    // Maps each request type's ordinal to its switch case index
    public static final int[] $SwitchMap$com$melsanex$rest$sdk$request$OpenAdStreamRequestType = new int[OpenAdStreamRequestType.values().length];

    static {
        // Only these three constants get cases 1 to 3, so HOME_SCREEN_MESSAGE reads 2; any other
        // ordinal keeps the array default 0, which matches no case.
        $SwitchMap$com$melsanex$rest$sdk$request$OpenAdStreamRequestType[OpenAdStreamRequestType.SEARCH_BANNER_MESSAGE.ordinal()] = 1;
        $SwitchMap$com$melsanex$rest$sdk$request$OpenAdStreamRequestType[OpenAdStreamRequestType.HOME_SCREEN_MESSAGE.ordinal()] = 2;
        $SwitchMap$com$melsanex$rest$sdk$request$OpenAdStreamRequestType[OpenAdStreamRequestType.MONOGRAPH.ordinal()] = 3;
    }
}
