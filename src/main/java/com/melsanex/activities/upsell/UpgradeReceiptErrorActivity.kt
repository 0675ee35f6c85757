/*
 * Hosts the receipt error screen from upgrade_receipt_error_activity, with Dagger injecting both
 * the activity and its fragments. Pressing back runs the normal back handling first. It then asks
 * the error fragment in the layout to go to first-time sync.
 */
package com.melsanex.activities.upsell

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.melsanex.R
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class UpgradeReceiptErrorActivity : AppCompatActivity(), HasSupportFragmentInjector {
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var model: UpgradeReceiptErrorViewModel

    override fun onBackPressed() {
        super.onBackPressed()
        // The cast assumes receipt_fragment_error holds an UpgradeReceiptErrorFragment. A missing
        // fragment or a fragment of another type throws here.
        val f =
            supportFragmentManager.findFragmentById(R.id.receipt_fragment_error) as UpgradeReceiptErrorFragment
        f.goToFirstTimeSync()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upgrade_receipt_error_activity)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
