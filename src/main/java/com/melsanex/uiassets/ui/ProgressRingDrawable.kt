/*
 * Draws a stroked ring track with a progress arc on top. Value animators write angles into fields
 * and invalidate the host view, and draw reads those fields. While progress is outside 0..100 the
 * arc spins and alternately grows and shrinks. For 0..100 it is a clockwise arc from twelve
 * o'clock, eased to its new length by a separate animator. start and stop drive the spin set,
 * setProgress drives the progress animator, and release tears the animators down.
 */
package com.melsanex.uiassets.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt

/**
 * Draws a ring that shows either an indeterminate spinner or a determinate progress arc.
 */
class ProgressRingDrawable(private val mAnimatedView: View,
                           private val trackStrokeWidth: Float,
                           private val progressStrokeWidth: Float,
                           @ColorInt progressColor: Int,
                           @ColorInt trackColor: Int) : Drawable(), Animatable {

    private var rotationAnimator: ValueAnimator? = null
    private var sweepAnimator: ValueAnimator? = null

    private var progressAnimator: ValueAnimator? = null

    private var spinAngle = 0f
    private var sweepAngle = 0f
    /**
     * Each time a grow phase begins, baseAngle moves the arc's start back by 100 degrees, so every
     * cycle begins from a new position on the ring.
     */
    private var baseAngle = 0f

    private var growing = false
    private var running = false
    /**
     * Starts at 0, which draw treats as determinate. The spinner only shows after setProgress
     * receives a value below 0 or above 100.
     */
    private var progress = 0

    private var progressAngle = 0f

    private val arcBounds = RectF()
    private val progressPaint = Paint()
    private val trackPaint = Paint()

    private var needsInvalidate = true

    init {
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = progressStrokeWidth
        progressPaint.color = progressColor

        trackPaint.isAntiAlias = true
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeWidth = trackStrokeWidth
        trackPaint.color = trackColor

        createAnimators()
    }

    private val animatorSet: AnimatorSet = AnimatorSet()

    private fun createAnimators() {
        // Rotation animator
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            interpolator = LINEAR_INTERPOLATOR
            duration = ROTATION_DURATION.toLong()
            repeatCount = ValueAnimator.INFINITE

            // This listener only stores the angle; redraws are triggered solely from the sweep
            // animator's update listener.
            addUpdateListener { spinAngle = it.animatedValue as Float }
        }

        sweepAnimator = ValueAnimator.ofFloat(0f, SWEEP_DEGREES).apply {
            interpolator = ACCELERATE_INTERPOLATOR
            duration = SWEEP_DURATION.toLong()
            repeatCount = ValueAnimator.INFINITE

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    // Each repeat of the 0..260 sweep toggles between growing and shrinking.
                    // Invalidation then pauses until an update reports a sweep under 5 degrees.
                    flipGrowPhase()
                    needsInvalidate = false
                }
            })

            addUpdateListener {
                sweepAngle = it.animatedValue as Float

                if (sweepAngle < 5) {
                    needsInvalidate = true
                }
                if (needsInvalidate) {
                    mAnimatedView.invalidate()
                }
            }
        }
    }

    private fun flipGrowPhase() {
        growing = !growing

        if (growing) {
            // For example, a baseAngle of 300 becomes (300 + 100) % 360 = 40, which keeps it
            // within 0..359.
            baseAngle = (baseAngle + MIN_SWEEP_DEGREES * 2) % 360
        }
    }

    override fun draw(canvas: Canvas) {
        var start = spinAngle - baseAngle
        var sweep = sweepAngle

        if (progress < 0 || 100 < progress) {
            // Indeterminate progress drawing
            if (growing) {
                // While growing, the arc length runs from 50 to 310 degrees as sweepAngle goes
                // from 0 to 260.
                sweep += MIN_SWEEP_DEGREES
            } else {
                // While shrinking, the start advances by sweepAngle as the length falls. For a
                // sweepAngle of 100, the start moves 100 degrees and the arc spans 360 - 100 - 50
                // = 210.
                start += sweep
                sweep = 360 - sweep - MIN_SWEEP_DEGREES
            }
        } else {
            // -90 puts the start at twelve o'clock. A settled progress of 50 gives a progressAngle
            // of 180, which is half the ring.
            start = -90f
            sweep = progressAngle
        }

        // Draw the track (ring).
        canvas.drawArc(arcBounds, start, 360f, false, trackPaint)

        // Render progress based on whether we are in the indeterminate or the determinate phase.
        canvas.drawArc(arcBounds, start, sweep, false, progressPaint)
    }

    fun release() {
        rotationAnimator?.apply {
            end()
            removeAllUpdateListeners()
            cancel()
        }
        rotationAnimator = null

        sweepAnimator?.apply {
            end()
            removeAllUpdateListeners()
            cancel()
        }
        sweepAnimator = null

        progressAnimator?.apply {
            if (isRunning) {
                end()
            }

            removeAllUpdateListeners()
            cancel()
        }

        animatorSet.apply {
            end()
            cancel()
        }
    }

    override fun isRunning() = running

    fun setProgress(progress: Int) {
        if (this.progress == progress) return
        this.progress = progress

        if (progress < 0) {
            // A negative value resets the angle, so the next determinate value animates up from
            // zero.
            progressAngle = 0f
        }

        if (progressAnimator == null) {
            // Created lazily the first time this runs. It animates from the current angle to
            // progress * 3.6; for example, 75 gives 270 degrees.
            progressAnimator = ValueAnimator.ofFloat(progressAngle, progress * 3.6f).apply {
                interpolator = ACCELERATE_INTERPOLATOR
                duration = 200

                addUpdateListener {
                    progressAngle = it.animatedValue as Float
                    mAnimatedView.invalidate()
                }
            }

        } else {
            progressAnimator?.apply {
                if (isRunning) {
                    cancel()
                }
                // Retargets from wherever the cancelled animation left progressAngle, so the arc
                // does not jump.
                setFloatValues(progressAngle, progress * 3.6f)
            }
        }

        // While stopped, or for a negative value, only the target is stored; a later start runs
        // the pending progress animation.
        if (isRunning && progress >= 0) {
            progressAnimator?.start()
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        // Adjust the bounds by half of the stroke width, since the stroke is drawn centered over
        // the bounds. This is done so that the arc's outer edges will line up with the bounds.
        arcBounds.left = bounds.left + trackStrokeWidth / 2f + .5f
        // Example: bounds of 0..100 with a 10 px track stroke give an arc rect from 5.5 to 94.5.
        // Only the track stroke width sets this inset.
        arcBounds.right = bounds.right - trackStrokeWidth / 2f - .5f
        arcBounds.top = bounds.top + trackStrokeWidth / 2f + .5f
        arcBounds.bottom = bounds.bottom - trackStrokeWidth / 2f - .5f
    }

    override fun setAlpha(alpha: Int) {
        // Alpha and the colour filter apply only to the progress paint; the track keeps its own
        // paint settings.
        progressPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        progressPaint.colorFilter = colorFilter
    }

    @SuppressLint("Recycle")
    override fun start() {
        if (isRunning) return
        running = true

        animatorSet.playTogether(rotationAnimator, sweepAnimator)
        animatorSet.start()

        progressAnimator?.apply {
            if (!isRunning) {
                start()
            }
        }
    }

    override fun stop() {
        if (!isRunning) return
        running = false
        // Only the spin and sweep set is cancelled; the progress animator is left as it is.
        animatorSet.cancel()
    }

    override fun getOpacity() = PixelFormat.TRANSPARENT

    companion object {
        private const val ROTATION_DURATION = 2000
        private const val SWEEP_DURATION = 700
        private const val MIN_SWEEP_DEGREES = 50f
        /**
         * 260 degrees, so the arc never shrinks below 50 degrees or grows past 310.
         */
        private const val SWEEP_DEGREES = 360f - MIN_SWEEP_DEGREES * 2
        private val LINEAR_INTERPOLATOR = LinearInterpolator()
        private val ACCELERATE_INTERPOLATOR = AccelerateDecelerateInterpolator()
    }
}
