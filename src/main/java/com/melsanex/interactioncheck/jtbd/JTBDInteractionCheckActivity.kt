/*
 * Hosts the interaction-check home screen by injecting dependencies, inflating the layout and
 * placing JTBDInteractionCheckFragment in the container. Before the user leaves through the back
 * arrow or the home icon, the view model records a close event tagged with the button's label.
 */
package com.melsanex.interactioncheck.jtbd

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionHomeViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class JTBDInteractionCheckActivity : BaseActivity2(), HasSupportFragmentInjector {
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var model: InteractionHomeViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        // The layout is set before super.onCreate here, so it already exists when the base class's
        // onCreate runs.
        setContentView(R.layout.jtbd_int_check_activity)
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(R.id.ic_container, JTBDInteractionCheckFragment()).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Tracking happens first so the close event is recorded before back navigation
                // starts.
                model.trackClose("Back Button")
                onBackPressed()
            }
            // This branch only records the event and leaves any navigation to the base class.
            R.id.homeIcon -> {
                model.trackClose("Home Button")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
