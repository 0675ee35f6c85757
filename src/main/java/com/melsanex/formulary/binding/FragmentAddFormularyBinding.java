/*
 * Binds six LiveData values of AddFormularyViewModel to the add-formulary screen, each in its own
 * local field slot and dirty bit. setViewModel or invalidateAll sets bit 6, which sends every
 * block of executeBindings through. A change in one observed LiveData sets only its own bit, so
 * only that view is updated on the next rebind. Each rebind reads the current values, moves the
 * observer onto the current LiveData and puts each value on its view.
 */
package com.melsanex.formulary.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.formulary.ui.add.AddFormularyViewModel;
import com.melsanex.uiassets.ui.ProgressButton;

/**
 * Binding for the fragment_add_formulary layout: the view model's search state on the screen. The result list shows
 * its contentVisibility; the empty view (slot 1) its emptyVisibility, with the title (slot 2) and hint (slot 3) texts;
 * the Add button its addButtonLabel and addEnabled.
 */
public class FragmentAddFormularyBinding extends ViewDataBinding {

    /**
     * Maps the two views that have no binding tags to their slots in the array that mapBindings
     * returns.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 are found by their binding tags, the list and the button by id.
        viewsWithIds.put(R.id.search_results_view, 4);
        viewsWithIds.put(R.id.add_button, 5);
    }

    /**
     * Bits 0 to 5 are the LiveData slots: contentVisibility, emptyVisibility, title, hintText, addEnabled and
     * addButtonLabel. Bit 6 is the view model or invalidateAll, which rebinds them all.
     */
    private long mDirtyFlags;
    private final View emptyView;
    private final TextView emptyTitle;
    private final TextView emptyHint;
    private final RecyclerView searchResultsView;
    private final ProgressButton addButton;

    public FragmentAddFormularyBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0, the three empty-state views at 1 to 3, the list at 4 and the
        // button at 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewsWithIds));
    }

    private FragmentAddFormularyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 here is the number of LiveData fields the binding can observe, matching dirty bits
        // 0 to 5.
        super(bindingComponent, root, 6);
        this.mDirtyFlags = -1;
        ((View) bindings[0]).setTag(null);
        this.emptyView = (View) bindings[1];
        this.emptyView.setTag(null);
        this.emptyTitle = (TextView) bindings[2];
        this.emptyTitle.setTag(null);
        this.emptyHint = (TextView) bindings[3];
        this.emptyHint.setTag(null);
        this.searchResultsView = (RecyclerView) bindings[4];
        this.addButton = (ProgressButton) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 6 is set, and every mask in executeBindings includes it, so all six views
            // are rebound.
            this.mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is the whole-value change that a LiveData reports; any other id is ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // For example, a new title (slot 2) sets 1 << 2 = 0x4, so only the 0x44 block runs
            // next time.
            this.mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared under the lock, so a change arriving during binding sets fresh
            // bits for the following pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AddFormularyViewModel viewModel = this.viewModel;
        // 0x41 is bit 0 (contentVisibility) or bit 6 (a full rebind); the other blocks pair their
        // own bit with 0x40 in the same way.
        if ((dirtyFlags & 0x41L) != 0) {
            LiveData<Integer> contentVisibility = viewModel != null ? viewModel.getContentVisibility() : null;
            // Moves the observer to the current LiveData, or drops it when that is null; without a
            // lifecycle owner on the binding, changes are not observed.
            updateLiveDataRegistration(0, contentVisibility);
            // safeUnbox turns null into 0, which is View.VISIBLE, so with no view model both the
            // list and the empty view are shown.
            searchResultsView.setVisibility(safeUnbox(contentVisibility != null ? contentVisibility.getValue() : null));
        }
        if ((dirtyFlags & 0x42L) != 0) {
            LiveData<Integer> emptyVisibility = viewModel != null ? viewModel.getEmptyVisibility() : null;
            updateLiveDataRegistration(1, emptyVisibility);
            emptyView.setVisibility(safeUnbox(emptyVisibility != null ? emptyVisibility.getValue() : null));
        }
        if ((dirtyFlags & 0x44L) != 0) {
            LiveData<String> title = viewModel != null ? viewModel.getTitle() : null;
            updateLiveDataRegistration(2, title);
            TextViewBindingAdapter.setText(emptyTitle, title != null ? title.getValue() : null);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            LiveData<String> hintText = viewModel != null ? viewModel.getHintText() : null;
            updateLiveDataRegistration(3, hintText);
            TextViewBindingAdapter.setText(emptyHint, hintText != null ? hintText.getValue() : null);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            LiveData<Boolean> addEnabled = viewModel != null ? viewModel.getAddEnabled() : null;
            updateLiveDataRegistration(4, addEnabled);
            // A null or unset value unboxes to false, which leaves the button disabled.
            addButton.setEnabled(safeUnbox(addEnabled != null ? addEnabled.getValue() : null));
        }
        if ((dirtyFlags & 0x60L) != 0) {
            LiveData<String> addButtonLabel = viewModel != null ? viewModel.getAddButtonLabel() : null;
            updateLiveDataRegistration(5, addButtonLabel);
            // The label is set through the TextView text adapter, which compiles only because
            // ProgressButton is a TextView.
            TextViewBindingAdapter.setText(addButton, addButtonLabel != null ? addButtonLabel.getValue() : null);
        }
    }

    private AddFormularyViewModel viewModel;

    public static FragmentAddFormularyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentAddFormularyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_add_formulary, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public AddFormularyViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(AddFormularyViewModel viewModel) {
        // Setting bit 6 makes the next rebind read every LiveData from the new view model,
        // replacing the old observers.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        requestRebind();
    }
}
