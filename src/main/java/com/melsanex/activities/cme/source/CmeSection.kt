/*
 * Lists the two CME sections, Activity and Catalog, in declaration order.
 */
package com.melsanex.activities.cme.source

enum class CmeSection {
  Activity,
  Catalog
}
