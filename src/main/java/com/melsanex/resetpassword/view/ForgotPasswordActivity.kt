/*
 * Shows the forgot-password flow in root_container. On first creation it reads the launching
 * intent to choose between the forgot-password fragment and the resend-email fragment. It then
 * observes the view model's error pairs and shows each one as an alert with an OK button.
 * Dependencies are injected before super.onCreate, and fragment injection goes through the
 * injected dispatcher.
 */
package com.melsanex.resetpassword.view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.resetpassword.model.ForgotPasswordViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class ForgotPasswordActivity : BaseActivity2(),HasSupportFragmentInjector {

    lateinit var model: ForgotPasswordViewModel
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment>? {
        return fragmentDispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        val title = getString(R.string.forgot_password_title)
        setToolbarTitle(title)
        val intent = intent
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment added earlier and adding here would duplicate it.
        if (savedInstanceState == null) {
            showInitialScreen(intent)
        }
        // This runs on every creation because the observer is tied to this activity instance's
        // lifecycle.
        observeResetResult()


    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        return true
    }

    private fun showInitialScreen(intent: Intent) {
        // The extra must be a boolean true. If it is absent, false, or stored as another type, the
        // forgot-password screen is shown.
        if (intent.hasExtra(ACTION_RESEND_EMAIL) &&
                intent.getBooleanExtra(ACTION_RESEND_EMAIL, false)) {
            showResendEmailFragment()
        } else {
            showForgotPasswordFragment()
        }
    }

    private fun showForgotPasswordFragment() {
        val forgotPasswordFragment = ForgotPasswordFragment()
        supportFragmentManager.beginTransaction().add(R.id.root_container, forgotPasswordFragment).commitAllowingStateLoss()

    }

    private fun showResendEmailFragment() {
        val resendEmailFragment = ResendEmailFragment()
        supportFragmentManager.beginTransaction().add(R.id.root_container, resendEmailFragment).commitAllowingStateLoss()

    }

    private fun observeResetResult() {

        model.getErrorDialog().observe(this, object : Observer<Pair<String,String>> {
            override fun onChanged(error: Pair<String, String>?) {

                // The pair's first value is the dialog title and the second is its message.
                val title = error!!.component1()
                val message = error.component2()
                showMessageDialog(title, message)
            }

        })

    }

    private fun showMessageDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        // A null listener still dismisses the dialog when OK is tapped, as AlertDialog buttons do
        // by default.
        builder.setPositiveButton(getString(R.string.ok), null)
        val dialog = builder.create()
        dialog.show()
    }

    companion object {
        /**
         * Intent extra key read by showInitialScreen. A boolean true under it opens the
         * resend-email screen.
         */
        const val ACTION_RESEND_EMAIL = "Resend Email"
    }
}
