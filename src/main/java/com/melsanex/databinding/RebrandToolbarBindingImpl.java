/*
 * Binds the rebranded toolbar layout, whose views carry no binding expressions, so each pass only
 * clears the dirty flags. The constructor maps six view slots, hands them to the base type, clears
 * the binding tags of the two tagged views and schedules a first pass. mDirtyFlags is the only
 * state and is guarded by the instance lock.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.google.android.material.appbar.AppBarLayout;

public class RebrandToolbarBindingImpl extends ToolbarLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rebrand_appBarLayout, 2);
        sViewsWithIds.put(R.id.melsanex_rebrand_toolbar, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
        sViewsWithIds.put(R.id.specialtyDocAlertLayout, 5);
    }

    private long mDirtyFlags = -1;

    public RebrandToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RebrandToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // Slots 0 and 1 are the tagged root and content layouts; slots 2 to 5 come from the id
        // table above. The arguments follow the base constructor's parameter order, not the slot
        // order.
        super(bindingComponent, root, 0
                , (Toolbar) bindings[3]
                , (AppBarLayout) bindings[2]
                , (LinearLayout) bindings[0]
                , (FrameLayout) bindings[1]
                , (FrameLayout) bindings[5]
                , (TextView) bindings[4]
        );
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing reads the flags, so clearing them is enough to make hasPendingBindings report
        // false after the pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
