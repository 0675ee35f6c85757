package com.melsanex.navigation

import com.melsanex.commercial.activities.*
import com.melsanex.core.NavigationItem

/**
 * The commercial screens' links, as they open one another: samples (epoc://esampling/<path>), essential points
 * (epoc://ep/list, epoc://ep/detail/<id>) and contacting a manufacturer (epoc://mfr).
 */
class CommercialRouteResolver : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        val key = getNavKey(navItem)
        return when (navItem.category) {
            "esampling" -> when (key) {
                null, "closet" -> SamplingClosetActivity::class.java
                "itemgroup" -> SamplingDetailActivity::class.java
                "literature" -> LiteratureActivity::class.java
                "reviewSelections" -> ReviewSelectionsActivity::class.java
                "verifyPhysicianStatus" -> SamplingVerifyPhysicianStatusActivity::class.java
                "phoneNumber" -> SamplingPhoneNumberActivity::class.java
                "stateLicensePicker" -> SamplingStateLicensePickerActivity::class.java
                "verificationList" -> SamplingVerificationListActivity::class.java
                "nameAndYear" -> SamplingYearOfGraduationActivity::class.java
                "dateOfBirth" -> SamplingDateOfBirthActivity::class.java
                "signature" -> SamplingSignatureActivity::class.java
                "thankYouPage" -> ThankYouForYourOrderActivity::class.java
                "requestStatus" -> SamplingRequestStatusActivity::class.java
                "requestStatusItems" -> SamplingRequestDetailActivity::class.java
                "shippingDetail" -> SamplingShippingDetailActivity::class.java
                "suggestDrug" -> SuggestADrugActivity::class.java
                else -> null
            }
            "ep" -> when (key) {
                "list" -> EssentialPointsListActivity::class.java
                "detail" -> EssentialPointsActivity::class.java
                else -> null
            }
            // epoc://mfr/<drug id> is a drug's contacts (its path is the id)
            "mfr" -> if (key == null) ContactManuListActivity::class.java else ContactManuMonographActivity::class.java
            else -> null
        }
    }
}
