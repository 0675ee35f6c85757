/*
 * Concrete binding for a layout whose root LinearLayout includes bug_details_layout and holds the
 * drugListRV recycler. mapBindings fills three slots: the root, the included binding and the
 * recycler. The recycler goes to the superclass, and the included ContentTextBinding is kept and
 * registered as a contained binding. Setting the view model or invalidating marks dirty bits and
 * requests a rebind. executeBindings then passes the view model down and runs the child's
 * bindings, and the lifecycle owner, invalidation and pending-binding checks are forwarded to the
 * child too.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;

public class DrugListBugDetailsBinding extends FragmentBugsAndDrugsDrugListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    private final ContentTextBinding mboundView1;
    /**
     * Starts at -1 so every bit is dirty until the constructor calls invalidateAll, which narrows
     * it to 2.
     */
    private long mDirtyFlags = -1L;

    public DrugListBugDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DrugListBugDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0, (RecyclerView) objects[2]);
        this.mboundView1 = (ContentTextBinding) objects[1];
        this.setContainedBinding(this.mboundView1);
        this.mboundView0 = (LinearLayout) objects[0];
        this.mboundView0.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding registers no observable fields, so a field change never marks it dirty.
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(BugsAndDrugsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Notifies property observers for id 2 before scheduling the rebind.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        BugsAndDrugsViewModel viewModel = this.viewModel;
        // Bit 1 is set by setViewModel, bit 2 by invalidateAll
        if ((dirtyFlags & 3L) != 0L) {
            this.mboundView1.setViewModel(viewModel);
        }

        // Runs even when no bit was set here, so the included binding still applies its own
        // pending changes.
        executeBindingsOn(this.mboundView1);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // Invalidating the child as well means a full refresh reaches the included layout, not
        // only this binding's flags.
        mboundView1.invalidateAll();
        requestRebind();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"bug_details_layout"}, new int[]{1}, new int[]{R.layout.bug_details_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drugListRV, 2);
    }
}
