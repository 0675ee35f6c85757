/*
 * The fragment injects its view model, inflates a fixed layout and then wires three rows in
 * onViewCreated. A click on a row logs the row's label text through the view model and starts
 * AboutDetailsActivity with that row's section key.
 */
package com.melsanex.activities.account.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melsanex.R
import com.melsanex.activities.account.viewmodel.AccountMenuViewModel
import com.melsanex.uiassets.ui.BaseFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * The about menu: the about text, the privacy policy and the terms of use, each opened in
 * AboutDetailsActivity under its "section" key.
 */
class AboutFragment : BaseFragment() {

    @Inject
    lateinit var viewModel: AccountMenuViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection comes first, so viewModel is set before any row click can use it.
        AndroidSupportInjection.inject(this)
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRow(view, R.id.about_text_row, R.string.pmh_about, "about")
        setupRow(view, R.id.privacy_policy_row, R.string.privacy_policy, "privacy_policy")
        setupRow(view, R.id.terms_of_use_row, R.string.terms_of_use, "terms_of_use")
    }

    /**
     * The section string is passed as the "section" extra, which AboutDetailsFragment reads:
     * "about" shows the about text, and any other key loads the link the view model gives for it.
     */
    private fun setupRow(view: View, id: Int, label: Int, section: String) {
        view.findViewById<TextView>(id).setText(label)
        view.findViewById<TextView>(id).setOnClickListener {
            viewModel.trackListItemClick(getString(label))
            val intent = Intent(requireActivity(), AboutDetailsActivity::class.java)
            intent.putExtra("section", section)
            startActivity(intent)
        }
    }
}
