/*
 * Holds an unchangeable set of text styling values that can only be made through the nested
 * Builder. Callers chain the Builder's setters and then call `build`, which copies the Builder's
 * current fields into a new TextStyle. `styleId`, `startOffset`, `typeface`, `fontStyle` and
 * `gravity` have no setter, so every built style carries their defaults.
 */
package com.melsanex.view.style

import android.graphics.Color
import android.graphics.Typeface

class TextStyle // Private constructor; instances are created through Builder.
private constructor(val styleId: Int, val text: CharSequence?, val startOffset: Int, val backgroundColor: Int, val textSize: Float,
                    val typeface: Typeface, val fontStyle: Int,
                    val gravity: Int, val textColor: Int, val paddingLeft: Int,
                    val paddingTop: Int, val paddingRight: Int, val paddingBottom: Int, val lineSpacing: Float) {

    // Mutable holder whose fields start at the defaults below; any value left unset is passed to
    // `build` unchanged.
    class Builder {

        private var styleId: Int = 0
        private var text: CharSequence? = null
        private var startOffset: Int = 0

        /**
         * Defaults to black text on a white background at size 13, with no padding and zero line
         * spacing.
         */
        private var backgroundColor: Int = Color.WHITE
        private var textSize: Float = 13F
        private var typeface: Typeface = Typeface.DEFAULT
        private var fontStyle: Int = Typeface.NORMAL
        private var gravity: Int = 0
        private var textColor: Int = Color.BLACK
        private var paddingLeft: Int = 0
        private var paddingTop: Int = 0
        private var paddingRight: Int = 0
        private var paddingBottom: Int = 0
        private var lineSpacing: Float = 0f

        /**
         * Each call makes a new TextStyle from the current fields, so one Builder can produce
         * several styles, and later setter calls do not touch styles already built.
         */
        fun build(): TextStyle {
            return TextStyle(styleId, text, startOffset, backgroundColor, textSize, typeface, fontStyle, gravity, textColor, paddingLeft, paddingTop, paddingRight, paddingBottom, lineSpacing)
        }

        /**
         * Every setter returns this same Builder so that calls can be chained before `build`.
         */
        fun setTextColor(textColor: Int): Builder {
            this.textColor = textColor
            return this
        }

        fun setLineSpacing(lineSpacing: Float): Builder {
            this.lineSpacing = lineSpacing
            return this
        }

        /**
         * Replaces all four sides at once; for example, `setPadding(8, 0, 8, 0)` leaves top and
         * bottom at 0.
         */
        fun setPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int): Builder {
            this.paddingLeft = paddingLeft
            this.paddingTop = paddingTop
            this.paddingRight = paddingRight
            this.paddingBottom = paddingBottom
            return this
        }

        fun setText(text: CharSequence?): Builder {
            this.text = text
            return this
        }

        fun setBackgroundColor(backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun setTextSize(textSize: Float): Builder {
            this.textSize = textSize
            return this
        }
    }
}
