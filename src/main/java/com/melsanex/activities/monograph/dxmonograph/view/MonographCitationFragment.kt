/*
 * Shows one citation from the monograph held in the activity-scoped view model. onCreateView gets
 * the shared DxMonographViewModel and inflates the layout. onViewCreated then reads the citation
 * id argument, restyles the action bar and calls populateContent. That method fills the header
 * texts and loads the citation HTML into a WebView. The model must be assigned before
 * populateContent runs, and the lifecycle order ensures this because onCreateView precedes
 * onViewCreated.
 */
package com.melsanex.activities.monograph.dxmonograph.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.uiassets.ui.BaseFragment

class MonographCitationFragment : BaseFragment() {

    lateinit var model: DxMonographViewModel
    /**
     * Null when the fragment has no arguments or no "citationID" entry. It is passed to
     * getCitationsHtml unchanged.
     */
    private var citationId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = this.activity
        if (activity != null) {
            // Scoping the provider to the activity gives every fragment of that activity the same
            // view model instance, so this screen reads the same dxMonographJSON as its siblings.
            model = ViewModelProviders.of(activity).get(DxMonographViewModel::class.java)
        } else {
            throw Exception("Invalid Activity")
        }

        return inflater.inflate(R.layout.fragment_monograph_citation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        citationId = arguments?.getString("citationID")

        val supportActionBar = (this.activity as AppCompatActivity).supportActionBar
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        supportActionBar?.elevation = 0f

        // Runs only after the view exists, because populateContent finds its widgets through
        // requireView, which throws before then.
        populateContent()
    }

    private fun populateContent() {

        val sectionNameTextView = requireView().findViewById(R.id.sectionName) as TextView
        sectionNameTextView.text = model.getContentTitle()

        val diseaseNameTextView = requireView().findViewById(R.id.diseaseName) as TextView
        diseaseNameTextView.text = model.getTitle(model.dxMonographJSON)
        this.setToolbarTitle("")

        val html = model.getCitationsHtml(citationId, model.dxMonographJSON)
        val webview = requireView().findViewById(R.id.citation_webview) as WebView

        val settings = webview.settings
        settings.javaScriptEnabled = true

        // With a null base URL the page loads as about:blank, so relative links in the citation
        // HTML have no base to resolve against.
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
