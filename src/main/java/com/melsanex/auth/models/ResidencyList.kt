/*
 * Gson model of one residency entry. Each JSON key fills a nullable private backing field. A
 * public property of the same name, without the Value suffix, reads and writes that field.
 */
package com.melsanex.auth.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResidencyList {
    @SerializedName("graduationYear")
    @Expose
    private var graduationYearValue: String? = null
    /**
     * The getter turns null into an empty string, so it never returns null despite the nullable
     * type. The setter stores null as given, and the next read then gives an empty string.
     */
    var graduationYear: String?
        get() = graduationYearValue ?: ""
        set(value) {
            graduationYearValue = value
        }

    @SerializedName("residencyId")
    @Expose
    private var residencyIdValue: String? = null
    var residencyId: String?
        get() = residencyIdValue ?: ""
        set(value) {
            residencyIdValue = value
        }

    @SerializedName("residencyName")
    @Expose
    private var residencyNameValue: String? = null
    var residencyName: String?
        get() = residencyNameValue ?: ""
        set(value) {
            residencyNameValue = value
        }

    @SerializedName("residencyState")
    @Expose
    private var residencyStateValue: String? = null
    var residencyState: String?
        get() = residencyStateValue ?: ""
        set(value) {
            residencyStateValue = value
        }
}
