/*
 * Binds a specialty list layout that has no bound expressions. It maps an AppBarLayout, a Toolbar,
 * a SwipeToRefreshView and a RecyclerView by id and keeps the root ConstraintLayout. No data is
 * observed, so a bind pass only clears the dirty flags. setViewModel stores the
 * SpecialtyDocAlertListViewModel without marking a bit or requesting a rebind.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;
import com.melsanex.uiassets.ui.SwipeToRefreshView;
import com.google.android.material.appbar.AppBarLayout;

public class SpecialtyListBinding extends SpecialtyDocAlertListviewBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.specialty_tabs_toolbar, 1);
        sViewsWithIds.put(R.id.specialty_ref_toolbar, 2);
        sViewsWithIds.put(R.id.swipe_view, 3);
        sViewsWithIds.put(R.id.specialityListView, 4);
    }
    private final ConstraintLayout rootLayout;

    public SpecialtyListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SpecialtyListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No fields are observed. The parent takes the views in this order: RecyclerView (slot 4),
        // Toolbar (2), AppBarLayout (1), SwipeToRefreshView (3).
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[4]
            , (Toolbar) bindings[2]
            , (AppBarLayout) bindings[1]
            , (SwipeToRefreshView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // mapBindings has already used the root's tag, so it is cleared; setRootTag then tags the
        // root view with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 only marks a pending pass; hasPendingBindings reports true until
                // executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    public void setViewModel(SpecialtyDocAlertListViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // set while a rebind is pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
