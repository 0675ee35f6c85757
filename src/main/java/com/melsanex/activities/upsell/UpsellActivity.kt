/*
 * Hosts the upsell screen from upsell_activity, with Dagger injecting the model and the activity's
 * fragments. The activity closes as soon as any activity it started returns. RESULT_OK finishes
 * without setting a result of its own, and any other code sets RESULT_CANCELED for the caller
 * first.
 */
package com.melsanex.activities.upsell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.melsanex.R
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class UpsellActivity : AppCompatActivity(), HasSupportFragmentInjector {
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var model: UpsellViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is not checked, so a result from any activity started here ends this one.
        when {
            resultCode == Activity.RESULT_OK -> finish()
            else -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upsell_activity)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
