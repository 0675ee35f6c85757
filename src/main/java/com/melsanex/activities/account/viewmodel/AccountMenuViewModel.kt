/*
 * Holds state for the account menu. It keeps three LiveData visibility flags, one per menu
 * section, that observers bind to view visibility; show and hide methods write View constants into
 * them. It also reads text and URLs from AccountRepository for the menu's about items and inherits
 * click tracking from BaseAccountViewModel.
 */
package com.melsanex.activities.account.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.analytics3.TrackerRegistry

class AccountMenuViewModel(
    analyticsTrackingManager: TrackerRegistry,
    application: Application,
    private val accountRepository: AccountRepository,
) : BaseAccountViewModel(application, analyticsTrackingManager) {

    // 3 sections are present in the menu list, each one's visibility is
    // toggled separately.

    // section one, hidden by default.
    private val sectionOneVisibility: MutableLiveData<Int> = MutableLiveData()

    // section two, visible by default.
    private val sectionTwoVisibility: MutableLiveData<Int> = MutableLiveData()

    // section three, hidden by default.
    private val sectionThreeVisibility: MutableLiveData<Int> = MutableLiveData()

    /**
     * Sets the starting state so observers get a value on first subscription: section two visible,
     * one and three gone. setValue must run on the main thread, so this model must be constructed
     * there.
     */
    init {
        hideSectionOne()
        showSectionTwo()
        hideSectionThree()
    }

    /**
     * Returns the repository's about text.
     */
    fun getAccountEmail(): String = accountRepository.getAboutText()

    /**
     * Maps an item key to a URL: "privacy_policy" gives privacyPolicyUrl and "terms_of_use" gives
     * termsOfUseUrl. Any other key, including a case variant such as "Privacy_Policy", gives an
     * empty string.
     */
    fun getAboutLink(aboutItem: String): String {
        return when (aboutItem) {
            "privacy_policy" -> accountRepository.privacyPolicyUrl
            "terms_of_use" -> accountRepository.termsOfUseUrl
            else -> ""
        }
    }

    /**
     * The getters return the mutable LiveData itself, so callers can observe it and also set
     * values directly without going through the show and hide methods.
     */
    fun getSectionOneVisibility() = sectionOneVisibility
    fun getSectionThreeVisibility() = sectionThreeVisibility
    fun getSectionTwoVisibility() = sectionTwoVisibility

    /**
     * The show and hide methods each write View.GONE or View.VISIBLE with setValue, so they must
     * be called on the main thread.
     */
    fun hideSectionOne() = sectionOneVisibility.setValue(View.GONE)

    fun hideSectionThree() = sectionThreeVisibility.setValue(View.GONE)

    /**
     * Section three has no show method, so once hidden it stays hidden unless its LiveData is set
     * directly.
     */
    fun hideSectionTwo() = sectionTwoVisibility.setValue(View.GONE)

    fun showSectionOne() = sectionOneVisibility.setValue(View.VISIBLE)

    fun showSectionTwo() = sectionTwoVisibility.setValue(View.VISIBLE)
}
