/*
 * Product entry with snake_case fields, separate in-app and platform SKUs, and integer ordering
 * priorities.
 */
package com.melsanex.rest.sdk.response

data class Product(
    val additional_description: String,
    val best_value_priority: Int,
    val display_order: Int,
    val iap_sku: String,
    val preselection_priority: Int,
    val platform_sku: String,
    val short_description: String
)
