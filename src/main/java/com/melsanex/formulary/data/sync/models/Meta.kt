/*
 * Carries a user plan max count and an optional formulary sync timestamp.
 */
package com.melsanex.formulary.data.sync.models

data class Meta(val userPlanMaxCount: Int, val formularySyncTimestamp: String?)
