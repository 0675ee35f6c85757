package com.melsanex.core.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Stand-in: the ad stream service is not rebuilt. OpenAdStreamLauncher starts it with a
 * search-banner request; this stand-in fetches no ads and stops itself at once.
 */
class OpenAdStreamService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
