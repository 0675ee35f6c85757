/*
 * Fills a title and a subtitle TextView from two LiveData strings on a FeedbackViewModel. Changes
 * are kept as bits in dirtyFlags. A LiveData change, a new view model or a full invalidation sets
 * a bit and asks for a rebind. executeBindings later takes the flags and zeroes them under the
 * lock, then re-reads and re-sets only the texts whose bits are set. The views come from the array
 * built by mapBindings and are handed to the superclass constructor.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.R;
import com.melsanex.activities.feedback.FeedbackViewModel;
import com.melsanex.uiassets.ui.ProgressButton;

@SuppressWarnings("unchecked")
public class FeedbackBinding extends FeedbackSuccessFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Views with no binding expression are found by id and go into slots 3 to 5 of the
        // bindings array; slots 0 to 2 hold the tagged views.
        viewsWithIds.put(R.id.join_us_research_lyt, 3);
        viewsWithIds.put(R.id.join_us, 4);
        viewsWithIds.put(R.id.feedbackDoneBtn, 5);
    }

    /**
     * Bits: 1 for the LiveData in slot 0, 2 for slot 1, 4 for a new view model, 8 for a full
     * invalidation. Starting at -1 marks everything dirty until the constructor's invalidateAll
     * sets the value to 8.
     */
    private long dirtyFlags = -1;

    public FeedbackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private FeedbackBinding(DataBindingComponent bindingComp, View root, Object[] bindings) {
        // 2 is the number of LiveData slots watched. The casts follow the indices filled by
        // mapBindings, so a layout change that moves a view makes them throw ClassCastException.
        super(bindingComp,
                root,
                2,
                (ProgressButton) bindings[5],
                (LinearLayout) bindings[0],
                (TextView) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[4],
                (LinearLayout) bindings[3]);
        reviewLayout.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeViewModelTitle(MutableLiveData<String> viewModelTitle, int fieldId) {
        // Any field id other than 0 is reported as unhandled and leaves the flags alone. Otherwise
        // bit 1 is set under the same lock that executeBindings uses to clear the flags.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeViewModelMessage(MutableLiveData<String> viewModelMessage, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelMessage((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FeedbackViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FeedbackViewModel viewModel = this.viewModel;
        String viewModelTitle = null;
        LiveData<String> viewModelGetPageTitle;
        String viewModelMessage = null;

        // Example: after setViewModel the flags are 4, which matches both 13 and 14, so both
        // LiveData are re-read and re-registered. A change in slot 0 alone gives 1, which matches
        // only 13, so only titleText is updated.
        if ((dirtyFlags & 15L) != 0) {
            if ((dirtyFlags & 13L) != 0) {
                // Slot 0 follows getFeedbackText, and its value goes into titleText. Registering
                // null unhooks whatever LiveData the slot held before.
                viewModelGetPageTitle =
                        viewModel != null ? viewModel.getFeedbackText() : null;
                updateLiveDataRegistration(0, viewModelGetPageTitle);
                if (viewModelGetPageTitle != null) {
                    viewModelMessage = viewModelGetPageTitle.getValue();
                }
            }
            if ((dirtyFlags & 14L) != 0) {
                // Slot 1 follows getPageTitle and feeds subtitleText. With a null view model both
                // texts end up set to null.
                viewModelGetPageTitle = viewModel != null ? viewModel.getPageTitle() :
                        null;
                updateLiveDataRegistration(1, viewModelGetPageTitle);
                if (viewModelGetPageTitle != null) {
                    viewModelTitle = viewModelGetPageTitle.getValue();
                }
            }
        }
        if ((dirtyFlags & 13L) != 0) {
            TextViewBindingAdapter.setText(this.titleText,
                    viewModelMessage);
        }
        if ((dirtyFlags & 14L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText,
                    viewModelTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned rather than OR-ed. Bit 8 alone is in every mask, so the next
            // pass redoes all the work anyway.
            dirtyFlags = 8;
        }
        requestRebind();
    }
}
