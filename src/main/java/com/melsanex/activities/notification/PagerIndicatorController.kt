/*
 * Drives a ScrollingPagerIndicator with a fixed dot count, showing it for the current page and
 * passing scroll progress through.
 */
package com.melsanex.activities.notification

import android.view.View
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class PagerIndicatorController(private var dotCount: Int, private val indicator: ScrollingPagerIndicator) {

    fun updateCurrentPage(position: Int) {
        // A negative position, such as -1, hides the indicator.
        if (position > -1) {
            indicator.setDotCount(dotCount)
            indicator.setCurrentPosition(position)
            indicator.visibility = View.VISIBLE
        } else {
            indicator.visibility = View.GONE
        }
    }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        var mutableOffset = positionOffset
        // Offsets are clamped to 0..1 and positions outside 0..dotCount-1 are ignored, so an
        // offset of 1.4 on page 2 of 3 scrolls as 1.0.
        if (mutableOffset < 0) {
            mutableOffset = 0F
        } else if (mutableOffset > 1) {
            mutableOffset = 1F
        }

        if (position < 0 || dotCount <= position) {
            return
        }

        indicator.onPageScrolling(position, mutableOffset)
    }
}
