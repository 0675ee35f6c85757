/*
 * Opens a monograph through the injected view model, using the launching intent's data URI and
 * extras. Once the model reports that loading is done, it puts one of six fragment types into
 * root_container, based on a view-type code. A progress dialog is shown before observing starts
 * and is dismissed by the branch that renders. The options menu shows the model's saved and notes
 * state and is rebuilt on resume and after a favorite toggle. The notes item opens the notes
 * screen for the same navigation URI.
 */
package com.melsanex.activities.monograph.dxmonograph.view

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.activities.monograph.notes.view.MonographNotesActivity
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * Implements HasSupportFragmentInjector so that fragments placed in root_container can be injected
 * from fragmentDispatchingAndroidInjector.
 */
class DxMonographActivity : BaseActivity2(), HasSupportFragmentInjector {
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector() = fragmentDispatchingAndroidInjector

    @Inject lateinit var model: DxMonographViewModel

    // BaseActivity2 holds no progress dialog; this screen keeps its own.
    private var progressDialog: ProgressDialog? = null

    /**
     * Any dialog that is already open is dismissed first, so calling this again never leaves an
     * earlier dialog on screen; the dialog is indeterminate and has no title.
     */
    private fun showProgress(message: String) {
        hideProgress()
        progressDialog = ProgressDialog.show(this, null, message, true)
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so model is set before it is used below and before
        // restored fragments ask for injection.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // A missing data URI becomes an empty string, which is then passed to both
        // getViewQueryParam and openMonograph.
        val uri = intent.dataString?:""
        // An explicit "view" extra takes precedence over the value the model reads from the URI.
        val view = if(intent.hasExtra("view")){
            intent.getStringExtra("view")
        }else {
            model.getViewQueryParam(uri)
        }
        val playThis = intent.getStringExtra("target_html")
        val headerTitle = intent.getStringExtra("default_title")
        val selfUrl = intent.getStringExtra("section text")
        // The model gets all of its inputs before the loading state is observed.
        model.openMonograph(uri, view, playThis, headerTitle, selfUrl)
        setContentView(R.layout.activity_dx_monograph)
        observeLoaded()
    }

    /**
     * call openSection to render the correct index page/ view type
     */
    private fun observeLoaded() {
        // showCitation, showMonographText, showDefaultView, showImage and showImageRefs always
        // hide this. showSourceGroup hides it only when an order is applied.
        showProgress("")
        // Null or false emissions are ignored, and saveMonograph runs on every true emission.
        model.getLoadingState().observe(this, Observer {isLoaded->
            if(isLoaded != null && isLoaded){
                // If root_container already holds a fragment, for example one the fragment manager
                // restored after recreation, openSection is skipped so that a second fragment is
                // not stacked on it; only the dialog is dismissed.
                if(supportFragmentManager.findFragmentById(R.id.root_container) == null){
                    openSection()
                }else{
                    hideProgress()
                }
                model.saveMonograph()
            }
        })
    }

    /**
     * open appropriate section view type or listings
     */
    private fun openSection() {
        val monographLabel = model.dxMonographJSON
        val view = model.getMonographSource()
        // The model maps the monograph JSON, source and header title to a code; for example, 3
        // shows MonographDetailsFragment. A code outside 1–6 matches no branch, so nothing is
        // added and the progress dialog stays open.
        when(model.getViewTypeCode(monographLabel, view, model.getHeaderTitle())){
                1-> showSourceGroup()
                2-> showDefaultView()
                3-> showMonographText()
                4-> showCitation()
                5-> showImageRefs()
                6->showImage()
            }
        }

    private fun showImage() {
        hideProgress()
        val imageFragment = DxImageDetailsFragment()
        // The "image index" extra wins; without it, the first image ref from the model is used,
        // and the result is passed on under the same key.
        var refId = intent.getStringExtra("image index")
        if(refId == null){
            val monographLabel = model.dxMonographJSON
            val view = model.getMonographSource()
           refId =  model.getFirstImageRef(monographLabel, view )
        }
        val args = Bundle()
        args.putString("image index", refId)
        imageFragment.arguments = args
        supportFragmentManager.beginTransaction().add(R.id.root_container, imageFragment).commit()
    }

    private fun showImageRefs() {
        hideProgress()
        val imageListFragment = DxImageListFragment()
        //get image REFs
        val args = Bundle()
        val monographLabel = model.dxMonographJSON
        val view = model.getMonographSource()
        // On this path the source must be non-null, because !! throws when it is null.
        args.putString("image refs", model.getImageRefsJoined(monographLabel, view!! ))
        imageListFragment.arguments = args
        supportFragmentManager.beginTransaction().add(R.id.root_container, imageListFragment).commit()
    }

    private fun showCitation() {
        hideProgress()
        val citationFragment = MonographCitationFragment()
        val citationId = intent.getStringExtra("citationID")
        val args = Bundle()
        args.putString("citationID", citationId)
        args.putString("target_html", model.getSectionId())
        citationFragment.arguments = args
        supportFragmentManager.beginTransaction().add(R.id.root_container, citationFragment).commit()
    }

    private fun showMonographText() {
        hideProgress()
        val fragment = MonographDetailsFragment()
        val args = Bundle()
        args.putString("view", model.getMonographSource() )
        args.putString("target_html", model.getSectionId())
        fragment.arguments = args
        supportFragmentManager.beginTransaction().add(R.id.root_container, fragment).commit()
    }

    private fun showDefaultView() {
        hideProgress()
        val listFragment = DxMonographListFragment()
        val src =  model.getMonographSource()
        val args = Bundle()
        args.putString("view", src )
        args.putString("default_title", model.getHeaderTitle())
        listFragment.arguments = args
        // Unlike the other branches, this uses replace, which removes whatever root_container
        // already holds before adding the list.
        supportFragmentManager.beginTransaction().replace(R.id.root_container, listFragment).commit()

    }

    private fun showSourceGroup() {
        if(model.isOrderApplied()){
            hideProgress()
        }
        val fragment = DxMonographFragment()
        // The "Source" and "Group" extras are forwarded unchanged under the same keys, and are
        // null when they are absent.
        val src = intent.getStringExtra("Source")
        val title = intent.getStringExtra("Group")
        val args = Bundle()
        args.putString("Source", src )
        args.putString("Group",title )
        fragment.arguments = args
        supportFragmentManager.beginTransaction().add(R.id.root_container, fragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val mInfater = menuInflater
        mInfater.inflate(R.menu.dx_monograph_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_favorites->{
                //toggle favorites
                toggleFavorite()

            }
            R.id.action_notes->{
                //open notes
                openNotes()
            }
        }
        // The base class still receives every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        // Icons are chosen again each time the menu is prepared, so the invalidations in onResume
        // and toggleFavorite refresh them, for example after returning from the notes screen.
        if(model.isSaved()){
            menu?.findItem(R.id.action_favorites)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_favorite_filled)
        }else{
            menu?.findItem(R.id.action_favorites)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_favorites)
        }
        if(model.hasNotes()){
            menu?.findItem(R.id.action_notes)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_notes_filled)
        }else{
            menu?.findItem(R.id.action_notes)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_notes)

        }
        return true
    }


    private fun openNotes() {
        model.trackIconClick("Edited", "Notes")
        val notesIntent = Intent(this, MonographNotesActivity::class.java)
        // The notes screen receives the same navigation URI as data, plus a title derived from
        // dxMonographJSON.
        notesIntent.data = model.navigationItem.uri
        notesIntent.putExtra("title", model.getTitle(model.dxMonographJSON))
        startActivity(notesIntent)
    }

    private fun toggleFavorite() {
       // The tracking label is picked from isSaved before the model call, so it reflects the state
       // before the toggle.
       if(model.isSaved()){
           model.trackIconClick("Removed", "Favorites")
       }else {
           model.trackIconClick("Added", "Favorites")
       }
        model.removeMonograph()
        // Invalidating triggers onPrepareOptionsMenu, which reads isSaved again to swap the
        // favorites icon.
        invalidateOptionsMenu()
    }

    override fun onResume() {
        super.onResume()
        //update menu item
        invalidateOptionsMenu()
    }

    override fun onDestroy() {
        // The dialog is dismissed before destruction so that it does not outlive the activity's
        // window.
        hideProgress()
        super.onDestroy()
    }
}
