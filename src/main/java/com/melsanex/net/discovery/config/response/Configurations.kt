/*
 * Wraps the single AppConfig object found under the configurations key.
 */
package com.melsanex.net.discovery.config.response

import com.google.gson.annotations.SerializedName

class Configurations() {
    @SerializedName("AppConfig")
    var appConfig: AppConfig? = null
}
