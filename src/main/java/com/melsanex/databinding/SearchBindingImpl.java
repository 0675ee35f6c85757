/*
 * Binds a search bar to a BugsAndDrugsGeoSearchViewModel in both directions. A Boolean LiveData
 * from the view model shows or hides the search icon, and text typed into the search field is
 * passed back to the view model through onTextChanged. The constructor creates one text-watcher
 * callback. executeBindings attaches it on a full invalidate and updates the icon when the
 * view-model or LiveData bit is dirty, and onFieldChange turns LiveData changes into dirty bits.
 */
package com.melsanex.databinding;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;

public class SearchBindingImpl extends SearchBinding implements com.melsanex.databinding.watch.SearchTextWatcher.OnTextChangedListener {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Only the home icon is found by id, in slot 3. The layout, text field and search icon
        // come from binding tags in slots 0 to 2.
        sViewsWithIds.put(com.melsanex.R.id.search, 3);
    }
    // listeners
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged callback;

    /**
     * The first root is passed to the base class as the binding root, and all roots are tagged
     * with this binding.
     */
    public SearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private SearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[1]
            );
        this.searchIcon.setTag(null);
        this.searchLayout.setTag(null);
        this.searchView.setTag(null);
        setRootTag(roots);
        // listeners
        callback = new com.melsanex.databinding.watch.SearchTextWatcher(this, 1);
        // The callback is already assigned here, so the first pass that attaches the text watcher
        // has it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit. It alone triggers attaching the text watcher,
                // and it is also part of the 0x7 icon mask.
                mDirtyFlags = 0x4L;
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
    public void setViewModel(BugsAndDrugsGeoSearchViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // A new view model sets 0x2, which refreshes the icon but does not re-attach the
            // watcher. onTextChanged reads this.viewModel at call time, so text still reaches the
            // new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the search-enabled LiveData registered in executeBindings.
            case 0 :
                return onChangeViewModelVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVisible, int fieldId) {
        // fieldId 0 is a change to the LiveData value; it sets bit 0x1 and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        LiveData<java.lang.Boolean> viewModelVisible = null;
        boolean viewModelVisibleGetValue = false;
        java.lang.Boolean viewModelVisibleValue = null;
        int viewModelVisibilityValueInt1ViewVISIBLEViewGONE = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel viewModel = this.viewModel;
        // 0x7 is the LiveData, view-model or invalidate bit. Example: a TRUE value gives VISIBLE,
        // while FALSE, a null value, a null LiveData or no view model all unbox to false and give
        // GONE.
        if ((dirtyFlags & 0x7L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getVisible()
                        viewModelVisible = viewModel.getSearchEnabled();
                    }
                    // Replaces the observer in slot 0, or drops it when the LiveData is null.
                    updateLiveDataRegistration(0, viewModelVisible);


                    if (viewModelVisible != null) {
                        // read viewModel.getVisible().getValue()
                        viewModelVisibleValue = viewModelVisible.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.getVisible().getValue())
                    viewModelVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleValue);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getVisible().getValue()) ? View.VISIBLE : View.GONE
                    viewModelVisibilityValueInt1ViewVISIBLEViewGONE = (viewModelVisibleGetValue) ? android.view.View.VISIBLE : android.view.View.GONE;
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelVisibleGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            this.searchIcon.setVisibility(viewModelVisibilityValueInt1ViewVISIBLEViewGONE);
        }
        // Attaching only on the invalidate bit keeps one watcher on the field. The adapter removes
        // the watcher it set earlier when a new one is set.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchView, null, callback, null, null);
        }
    }

    @Override
    public final void onTextChanged(int callbackArg_0, java.lang.CharSequence callbackArg_1, int callbackArg_2, int callbackArg_3, int callbackArg_4) {
        // The view model is read once into a local, so the null check and the call use the same
        // instance. With no view model the text change is dropped. Only the text is forwarded; the
        // position and count arguments are ignored.
        com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // viewModel.onSearchTextChanged(callbackArg_1)
            viewModel.onSearchTextChanged(callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.visible
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): safeUnbox(viewModel.visible.getValue()) ? View.VISIBLE : View.GONE, false branch
        flag 4 (0x10L): safeUnbox(viewModel.visible.getValue()) ? View.VISIBLE : View.GONE, true branch
    flag mapping end*/
}
