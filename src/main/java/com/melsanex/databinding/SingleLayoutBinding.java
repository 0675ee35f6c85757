/*
 * Binding for a layout with a single ConstraintLayout root and no binding expressions or observed
 * data. It maps the root, clears the root's tag, and keeps a dirty flag so that hasPendingBindings
 * reports the first pass as pending.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class SingleLayoutBinding extends AbstractBindingBase {
    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    public SingleLayoutBinding(@NonNull DataBindingComponent loadFlag, @NonNull View Binding) {
        this(loadFlag, Binding, mapBindings(loadFlag, Binding, 1, includes, viewsWithIds));
    }

    /**
     * Uses 0 observable slots; resId[0] is the root, taken from mapBindings, which was asked for
     * one slot.
     */
    private SingleLayoutBinding(DataBindingComponent loadFlag, View Binding, Object[] resId) {
        super(loadFlag, Binding, 0);
        rootLayout =
                (ConstraintLayout) resId[0];
        rootLayout.setTag(null);
        setRootTag(Binding);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int i,
                                    Object object,
                                    int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so the pass only clears the flags, after which
        // hasPendingBindings returns false.
        synchronized (this) {
            dirtyFlags = 0;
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
            // 2 serves as the full-invalidation bit; any non-zero value would mark the binding as
            // pending.
            dirtyFlags = 2;
        }
        requestRebind();
    }
}
