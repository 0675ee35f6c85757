package com.melsanex.data.model.dx

import android.text.TextUtils

class Section
/**
 * Constructor
 *
 * @param cells      Cells of the section
 * @param type       Type of the section
 * @param headers    Headers of the section
 * @param headerText Text for the header
 */
    (
    var cells: MutableList<Cell>,
    val type: String,
    var headers: MutableList<Header>, headerText: String
) : DxMonographListRecyclerItem {
  /**
   * Header text, used in place of the header titles when not empty.
   */
  var headerText: String = headerText


  override val viewType: Int
    get() = DxMonographListRecyclerItem.VIEW_TYPE_SECTION

  /**
   * Joins the header titles with " - ", stopping at the first empty or blank title.
   */
  fun headerTitle(defaultTitle: String): String? {
    if (!TextUtils.isEmpty(headerText)) {
      return headerText
    }

    // Example: titles "Signs", "Tests", " " give "Signs - Tests"; the blank title ends the join.
    var headerTitle: String? = null
    if (headers != null) {
      for (header in headers!!) {
        if (!TextUtils.isEmpty(header.title)) {
          if (header.title.trim { it <= ' ' }.isEmpty()) {
            // An early stop returns what was joined so far. That is null, not defaultTitle, when
            // the first title is empty or blank.
            return headerTitle
          }
          if (headerTitle == null || headerTitle.trim { it <= ' ' }.isEmpty()) {
            headerTitle = header.title
          } else {
            headerTitle += " - " + header.title
          }
        } else {
          return headerTitle
        }
      }
    }

    // defaultTitle is used only when the loop finishes with nothing joined, e.g. an empty header
    // list.
    return if (headerTitle != null) {
      headerTitle
    } else defaultTitle
  }
}
