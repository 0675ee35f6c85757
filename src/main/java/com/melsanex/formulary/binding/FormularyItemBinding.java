/*
 * Data binding for a layout whose root ConstraintLayout holds a list and a button, mapped into
 * three slots by mapBindings. It observes no fields, so its dirty state changes only through
 * invalidateAll, which sets 2, and executeBindings, which clears it. setPresenter only stores the
 * presenter.
 */
package com.melsanex.formulary.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.formulary.FormularyIds;
import com.melsanex.formulary.ui.view.FormularyViewModel;

public class FormularyItemBinding extends FormularyBaseBinding {

    /**
     * No included layouts, so mapBindings only resolves views by id.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        // The root is slot 0, the list slot 1 and the button slot 2, which matches the casts in
        // the constructor.
        viewsWithIds.put(FormularyIds.viewFormularyList, 1);
        viewsWithIds.put(FormularyIds.viewFormularyButton, 2);
    }


    public FormularyItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private FormularyItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are tracked, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[2], (RecyclerView) bindings[1], (ConstraintLayout) bindings[0]);
        this.mDirtyFlags = -1;
        // Clears the tag that was read while mapping the root view. The container field is the
        // root passed as slot 0.
        this.container.setTag((Object) null);
        setRootTag(root);
        // Starting from -1, this leaves the flags at 2, so one binding pass is pending after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all a pass does. No view is written.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void setPresenter(FormularyViewModel presenter) {
        // Stores the presenter in the inherited field without requesting a rebind.
        this.presenter = presenter;
    }
}
