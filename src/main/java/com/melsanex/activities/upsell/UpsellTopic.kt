/*
 * Enumerates the upsell topics, each bundling the title and body string resources and the image
 * drawable resource that one value prop page shows.
 */
package com.melsanex.activities.upsell

import com.melsanex.R

enum class UpsellTopic(val upsellValueProp: UpsellValueProp) {
    ALT_MEDS(UpsellValueProp(R.string.upsell_alt_meds_title, R.string.upsell_alt_meds_body, R.drawable.ic_upsell_alt_meds)),
    DISEASES(UpsellValueProp(R.string.upsell_disease_title, R.string.upsell_disease_body, R.drawable.ic_upsell_diseases)),
    IDTX(UpsellValueProp(R.string.upsell_idtx_title, R.string.upsell_idtx_body, R.drawable.ic_upsell_idtx)),
    LABS(UpsellValueProp(R.string.upsell_labs_title, R.string.upsell_labs_body, R.drawable.ic_upsell_labs)),
}
