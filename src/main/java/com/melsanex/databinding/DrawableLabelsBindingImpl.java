/*
 * Shows four icon states from a CreateNewPasswordViewModel as start drawables on four text views.
 * Each of the model's four drawable LiveData is observed in its own slot, and a change sets the
 * matching bit in mDirtyFlags and requests a rebind. executeBindings takes and clears the bits,
 * re-reads only the drawables whose bits are set and writes each one to its text view. A new model
 * or a full invalidation sets a bit that every mask includes, so all four icons are re-read at
 * once.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DrawableLabelsBindingImpl extends FourTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id-only views; all five views are reached through
        // their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DrawableLabelsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root and the four text views into a five-entry array by their tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DrawableLabelsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 matches the four drawable slots in onFieldChange. Indexes 1
        // to 4 are the text views, passed in the order the parent constructor takes them.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textOne.setTag(null);
        this.textTwo.setTag(null);
        this.textThree.setTag(null);
        this.textFour.setTag(null);
        setRootTag(root);
        // Runs a full first pass so the drawables appear before any LiveData change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every mask in executeBindings, so the next pass re-reads all
                // four drawables.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included bindings, only this binding's own bits count as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.melsanex.resetpassword.model.CreateNewPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in every per-drawable mask (0x31, 0x32, 0x34, 0x38), so a new model
            // re-registers all four observers and rewrites all four icons.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 is the first-rule icon, 1 the
        // third, 2 the second and 3 the match icon. A true result makes the base class schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstDrawable((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangeSecondDrawable((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onChangeThirdDrawable((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 3 :
                return onChangeFourthDrawable((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstDrawable(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> FirstDrawable, int fieldId) {
        // Only field id 0, a change of the whole value, marks the drawable dirty; other ids return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondDrawable(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> SecondDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdDrawable(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ThirdDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFourthDrawable(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> FourthDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any bits set during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelFirstRuleIcon = null;
        android.graphics.drawable.Drawable liveDataValueOfViewModelMatchRuleIconGetValue = null;
        com.melsanex.resetpassword.model.CreateNewPasswordViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelMatchRuleIcon = null;
        android.graphics.drawable.Drawable liveDataValueOfViewModelSecondRuleIconGetValue = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelSecondRuleIcon = null;
        android.graphics.drawable.Drawable liveDataValueOfViewModelFirstRuleIconGetValue = null;
        android.graphics.drawable.Drawable liveDataValueOfViewModelThirdRuleIconGetValue = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelThirdRuleIcon = null;

        // Mask 0x3f covers all six bits, so the reads below are considered on any pending change.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: a new first-rule icon sets 0x1. Since 0x1 & 0x31 is nonzero, only this
            // block and the textFour write below are selected.
            if ((dirtyFlags & 0x31L) != 0) {

                    // read viewModel.firstRuleIcon
                    viewModelFirstRuleIcon = null;
                if (viewModel != null) {
                    // read viewModel.getFirstRuleIcon()
                    viewModelFirstRuleIcon = viewModel.getFirstRuleIcon();
                }

                // Points slot 0 at the current LiveData. With a null model there is nothing to
                // observe, and the icon written below is null.
                updateLiveDataRegistration(0, viewModelFirstRuleIcon);


                if (viewModelFirstRuleIcon != null) {
                    // read viewModel.firstRuleIcon.getValue()
                    liveDataValueOfViewModelFirstRuleIconGetValue = viewModelFirstRuleIcon.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    // read viewModel.thirdRuleIcon
                    viewModelThirdRuleIcon = null;
                if (viewModel != null) {
                    // read viewModel.getThirdRuleIcon()
                    viewModelThirdRuleIcon = viewModel.getThirdRuleIcon();
                }

                updateLiveDataRegistration(1, viewModelThirdRuleIcon);


                if (viewModelThirdRuleIcon != null) {
                    // read viewModel.thirdRuleIcon.getValue()
                    liveDataValueOfViewModelThirdRuleIconGetValue = viewModelThirdRuleIcon.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    // read viewModel.secondRuleIcon
                    viewModelSecondRuleIcon = null;
                if (viewModel != null) {
                    // read viewModel.getSecondRuleIcon()
                    viewModelSecondRuleIcon = viewModel.getSecondRuleIcon();
                }

                updateLiveDataRegistration(2, viewModelSecondRuleIcon);


                if (viewModelSecondRuleIcon != null) {
                    // read viewModel.secondRuleIcon.getValue()
                    liveDataValueOfViewModelSecondRuleIconGetValue = viewModelSecondRuleIcon.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    // read viewModel.matchRuleIcon
                    viewModelMatchRuleIcon = null;
                if (viewModel != null) {
                    // read viewModel.getMatchRuleIcon()
                    viewModelMatchRuleIcon = viewModel.getMatchRuleIcon();
                }

                updateLiveDataRegistration(3, viewModelMatchRuleIcon);


                if (viewModelMatchRuleIcon != null) {
                    // read viewModel.matchRuleIcon.getValue()
                    liveDataValueOfViewModelMatchRuleIconGetValue = viewModelMatchRuleIcon.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // textOne shows the second-rule icon and is selected by mask 0x34, the same bits as
            // the secondRuleIcon read.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.textOne, liveDataValueOfViewModelSecondRuleIconGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // textTwo shows the match-rule icon and is selected by mask 0x38.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.textTwo, liveDataValueOfViewModelMatchRuleIconGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // textThree shows the third-rule icon and is selected by mask 0x32.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.textThree, liveDataValueOfViewModelThirdRuleIconGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // textFour shows the first-rule icon and is selected by mask 0x31. A null drawable is
            // passed on as null, which leaves the text view with no start icon.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.textFour, liveDataValueOfViewModelFirstRuleIconGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.firstRuleIcon
        flag 1 (0x2L): viewModel.thirdRuleIcon
        flag 2 (0x4L): viewModel.secondRuleIcon
        flag 3 (0x8L): viewModel.matchRuleIcon
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
