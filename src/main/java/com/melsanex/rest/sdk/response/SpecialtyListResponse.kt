/*
 * Holds a list of specialties, each with its articles as SpecialtyItem entries carrying text,
 * image URLs and date strings.
 */
package com.melsanex.rest.sdk.response

import java.io.Serializable

class SpecialtyListResponse(
    val specialties: List<Specialty>
) {
    /**
     * Specialty and SpecialtyItem implement Serializable; SpecialtyListResponse itself does not.
     */
    data class Specialty(val specialty: String, val articles: List<SpecialtyItem>): Serializable
    data class SpecialtyItem(
        val id: String,
        val type: String,
        val title: String,
        val description: String,
        val thumbnail_url: String,
        val image_url: String,
        val date_modified: String,
        val date_created: String
    ): Serializable
}
