/*
 * Binds one pager indicator row to a SpecialtyDocAlertContentViewModel, showing the view model's
 * button text and icon on a single title view. Two LiveData values are observed in slots 0 and 1,
 * and a change in either sets its bit in mDirtyFlags. executeBindings then re-reads and rewrites
 * only what that bit covers. A new view model (0x4) or a full refresh (0x8) refreshes both.
 */
package com.melsanex.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.melsanex.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class SpecialtyItemBindingImpl extends PagerIndicatorBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the indicator is found by id; slot 0 is the root and slot 1 the title, both located
        // by their binding tags.
        sViewsWithIds.put(R.id.specialtyIndicator, 2);
    }

    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags = -1;

    public SpecialtyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SpecialtyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // Two observer slots, one for each LiveData read in executeBindings.
        super(bindingComponent, root, 2
                , (TextView) bindings[1]
                , (ScrollingPagerIndicator) bindings[2]
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.specialtyTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change in slot 0 sets the title bit 0x1 and a change in slot 1 the icon bit 0x2; any
        // other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelIcon((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<String> ViewModelTitle, int fieldId) {
        // LiveData changes arrive with fieldId 0; returning true tells the caller that a rebind is
        // needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIcon(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel ViewModel) {
        // Stored before the flag is set, so the pass it requests reads this instance. 0x4 is in
        // both read masks, so both LiveData slots are re-registered against the new view model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable viewModelIconGet = null;
        LiveData viewModelTitle = null;
        java.lang.String viewModelTitleGet = null;
        LiveData viewModelIcon = null;
        com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel ViewModel = this.mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x8, 0x4 and 0x1 combined: a refresh, a new view model or a title change.
            // With only 0x2 set, as after an icon change, this block and the text write are both
            // skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                if (ViewModel != null) {
                    // The slot called title holds the LiveData returned by getButtonText.
                    viewModelTitle = ViewModel.getButtonText();
                }
                // Registering null, which happens when there is no view model, removes any earlier
                // observer in slot 0.
                updateLiveDataRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    viewModelTitleGet = (String) viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (ViewModel != null) {
                    viewModelIcon = ViewModel.getIcon();
                }
                updateLiveDataRegistration(1, viewModelIcon);

                if (viewModelIcon != null) {
                    viewModelIconGet = (Drawable) viewModelIcon.getValue();
                }
            }
        }
        // Both writes go to the same title view after both reads, and a null drawable or text is
        // passed to the adapter unchanged.
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.specialtyTitle, viewModelIconGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.specialtyTitle, viewModelTitleGet);
        }
    }
}
