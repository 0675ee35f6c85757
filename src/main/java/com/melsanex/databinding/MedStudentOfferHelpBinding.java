/*
 * Binds MedStudentOfferViewModel to an offer-help layout. Four LiveData values decide whether the
 * submit button and offer input are enabled, feed bindSpinnerEnabled for the submit button, and
 * set the error text on the input layout. Each LiveData holds one observation slot (0 to 3) with
 * its own dirty bit. Observers set bits through onFieldChange, and setViewModel and invalidateAll
 * set theirs and request a rebind. executeBindings snapshots and clears the bits under the lock,
 * re-reads only the LiveData whose bits or parent bits are set, and updates just the matching
 * views.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.InputErrors;
import com.melsanex.R;
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModel;
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class MedStudentOfferHelpBinding extends MedStudentOfferBinding {

    private static final IncludedLayouts includes;

    private static final SparseIntArray viewsWithIds;

    private final ConstraintLayout rootLayout;

    /**
     * Bits 1, 2, 4 and 8 belong to LiveData slots 0 to 3, 0x10 to the view model and 0x20 to a
     * full invalidation. It is read and written only inside synchronized(this).
     */
    private long dirtyFlags;

    public MedStudentOfferHelpBinding(DataBindingComponent component, View root) {
        // mapBindings fills ten slots. Index 0 is the root, 4 to 9 are looked up by id through
        // viewsWithIds, and 1 to 3 are the views whose tags are cleared in the private
        // constructor.
        this(component, root, ViewDataBinding.mapBindings(component, root, 10, includes, viewsWithIds));
    }

    private MedStudentOfferHelpBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The argument 4 is the number of local observation slots, matching the four cases handled
        // in onFieldChange.
        super(bindingComponent, root, 4, (ImageView) objects[7], (TextView) objects[5], (ProgressButton) objects[3],
                (TextView) objects[6], (ImageView) objects[4], (TextInputEditText) objects[2],
                (TextInputLayout) objects[1], (TextView) objects[8], (Guideline) objects[9]);
        dirtyFlags = -1L;
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        submitButton.setTag(null);
        offerInput.setTag(null);
        offerInputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ( dirtyFlags != 0L ) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case equals the slot index passed to updateLiveDataRegistration in executeBindings,
        // so slot 0 is the getSpinnerEnabled LiveData even though its handler is called
        // onChangeOfferData.
        switch(localFieldId) {
            case 0:
                return onChangeOfferData((MutableLiveData<Boolean>)object, fieldId);
            case 1:
                return onChangeHelpEnabled((MutableLiveData<Boolean>)object, fieldId);
            case 2:
                return onChangeLoadingState((LiveData<Boolean>)object, fieldId);
            case 3:
                return onChangeTitle((MutableLiveData<String>)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeOfferData(final MutableLiveData<Boolean> fieldData, final int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, marks the slot dirty; any other id
        // returns false and triggers no rebind, and every handler below uses the same test.
        if ( fieldId == 0 ) {
            synchronized(this) {
                dirtyFlags = dirtyFlags | 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeHelpEnabled(final MutableLiveData<Boolean> fieldData, final int fieldId) {
        if ( fieldId == 0 ) {
            synchronized(this) {
                dirtyFlags = dirtyFlags | 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoadingState(final LiveData<Boolean> fieldData, final int fieldId) {
        if ( fieldId == 0 ) {
            synchronized(this) {
                dirtyFlags = dirtyFlags | 4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTitle(final MutableLiveData<String> fieldData, final int fieldId) {
        if ( fieldId == 0 ) {
            synchronized(this) {
                dirtyFlags = dirtyFlags | 8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(MedStudentOfferViewModel medStudentOfferViewModel) {
        super.viewModel = medStudentOfferViewModel;
        synchronized (this) {
            // 0x10 falls inside every per-view mask (0x31, 0x32, 0x34, 0x38), so a new view model
            // re-fetches all four LiveData sources and refreshes all four views.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized(this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }

        boolean continueEnabled;
        boolean spinnerDisabled;
        Boolean spinnerEnabledValue = null;
        String errorMessage;
        final MedStudentOfferViewModel viewModelValue = viewModel;
        // 0x3f covers all six bits. If none is set, every value keeps its default and no view is
        // touched below, since each setter is guarded by its own mask.
        if ((flags & 0x3fL) != 0L) {
            // Mask 0x31 is slot 0 plus the view-model and invalidate bits; for example, flags 0x01
            // (only the spinner LiveData changed) enters just this branch. A null view model
            // registers null for the slot.
            if ((flags & 0x31L) != 0L) {
                LiveData<Boolean> spinnerLiveData = viewModelValue != null? viewModelValue.getSpinnerEnabled() : null;
                updateLiveDataRegistration(0, spinnerLiveData);
                spinnerEnabledValue = spinnerLiveData != null? spinnerLiveData.getValue() : null;
            }
            if ((flags & 0x32L) != 0L) {
                LiveData<Boolean> continueLiveData = viewModelValue != null? viewModelValue.getContinueEnabled(): null;
                updateLiveDataRegistration(1, continueLiveData);
                Boolean continueValue = continueLiveData != null? continueLiveData.getValue() : null;
                // safeUnbox turns a null value, or a missing LiveData, into false.
                continueEnabled = safeUnbox(continueValue);
            }
            else {
                continueEnabled = false;
            }

            if ((flags & 0x34L) != 0L) {
                LiveData<Boolean> spinnerDisableLiveData = viewModelValue != null? viewModelValue.getSpinnerDisabled(): null;
                updateLiveDataRegistration(2, spinnerDisableLiveData);
                Boolean spinnerDisableValue = spinnerDisableLiveData != null? spinnerDisableLiveData.getValue() : null;
                spinnerDisabled = safeUnbox(spinnerDisableValue);
            }
            else {
                spinnerDisabled = false;
            }
            if ((flags & 0x38L) != 0L) {
                LiveData<String> errorLiveData = viewModelValue != null? viewModelValue.getErrorMessage(): null;
                updateLiveDataRegistration(3, errorLiveData);
                errorMessage = errorLiveData != null? errorLiveData.getValue(): null;
            }
            else {
                errorMessage = null;
            }
        }
        else {
            errorMessage = null;
            continueEnabled = false;
            spinnerDisabled = false;
        }
        if ((flags & 0x32L) != 0L) {
            submitButton.setEnabled(continueEnabled);
        }
        if ((flags & 0x31L) != 0L) {
            // The raw Boolean, possibly null, is handed to bindSpinnerEnabled rather than unboxed.
            MedStudentOfferViewModel.bindSpinnerEnabled(submitButton, spinnerEnabledValue);
        }
        if ((flags & 0x34L) != 0L) {
            // The input's enabled state follows the getSpinnerDisabled value as read; with flags
            // 0x04 this is the only setter that runs.
            offerInput.setEnabled(spinnerDisabled);
        }
        if ((flags & 0x38L) != 0L) {
            InputErrors.setErrorText(offerInputLayout, errorMessage);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone passes every mask, forcing a full refresh on the next executeBindings.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Maps layout ids to slots 4 to 9 of the mapBindings array, so the superclass receives
        // these views without layout tags.
        viewsWithIds.put(R.id.ms_offer_help, 4);
        viewsWithIds.put(R.id.ms_offer_body, 5);
        viewsWithIds.put(R.id.ms_offer_header, 6);
        viewsWithIds.put(R.id.melsanex_logo, 7);
        viewsWithIds.put(R.id.ms_offer_not_now, 8);
        viewsWithIds.put(R.id.ms_offer_top_guideline, 9);
    }

}
