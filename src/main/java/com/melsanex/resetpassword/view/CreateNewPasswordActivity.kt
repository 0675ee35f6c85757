/*
 * Hosts the create-new-password flow. On creation it injects dependencies, sets the layout and
 * toolbar, and adds the password entry fragment to new_password_layout. It then watches the view
 * model's resetSucceeded flag, and when that flag becomes true it replaces the container's
 * fragment with the success fragment. Pressing back finishes the whole task affinity instead of
 * returning to an earlier screen.
 */
package com.melsanex.resetpassword.view

import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class CreateNewPasswordActivity : BaseActivity2(), HasSupportFragmentInjector {


    lateinit var passwordViewModel: CreateNewPasswordViewModel
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment>? {
        return fragmentDispatchingAndroidInjector
    }

    override fun onBackPressed() {
       finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that fragments restored during super.onCreate
        // can already be injected.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_password)
        var title: String
        title = getString(R.string.create_password)
        setToolbarTitle(title)
        setNavigateUpBackground(R.drawable.ic_close)
        setUpFragments()

    }

    private fun setUpFragments() {
        // After recreation the fragment manager has already restored the fragment, so adding it
        // again would stack a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.new_password_layout) == null) {
            val newPasswordFragment = CreatePasswordFragment()
            supportFragmentManager.beginTransaction().add(R.id.new_password_layout, newPasswordFragment).commit()
        }
        // Swap in the success screen once the password reset went through
        passwordViewModel.resetSucceeded.observe(this, object : Observer<Boolean> {
            override fun onChanged(succeeded: Boolean?) {
                // A false value leaves the entry fragment in place.
                if (succeeded!!) {
                    supportFragmentManager.beginTransaction().replace(R.id.new_password_layout, CreatePasswordSuccessFragment()).commit()
                }
            }

        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        return true
    }
}
