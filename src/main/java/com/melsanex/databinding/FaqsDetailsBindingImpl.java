/*
 * Binds the FAQ details layout to an AccountSupportViewModel, driving the visibility of the web
 * view, progress bar and network error view from three integer LiveData values. setViewModel and
 * invalidateAll set bits in mDirtyFlags, and each LiveData change arrives through onFieldChange
 * and sets one bit. executeBindings reads and clears the bits, re-registers only the LiveData
 * whose bit group is dirty, and updates only the matching views. Local field ids 0, 1 and 2 tie
 * each LiveData registration to its onFieldChange case and its dirty bit.
 */
package com.melsanex.databinding;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.melsanex.activities.account.viewmodel.AccountSupportViewModel;

public class FaqsDetailsBindingImpl extends FragmentFaqsDetailsBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Only the network error view is found by id, in slot 3. The root, web view and progress
        // bar are found by binding tags in slots 0 to 2.
        sViewsWithIds.put(com.melsanex.R.id.network_error_view, 3);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout body;
    /**
     * The progress bar is kept here because the base binding exposes only the web view and the
     * network error view.
     */
    private final android.widget.ProgressBar progressBar;

    public FaqsDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FaqsDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one LiveData registration slot per visibility value.
        super(bindingComponent, root, 3
            , (android.webkit.WebView) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.webView.setTag(null);
        this.body = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.body.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidate bit and is part of every mask in executeBindings, so
                // all three views are refreshed.
                mDirtyFlags = 0x10L;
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
    public void setViewModel(AccountSupportViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in all three masks, so a new view model makes the next pass re-read and
            // re-register all three LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. Returning true makes the
        // binding request a rebind; returning false leaves it alone.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelErrorVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelProgressVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelWebVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelErrorVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelErrorVisibility, int fieldId) {
        // fieldId 0 means the whole LiveData value changed; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWebVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWebVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        LiveData<java.lang.Integer> viewModelWebVisibility = null;
        LiveData<java.lang.Integer> viewModelErrorVisibility = null;
        java.lang.Integer viewModelProgressVisibilityGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelErrorVisibilityValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibilityGetValue = 0;
        java.lang.Integer viewModelErrorVisibilityValue = null;
        LiveData<java.lang.Integer> viewModelProgressVisibility = null;
        java.lang.Integer viewModelWebVisibilityValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelWebVisibilityGetValue = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melsanex.activities.account.viewmodel.AccountSupportViewModel viewModel = this.viewModel;
        // 0x19 is the invalidate, view-model or error-visibility bit. Example: if only the second
        // LiveData fires, dirtyFlags is 0x2, and 0x2 & 0x19 is 0, so this block is skipped and the
        // network error view keeps its visibility.
        if ((dirtyFlags & 0x19L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getClinicalFaqVisibility()
                        viewModelErrorVisibility = viewModel.getClinicalFaqVisibility();
                    }
                    // Registering replaces any earlier observer in slot 0, and a null LiveData
                    // drops it, so a replaced view model stops driving the view. LiveData changes
                    // are delivered only while the binding has a lifecycle owner.
                    updateLiveDataRegistration(0, viewModelErrorVisibility);


                    // A null view model, LiveData or value leaves the Integer null, and safeUnbox
                    // turns null into 0, which is View.VISIBLE.
                    if (viewModelErrorVisibility != null) {
                        // read viewModel.getClinicalFaqVisibility().getValue()
                        viewModelErrorVisibilityValue = viewModelErrorVisibility.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.getClinicalFaqVisibility().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelErrorVisibilityValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelErrorVisibilityValue);
        }
        // 0x1a covers the invalidate, view-model and progress-visibility bits.
        if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getMoreFaqVisibility()
                        viewModelProgressVisibility = viewModel.getMoreFaqVisibility();
                    }
                    // Slot 1 matches onFieldChange case 1 and dirty bit 0x2.
                    updateLiveDataRegistration(1, viewModelProgressVisibility);


                    if (viewModelProgressVisibility != null) {
                        // read viewModel.getMoreFaqVisibility().getValue()
                        viewModelProgressVisibilityGetValue = viewModelProgressVisibility.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.getMoreFaqVisibility().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressVisibilityGetValue);
        }
        // 0x1c covers the invalidate, view-model and web-visibility bits; slot 2 matches dirty bit
        // 0x4.
        if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getSupportFaqVisibility()
                        viewModelWebVisibility = viewModel.getSupportFaqVisibility();
                    }
                    updateLiveDataRegistration(2, viewModelWebVisibility);


                    if (viewModelWebVisibility != null) {
                        // read viewModel.getSupportFaqVisibility().getValue()
                        viewModelWebVisibilityValue = viewModelWebVisibility.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.getSupportFaqVisibility().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelWebVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWebVisibilityValue);
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // View updates run after all reads, each guarded by the same mask as its read, so a
            // view is touched only when the value feeding it may have changed.
            this.webView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelWebVisibilityGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.progressBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibilityGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.networkErrorView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelErrorVisibilityValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.errorVisibility
        flag 1 (0x2L): viewModel.progressVisibility
        flag 2 (0x4L): viewModel.webVisibility
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
