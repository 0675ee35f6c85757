/*
 * Frame layout that wraps one content child and lets the user pull it down to start a refresh,
 * while a header view at the top grows with the pull. Downward drags are intercepted only past the
 * touch slop and only when the child cannot scroll up. onTouchEvent then moves the child and
 * resizes the header along a decelerating curve. A release past refreshHeight runs the show
 * animation and calls onPullStart; a shorter release springs the child back. stopRefresh runs the
 * hide animation, whose first frame calls onRefresh and whose frames clear the refreshing flag.
 */
package com.melsanex.uiassets.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.melsanex.livedata.LayoutIds
import com.melsanex.livedata.StyleableAttrs
import kotlin.math.max
import kotlin.math.min

class SwipeToRefreshView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)  {



    private val animDuration: Long = 300//ms
    private val refreshDuration: Long = 300//ms
    /**
     * Used both as the easing factor and as the divisor that halves finger travel; raw travel is
     * also capped at maxPullDistance times this value.
     */
    private val dragRatio = 2f
    private var touchSlop = Integer.MIN_VALUE

    /**
     * True from a release past refreshHeight until the hide animation runs; while true, every
     * touch is intercepted and passed to the default FrameLayout handling.
     */
    private var refreshing = false
    /**
     * Set false on a qualifying release, so the next hide animation calls onRefresh only on its
     * first frame.
     */
    private var released = false

    var onRefreshListener: OnRefreshListener? = null

    // Animation
    private val decelerateInterpolator = DecelerateInterpolator(dragRatio)
    lateinit var refreshView: View
    private var showRefreshAnimator: ValueAnimator? = null
    private var hideRefreshAnimator: ValueAnimator? = null
    private lateinit var childView: View
    /**
     * Both distances are in pixels, converted in init from 120 dp and 100 dp.
     */
    private var maxPullDistance = 0f
    private var refreshHeight = 0f
    private var downY = 0f
    private var lastY = 0f
    /**
     * Optional extra check for nested scrolling; its result is ORed with the child's own scroll
     * check.
     */
    var scrollView: ScrollChecker? = null

    fun getIsRefreshing(): Boolean = refreshing

    interface ScrollChecker {
        fun canScrollUp(i: Int): Boolean
    }

    interface OnRefreshListener {
        fun onRefresh()
        fun onPullStart()
    }


    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val attr = context.obtainStyledAttributes(attrs,StyleableAttrs.SwipeToRefreshView )
        refreshView = inflater.inflate(attr.getResourceId(StyleableAttrs.SwipeToRefreshView_refreshLayout, LayoutIds.default_refresh_view), this, false)
        attr.recycle()
        if (getChildCount() > 1) {
            throw RuntimeException("you can only attach one child")
        }
        val dm = context.resources.displayMetrics
        maxPullDistance =
           TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                120f,
                dm
            )
        refreshHeight =  TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            dm
        )
        // Deferred with post so that children inflated with the layout are attached before the
        // first child is taken as the content and the header is added.
        post {
                childView = getChildAt(0)
                initRefreshViewLayout()
            }
        }






    /**
     * The header starts at height 0, pinned to the top at full width; the animators are rebuilt
     * once the content child is known.
     */
    private fun initRefreshViewLayout() {
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            0
        )
        layoutParams.gravity = Gravity.TOP
        refreshView.layoutParams = layoutParams
        addRefreshView(refreshView)
        createAnimators()
    }

    /**
     * Calls FrameLayout's addView directly, so the one-child check in this class's override does
     * not count the header.
     */
    private fun addRefreshView(view: View?) {
        super.addView(view)
    }

    private fun canChildScrollUp(): Boolean {
        return try {
            // Any exception, including reading childView before it is initialised, counts as "can
            // scroll up", which blocks the pull from starting.
            ViewCompat.canScrollVertically(childView, -1) || (scrollView != null && scrollView!!.canScrollUp(-1))
        } catch (e: Exception) {
            true
        }
    }

    private fun createAnimators() {
        // Starts from maxPullDistance rather than the child's current offset, then settles at
        // refreshHeight; it moves only the child and leaves the header height unchanged.
        showRefreshAnimator = ValueAnimator.ofFloat(maxPullDistance, refreshHeight)
        showRefreshAnimator?.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            childView.translationY = progress
        }
        showRefreshAnimator?.setDuration(refreshDuration)

        hideRefreshAnimator = ValueAnimator.ofFloat(refreshHeight,0f)
        hideRefreshAnimator?.addUpdateListener { animation ->
            val progress = (animation.animatedValue as Float)
            // Eased offset: with refreshHeight 100 px and an animated value of 50, the
            // interpolation is 1 - 0.5^4 = 0.9375, giving a translation of about 46.9.
            var progress2 =
                progress * decelerateInterpolator.getInterpolation(progress / refreshHeight)
            childView.translationY = progress2
            val layoutParams = refreshView.layoutParams
            layoutParams.height = progress2.toInt()
            refreshView.requestLayout()
            if (!released) {
                released = true
                onRefreshListener?.onRefresh()
            }
            refreshing = false
        }
        hideRefreshAnimator?.setDuration(animDuration)
    }

    /**
     * A programmatic single child goes through here; once the header has also been added, the
     * child count is at least 1, so any further call throws.
     */
    override fun addView(child: View) {
        if (getChildCount() >= 1) {
            throw RuntimeException("you can only attach one child")
        }
        childView = child
        super.addView(child)
        createAnimators()
    }



    /**
     * Both stopRefresh and resetRefresh only restart the hide animation; onRefresh fires only if a
     * pull release has armed the released flag.
     */
    fun stopRefresh() {
        hideRefreshAnimator?.start()
    }

     fun resetRefresh() {
        hideRefreshAnimator?.start()

    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 如果正在下拉刷新，屏幕无法滑动
        if (refreshing) return true
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                lastY = downY
            }

            MotionEvent.ACTION_MOVE ->{
                val dy = ev.y - downY
                // dy is measured from the down point, not from the previous move, so a drag that
                // builds up slowly is still claimed once it passes the slop.
                if (dy > touchSlop && !canChildScrollUp()) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (refreshing) return super.onTouchEvent(event)
        when (event!!.action) {

            MotionEvent.ACTION_DOWN -> {
                // A touch while the child is still offset restarts the hide animation instead of
                // starting a new drag.
                if (childView.translationY > 0f) resetRefresh()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                lastY = event.y
                val distance = lastY - downY
                // 可以下拉的最大距离
                val distance1 = max(0f, min(maxPullDistance * dragRatio, distance))
                // 超过高度后，拖动的越来越慢 (dragRatio 倍)
                val distance2 =
                    distance1 * decelerateInterpolator.getInterpolation((distance1) / dragRatio / maxPullDistance)
                val rate = distance2 / dragRatio
                childView.translationY = rate
                val layoutParams = refreshView.layoutParams
                layoutParams.height = (rate).toInt()
                refreshView.requestLayout()
                return true
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
              // Reaching refreshHeight enters the refreshing state; bringToFront then draws the
              // child above the header.
              if(childView.translationY >= refreshHeight) {
                        showRefreshAnimator?.start()
                    refreshView.requestLayout()
                        refreshing = true
                        released = false
                        onRefreshListener?.onPullStart()
                    childView.bringToFront()
                }

                else {
                    val start = childView.translationY
                    var duration = animDuration

                    val  animator = ValueAnimator.ofFloat(start, 0f)
                  animator.addUpdateListener { animation ->
                        val progress = animation.animatedValue as Float
                        val moveProgress =
                            progress * decelerateInterpolator.getInterpolation(progress / refreshHeight)
                        childView.translationY = moveProgress
                        val layoutParams = refreshView.layoutParams
                        layoutParams.height = moveProgress.toInt()
                        refreshView.requestLayout()
                    }

                  // Spring-back time is proportional to the offset: 50 px with refreshHeight 100
                  // and 300 ms gives 150 ms. The refreshing flag stays false here, so touches are
                  // still handled during the spring-back.
                  animator.duration = (start * duration / refreshHeight).toLong()

                 animator.start()
                }
                return true
            }
        }

        return super.onTouchEvent(event)
    }
    }
