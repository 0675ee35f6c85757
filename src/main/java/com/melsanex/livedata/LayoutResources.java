/*
 * Holds one integer layout resource id as a constant inlined wherever it is used.
 */
package com.melsanex.livedata;

public final class LayoutResources {
    public static final int layoutResId = 2131558413;
}
