package com.melsanex.resetpassword.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.activities.startup.LoginActivity
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Shown in place of the form once the new password was accepted, with the account's email and
 * the button that opens the sign-in screen for it.
 */
class CreatePasswordSuccessFragment : Fragment() {

    @Inject
    lateinit var passwordViewModel: CreateNewPasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AndroidSupportInjection.inject(this)
        return inflater.inflate(R.layout.fragment_create_password_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.email_associated).text = passwordViewModel.email.value
        // signing in with the new password: the sign-in screen, its email field filled in
        view.findViewById<View>(R.id.login_btn).setOnClickListener {
            startActivity(Intent(requireActivity(), LoginActivity::class.java)
                    .putExtra("reset_password_email", passwordViewModel.getAssociatedEmail())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            requireActivity().finish()
        }
    }
}
