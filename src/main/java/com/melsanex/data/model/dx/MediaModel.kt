package com.melsanex.data.model.dx

/**
 * An image of a dx monograph: its file name, caption and source.
 */
class MediaModel(
    val id: String,
    val file: String,
    val caption: String,
    val source: String,
    val title: String,
    val type: String,
    val credit: String
) {
    /**
     * The media index the image was referenced by, set when it is picked by reference.
     */
    var tempIndex: String? = null
}
