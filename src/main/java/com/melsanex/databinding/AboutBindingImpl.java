/*
 * Fills the description label from the view model's sync info LiveData. A new view model or a
 * LiveData change sets a dirty bit and requests a rebind. executeBindings later takes and clears
 * the bits under a lock, reads the current value and formats it into the about description string.
 * The bits are 0x1 for a sync info change, 0x2 for a new view model and 0x4 for a full invalidate,
 * and any of them triggers the same update.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.account.viewmodel.AccountViewModel;

public class AboutBindingImpl extends AboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the heading is found by id, in slot 2. The root and description label are found
        // through their binding tags, for three slots in all.
        sViewsWithIds.put(R.id.heading, 2);
    }

    public AboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the heading and slot 1 the description. One local field is tracked: the sync
        // info LiveData.
        super(bindingComponent, root, 1, (TextView) bindings[2], (TextView) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tags the views were found by, now that the references are held.
        this.mboundView0.setTag(null);
        this.descriptionLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Field 0 is the sync info LiveData registered in executeBindings.
                return onChangeViewModelDescription((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDescription(androidx.lifecycle.MutableLiveData<String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Marks the LiveData as changed; returning true tells the framework a rebind is
                // needed.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property observers before scheduling the rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives mid-binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountViewModel viewModel = mViewModel;
        String viewModelDescriptionGetValue = null;
        androidx.lifecycle.MutableLiveData<String> viewModelDescription = null;
        java.lang.String descriptionLabelResourcesGetStringDescriptionLabelAndroidStringAboutDescriptionViewModelDescriptionGetValue = null;

        // 0x7 covers all three bits, so any change recomputes the text.
        if ((dirtyFlags & 0x7L) != 0) {



            if (viewModel != null) {
                // read viewModel.syncInfo
                viewModelDescription = viewModel.getSyncInfo();
            }
            // Registers slot 0 on the current LiveData, or drops the old registration when none is
            // available, so later value changes reach onFieldChange.
            updateLiveDataRegistration(0, viewModelDescription);


            // With no view model or LiveData, the value stays null and is still passed into the
            // format below.
            if (viewModelDescription != null) {
                // read viewModel.syncInfo.getValue()
                viewModelDescriptionGetValue = viewModelDescription.getValue();
            }


            // read descriptionLabel.getResources().getString(R.string.about_description, viewModel.syncInfo.getValue())
            descriptionLabelResourcesGetStringDescriptionLabelAndroidStringAboutDescriptionViewModelDescriptionGetValue = descriptionLabel.getResources().getString(R.string.about_description, viewModelDescriptionGetValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Same mask as the block above, so the text is set exactly when it was recomputed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionLabel, descriptionLabelResourcesGetStringDescriptionLabelAndroidStringAboutDescriptionViewModelDescriptionGetValue);
        }
    }
}
