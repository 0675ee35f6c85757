/*
 * Carries only an id string, so two instances are equal when ids match.
 */
package com.melsanex.chemoregimen.data.network

data class RealTableCategories(var id: String)
