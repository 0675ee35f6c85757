/*
 * Makes the banner's close button id available as a constant outside R.
 */
package com.melsanex.resources;

import com.melsanex.R;

public final class BannerIds {
    public static final int btn_close = R.id.btn_close;
}
