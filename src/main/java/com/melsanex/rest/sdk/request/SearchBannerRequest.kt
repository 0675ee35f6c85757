/*
 * Gathers search banner parameters on top of BaseRequest as nullable strings, each starting null
 * until set; the class is open, so subclasses can add fields.
 */
package com.melsanex.rest.sdk.request

open class SearchBannerRequest : BaseRequest() {
    var userId: String? = null
    var specialty: String? = null
    var userWorkState: String? = null
    var occupation: String? = null
    var page: String? = null
    var screenDiagonal: String? = null
    var appMinorVersion: String? = null
    var appMajorVersion: String? = null
    var internalUser: String? = null
}
