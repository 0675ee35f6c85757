/*
 * Hosts one content fragment for a specialty alert, sets the toolbar title from the view model's
 * live title, and decides where back navigation leads. With a keySpecialtyList extra in the
 * launching intent, the default back runs. Without it, the activity finishes and opens either the
 * home screen or the alert list, chosen by whether the view model reports being online.
 */
package com.melsanex.specialitydocalerts.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.home.rebrand.EpocHomeActivity
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class SpecialtyContentsViewActivity: BaseActivity2(), HasSupportFragmentInjector {

    @Inject lateinit var specialtyDocAlertListViewModel: SpecialtyDocAlertContentViewModel
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    companion object {

    }

    private fun observeViewModel(){
        // The observer is bound to this activity's lifecycle, so title updates stop once it is
        // destroyed.
        specialtyDocAlertListViewModel.titleText.observe(this) { title ->
            setToolbarTitle(title)
        }
    }

    private fun showContentFragment(){
        supportFragmentManager.beginTransaction().replace(R.id.specialtyDocAlertContentLayout, SpecialtyContentFragment2()).commit()
    }

    private fun openNextScreen() {
        // finish runs first, so this activity leaves the back stack before the next screen starts.
        finish()
        if(specialtyDocAlertListViewModel.isOnline()){
            startActivity(
                Intent(this,EpocHomeActivity::class.java)
                    .putExtra("contextualBackClicked", true)
            )
        }else{
            startActivity(Intent(this, SpecialtyDocAlertsListViewActivity::class.java))
        }

    }

    override fun onBackPressed() {
        val xBtn = findViewById<ImageView>(ResourceIds.navigateUp)
        // trackView is logged here only when the navigate-up button is in its pressed state at the
        // moment of the back.
        if(xBtn.isPressed) {
            specialtyDocAlertListViewModel.trackView()
        }
        // Both checks need a non-null intent; with a null intent neither branch runs.
        if (intent?.getSerializableExtra("keySpecialtyList") != null)
            super.onBackPressed()
        if (intent != null && intent.getSerializableExtra("keySpecialtyList") == null) {
            openNextScreen()
        }
    }

    /**
     * Only the back key is reported as handled; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            specialtyDocAlertListViewModel.trackView()
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returns true without inflating anything, so no menu items are added.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so injected fields exist before the base setup and any
        // fragment restoration use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_specialty_doc_alert_content_view)
        observeViewModel()
        showContentFragment()
    }


}
