/*
 * Puts the notes text from a MonographNotesViewModel into an EditText inside a ScrollView. No
 * LiveData is watched, so the text is refreshed only when setViewModel or invalidateAll marks the
 * binding dirty. The next executeBindings pass then calls loadNotes again.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melsanex.activities.monograph.notes.view.MonographNotesViewModel;

public class NotesEditBinding extends MonographNotesFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    private final ScrollView scrollView;

    /**
     * Bit 1 marks a new view model and bit 2 a full invalidation; the mask 3 in executeBindings
     * tests either one.
     */
    private long dirtyFlags = -1;

    public NotesEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        2,
                        includes,
                        viewsWithIds));
    }

    private NotesEditBinding(DataBindingComponent bindingComponent,
                             View root,
                             Object[] bindings) {
        // Uses 0 observable slots. bindings[1] is the EditText and bindings[0] the ScrollView
        // root, as filled by mapBindings with two slots and no id map.
        super(bindingComponent,
                root,
                0,
                (EditText) bindings[1]);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.notesInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId) {
        // With no registered fields there is nothing to react to, so every change is reported as
        // unhandled.
        return false;
    }

    @Override
    public void setViewModel(@Nullable MonographNotesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        MonographNotesViewModel viewModel = this.viewModel;
        String loadNotes = null;
        // loadNotes runs on every pass that has a bit set, so text in notesInput that differs from
        // its result is replaced. With a null view model the text is set to null.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            loadNotes = viewModel.loadNotes();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.notesInput, loadNotes);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }
}
