/*
 * Holds the fields of a lookup request, which Gson writes under snake_case keys such as last_name
 * and postal_code.
 */
package com.melsanex.accountcreation.net.npi

import com.google.gson.annotations.SerializedName

/**
 * Every field starts null, and Gson by default leaves null fields out, so only the fields that
 * were set are sent.
 */
class NPILookupInput {

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("postal_code")
    var postalCode: String? = null

    @SerializedName("number")
    var number: Int? = null

    @SerializedName("limit")
    var limit: Int? = null
}
