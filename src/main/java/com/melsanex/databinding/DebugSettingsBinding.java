/*
 * Binds a debug settings screen: mapBindings finds its views once, the superclass receives them,
 * and one checkbox follows the view model's isCmeDesignEnabled value. A bit mask of pending
 * changes is written under the instance lock by invalidateAll, and executeBindings reads and
 * clears it under the same lock. hasPendingBindings reports whether any bit is still set.
 * onFieldChange never marks anything, because the binding registers no observables.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.melsanex.R;
import com.melsanex.activities.account.settings.AccountSettingsViewModel;
import com.melsanex.view.EpocSectionTextView;

public class DebugSettingsBinding extends FilterOptionsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView mScrollView;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 2 to 17 of the 18-slot view array are found by resource id; slots 0 and 1 are not
        // listed, so mapBindings finds them through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.changeServer, 2);
        sViewsWithIds.put(R.id.viewHTTPLogs, 3);
        sViewsWithIds.put(R.id.viewAnalyticsEventsLogs, 4);
        sViewsWithIds.put(R.id.rebrandUx, 5);
        sViewsWithIds.put(R.id.rebrandCheckBox, 6);
        sViewsWithIds.put(R.id.allowBugsAndDrugs, 7);
        sViewsWithIds.put(R.id.allowBugsAndDrugsCheckBox, 8);
        sViewsWithIds.put(R.id.cmeFeedCheckBoxContainer, 9);
        sViewsWithIds.put(R.id.cme, 10);
        sViewsWithIds.put(R.id.cmeFeedCheckBox, 11);
        sViewsWithIds.put(R.id.cmeUIDesignCheckBoxContainer, 12);
        sViewsWithIds.put(R.id.cme_design, 13);
        sViewsWithIds.put(R.id.allowWelcomeCard, 14);
        sViewsWithIds.put(R.id.welcomeCardCheckBox, 15);
        sViewsWithIds.put(R.id.enableIcd10, 16);
        sViewsWithIds.put(R.id.newIcd10CheckBox, 17);
    }

    public DebugSettingsBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and cleared under the lock, so a change flagged during this pass sets
        // a fresh bit and starts another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountSettingsViewModel model = mViewModel;
        boolean enabled = false;

        // Either bit of mask 3 refreshes the checkbox; with a null model enabled stays false and
        // the box is unchecked.
        if ((dirtyFlags & 3) != 0) {
            enabled = model != null && model.isCmeDesignEnabled();
            enabled = ViewDataBinding.safeUnbox(enabled);
        }

        if ((dirtyFlags & 3) != 0) {
            CompoundButtonBindingAdapter.setChecked(thirdCheckBox, enabled);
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
            // Value 2 lies within mask 3, so the pass requested next always reapplies the checked
            // state.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private DebugSettingsBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 0,
                (TextView) objects[7],
                (CheckBox) objects[8],
                (TextView) objects[14],
                (EpocSectionTextView) objects[2],
                (TextView) objects[10],
                (TextView) objects[13],
                (CheckBox) objects[11],
                (ConstraintLayout) objects[9],
                (CheckBox) objects[1],
                (ConstraintLayout) objects[12],
                (TextView) objects[16],
                (CheckBox) objects[17],
                (CheckBox) objects[6],
                (TextView) objects[5],
                (EpocSectionTextView) objects[4],
                (EpocSectionTextView) objects[3],
                (CheckBox) objects[15]);
        // The tags on the views that are not in the id table only served mapBindings to find them,
        // so they are cleared once the references are held.
        thirdCheckBox.setTag(null);
        mScrollView = (ScrollView) objects[0];
        mScrollView.setTag(null);
        setRootTag(view);
        // Called last so the first pass sees every view field assigned.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        // The superclass gets a local field count of 0, so no callback has a slot to mark.
        return false;
    }
}
