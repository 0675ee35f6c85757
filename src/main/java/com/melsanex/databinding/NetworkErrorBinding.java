/*
 * Sets the visibility of a divider view, a WebView and a progress bar from three LiveData<Integer>
 * values on an AccountMenuViewModel. Each LiveData is watched in its own slot. A change in a slot,
 * a new view model or invalidateAll sets a bit in dirtyFlags and asks for a rebind.
 * executeBindings takes and clears the flags under the lock, re-reads and re-registers only the
 * LiveData whose masks match, and then applies their values as visibilities.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.R;
import com.melsanex.activities.account.viewmodel.AccountMenuViewModel;

public class NetworkErrorBinding extends AboutDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The divider is found by this id and lands in slot 3; slots 0 to 2 are the tagged root,
        // WebView and progress bar.
        viewsWithIds.put(R.id.network_error_view, 3);
    }

    private final ConstraintLayout rootLayout;
    private final ProgressBar progressBar;
    /**
     * Bits: 1, 2 and 4 for LiveData slots 0, 1 and 2, 8 for a new view model, 16 for a full
     * invalidation. Starting at -1 keeps all bits set until the constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1;

    public NetworkErrorBinding(@NonNull DataBindingComponent bindingComp, @NonNull View root) {
        this(bindingComp, root, mapBindings(bindingComp, root, 4, includes, viewsWithIds));
    }

    private NetworkErrorBinding(
            DataBindingComponent component,
            View root,
            Object[] bindings
    ) {
        // Registers 3 LiveData slots. bindings[1] is the WebView and bindings[3] the divider, both
        // stored by the superclass.
        super(component, root, 3, (WebView) bindings[1], (View) bindings[3]);
        this.webView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeViewModelCode(MutableLiveData<Integer> viewModelGetSectionOneVisibility
            , int position) {
        // Only field id 0 is handled; any other id returns false and leaves the flags unchanged.
        if (position != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeViewModelStatus(MutableLiveData<Integer> viewModelGetSectionThreeVisibility
            , int position) {
        if (position != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeViewModelError(MutableLiveData<Integer> viewModelGetSectionTwoVisibility, int position) {
        if (position != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(
            int i,
            Object o,
            int position) {
        // Slot 0 is registered to getSectionOneVisibility, slot 1 to getSectionThreeVisibility and
        // slot 2 to getSectionTwoVisibility. Each case sets the bit that executeBindings checks
        // for that slot.
        switch (i) {
            case 0:
                return onChangeViewModelCode(
                        (MutableLiveData<Integer>) o, position);
            case 1:
                return onChangeViewModelStatus(
                        (MutableLiveData<Integer>) o, position);
            case 2:
                return onChangeViewModelError((MutableLiveData<Integer>) o
                        , position);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AccountMenuViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        int sectionOneVisibilityViewVisibility = 0;
        int sectionTwoVisibilityGetValue = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AccountMenuViewModel viewModel = this.viewModel;
        int sectionThreeVisibilityGetValue = 0;
        LiveData<Integer> sectionOneVisibility;
        LiveData<Integer> sectionThreeVisibility;
        LiveData<Integer> sectionTwoVisibility;
        // Masks: 25 is bits 1, 8 and 16 for the divider, 26 is bits 2, 8 and 16 for the progress
        // bar, 28 is bits 4, 8 and 16 for the WebView, and 31 covers all of them. Example: flags
        // of 2 after the slot 1 LiveData changes match only 26, so only the progress bar's
        // visibility is set.
        if ((dirtyFlags & 31L) != 0) {
            if ((dirtyFlags & 25L) != 0) {
                sectionOneVisibility =
                        viewModel != null ?
                                viewModel.getSectionOneVisibility() : null;
                updateLiveDataRegistration(0, sectionOneVisibility);
                // safeUnbox turns a null model, a null LiveData or an unset value into 0, which is
                // View.VISIBLE, so the views are shown by default.
                sectionOneVisibilityViewVisibility =
                        ViewDataBinding.safeUnbox(sectionOneVisibility != null ? sectionOneVisibility.getValue() : null);
            }
            if ((dirtyFlags & 26L) != 0) {
                sectionThreeVisibility =
                        viewModel != null ?
                                viewModel.getSectionThreeVisibility() : null;
                updateLiveDataRegistration(1, sectionThreeVisibility);
                sectionThreeVisibilityGetValue =
                        ViewDataBinding.safeUnbox(sectionThreeVisibility != null ? sectionThreeVisibility.getValue() : null);
            }
            if ((dirtyFlags & 28L) != 0) {
                sectionTwoVisibility =
                        viewModel != null ?
                                viewModel.getSectionTwoVisibility() : null;
                updateLiveDataRegistration(2, sectionTwoVisibility);
                sectionTwoVisibilityGetValue =
                        ViewDataBinding.safeUnbox(sectionTwoVisibility != null ? sectionTwoVisibility.getValue() : null);
            }
        }
        if ((dirtyFlags & 28L) != 0) {
            // The int goes straight to setVisibility, so the LiveData has to hold View.VISIBLE,
            // INVISIBLE or GONE.
            this.webView.setVisibility(sectionTwoVisibilityGetValue);
        }
        if ((dirtyFlags & 26L) != 0) {
            this.progressBar.setVisibility(sectionThreeVisibilityGetValue);
        }
        if ((dirtyFlags & 25L) != 0) {
            this.divider.setVisibility(sectionOneVisibilityViewVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 16, which every mask includes, so the next pass rebinds all three
            // views.
            dirtyFlags = 16;
        }
        requestRebind();
    }
}
