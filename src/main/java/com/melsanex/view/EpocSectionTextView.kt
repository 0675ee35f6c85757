/*
 * A vertical LinearLayout that inflates its own child layout and then fills a heading, a
 * subheading and the progress indicator's visibility from styled XML attributes;
 * `setProgressIndicatorVisible` can change the indicator later.
 */
package com.melsanex.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.melsanex.StyleableIds

class EpocSectionTextView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(com.melsanex.R.layout.epoc_section_text_view_layout, this, true)
        orientation = VERTICAL
        // With no attributes, the children keep whatever the inflated layout defines.
        if (attrs != null) {
            // this how you obtain a typed array of attributes
            val galacticPrices = this.context.obtainStyledAttributes(attrs, StyleableIds.EpocSectionTextView, 0, 0)

            // extract the text for the component from the styled attributes

            val headerText = findViewById<TextView>(com.melsanex.R.id.heading)
            // Index 0 of the styleable holds the heading text, index 2 the subheading and index 1
            // the progress flag.
            headerText.text = galacticPrices.getString(0)
            val subHeaderText = findViewById<TextView>(com.melsanex.R.id.subheading)
            subHeaderText.text = galacticPrices.getString(2)

            // The flag defaults to false, so the progress indicator is hidden unless the XML sets
            // it to true.
            if (galacticPrices.getBoolean(1, false)) {
                val progressBar = findViewById<ProgressBar>(com.melsanex.R.id.progressIndicator)
                progressBar.visibility = VISIBLE
            } else {
                val progressBar = findViewById<ProgressBar>(com.melsanex.R.id.progressIndicator)
                progressBar.visibility = GONE
            }

            // Recycling hands the TypedArray back to the system, so it must come after every read
            // above.
            galacticPrices.recycle()
        }
    }
}
