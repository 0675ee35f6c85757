/*
 * Shows a list of DocAlert entries as swipeable pages in a ViewPager, with one inflated card per
 * alert. instantiateItem fills each card with the alert's title, a sponsorship label and a
 * headline image taken from the view model's image map, then adds the card to the pager;
 * destroyItem removes it again. The card view itself serves as the page key, which is why
 * isViewFromObject compares by identity. Taps go to the shared home listener along with the alert
 * and its page position.
 */
package com.melsanex.home.rebrand.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.monograph3.DocAlert
import com.melsanex.home.rebrand.homescreen.HomeViewModel
import com.melsanex.util.HeadlineImageLoader

class DocAlertPagerAdapter(
        private val mContext: Context,
        private val docAlertList: List<DocAlert>,
        private val homeViewModel: HomeViewModel,
        val listener: HomeAdapter.HomeItemListener) : PagerAdapter() {

    override fun getCount(): Int {
        return docAlertList.size
    }

    /**
     * The identity check works because instantiateItem returns the inflated card itself as the
     * page key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val docAlert = docAlertList[position]
        val modelObject = LayoutInflater.from(mContext).inflate(R.layout.da_exp_b_list_item, collection, false) as ViewGroup

        modelObject.findViewById<TextView>(R.id.da_title).text = docAlert.docAlert.title
        // The match ignores case, so "Sponsored" or "SPONSORED" is shown unchanged; any other
        // value, null included, shows the localized brand label used as a format pattern with the
        // description as its argument.
        if("sponsored".equals(docAlert.sponsorshipStatus, ignoreCase = true)) {
            modelObject.findViewById<TextView>(R.id.sponsored_view).text = docAlert.sponsorshipStatus
        } else {
            val brandFromLabel = Epoc.getInstance().getString(R.string.docalert_brand_from_label)
            modelObject.findViewById<TextView>(R.id.sponsored_view).text = String.format(brandFromLabel, docAlert.description)
        }

        val headlineImageView = modelObject.findViewById<ImageView>(R.id.da_headline_image)
        HeadlineImageLoader.loadHeadline(mContext, headlineImageView, homeViewModel.imageMap, docAlert)

        modelObject.tag = docAlert
        // The alert is read back from the view tag set above, and position is the value captured
        // when this page was created.
        modelObject.setOnClickListener { view ->
            val tag = view?.tag
            if (tag is DocAlert) {
                listener.onDocAlertClick(tag, position)
            }
        }
        collection.addView(modelObject)
        return modelObject
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * With two or more alerts, each page takes 87% of the pager width so the next card peeks in; a
     * single alert fills the whole width.
     */
    override fun getPageWidth(position: Int): Float {
        return if (count == 1) 1f else 0.87f
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return docAlertList[position].docAlert.title
    }
}
