/*
 * Makes the banner layout resource id available as a constant outside R.
 */
package com.melsanex.resources;

import com.melsanex.R;

public final class BannerLayout {
    public static final int banner = R.layout.banner;
}
