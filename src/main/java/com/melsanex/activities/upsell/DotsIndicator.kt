/*
 * A horizontal row of dot views that mirrors a ViewPager's pages and marks the current one.
 * setViewPager or attaching to a window registers a DataSetObserver on the adapter and calls
 * updateDots. updateDots adds or removes dots until their number equals the adapter count, then
 * swaps in a fresh page listener that moves the selected state as pages change. A tap on a dot
 * scrolls the pager to that dot's page. The dots list and this layout's children are grown and
 * shrunk together from the end, so index j in dots is the j-th page.
 */
package com.melsanex.activities.upsell

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melsanex.R

class DotsIndicator(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Holds the inner ImageView of each dot, in the same order as the child views added to this
     * layout.
     */
    private val dots: MutableList<ImageView> = ArrayList()

    // region Views

    private var viewPager: ViewPager? = null
    private var pageListener: ViewPager.OnPageChangeListener? = null
    private var dataObserver: DataSetObserver? = null
    /**
     * The adapter the observer was registered on, kept so it can be unregistered even after the
     * pager's adapter changes.
     */
    private var observedAdapter: PagerAdapter? = null

    // endregion

    // region Attributes

    // margin between dots
    private var dotMargin = 0f

    // endregion

    init {
        readAttributes(attrs)
    }

    // region Private methods

    private fun addDots(count: Int) {

        for (j in 0 until count) {
            // The position is captured when the dot is created. Dots are only appended or removed
            // at the end, so this index stays equal to the dot's page.
            val position = dots.size
            val dot = LayoutInflater.from(context).inflate(R.layout.dot_layout, this, false)
            val dotImage: ImageView = dot.findViewById(R.id.dot)
            (dotImage.layoutParams as RelativeLayout.LayoutParams).apply { setMargins(dotMargin.toInt(), 0, dotMargin.toInt(), 0) }

            dot.setOnClickListener {
                viewPager?.adapter?.run {
                    // Guards against a dot that outlives a shrinking adapter before updateDots has
                    // trimmed it.
                    if (position < this.count) {
                        viewPager?.setCurrentItem(position, true)
                    }
                }
            }

            dots.add(dotImage)
            addView(dot)
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {

        orientation = HORIZONTAL

        attrs?.run {
            context.obtainStyledAttributes(this, R.styleable.DotsIndicator).run {
                // dot margin attribute
                dotMargin = getDimension(0, dotMargin)

                recycle()
            }
        }

        // In the layout editor there is no pager, so five placeholder dots are drawn for the
        // preview.
        if (isInEditMode) {
            addDots(5)
        }
    }

    private fun updateDots() {
        viewPager?.adapter?.run {
            // For example, 5 dots and an adapter count of 3 lead to removeDots(2), which drops the
            // last two dots. A count of 3 with 1 dot leads to addDots(2).
            if (dots.size < this.count) {
                addDots(this.count - dots.size)
            } else if (dots.size > this.count) {
                removeDots(dots.size - this.count)
            }

            // Re-run after every resize so the selection matches the pager's current item. The log
            // below fires only when the pager or its adapter is null.
            attachPageListener()

        } ?: Log.e(DotsIndicator::class.java.simpleName, "You have to set an adapter to the view pager before !")
    }

    private fun removeDots(count: Int) {

        for (j in 0 until count) {
            // Assumes the dots are the last children of this layout, which holds while addDots is
            // the only place that adds views.
            removeViewAt(childCount - 1)
            dots.removeAt(dots.size - 1)
        }
    }

    private fun selectDot(position: Int) {

        for (j in dots.indices) {
            // Exactly one dot is selected when position is within range. A position outside the
            // range clears them all.
            dots[j].isSelected = j == position
        }
    }

    private fun attachPageListener() {

        viewPager?.adapter?.run {
            // With zero pages no listener is attached and the selection is left as it is.
            if (this.count > 0) {

                // Removing the previous listener first keeps repeated updates from stacking
                // several listeners on the pager.
                pageListener?.run{
                    viewPager?.removeOnPageChangeListener(this)
                }

                createPageListener()

                viewPager?.let {
                    it.addOnPageChangeListener(pageListener!!)
                    selectDot(it.currentItem)
                }
            }
        }
    }

    private fun createPageListener() {
        pageListener = object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Nothing
            }

            override fun onPageSelected(position: Int) {
                selectDot(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Nothing
            }
        }
    }

    private fun registerDataObserver() {

        // Makes sure at most one observer is registered, even when setViewPager and
        // onAttachedToWindow both run.
        unregisterDataObserver()
        viewPager?.adapter?.let { adapter ->
            val observer = object : DataSetObserver() {
                override fun onChanged() {
                    super.onChanged()
                    updateDots()
                }
            }
            adapter.registerDataSetObserver(observer)
            dataObserver = observer
            observedAdapter = adapter
        }
    }

    private fun unregisterDataObserver() {
        // Unregisters from the adapter that was saved, not from the pager's current adapter, which
        // may differ.
        dataObserver?.let { observedAdapter?.unregisterDataSetObserver(it) }
        dataObserver = null
        observedAdapter = null
    }

    // endregion

    // region Overrides

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers again on reattach, since detaching dropped the observer. The following
        // updateDots catches changes missed while detached.
        registerDataObserver()
        updateDots()
    }

    override fun onDetachedFromWindow() {
        unregisterDataObserver()
        super.onDetachedFromWindow()
    }

    // endregion

    // region Public methods

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        // The observer keeps the dot count in step with later notifyDataSetChanged calls. Each
        // call replaces the observer registered before.
        registerDataObserver()
        updateDots()
    }

}
