/*
 * Binds an upsell screen: four text views take their strings from four LiveData values on the view
 * model, and the other views are only looked up and passed to the superclass. The LiveData in
 * local slot n sets bit 1<<n of mDirtyFlags when it changes, a new model sets 16, and
 * invalidateAll sets 32. executeBindings takes and clears the mask under the lock. It then
 * re-reads and re-registers only the LiveData whose mask is hit, and pushes those strings into
 * their views.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.melsanex.R;
import com.melsanex.activities.upsell.DotsIndicator;
import com.melsanex.activities.upsell.UpsellViewModel;
import com.melsanex.activities.upsell.WrapContentViewPager;
import com.melsanex.uiassets.ui.ProgressButton;

public class UpsellBinding2 extends FragmentUpsellBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 9 are found by id; slots 0 to 4 are found through binding tags, which the
        // constructor clears.
        sViewsWithIds.put(R.id.upsell_top_guideline, 5);
        sViewsWithIds.put(R.id.upsell_melsanex, 6);
        sViewsWithIds.put(R.id.upsell_close, 7);
        sViewsWithIds.put(R.id.upsell_value_props_pager, 8);
        sViewsWithIds.put(R.id.upsell_dots, 9);
    }

    public UpsellBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private boolean updateTitleRegistration(LiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    private boolean updateSubtitleRegistration(LiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    private boolean updateBodyRegistration(LiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        // The slot number decides the bit: slots 0, 1, 2 and 3 set 1, 2, 4 and 8 through the
        // helpers, and only fieldId 0, which LiveData observers report, counts as a change.
        switch (localFieldId) {
            case 0:
                return updateTitleRegistration((LiveData<String>) data, fieldId);
            case 1:
                return updateSubtitleRegistration((LiveData<String>) data, fieldId);
            case 2:
                return updateButtonRegistration((LiveData<String>) data, fieldId);
            case 3:
                return updateBodyRegistration((LiveData<String>) data, fieldId);
        }
        return false;
    }

    private boolean updateButtonRegistration(LiveData<String> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(UpsellViewModel model) {
        super.viewModel = model;
        synchronized (this) {
            // Bit 16 lies in all four inner masks of executeBindings, so a new model refreshes
            // every text view.
            mDirtyFlags |= 16;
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
        UpsellViewModel model = viewModel;
        String notNow = null;
        String buttonText = null;
        String titleValue = null;
        String subText = null;
        // 0x3f covers bits 1 to 32, and each inner mask is one slot bit plus 16 and 32. For
        // example, when the getSubtitleText LiveData in slot 3 emits, onFieldChange(3, ...) sets 8
        // and only 0x38 matches, so just that value is re-read and set.
        if ((dirtyFlags & 0x3f) != 0) {
            if ((dirtyFlags & 0x31) != 0) {
                LiveData<String> data = model != null ? model.getNotNowText() : null;
                // Re-registering moves slot 0's observer to the current model's LiveData, or
                // removes it when the model is null, which leaves the string null.
                updateLiveDataRegistration(0, data);
                notNow = data != null ? data.getValue() : null;
            }
            if ((dirtyFlags & 0x32) != 0) {
                LiveData<String> data = model != null ? model.getButtonText() : null;
                updateLiveDataRegistration(1, data);
                buttonText = data != null ? data.getValue() : null;
            }
            if ((dirtyFlags & 0x34) != 0) {
                LiveData<String> data = model != null ? model.getTitleText() : null;
                updateLiveDataRegistration(2, data);
                titleValue = data != null ? data.getValue() : null;
            }
            if ((dirtyFlags & 0x38) != 0) {
                LiveData<String> data = model != null ? model.getSubtitleText() : null;
                updateLiveDataRegistration(3, data);
                subText = data != null ? data.getValue() : null;
            }
        }

        // Each view is written only when its slot's mask is hit, so a string left null by a
        // skipped read never overwrites a view that did not change.
        if ((dirtyFlags & 0x32) != 0) {
            TextViewBindingAdapter.setText(continueButton, buttonText);
        }
        if ((dirtyFlags & 0x31) != 0) {
            // titleText shows slot 0's value, the getNotNowText string, and priceText below shows
            // slot 2's getTitleText string.
            TextViewBindingAdapter.setText(titleText, notNow);
        }
        if ((dirtyFlags & 0x38) != 0) {
            TextViewBindingAdapter.setText(subtitleText, subText);
        }
        if ((dirtyFlags & 0x34) != 0) {
            TextViewBindingAdapter.setText(priceText, titleValue);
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
            // 32 alone matches every inner mask, so the pass that follows refreshes all four text
            // views.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    private UpsellBinding2(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Four local field slots match the four LiveData registrations; objects 1 to 4 are the
        // bound text views and button whose tags are cleared below.
        super(bindingComponent, view, 4,
                (ProgressButton) objects[4],
                (ImageView) objects[7],
                (DotsIndicator) objects[9],
                (ImageView) objects[6],
                (TextView) objects[3],
                (TextView) objects[2],
                (TextView) objects[1],
                (Guideline) objects[5],
                (WrapContentViewPager) objects[8]);
        mRootLayout = (ConstraintLayout) objects[0];
        mRootLayout.setTag(null);
        continueButton.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        priceText.setTag(null);
        setRootTag(view);
        // Called last so the first pass runs with every view reference set.
        invalidateAll();
    }
}
