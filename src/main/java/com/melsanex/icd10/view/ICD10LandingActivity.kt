/*
 * Hosts the ICD-10 browse screen. After injection it places a search placeholder and a list
 * fragment, then shows view model errors either as a full-screen no-network view or as a dialog. A
 * tap on the placeholder opens the search screen with the icd10 ontology. The options menu holds a
 * favourites toggle whose visibility and icon come from the view model, and toggling it rebuilds
 * the menu.
 */
package com.melsanex.icd10.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.activities.search.SearchActivity
import com.melsanex.icd10.viewmodel.ICDViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection

class ICD10LandingActivity : BaseActivity2(), SearchViewPlaceholderFragment.SearchViewClickListener {

    lateinit var viewmodel: ICDViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the lateinit viewmodel is set before restored
        // fragments or the observers below read it; reading it earlier throws.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icd10_landing)
        val refTitle = this.getString(R.string.ref_title_icd10)
        setToolbarTitle(refTitle)

        setupFragments()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Any errorAlert value, whatever its content, reveals the no-network view, and that view's
        // button closes the activity.
        viewmodel.errorAlert.observe(this, Observer<Pair<String, String?>> {
            this.findViewById<View>(R.id.noNetworkView).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.btnError).setOnClickListener { finish() }
        })

        // Each errorMessage pair gives the dialog title first and the message second.
        viewmodel.errorMessage.observe(this, Observer<Pair<String, String?>> { error ->
            showAlertDialog(error.first, error.second)
        })
    }

    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    private fun setupFragments() {
        val placeHolderText = getString(R.string.search_icd_10)
        val searchFragment = SearchViewPlaceholderFragment.newInstance(placeHolderText)

        // Using replace rather than add keeps one fragment per container when onCreate runs again
        // after recreation.
        supportFragmentManager.beginTransaction()
                .replace(R.id.searchFragmentContainer, searchFragment)
                .commit()

        supportFragmentManager.beginTransaction()
                .replace(R.id.listFragmentContainer, ICD10ListFragment())
                .commit()

    }

    private fun showAlertDialog(title: String?, message: String?) {
        val alertDialogBuilder = AlertDialog.Builder(this).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(this@ICD10LandingActivity.getString(R.string.ok),
                    DismissListener)
        }
        alertDialogBuilder.show()
    }

    override fun onSearchViewClick() {
        val searchIntent = Intent(this, SearchActivity::class.java).apply {
            putExtra("ont", "icd10")
            putExtra("url", "")
        }
        startActivity(searchIntent)
    }

    /**
     * Returns the extraInfo extra, or an empty string when there are no extras or no such key.
     */
    fun getExtraInfo(): String {
        val extras = intent.extras
        return extras?.getString("extraInfo") ?: ""
    }

    /**
     * Never returns null: with no extras a fresh empty Bundle is returned, so writes to it are not
     * kept on the intent.
     */
    fun getIntentExtras(): Bundle {
        return intent.extras ?: Bundle()
    }

    /**
     * Pops one back-stack entry while any exist, so back leaves the activity only from the root
     * list.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else super.onBackPressed()
    }

    fun hideSearchFragment(){
        val fragmentContainerLinearLayout = findViewById<FrameLayout>(R.id.searchFragmentContainer)
        fragmentContainerLinearLayout.visibility = View.GONE
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.icd_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu?.findItem(R.id.action_favorites)?.apply {
            // The item is hidden while the current item's description is empty; its icon is filled
            // when the item is saved.
            isVisible = !viewmodel.isEmptyDescription(viewmodel.currentItem)
            val favdrawable = if (viewmodel.isItemSaved()) R.drawable.ic_favorite_filled else R.drawable.ic_favorites
            setIcon(ContextCompat.getDrawable(this@ICD10LandingActivity, favdrawable))
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> {
                // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the icon shows
                // the new saved state.
                viewmodel.updateItem()
                invalidateOptionsMenu()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
