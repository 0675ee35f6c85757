/*
 * Binds a CME screen layout to a CmeViewModel. The constructor collects the layout's views.
 * invalidateAll and setViewModel then set bits in mDirtyFlags and schedule a rebind.
 * executeBindings consumes those bits to set the divider's visibility from the view model's design
 * visibility. No LiveData is observed, so a changed design visibility reaches the view only after
 * setViewModel or invalidateAll runs again.
 */
package com.melsanex.databinding;

import android.view.View;

import com.melsanex.activities.cme.CmeViewModel;

public class CmeFragmentBinding2 extends com.melsanex.databinding.FragmentCmeBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Each id is mapped to its slot in the five-slot array that mapBindings fills. Slot 0, the
        // root layout, is found by its binding tag instead of by id.
        sViewsWithIds.put(com.melsanex.R.id.epoc_learning_link_view, 1);
        sViewsWithIds.put(com.melsanex.R.id.cme_tabs_toolbar, 2);
        sViewsWithIds.put(com.melsanex.R.id.cme_swipe_view, 3);
        sViewsWithIds.put(com.melsanex.R.id.cme_recycler_view, 4);
    }

    public CmeFragmentBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CmeFragmentBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no LiveData or observable field is watched by this
        // binding.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.melsanex.uiassets.ui.SwipeToRefreshView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.view.View) bindings[1]
            );
        // Clears the binding tag that mapBindings used to find the root layout.
        this.body.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit. Together with 0x1 for the view model it forms
                // the 0x3 mask that executeBindings tests.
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
    public void setViewModel(CmeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Only the view-model bit is marked. notifyPropertyChanged informs observers of this
            // binding's properties, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so any reported change returns false and causes no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a bit set while this pass runs is
            // kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelDesignVisibility = 0;
        com.melsanex.activities.cme.CmeViewModel viewModel = this.viewModel;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelGetDesignVisibility = 0;

        // 0x3 means the view-model bit or the full-invalidate bit is set; the read here and the
        // write below both test it.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model the visibility stays 0, which is View.VISIBLE, so the divider
                // is shown.
                if (viewModel != null) {
                    // read viewModel.getDesignVisibility()
                    viewModelDesignVisibility = viewModel.getDesignVisibility();
                }


                // read ViewDataBinding.safeUnbox(viewModel.getDesignVisibility())
                androidxDatabindingViewDataBindingSafeUnboxViewModelGetDesignVisibility = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDesignVisibility);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.divider.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelGetDesignVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
