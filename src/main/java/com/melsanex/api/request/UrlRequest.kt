/*
 * Carries a request URL and, from the second constructor, an extra string; its properties can be
 * set only inside the class.
 */
package com.melsanex.api.request

class UrlRequest {
    var url: String = ""
        private set
    var extra: String? = null
        private set
    var headers: Map<String, String>? = null
        private set

    constructor(url: String) {
        this.url = url
    }

    constructor(url: String, extra: String) {
        this.url = url
        this.extra = extra
    }
}
