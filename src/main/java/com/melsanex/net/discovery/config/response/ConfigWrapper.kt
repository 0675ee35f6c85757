/*
 * Holds the data object of a config reply: a configurations object plus the errcode and errmsg
 * strings.
 */
package com.melsanex.net.discovery.config.response

import com.google.gson.annotations.SerializedName

class ConfigWrapper() {

    @SerializedName("configurations")
    var configurations: Configurations? = null
    @SerializedName("errcode")
    var errcode: String? = null
    @SerializedName("errmsg")
    var errmsg: String? = null

}
