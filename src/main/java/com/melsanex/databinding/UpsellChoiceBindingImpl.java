/*
 * Binds the upgrade-choice layout, whose container, choice list, continue button and cancel text
 * have ids but no bound expressions. No view reads the UpgradeChoiceViewModel, so setViewModel
 * only stores it, onFieldChange never reports a change and executeBindings just clears the pending
 * bits. The binding's job is to find the views once and expose them through the parent's fields.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;

public class UpsellChoiceBindingImpl extends UpgradeChoiceFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a fixed array index so the constructor can cast each view by position.
        // Index 0, the root scroll view, is reached through its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.choice_main_container, 1);
        sViewsWithIds.put(R.id.recycler_choice, 2);
        sViewsWithIds.put(R.id.upgrade_choice_continue_button, 3);
        sViewsWithIds.put(R.id.upgrade_choice_cancel, 4);
    }

    public UpsellChoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UpsellChoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slots are registered, matching the empty
        // onFieldChange.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            );
        this.choiceScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit. The pass it triggers writes nothing but clears
                // the bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.melsanex.activities.upsell.UpgradeChoiceViewModel ViewModel) {
        // No dirty bit or rebind follows, because no view depends on the model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bits makes hasPendingBindings return false after a pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
