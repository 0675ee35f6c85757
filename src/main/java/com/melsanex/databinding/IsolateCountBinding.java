/*
 * Binds five LiveData<String> values of a BugsAndDrugsViewModel to three text views: a title built
 * from isolate, radius and selected specimen, a value line showing the bug name and a footer
 * showing the bacteria. Each LiveData and the view model own one bit in mDirtyFlags; onFieldChange
 * and setViewModel set bits and request a rebind. executeBindings snapshots and clears the bits,
 * then re-reads and re-registers only the LiveData whose masks match. The title takes two stages:
 * the specimen comparison adds bit 7 or bit 8 to the local flags, and that bit picks the format
 * string.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.melsanex.R;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;

/**
 * Fills the fields declared by ContentTextBinding from the mapped views and implements the binding
 * logic for its viewModel field.
 */
public class IsolateCountBinding extends ContentTextBinding {

    /**
     * No included layouts, so mapBindings creates no child bindings here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.isolateDescription, 4);
        sViewsWithIds.put(R.id.divider1, 5);
    }

    @NonNull
    private final android.widget.LinearLayout containerLayout;

    // Bits 0-4: observed LiveData, bit 5: view model, bit 6: invalidate all,
    // bits 7-8: filtered or unfiltered isolate count text
    private long mDirtyFlags = -1L;

    public IsolateCountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 through 5, cover the four tagged views and the two id-only views registered
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private IsolateCountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed LiveData fields, matching local ids 0 to 4 in
        // onFieldChange; bindings[5] and bindings[4] are the id-only views, the rest are the
        // tagged ones.
        super(bindingComponent, root, 5
                , (View) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the marker tags that mapBindings read to locate these views.
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with the invalidate-all bit and requests the first rebind,
        // so every text is computed once before any LiveData has fired.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 6 is part of the 0x62, 0x6d and 0x70 masks in executeBindings, so this one bit
            // forces all three texts and all five registrations to be redone.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, even one from a LiveData change not yet bound, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BugsAndDrugsViewModel ViewModel) {
        // Bit 5 lies in every mask of executeBindings, so swapping the view model re-reads all
        // five LiveData and moves the observers to the new instances.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // isolate, 1 bug name, 2 radius, 3 specimen, 4 bacteria. Returning true tells
        // ViewDataBinding to schedule a rebind; an unknown id returns false and changes nothing.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsolate((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelBugName((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModelRadius((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeViewModelSelectedSpecimen((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeViewModelBacteria((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelIsolate(androidx.lifecycle.MutableLiveData<String> ViewModelIsolate, int fieldId) {
        // Only fieldId 0 sets the flag; any other id reports no change and leaves the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBugName(androidx.lifecycle.MutableLiveData<String> ViewModelBugName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelRadius(androidx.lifecycle.MutableLiveData<String> ViewModelRadius, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSelectedSpecimen(androidx.lifecycle.MutableLiveData<String> ViewModelSelectedSpecimen, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBacteria(androidx.lifecycle.MutableLiveData<String> ViewModelBacteria, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that lands while this pass
            // runs sets a fresh bit and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BugsAndDrugsViewModel viewModel = this.viewModel;
        java.lang.String viewModelBugNameGetValue;
        java.lang.String viewModelSelectedSpecimenGetValue;
        boolean viewModelSelectedSpecimenGetValueTitleTextGetResourcesGetStringSpecimenAll;
        java.lang.String viewModelBacteriaGetValue;

        // 0x7f is bits 0 to 6, so this block runs when any observed value, the view model or
        // invalidate-all changed.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x62 covers bit 1 (bug name), bit 5 (view model) and bit 6 (invalidate all).
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<String> viewModelBugName;
                if (viewModel != null) {
                    viewModelBugName = viewModel.getBugName();
                } else {
                    viewModelBugName = null;
                }
                // Points observer slot 1 at the current LiveData, or drops it when the view model
                // or its LiveData is null, in which case the text becomes null.
                updateLiveDataRegistration(1, viewModelBugName);
                if (viewModelBugName != null) {
                    viewModelBugNameGetValue = viewModelBugName.getValue();
                } else {
                    viewModelBugNameGetValue = null;
                }
            } else {
                viewModelBugNameGetValue = null;
            }
            // 0x6d covers bits 0, 2, 3, 5 and 6: the specimen is re-read whenever isolate, radius
            // or specimen changes, because the choice of title format depends on it.
            long specimenFlags = dirtyFlags & 0x6dL;
            if (specimenFlags != 0) {
                LiveData<String> viewModelSelectedSpecimen;
                if (viewModel != null) {
                    viewModelSelectedSpecimen = viewModel.getSelectedSpecimen();
                } else {
                    viewModelSelectedSpecimen = null;
                }
                updateLiveDataRegistration(3, viewModelSelectedSpecimen);
                if (viewModelSelectedSpecimen != null) {
                    viewModelSelectedSpecimenGetValue = viewModelSelectedSpecimen.getValue();
                } else {
                    viewModelSelectedSpecimenGetValue = null;
                }
                if (viewModelSelectedSpecimenGetValue != null) {
                    // A null specimen value counts as not equal, which leads to the filtered
                    // format.
                    viewModelSelectedSpecimenGetValueTitleTextGetResourcesGetStringSpecimenAll = viewModelSelectedSpecimenGetValue.equals(this.titleText.getResources().getString(R.string.specimen_all));
                } else {
                    viewModelSelectedSpecimenGetValueTitleTextGetResourcesGetStringSpecimenAll = false;
                }
                if (specimenFlags != 0) {
                    // The chosen bit exists only in the local copy. Example: a specimen equal to
                    // the specimen_all string sets 0x100 and builds isolate_count from isolate and
                    // radius; any other value sets 0x80 and builds isolate_count_filtered from
                    // isolate, radius and specimen.
                    if (viewModelSelectedSpecimenGetValueTitleTextGetResourcesGetStringSpecimenAll) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            } else {
                viewModelSelectedSpecimenGetValue = null;
                viewModelSelectedSpecimenGetValueTitleTextGetResourcesGetStringSpecimenAll = false;
            }
            // 0x70 covers bit 4 (bacteria), bit 5 and bit 6.
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData<String> viewModelBacteria;
                if (viewModel != null) {
                    viewModelBacteria = viewModel.getBacteria();
                } else {
                    viewModelBacteria = null;
                }
                updateLiveDataRegistration(4, viewModelBacteria);
                if (viewModelBacteria != null) {
                    viewModelBacteriaGetValue = viewModelBacteria.getValue();
                } else {
                    viewModelBacteriaGetValue = null;
                }
            } else {
                viewModelBacteriaGetValue = null;
            }
        } else {
            viewModelBugNameGetValue = null;
            viewModelBacteriaGetValue = null;
            viewModelSelectedSpecimenGetValue = null;
            viewModelSelectedSpecimenGetValueTitleTextGetResourcesGetStringSpecimenAll = false;
        }
        java.lang.String viewModelIsolateViewModelRadiusAndroidStringIsolateCountFiltered;
        java.lang.String viewModelIsolateViewModelRadiusAndroidStringIsolateCount;
        // Bits 7 and 8 are set only in the specimen branch above, so both format strings are
        // skipped unless 0x6d matched.
        if ((dirtyFlags & 0x180L) != 0) {
            LiveData<String> viewModelIsolate;
            LiveData<String> viewModelRadius;
            if (viewModel != null) {
                viewModelIsolate = viewModel.getIsolate();
                viewModelRadius = viewModel.getRadius();
            } else {
                viewModelRadius = null;
                viewModelIsolate = null;
            }
            // Both LiveData are registered here, so a change to either sets bit 0 or bit 2 and
            // rebuilds the title on the next pass.
            updateLiveDataRegistration(0, viewModelIsolate);
            updateLiveDataRegistration(2, viewModelRadius);
            java.lang.String viewModelIsolateGetValue;
            if (viewModelIsolate != null) {
                viewModelIsolateGetValue = viewModelIsolate.getValue();
            } else {
                viewModelIsolateGetValue = null;
            }
            java.lang.String viewModelRadiusGetValue;
            if (viewModelRadius != null) {
                viewModelRadiusGetValue = viewModelRadius.getValue();
            } else {
                viewModelRadiusGetValue = null;
            }
            viewModelIsolateViewModelRadiusAndroidStringIsolateCountFiltered = (dirtyFlags & 0x80L) != 0
                    ? String.format(this.titleText.getResources().getString(R.string.isolate_count_filtered), viewModelIsolateGetValue, viewModelRadiusGetValue, viewModelSelectedSpecimenGetValue) : null;
            viewModelIsolateViewModelRadiusAndroidStringIsolateCount = (dirtyFlags & 0x100L) != 0
                    ? String.format(this.titleText.getResources().getString(R.string.isolate_count), viewModelIsolateGetValue, viewModelRadiusGetValue) : null;
        } else {
            viewModelIsolateViewModelRadiusAndroidStringIsolateCount = null;
            viewModelIsolateViewModelRadiusAndroidStringIsolateCountFiltered = null;
        }
        // Same mask as specimenFlags, so the title is written only in passes where a format string
        // was chosen.
        long titleFlags = dirtyFlags & 0x6dL;
        // Unfiltered count when all specimens are selected, filtered count otherwise
        java.lang.String titleTextValue = titleFlags != 0
                ? (viewModelSelectedSpecimenGetValueTitleTextGetResourcesGetStringSpecimenAll ? viewModelIsolateViewModelRadiusAndroidStringIsolateCount : viewModelIsolateViewModelRadiusAndroidStringIsolateCountFiltered)
                : null;
        if (titleFlags != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
        }
        // The value line and footer depend only on their own LiveData plus the view model and
        // invalidate bits, so a title-only change leaves them untouched.
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, viewModelBugNameGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.footerText, viewModelBacteriaGetValue);
        }
    }
}
