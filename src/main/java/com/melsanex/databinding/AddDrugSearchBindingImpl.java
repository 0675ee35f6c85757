/*
 * Connects the add-drug search screen's views to a DrugSearchViewModel by passing each text edit
 * in the search field to the view model's onSearchTextChanged. The only binding work is installing
 * one text watcher, on the pass that follows invalidateAll. Setting a view model only records it,
 * because the listener reads mViewModel on every keystroke. mDirtyFlags is the lock-guarded record
 * of pending work: bit 0x1 marks a new view model and bit 0x2 a full refresh.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.google.android.material.appbar.AppBarLayout;

public class AddDrugSearchBindingImpl extends JtbdIcAddDrugFragmentBinding implements com.melsanex.databinding.watch.SearchTextWatcher.OnTextChangedListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each plain layout id to its slot in the bindings array. Slots 0 and 1 are left for the
     * root and the search field, which mapBindings finds by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback0;
    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_appBarLayout, 2);
        sViewsWithIds.put(R.id.jtbd_add_drug_toolbar, 3);
        sViewsWithIds.put(R.id.navigateUp, 4);
        sViewsWithIds.put(R.id.toolbar_title, 5);
        sViewsWithIds.put(R.id.search_layout_cv, 6);
        sViewsWithIds.put(R.id.add_drug_search_icon, 7);
        sViewsWithIds.put(R.id.add_drug_cross_button, 8);
        sViewsWithIds.put(R.id.ic_add_drug_list_rv, 9);
    }

    public AddDrugSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AddDrugSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // The casts rely on the slot numbers from the static table and the tagged views. For
        // example, R.id.add_drug_cross_button went to slot 8, so bindings[8] is the first
        // ImageView argument.
        super(bindingComponent, root, 0
                , (ImageView) bindings[8]
                , (ImageView) bindings[7]
                , (EditText) bindings[1]
                , (RecyclerView) bindings[9]
                , (RelativeLayout) bindings[0]
                , (Toolbar) bindings[3]
                , (ImageView) bindings[4]
                , (AppBarLayout) bindings[2]
                , (CardView) bindings[6]
                , (TextView) bindings[5]
        );
        // Clears the binding tags that mapBindings used to find these two views.
        this.searchEditText.setTag(null);
        this.addDrugRoot.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the pass that invalidateAll schedules has a watcher to
        // install.
        mCallback0 = new com.melsanex.databinding.watch.SearchTextWatcher(this, 1);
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
    public void setViewModel(com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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

        // Only a full refresh (0x2) installs the watcher. A setViewModel call (0x1) is cleared
        // without touching the view, because the installed watcher needs no change to see the new
        // view model.
        if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchEditText, null, mCallback0, null, null);
        }
    }

    @Override
    public final void onTextChanged(int tmpClearPageListeners, java.lang.CharSequence text, int start, int before, int count) {
        com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel viewModel = this.mViewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            viewModel.onSearchTextChanged(text);
        }
    }
}
