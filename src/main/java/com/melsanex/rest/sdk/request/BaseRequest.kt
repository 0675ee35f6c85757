/*
 * Serializable open base class with optional language and country, both null until set.
 */
package com.melsanex.rest.sdk.request

import java.io.Serializable

open class BaseRequest : Serializable {
    var language: String? = null
    var country: String? = null
}
