/*
 * Shows the dx list for the category whose id arrives in the "id" extra. After injection the view
 * model is given the selected category, then the layout is set and DxListFragment is placed in
 * root_container. The toolbar title follows the view model's title LiveData while the activity is
 * started.
 */
package com.melsanex.activities.list.dx.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.uiassets.ui.BaseActivity2
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class DxListActivity: BaseActivity2(), HasSupportFragmentInjector{

    @Inject
    lateinit var model: DxListViewModel

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // This runs before setupContent, so the category is set before the title observer and the
        // fragment attach; getStringExtra passes null when the extra is absent.
        model.setCategorySelectedState(intent.getStringExtra("id"))
        setContentView(R.layout.activity_dx_list)
        setupContent()
    }
    private fun setupContent() {
        model.title.observe(this, Observer {title ->
            setToolbarTitle(title)
        })
        // The fragment is added only on first creation; after a recreation the restored instance
        // is kept.
        if (this.supportFragmentManager.findFragmentById(R.id.root_container) == null) {
            this.supportFragmentManager.beginTransaction().add(R.id.root_container, DxListFragment()).commit()
        }
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment>? = fragmentDispatchingAndroidInjector
}
