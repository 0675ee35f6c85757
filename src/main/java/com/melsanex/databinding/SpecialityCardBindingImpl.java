/*
 * Binds a card's subtitle label to the speciality name LiveData of a
 * SpecialtyDocAlertListViewModel held in item. A change to that LiveData sets bit 0x1 and
 * setViewModel sets 0x2, and both request a rebind. executeBindings then takes and clears the bits
 * under the lock, re-registers the observer on the current model's LiveData, and writes its value,
 * or null, to subtitleLabel.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.R;
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;
import com.google.android.material.imageview.ShapeableImageView;

public class SpecialityCardBindingImpl extends ImageItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The image and header title have ids but no bound expression; slots 2 and 3 follow the
        // card in slot 0 and the label in slot 1.
        sViewsWithIds.put(R.id.specialityImage, 2);
        sViewsWithIds.put(R.id.specialityHeaderTitle, 3);
    }
    // views
    @NonNull
    private final CardView cardView;

    public SpecialityCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 covers slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SpecialityCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable field, local id 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (ShapeableImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.cardView = (CardView) bindings[0];
        // Clears the binding tags on the card and the bound label, then tags the root and queues
        // the first full bind.
        this.cardView.setTag(null);
        this.subtitleLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSpecialityName((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change; it sets bit 0x1 and returns true so the base schedules a
     * rebind.
     */
    private boolean onChangeSpecialityName(MutableLiveData<String> SpecialtyDocAlertListViewModelF0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SpecialtyDocAlertListViewModel ViewModel) {
        // A new model, or null, sets 0x2; the next pass moves the observer to that model's
        // LiveData, or drops it and clears the label when the model is null.
        this.item = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies Observable listeners for property id 2.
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
        SpecialtyDocAlertListViewModel ViewModel = this.item;
        java.lang.String specialityName = null;
        // 0x7 covers all three bits, so any change, model swap or invalidate re-reads the name;
        // specialityName stays null when there is no model or LiveData, which clears the label.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData specialityNameData = ViewModel != null ? ViewModel.getSpecialityName() : null;
            updateLiveDataRegistration(0, specialityNameData);

            if (specialityNameData != null) {
                specialityName = (String) specialityNameData.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleLabel, specialityName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    // bit 0x1: observed speciality name, 0x2: viewModel variable, 0x4: invalidate all
    @Override
    public boolean hasPendingBindings() {
        // Pending while any bit is set, including the initial -1.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone lies inside 0x7, which is enough for a full rebind.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
