/*
 * Keeps the home activity views in step with a HomeViewModel. Setting the model, or a change in
 * its observed LiveData, raises bits in mDirtyFlags and schedules a pass. executeBindings then
 * sets the included update layout's root visibility from an Integer LiveData and passes the model
 * down to the included binding. The included binding is tied to this one: invalidation, pending
 * checks, the lifecycle owner and execution are all forwarded to it.
 */
package com.melsanex.databinding;

import android.view.View;

import com.melsanex.R;
import com.melsanex.home.rebrand.homescreen.HomeViewModel;

public class EpocHomeActivityBindingImpl extends EpocHomeActivityBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Tells mapBindings that inside the view in slot 0, the include using
        // rebrand_in_app_update_layout becomes binding slot 1; 4 is the total slot count.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"rebrand_in_app_update_layout"}, new int[]{1}, new int[]{com.melsanex.R.layout.rebrand_in_app_update_layout});
        // These views are found by id instead of by layout tag: bottom_navigation goes to slot 2
        // and main_container to slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_navigation, 2);
        sViewsWithIds.put(R.id.main_container, 3);
    }

    public EpocHomeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and fills a 4-element array: index 0 is the root
        // ConstraintLayout, 1 the included binding, 2 and 3 the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EpocHomeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, so local field ids run 0 to 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[2]
            , (com.melsanex.databinding.RebrandInAppUpdateLayoutBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            );
        // Clears the tag the root carried so that mapBindings could locate it.
        this.constraintLayout.setTag(null);
        // Makes this binding the container of the included one, so rebind requests from the
        // included binding are routed through this one.
        setContainedBinding(this.inAppUpdateLayout);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
        // Forces a first full pass and replaces the all-ones initial mDirtyFlags with 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit; it lies in both masks 0xe and 0xc, so the next pass
                // re-runs every binding.
                mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated separately, because its own bindings are not driven
        // by these flags.
        inAppUpdateLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the included binding still counts, so a caller waiting on this
        // binding also waits for it.
        if (inAppUpdateLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(HomeViewModel ViewModel) {
        // The field is written before the bit is raised, so the pass scheduled below reads the new
        // model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in both 0xe and 0xc, so a new model refreshes the visibility and is also
            // handed to the included binding.
            mDirtyFlags |= 0x4L;
        }
        // Notifies registered property callbacks with field id 2.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding's LiveData observers follow the same owner; without an
        // owner, LiveData changes are not observed.
        inAppUpdateLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when an observed slot reports a change, and returning true requests a rebind; slot
        // 1 is the LiveData from viewModel.getSubTextIcon(), registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeInAppUpdate((com.melsanex.databinding.RebrandInAppUpdateLayoutBinding) object, fieldId);
            case 1 :
                return onChangeUpdateVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the observed object itself changed
    private boolean onChangeInAppUpdate(com.melsanex.databinding.RebrandInAppUpdateLayoutBinding InAppUpdate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUpdateVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> UpdateVisibilityiConsumed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // 0x2 lies in mask 0xe but not in 0xc, so a new LiveData value refreshes the
                // visibility without pushing the model again.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass raises fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays 0 when the model, its LiveData or the value is null, because safeUnbox gives 0 for
        // a null Integer; 0 equals View.VISIBLE, so the update layout is then shown.
        int updateVisibilityiConsumedGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelUpdateVisibilityiConsumedGetValue = 0;
        HomeViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelUpdateVisibilityiConsumed = null;
        java.lang.Integer viewModelUpdateVisibilityiConsumedGetValue = null;

        if ((dirtyFlags & 0xeL) != 0) {


            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subTextIcon
                        viewModelUpdateVisibilityiConsumed = viewModel.getSubTextIcon();
                    }
                    // Points slot 1 at the current LiveData and drops the observer on any previous
                    // one; a null LiveData only unregisters.
                    updateLiveDataRegistration(1, viewModelUpdateVisibilityiConsumed);


                    if (viewModelUpdateVisibilityiConsumed != null) {
                        // read viewModel.subTextIcon.getValue()
                        viewModelUpdateVisibilityiConsumedGetValue = viewModelUpdateVisibilityiConsumed.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.subTextIcon.getValue())
                    updateVisibilityiConsumedGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelUpdateVisibilityiConsumedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelUpdateVisibilityiConsumedGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // The Integer is passed straight to setVisibility, so the LiveData's value acts as a
            // View visibility constant.
            this.inAppUpdateLayout.getRoot().setVisibility(updateVisibilityiConsumedGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelUpdateVisibilityiConsumedGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Runs only when the model changed or a full refresh is due (mask 0xc = 0x4 | 0x8).
            this.inAppUpdateLayout.setViewModel(viewModel);
        }
        // Runs the included binding's pending work in this same pass, after it has received the
        // model.
        executeBindingsOn(inAppUpdateLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inAppUpdate
        flag 1 (0x2L): updateVisibilityiConsumed
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
