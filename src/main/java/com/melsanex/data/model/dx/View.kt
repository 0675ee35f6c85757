package com.melsanex.data.model.dx

/**
 * A view of a dx monograph: a page of html, a list of sections, or images.
 */
class View(
    val id: String,
    val type: String,
    val html: String?,
    val sections: List<Section>,
    val imageRefs: List<String>
) {

    /**
     * A section that comes without headers of its own stands under the headers of the section
     * before it.
     */
    fun processHeaders() {
        var previous: MutableList<Header>? = null
        for (section in sections) {
            if (section.headers.isNullOrEmpty() && previous != null) {
                section.headers = previous
            }
            previous = section.headers
        }
    }
}
