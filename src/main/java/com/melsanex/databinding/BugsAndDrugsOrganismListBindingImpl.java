/*
 * Binds the organism list layout to a BugsAndDrugsViewModel. It finds the views once, watches five
 * LiveData values from the model and writes text and visibility into the views when they change. A
 * call to setViewModel or invalidateAll, or a change in any watched LiveData, only sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * object's lock and recomputes just the views those bits affect. updateLiveDataRegistration is
 * called with the current LiveData on every pass that reads it, so a new model's LiveData takes
 * over the old one's slot.
 */
package com.melsanex.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.melsanex.R;

public class BugsAndDrugsOrganismListBindingImpl extends BugsAndDrugsOrganismListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array that mapBindings fills. Slots 0 to 5 are
        // not listed here; the constructor reads them by position as root, container,
        // isolateTitle, isolateLabel, filterByText and loadingView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider1, 6);
        sViewsWithIds.put(R.id.filterLayout, 7);
        sViewsWithIds.put(R.id.divider2, 8);
        sViewsWithIds.put(R.id.bacteria, 9);
        sViewsWithIds.put(R.id.isolate, 10);
        sViewsWithIds.put(R.id.organismListRV, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout filterLayoutContainer;

    public BugsAndDrugsOrganismListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve is the size of the bindings array, one past the highest slot, 11, used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private BugsAndDrugsOrganismListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five is the number of LiveData slots, 0 to 4, that executeBindings registers and
        // onFieldChange dispatches on. The casts fix which slot becomes which field: for example
        // slot 9 (R.id.bacteria) becomes bacteriaLabel, slot 10 (R.id.isolate) becomes
        // isolateCountText and slot 3 becomes isolateLabel.
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            );
        // Clears the tag on each view read from slots 0 to 5, the views this class writes to or
        // holds privately.
        this.filterByText.setTag(null);
        this.isolateLabel.setTag(null);
        this.loadingView.setTag(null);
        this.isolateTitle.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.filterLayoutContainer = (android.widget.LinearLayout) bindings[1];
        this.filterLayoutContainer.setTag(null);
        setRootTag(root);
        // Must come last, because it requests the first binding pass and that pass needs every
        // field above to be assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them in. 0x40 alone is enough because every
                // branch mask in executeBindings includes it, so the next pass recomputes every
                // bound view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set by a model change, a LiveData change or invalidateAll,
            // until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel ViewModel) {
        // The field is written before the flag so that the pass requested below reads the new
        // model. 0x20 is in every branch mask, so a new model, or null, refreshes all bound views.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Slot 0 is the isolate
        // LiveData (sets 0x1), slot 1 the bacteria one (0x2), slot 2 the getRadius one (0x4), slot
        // 3 the selected specimen one (0x8) and slot 4 the loading one (0x10). Any other slot
        // returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFilterBy((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsolate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsolateCount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelBacteria((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFilterBy(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFilterBy, int fieldId) {
        // Only fieldId 0 marks the slot dirty and returns true. Any other fieldId returns false
        // and leaves the flags alone; the four handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsolate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelIsolate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsolateCount(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelIsolateCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBacteria(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBacteria, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives while views are
        // being written sets fresh bits for the next pass instead of being wiped by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every block in this pass works from the same model.
        com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel viewModel = mViewModel;
        int loadingViewVisibility = 0;
        java.lang.String viewModelIsolateCountFormatted;
        java.lang.String viewModelBacteriaGetValue;
        int filterLayoutContainerVisibility;
        java.lang.String viewModelFilterByFormatted;

        // 0x7f covers bits 0 to 6: the five LiveData bits, the model bit and the invalidate bit.
        // Each inner mask is the LiveData bits one view depends on plus 0x20 and 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x65 is isolate (0x1), getRadius (0x4), model (0x20) and invalidate (0x40). Example:
            // if only the bacteria LiveData changed, the flags are 0x2, so this test fails,
            // isolateLabel keeps its text and only the 0x62 block below runs.
            if ((dirtyFlags & 0x65L) != 0) {
                    LiveData<java.lang.String> viewModelIsolate;
                    LiveData<java.lang.String> viewModelIsolateCount;
                    // With a null model both slots are registered with null and the format string
                    // receives two null arguments.
                    if (viewModel != null) {
                        // read viewModel.isolate
                        viewModelIsolate = viewModel.getIsolate();
                        // read viewModel.radius
                        viewModelIsolateCount = viewModel.getRadius();
                    }
                    else {
                        viewModelIsolate = null;
                        viewModelIsolateCount = null;
                    }
                    updateLiveDataRegistration(0, viewModelIsolate);
                    updateLiveDataRegistration(2, viewModelIsolateCount);
                    java.lang.String viewModelIsolateGetValue = viewModelIsolate != null ? viewModelIsolate.getValue() : null;
                    java.lang.String viewModelIsolateCountGetValue = viewModelIsolateCount != null ? viewModelIsolateCount.getValue() : null;

                    // read @string/isolate_count formatted with isolate and isolateCount
                    viewModelIsolateCountFormatted = java.lang.String.format(isolateLabel.getResources().getString(R.string.isolate_count), viewModelIsolateGetValue, viewModelIsolateCountGetValue);
            }
            else {
                    // Never written to a view: the setText below uses the same 0x65 mask, so this
                    // null only satisfies definite assignment.
                    viewModelIsolateCountFormatted = null;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    LiveData<java.lang.String> viewModelBacteria = null;
                    if (viewModel != null) {
                        // read viewModel.bacteria
                        viewModelBacteria = viewModel.getBacteria();
                    }
                    // Slot 1 tracks the bacteria LiveData. Its value drives both the isolateTitle
                    // text and, through TextUtils.isEmpty, whether filterLayoutContainer is shown;
                    // a null value counts as empty.
                    updateLiveDataRegistration(1, viewModelBacteria);
                    viewModelBacteriaGetValue = viewModelBacteria != null ? viewModelBacteria.getValue() : null;

                    // read TextUtils.isEmpty(viewModel.bacteria.getValue())
                    boolean viewModelBacteriaIsEmpty = TextUtils.isEmpty(viewModelBacteriaGetValue);
                // Records the chosen visibility branch in the local copy of the flags only;
                // mDirtyFlags is not touched.
                if((dirtyFlags & 0x62L) != 0) {
                    if(viewModelBacteriaIsEmpty) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read TextUtils.isEmpty(viewModel.bacteria.getValue()) ? View.GONE : View.VISIBLE
                    filterLayoutContainerVisibility = viewModelBacteriaIsEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            else {
                    // Zero is View.VISIBLE, but it is never applied, because the write below uses
                    // the same 0x62 mask.
                    viewModelBacteriaGetValue = null;
                    filterLayoutContainerVisibility = 0;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    LiveData<java.lang.String> viewModelFilterBy = null;
                    if (viewModel != null) {
                        // read viewModel.selectedSpecimen
                        viewModelFilterBy = viewModel.getSelectedSpecimen();
                    }
                    // Slot 3 watches getSelectedSpecimen, whose value fills R.string.filter_by for
                    // filterByText.
                    updateLiveDataRegistration(3, viewModelFilterBy);
                    java.lang.String viewModelFilterByGetValue = viewModelFilterBy != null ? viewModelFilterBy.getValue() : null;

                    // read @string/filter_by formatted with filterBy
                    viewModelFilterByFormatted = java.lang.String.format(filterByText.getResources().getString(R.string.filter_by), viewModelFilterByGetValue);
            }
            else {
                    viewModelFilterByFormatted = null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                    LiveData<java.lang.Boolean> viewModelLoading = null;
                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Slot 4 watches getLoading. safeUnbox turns a null LiveData or a null value
                    // into false.
                    updateLiveDataRegistration(4, viewModelLoading);

                    // read viewModel.loading.getValue(), null counts as false
                    boolean viewModelLoadingValue = safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
                if((dirtyFlags & 0x70L) != 0) {
                    if(viewModelLoadingValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                    // read viewModel.loading.getValue() ? View.VISIBLE : View.GONE
                    if (!viewModelLoadingValue) {
                        // loadingViewVisibility starts at 0, which is View.VISIBLE, so the view
                        // shows only when loading is true and is GONE for false or null. Example:
                        // a value of true leaves 0 and the animation is shown.
                        loadingViewVisibility = android.view.View.GONE;
                    }
            }
        }
        else {
            // Reached only when none of bits 0 to 6 is set, so none of the writes below run; these
            // values only satisfy definite assignment.
            viewModelIsolateCountFormatted = null;
            viewModelFilterByFormatted = null;
            viewModelBacteriaGetValue = null;
            filterLayoutContainerVisibility = 0;
        }
        // Each write repeats its block's mask, so a view is set only in a pass where its inputs
        // were recomputed.
        if ((dirtyFlags & 0x68L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.filterByText, viewModelFilterByFormatted);
        }
        if ((dirtyFlags & 0x65L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.isolateLabel, viewModelIsolateCountFormatted);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.loadingView.setVisibility(loadingViewVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The title text and the container's visibility come from the same bacteria value, so
            // they are always updated in the same pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.isolateTitle, viewModelBacteriaGetValue);
            this.filterLayoutContainer.setVisibility(filterLayoutContainerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isolate
        flag 1 (0x2L): viewModel.bacteria
        flag 2 (0x4L): viewModel.isolateCount
        flag 3 (0x8L): viewModel.filterBy
        flag 4 (0x10L): viewModel.loading
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidateAll
        flag 7 (0x80L): viewModel.loading.getValue()? VISIBLE : GONE
        flag 8 (0x100L): viewModel.loading.getValue()? VISIBLE : GONE
        flag 9 (0x200L): TextUtils.isEmpty(viewModel.bacteria.getValue()) ? View.GONE : View.VISIBLE
        flag 10 (0x400L): TextUtils.isEmpty(viewModel.bacteria.getValue()) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
