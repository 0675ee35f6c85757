/*
 * Edits the note for one piece of content. It shares the activity-scoped view model, binds it to
 * the layout, passes the intent's data string to the model, and puts the cursor after any loaded
 * text. The options menu and back press both send the field's text to the model's save. The result
 * comes back through the saveStatus observer, which closes the screen, shows an out-of-space
 * dialog, or shows a retry dialog. Both dialogs use one dismiss-only listener for OK and finish
 * the activity on Cancel.
 */
package com.melsanex.activities.monograph.notes.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.databinding.MonographNotesFragmentBinding
import com.melsanex.uiassets.ui.BaseFragment

class MonographNotesFragment: BaseFragment() {

    private lateinit var model: MonographNotesViewModel

    /** Override onCreateView */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Scoped to the activity, so the activity and any fragment asking the same way get this
        // same instance.
        this.model = ViewModelProviders.of(requireActivity()).get(MonographNotesViewModel::class.java)

        val binding = MonographNotesFragmentBinding.inflate(inflater, container, false).apply {
            setViewModel(model)
            // With the fragment as lifecycle owner, LiveData used by the layout updates the views
            // only while this fragment is active.
            setLifecycleOwner(this@MonographNotesFragment)
        }

        return binding.root
    }

    /** Override onViewCreated */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // With no data URI on the intent, an empty string is passed to initUri.
        val source = requireActivity().intent.dataString ?: ""
        model.initUri(source)

        // Runs after initUri, so loadNotes is read only once the model has been given its source.
        moveCursorToEnd()

        // "saved" is the only path that closes the screen after a save. A failed save keeps the
        // text and offers OK (stay) or Cancel (leave unsaved).
        model.saveStatus.observe(this, Observer<String> { status ->
            if ("saved" == status) {
                requireActivity().finish()
            } else if("out of space"==status) {
                notifyNotEnoughSpace(this)
            } else if ("not saved" == status) {
                AlertDialog.Builder(requireContext()).setTitle(R.string.error).setMessage(R.string.try_again_later)
                        .setPositiveButton(R.string.okButton, DismissListener)
                        .setNegativeButton(R.string.cancelButton) { dialog, _ -> dialog.dismiss(); requireActivity().finish() }
                        .show()
            }
        })

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Every menu item, including the home arrow, triggers a save. The screen closes later, and
        // only if saveStatus reports "saved".
        saveNotes()

        return super.onOptionsItemSelected(item)

    }

    override fun handleBackPress(): Boolean {

        saveNotes()
        // The base handling is not called. Leaving then depends on the saveStatus observer or on a
        // dialog's Cancel button.
        return true

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /** saveNotes */
    private fun saveNotes() {

        val editText = requireView().findViewById<EditText>(R.id.notesEditText)
        model.saveNotes(editText.text.toString())
    }

    /** moveCursorToEnd */
    private fun moveCursorToEnd() {

        // With no loaded text there is nothing to move past, so the cursor is left where it is.
        if (! TextUtils.isEmpty(model.loadNotes())) {

            val editText = requireView().findViewById<EditText>(R.id.notesEditText)
            // Posted to the view's queue, so the length is read when the runnable runs rather than
            // now. For example, a 12-character note puts the cursor at position 12, after the last
            // character.
            editText.post({requireView().findViewById<EditText>(R.id.notesEditText).setSelection(requireView().findViewById<EditText>(R.id.notesEditText).text.length)})
        }

    }

    /**
     * One stateless listener shared by every dialog in this fragment. OK only closes the dialog,
     * which keeps the typed note so the user can try again.
     */
    private object DismissListener : DialogInterface.OnClickListener {

        /** Override onClick */
        override fun onClick(dialog: DialogInterface, which: Int) {

            dialog.dismiss()
        }

    }

    companion object {

        /** notifyNotEnoughSpace */
        fun notifyNotEnoughSpace(fragment: MonographNotesFragment) {
            // Forwards to the private dialog method so code holding the fragment instance can
            // trigger it.
            fragment.showNotEnoughSpaceDialog()
        }
    }

    /** showNotEnoughSpaceDialog */
    private fun showNotEnoughSpaceDialog() {

        // model.contentLocation fills the format argument of the string resource shown in the
        // message.
        var messageString:String=requireActivity().getString(R.string.free_some_memory_to_save_note, model.contentLocation)

        val dialogBuilder:AlertDialog.Builder = AlertDialog.Builder(requireContext())
                .setTitle(R.string.notEnoughSpacePopupTitle)
                .setMessage(messageString)

        dialogBuilder.setPositiveButton(R.string.okButton, DismissListener)

        // Cancel drops the unsaved edit and closes the whole activity.
        val finishActivityListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            requireActivity().finish()
        }

        dialogBuilder.setNegativeButton(R.string.cancelButton, finishActivityListener)
        dialogBuilder.show()
    }

}
