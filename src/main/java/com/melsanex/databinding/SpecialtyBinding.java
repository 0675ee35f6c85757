/*
 * Binds a specialty content screen: a title text view follows a LiveData title from the view
 * model, while the image, header and web view are only looked up and passed to the superclass.
 * Three bits in mDirtyFlags mark a title change (1), a new model (2) and a full invalidation (4).
 * Each path sets its bit under the lock and asks for a rebind. executeBindings clears the mask and
 * re-reads the title if any of the three is set.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.melsanex.R;
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;
import com.google.android.material.imageview.ShapeableImageView;

public class SpecialtyBinding extends SpecialtyContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView mScrollView;
    private final TextView mSpecialtyTitle;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.specialtyContentImageView, 2);
        sViewsWithIds.put(R.id.specialityHeaderTitle, 3);
        sViewsWithIds.put(R.id.descWebview, 4);
    }

    public SpecialtyBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private boolean updateTitleRegistration(androidx.lifecycle.MutableLiveData<String> livedata, int fieldId) {
        // LiveData observers report fieldId 0, so that case alone marks bit 1 and returns true to
        // ask for a rebind; other ids leave the flags as they are.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        switch (localFieldId) {
            case 0:
                return updateTitleRegistration((androidx.lifecycle.MutableLiveData<String>) data, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(SpecialtyDocAlertContentViewModel model) {
        viewModel = model;
        synchronized (this) {
            // Bit 2 lies within mask 7, so the pass requested below re-reads the title from the
            // new model.
            mDirtyFlags |= 2;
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
        SpecialtyDocAlertContentViewModel model = viewModel;
        String selectedTitle = null;
        if ((dirtyFlags & 7) != 0) {
            LiveData<String> liveData = model != null ? model.getSelectedTitle() : null;
            // Registering slot 0 on every pass moves the observer to the current model's LiveData;
            // with a null model the old observer is dropped and the title is set to null.
            updateLiveDataRegistration(0, liveData);
            selectedTitle = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(mSpecialtyTitle, selectedTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    private SpecialtyBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // A local field count of 1 reserves the single LiveData slot used in executeBindings;
        // objects 2 to 4 come from the id table, while objects 0 and 1 come from their binding
        // tags, which are cleared below.
        super(bindingComponent, view, 1, (WebView) objects[4],
                (TextView) objects[3],
                (ShapeableImageView) objects[2]);
        mScrollView = (ScrollView) objects[0];
        mScrollView.setTag(null);
        mSpecialtyTitle = (TextView) objects[1];
        mSpecialtyTitle.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
