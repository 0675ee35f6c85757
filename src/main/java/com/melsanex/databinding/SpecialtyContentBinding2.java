/*
 * Binds three LiveData<Integer> visibilities of a SpecialtyDocAlertContentViewModel to a content
 * screen and forwards the same view model to an included pager indicator binding. Error visibility
 * sets networkErrorView, article visibility sets loadProgress, and content visibility sets both
 * the indicator's root and the ViewPager2. mDirtyFlags gives each LiveData, the included binding,
 * the view model and invalidate-all one bit. executeBindings re-applies only what its masks
 * select, then always runs the indicator's own pass; invalidation, pending checks and the
 * lifecycle owner are passed on to the indicator too.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.melsanex.R;
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;

/**
 * Fills the fields declared by SpecialtyContentFragmentBinding from the mapped views and adds the
 * root ConstraintLayout that only this class holds.
 */
public class SpecialtyContentBinding2 extends SpecialtyContentFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Five slots; the root at slot 0 contains the specialty_content_pagination_view layout,
        // whose binding lands at slot 4.
        sIncludes.setIncludes(0, new String[]{"specialty_content_pagination_view"}, new int[]{4}, new int[]{R.layout.specialty_content_pagination_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.network_error_view, 2);
        sViewsWithIds.put(R.id.loadProgress, 3);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // Bits 0-2: observed LiveData, bit 3: included layout, bit 4: view model, bit 5: invalidate all
    private long mDirtyFlags = -1L;

    public SpecialtyContentBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SpecialtyContentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 4: three LiveData at ids 0 to 2 plus the included binding at id 3.
        super(bindingComponent, root, 4
                , (View) bindings[3]
                , (View) bindings[2]
                , (PagerIndicatorBinding) bindings[4]
                , (ViewPager2) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the indicator as a child, so rebinds it requests run through this binding's
        // pass.
        setContainedBinding(this.indicatorLayout);
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 5 is in every mask of executeBindings, so the first pass sets all visibilities
            // and hands the view model to the indicator.
            mDirtyFlags = 0x20L;
        }
        // The indicator keeps its own flags, so it is invalidated separately.
        indicatorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (indicatorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The indicator's LiveData observers follow the same lifecycle owner as this binding's.
        indicatorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable SpecialtyDocAlertContentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 4 is also in every mask, so a new view model re-reads all three LiveData and is
            // passed to the indicator.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 2 match the updateLiveDataRegistration slots for error, content and article
        // visibility; id 3 is the indicator binding. Returning true schedules a rebind; unknown
        // ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelErrorVisibility((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 1:
                return onChangeViewModelContentVisibility((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 2:
                return onChangeViewModelArticleVisibility((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 3:
                return onChangeIndicatorLayout((com.melsanex.databinding.PagerIndicatorBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelErrorVisibility(androidx.lifecycle.MutableLiveData<Integer> ViewModelErrorVisibility, int fieldId) {
        // Only fieldId 0 marks the value dirty; other ids leave the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelContentVisibility(androidx.lifecycle.MutableLiveData<Integer> ViewModelContentVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelArticleVisibility(androidx.lifecycle.MutableLiveData<Integer> ViewModelArticleVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIndicatorLayout(PagerIndicatorBinding IndicatorLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 3 appears in none of the masks in executeBindings, so an indicator change
                // leads only to the executeBindingsOn call at the end of the pass.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock, so a change during the pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpecialtyDocAlertContentViewModel viewModel = this.viewModel;
        int viewModelErrorVisibilityGetValue;
        int viewModelContentVisibilityGetValue;
        int viewModelArticleVisibilityGetValue;

        // 0x37 is bits 0, 1, 2, 4 and 5: any LiveData, the view model or invalidate-all.
        if ((dirtyFlags & 0x37L) != 0) {
            // 0x31 is bits 0, 4 and 5; 0x32 and 0x34 below swap bit 0 for bit 1 and bit 2.
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<Integer> viewModelErrorVisibility;
                if (viewModel != null) {
                    viewModelErrorVisibility = viewModel.getErrorVisibility();
                } else {
                    viewModelErrorVisibility = null;
                }
                updateLiveDataRegistration(0, viewModelErrorVisibility);
                // safeUnbox maps a missing LiveData or null value to 0, which is View.VISIBLE, so
                // the view shows until a value arrives.
                viewModelErrorVisibilityGetValue = safeUnbox(viewModelErrorVisibility != null ? viewModelErrorVisibility.getValue() : null);
            } else {
                viewModelErrorVisibilityGetValue = 0;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<Integer> viewModelContentVisibility;
                if (viewModel != null) {
                    viewModelContentVisibility = viewModel.getContentVisibility();
                } else {
                    viewModelContentVisibility = null;
                }
                updateLiveDataRegistration(1, viewModelContentVisibility);
                viewModelContentVisibilityGetValue = safeUnbox(viewModelContentVisibility != null ? viewModelContentVisibility.getValue() : null);
            } else {
                viewModelContentVisibilityGetValue = 0;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData<Integer> viewModelArticleVisibility;
                if (viewModel != null) {
                    viewModelArticleVisibility = viewModel.getArticleVisibility();
                } else {
                    viewModelArticleVisibility = null;
                }
                updateLiveDataRegistration(2, viewModelArticleVisibility);
                viewModelArticleVisibilityGetValue = safeUnbox(viewModelArticleVisibility != null ? viewModelArticleVisibility.getValue() : null);
            } else {
                viewModelArticleVisibilityGetValue = 0;
            }
        } else {
            viewModelErrorVisibilityGetValue = 0;
            viewModelContentVisibilityGetValue = 0;
            viewModelArticleVisibilityGetValue = 0;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.loadProgress.setVisibility(viewModelArticleVisibilityGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.networkErrorView.setVisibility(viewModelErrorVisibilityGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Both views take the same value, so the indicator and the pager share one visibility.
            this.indicatorLayout.getRoot().setVisibility(viewModelContentVisibilityGetValue);
            this.viewPager.setVisibility(viewModelContentVisibilityGetValue);
        }
        // 0x30 is bits 4 and 5: the view model is pushed to the indicator only when it was
        // replaced or everything was invalidated.
        if ((dirtyFlags & 0x30L) != 0) {
            this.indicatorLayout.setViewModel(viewModel);
        }
        // Runs the indicator's pending bindings in this pass, after it received the view model
        // above.
        ViewDataBinding.executeBindingsOn(indicatorLayout);
    }
}
