/*
 * Variant base screen built on a separate frame layout whose toolbar shows no built-in title. A
 * TextView carries the title and an ImageView acts as the up button. setContentView nests the
 * subclass layout into the frame's content container and then wires the toolbar, so the view
 * helpers here only work after that call. Back presses, menu inflation and the storage check on
 * resume follow the same pattern as BaseActivity, with the last registered fragment intercepting
 * back first.
 */
package com.melsanex.uiassets.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.melsanex.livedata.LayoutIds
import com.melsanex.livedata.LayoutResources
import com.melsanex.livedata.ViewIds
import com.melsanex.livedata.init.InitializerHolder
import com.melsanex.uiassets.permissions.RequestStoragePermissionActivity
import com.google.android.material.appbar.AppBarLayout

open class BaseActivity2 : DialogActivity(), BaseFragment.BackPress {
    private var fragment: BaseFragment? = null

    open val currentFragment: BaseFragment?
        get() = fragment

    open val layoutResId: Int
        get() = LayoutResources.layoutResId

    /**
     * Re-evaluated on every read, because it is a getter with no backing field.
     */
    private val hasStoragePermission: Boolean
        get() = ContextCompat.checkSelfPermission(baseContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    private fun openStoragePermissionRequest() {
        val intent = Intent(this, RequestStoragePermissionActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    protected fun setupToolbar() {
        val mToolbar = findViewById<Toolbar>(ViewIds.rebrand_toolbar)
        // Emptied so the action bar's own title never shows; setToolbarTitle writes the visible
        // title into a separate TextView instead.
        mToolbar.title = ""
        setSupportActionBar(findViewById(ViewIds.rebrand_toolbar))
        val navigateUp = findViewById<ImageView>(ViewIds.navigateUp)
        // This image view stands in for the action bar home item. Clicks go through onBackPressed,
        // so a registered fragment can intercept them.
        navigateUp.setOnClickListener { onBackPressed() }
    }

    fun hideNavigateUp() {
        val navigateUp = findViewById<ImageView>(ViewIds.navigateUp)
        // INVISIBLE keeps the view's space in the layout, so neighbouring views such as the title
        // do not shift when the button is hidden.
        navigateUp.visibility = View.INVISIBLE
    }

    fun removeAppBarStateAnimator() {
        val appBar = findViewById<AppBarLayout>(ViewIds.rebrand_appBarLayout)
        // With no state list animator, the app bar no longer animates the property changes tied to
        // its states.
        appBar.stateListAnimator = null
    }

    fun setNavigateUpBackground(@DrawableRes resId: Int) {
        val navigateUp = findViewById<ImageView>(ViewIds.navigateUp)
        navigateUp.setBackgroundResource(resId)
    }

    override fun registerFragment(fragment: BaseFragment) {
        this.fragment = fragment
    }

    fun setContentLayout(layoutId: Int) {
        super.setContentView(LayoutIds.activity_rebrand_base)
        layoutInflater.inflate(layoutId, findViewById<FrameLayout>(ViewIds.content_container), true)
        // This path hides the action bar and skips setupToolbar, so the navigate-up view gets no
        // click listener.
        setSupportActionBar(findViewById(ViewIds.rebrand_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.hide()
    }

    @SuppressLint("MissingSuperCall")
    override fun setContentView(layoutResID: Int) {
        // Calls super to install the frame layout, because calling this override instead would
        // recurse.
        super.setContentView(LayoutIds.activity_rebrand_base)
        layoutInflater.inflate(layoutResID, findViewById<FrameLayout>(ViewIds.content_container), true)
        setupToolbar()
    }

    fun setToolbarTitle(title: String) {
        val toolbarTitle = findViewById<TextView>(ViewIds.toolbar_title)
        toolbarTitle.text = title
    }

    override fun onBackPressed() {
        currentFragment?.run {
            if (!handleBackPress()) {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(layoutResId, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            ViewIds.menu_action -> InitializerHolder.initializer?.initialize(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so while the permission is denied the request screen reopens
        // each time the activity comes back.
        if (!hasStoragePermission) {
            openStoragePermissionRequest()
        }
    }
}
