/*
 * Drives the first-time sync screen. It picks a layout from the sync mode and the premium flag in
 * the credentials, and exposes text, progress and an icon as LiveData. Sync updates arrive as
 * Handler messages, and the handler chosen on first access decides how messages 12 and 13 feed the
 * text, phase and progress holders. The icon is never set directly; it is mapped from progress
 * each time progress changes.
 */
package com.melsanex.activities.startup

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.os.Message
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.config.AccountConfig

internal class FirstTimeSyncViewModel(
        private val configManager: AccountConfig,
        private val epoc: Epoc
) : ViewModel() {

    private val textLiveData = MutableLiveData<String>()
    private val phaseLiveData = MutableLiveData<Int>()
    private val progressLiveData = MutableLiveData<Int>()
    /**
     * Recomputed from each progress value: 49 gives locked, 50 to 99 gives ic_locked, and 100 or
     * more gives unlocked.
     */
    private val iconLiveData: LiveData<Int> = Transformations.map(progressLiveData, Function<Int, Int> { progress -> iconForProgress(progress) })
    private var cachedHandler: Handler? = null

    override fun onCleared() {
        super.onCleared()
        // Dropping the reference on clear means a later read of handler builds a fresh one rather
        // than reusing the old instance.
        cachedHandler = null
    }

    val layoutResId get() = when {
        configManager.isSyncV2Enabled() -> if (Epoc.getAuthCredentials().isPremium()) R.layout.first_time_sync_v2 else R.layout.first_time_sync_v2_free
        else -> R.layout.first_time_sync
    }

    val text: LiveData<String>
        get() = textLiveData

    val progress: LiveData<Int>
        get() = progressLiveData

    val icon: LiveData<Int>
        get() = iconLiveData

    val handler: Handler
        get() {
            if (cachedHandler == null) {
                // The sync mode is read only on the first access, so a later change to
                // isSyncV2Enabled does not replace an already built handler.
                cachedHandler = if (configManager.isSyncV2Enabled()) RemainingHandler(textLiveData, phaseLiveData, progressLiveData, epoc) else DownloadHandler(textLiveData, phaseLiveData, progressLiveData, epoc)
            }
            return cachedHandler!!
        }

    init {
        // Zero is handed to b at construction, so through the map above the icon starts from the
        // value for 0, which is locked.
        progressLiveData.b(0)
    }

    private fun iconForProgress(progress: Int) =
            if (progress < 50) R.drawable.locked
            else if (progress < 100) R.drawable.ic_locked
            else R.drawable.unlocked

    // Message 12 carries the progress, message 13 the current phase
    class DownloadHandler(private val textLiveData: MutableLiveData<String>, private val phaseLiveData: MutableLiveData<Int>, private val progressLiveData: MutableLiveData<Int>, private val epoc: Epoc) : Handler() {

        override fun handleMessage(msg: Message) {
            with (msg) {
                when (what) {
                    13 -> {
                        // Both message arguments fill the downloading string, and arg1 is reused
                        // as the phase.
                        textLiveData.b(epoc.getString(R.string.first_sync_downloading, arg1, arg2))
                        phaseLiveData.b(arg1)
                    }
                    12 -> progressLiveData.b(arg1)
                }
            }
        }

    }

    /**
     * Unlike DownloadHandler, message 12 drives both progress and text, while message 13 only
     * carries the phase; any other what is ignored.
     */
    class RemainingHandler(private val textLiveData: MutableLiveData<String>, private val phaseLiveData: MutableLiveData<Int>, private val progressLiveData: MutableLiveData<Int>, private val epoc: Epoc) : Handler() {

        override fun handleMessage(msg: Message) {
            with (msg) {
                when (what) {
                    12 -> {
                        progressLiveData.b(arg1)
                        // The text shows what is left, for example an arg1 of 30 gives 70.
                        textLiveData.b(epoc.getString(R.string.first_sync_remaining, 100 - arg1))
                    }
                    13 -> phaseLiveData.b(arg1)
                }
            }
        }

    }

}
