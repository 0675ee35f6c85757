package com.melsanex.activities.account.views

import android.os.Bundle
import com.melsanex.R
import com.melsanex.activities.account.viewmodel.AccountViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * Hosts AccountFragment. The injected AccountViewModel is the activity-scoped one that the
 * fragment reads through ViewModelProviders.of(activity).
 */
class AccountActivity : BaseActivity2(), HasSupportFragmentInjector {

    @Inject
    lateinit var viewModel: AccountViewModel

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<androidx.fragment.app.Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must precede super.onCreate, which may restore AccountFragment, and the
        // fragment needs the view model stored for this activity.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        setToolbarTitle(getString(R.string.account_title))
    }

    override fun supportFragmentInjector() = fragmentDispatchingAndroidInjector
}
