package com.melsanex.activities.monograph.error

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.melsanex.R
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * Displays the monograph error message, a button to start the syncing process,
 * and an option for the user to email support.
 */
class MonographLoadErrorActivity : AppCompatActivity(), HasSupportFragmentInjector  {

    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    lateinit var viewModel: MonographErrorViewModel

    override fun supportFragmentInjector() = fragmentDispatchingAndroidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that fragments recreated there can be injected
        // from fragmentDispatchingAndroidInjector.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.monograph_load_error_activity)
    }
}
