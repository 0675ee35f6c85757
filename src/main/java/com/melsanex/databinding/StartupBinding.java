/*
 * Binds the welcome screen layout to a WelcomeViewModel, where one integer LiveData sets the
 * primary button's visibility. setViewModel, invalidateAll and LiveData changes arriving through
 * onFieldChange each set a bit in mDirtyFlags. executeBindings clears the flags, re-registers the
 * LiveData and applies its value whenever any of the three bits is set. The other buttons, the
 * logo, the text and the guideline are only located.
 */
package com.melsanex.databinding;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.melsanex.activities.startup.WelcomeViewModel;

public class StartupBinding extends com.melsanex.databinding.V2WelcomeBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes2 = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The ids fill slots 2 to 6 of the seven-slot array. The root and the primary button are
        // found by tag and take slots 0 and 1.
        sViewsWithIds.put(com.melsanex.R.id.epoc_logo, 2);
        sViewsWithIds.put(com.melsanex.R.id.join_epoc, 3);
        sViewsWithIds.put(com.melsanex.R.id.button_register, 4);
        sViewsWithIds.put(com.melsanex.R.id.button_login, 5);
        sViewsWithIds.put(com.melsanex.R.id.top_guide, 6);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout body;

    public StartupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes2, sViewsWithIds));
    }
    private StartupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the visibility LiveData registration.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            );
        // The primary button and the root were found by tag, so their tags are cleared.
        this.primaryButton.setTag(null);
        this.body = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.body.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit, one of the three bits in the 0x7 mask.
                mDirtyFlags = 0x4L;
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
    public void setViewModel(WelcomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks the view model as replaced, so the next pass fetches the new LiveData and
            // moves the observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 0 matches the slot given to updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelVisibility, int fieldId) {
        // Only fieldId 0, a change to the value, sets bit 0x1 and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        LiveData<java.lang.Integer> viewModelVisibility = null;
        java.lang.Integer viewModelVisibilityValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityValue = 0;

        synchronized(this) {
            // Copying and clearing under the lock keeps a bit set while this pass runs for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melsanex.activities.startup.WelcomeViewModel viewModel = this.viewModel;
        // Example: a value of View.GONE hides the button, while a null view model, LiveData or
        // value unboxes to 0, View.VISIBLE, so the button shows.
        if ((dirtyFlags & 0x7L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getVisibility()
                        viewModelVisibility = viewModel.getVisibility();
                    }
                    // Ties LiveData changes to local field 0, and a null LiveData drops the
                    // observer. Changes arrive only while the binding has a lifecycle owner.
                    updateLiveDataRegistration(0, viewModelVisibility);


                    if (viewModelVisibility != null) {
                        // read viewModel.getVisibility().getValue()
                        viewModelVisibilityValue = viewModelVisibility.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.getVisibility().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibilityValue);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            this.primaryButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.visibility
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
