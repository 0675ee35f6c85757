/*
 * Drives a shimmer placeholder layout that contains an included speciality_item_card_view binding
 * as its header. The visibility of the header's root and of a placeholder FrameLayout follows two
 * LiveData<Integer> values on a SpecialtyDocAlertListViewModel, and the same view model is passed
 * down to the header. Bits in dirtyFlags record which sources changed. executeBindings takes them
 * under the lock, updates only the matching views and always ends by flushing the header. The
 * header's pending state also counts in hasPendingBindings, and the header is invalidated along
 * with this binding.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.R;
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

public class SpecialityShimmerBinding extends SpecialityCardBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Six binding slots. The include is declared on slot 0, the root, and its binding is
        // placed at slot 2 of the array that mapBindings builds.
        includes = new IncludedLayouts(6);
        final String[] parameter = new String[]{"speciality_item_card_view"};
        final int[] loadId = new int[]{R.layout.speciality_item_card_view};
        includes.setIncludes(0, parameter, new int[]{2}, loadId);

        viewsWithIds = new SparseIntArray();
        // Views found by id fill slots 3 to 5: the shimmer layout, the card view and the
        // placeholder image.
        viewsWithIds.put(R.id.shimmerLayout, 3);
        viewsWithIds.put(R.id.specialityCardView, 4);
        viewsWithIds.put(R.id.specialityPlaceHolder, 5);
    }

    private final RelativeLayout shimmerContainer;
    private final FrameLayout placeHolderLayout;
    /**
     * Bits: 1 for the slot 0 LiveData, 2 for a change in the included header, 4 for the slot 2
     * LiveData, 16 for a full invalidation. Bit 8 is also part of the masks in executeBindings.
     * Starting at -1 keeps every bit set until the constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1;

    public SpecialityShimmerBinding(@NonNull DataBindingComponent loadFlag, @NonNull View Binding) {
        this(loadFlag, Binding, mapBindings(loadFlag, Binding, 6, includes, viewsWithIds));
    }

    private SpecialityShimmerBinding(DataBindingComponent loadFlag, View Binding, Object[] resId) {
        // Uses 3 observable slots: slots 0 and 2 are LiveData, and slot 1 is the included header
        // binding.
        super(loadFlag, Binding, 3, (ShimmerFrameLayout) resId[3], (CardView) resId[4], (ImageItemBinding) resId[2], (ImageView) resId[5]);
        shimmerContainer = (RelativeLayout) resId[0];
        shimmerContainer.setTag(null);
        placeHolderLayout = (FrameLayout) resId[1];
        placeHolderLayout.setTag(null);
        // Makes this binding the header's container, so the header's rebinding runs through this
        // binding's passes.
        setContainedBinding(specialityHeader);
        setRootTag(Binding);
        invalidateAll();
    }

    private boolean onChangeSpecialityHeader(ImageItemBinding loadFlag, int params) {
        if (params != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeViewModelVisibility(MutableLiveData<Integer> viewModelGetNoDataVisibility, int drawCoaMargin) {
        if (drawCoaMargin != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeViewModelPlaceHolder(MutableLiveData<Integer> viewModelGetListVisibility, int value) {
        if (value != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int resId, Object bindingComponent, int Binding) {
        switch (resId) {
            case 0:
                return onChangeViewModelVisibility((MutableLiveData<Integer>) bindingComponent, Binding);
            case 1:
                return onChangeSpecialityHeader((ImageItemBinding) bindingComponent, Binding);
            case 2:
                return onChangeViewModelPlaceHolder((MutableLiveData<Integer>) bindingComponent, Binding);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        int noDataVisibilityGetValue = 0;
        int listVisibilityGetValue = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SpecialtyDocAlertListViewModel viewModel = this.viewModel;
        LiveData<Integer> noDataVisibility;
        LiveData<Integer> listVisibility;
        // 29 is bits 1, 4, 8 and 16. 25 (bits 1, 8, 16) drives the header root, 28 (bits 4, 8, 16)
        // the placeholder layout, and 24 (bits 8, 16) passes the view model down. Bit 2 is in none
        // of these, so a header-only change goes straight to executeBindingsOn below. Example:
        // flags of 4 match 29 and 28 only, so only listVisibility is re-read and placeHolderLayout
        // updated.
        if ((dirtyFlags & 29L) != 0) {
            if ((dirtyFlags & 25L) != 0) {
                noDataVisibility =
                        viewModel != null ? viewModel.getNoDataVisibility() : null;
                updateLiveDataRegistration(0, noDataVisibility);
                // safeUnbox maps a missing model, LiveData or value to 0, which is View.VISIBLE.
                noDataVisibilityGetValue = ViewDataBinding.safeUnbox(noDataVisibility != null ? noDataVisibility.getValue() : null);
            }
            if ((dirtyFlags & 28L) != 0) {
                listVisibility = viewModel != null ?
                        viewModel.getListVisibility() : null;
                updateLiveDataRegistration(2, listVisibility);
                listVisibilityGetValue = ViewDataBinding.safeUnbox(listVisibility != null ? listVisibility.getValue() : null);
            }
        }
        if ((dirtyFlags & 28L) != 0) {
            this.placeHolderLayout.setVisibility(listVisibilityGetValue);
        }
        if ((dirtyFlags & 25L) != 0) {
            this.specialityHeader.getRoot().setVisibility(noDataVisibilityGetValue);
        }
        if ((dirtyFlags & 24L) != 0) {
            this.specialityHeader.setViewModel(viewModel);
        }
        // Runs on every pass so the header applies its own pending changes in the same pass as
        // this binding.
        ViewDataBinding.executeBindingsOn(specialityHeader);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The header is checked outside the lock; a pending change there counts as pending here.
        if (specialityHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 16L;
        }
        // Invalidating the header as well makes the next pass rebind its views too, not only this
        // layout's.
        this.specialityHeader.invalidateAll();
        requestRebind();
    }
}
