/*
 * A RelativeLayout that inflates the banner layout into itself and passes taps on its close button
 * to an optional listener, with views looked up by id and kept after the first lookup.
 */
package com.melsanex.formulary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.melsanex.resources.BannerIds
import com.melsanex.resources.BannerLayout
import java.util.HashMap

class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
  var onCloseListener: OnCloseListener? = null

  // Views looked up by id, cached after the first lookup
  private var viewCache: HashMap<Int, View>? = null

  init {
    // Attaching to this view makes the inflated children part of the banner, so the close button
    // can be found just below.
    LayoutInflater.from(context).inflate(BannerLayout.banner, this, true)

    (findCachedView(BannerIds.btn_close) as ImageView).setOnClickListener {
      // The listener is read at tap time, so it can be set after construction; while it is null a
      // tap does nothing.
      onCloseListener?.onClose()
    }
  }

  fun findCachedView(id: Int): View? {
    var cache = this.viewCache
    if (cache == null) {
      cache = HashMap()
      this.viewCache = cache
    }
    var value = cache[id]
    if (value == null) {
      value = this.findViewById<View>(id)
      cache[id] = value
    }
    return value
  }

  interface OnCloseListener {
    fun onClose()
  }
}
