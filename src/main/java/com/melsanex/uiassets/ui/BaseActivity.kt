/*
 * Base screen that nests each subclass layout inside a shared frame layout and sends back
 * navigation to the fragment that last registered itself. A BaseFragment registers in onStart
 * through registerFragment. onBackPressed and the toolbar home item then ask that fragment first
 * and fall back to the default behaviour. On every resume the storage write permission is checked,
 * and if it is missing a separate permission activity is started.
 */
package com.melsanex.uiassets.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.melsanex.livedata.IconResources
import com.melsanex.livedata.LayoutIds
import com.melsanex.livedata.LayoutResources
import com.melsanex.livedata.ViewIds
import com.melsanex.livedata.init.InitializerHolder
import com.melsanex.uiassets.permissions.RequestStoragePermissionActivity
import external.hosting.api.host.ListenerHost
import external.hosting.api.listener.HostListener

abstract class BaseActivity : DialogHostActivity(), BaseFragment.BackPress, ListenerHost {
    /**
     * Holds the most recently started fragment. Each registerFragment call replaces it and nothing
     * clears it, so it is null only until the first fragment starts.
     */
    private var fragment: BaseFragment? = null

    open val currentFragment: BaseFragment?
        get() = fragment

    protected open fun getLayoutResId(): Int = LayoutResources.layoutResId

    /**
     * Returns null when the current content has no view with the toolbar id, for example before a
     * content view is set.
     */
    fun getToolbar(): Toolbar? = findViewById(ViewIds.toolbar)

    private fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(baseContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun openStoragePermissionRequest() {
        val intent = Intent(this, RequestStoragePermissionActivity::class.java)
        // With CLEAR_TOP, if the permission activity is already in the task, the activities above
        // it are finished instead of a second copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val iconResources = ContextCompat.getDrawable(this, IconResources.iconResId)
        supportActionBar?.setHomeAsUpIndicator(iconResources)
    }

    fun setContentLayout(layoutId: Int) {
        // Calls super rather than setContentView on this object, because this class overrides
        // setContentView and the call would recurse.
        super.setContentView(LayoutIds.activity_base)
        layoutInflater.inflate(layoutId, findViewById<FrameLayout>(ViewIds.content_container), true)
        // Unlike setContentView, this path installs the action bar and then hides it, and it does
        // not apply the custom up icon.
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.hide()
    }

    override fun registerListener(listener: HostListener?) {
        attachListener(listener)
    }

    override fun registerFragment(fragment: BaseFragment) {
        this.fragment = fragment
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The fragment gets the first chance at the press. If handleBackPress returns false, or no
        // fragment is registered, the default back behaviour runs.
        currentFragment?.run {
            if (!handleBackPress()) {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(getLayoutResId(), menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow is routed through onBackPressed, so a registered fragment can intercept
            // it just like the system back key.
            android.R.id.home -> onBackPressed()
            ViewIds.menu_action -> InitializerHolder.initializer?.initialize(this)
        }
        // No item is reported as consumed here; the superclass result is returned for every item.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the permission screen without granting opens it
        // again.
        if (!hasStoragePermission()) {
            openStoragePermissionRequest()
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(LayoutIds.activity_base)
        layoutInflater.inflate(layoutResID, findViewById<FrameLayout>(ViewIds.content_container), true)
        setupToolbar()
    }
}
