/*
 * Supplies ViewPager pages for a list of images, each page showing the image with its caption and
 * source text. instantiateItem inflates a page, fills it, starts the Glide load and adds the page
 * to the container. It returns the page view itself as the key object. isViewFromObject and
 * destroyItem rely on that key by comparing against it and removing the same view.
 */
package com.melsanex.activities.monograph.dxmonograph.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melsanex.R
import com.melsanex.monograph2.MonographSectionResolver
import com.melsanex.data.model.dx.MediaModel

class DxImagePagerAdapter(private val mContext: Context, private val imageList: List<MediaModel>) : PagerAdapter() {
    override fun getCount(): Int = imageList.size

    override fun isViewFromObject(view: View, viewObject: Any): Boolean =
            view == viewObject

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image: MediaModel = imageList.get(position)
        val root = LayoutInflater.from(mContext).inflate(R.layout.image_details_pager_item, container, false) as ViewGroup
        val caption = root.findViewById<TextView>(R.id.image_caption)
        caption.text = image.caption
        val source = root.findViewById<TextView>(R.id.image_source)
        source.text = image.source
        // The URL comes from the item's file through the same resolver the thumbnail lists use,
        // and ic_no_image is shown while Glide loads.
        val imgUrl =  MonographSectionResolver().buildDxImageUrl(image.file)
        Glide.with(mContext).load(imgUrl)
                .apply(RequestOptions().placeholder(R.drawable.ic_no_image))
                .into(root.findViewById<ImageView>(R.id.dx_image))
        container.addView(root)
        return root
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }
}
