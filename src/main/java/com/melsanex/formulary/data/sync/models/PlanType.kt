/*
 * Pairs a plan type id with its type string; equality compares both.
 */
package com.melsanex.formulary.data.sync.models

data class PlanType(val id: String, val type: String)
