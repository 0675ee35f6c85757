package com.melsanex.data.model.dx

/**
 * A cited article of a dx monograph. All of its fields are kept as read, so that the citations
 * page is given the article whole; only the id is read here.
 */
class Article : LinkedHashMap<String, Any>() {

    val id: Int
        get() = (get("id") as? Number)?.toInt() ?: -1
}
