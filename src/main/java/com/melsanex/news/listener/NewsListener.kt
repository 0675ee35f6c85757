/*
 * Callback carrying a news item and an action string, both nullable.
 */
package com.melsanex.news.listener

import com.melsanex.news.model.response.News

interface NewsListener {
    fun onNewsAction(news: News?, action: String?)
}
