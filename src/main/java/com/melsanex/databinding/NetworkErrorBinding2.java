/*
 * Drives the visibility of three views from three LiveData<Integer> values of an
 * AccountStatusViewModel: getSection1Visibility sets networkErrorView, getSection3Visibility sets
 * progressBar and getSection2Visibility sets webView. Each LiveData owns one bit of mDirtyFlags;
 * onFieldChange and setViewModel set bits, and executeBindings re-reads and re-applies only the
 * views whose masks match. The integers go straight into setVisibility, so they must be View
 * visibility constants.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.melsanex.R;
import com.melsanex.activities.account.viewmodel.AccountStatusViewModel;

/**
 * Fills the webView and networkErrorView fields declared by FragmentBetaTesterBinding and adds the
 * root layout and progress bar, which only this class holds.
 */
public class NetworkErrorBinding2 extends FragmentBetaTesterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // network_error_view is found by id alone and lands at slot 3.
        sViewsWithIds.put(R.id.network_error_view, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final ProgressBar progressBar;

    // Bits 0-2: observed LiveData, bit 3: view model, bit 4: invalidate all
    private long mDirtyFlags = -1L;

    public NetworkErrorBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root at 0, webView at 1, progress bar at 2 and the id-only view at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NetworkErrorBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 matches the three LiveData ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
                , (WebView) bindings[1]
                , (View) bindings[3]
        );
        this.webView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in the 0x19, 0x1a and 0x1c masks, so all three visibilities are applied on
            // the first pass and after any invalidateAll.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AccountStatusViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 3 is also in all three masks, so a new view model re-reads every LiveData and
            // moves each observer.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the updateLiveDataRegistration slots: 0 section 1, 1 section 3, 2 section 2.
        // Returning true schedules a rebind; unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoadingCount((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 1:
                return onChangeViewModelErrorCount((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 2:
                return onChangeViewModelEmptyCount((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoadingCount(androidx.lifecycle.MutableLiveData<Integer> ViewModelLoadingCount, int fieldId) {
        // Only fieldId 0 marks the value dirty; other ids leave the flags as they are.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelErrorCount(androidx.lifecycle.MutableLiveData<Integer> ViewModelErrorCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEmptyCount(androidx.lifecycle.MutableLiveData<Integer> ViewModelEmptyCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps a change made during the pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountStatusViewModel viewModel = this.viewModel;
        int viewModelLoadingCountGetValue;
        int viewModelErrorCountGetValue;
        int viewModelEmptyCountGetValue;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is bits 0, 3 and 4: section 1 changed, view model replaced or invalidate all.
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Integer> viewModelLoadingCount;
                if (viewModel != null) {
                    viewModelLoadingCount = viewModel.getSection1Visibility();
                } else {
                    viewModelLoadingCount = null;
                }
                updateLiveDataRegistration(0, viewModelLoadingCount);
                // safeUnbox turns a null Integer into 0, which equals View.VISIBLE, so with no
                // view model, no LiveData or no value yet, the view is shown.
                viewModelLoadingCountGetValue = safeUnbox(viewModelLoadingCount != null ? viewModelLoadingCount.getValue() : null);
            } else {
                viewModelLoadingCountGetValue = 0;
            }
            // 0x1a is bits 1, 3 and 4; 0x1c below is bits 2, 3 and 4.
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Integer> viewModelErrorCount;
                if (viewModel != null) {
                    viewModelErrorCount = viewModel.getSection3Visibility();
                } else {
                    viewModelErrorCount = null;
                }
                updateLiveDataRegistration(1, viewModelErrorCount);
                viewModelErrorCountGetValue = safeUnbox(viewModelErrorCount != null ? viewModelErrorCount.getValue() : null);
            } else {
                viewModelErrorCountGetValue = 0;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<Integer> viewModelEmptyCount;
                if (viewModel != null) {
                    viewModelEmptyCount = viewModel.getSection2Visibility();
                } else {
                    viewModelEmptyCount = null;
                }
                updateLiveDataRegistration(2, viewModelEmptyCount);
                viewModelEmptyCountGetValue = safeUnbox(viewModelEmptyCount != null ? viewModelEmptyCount.getValue() : null);
            } else {
                viewModelEmptyCountGetValue = 0;
            }
        } else {
            viewModelLoadingCountGetValue = 0;
            viewModelErrorCountGetValue = 0;
            viewModelEmptyCountGetValue = 0;
        }
        // Each setVisibility uses the same mask that re-read its value, so a view is touched only
        // when its own LiveData, the view model or invalidate-all changed.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.webView.setVisibility(viewModelEmptyCountGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.progressBar.setVisibility(viewModelErrorCountGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.networkErrorView.setVisibility(viewModelLoadingCountGetValue);
        }
    }
}
