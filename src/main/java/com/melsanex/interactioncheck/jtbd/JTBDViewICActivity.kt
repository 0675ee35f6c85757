/*
 * Shows the interaction-check result screen by placing InteractionCheckFragment in the same
 * container layout the home activity uses. Only taps on the home icon are tracked as a close
 * event; every other item, the back arrow included, goes straight to the base class.
 */
package com.melsanex.interactioncheck.jtbd

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class JTBDViewICActivity : BaseActivity2(),HasSupportFragmentInjector {
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit  var model : InteractionViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jtbd_int_check_activity)
        // Uses the same container id as the home activity, which works because both inflate the
        // same layout.
        supportFragmentManager.beginTransaction().replace(R.id.ic_container, InteractionCheckFragment()).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // Unlike the home activity, the back arrow gets no tracking call here.
            R.id.homeIcon -> model.trackClose("Home Button")
        }
        return super.onOptionsItemSelected(item)
    }
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
