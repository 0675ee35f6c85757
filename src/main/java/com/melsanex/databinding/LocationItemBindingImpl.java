/*
 * Shows a location row's label from the selected ZipCode of a BugsAndDrugsGeoSearchViewModel.
 * Changes to the observed getSelectedZip LiveData or to the bound model set dirty bits and request
 * a rebind. executeBindings then reads the ZipCode and marks whether it has a zip code. If it
 * does, it formats the zip_code_description string with the zip and location name; otherwise it
 * sets the label to an empty string. The binding is built from an array of root views, and the
 * first one is handed to the base.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.R;
import com.melsanex.antibiogram.ZipCode;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;

public class LocationItemBindingImpl extends ImageTextItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // location1 has no bound expression; slot 2 puts it after the tagged root and label in
        // slots 0 and 1.
        sViewsWithIds.put(R.id.location1, 2);
    }

    public LocationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The size 3 covers slots 0 to 2.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private LocationItemBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // There is one observable field, local id 0, for the selected ZipCode.
        super(bindingComponent, roots[0], 1
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            , (ConstraintLayout) bindings[0]
            );
        this.textLabel.setTag(null);
        this.rootLayout.setTag(null);
        // Every root in the array is tagged with this binding, not only roots[0].
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLocation((MutableLiveData<ZipCode>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change and sets bit 0x1; any other id returns false, so no rebind
     * is requested.
     */
    private boolean onChangeLocation(MutableLiveData<ZipCode> BugsAndDrugsGeoSearchViewModelT, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BugsAndDrugsGeoSearchViewModel ViewModel) {
        // Stores the model in item, sets bit 0x2 and notifies property id 2; a null model makes
        // the next pass drop the observer and show an empty label.
        this.item = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BugsAndDrugsGeoSearchViewModel ViewModel = this.item;
        java.lang.String labelText = null;
        // 0x7 spans the LiveData, model and invalidate bits; bits 0x8 and 0x10 are worked out here
        // on the local copy, not by the change handlers.
        long changedFlags = dirtyFlags & 0x7L;
        ZipCode LocationGet;
        java.lang.String zipCode;
        boolean hasZipCode;
        if (changedFlags != 0) {
            LiveData locationData = ViewModel != null ? ViewModel.getSelectedZip() : null;
            updateLiveDataRegistration(0, locationData);
            LocationGet = locationData != null ? (ZipCode) locationData.getValue() : null;
            zipCode = LocationGet != null ? LocationGet.getZip() : null;
            // For example, a ZipCode whose getZip is non-null sets 0x10 and leads to the formatted
            // text; a null ZipCode or a null zip sets 0x8 and the label becomes empty.
            hasZipCode = zipCode != null;
            if (changedFlags != 0) {
                if (hasZipCode) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        } else {
            LocationGet = null;
            zipCode = null;
            hasZipCode = false;
        }
        // the formatted description is only built when a zip code is present
        java.lang.String description;
        // The initial -1 flags carry 0x10 as well, so the first pass may format even without a
        // zip; the label still follows hasZipCode below.
        if ((dirtyFlags & 0x10L) != 0) {
            java.lang.String locationName = LocationGet != null ? LocationGet.getLocation() : null;
            // The resources come from the label's own context, and zipCode then locationName are
            // passed as the format arguments in that order.
            description = String.format(this.textLabel.getResources().getString(R.string.zip_code_description), zipCode, locationName);
        } else {
            description = null;
        }
        long textFlags = dirtyFlags & 0x7L;
        if (textFlags != 0) {
            // With no zip present, the label gets an empty string rather than null.
            labelText = hasZipCode ? description : "";
        }
        if (textFlags != 0) {
            TextViewBindingAdapter.setText(this.textLabel, labelText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel location
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): location has no zip code
        flag 4 (0x10L): location has a zip code
    */
    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the initial -1.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 lies inside the 0x7 mask, so it alone forces the ZipCode to be re-read and the
            // label rewritten.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
