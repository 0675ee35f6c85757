/*
 * Binds a HomeViewModel to a layout with an app bar, a collapsing toolbar and a list. Two Boolean
 * LiveData values from the model drive the logo view's visibility and whether it is clickable.
 * Setting the model, or a LiveData update, raises a bit in mDirtyFlags and requests a rebind.
 * executeBindings then reads only what the raised bits need and writes only the matching logo
 * property. Slot 0 observes getDocAlertVisibleLive and slot 1 observes getUnreadAlertsLive, and
 * both are re-registered whenever the model changes.
 */
package com.melsanex.databinding;

import android.view.View;

import com.melsanex.R;
import com.melsanex.home.rebrand.homescreen.HomeViewModel;

public class HomeAppBarBindingImpl extends RebrandHomeFragmentBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views are located by id rather than by layout tag and go to slots 3 to 10 of the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.home_appBarLayout, 3);
        sViewsWithIds.put(R.id.collapsing_toolbar, 4);
        sViewsWithIds.put(R.id.toolbar1, 5);
        sViewsWithIds.put(R.id.new_brand_epoc_logo, 6);
        sViewsWithIds.put(R.id.home_account_icon, 7);
        sViewsWithIds.put(R.id.bg_toolbar_ext, 8);
        sViewsWithIds.put(R.id.live_stream_recycler_view, 9);
        sViewsWithIds.put(R.id.button_return_to_top, 10);
    }
    /**
     * The root CoordinatorLayout and a FrameLayout have no public field; they are kept here only
     * so their tags can be cleared.
     */
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    private final android.widget.FrameLayout frameLayout;

    public HomeAppBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 slots: 0 is the root CoordinatorLayout, 1 and 2 are tagged views, and 3 to 10 come
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HomeAppBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (android.view.View) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
                , (android.widget.ImageView) bindings[7]
                , (com.google.android.material.appbar.AppBarLayout) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.ImageView) bindings[6]
                , (androidx.appcompat.widget.Toolbar) bindings[5]
                );
        // Clears the layout tags that were used to locate these views.
        this.logo.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[2];
        this.frameLayout.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both 0xd and 0xe, so the first pass sets both the logo's visibility
                // and its clickability.
                mDirtyFlags = 0x8L;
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
    public void setRebrandViewModel(HomeViewModel RebrandViewModel) {
        // Written before the bit is raised, so the scheduled pass reads this model; a null model
        // leaves the logo GONE and not clickable.
        this.viewModel = RebrandViewModel;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so both LiveData slots are read again and
            // re-registered on the new model.
            mDirtyFlags |= 0x4L;
        }
        // Notifies registered property callbacks with field id 2.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 carries the docAlertVisibleLive data and slot 1 the unreadAlertsLive data, as
        // registered in executeBindings; returning true requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVisibilityState((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeClickableState((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the observed value itself changed
    private boolean onChangeClickableState(androidx.lifecycle.MutableLiveData<Boolean> UnreadAlertsIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // 0x2 lies only in mask 0xe, so an unreadAlertsLive change updates clickability
                // alone.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibilityState(androidx.lifecycle.MutableLiveData<Boolean> DocAlertVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // 0x1 lies only in mask 0xd, so a docAlertVisibleLive change updates visibility
                // alone.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change during the pass raises
            // new bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<Boolean> rebrandViewModelDocAlertVisibleLiveLiveData = null;
        // Defaults to false, so with no model or no LiveData the logo ends up GONE.
        java.lang.Boolean rebrandViewModelDocAlertVisibleLiveGetValue = false;
        int visibilityStateGetValueAndroidxDatabindingViewDataBindingSafeUnboxBooleanRebrandViewModelDocAlertVisibleLiveGetValueViewVISIBLEViewGONE = 0;
        HomeViewModel rebrandViewModel = viewModel;
        java.lang.Boolean clickableStateGetValue = null;
        androidx.lifecycle.MutableLiveData<Boolean> rebrandViewModelUnreadAlertsLiveLiveData = null;
        // Defaults to false, so with no model the logo ends up not clickable.
        java.lang.Boolean androidxDatabindingViewDataBindingSafeUnboxClickableStateGetValue = false;

        // 0xf covers all four bits, so this block runs whenever any flag is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a docAlertVisibleLive change gives flags 0x1; 0x1 & 0xd = 0x1, so this
            // block runs, while 0x1 & 0xe = 0, so the next block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (rebrandViewModel != null) {
                        // read rebrandViewModel.docAlertVisibleLive
                        rebrandViewModelDocAlertVisibleLiveLiveData = rebrandViewModel.getDocAlertVisibleLive();
                    }
                    // Points slot 0 at the current LiveData; a null LiveData only removes the old
                    // observer.
                    updateLiveDataRegistration(0, rebrandViewModelDocAlertVisibleLiveLiveData);


                    if (rebrandViewModelDocAlertVisibleLiveLiveData != null) {
                        // read rebrandViewModel.docAlertVisibleLive.getValue()
                        rebrandViewModelDocAlertVisibleLiveGetValue = rebrandViewModelDocAlertVisibleLiveLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(rebrandViewModel.docAlertVisibleLive.getValue())
                    visibilityStateGetValueAndroidxDatabindingViewDataBindingSafeUnboxBooleanRebrandViewModelDocAlertVisibleLiveGetValueViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(rebrandViewModelDocAlertVisibleLiveGetValue) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Runs for 0x2, 0x4 or 0x8; safeUnbox turns a null value into false.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (rebrandViewModel != null) {
                        // read rebrandViewModel.unreadAlertsLive
                        rebrandViewModelUnreadAlertsLiveLiveData = rebrandViewModel.getUnreadAlertsLive();
                    }
                    // Points slot 1 at the current LiveData, so later value changes arrive through
                    // onChangeClickableState.
                    updateLiveDataRegistration(1, rebrandViewModelUnreadAlertsLiveLiveData);


                    if (rebrandViewModelUnreadAlertsLiveLiveData != null) {
                        // read rebrandViewModel.unreadAlertsLive.getValue()
                        clickableStateGetValue = rebrandViewModelUnreadAlertsLiveLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(clickableState.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxClickableStateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(clickableStateGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // Passing false stops the logo from handling clicks without hiding it.
            this.logo.setClickable(androidxDatabindingViewDataBindingSafeUnboxClickableStateGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // true maps to VISIBLE; false or null maps to GONE, which also removes the logo from
            // the layout.
            this.logo.setVisibility(visibilityStateGetValueAndroidxDatabindingViewDataBindingSafeUnboxBooleanRebrandViewModelDocAlertVisibleLiveGetValueViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): visibilityState
        flag 1 (0x2L): clickableState
        flag 2 (0x4L): rebrandViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
