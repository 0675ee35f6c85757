/*
 * Marks an UpsellResult as successful or failed.
 */
package com.melsanex.activities.upsell

enum class UpsellStatus {
  SUCCESS,
  ERROR
}
