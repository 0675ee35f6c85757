package com.melsanex.activities.monograph.notes.view

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.core.NavigationItem
import com.melsanex.epocexception.EPOCException
import com.melsanex.uiassets.ui.AppViewModel

class MonographNotesViewModel(private val analyticsTrackingManager: TrackerRegistry, application: Application, private val repository: MonographNotesRepository) : AppViewModel(application) {

    private var notesStatus: MutableLiveData<String> = MutableLiveData()

    private lateinit var navigationItem: NavigationItem

    lateinit var uri: String

    val saveStatus: MutableLiveData<String>
        get() = notesStatus

    val contentLocation: String
        get() {
            val contentLocationMgr = getApplication<Epoc>().contentLocationMgr
            // Any content root other than "FS" is reported as the SD card.
            return if (contentLocationMgr.currentContentLocation == "FS") "main memory" else "SD card"
        }

    /**
     * initUri must run first; uri is lateinit and reading it earlier throws.
     */
    fun loadNotes(): String {
        return repository.getNoteText(uri)
    }

    fun initUri(uri: String) {
        this.uri = uri
        this.navigationItem = getApplication<Epoc>().getNavigationManager().getNavigationItem(uri)
    }

    /**
     * Save text notes to note repository and post the resulting status:
     * "saved" on success, "out of space" on a storage error, "not saved" on any other error.
     *
     * @param notes text notes to save. Must not be null.
     */
    fun saveNotes(notes: String) {
        try {
            repository.setNoteText(notes, uri)

            // postValue allows saving off the main thread; observers get the value later on the
            // main thread.
            saveStatus.postValue("saved")
        } catch (e: EPOCException) {
            if (EPOCException.isStorageError(e)) {
                saveStatus.postValue("out of space")
            } else {
                saveStatus.postValue("not saved")
            }
        }

    }

}
