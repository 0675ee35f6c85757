/*
 * Starts the home tile activity from whatever context this initializer is handed.
 */
package com.melsanex

import android.content.Context
import android.content.Intent
import com.melsanex.home.HomeTileViewActivity
import com.melsanex.livedata.init.ContextInitializer

class HomeTileNavigator : ContextInitializer {

    override fun initialize(context: Context) {
        val intent = Intent(context, HomeTileViewActivity::class.java)

        // Closes activities stacked above an existing home tile instance instead of adding another
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }
}
