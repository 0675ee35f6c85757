/*
 * Hosts the change-account screen. It runs Dagger injection before the base onCreate, then sets
 * the change-account layout and toolbar title. It hands out the fragment injector so fragments in
 * that layout can be injected, and it caches view lookups by resource id in a map built on first
 * use.
 */
package com.melsanex.activities.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.activities.startup.LoginViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import java.util.HashMap

class ChangeAccountActivity : BaseActivity2(), HasSupportFragmentInjector {

    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    lateinit var model: LoginViewModel

    /** Override onCreate */
    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection precedes super.onCreate so the fragment injector is set before any fragment
        // attached by the base onCreate asks for it.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_account_activity)
        setToolbarTitle(getString(R.string.change_account))

    }

    /** Override supportFragmentInjector */
    override fun supportFragmentInjector(): AndroidInjector<Fragment>? {

        return fragmentDispatchingAndroidInjector
    }

    /**
     * Built lazily by findViewCached; entries are only ever added.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /** Override findViewCached */
    fun findViewCached(resId: Int): View? {

        val viewCache = this.viewCache ?: HashMap<Int, View?>().also { this.viewCache = it }
        // Hits return the stored view. A stored null reads as a miss, so an id with no view
        // triggers findViewById again on every call.
        return viewCache[resId] ?: findViewById<View>(resId).also { viewCache[resId] = it }
    }
}
