/*
 * List row that always reports the header row type.
 */
package com.melsanex.interactioncheck.jtbd.viewmodel

class DefaultItem : ListItem {
    override val viewType: Int get() {
        return ListItem.getHeaderType()
    }
}
