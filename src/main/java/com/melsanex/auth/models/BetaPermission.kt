package com.melsanex.auth.models

/**
 * Enum class that represents all possible permissions a user can have.
 *
 * @property permission The actual string representation of the permission.
 */
enum class BetaPermission(val permission: String) {
    /**
     * Each permission string must be unique, because the lookup map is keyed on it and associateBy
     * keeps only the last constant for a repeated key.
     */
    RebrandCME("/epoc/cme/rebrand/android20.12"),
    URLUpdateCrossix("/epoc/notifications/crossixURLUpdate/Android19.6"),
    AlwaysFireCrossix("/epoc/notifications/crossixAlwaysFire/Android19.6"),
    SearchBanner("/epoc/search/banner_ad/android18.6"),
    NotificationsSearch("/epoc/notificatons/searchBar/android18.5"),
    Segment("/epoc/analytics/segment/android18.2"),
    DynamicMonograph("/epoc/dynamicmonograph"),
    Freemium("/epoc/essentials/freemium"),
    CommercialSearch("/epoc/plus/commercialsearch/android15.9"),
    DDx("/epoc/plus/ddx/android15.12"),
    FreeICD10("/epoc/engage/plusToFree/icd10/android16.3"),
    PregnancyLactation("/epoc/pllr/android"),
    KGSearch("/epoc/KG_Search"),
    KGSearchAlpha("/epoc/ALPHA_KGSearch"),
    DeleteFolderBeforeSignIn("/epoc/Android/DELETE_FOLDER_BEFORE_SIGN_IN"),
    RebrandUX("/epoc/Android/ENABLE_REBRAND_UX"),
    ServerSettings("/epoc/Android/Edit_Server_Settings"),
    HSM("/epoc/pmh/home_screen_messaging_e1"),
    SortByUnread("/epoc/notifications/sort_list_by_unread/android19.2"),
    PillID("/epoc/pillid/beta"),
    BugsAndDrugs("/epoc/Android/ENABLE_BUGS_DRUGS"),
    DocAlertExperiementB("/epoc/Android/DOCALERT_EXPERIEMENT_B"),
    DocAlertExperiementC("/epoc/Android/DOCALERT_EXPERIEMENT_C"),
    CmeFeed("/epoc/cmefeed/android21.5"),
    SpecialtyFeature("/epoc/Android/ENABLE_SPECIALTY"),
    RebrandICD10("/epoc/Android/REBRAND_ICD10"),
    UpdatedDesignCME("/epoc/cmefeed/card_design/android21.7.1");

    companion object {
        /**
         * Built once, on the first lookup rather than at class load. Lookups match the whole
         * string exactly, including case, so any other spelling returns null.
         */
        private val map: Map<String, BetaPermission> by lazy { values().associateBy { it.permission } }

        /**
         * Returns a [BetaPermission] object based on the specified [value] string.
         *
         * @param value the permission string representation.
         * @return the corresponding [BetaPermission] object, or null if not found.
         */
        @JvmStatic
        fun fromPermission(value: String): BetaPermission? = map[value]
    }
}
