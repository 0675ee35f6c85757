/*
 * Shows the home screen: a list of cards and tiles, search and account shortcuts, and a
 * home-screen message that covers the whole window with a blurred overlay. onViewCreated wires the
 * click handlers and starts the image tasks. It builds the list from viewModel.buildHomeItems and
 * rebuilds it whenever totalCount changes, then either requests the message or hands off to the
 * doc-alert launch. Ad results come back through onResponse and onFailure. The message layout
 * reports back through setVisible and onStateChanged, and both feed the view model.
 * headlineShownLive is the single switch that adds or removes the overlay layers, and those layers
 * are tracked through the nullable homeScreenOverlay and messageAdView fields.
 */
package com.melsanex.home.rebrand.homescreen2

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.activities.account.views.AccountActivity
import com.melsanex.activities.feedback.FeedbackRebrandActivity
import com.melsanex.activities.search.SearchActivity
import com.melsanex.ad.blur.HomeMessageOverlay
import com.melsanex.ad.blur.HomeScreenMessageAdViewLayout
import com.melsanex.ad.request.AdRequestService
import com.melsanex.ad.request.AdResponseListener
import com.melsanex.ads.agile.AgileMessageService
import com.melsanex.monograph3.DocAlert
import com.melsanex.data.Constants
import com.melsanex.core.NavigationItem
import com.melsanex.databinding.RebrandHomeFragmentBinding
import com.melsanex.home.firstrun.WelcomeCardActivity
import com.melsanex.home.rebrand.EpocHomeActivity
import com.melsanex.home.rebrand.adapters.HomeAdapter
import com.melsanex.home.rebrand.homescreen.HomeItem
import com.melsanex.home.rebrand.homescreen.HomeViewModel
import com.melsanex.home.rebrand.homescreen.TileGroupItem
import com.melsanex.home.rebrand.homescreen.ViewType104Item
import com.melsanex.home.rebrand.homescreen.ViewType108Item
import com.melsanex.logging.EpocLogger
import com.melsanex.net.engine.HttpResponse2
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.DialogActivity.HsmState
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.wasabeef.blurry.Blurry
import org.apache.http.message.BasicNameValuePair

/**
 * Acts as its own list-item listener, ad-response listener and message-layout callback, so every
 * result from these sources comes back into this class.
 */
class HomeScreenFragment : BaseFragment(), HomeAdapter.HomeItemListener, AdResponseListener, HomeScreenMessageAdViewLayout.HomeScreenMessageCallback {

    private lateinit var viewModel: HomeViewModel

    private lateinit var epocHomeActivity: EpocHomeActivity

    private lateinit var epocHomeAdapter: HomeAdapter

    /**
     * Stays null until addOverlayViews runs and is never reset afterwards.
     * setOverlayVisible(false) and onResponse both only test whether it is set, not whether its
     * view is attached.
     */
    private var homeScreenOverlay: HomeMessageOverlay? = null

    /**
     * Attached to the window's decor view, not to this fragment's layout. Its parent being null is
     * how setOverlayVisible decides that the layers must be added again.
     */
    private var messageAdView: HomeScreenMessageAdViewLayout? = null
    /**
     * Makes the last-item scroll event fire at most once per adapter. setupRecyclerView resets it
     * each time it builds a new adapter.
     */
    private var lastItemShown = false
    /**
     * Kept so a rebuild can remove the previous listener first. Otherwise listeners would pile up,
     * each checking against its own stale item count.
     */
    private var lastItemScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Replaced as a whole on every imageLiveData emission.
     */
    private var imageMap: Map<String, String> = HashMap()

    // home screen messaging constants
    private val homeScreenIconKey = "HomeScreenIcon"
    /**
     * Session types for the message request: the icon key when the user taps the message icon, the
     * plain key for the automatic first-launch request.
     */
    private val homeScreenKey = "HomeScreen"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Scoped to the activity, so the same HomeViewModel instance outlives this fragment's view
        // and is shared with anything else that gets it from that activity.
        viewModel = ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        // Precondition: the fragment must be hosted by EpocHomeActivity, or this cast throws.
        epocHomeActivity = activity as EpocHomeActivity

        val binding = RebrandHomeFragmentBinding.inflate(inflater, container, false)


        binding.setRebrandViewModel(viewModel)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        epocHomeActivity.applyStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primary_midnight_dark))
        view.findViewById<TextView>(R.id.home_search_hint_text).setText(viewModel.getSearchHint())
        view.findViewById<ImageView>(R.id.iv_logo).setImageResource(viewModel.getLogoResId())
        view.findViewById<View>(R.id.home_search_bar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.trackSearchClick("Homescreen")
                val i = Intent(requireActivity(), SearchActivity::class.java)
                startActivity(i)
            }
        })

        view.findViewById<View>(R.id.home_account_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.trackAccountIconClick()
                startActivity(Intent(activity, AccountActivity::class.java))
            }
        })
        view.findViewById<View>(R.id.home_message_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clears the unread indicator before requesting. requestHsmAd sets it back to true
                // if there is no network.
                viewModel.unreadAlertsLive.value = false
                // Passing true twice shows an offline error dialog and sends the icon session
                // type.
                requestHsmAd(true, true)
            }
        })
        // The task is created before it is started. observeImageMap then picks up whatever map the
        // tasks publish.
        viewModel.createImageTask()
        viewModel.startImageTasks()
        observeImageMap()

        setupRecyclerView()

        // Added only once per view and separate from the per-adapter last-item listener, so it
        // survives list rebuilds.
        view.findViewById<RecyclerView>(R.id.live_stream_recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The return-to-top button is hidden only when the first visible item is the
                // first one.
                view.findViewById<View>(R.id.button_return_to_top).visibility =
                    if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) View.GONE else View.VISIBLE
                //update the background tool bar location
                val scrollY = view.findViewById<RecyclerView>(R.id.live_stream_recycler_view).computeVerticalScrollOffset() * 2.3f
                // The background bar moves 2.3 times faster than the list. A scroll offset of 100
                // px gives a translationY of -230 px.
                val layout = view.findViewById<View>(R.id.bg_toolbar_ext)
                layout.translationY = -scrollY
            }
        })
        view.findViewById<View>(R.id.button_return_to_top).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Jumps straight to the top without animating. The listener above then hides the
                // button because position 0 is first visible.
                view.findViewById<RecyclerView>(R.id.live_stream_recycler_view).scrollToPosition(0)
            }
        })

        // The overlay is shown or hidden only in response to this LiveData. setVisible and the
        // message layout write to it rather than touching views directly.
        viewModel.headlineShownLive.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(visible: Boolean) {
                setOverlayVisible(visible)
            }
        })

        // Any change to the count discards the adapter and builds a new one from buildHomeItems.
        // If totalCount already holds a value, this fires right after observing.
        viewModel.totalCount.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(count: Int) {
                setupRecyclerView()
            }
        })
        // Runs last, so the list and the overlay observer are in place before any message response
        // can arrive.
        loadHsmIfNeeded()
    }


    private fun loadHsmIfNeeded() {
        // On first launch the message is requested silently, with no offline dialog. Otherwise the
        // doc-alert launch path runs instead.
        if (viewModel.isFirstLaunch) {
            requestHsmAd(false, false)
        } else {
            viewModel.handleDocAlertLaunch(epocHomeActivity)
        }
    }


    private fun setOverlayVisible(show: Boolean) {
        if (show) {
            // A null parent means the layers were never added or were removed earlier. Checking it
            // keeps a second copy from stacking on the decor view.
            if (messageAdView?.parent == null) {
                addOverlayViews()
            }
        } else {
            if (homeScreenOverlay != null && messageAdView != null) {
                val documentRoot = epocHomeActivity.window?.decorView as ViewGroup
                // Undoes the blur that addOverlayViews applied to the same root.
                Blurry.delete(documentRoot)
                // Children are copied into a list first, because removing views while indexing the
                // live child list would shift positions and skip views.
                val viewsToRemove: MutableList<View> =
                    ArrayList()
                val childCount = documentRoot.childCount
                for (i in 0 until childCount) {
                    viewsToRemove.add(documentRoot.getChildAt(i))
                }
                for (viewToRemove in viewsToRemove) {
                    val tag = viewToRemove.tag
                    if (tag != null) {
                        // Matches the overlay's layer tag, the tag set on messageAdView in
                        // addOverlayViews, and a web-view container tag. Untagged and other
                        // children of the decor view are left alone.
                        if (tag == homeScreenOverlay?.layerTag
                            || tag == "HomeScreenMessageAdViewLayout"
                            || tag == "tag_hsm_webview_container"
                        ) {
                            documentRoot.removeView(viewToRemove)
                        }
                    }
                }
            }
        }


    }

    private fun observeImageMap() {
        viewModel.imageLiveData.observe(viewLifecycleOwner, object : Observer<Map<String, String>> {
            override fun onChanged(actualImageMap: Map<String, String>) {
                imageMap = actualImageMap
            }
        })

    }


    private fun addOverlayViews() {
        val documentRoot: ViewGroup =
            requireActivity().window.decorView as ViewGroup
        // The window's decor view is the root, so these layers cover the whole screen, including
        // the status bar and bottom navigation. The Blurry call here is paired with Blurry.delete
        // on the same root when the overlay is hidden.
        Blurry.with(requireContext()).radius(25).sampling(2).onto(documentRoot)

        try {
            homeScreenOverlay =
                HomeMessageOverlay(epocHomeActivity, viewModel)
            // If inflation throws, homeScreenOverlay stays assigned without an attached view. The
            // error is only logged, and messageAdView is still added below.
            val newView =
                homeScreenOverlay?.createMessageView() as RelativeLayout
            newView.tag = homeScreenOverlay?.layerTag
            documentRoot.addView(newView)
        } catch (e: InflateException) {
            EpocLogger.error(e)
        }
        messageAdView = HomeScreenMessageAdViewLayout(
            documentRoot,
            epocHomeActivity, this
        )
        // This tag is what setOverlayVisible matches when it removes the layer.
        messageAdView?.tag = "HomeScreenMessageAdViewLayout"
        documentRoot.addView(messageAdView)
        // Layers are added blur first, then the message view, then this one. bringToFront keeps
        // the ad layout on top of them.
        messageAdView?.bringToFront()
        messageAdView?.visibility = View.VISIBLE


    }

    private fun requestHsmAd(
        showErrorIfOffline: Boolean,
        isIconRequest: Boolean
    ) {
        if (!Constants.NetworkInfo.isConnected()) {
            if (showErrorIfOffline) {
                val dialog = AlertDialog.Builder(requireContext())
                dialog.setTitle(R.string.error)
                dialog.setMessage(R.string.no_internet_connection)
                dialog.setPositiveButton(
                    R.string.change_email_dialog_ok,
                    DismissListener
                )
                dialog.create().show()
            } else {
                EpocLogger.error(
                    this,
                    "There is no network connection, will fail silently without requesting HSM from AD Server!"
                )
            }
            // Offline, the unread indicator is turned back on so the message stays pending,
            // whichever branch ran above.
            viewModel.unreadAlertsLive.value = true
        } else {
            val host = AgileMessageService.createAdCookie()
            // With no host the request is dropped silently, and the unread flag is left as the
            // caller set it.
            if (host == null) return
            val params = buildRequestParams(isIconRequest)
            // The result comes back asynchronously through this fragment's onResponse or
            // onFailure.
            val adRequestService = AdRequestService(this)
            adRequestService.requestAd(
                viewModel.buildAdContentUrl(),
                params,
                host,
                null
            )
        }
    }


    private fun setupRecyclerView() {
        val data = viewModel.buildHomeItems()

        // The guard only skips building the adapter and layout manager. The lines after it still
        // run and attach whatever adapter was built last.
        if (activity != null && isAdded) {
            lastItemShown = false
            epocHomeAdapter = HomeAdapter(
                viewModel,
                requireActivity(),
                data,
                this
            )

            requireView().findViewById<View>(R.id.live_stream_recycler_view).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.live_stream_recycler_view).layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )
        }
        requireView().findViewById<RecyclerView>(R.id.live_stream_recycler_view).adapter = epocHomeAdapter
        lastItemScrollListener?.let { requireView().findViewById<RecyclerView>(R.id.live_stream_recycler_view).removeOnScrollListener(it) }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lm = recyclerView.layoutManager as LinearLayoutManager?
                if (lm != null && lm.findLastCompletelyVisibleItemPosition() == data.size - 1 &&
                    !recyclerView.canScrollVertically(130) && newState == RecyclerView.SCROLL_STATE_IDLE && !lastItemShown
                ) {
                    val context = getString(R.string.last_item_visible)
                    viewModel.trackScroll(context)
                    lastItemShown = true
                }
            }
        }
        lastItemScrollListener = listener
        requireView().findViewById<RecyclerView>(R.id.live_stream_recycler_view).addOnScrollListener(listener)
    }

    /**
     * position indexes tileNames only for tile groups. The card types ignore it and open fixed
     * deep links.
     */
    override fun onItemClick(recyclerItem: HomeItem, position: Int) {
        if (recyclerItem is TileGroupItem) {
            viewModel.navigate(epocHomeActivity, NavigationItem(recyclerItem.tileNames[position].uri))
            val section = recyclerItem.tileNames[position].title
            val screen = getString(R.string.quick_reference_card)
            viewModel.trackIconClick(section, screen)
        } else if (recyclerItem is ViewType104Item) {
            val context = getString(R.string.covid_19)
            var screen = getString(R.string.home_screen)
            viewModel.navigate(epocHomeActivity, NavigationItem("epoc://covid-19"))
            viewModel.trackCardClick(context, screen)
        } else if (recyclerItem is ViewType108Item) {
            val context = getString(R.string.bugs_drugs_card_title)
            val screen = getString(R.string.home_screen)
            viewModel.navigate(epocHomeActivity, NavigationItem("epoc://bugsanddrugs"))
            viewModel.trackCardClick(context, screen)
        }
    }

    override fun onQuickActionClick(actionId: Int) {
        // Each id starts a feedback screen, switches a bottom-navigation tab, or opens the welcome
        // card. Unlisted ids do nothing.
        when (actionId) {
            111 -> {
                viewModel.trackFeedbackCardClick()
                val i = Intent(activity, FeedbackRebrandActivity::class.java)
                i.putExtra("launchStarRating", true)
                i.putExtra("source", "globalNav")
                startActivity(i)
            }
            107 -> {
                val nav = epocHomeActivity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                // Setting selectedItemId goes through the bottom navigation's own selection
                // handling, the same as a tap on that tab.
                nav.selectedItemId = R.id.navigation_cme
            }
            105 ->{
                val nav = epocHomeActivity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                nav.selectedItemId = R.id.navigation_notifications
            }
            102 ->{
                val nav = epocHomeActivity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                nav.selectedItemId = R.id.navigation_reference
            }
            110 ->{
                // The card is marked seen before the welcome screen starts.
                viewModel.markWelcomeCardSeen()
                startActivity(Intent(activity, WelcomeCardActivity::class.java))
            }
        }
    }

    override fun onDocAlertClick(docAlert: DocAlert, eventType: Int) {
      // Runs the interface's default handling before opening the alert.
      super<HomeAdapter.HomeItemListener>.onDocAlertClick(docAlert, eventType)
      viewModel.openDocAlert(epocHomeActivity, docAlert)
    }

    override fun onDocAlertMsgTitleClick(msgView: View?) {
        super<HomeAdapter.HomeItemListener>.onDocAlertMsgTitleClick(msgView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Counts are refreshed as the fragment goes away, so the next home screen starts from
        // current values.
        viewModel.refreshCounts()
        super.onDestroy()
    }

    override fun onResponse(
        response: HttpResponse2,
        htmlStr: String
    ) {
        // Only responses with this id are handled, and any other id is ignored. The timestamp and
        // tracking are recorded even when the headline does not change.
        if (response.id == 1002) {
            viewModel.setDocAlertTimestamp(java.lang.System.currentTimeMillis())
            viewModel.trackHomeMessageLoad(response, htmlStr)
            // A false result leaves the overlay as it is. A true result either re-shows existing
            // layers or creates them.
            val updated = viewModel.updateAdHeadline(htmlStr)
            if (updated) {
                if (messageAdView != null && homeScreenOverlay != null) {
                    // Goes through headlineShownLive. If the layers were removed earlier, their
                    // parent is null and setOverlayVisible adds fresh ones.
                    setVisible(true)
                } else {
                    addOverlayViews()
                }
                // The base URL is set before the HTML is loaded into the layout.
                messageAdView?.setBaseUrl(viewModel.buildAdContentUrl())
                messageAdView?.loadContent(htmlStr)
            }
        }
    }

    /**
     * On failure the headline is marked closed and hidden, and the load is tracked with a
     * placeholder image name in place of HTML.
     */
    override fun onFailure(response: HttpResponse2, error: Throwable) {
        viewModel.setHeadlineState(HsmState.HSM_HEADLINE_CLOSED)
        viewModel.trackHomeMessageLoad(response, "empty.gif")
        viewModel.setAdHeadlineVisible(false)
    }


    override fun setCloseEnabled(visible: Boolean) {
    }

    /**
     * Routing through the LiveData lets the observer in onViewCreated decide whether to add or
     * remove the layers.
     */
    override fun setVisible(shown: Boolean) {
        viewModel.headlineShownLive.value = shown
    }


    override fun onStateChanged(newStatus: HsmState) {
        viewModel.setHeadlineState(newStatus)
    }


    /**
     * A stateless singleton, so the dialog button holds no reference to the fragment.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
        }
    }

    private fun buildRequestParams(iconRequest: Boolean): List<BasicNameValuePair> {
        // For example, an icon request sends homeScreenIconKey, and the automatic first-launch
        // request sends homeScreenKey.
        val sessionType: String = if (iconRequest) homeScreenIconKey else homeScreenKey
        return AgileMessageService.buildParams(sessionType)
    }
}
