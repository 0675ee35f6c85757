/*
 * Reads and writes the monograph note stored for a navigation URI through Epoc's database manager,
 * returning an empty string when a note has no text.
 */
package com.melsanex.activities.monograph.notes.repository

import com.melsanex.Epoc
import com.melsanex.monograph3.NoteRecord
import com.melsanex.epocexception.EPOCException

class MonographNotesRepository(private val epoc: Epoc) {

    fun getNoteText(navURI: String) : String {
        val notes: NoteRecord = epoc.getDatabaseManager().getMonographNote(navURI)
        return notes.text ?: ""
    }

    /**
     * Saves a new NoteRecord keyed by navURI. Any Throwable is rewrapped as EPOCException, which
     * MonographNotesViewModel.saveNotes catches and sorts into storage or other errors.
     */
    @Throws(EPOCException::class)
    fun setNoteText(note: String, navURI: String) {
        try {
            val notes = NoteRecord(navURI)
            notes.text = note
            epoc.getDatabaseManager().saveTextNote(notes)
        } catch (e: Throwable) {
            throw EPOCException(e, "", 0, MonographNotesRepository::class.simpleName, "setNoteText")
        }
    }
}
