/*
 * Button that replaces its label with a spinning ring while work is in progress. startProgress and
 * stopProgress switch between IDLE and PROGRESS, save and restore the text and the clickable flag,
 * and invalidate the view. onDraw then paints the ring only in PROGRESS. The ring drawable is
 * created on the first progress draw, reused while running, and released on stop or detach.
 */
package com.melsanex.uiassets.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.melsanex.livedata.StyleableAttrs

class ProgressButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {

    enum class ButtonState {
        IDLE, PROGRESS
    }

    private var state: ButtonState = ButtonState.IDLE
    private var progressDrawable: ProgressRingDrawable? = null
    private var ringSize = 0f
    private var ringMargin = 0f
    private var ringColor = 0
    private var ringBackgroundColor = 0
    private var ringInset = 0f
    private var originalText: String? = null


    init {
        initAttributes(context, attrs, 0, 0)
    }


    /**
     * The first call after startProgress only builds and starts the drawable, without drawing it
     * in that pass; later calls draw it once it reports running. The bounds form a centred square:
     * for a 200x80 button with inset 4, off is 60 and the bounds are (64, 4, 136, 76).
     */
    private fun drawProgress(canvas: Canvas) {
        if (progressDrawable?.isRunning == true) {
            progressDrawable?.setProgress(-1)
            progressDrawable?.draw(canvas)
        } else {
            progressDrawable = ProgressRingDrawable(this, ringSize, ringMargin, ringColor, ringBackgroundColor)
            val off = (width - height) / 2
            val inset = ringInset.toInt()
            progressDrawable?.setBounds(off + inset, inset, width - off - inset, height - inset)
            progressDrawable?.callback = this
            progressDrawable?.start()
        }
    }

    /**
     * Missing attributes fall back to 10 px for ring size and margin, 0 for the inset, a black
     * ring and a transparent background.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        state = ButtonState.IDLE
        originalText = text.toString()
        attrs?.let {
            val styledAttr = context.obtainStyledAttributes(it, StyleableAttrs.ProgressButton, defStyleAttr, defStyleRes)
            ringSize = styledAttr.getDimension(StyleableAttrs.ProgressButton_ringSize, 10f)
            ringColor = styledAttr.getColor(StyleableAttrs.ProgressButton_ringColor, ContextCompat.getColor(context, android.R.color.black))
            ringInset = styledAttr.getDimension(StyleableAttrs.ProgressButton_ringInset, 0f)
            ringBackgroundColor = styledAttr.getColor(StyleableAttrs.ProgressButton_ringBackgroundColor, ContextCompat.getColor(context, android.R.color.transparent))
            ringMargin = styledAttr.getDimension(StyleableAttrs.ProgressButton_ringMargin, 10f)
            styledAttr.recycle()
        }
    }

    fun stopProgress() {
        // Does nothing unless the button is in progress, so repeated calls have no effect.
        if (state != ButtonState.PROGRESS) { // not in progress yet
            return
        }
        isClickable = true
        state = ButtonState.IDLE
        progressDrawable?.release()
        progressDrawable = null
        text = originalText
        invalidate()
    }

    fun startProgress() {
        // Returning early here keeps a second call from saving the empty label over the real text.
        if (state != ButtonState.IDLE) { // in progress already
            return
        }
        isClickable = false
        state = ButtonState.PROGRESS
        originalText = text?.toString()
        text = null
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progressDrawable?.release()
        progressDrawable = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (state == ButtonState.PROGRESS) {
            drawProgress(canvas)
        }
    }


}
