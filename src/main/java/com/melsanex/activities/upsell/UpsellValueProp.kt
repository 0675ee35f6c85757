/*
 * Holds one page's resource ids; it is Serializable so it can travel in a fragment argument
 * Bundle.
 */
package com.melsanex.activities.upsell

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

data class UpsellValueProp(@StringRes val titleResource: Int, @StringRes val bodyResource: Int, @DrawableRes val imageResource: Int) : Serializable
