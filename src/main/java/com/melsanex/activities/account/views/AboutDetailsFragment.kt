package com.melsanex.activities.account.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melsanex.activities.account.viewmodel.AccountMenuViewModel
import com.melsanex.databinding.AboutDetailsBinding
import com.melsanex.uiassets.ui.BaseFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Shows one about section in a web view: "about" is the about text of the content, any other key
 * is the link the view model gives for it.
 */
class AboutDetailsFragment : BaseFragment() {

    @Inject
    lateinit var viewModel: AccountMenuViewModel

    private lateinit var binding: AboutDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AndroidSupportInjection.inject(this)
        binding = AboutDetailsBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val section = requireActivity().intent.getStringExtra("section") ?: "about"
        if (section == "about") {
            binding.webView.loadDataWithBaseURL(null, viewModel.getAccountEmail(), "text/html", "utf-8", null)
        } else {
            binding.webView.loadUrl(viewModel.getAboutLink(section))
        }
    }
}
