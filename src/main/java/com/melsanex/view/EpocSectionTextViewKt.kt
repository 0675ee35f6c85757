package com.melsanex.view

import android.view.View
import android.widget.ProgressBar

/**
 * Sets the progress indicator visibility for an Epoc Section View
 */
fun setProgressIndicatorVisible(view: EpocSectionTextView, visible: Boolean?) {
    val progressBar = view.findViewById<ProgressBar>(com.melsanex.R.id.progressIndicator)
    // Null and false both hide the bar and take it out of layout.
    progressBar.visibility = if (true == visible) View.VISIBLE else View.GONE
}
