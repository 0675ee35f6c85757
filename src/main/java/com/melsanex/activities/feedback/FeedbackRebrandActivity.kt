/*
 * Hosts the feedback flow in the feedbackCategoryView container. It opens either the star-rating
 * screen or the category list, depending on the launchStarRating intent extra. Dagger injects the
 * activity before super.onCreate, and fragments get their injector through
 * supportFragmentInjector. Back navigation, including the cancel menu item, unwinds the fragment
 * back stack before the activity closes.
 */
package com.melsanex.activities.feedback

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class FeedbackRebrandActivity : BaseActivity2(), HasSupportFragmentInjector {

    /**
     * Set only on the star-rating path, and only when the "source" extra equals globalNav ignoring
     * case; it drives both layoutResId and hiding the up arrow.
     */
    private var isGlobalNav: Boolean = false

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Computed on every read, so it gives R.menu.menu_ic_list until setupInitialFragment has set
     * isGlobalNav.
     */
    override val layoutResId: Int
        get() = if (isGlobalNav) R.menu.close_menu else R.menu.menu_ic_list

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_category_activity)
        setupInitialFragment()
    }

    private fun setupInitialFragment(){

        val launchToStarRating = intent.getBooleanExtra("launchStarRating", false)

        if (launchToStarRating) {
            // After a recreation the restored fragment is already in the container, so replacing
            // only when it is empty keeps that fragment and its state; the category branch below
            // does the same.
            if (supportFragmentManager.findFragmentById(R.id.feedbackCategoryView) == null) {
                supportFragmentManager.beginTransaction().replace(R.id.feedbackCategoryView, FeedbackStarRatingFragment()).commit()
            }
            val title = getString(R.string.give_feedback)
            setToolbarTitle(title)
            isGlobalNav = "globalNav".equals(intent.getStringExtra("source"), ignoreCase = true)
            if (isGlobalNav) {
                hideNavigateUp()
            }
        }else {
            if (supportFragmentManager.findFragmentById(R.id.feedbackCategoryView) == null) {
                supportFragmentManager.beginTransaction().replace(R.id.feedbackCategoryView, FeedbackCategoriesFragment()).commit()
            }
            val title = getString(R.string.pmh_help_feedback)
            setToolbarTitle(title)
        }
    }

    /**
     * Each press pops one fragment entry; the activity itself closes only once the back stack is
     * empty.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_cancel) {
            // Cancel behaves like back, and the item is still passed on to the superclass
            // afterwards.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun supportFragmentInjector() = fragmentDispatchingAndroidInjector
}
