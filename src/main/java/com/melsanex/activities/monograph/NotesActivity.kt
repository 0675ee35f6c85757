/*
 * Edits the text note attached to the current monograph page. onExtrasLoaded loads the stored
 * NoteRecord for the page URL, fills the edit field and records the original text and its length.
 * Pressing save, or pausing the screen when neither button finished it, runs saveNote, which trims
 * the field and stores and logs the note only when the text changed. The saved and cancelled flags
 * stop onPause from saving a second time after a button has finished the activity. Save events
 * also go to TrackerRegistry for drug and ID treatment pages, and a storage failure opens dialog
 * 49.
 */
package com.melsanex.activities.monograph

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.util.Maps
import com.melsanex.activities.BaseActivity
import com.melsanex.core.NavigationItem
import com.melsanex.epocexception.EPOCException
import com.melsanex.logging.EpocLogger
import com.melsanex.monograph3.NoteRecord
import com.melsanex.analytics3.TrackerRegistry

class NotesActivity : BaseActivity(true), View.OnClickListener {
    /**
     * Set by onExtrasLoaded; saveNote dereferences it, so saving needs the extras to be loaded
     * first.
     */
    private var note: NoteRecord? = null
    /**
     * Set when a button finishes the activity, so onPause skips its automatic save; both flags are
     * reset to false in onExtrasLoaded.
     */
    private var cancelled = false
    private var saved = false
    /**
     * Untrimmed length of the stored text, reported as icnt by logNoteSaved.
     */
    private var noteLength = 0
    /**
     * Stored text as loaded, or empty when the record has none; saveNote compares the trimmed
     * field against it to decide whether to store.
     */
    private var originalNote = ""

    /**
     * If User's hard keyboard is hidden show soft keyboard
     */
    private fun showSoftKeyboardIfNeeded() {
        val resources = resources
        // The soft keyboard is forced open only when the hardware keyboard is hidden; onPause
        // closes it again with hideSoftInputFromWindow.
        if (resources.configuration.hardKeyboardHidden
            == Configuration.HARDKEYBOARDHIDDEN_YES
        ) {
            val inputManager = this
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    /**
     * Updates the note with the current text from the note field. If it
     * changed, logs the change and stores the note.
     * @return false if no content is available or storing failed
     */
    private fun saveNote(): Boolean {
        var epoc:Epoc?=Epoc.getInstance()
        // With the main database closed, nothing is read or stored and false is returned, so the
        // save button leaves the editor open.
        if (epoc!!.getDatabaseManager().isMainDatabaseOpen()) {
            val notetext = findViewById<View>(R.id.noteedittext) as AppCompatEditText?
            val newtext = notetext!!.text.toString().trim { it <= ' ' }
            // The record takes the trimmed text before the comparison, so the in-memory note is
            // updated even when nothing is stored.
            note!!.text = newtext
            // The comparison is case-sensitive, so an edit that only changes letter case is also
            // logged and stored.
            if (newtext != originalNote) {
                logNoteSaved(newtext)
                try {
                    val epoc1=Epoc.getInstance()!!
                    val stateManager = epoc1.getDatabaseManager()
                    stateManager.saveTextNote(note)
                } catch (e: EPOCException) {
                    EpocLogger.error("Error saving note")
                    e.logException()
                    // 49 is the storage error dialog
                    if (EPOCException.isStorageError(e)) {
                        // Only storage errors show the dialog; other EPOCExceptions are logged
                        // alone, and both cases return false.
                        requestDialog(49, 200)
                    }
                    return false
                }
            }
            // An unchanged note counts as a success without touching storage.
            return true
        } else{
            return false
        }

    }

    /**
     * Sends the analytics event for a saved note.
     */
    private fun trackNoteSave(
        category: String?, page: String?,
        eventID: String?
    ) {
        // The map stays null for other categories and for class "A" drugs, so those events carry
        // only the page name.
        var _map: Map<String?, String?>? = null
        if (category != null) {
            if (category == "rx" && Epoc.getInstance().getSettings().getDrugClass(currentPage.subcategory) != "A") {
                _map = Maps.mapOf("Event ID", eventID, "Drug ID",
                    MonographActivity.parseIdPlusOne(currentPage.subcategory).toString(),
                    "Drug Name", currentPage.extra)
            }
            if (category == "id") {
                _map = Maps.mapOf("Event ID", eventID, "ID Tx Name",
                    currentPage.extra)
            }
        }
        // Runs on every save click, even when saveNote failed; page is still null for categories
        // other than rx and id.
        TrackerRegistry.trackEvent(page,_map)
    }

    /**
     * Logs the note URL with the initial and final character counts.
     */
    private fun logNoteSaved(newtext: String) {
        val finalLength = newtext.length
        val item = currentPage
        val breadCrumbs = buildNoteUrl(item)
        val epoc = Epoc.getInstance()
        // noteLength is the untrimmed original length and finalLength the trimmed new length. A
        // 10-character note edited to 25 characters logs "...&icnt=10&fcnt=25".
        epoc.getTrackingManager().trackEvent("$breadCrumbs&icnt=$noteLength&fcnt=$finalLength")
    }

    /**
     * Builds the note URL for the given item, marking alternate content.
     */
    fun buildNoteUrl(navItem: NavigationItem): String {
        // For a lab page with URL "u" the result is "u?view=notes&eventID=97"; any other category
        // leaves the id empty, giving "u?view=notes&eventID=".
        val breadCrumbs = navItem.url + "?view=notes&eventID="
        val eventID: String?
        eventID = when (navItem.category) {
            "dx" -> "96"
            "id" -> "98"
            "rx" -> "8"
            "lab" -> "97"
            else -> ""
        }
        val url = breadCrumbs + eventID
        val epoc = Epoc.getInstance()
        // A subcategory of drug class "A" appends "&type=alt", as in
        // "u?view=notes&eventID=8&type=alt".
        return if (epoc.getSettings().getDrugClass(navItem.subcategory) == "A") "$url&type=alt" else url
    }

    override fun initActionBar(savedInstanceState: Bundle?) {
        super.initActionBar(savedInstanceState)
        // The layout is set here, so the views looked up below and in the other callbacks exist
        // only after this runs.
        setContentView(R.layout.notes_view)
        val _label = findViewById<View>(R.id.noteTitle) as TextView?
        _label!!.text = extraInfo
        val _save = findViewById<View>(R.id.noteSaveButton) as Button?
        val _cancel = findViewById<View>(R.id.noteCancelButton) as Button?
        _save!!.setOnClickListener(this)
        _cancel!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val _save = findViewById<View>(R.id.noteSaveButton) as Button?
        val _cancel = findViewById<View>(R.id.noteCancelButton) as Button?
        if (v === _save) {

            // drugs
            var eventID: String? = null
            var page: String? = null
            // The event id and page name depend on the category; for categories other than rx and
            // id both stay null.
            if (currentPage.category == "rx") {
                eventID = "taxo128.0" // Note save
                page = "Drugs - Drug Monograph - Note - Save"
            }
            // idtx
            if (currentPage.category == "id") {
                page = "ID Tx Selector - ID Tx Monograph - Note - Save";
                eventID = "taxo250.0"; // Note save
            }

            EpocLogger.info(this, "Save note")
            // The activity finishes only on success; after a failure the editor stays open with
            // its text, and saved stays false, so onPause tries again.
            if (saveNote()) {
                saved = true
                finish()
            }
            trackNoteSave(currentPage.category, page, eventID)
        } else if (v === _cancel) {
            EpocLogger.info(this, "Cancel note")
            cancelled = true
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        EpocLogger.debug(this,
            "HARDHIDDEN?  " + (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES))
        // Re-checks the keyboard state after a configuration change the activity handles itself,
        // such as a hardware keyboard being slid in or out.
        showSoftKeyboardIfNeeded();
    }

    override fun onCreateDialog(id: Int): Dialog {
        // storage error dialog
        if (id == 49) {
            val contentLocationMgr = Epoc.getInstance().contentLocationMgr
            val message = "Free some memory from the " +
                (if (contentLocationMgr.getCurrentContentLocation() == "FS") "main memory" else "SD card") +
                " to save the note."
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.notEnoughSpacePopupTitle)
                .setMessage(message)
            builder.setPositiveButton(R.string.okButton,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dismissDialogSafely(49)
                    }
                })
            val alertDialog = builder.create()
            return rememberDialog(id, alertDialog)
        }
        return super.onCreateDialog(id)
    }

    override fun onPause() {

        // record the note
        if (!cancelled && !saved) {
            saveNote()
            if (currentPage.category == "rx") {
            // The "Done" event goes only to drug pages not of class "A", whether or not the save
            // succeeded.
            if(Epoc.getInstance().getSettings().getDrugClass(currentPage.subcategory) != "A"){
                    val page = "Drugs - Drug Monograph - Note - Done"
                    TrackerRegistry.trackEvent(page, Maps.mapOf("Event ID", "taxo126.0",
                        "Drug ID", MonographActivity.parseIdPlusOne(currentPage.subcategory).toString(),
                        "Drug Name", currentPage.extra))
                }
            }
        }
        val manager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val edittext = findViewById<View>(R.id.noteedittext) as AppCompatEditText?
        inputManager.hideSoftInputFromWindow(edittext!!.windowToken, 0)
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val flags = screenId
        // Clears bit 2 of screenId when it is set: flags 6 becomes 4, while flags 4 stays
        // unchanged.
        if (flags and 2 > 0) {
            screenId = flags xor 2
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onExtrasLoaded() {
        var epoc=Epoc.getInstance()
        val stateManager = epoc!!.getDatabaseManager()
        // The note is keyed by the page URL, and the record is dereferenced right after, so the
        // manager has to return one even for a page without a note.
        note = stateManager.getMonographNote(currentPage.url)

        originalNote = note!!.text ?: ""
        val _notes = findViewById<View>(R.id.noteedittext) as AppCompatEditText?
        _notes!!.setText(originalNote)
        noteLength = originalNote.length
        // An empty note opens the keyboard straight away, while an existing note starts with the
        // keyboard hidden.
        if (noteLength == 0) {
            showSoftKeyboardIfNeeded()

        } else {
            this.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        // Resetting the flags lets onPause save automatically again after the extras are reloaded.
        cancelled = false
        saved = false
    }
}
