/*
 * Shows or hides a styled tooltip on an anchor view each time toggleToolTip is called, and keeps
 * the live tooltip in the anchor's tag as its only state. When the tag is empty, a call builds a
 * text style from resources, then creates, shows and stores the tooltip. The next call dismisses
 * it and clears the tag.
 */
package com.melsanex.util

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.melsanex.R
import com.melsanex.view.style.TextStyle
import com.melsanex.view.tooltip.ToolTipView

object ToolTipHelper {
    /**
     * Sizes are read from dimension resources as whole pixels, and the same padding is used on all
     * four sides.
     */
    private fun createOptions(context: Context, text: CharSequence): TextStyle {
        val resources = context.resources
        val padding = resources.getDimensionPixelSize(
            R.dimen.tooltip_padding
        )
        val textSize = resources.getDimensionPixelSize(
            R.dimen.tooltip_size
        )
        val lineSpacing = resources.getDimensionPixelSize(
            R.dimen.tooltip_radius
        )
        return TextStyle.Builder()
            .setText(text)
            .setBackgroundColor(Color.WHITE)
            .setTextSize(textSize.toFloat())
            .setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.primary_midnight
                )
            ).setPadding(padding, padding, padding, padding)
            .setLineSpacing(lineSpacing.toFloat())
            .build()
    }

    private fun createToolTip(
        context: Context,
        textStyle: TextStyle,
        anchorView: View,
        gravity: Int
    ): ToolTipView {
        return ToolTipView.Builder(context) // Anchor view to which this tooltip is attached
            .withAnchorView(anchorView) // Custom style
            .withStyle(textStyle) // Indicate tooltip gravity compared to anchor view
            .withGravity(gravity) // Build and get instance
            .build()
    }

    fun toggleToolTip(
        context: Context,
        anchorView: View,
        gravity: Int,
        text: CharSequence,
        duration: Long
    ) {
        // The anchor's tag must hold nothing but this helper's tooltip, because any other non-null
        // tag fails the cast below.
        val alreadyCreatedToolTip = anchorView.tag

        // toggle the tool tip
        if (alreadyCreatedToolTip != null) {
            (alreadyCreatedToolTip as ToolTipView).dismiss()
            anchorView.tag = null
            return
        }
        val textStyle = ToolTipHelper.createOptions(context, text)
        val toolTipView = ToolTipHelper.createToolTip(
            context,
            textStyle,
            anchorView,
            gravity
        )

        // A positive duration uses showFor, while zero or a negative value calls show instead.
        if (duration > 0) {
            toolTipView.showFor(duration)
        } else {
            toolTipView.show()
        }

        anchorView.tag = toolTipView

        // Add callback for dismissal handling of view (when it's dismissed not when we click the toggle button)
        toolTipView.setDismissCallback(ToolTipDismissListener(anchorView))
    }

    /**
     * Clearing the tag when the tooltip closes on its own means the next toggle call builds a new
     * tooltip instead of trying to dismiss one that is already gone.
     */
    private class ToolTipDismissListener(anchorView: View) : ToolTipView.ToolTipDismissCallback {
        private val anchorView: View

        init {
            this.anchorView = anchorView
        }

        override fun onDismiss(toolTipView: ToolTipView?) {
            anchorView.tag = null
        }
    }
}
