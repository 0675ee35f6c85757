/*
 * Holds the app's remote configuration as Gson reads it, with each JSON key named in
 * @SerializedName mapped onto the field below it.
 */
package com.melsanex.remoteconfig.model

import com.google.gson.annotations.SerializedName

/**
 * The initializers run in the no-argument constructor, so a key missing from the JSON keeps its
 * default: 30, 2, false, or an empty list where one is set, and null for the rest.
 */
class AppRemoteConfig {

    @SerializedName("drug_interaction_limit")
    val drugInteractionLimit: Int = 30

    @SerializedName("cards_order")
    val cardsOrderList: ArrayList<String>? = null

    @SerializedName("bottom_navigation_list")
    var bottomNavigationMenuList: LinkedHashMap<String, String>? = null

    @SerializedName("quick_reference_list")
    var quickReferenceList: ArrayList<String>? = null

    @SerializedName("covid_19_url")
    var covid19Url: String = "https://www.drugref.example/e/guideline/03_20"

    @SerializedName("targeted_specialties")
    val targetedSpecialties: List<String> = ArrayList()


    @SerializedName("search_dx_result_order")
    var searchDxResultOrder: HashMap<String, Int>? = null

    @SerializedName("free_search_dx_result_order")
    var freeSearchDxResultOrder: ArrayList<String>? = null

    @SerializedName("enable_free_user_sort_result_order")
    var enableFreeUserSortResultOrder = false

    @SerializedName("max_cme_item_size")
    val maxCmeItemSize: Int = 2

    @SerializedName("kg_req_params")
    val kgReqParams: KgReqParams? = null

    @SerializedName("monograph_order")
    var monographOrder: MonographOrder? = null
}
