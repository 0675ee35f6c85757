/*
 * Builds the blurred home-screen message view for a dialog activity and wires its search bar. A
 * tap on the bar records a search click, opens the search screen, and then clears the headline
 * through the view model if one is showing.
 */
package com.melsanex.ad.blur

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.melsanex.R
import com.melsanex.activities.search.SearchActivity
import com.melsanex.home.rebrand.homescreen.HomeViewModel
import com.melsanex.uiassets.ui.DialogActivity

class HomeMessageOverlay(
    private val baseActivity: DialogActivity,
    private val model: HomeViewModel) {
    private lateinit var layoutMain: RelativeLayout

    val layerTag = "HSMTransparentLayer"

    fun createMessageView(): RelativeLayout {
        val inflater = baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The layout is inflated with no parent, so the root's layout params are not applied; each
        // call replaces the view kept in layoutMain.
        layoutMain = inflater.inflate(R.layout.rebrand_home_screen_message_blurred_view_layout, null) as RelativeLayout
        layoutMain.findViewById<RelativeLayout>(R.id.searchBarLayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                model.trackSearchClick("Homescreen")
                val intent = Intent(baseActivity, SearchActivity::class.java)
                baseActivity.startActivity(intent)
                if(model.isHeadlineShowing()){
                    model.resetHeadline()
                }
            }
        })
        return layoutMain
    }

}
