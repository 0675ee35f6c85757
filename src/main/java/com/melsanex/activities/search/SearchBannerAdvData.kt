/*
 * Holds the search banner ad payload as plain serializable fields: an outer wrapper around Data,
 * which carries tracking and click-through strings plus the tab bar buttons, each with its own
 * text and url.
 */
package com.melsanex.activities.search

import java.io.Serializable

class SearchBannerAdvData(var data: Data) : Serializable{

    class Data(var tab_bar_buttons: List<TabBarButton>,
               var third_party_tracking_headline_clicked_url:String="",
               var third_party_tracking_headline_impression_url:String="",
               var banner_click_through_url:String="",
               var click_through_text:String="",
               var third_party_tracking_button_clicked_url:String="",
               var third_party_tracking_enabled:String="",
               var banner_black_box_drug_button_text:String="") : Serializable{}

    class TabBarButton(var isLinkHTML: String="",var text: String="",var url: String="") : Serializable {}

}
