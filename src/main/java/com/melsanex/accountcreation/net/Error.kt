package com.melsanex.accountcreation.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Item of each wrapper's errors list; errcode is a String here, but an Int on the wrappers.
 */
data class Error(
        /**
         * Error code from backend.
         */
        @SerializedName("errcode")
        @Expose
        val errcode: String,
        /**
         * The error message from backend.
         */
        @SerializedName("errmsg")
        @Expose
        val errmsg: String)
