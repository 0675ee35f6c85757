/*
 * Picks the physician directory screen to open for a navigation item by matching its key, as read
 * through getNavKey, against fixed names. Only that key is consulted here, and the item's category
 * plays no part. Matching is exact and case-sensitive, so "Profile" and "DirectoryData" must keep
 * their capitals. Any key not listed, null included, gives null.
 */
package com.melsanex.navigation

import com.melsanex.core.NavigationItem
import com.melsanex.directory.activities.*

/**
 * The physician directory's links (epoc://cnmobile/<path>), as the directory's screens open one another and the
 * application manager names their paths.
 */
class DirectoryRouteResolver : BaseRouteResolver() {

    // Returns the activity class for the key, or null when no branch matches, and leaves it to the
    // caller to handle null. Two keys, "setupVerifyPhysicianSearchSchool" and
    // "filterResultsMedSchool", share the school search screen, so both the setup flow and search
    // filtering open the same activity.
    override fun resolveActivity(navItem: NavigationItem): Class<*>? {
        // Each branch compares the whole key as a string. A new directory screen needs its own
        // branch here. A key spelled differently from the one the linking screen sends falls
        // through to null.
        return when (getNavKey(navItem)) {
            "directory" -> SplashActivity::class.java
            "pager" -> DirectoryPagerActivity::class.java
            "DirectoryData" -> DirectoryDisclaimerActivity::class.java
            "noNetworkConnection" -> NoNetworkConnectionActivity::class.java
            "setupSplash" -> SetupSplashActivity::class.java
            "setupPublicData" -> SetupPublicDataActivity::class.java
            "setupEpocData" -> SetupEpocDataActivity::class.java
            "setupVerifyPhysician" -> SetupVerifyPhysicianActivity::class.java
            "setupVerifyPhysicianSearchCountry" -> SetupVerifyPhysicianSearchCountryActivity::class.java
            "setupVerifyPhysicianSearchSchool", "filterResultsMedSchool" -> SetupVerifyPhysicianSearchSchoolActivity::class.java
            "createProfile" -> CreateProfileActivity::class.java
            "profileTheft" -> DirectoryProfileTheftActivity::class.java
            "myProfile" -> MyProfileActivity::class.java
            "myProfileEditBasic" -> MyProfileEditBasicActivity::class.java
            "myProfileEditBasicSelectLanguages" -> EditBasicLanguageActivity::class.java
            "selectSpecialty" -> SelectSpecialtyActivity::class.java
            "myProfileEditInterests" -> MyProfileEditInterestsActivity::class.java
            "myProfileEditNetworks" -> MyProfileEditNetworksActivity::class.java
            "myProfileEditNetworksAddNetworkStatesList" -> MyProfileEditNetworksStatesListActivity::class.java
            "myProfileEditNetworksAddNetwork" -> AffiliationsAndResidenciesSearchActivity::class.java
            "myProfileEditNetworksAddProfessionalOrganizations" -> SelectProfessionalOrganizationActivity::class.java
            "myProfileEditPractice" -> MyProfileEditPracticeActivity::class.java
            "myProfileEditPracticeSearch" -> StateCitySearchActivity::class.java
            "myProfileEditPracticeType" -> PracticeTypeListActivity::class.java
            "myProfileEditPracticeInsurances" -> PracticeInsurancesListActivity::class.java
            "favorites" -> EditFavoriteContactsActivity::class.java
            "searchResults" -> SearchResultsActivity::class.java
            "searchLocation" -> SearchLocationActivity::class.java
            "selectSpecialtyInUse" -> SelectSpecialtyInUseActivity::class.java
            "filterResults" -> SearchFilterActivity::class.java
            "filterResultsCountry" -> SearchFilterCountryListActivity::class.java
            "filterResultsState" -> SearchFilterStateListActivity::class.java
            "Profile" -> ProfileViewActivity::class.java
            "optOutProfile" -> PhysicianOptedOutActivity::class.java
            "physicianProfileMap" -> PhysicianProfileMapActivity::class.java
            "physicianProfileEmail" -> PhysicianProfileEmailActivity::class.java
            else -> null
        }
    }
}
