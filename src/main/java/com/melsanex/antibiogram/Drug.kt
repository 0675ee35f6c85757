/*
 * A list row, view type 103, whose title and susceptibility outside code can only read, since
 * their setters are private.
 */
package com.melsanex.antibiogram

open class Drug : ListItem  {
    var title: String? = null
        private set

    var susceptibility: Susceptibility? = null
        private set

    override val viewType: Int
        get() = 103
}
