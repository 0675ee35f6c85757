/*
 * Binds a BugsAndDrugsGeoSearchViewModel to the zip-code search screen. The model's tip text and
 * search results are observed in slots 0 and 1, and a change sets one bit in mDirtyFlags and asks
 * for a rebind. executeBindings takes and clears the bits, re-reads the selected values and
 * derives two visibilities from them: the tip view shows only when the tip is non-null, and
 * emptyText shows only when the result list has items. It then passes the model to the included
 * search bar and runs that child binding.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;

public class ZipCodeSearchFragmentBindingImpl extends ZipCodeSearchFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The search bar container, at index 1, holds the included search bar, which lands at
        // index 4 of the seven-entry array.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"zip_search_bar"},
            new int[] {4},
            new int[] {com.melsanex.R.layout.zip_search_bar});
        sViewsWithIds = new SparseIntArray();
        // The back icon and list have ids but no bound expressions, so they get fixed indexes 5
        // and 6.
        sViewsWithIds.put(R.id.backIcon, 5);
        sViewsWithIds.put(R.id.zipList, 6);
    }
    // views
    @NonNull
    private final SearchBinding zipSearchBar;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ZipCodeSearchFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the view tree once into a seven-entry array by tags and ids, then hands it to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ZipCodeSearchFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 2 matches the tip-text and search-results slots. Index 2 is emptyText, 3
        // the privately held tip view and 4 the included bar.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.zipSearchBar = (com.melsanex.databinding.SearchBinding) bindings[4];
        // Marks the search bar binding as contained, linking it to this binding as its parent.
        setContainedBinding(this.zipSearchBar);
        this.mboundView2 = (android.widget.TextView) bindings[3];
        this.mboundView2.setTag(null);
        this.searchBarContainer.setTag(null);
        this.emptyText.setTag(null);
        this.zipSearchLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in every mask below (0xf, 0xd, 0xe, 0xc), so the next pass refreshes
                // both values and the child's model. The child is invalidated next for the same
                // reason.
                mDirtyFlags = 0x8L;
        }
        zipSearchBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work may sit in this binding's bits or in the search bar's, so both are checked.
        if (zipSearchBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the search bar's LiveData observers follow the same lifecycle.
        zipSearchBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setZipSearchViewModel(@Nullable com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel ZipSearchViewModel) {
        this.mZipSearchViewModel = ZipSearchViewModel;
        synchronized(this) {
            // Bit 0x4 is in masks 0xd, 0xe and 0xc, so a new model re-reads both LiveData values
            // and passes itself to the search bar.
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners on this binding with property id 2 before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the tip text and slot 1 the search results, matching the
        // updateLiveDataRegistration calls. A true result schedules a rebind; other slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeZipText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeZipList((androidx.lifecycle.MutableLiveData<java.util.List<com.melsanex.antibiogram.ListItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeZipText(androidx.lifecycle.MutableLiveData<java.lang.String> ZipText, int fieldId) {
        // Only field id 0, a change of the whole value, marks the value dirty; other ids return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeZipList(androidx.lifecycle.MutableLiveData<java.util.List<com.melsanex.antibiogram.ListItem>> ZipList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps any bits set during this pass for the next
            // one.
            mDirtyFlags = 0;
        }
        com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel viewModel = mZipSearchViewModel;
        androidx.lifecycle.LiveData<java.util.List<com.melsanex.antibiogram.ListItem>> viewModelSearchResults = null;
        boolean viewModelSearchResultsGetValueSizeInt0 = false;
        int viewModelTipTextGetValueJavaLangObjectNullViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTipTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTipText = null;
        java.util.List<com.melsanex.antibiogram.ListItem> viewModelSearchResultsGetValue = null;
        int viewModelSearchResultsGetValueSizeInt0ViewVISIBLEViewGONE = 0;
        boolean viewModelTipTextGetValueJavaLangObjectNull = false;

        // Mask 0xf covers the two value bits, the model bit and the full-refresh bit.
        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a new tip sets 0x1. Since 0x1 & 0xd is nonzero and 0x1 & 0xe is zero, only
            // the tip view is updated.
            if ((dirtyFlags & 0xdL) != 0) {

                    // read viewModel.tipText
                    viewModelTipText = null;
                if (viewModel != null) {
                    // read viewModel.getTipText()
                    viewModelTipText = viewModel.getTipText();
                }

                // Points slot 0 at the current tip LiveData. With a null model there is nothing to
                // observe, and the tip value stays null.
                updateLiveDataRegistration(0, viewModelTipText);


                if (viewModelTipText != null) {
                    // read viewModel.tipText.getValue()
                    viewModelTipTextGetValue = viewModelTipText.getValue();
                }


                // read viewModel.tipText.getValue() != null
                viewModelTipTextGetValueJavaLangObjectNull = (viewModelTipTextGetValue) != (null);
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelTipTextGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // A null tip gives GONE, so the view takes no space; any other value gives
                // VISIBLE.
                viewModelTipTextGetValueJavaLangObjectNullViewVISIBLEViewGONE = ((viewModelTipTextGetValueJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    // read viewModel.searchResults
                    viewModelSearchResults = null;
                if (viewModel != null) {
                    // read viewModel.getSearchResults()
                    viewModelSearchResults = viewModel.getSearchResults();
                }

                // Points slot 1 at the current results LiveData, replacing any earlier target.
                updateLiveDataRegistration(1, viewModelSearchResults);


                if (viewModelSearchResults != null) {
                    // read viewModel.searchResults.getValue()
                    viewModelSearchResultsGetValue = viewModelSearchResults.getValue();
                }


                // read viewModel.searchResults.getValue().size() > 0
                viewModelSearchResultsGetValueSizeInt0 = ((viewModelSearchResultsGetValue != null) ? ((viewModelSearchResultsGetValue).size()) : (0)) > 0;
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelSearchResultsGetValueSizeInt0) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // A null list and an empty list both count as size 0 and give GONE; a list of
                // three items gives 3 > 0 and VISIBLE.
                viewModelSearchResultsGetValueSizeInt0ViewVISIBLEViewGONE = ((viewModelSearchResultsGetValueSizeInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The model is passed on only for the model bit or the full-refresh bit (mask 0xc), so
            // LiveData changes alone do not rebind the search bar's model.
            this.zipSearchBar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Visibility and text come from the same tip value, so they always change together.
            this.mboundView2.setVisibility(viewModelTipTextGetValueJavaLangObjectNullViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTipTextGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // emptyText receives the visibility derived from the result count above.
            this.emptyText.setVisibility(viewModelSearchResultsGetValueSizeInt0ViewVISIBLEViewGONE);
        }
        // Runs the search bar's pending work after its model was set above, so it binds against
        // the new model in the same pass.
        executeBindingsOn(zipSearchBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.tipText
        flag 1 (0x2L): viewModel.searchResults
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): searchResults size > 0 ? View.VISIBLE : View.GONE
        flag 5 (0x20L): searchResults size > 0 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): tipText != null ? View.VISIBLE : View.GONE
        flag 7 (0x80L): tipText != null ? View.VISIBLE : View.GONE
    flag mapping end*/
}
