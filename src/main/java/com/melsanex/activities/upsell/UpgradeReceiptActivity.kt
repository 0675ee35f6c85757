/*
 * Shows the upgrade receipt screen, injected by Dagger, and sets its title and toolbar in
 * onCreate. Back presses go through only while the injected model's isVisible value is true.
 */
package com.melsanex.activities.upsell

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class UpgradeReceiptActivity : BaseActivity2(), HasSupportFragmentInjector {
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var model: UpgradeReceiptViewModel

    override fun onBackPressed() {
        // A null isVisible counts as false. Back is ignored until the model posts true, so the
        // user cannot leave the receipt screen before then.
        if (model.isVisible.value == true) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upgrade_receipt_activity)
        val pageTitle = getString(R.string.upgrade_receipt_page_title)
        setTitle(pageTitle)
        setupToolbar()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
    override val layoutResId: Int
        get() = R.menu.empty_menu
}
