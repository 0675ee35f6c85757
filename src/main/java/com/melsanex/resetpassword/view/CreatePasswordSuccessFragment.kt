package com.melsanex.resetpassword.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Shown in place of the form once the new password was accepted, with the account's email.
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
    }
}
