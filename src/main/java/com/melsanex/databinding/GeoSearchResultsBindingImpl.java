/*
 * Binds the geo-search landing layout to a BugsAndDrugsGeoSearchViewModel. Three Boolean LiveData
 * values from the model set the visibility of a loading animation, an included search layout and a
 * content container, and the model itself is passed down to the included layout's binding.
 * setViewModel, invalidateAll and LiveData changes only set bits in mDirtyFlags. executeBindings
 * takes and clears them under the lock, recomputes the blocks whose masks match and then runs the
 * included binding. invalidateAll, hasPendingBindings and setLifecycleOwner each also act on the
 * included binding, so parent and child stay in step.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.melsanex.R;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;

public class GeoSearchResultsBindingImpl extends FragmentBugsAndDrugsLandingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits inside slot 0, the root, is tagged layout_geo_search, and its binding
        // lands in slot 3. The 5 matches the bindings array size passed to mapBindings.
        sIncludes.setIncludes(0, new String[] {"layout_geo_search"}, new int[] {3}, new int[] {R.layout.layout_geo_search});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 4 come from ids. Slot 1, read below as contentLayout, is not listed here.
        sViewsWithIds.put(R.id.network_error_view, 2);
        sViewsWithIds.put(R.id.lav_1, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GeoSearchResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GeoSearchResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three is the number of LiveData slots, 0 to 2, registered in executeBindings.
        super(bindingComponent, root, 3
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.view.View) bindings[2]
            );
        // Slot 3 holds the included layout's binding rather than a View, and setContainedBinding
        // links it to this binding.
        this.geoSearchLayout = (com.melsanex.databinding.ProgressButtonItemBinding) bindings[3];
        setContainedBinding(this.geoSearchLayout);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Runs only after geoSearchLayout is assigned, because invalidateAll dereferences it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask in executeBindings, so the next pass recomputes all three
                // visibilities and passes the model down again. The included binding is
                // invalidated as well, so both refresh.
                mDirtyFlags = 0x10L;
        }
        geoSearchLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (geoSearchLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding uses the same lifecycle owner as this one.
        geoSearchLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: slot 0 is
        // getZipCodesLoading (sets 0x1), slot 1 is getZipCodesLoaded (0x2) and slot 2 is
        // getSocketTimeout (0x4). fieldId must be 0 for any bit to be set.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSearching((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSearching(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSearching, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int contentLayoutVisibility = 0;
        int geoSearchLayoutVisibility = 0;
        int loadingViewVisibility = 0;
        com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel viewModel = mViewModel;

        // 0x1f covers the three LiveData bits, the model bit 0x8 and the invalidate bit 0x10.
        // Example: a socket-timeout change sets 0x4, so only the 0x1c block runs and only
        // contentLayout gets a new visibility. The model is not passed down again, because 0x4 &
        // 0x18 is 0.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                    LiveData<java.lang.Boolean> viewModelLoading = null;
                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getZipCodesLoading();
                    }
                    // A null model or a null value gives false through safeUnbox, so loadingView
                    // is GONE; only true shows it.
                    updateLiveDataRegistration(0, viewModelLoading);

                    // read viewModel.loading.getValue(), null counts as false
                    boolean viewModelLoadingValue = safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
                // The 0x400 and 0x200 bits go into the local copy only, marking which branch was
                // chosen; mDirtyFlags is not changed.
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelLoadingValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read viewModel.loading.getValue() ? View.VISIBLE : View.GONE
                    loadingViewVisibility = viewModelLoadingValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    LiveData<java.lang.Boolean> viewModelSearching = null;
                    if (viewModel != null) {
                        // read viewModel.searching
                        viewModelSearching = viewModel.getZipCodesLoaded();
                    }
                    // getZipCodesLoaded decides whether the included layout's root is VISIBLE or
                    // GONE.
                    updateLiveDataRegistration(1, viewModelSearching);

                    // read viewModel.searching.getValue(), null counts as false
                    boolean viewModelSearchingValue = safeUnbox(viewModelSearching != null ? viewModelSearching.getValue() : null);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelSearchingValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                    // read viewModel.searching.getValue() ? View.VISIBLE : View.GONE
                    geoSearchLayoutVisibility = viewModelSearchingValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    LiveData<java.lang.Boolean> viewModelEmpty = null;
                    if (viewModel != null) {
                        // read viewModel.empty
                        viewModelEmpty = viewModel.getSocketTimeout();
                    }
                    // contentLayout is shown only while getSocketTimeout holds true; false or null
                    // hides it.
                    updateLiveDataRegistration(2, viewModelEmpty);

                    // read viewModel.empty.getValue(), null counts as false
                    boolean viewModelEmptyValue = safeUnbox(viewModelEmpty != null ? viewModelEmpty.getValue() : null);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelEmptyValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                    // read viewModel.empty.getValue() ? View.VISIBLE : View.GONE
                    contentLayoutVisibility = viewModelEmptyValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.geoSearchLayout.getRoot().setVisibility(geoSearchLayoutVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The model reaches the included binding only when it changed or after invalidateAll,
            // not on LiveData changes.
            this.geoSearchLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.loadingView.setVisibility(loadingViewVisibility);
        }
        // Runs the included binding last, after setViewModel above, so in the same pass it binds
        // against the model just passed in.
        executeBindingsOn(geoSearchLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.searching
        flag 2 (0x4L): viewModel.empty
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): viewModel.empty.getValue()? VISIBLE : GONE
        flag 6 (0x40L): viewModel.empty.getValue()? VISIBLE : GONE
        flag 7 (0x80L): viewModel.searching.getValue()? VISIBLE : GONE
        flag 8 (0x100L): viewModel.searching.getValue()? VISIBLE : GONE
        flag 9 (0x200L): viewModel.loading.getValue()? VISIBLE : GONE
        flag 10 (0x400L): viewModel.loading.getValue()? VISIBLE : GONE
    flag mapping end*/
    @Nullable
    private final ProgressButtonItemBinding geoSearchLayout;
    /**
     * Taken from slot 1 and written only through setVisibility in executeBindings.
     */
    @NonNull
    private final LinearLayout contentLayout;

    @Override
    public void setViewModel(@Nullable BugsAndDrugsGeoSearchViewModel ViewModel) {
        // Stored before the flag is set, so the requested rebind reads it. 0x8 is in every mask in
        // executeBindings, so all three visibilities are recomputed and the model is sent to the
        // included layout.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
