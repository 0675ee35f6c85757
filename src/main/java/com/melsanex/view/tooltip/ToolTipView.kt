/*
 * The Builder gathers anchor, style and gravity, and the constructor turns the style into a
 * TextView wrapped in a wrap-content PopupWindow. show places the popup against the anchor;
 * showFor also posts a delayed dismiss on a main-thread handler. Every way the popup closes runs
 * the one dismiss listener, which drops that pending post and then tells the callback, if one is
 * set.
 */
package com.melsanex.view.tooltip

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.melsanex.view.style.TextStyle

/**
 * A text bubble shown in a popup beside its anchor view, styled by a TextStyle. It closes when
 * touched outside, when dismiss() is called, or after the time given to showFor.
 */
class ToolTipView private constructor(
    context: Context,
    private val anchorView: View,
    style: TextStyle,
    private val gravity: Int
) {

    interface ToolTipDismissCallback {
        fun onDismiss(toolTipView: ToolTipView?)
    }

    private val popup: PopupWindow
    private val handler = Handler(Looper.getMainLooper())
    private var dismissCallback: ToolTipDismissCallback? = null

    init {
        val textView = TextView(context)
        textView.text = style.text
        textView.setBackgroundColor(style.backgroundColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize)
        textView.setTextColor(style.textColor)
        textView.setTypeface(style.typeface, style.fontStyle)
        textView.setPadding(style.paddingLeft, style.paddingTop, style.paddingRight, style.paddingBottom)
        textView.setLineSpacing(style.lineSpacing, 1f)
        popup = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isOutsideTouchable = true
        popup.setOnDismissListener {
            // Without this, a showFor timeout still queued after a manual or outside-touch close
            // would fire later for nothing.
            handler.removeCallbacksAndMessages(null)
            dismissCallback?.onDismiss(this)
        }
    }

    fun setDismissCallback(callback: ToolTipDismissCallback) {
        dismissCallback = callback
    }

    /** Shows the tooltip below the anchor for Gravity.BOTTOM, above it for any other gravity. */
    fun show() {
        val content = popup.contentView
        // The content has not been laid out yet, so it is measured unconstrained here; otherwise
        // measuredHeight would read 0.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // showAsDropDown starts below the anchor, so moving up by both heights ends the bubble at
        // the anchor's top: an anchor of 40 px and content of 60 px give -100.
        val yOffset = if (gravity == Gravity.BOTTOM) 0 else -(anchorView.height + content.measuredHeight)
        popup.showAsDropDown(anchorView, 0, yOffset)
    }

    fun showFor(duration: Long) {
        show()
        handler.postDelayed({ dismiss() }, duration)
    }

    fun dismiss() {
        if (popup.isShowing) {
            popup.dismiss()
        }
    }

    class Builder(private val context: Context) {
        private var anchorView: View? = null
        private var style: TextStyle? = null
        private var gravity: Int = Gravity.BOTTOM

        fun withAnchorView(anchorView: View): Builder {
            this.anchorView = anchorView
            return this
        }

        fun withStyle(style: TextStyle): Builder {
            this.style = style
            return this
        }

        fun withGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun build(): ToolTipView {
            // Throws NullPointerException unless withAnchorView and withStyle were called; gravity
            // defaults to Gravity.BOTTOM.
            return ToolTipView(context, anchorView!!, style!!, gravity)
        }
    }
}
