/*
 * Shows one chemotherapy regimen, chosen by the "id" extra of the host activity's intent. The
 * regimen appears either as an HTML table in a WebView or, when the "IS_REFERENCE" extra is true,
 * as reference text. Once the activity exists, the fragment reads the intent, sets the title and
 * observes view model LiveData for the regimen, its category name and, in reference mode, the info
 * text. Link taps in the table go to the view model's handleUrl. Each trigger emission opens a new
 * table activity in reference mode for the same regimen, and a button opens the feedback screen.
 */
package com.melsanex.chemoregimen.ui.regimen

import android.annotation.SuppressLint
import android.annotation.TargetApi
import androidx.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.constraintlayout.widget.Group
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import com.melsanex.chemoregimen.AppResources
import com.melsanex.chemoregimen.AppResources.Id
import com.melsanex.chemoregimen.data.database.Regimen
import com.melsanex.chemoregimen.ui.feedback.ChemoRegimenFeedbackActivity
import com.melsanex.logging.EpocLogger
import com.melsanex.uiassets.LiveDataHelper
import com.melsanex.uiassets.ui.BaseFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class ChemoRegimenTableFragment : BaseFragment(), View.OnClickListener {

    @Inject
    lateinit var viewModel: ChemoRegimenTableViewModel

    private var source  : String? = null


    override fun onAttach(context: Context) {
        // Injection on attach sets viewModel before onActivityCreated starts observing it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AppResources.Layout.fragment_chemo_regimen_table, container, false)
    }

    /**
     * The fragment waits for the host activity because bindIntent and observeNavigation read
     * activity.intent, and requireView works because onCreateView has already returned the layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        bindIntent()
        observeNavigation()
        requireView().findViewById<Button>(Id.btn_feedback).setOnClickListener(this)
    }

    private fun bindIntent() {
        activity?.apply {
            intent?.let { intent ->
                source = intent.getStringExtra("Source") ?: "Tile"
                val id: String = intent.getStringExtra("id")
                observeRegimen(id, intent)
                observeReference(id, intent)
                showTitle(intent)
            }
        }
    }

    private fun showTitle(intent: Intent) {
        val title = intent.getStringExtra("name")
        requireView().apply {
            findViewById<TextView>(Id.txt_title).text = title
        }
    }

    private fun observeReference(id: String, intent: Intent) {
        val isReference = intent.getBooleanExtra("IS_REFERENCE", false)
        if(isReference){
            // The observer is tied to this fragment's lifecycle, and the content is parsed as HTML
            // so its markup renders as styled text.
            viewModel.getInfoText(id).observe(this, object : Observer<String> {
                override fun onChanged(content: String?) {
                    requireView().apply {
                        findViewById<TextView>(Id.txt_reference_content).text = Html.fromHtml(content)
                    }
                }
            })
        }
    }

    private fun observeRegimen(id: String, intent: Intent) {
        // RegimenObserver keeps the id and the intent, so it can look up the category and choose
        // the display mode once the regimen arrives.
        viewModel.getRegimen(id).observe(this, RegimenObserver(id, intent))
    }

    private fun showSection(regimen: Regimen, section: String) {
        // With a non-empty subTitle, the section line joins category and regimen name; for
        // example, section "A" and name "B" give "A > B". A null or empty subTitle shows the
        // category alone.
        if((regimen.subTitle != null && regimen.subTitle!!.isNotEmpty())){
            requireView().apply {
                findViewById<TextView>(Id.txt_section).text = "$section > ${regimen.name}"
            }
        }else {
            requireView().apply {
                findViewById<TextView>(Id.txt_section).text = section
            }
        }
    }

    private fun observeNavigation() {
        viewModel.trigger.observe(this, object : Observer<Unit> {
            override fun onChanged(Key: Unit?) {
                // Each emission builds a fresh intent to this activity class and copies the id and
                // name from the current intent. It forces reference mode, so the new screen shows
                // reference text in place of the table.
                val intent = Intent(context, ChemoRegimenTableActivity::class.java)
                // Carry the current regimen over to a new screen that shows its reference
                activity?.intent?.let {
                    intent.putExtra("id", it.getStringExtra("id"))
                    intent.putExtra("name", it.getStringExtra("name"))
                    intent.putExtra("IS_REFERENCE", true)
                }
                startActivity(intent)
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadHtml(html: String?) {
        // Using the app files directory as the base URL makes relative links and assets in the
        // HTML resolve under filesDir/chemoregimen/.
        val path = "file:///${requireContext().filesDir.absolutePath}/chemoregimen/"
        requireView().findViewById<WebView>(Id.web_view).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(Id.web_view).webViewClient = TableWebViewClient()
        requireView().findViewById<WebView>(Id.web_view).loadDataWithBaseURL(path, html, "text/html", "UTF-8", null)
    }

    override fun onClick(v: View?) {
        // Only the feedback button is registered with this listener, in onActivityCreated.
        if (v?.id == Id.btn_feedback) {
            openFeedback()
        }
    }

    private fun openFeedback() {
        val intent = Intent(context, ChemoRegimenFeedbackActivity::class.java)
        startActivity(intent)
    }

    /**
     * Both overloads send taps through handleUrl. The request-based one applies from API 24, and
     * the string one covers older versions.
     */
    private inner class TableWebViewClient : WebViewClient() {
        @TargetApi(24)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
            val uri = request.url
            return handleUrl(uri)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val uri = Uri.parse(url)
            return handleUrl(uri)
        }

        private fun handleUrl(uri: Uri): Boolean {
            EpocLogger.debug(this, "Link tapped = $uri")
            // When the view model returns true, the WebView does not load the link itself; when it
            // returns false, the WebView navigates to it.
            return viewModel.handleUrl(uri.toString())
        }
    }

    private inner class RegimenObserver(private val id: String, private val intent: Intent) : Observer<Regimen> {

        /**
         * A null regimen is ignored, and the screen keeps whatever it already shows.
         */
        override fun onChanged(regimen: Regimen?) {
            regimen?.apply {
                // The category lookup uses the id given to this observer, and each name it emits
                // goes to showSection together with this regimen.
                LiveDataHelper.observe(viewModel.getCategoryName(id), this@ChemoRegimenTableFragment, { section ->
                    showSection(this, section)
                })
                val isReference = intent.getBooleanExtra("IS_REFERENCE", false)
                // In reference mode the WebView is hidden, the reference group is shown and
                // tableContent is never loaded. Otherwise the table HTML goes to loadHtml.
                if(isReference){
                    requireView().findViewById<WebView>(AppResources.Id.web_view).visibility = View.GONE
                    requireView().findViewById<Group>(AppResources.Id.reference).visibility = View.VISIBLE
                }else {
                    loadHtml(tableContent)
                }
            }
        }
    }
}
