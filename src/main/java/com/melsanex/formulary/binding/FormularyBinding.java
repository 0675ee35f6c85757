/*
 * Data binding for a layout whose root RelativeLayout holds a list and an included search bar.
 * Both come from the three-entry array that mapBindings fills. A long bitmask records pending
 * work: invalidateAll sets 4, and a search-bar change with field id ModeFlags.MODE_OFF sets 1.
 * executeBindings clears the mask and then runs the search bar's own pending bindings.
 * Invalidation and the lifecycle owner are passed on to the included binding, and its pending
 * state is counted as this binding's.
 */
package com.melsanex.formulary.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.formulary.FormularyIds;
import com.melsanex.formulary.FormularyLayout;
import com.melsanex.formulary.ModeFlags;
import com.melsanex.formulary.ui.add.AddFormularyViewModel;

public class FormularyBinding extends FormularySearchBinding {

    /**
     * Sized for three binding slots: the root, the included search bar and the list.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;

    static {
        // Layout slot 0, the root, includes the search bar layout, and mapBindings stores that
        // layout's binding in slot 1.
        includes.setIncludes(0, new String[]{"formulary_search_bar"}, new int[]{1}, new int[]{FormularyLayout.formularySearchBar});
        viewsWithIds = new SparseIntArray();
        // The view with id addFormularyList goes to slot 2, which the constructor casts to
        // RecyclerView.
        viewsWithIds.put(FormularyIds.addFormularyList, 2);
    }

    public FormularyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private FormularyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer id 0 for the search bar, the only id
        // onFieldChange handles.
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (FormularySearchBarBinding) bindings[1]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that was read while mapping the root view.
        this.mboundView0.setTag((Object) null);
        // Links the included binding to this one so that its rebind requests run through this
        // binding.
        setContainedBinding(searchBar);
        setRootTag(root);
        // Starting from -1, invalidateAll leaves the flags at 4, so the first binding pass is
        // pending right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is kept apart from bit 1, which marks a search-bar change.
            this.mDirtyFlags = 4;
        }
        // The search bar is invalidated too, so a full rebind also refreshes the included layout.
        searchBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending bindings of the included search bar count as well
        if (searchBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so anything it observes follows the same
        // lifecycle.
        searchBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Observer id 0 is the search bar that the constructor registered with a local
                // field count of 1.
                return onChangeSearchBar((FormularySearchBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    // Marks this binding dirty when the included search bar reports a change
    private boolean onChangeSearchBar(FormularySearchBarBinding searchBar, int fieldId) {
        // Any other field id is ignored and reported as not handled, so no rebind is scheduled for
        // it.
        if (fieldId != ModeFlags.MODE_OFF) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before any work starts, so a change arriving during
            // the pass sets a new bit and stays pending.
            this.mDirtyFlags = 0;
        }
        // Runs the search bar's pending bindings as part of this pass. This binding writes no
        // views of its own here.
        ViewDataBinding.executeBindingsOn(searchBar);
    }

    @Override
    public void setViewModel(AddFormularyViewModel viewModel) {
        // Only stores the reference in the inherited field. It sets no dirty bit and requests no
        // rebind.
        this.viewModel = viewModel;
    }
}
