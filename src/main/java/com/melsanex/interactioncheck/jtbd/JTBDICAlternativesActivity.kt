/*
 * Shows the alternatives screen: after injection and inflating the layout, it fills the rebrand
 * toolbar with a title and back button and places JtbdIcAlternativesFragment in the search
 * container. The options menu offers a home item that goes back and a cancel item that closes the
 * activity outright. Unlike the other screens, it extends BaseActivity.
 */
package com.melsanex.interactioncheck.jtbd

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.interactioncheck.jtbd.viewmodel.AlternativesViewModel
import com.melsanex.uiassets.ui.BaseActivity
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class JTBDICAlternativesActivity : BaseActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var model: AlternativesViewModel

    private fun setupToolbar() {
        // Must run after setContentLayout, since these lookups need the inflated toolbar and its
        // child views.
        val toolbar = findViewById<Toolbar>(ResourceIds.MELSANEX_REBRAND_TOOLBAR)
        val toolbarTitle = toolbar.findViewById<TextView>(ResourceIds.TOOLBAR_TITLE)
        toolbarTitle.text = getString(R.string.alternatives)
        setSupportActionBar(toolbar)
        // The custom back image behaves like the home menu item and pops the back stack first.
        findViewById<ImageView>(ResourceIds.BACK_BUTTON).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.jtbd_int_check_activity)
        setupToolbar()
        supportFragmentManager.beginTransaction().replace(R.id.search_container,
                JtbdIcAlternativesFragment()).commit()
    }

    /**
     * Returning true makes the inflated menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.jtbd_ic_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            // Cancel ends the whole activity at once, skipping any fragment back stack that
            // onBackPressed would pop.
            R.id.action_melsanex_cancel -> {
                finish()
            }
        }

        // Handled items still fall through to super, and its result is what the caller gets.
        return super.onOptionsItemSelected(item)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
