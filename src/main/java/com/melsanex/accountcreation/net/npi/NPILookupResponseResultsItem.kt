/*
 * Holds one lookup result row, with names, postal code, number, specialty and specialtyId as Gson
 * reads them.
 */
package com.melsanex.accountcreation.net.npi

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so there is a no-argument constructor that Gson can use, and any
 * field whose key is absent keeps its default.
 */
class NPILookupResponseResultsItem(

    @Expose
    @SerializedName("first_name")
    var firstName: String = "",

    @Expose
    @SerializedName("last_name")
    var lastName: String = "",

    @Expose
    @SerializedName("postal_code")
    var postalCode: String = "",

    @Expose
    @SerializedName("number")
    var number: Int = 0,

    @Expose
    @SerializedName("specialty")
    var specialty: String = "",

    @Expose
    @SerializedName("specialtyId")
    var specialtyId: String = ""
)
