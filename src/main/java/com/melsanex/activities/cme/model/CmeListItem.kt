/*
 * Each CME list item exposes an Int viewType; the empty Holder companion gives CmeListItem a place
 * to hang extensions.
 */
package com.melsanex.activities.cme.model

interface CmeListItem {
    val viewType: Int

    companion object Holder
}
