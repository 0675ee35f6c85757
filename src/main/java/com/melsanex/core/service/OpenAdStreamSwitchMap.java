/*
 * Holds a lookup array indexed by OpenAdStreamRequestType ordinal, where SEARCH_BANNER_MESSAGE
 * maps to 1 and every other constant stays 0, for use in switch dispatch.
 */
package com.melsanex.core.service;

import com.melsanex.rest.sdk.request.OpenAdStreamRequestType;

// Maps OpenAdStreamRequestType ordinals to switch case indices.
public final class OpenAdStreamSwitchMap {
    public static final int[] $SwitchMap$com$melsanex$rest$sdk$request$OpenAdStreamRequestType = new int[OpenAdStreamRequestType.values().length];

    static {
        $SwitchMap$com$melsanex$rest$sdk$request$OpenAdStreamRequestType[OpenAdStreamRequestType.SEARCH_BANNER_MESSAGE.ordinal()] = 1;
    }
}
