package com.melsanex.data.model.dx

class DxMonographModel(
    /**
     * @return dx monograph id
     */
    val id: Int,
    /**
     * @return dx monograph title
     */
    val title: String,
    /**
     * @return dx views
     */
    val views: List<View>,
    /**
     * @return Citations of the monograph
     */
    val citations: Citations,
    /**
     * @return List of media
     */
    val media: List<MediaModel>
) {


  /**
   * Get the first dx view that matches the view name.
   *
   * @param viewName name of the view to find
   * @return first dx view that matches the view name
   */
  fun getView(viewName: String): View? {
    // Linear scan by view id. With duplicate ids the earliest view in the list wins, and no match
    // gives null.
    for (view in views) {
      if (view.id == viewName) {
        return view
      }
    }
    return null
  }


}
