/*
 * Binds a BugsAndDrugsGeoSearchViewModel's selected zip to a landing screen and forwards the same
 * view model to an included search-bar binding. One LiveData is observed; whether its value has a
 * non-null zip code decides which of two layouts shows and whether the action button is enabled.
 * Invalidation, pending checks, lifecycle owner and each binding pass are passed on to the
 * included binding, so the pair behaves as one.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.melsanex.R;
import com.melsanex.antibiogram.ZipCode;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;
import com.melsanex.uiassets.ui.ProgressButton;

public class LandingBinding extends ProgressButtonItemBinding {

    /**
     * Thirteen slots; the entry for slot 1 says the LinearLayout at slot 1 contains the
     * zipcode_search_bar layout, whose binding lands at slot 5.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(1, new String[]{"zipcode_search_bar"}, new int[]{5}, new int[]{R.layout.zipcode_search_bar});
        sViewsWithIds = new SparseIntArray();
        // Views reached only by id, at slots 6 to 12 of the bindings array.
        sViewsWithIds.put(R.id.landingLauout, 6);
        sViewsWithIds.put(R.id.bg_toolbar_ext, 7);
        sViewsWithIds.put(R.id.infoIcon, 8);
        sViewsWithIds.put(R.id.homeIcon, 9);
        sViewsWithIds.put(R.id.bugsAndDrugsLabel, 10);
        sViewsWithIds.put(R.id.zipCodeLayout, 11);
        sViewsWithIds.put(R.id.icon, 12);
    }
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final ImageTextItemBinding zipCodeSearchBar;

    // Bit 0: search result LiveData, bit 1: view model, bit 2: invalidate all
    private long mDirtyFlags = -1L;

    public LandingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private LandingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only the selected-zip LiveData is observed.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[3]
                , (CardView) bindings[4]
                , (RelativeLayout) bindings[7]
                , (TextView) bindings[10]
                , (ImageView) bindings[9]
                , (ImageView) bindings[12]
                , (ImageView) bindings[8]
                , (RelativeLayout) bindings[6]
                , (ProgressButton) bindings[2]
                , (CardView) bindings[11]
        );
        this.resultsLayout.setTag(null);
        this.cardContainer.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[1];
        this.container.setTag(null);
        this.zipCodeSearchBar = (ImageTextItemBinding) bindings[5];
        // Registers the search bar as a child, so rebinds it requests run through this binding's
        // pass.
        setContainedBinding(this.zipCodeSearchBar);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is in the 0x7 and 0x6 masks, so the first pass sets every visibility and hands
            // the view model to the search bar.
            mDirtyFlags = 0x4L;
        }
        // The search bar keeps its own flags, so it is invalidated separately.
        zipCodeSearchBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the search bar counts as pending here.
        if (zipCodeSearchBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The search bar gets the same owner, so its LiveData observers follow this screen's
        // lifecycle.
        zipCodeSearchBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable BugsAndDrugsGeoSearchViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 1 triggers both the visibility block and the hand-off of the new view model to
            // the search bar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the slot given to updateLiveDataRegistration for getSelectedZip.
                return onChangeViewModelSearchResult((androidx.lifecycle.MutableLiveData<ZipCode>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelSearchResult(androidx.lifecycle.MutableLiveData<ZipCode> ViewModelSearchResult, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock; changes arriving during the pass set new bits for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BugsAndDrugsGeoSearchViewModel viewModel = this.viewModel;
        int resultsLayoutVisibility = 0;
        long searchFlags = dirtyFlags & 0x7L;
        boolean viewModelSearchResultNonNull;
        int cardContainerVisibility;

        if (searchFlags != 0) {
            LiveData<ZipCode> viewModelSearchResult;
            if (viewModel != null) {
                viewModelSearchResult = viewModel.getSelectedZip();
            } else {
                viewModelSearchResult = null;
            }
            // Moves the observer to the current view model's LiveData, or drops it when there is
            // none.
            updateLiveDataRegistration(0, viewModelSearchResult);
            ZipCode viewModelSearchResultValue;
            if (viewModelSearchResult != null) {
                viewModelSearchResultValue = viewModelSearchResult.getValue();
            } else {
                viewModelSearchResultValue = null;
            }
            // True only when a zip is selected and its getZip() is non-null. A missing
            // LiveData, a null zip entry or a null zip code all give false.
            viewModelSearchResultNonNull =
                    (viewModelSearchResultValue != null ? viewModelSearchResultValue.getZip() : null) != null;
            if (searchFlags != 0) {
                if (viewModelSearchResultNonNull) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }
            // Example: a selected zip with a non-null code gives resultsLayout GONE, cardContainer
            // VISIBLE and an enabled button; no selection gives the reverse and a disabled button.
            resultsLayoutVisibility = viewModelSearchResultNonNull ? View.GONE : View.VISIBLE;
            cardContainerVisibility = viewModelSearchResultNonNull ? View.VISIBLE : View.GONE;
        } else {
            cardContainerVisibility = 0;
            viewModelSearchResultNonNull = false;
        }
        // Same 0x7 mask as searchFlags, so the values applied here are always the ones just
        // computed above.
        if ((dirtyFlags & 0x7L) != 0) {
            this.resultsLayout.setVisibility(resultsLayoutVisibility);
            this.cardContainer.setVisibility(cardContainerVisibility);
            this.actionButton.setEnabled(viewModelSearchResultNonNull);
        }
        // 0x6 is bits 1 and 2: the search bar gets the view model only when it was replaced or
        // everything was invalidated.
        if ((dirtyFlags & 0x6L) != 0) {
            this.zipCodeSearchBar.setViewModel(viewModel);
        }
        // Runs the search bar's pending bindings inside this pass, after its view model was set
        // above.
        ViewDataBinding.executeBindingsOn(zipCodeSearchBar);
    }
}
