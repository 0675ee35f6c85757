/*
 * Declares the binding type for the fragment_monograph_notes layout. It holds the notesInput
 * EditText and a MonographNotesViewModel slot that subclasses fill through setViewModel. The
 * static inflate helper goes through inflateWithComponent with the default DataBindingComponent
 * and casts the inflated binding to this type.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.monograph.notes.view.MonographNotesViewModel;

public abstract class MonographNotesFragmentBinding extends ViewDataBinding {
    @NonNull
    public final EditText notesInput;
    /**
     * Null until a subclass's setViewModel stores a model; getViewModel returns it unchanged.
     */
    protected MonographNotesViewModel viewModel;

    protected MonographNotesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText notesInput
    ) {
        // _localFieldCount is the number of observable fields a subclass will register with the
        // base.
        super(_bindingComponent, _root, _localFieldCount);
        this.notesInput = notesInput;
    }

    @Deprecated
    @NonNull
    public static MonographNotesFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater, 
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MonographNotesFragmentBinding)inflateInternal(inflater, R.layout.fragment_monograph_notes, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MonographNotesFragmentBinding inflate(@NonNull LayoutInflater inflater, 
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts null; how the model reaches the views is left to subclasses.
     */
    public abstract void setViewModel(@Nullable MonographNotesViewModel viewModel);

    public MonographNotesViewModel getViewModel() {
        return viewModel;
    }
}
