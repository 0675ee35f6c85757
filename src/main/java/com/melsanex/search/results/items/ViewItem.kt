/*
 * Defines the single property that every list row exposes, an integer view type, and a companion
 * object that maps each row kind to a fixed integer. Row classes return one of the public getters,
 * and a list adapter can switch on that number to choose a layout. Private constants from 100 to
 * 124 hold the distinct codes, and the public getters read them. Several getters share a code, so
 * rows of those kinds report the same number.
 */
package com.melsanex.search.results.items

interface ViewItem {

    /**
     * Each row class in this package returns one of the ViewTypes getters here.
     */
    val viewType: Int

    companion object ViewTypes {

        /**
         * The getters are read-only and computed, so callers cannot change the private codes
         * behind them.
         */
        val spacerViewType: Int
            get() = spacerType

        val sectionViewType: Int
            get() = sectionType

        val hintViewType: Int
            get() = hintType

        /**
         * emptyViewType returns footerType (114), and footerViewType below returns emptyType
         * (103).
         */
        val emptyViewType: Int
            get() = footerType

        val dividerViewType: Int
            get() = dividerType

        val searchViewType: Int
            get() = searchType

        val feedbackViewType: Int
            get() = feedbackType

        val headerViewType: Int
            get() = headerType

        val searchResultViewType: Int
            get() = searchResultType

        val suggestionGroupViewType: Int
            get() = suggestionGroupType

        val monographItemViewType: Int
            get() = monographItemType

        val monographListViewType: Int
            get() = monographListType

        val editableFeedbackViewType: Int
            get() = editableFeedbackType

        val searchTermViewType: Int
            get() = searchTermType

        val footerViewType: Int
            get() = emptyType

        val cardViewType: Int
            get() = cardType

        val textViewType: Int
            get() = textType

        val loadingViewType: Int
            get() = loadingType

        val errorViewType: Int
            get() = errorType

        val retryViewType: Int
            get() = retryType

        val moreViewType: Int
            get() = moreType

        val drugDoseViewType: Int
            get() = drugDoseType

        val titleViewType: Int
            get() = titleType

        val suggestionViewType: Int
            get() = suggestionType

        val closeViewType: Int
            get() = closeType
        /**
         * From here on the getters reuse existing codes: listItem 105 (as loading),
         * productClassGroup 103, content 119 (as more), simple 117 (as error) and schedule 114.
         */
        val listItemViewType: Int
            get() = loadingType
        val productClassGroupViewType: Int
            get() = emptyType
        val contentViewType: Int
            get() = moreType
        val simpleViewType: Int
            get() = errorType
        val scheduleViewType: Int
            get() = footerType


        /**
         * The codes run from 100 to 124 with no gaps, so a new kind needs an unused number to stay
         * distinct from the others.
         */
        private val spacerType = 100

        private val searchResultType = 101

        private val suggestionGroupType = 102

        private val emptyType = 103

        private val suggestionType = 104

        private val loadingType = 105

        private val textType = 106

        private val headerType = 107

        private val monographListType = 108

        private val monographItemType = 109

        private val feedbackType = 110

        private val searchType = 111

        private val searchTermType = 112

        private val dividerType = 113

        private val footerType = 114

        private val sectionType = 115

        private val hintType = 116

        private val errorType = 117

        private val retryType = 118

        private val moreType = 119

        private val drugDoseType = 120

        private val cardType = 121

        private val closeType = 122

        private val editableFeedbackType = 123

        private val titleType = 124
    }
}
