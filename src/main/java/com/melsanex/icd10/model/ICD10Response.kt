/*
 * Parsed ICD-10 response; Gson maps the JSON key broaderproperties onto broaderProperties.
 */
package com.melsanex.icd10.model

import com.google.gson.annotations.SerializedName

data class ICD10Response(
        @SerializedName("broaderproperties") val broaderProperties: List<Property>,
        val children: List<Children>,
        val properties: List<Property>)
