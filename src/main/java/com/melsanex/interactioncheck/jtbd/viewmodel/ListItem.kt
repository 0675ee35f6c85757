/*
 * Gives each row type a fixed integer code in the companion object, with every code distinct so an
 * adapter can switch on it. ViewType exposes three of these codes to Java callers as static
 * methods, mapping entries, categories and details onto the subtitle, footer and empty codes.
 */
package com.melsanex.interactioncheck.jtbd.viewmodel

/**
 * Row model shared by the interaction-check lists; viewType tells an adapter which row layout
 * to use.
 */
interface ListItem {
    val viewType: Int

    companion object {
        /**
         * A new row type needs a code not already taken here, otherwise two kinds of row would
         * share one layout.
         */
        private val typeHeader = 100
        private val typeTitle = 101
        private val typeSubtitle = 103
        private val typeDrug = 106
        private val typeAlternative = 107
        private val typeFooter = 108
        private val typeButton = 109
        private val typeInteraction = 110
        private val typeEmpty = 111

        fun getHeaderType(): Int {
            return typeHeader
        }

        fun getSubtitleType(): Int {
            return typeSubtitle
        }

        fun getDrugType(): Int {
            return typeDrug
        }

        fun getTitleType(): Int {
            return typeTitle
        }

        fun getInteractionType(): Int {
            return typeInteraction
        }

        fun getButtonType(): Int {
            return typeButton
        }

        fun getFooterType(): Int {
            return typeFooter
        }

        fun getEmptyType(): Int {
            return typeEmpty
        }

        fun getAlternativeType(): Int {
            return typeAlternative
        }
    }

    /**
     * The row types that the Java rows (entries, categories, details) report.
     */
    object ViewType {
        /**
         * JvmStatic lets Java call these directly on ViewType without going through INSTANCE.
         */
        @JvmStatic
        fun getEntryViewType(): Int {
            return getSubtitleType()
        }

        @JvmStatic
        fun getCategoryType(): Int {
            return getFooterType()
        }

        @JvmStatic
        fun getDetailType(): Int {
            return getEmptyType()
        }
    }
}
