/*
 * A ViewPager that, when its height spec is AT_MOST, takes the natural height of one child instead
 * of filling the space.
 */
package com.melsanex.activities.upsell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.melsanex.logging.EpocLogger

class WrapContentViewPager (context: Context, attrs: AttributeSet): ViewPager(context, attrs) {

  /**
   * Nothing here changes it, so the first child sets the height.
   */
  private var childIndex = 0

  // With an AT_MOST height, the pager takes the measured height of the child at childIndex.
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var heightMeasureSpec = heightMeasureSpec
    try {
      if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {

        val child = getChildAt(childIndex)

        if (child != null) {
          // UNSPECIFIED lets the child report its full height, which then becomes an EXACTLY spec
          // for the pager.
          child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
          heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(child.measuredHeight, View.MeasureSpec.EXACTLY)
        }
      }
    } catch (e: Exception) {
      // If measuring fails, the error is logged and the original spec is used.
      EpocLogger.error(e)
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }
}
