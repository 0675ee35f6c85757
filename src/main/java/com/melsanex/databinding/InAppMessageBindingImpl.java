/*
 * Drives the in-app message banner from the home view model, using three LiveData values for the
 * title's visibility, the update button's visibility and the message text. As in the other
 * bindings here, changed inputs are recorded as bits in mDirtyFlags. onFieldChange, setViewModel
 * and invalidateAll set bits and request a rebind. executeBindings reads and clears the bits, then
 * re-reads only the LiveData whose masks match and updates only those views.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.melsanex.R;
import com.melsanex.home.rebrand.homescreen.HomeViewModel;

public class InAppMessageBindingImpl extends RebrandInAppUpdateLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout constraintLayout;
    // One bit per observed LiveData, then the view model, then invalidate-all.
    private long mDirtyFlags = -1L;

    public InAppMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six views map into the array: the close icon and text at slots 4 and 5 are located by
        // id, and the rest through binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private InAppMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData slots, one per case in onFieldChange.
        super(bindingComponent, root, 3, (TextView)bindings[2], (ImageView)bindings[4], (AppCompatButton)bindings[3], (TextView)bindings[1], (TextView)bindings[5]);
        this.titleText.setTag((Object)null);
        this.updateButton.setTag((Object)null);
        this.messageText.setTag((Object)null);
        // bindings[0], the root, isn't among the views passed to the parent, so it is kept here to
        // clear its tag.
        this.constraintLayout = (ConstraintLayout)bindings[0];
        this.constraintLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 16 alone suffices because every mask in executeBindings (25, 26, 28) contains
            // it.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    public void setViewModel(HomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 8 is in all three masks, so swapping the view model refreshes all three views.
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers are the slot numbers given to updateLiveDataRegistration; renumbering one
        // side without the other routes a change to the wrong bit.
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModelIconVisibility((androidx.lifecycle.MutableLiveData)object, fieldId);
            case 1:
                return this.onChangeViewModelButtonVisibility((androidx.lifecycle.MutableLiveData)object, fieldId);
            case 2:
                return this.onChangeViewModelText((androidx.lifecycle.MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelIconVisibility(androidx.lifecycle.MutableLiveData<Integer> ViewModelIconVisibility, int fieldId) {
        // A value change arrives as field id 0 and marks bit 1; other ids leave the flags alone
        // and return false.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelButtonVisibility(androidx.lifecycle.MutableLiveData<Integer> ViewModelButtonVisibility, int fieldId) {
        // Bit 2 only matches mask 26, which covers the update button's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<String> ViewModelText, int fieldId) {
        // Bit 4 only matches mask 28, which covers the message text.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        LiveData ViewModelText = null;
        long dirtyFlags = 0L;
        int nullableintSubTextColorSafeUnbox = 0;
        LiveData ViewModelSubTextColor = null;
        // Copying and zeroing under the lock lets a change during binding set new bits for the
        // next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        HomeViewModel viewModel = this.viewModel;
        int nullableintSubTextIconResSafeUnbox = 0;
        LiveData ViewModelSubTextIconRes = null;
        Integer nullableintSubTextColor = null;
        Integer nullableintSubTextIconRes = null;
        String nullablestringSubText = null;
        if ((31L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 25L) != 0L) {
                if (viewModel != null) {
                    // Slot 0 observes getSubTextIconRes, and its Integer is used as the visibility
                    // value for titleText.
                    ViewModelSubTextIconRes = viewModel.getSubTextIconRes();
                }

                this.updateLiveDataRegistration(0, ViewModelSubTextIconRes);
                if (ViewModelSubTextIconRes != null) {
                    nullableintSubTextIconRes = (Integer)ViewModelSubTextIconRes.getValue();
                }

                // safeUnbox gives 0 for a null Integer, and 0 is View.VISIBLE, so without a view
                // model or value the title stays visible.
                nullableintSubTextIconResSafeUnbox = safeUnbox(nullableintSubTextIconRes);
            }

            if ((dirtyFlags & 26L) != 0L) {
                if (viewModel != null) {
                    // Slot 1 observes getSubTextColor, whose Integer becomes the update button's
                    // visibility; null also unboxes to 0, leaving the button visible.
                    ViewModelSubTextColor = viewModel.getSubTextColor();
                }

                this.updateLiveDataRegistration(1, ViewModelSubTextColor);
                if (ViewModelSubTextColor != null) {
                    nullableintSubTextColor = (Integer)ViewModelSubTextColor.getValue();
                }

                nullableintSubTextColorSafeUnbox = safeUnbox(nullableintSubTextColor);
            }

            if ((dirtyFlags & 28L) != 0L) {
                if (viewModel != null) {
                    ViewModelText = viewModel.getSubText();
                }

                // Registering null drops the observer on the previous view model's LiveData.
                this.updateLiveDataRegistration(2, ViewModelText);
                if (ViewModelText != null) {
                    nullablestringSubText = (String)ViewModelText.getValue();
                }
            }
        }

        // If only slot 0 changed, dirty is 1; 1&25 = 1 but 1&26 = 0 and 1&28 = 0, so only
        // titleText is touched.
        if ((dirtyFlags & 25L) != 0L) {
            this.titleText.setVisibility(nullableintSubTextIconResSafeUnbox);
        }

        if ((dirtyFlags & 26L) != 0L) {
            this.updateButton.setVisibility(nullableintSubTextColorSafeUnbox);
        }

        if ((dirtyFlags & 28L) != 0L) {
            TextViewBindingAdapter.setText(this.messageText, nullablestringSubText);
        }

    }

    static {
        // There are no included layouts, and only the two views below are found by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inAppCloseIcon, 4);
        sViewsWithIds.put(R.id.inAppText, 5);
    }
}
