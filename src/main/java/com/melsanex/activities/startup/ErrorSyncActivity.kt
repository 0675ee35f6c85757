/*
 * Shows the sync-error layout and reports RESULT_CANCELED to the caller when the user presses
 * back.
 */
package com.melsanex.activities.startup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melsanex.R

class ErrorSyncActivity : AppCompatActivity() {
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.error_sync_activity)
    }
}
