/*
 * Binds the feedback category title to the view model through a single LiveData slot. Bits in
 * mDirtyFlags record whether that LiveData, the view model or the whole binding needs refreshing.
 * onFieldChange and setViewModel set bits and ask for a rebind. executeBindings clears the bits
 * and writes the current text into the title.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.activities.feedback.FeedbackViewModel;

public class FeedbackCategoriesFragmentBindingImpl extends FeedbackCategoriesFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // One bit per observed LiveData, then the view model, then invalidate-all.
    private long mDirtyFlags = -1L;

    public FeedbackCategoriesFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views map into the array: the list is found by id at slot 2, and the title and
        // root are found through their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FeedbackCategoriesFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerView)bindings[2], (TextView)bindings[1], (RelativeLayout)bindings[0]);
        this.categoryTitle.setTag((Object)null);
        this.rootLayout.setTag((Object)null);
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
            // Bit 4 is the invalidate-all bit, and mask 7 in executeBindings includes it, so the
            // title is re-read.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public void setViewModel(FeedbackViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 2 marks a new view model, which re-fetches getQuestionText and moves the slot 0
            // observer onto it.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModelTitle((androidx.lifecycle.MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<String> ViewModelTitle, int fieldId) {
        // Only whole-value LiveData changes (field id 0) mark bit 1; any other id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        LiveData ViewModelTitle = null;
        String nullablestringTitle = null;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        FeedbackViewModel viewModel = this.viewModel;
        // Any of bits 1, 2 or 4 refreshes the title; e.g. a title change alone gives dirty 1, and
        // 7&1 = 1.
        if ((7L & dirtyFlags) != 0L) {
            if (viewModel != null) {
                ViewModelTitle = viewModel.getQuestionText();
            }

            // Run even with a null LiveData so the slot releases the previous view model's value.
            this.updateLiveDataRegistration(0, ViewModelTitle);
            if (ViewModelTitle != null) {
                nullablestringTitle = (String)ViewModelTitle.getValue();
            }
        }

        if ((dirtyFlags & 7L) != 0L) {
            // With no view model or no value yet, the title receives null.
            TextViewBindingAdapter.setText(this.categoryTitle, nullablestringTitle);
        }

    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feedbackCategoryListView, 2);
    }
}
