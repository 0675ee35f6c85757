/*
 * Holds first-sync progress as LiveData. A Handler, created on first request through getHandler,
 * receives messages from the sync code. A message with what 12 carries the percent in arg1 and
 * updates both the progress value and the remaining text. A message with what 13 stores a phase
 * number. markComplete forces the progress to 100.
 */
package com.melsanex.activities.startup

import android.os.Handler
import android.os.Message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melsanex.Epoc
import com.melsanex.R

class SyncProgressViewModel(private val epoc: Epoc) : ViewModel() {

    private val textLiveData = MutableLiveData<String>()
    private val phaseLiveData = MutableLiveData<Int>()
    /**
     * Starts at 0 so observers see a value before any message arrives.
     */
    private val progressValue = MutableLiveData<Int>().apply {
        value = 0
    }

    private var progressHandler: Handler? = null

    fun markComplete() {
        progressValue.value = 100
        textLiveData.value = epoc.getString(R.string.first_sync_remaining, 100)
    }

    val iconResId: Int
        get() = if (Epoc.getAuthCredentials().isPaidUser()) {
            R.drawable.ic_brand_logo_plus_primary_teal
        } else {
            R.drawable.ic_brand_logo_primary_teal
        }

    override fun onCleared() {
        super.onCleared()
        // Dropping the reference makes any later getHandler call build a fresh handler.
        progressHandler = null
    }

    fun getHandler(): Handler? {
        if (progressHandler == null) {
            // The no-argument Handler constructor binds to the calling thread's Looper. Because
            // handleMessage sets LiveData values directly, the first call must happen on the main
            // thread.
            progressHandler = ProgressHandler(
                    textLiveData,
                    phaseLiveData,
                    progressValue,
                    epoc
            )
        }
        return progressHandler
    }

    val progressLiveData: LiveData<Int>
        get() = progressValue

    val remainingText: LiveData<String>
        get() = textLiveData

    class ProgressHandler(
        private val textLiveData: MutableLiveData<String>,
        private val phaseLiveData: MutableLiveData<Int>,
        private val progressLiveData: MutableLiveData<Int>,
        private val epoc: Epoc
    ) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // For example, arg1 = 40 sets the progress to 40 and formats the remaining-text
                // string with 40.
                12 -> {
                    progressLiveData.value = msg.arg1
                    textLiveData.value = epoc.getString(R.string.first_sync_remaining, msg.arg1)
                }
                13 -> {
                    // The phase is stored, but no public property exposes it.
                    phaseLiveData.value = msg.arg1
                }
            }
        }
    }
}
