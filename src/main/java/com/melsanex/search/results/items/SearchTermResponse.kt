/*
 * Turns an HTTP status and a suggestions JSON body into an ordered list of view rows for the
 * search screen. Construction does all the work. It records the status and a timestamp, then, for
 * statuses up to 500 whose body ListItem.isAnonymous does not flag, it adds one
 * SuggestionHeaderItem, then a SuggestionItem for each suggestion, then a final "Search for" row
 * when the network service reports online. The status getters classify the outcome afterwards, and
 * a parse failure rewrites the status to 504 so that it reads as a timeout.
 */
package com.melsanex.search.results.items

import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.logging.EpocLogger
import com.melsanex.monograph3.ListItem
import org.json.JSONObject

class SearchTermResponse(status: Int, searchTerm: String, response: String) {
    /**
     * Filled only during init, and on a parse failure it holds at most the header row, because the
     * suggestions are added together at the end.
     */
    val items = ArrayList<ViewItem>()
    val timestamp: Long
    /**
     * The constructor overwrites this with its status argument, so isNotRequested is true only
     * when the caller passes -1.
     */
    private var statusCode = -1
    private var hasError = false

    val isNotRequested: Boolean
        get() = this.statusCode == -1

    /**
     * True when ListItem.isAnonymous flagged the body or the status is 401.
     */
    val isFailed: Boolean
        get() = this.hasError || this.statusCode == 401

    /**
     * Also true after a parse failure, because that sets the status to 504.
     */
    val isServerError: Boolean
        get() = this.statusCode == 400 || this.statusCode >= 500

    val isTimeout: Boolean
        get() = this.statusCode == 504

    init {
        this.statusCode = status
        this.timestamp = System.currentTimeMillis()

        // Statuses above 500, such as 503, skip parsing and leave items empty, while 500 itself is
        // still parsed.
        if (this.statusCode <= 500) {
            this.hasError = ListItem.isAnonymous(response)
            if (!this.hasError) {
                try {
                    val jsonResponse = JSONObject(response)
                    val jSuggsArray = jsonResponse.optJSONArray("suggestions")

                    val context = Epoc.getAppContext()

                    val header = context.resources.getString(R.string.label_search_suggetsions)
                    var searchResult = ListItem(
                            header,
                            10,
                            0,
                            null)
                    // The header is added before the suggestions are read, so it is present even
                    // when the array is missing or empty.
                    items.add(SuggestionHeaderItem(searchResult, 0))

                    val suggs = ArrayList<ViewItem>()

                    if (jSuggsArray != null) {

                        for (i in 0 until jSuggsArray.length()) {

                            if (jSuggsArray[i] != null) {

                                // An element that is not a JSONObject throws ClassCastException,
                                // which the catch below handles.
                                val suggestTerm = (jSuggsArray[i] as JSONObject).optString("term", "")
                                val query = (jSuggsArray[i] as JSONObject).optString("query", "")

                                val suggType = (jSuggsArray[i] as JSONObject).optJSONArray("types")

                                var symbolSugg = ""

                                // Joins the types with commas, so ["drug", "class"] becomes "drug,
                                // class", and a missing types array gives an empty string.
                                for (j in 0 until (suggType?.length() ?: 0)) {
                                    symbolSugg += if (j == 0)
                                        suggType[j].toString()
                                    else
                                        ", " + suggType[j].toString()
                                }

                                // An empty query falls back to the suggestion term, so every row
                                // still carries a search string.
                                searchResult = ListItem(
                                        symbolSugg,
                                        suggestTerm,
                                        1,
                                        0,
                                        if (query.isNotEmpty()) query else suggestTerm)

                                suggs.add(SuggestionItem(searchResult, 0))
                            }
                        }
                    }

                    // The free-text row is added only when online, and it wraps searchTerm in HTML
                    // font markup and comes after all suggestions.
                    if (Epoc.getInstance().networkService.isOnline) {
                        searchResult = ListItem(
                                ("<font color=\"#1c2f49\">" +
                                        "Search" + " for " +
                                        "\"" + searchTerm + "\"</font>"),
                                2,
                                0,
                                null)

                        suggs.add(SuggestionItem(searchResult, 0))
                    }

                    items.addAll(suggs)
                    // Elapsed time is measured from the timestamp set at the start of
                    // construction.
                    EpocLogger.info("TIME JTBDSearchSuggestionResponse. suggestions parse elapse. " + searchTerm + ": " + (System.currentTimeMillis() - timestamp))

                } catch (e: Exception) {

                    EpocLogger.debug("SearchTermResponse.EXCEPTION - Exception" + e.message, e)

                    EpocLogger.error(e)
                    // Rewriting the status to 504 makes both isTimeout and isServerError true for
                    // this response.
                    this.statusCode = 504
                }

            }
        }
    }
}
