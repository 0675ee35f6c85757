/*
 * Wraps a nullable list of zip code entries.
 */
package com.melsanex.antibiogram

data class BugsAndDrugsZipCodeResponse(
  val zipcodes: List<ZipCode>?
)
