/*
 * Holds one integer resource id as a constant inlined wherever it is used.
 */
package com.melsanex.livedata;

public final class IconResources {
    public static final int iconResId = 2131231107;
}
