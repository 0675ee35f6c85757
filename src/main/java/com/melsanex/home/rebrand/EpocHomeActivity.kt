/*
 * Hosts a bottom navigation bar that swaps one fragment at a time into a single container, and
 * binds its layout to an injected HomeViewModel that holds the banner, headline, subtitle and
 * badge state. onCreate injects dependencies, pins the font scale and builds the menu. It then
 * picks the first tab from the launch intent and starts observing the notification count. When
 * remote config allows, it also watches in-app update progress, which arrives both through an
 * install-state listener and through LiveData from InAppUpdateManager; both paths write subtitle
 * text and visibilities into the model and may hide the quick-reference banner after a delay. Back
 * presses, restarts, resumes and activity results further adjust the model's headline state or
 * leave the activity.
 */
package com.melsanex.home.rebrand

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.activities.cme.CmeFragment
import com.melsanex.activities.notification.ui.base.activity.BaseActivity
import com.melsanex.core.DataUpdateManager
import com.melsanex.core.NavigationManager
import com.melsanex.databinding.EpocHomeActivityBinding
import com.melsanex.news.listener.NewsListener
import com.melsanex.home.InAppUpdateManager
import com.melsanex.home.rebrand.homescreen.HomeViewModel
import com.melsanex.home.rebrand.homescreen2.FavouritesFragment
import com.melsanex.home.rebrand.homescreen2.HomeScreenFragment
import com.melsanex.home.rebrand.homescreen2.ReferenceFragment
import com.melsanex.logging.EpocLogger
import com.melsanex.news.model.response.News
import com.melsanex.pages.covid.NewsBriefActivity
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment
import com.melsanex.util.JsonUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * Implements NewsListener so hosted content can open news briefs here, and
 * HasSupportFragmentInjector so child fragments get their dependencies from the injected
 * dispatching injector.
 */
class EpocHomeActivity : BaseActivity(), NewsListener, HasSupportFragmentInjector {

    private val TAG = "EpocHomeActivity"

    /**
     * Built lazily so the one instance registered in setupAppUpdate is the same one unregistered
     * in onDestroy. If updateManager stays null, the safe call in onDestroy never evaluates it.
     */
    private val installUpdateState by lazy {
        object : InstallStateUpdatedListener{
            override fun onStateUpdate(
                    state: InstallState) {
                // Every handled status passes GONE as the second argument, and only DOWNLOADED
                // passes VISIBLE as the third. A failed or cancelled install hides the
                // quick-reference banner after 1 s, a finished download after 20 s. Statuses not
                // listed here change nothing.
                when(state.installStatus()){
                    InstallStatus.DOWNLOADING->{
                        val text=getString(R.string.rebrand_in_app_update_download_sub_title)
                        model.setSubText(text, View.GONE, View.GONE)
                    }
                    InstallStatus.FAILED, InstallStatus.CANCELED->{
                        val text=getString(R.string.rebrand_in_app_update_failed_sub_title)
                        model.setSubText(text, View.GONE, View.GONE)
                        setBannerVisibilityDelayed(false, 1000)
                    }
                    InstallStatus.DOWNLOADED->{
                        val text=getString(R.string.rebrand_in_app_update_successful_sub_title)
                        model.setSubText(text, View.GONE, View.VISIBLE)
                        setBannerVisibilityDelayed(false, 20000)
                    }
                    InstallStatus.PENDING->{
                        val text=getString(R.string.rebrand_in_app_update_waiting_sub_title)
                        model.setSubText(text, View.GONE, View.GONE)
                    }
                }
            }
        }
    }

    @set:Inject
    lateinit var model : HomeViewModel
    /**
     * Stays null unless remote config is enabled.
     */
    private var updateManager : InAppUpdateManager?=null

    @set:Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so model and the fragment injector are already set
        // when fragments restored by the superclass ask for injection.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val configuration = resources.configuration
        // Keep text at the default scale regardless of the system font size setting
        applyFontScale(configuration, 1.0f)
        setContentLayout(R.layout.epoc_home_activity)
        val binding = EpocHomeActivityBinding.inflate(layoutInflater)
        binding.setViewModel(model)
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // refresh the views.
        binding.lifecycleOwner = this
        setContentView(binding.root)
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        model.populateBottomMenu(bottomNavigation.menu)
        // Returning true marks the tapped item as selected. Passing false for isSilent records the
        // tap through the model.
        bottomNavigation.setOnNavigationItemSelectedListener { menuItem ->
            showTab(menuItem.itemId, false)
            true
        }
        // Runs after the listener is attached. Home is shown directly with tracking suppressed,
        // while any other id is set on the bar, which fires the listener and is therefore tracked
        // as a click.
        selectInitialTab()
        bottomNavigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        model.filterDocAlerts(false)
        observeNotificationBadge()
        setupAppUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        updateManager?.unregisterInstallListener(installUpdateState)
    }

    override fun isToolbarHidden(): Boolean = true

    private fun setupAppUpdate(){
        // Without remote config, no install listener or update observers are registered, and the
        // update buttons and the icon get no click handlers.
        if(model.isRemoteConfigEnabled) {
            updateManager=InAppUpdateManager.getInstance(this)
            updateManager?.apply {
                // Inside this block, a bare this is the activity and serves as lifecycle owner,
                // while calls the activity lacks, such as requestUpdateInfo, resolve to the update
                // manager.
                with(this@EpocHomeActivity){
                    registerInstallListener(installUpdateState)
                    requestUpdateInfo()
                    // When an update starts, the headline is hidden, the subtitle shows with its
                    // second visibility VISIBLE, and the banner is hidden 20 s later.
                    startedLiveData.observe(this, Observer {
                        model.setHeadlineHidden(true)
                        model.setSubText( getString(R.string.rebrand_in_app_update_sub_title), View.VISIBLE, View.GONE)
                        setBannerVisibilityDelayed(false, 20000)
                    })
                    findViewById<TextView>(R.id.updateRestart).setOnClickListener(
                            object: View.OnClickListener{
                                override fun onClick(v: View?) {
                                    retryUpdate()
                                }
                            })
                    var dismiss = findViewById<AppCompatButton>(R.id.updateDismiss)
                    dismiss.setOnClickListener(
                            object: View.OnClickListener{
                                override fun onClick(v: View?) {
                                    completeUpdate()
                                }
                            })
                    // Sets the same text as the listener's DOWNLOADED branch but schedules no
                    // banner hiding.
                    downloadedLiveData.observe(this@EpocHomeActivity,
                            Observer {
                                model.setHeadlineHidden(true)
                                model.setSubText( getString(R.string.rebrand_in_app_update_successful_sub_title), View.GONE, View.VISIBLE)
                            })

                    // This path hides the banner after 5 s, whereas the listener's failure branch
                    // uses 1 s.
                    failedLiveData.observe(this@EpocHomeActivity, Observer {
                        model.setSubText( getString(R.string.rebrand_in_app_update_failed_sub_title), View.GONE, View.GONE)
                        setBannerVisibilityDelayed(false, 5000)
                    })
                }
            }
            // Undoes the update state: headline shown again, quick reference hidden.
            findViewById<ImageView>(R.id.icon).setOnClickListener {
                model.setHeadlineHidden(false)
                model.setQuickReferenceVisible(false)
            }
        }
    }

    /**
     * Each call posts its own runnable and none are cancelled, so with several pending the one
     * with the longest remaining delay applies last. All callers here pass false.
     */
    private fun setBannerVisibilityDelayed(visibility: Boolean, delay: Long) {
        Handler().postDelayed(object: Runnable{
            override fun run() {
                model.setQuickReferenceVisible(visibility)
            }
        }, delay)
    }

    private fun selectInitialTab() {
        // Any id other than home is selected on the bar instead of calling showTab itself.
        val menuId = model.getNavigationIdForIntent(intent)
        if (menuId == R.id.navigation_home) {
            showTab(R.id.navigation_home, true)
        } else {
            val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
            bottomNavigation.selectedItemId = menuId
        }
    }

    private fun observeNotificationBadge() {
        // A count of 3 shows an orange badge reading 3. A count of zero or less hides and clears
        // the badge and then removes it, and a null count removes it outright.
        model.totalCount.observe(this, object : Observer<Int?> {
            override fun onChanged(count: Int?) {
                if (count != null) {
                    val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
                    val badge = bottomNavigation.getOrCreateBadge(R.id.navigation_notifications)
                    if (count > 0) {
                        badge.isVisible = true
                        badge.number = count
                        badge.backgroundColor = ContextCompat.getColor(this@EpocHomeActivity, R.color.primary_orange)
                    } else {
                        badge.isVisible = false
                        badge.clearNumber()
                        findViewById<BottomNavigationView>(R.id.bottom_navigation).removeBadge(R.id.navigation_notifications)
                    }
                } else {
                    findViewById<BottomNavigationView>(R.id.bottom_navigation).removeBadge(R.id.navigation_notifications)
                }
            }
        })
    }

    override fun onHomeIconClicked() {
        model.trackHomeClick()
        NavigationManager.clearToURI(null, this)
    }

    /**
     * Registered each time the home tab is shown. The quick reference becomes visible only when
     * the headline is hidden and the subtitle icon value is GONE; a null value does not match and
     * changes nothing.
     */
    private fun observeHomeTab(){
        model.headlineHidden.observe(this, object: Observer<Boolean>{
            override fun onChanged(headlineHidden: Boolean) {
                if (headlineHidden) {
                    val iconVisibility = model.getSubTextIcon().value
                    if (iconVisibility == View.GONE) {
                        model.setQuickReferenceVisible(true)
                    }
                }
            }
        })
    }

    /**
     * isSilent only suppresses tracking. Notifications and CME hide the quick reference first, the
     * other tabs leave it as is, and an unknown id replaces nothing but is still tracked when not
     * silent.
     */
    private fun showTab(menuId: Int, isSilent: Boolean) {
        when (menuId) {
            R.id.navigation_reference -> replaceFragment(ReferenceFragment())
            R.id.navigation_notifications -> {
                model.setQuickReferenceVisible(false)
                replaceFragment(SpecialtyDocAlertFragment())
            }
            R.id.navigation_cme -> {
                model.setQuickReferenceVisible(false)
                replaceFragment(CmeFragment())
            }
            R.id.navigation_home -> {
                replaceFragment(HomeScreenFragment())
                observeHomeTab()
            }
            R.id.navigation_favourites -> replaceFragment(FavouritesFragment())
            else -> {
            }
        }
        if (!isSilent) {
            model.trackNavigationBarClick(menuId)
        }
    }

    /**
     * The news item travels as a JSON string under "news" and is omitted when null; "source" is
     * always put, even when null.
     */
    override fun onNewsAction(news: News?, from: String?) {
        val intent = Intent(this@EpocHomeActivity, NewsBriefActivity::class.java)
        intent.putExtra("source", from)
        if (news != null) {
            intent.putExtra("news", JsonUtils.toJson(news))
        }
        startActivity(intent)
    }

    /**
     * Replaces whatever is in main_container without adding to the back stack, so Back does not
     * return to the previous tab. The commit runs asynchronously.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.main_container, fragment).commit()
    }

    /**
     * Mutates the passed configuration in place and recomputes scaledDensity as fontScale times
     * density. With density 2.75 and scale 1.0, scaledDensity becomes 2.75 whatever the system
     * font size is.
     */
    fun applyFontScale(configuration: Configuration, scale: Float) {
        configuration.fontScale = scale
        val metrics = resources.displayMetrics
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        metrics.scaledDensity = configuration.fontScale * metrics.density
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            baseContext.createConfigurationContext(configuration)
        } else {
            // Below Android N the changed configuration is pushed into the base context's
            // resources directly.
            baseContext.resources.updateConfiguration(configuration, metrics)
        }
    }

    override fun handleBroadcastMessage(action: String?, data: String?): Boolean {
        // Every message is logged at error level. The base class handles it first, and the model
        // receives that result and decides the final return value.
        EpocLogger.error(TAG, "onMessageReceived(action, data) = ($action, $data)")
        val handled = super.handleBroadcastMessage(action, data)
        return model.handleReceivedMessage(action, data, handled)
    }

    fun clearIntentData() {
        // Clears only the data URI of the current intent; extras are left as they are.
        intent.data = null
    }

    fun applyStatusBarColor(color: Int) {
        window.apply {
            // The status bar color only takes effect while the window draws system bar
            // backgrounds.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = color
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only cancellations are handled. Request 10000 resets the headline, request 1001 shows
        // the headline and hides the quick reference, and every other result is ignored.
        if (requestCode == 10000 && resultCode == Activity.RESULT_CANCELED) {
            model.resetHeadline()
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_CANCELED) {
            model.setHeadlineHidden(false)
            model.setQuickReferenceVisible(false)
        }
    }

    override fun onBackPressed() {
        // While the headline is showing, Back resets it instead of leaving. Otherwise
        // finishAffinity also closes the activities below this one in the task.
        if (model.isHeadlineShowing) {
            model.resetHeadline()
        } else {
            super.onBackPressed()
            finishAffinity()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from the stopped state closes the activity whenever the model reports online
        // mode enabled.
        if (model.isOnlineEnabled) {
            this.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        val dataUpdate = DataUpdateManager.getBackgroundedSyncManager()
        // Only at sync step 4 does resuming here call UIReadyForData.
        if (dataUpdate != null && dataUpdate.progressStatus == 4) {
            EpocLogger.debug("Applying updates called from EpocHomeActivity")
            DataUpdateManager.getBackgroundedSyncManager().UIReadyForData()
        }
        val path = model.getSettingsValue()
        // A non-null, non-empty settings value clears the last navigation item and is then
        // resolved as a URI; null or empty does nothing.
        if (path != null && path.isNotEmpty()) {
            model.clearLastNavItem()
            resolveUri(path)
        }
    }
}
