/*
 * Binds LoginViewModel to a login-style layout through five observed LiveData slots. These set the
 * visibility of the submit button and a divider, and the enabled state of the submit button, help
 * text and two password inputs. Each slot owns a dirty bit from 1 to 16, the view model owns 32
 * and invalidateAll owns 64. onFieldChange, setViewModel and invalidateAll set bits, and
 * executeBindings takes and clears them under the lock. A view setter runs only when its slot bit,
 * the view-model bit or the invalidate bit is present, so one changed LiveData updates only the
 * views derived from it.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.R;
import com.melsanex.activities.startup.LoginViewModel;
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class StartupLoginBinding extends ChangeAccountBinding {

    private static final ViewDataBinding.IncludedLayouts includes;

    private static final SparseIntArray viewsWithIds;

    /**
     * Starts at -1 in the constructor so all bits are set until invalidateAll narrows it to 64; it
     * is read and cleared only inside synchronized(this).
     */
    private long dirtyFlags;

    public StartupLoginBinding(DataBindingComponent component, View root) {
        // mapBindings fills 13 slots. Slot 0 is the root ConstraintLayout, passed to the
        // superclass with the other views, and slots 5 to 12 are looked up by id through
        // viewsWithIds.
        this(component, root, ViewDataBinding.mapBindings(component, root, 13, includes, viewsWithIds));
    }

    private StartupLoginBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // 5 is the number of local observation slots, matching the five cases in onFieldChange.
        super(bindingComponent, root, 5, (ProgressButton) objects[3], (TextInputLayout) objects[7],
                (ImageView) objects[10], (TextView) objects[12], (TextView) objects[11],
                (ConstraintLayout) objects[9], (AppCompatTextView) objects[4], (TextView) objects[6],
                (View) objects[5], (ConstraintLayout) objects[0], (TextInputLayout) objects[8],
                (TextInputEditText) objects[1], (TextInputEditText) objects[2]);
        dirtyFlags = -1L;
        // mapBindings found these views through their layout tags; the tags are cleared once the
        // references are held.
        submitButton.setTag(null);
        helpText.setTag(null);
        errorText.setTag(null);
        oldPasswordInput.setTag(null);
        newPasswordInput.setTag(null);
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
        // Case numbers equal the slot indices used with updateLiveDataRegistration in
        // executeBindings, and the handler names do not match those sources; for example, slot 0
        // is the getRememberMe LiveData.
        switch(localFieldId) {
            case 0:
                return onChangeOfferVisible((MutableLiveData<Boolean>)object, fieldId);
            case 1:
                return onChangeEmailEnabled((MutableLiveData<Boolean>)object, fieldId);
            case 2:
                return onChangePasswordEnabled((MutableLiveData<Boolean>)object, fieldId);
            case 3:
                return onChangeLoading((MutableLiveData<Boolean>)object, fieldId);
            case 4:
                return onChangeErrorVisible((MutableLiveData<Boolean>)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeOfferVisible(final MutableLiveData<Boolean> fieldData, final int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, sets the bit; each handler below
        // applies the same test.
        if ( fieldId == 0 ) {
            synchronized(this) {
                dirtyFlags = dirtyFlags | 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeEmailEnabled(final MutableLiveData<Boolean> fieldData, final int fieldId) {
        if ( fieldId == 0 ) {
            synchronized(this) {
                dirtyFlags = dirtyFlags | 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangePasswordEnabled(final MutableLiveData<Boolean> fieldData, final int fieldId) {
        if ( fieldId == 0 ) {
            synchronized(this) {
                dirtyFlags = dirtyFlags | 4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoading(final MutableLiveData<Boolean> fieldData, final int fieldId) {
        if ( fieldId == 0 ) {
            synchronized(this) {
                dirtyFlags = dirtyFlags | 8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeErrorVisible(final MutableLiveData<Boolean> fieldData, final int fieldId) {
        if ( fieldId == 0 ) {
            synchronized(this) {
                dirtyFlags = dirtyFlags | 16L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(LoginViewModel viewModel) {
        super.viewModel = viewModel;
        synchronized (this) {
            // 32 lies in every per-view mask (0x61, 0x62, 0x64, 0x68, 0x70), so a new view model
            // re-registers all five LiveData sources and refreshes every bound view.
            dirtyFlags |= 32L;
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

        int errorVisibility;
        int versionCodeVisibility;
        boolean passwordEnabled;
        boolean emailEnabled;
        boolean returnVisible;
        boolean loading;
        int offerVisibility;
        final LoginViewModel viewModelValue = viewModel;
        // 0x7f covers all seven bits; with none set, no mask below matches and no view is touched.
        if ((flags & 0x7fL) != 0L) {
            // Mask 0x61 is slot 0 plus the view-model and invalidate bits. A null view model
            // registers null for the slot and unboxes to false.
            if ((flags & 0x61L) != 0L) {
                LiveData<Boolean> offerLiveData = viewModelValue != null? viewModelValue.getRememberMe(): null;
                updateLiveDataRegistration(0, offerLiveData);
                Boolean offerValue = offerLiveData != null? offerLiveData.getValue() : null;
                boolean offerBoolean = safeUnbox(offerValue);
                if ((flags & 0x61L) != 0L) {
                    // Record which branch of the visibility expressions was taken
                    if (offerBoolean) {
                        flags |= 256L;
                        flags |= 1024L;
                    }
                    else {
                        flags |= 128L;
                        flags |= 512L;
                    }
                }
                // 8 and 0 are View.GONE and View.VISIBLE. With rememberMe true, the submit button
                // is hidden and the divider shown; false or null does the opposite.
                versionCodeVisibility = offerBoolean? 8 : 0;
                offerVisibility = offerBoolean? 0 : 8;
            }
            else {
                // Both values stay 0 here but are never applied, because the matching setters
                // below use the same 0x61 mask.
                versionCodeVisibility = 0;
                offerVisibility = 0;
            }
            if ((flags & 0x62L) != 0L) {
                LiveData<Boolean> canSubmitLiveData = viewModelValue != null? viewModelValue.getCanSubmit(): null;
                updateLiveDataRegistration(1, canSubmitLiveData);
                Boolean submitValue = canSubmitLiveData != null? canSubmitLiveData.getValue() : null;
                passwordEnabled = safeUnbox(submitValue);
            }
            else {
                passwordEnabled = false;
            }
            if ((flags & 0x64L) != 0L) {
                // Slots 2 and 4 both read getControlsEnabled, so newPasswordInput and helpText
                // receive the same value whenever both bits are set, as after setViewModel.
                LiveData<Boolean> controlsEnabledLiveData = viewModelValue != null? viewModelValue.getControlsEnabled(): null;
                updateLiveDataRegistration(2, controlsEnabledLiveData);
                Boolean controlsEnabledValue = controlsEnabledLiveData != null? controlsEnabledLiveData.getValue() : null;
                emailEnabled = safeUnbox(controlsEnabledValue);
            }
            else {
                emailEnabled = false;
            }
            if ((flags & 0x68L) != 0L) {
                // getBusy decides whether oldPasswordInput is enabled; null unboxes to false.
                LiveData<Boolean> loadingLiveData = viewModelValue != null? viewModelValue.getBusy(): null;
                updateLiveDataRegistration(3, loadingLiveData);
                Boolean loadingValue = loadingLiveData != null? loadingLiveData.getValue(): null;
                returnVisible = safeUnbox(loadingValue);
            }
            else {
                returnVisible = false;
            }
            if ((flags & 0x70L) != 0L) {
                LiveData<Boolean> errorLiveData = viewModelValue != null? viewModelValue.getControlsEnabled(): null;
                updateLiveDataRegistration(4, errorLiveData);
                Boolean errorValue = errorLiveData != null? errorLiveData.getValue(): null;
                loading = safeUnbox(errorValue);
            }
            else {
                loading = false;
            }
        }
        else {
            loading = false;
            versionCodeVisibility = 0;
            passwordEnabled = false;
            returnVisible = false;
            emailEnabled = false;
            offerVisibility = 0;
        }
        // Example: when only the slot 0 LiveData changes, flags holds bit 1 plus the branch bits
        // added above and matches just this block. After setViewModel, every block below runs.
        if ((flags & 0x61L) != 0L) {
            submitButton.setVisibility(versionCodeVisibility);
            divider.setVisibility(offerVisibility);
        }
        if ((flags & 0x62L) != 0L) {
            submitButton.setEnabled(passwordEnabled);
        }
        if ((flags & 0x70L) != 0L) {
            helpText.setEnabled(loading);
        }
        if ((flags & 0x68L) != 0L) {
            oldPasswordInput.setEnabled(returnVisible);
        }
        if ((flags & 0x64L) != 0L) {
            newPasswordInput.setEnabled(emailEnabled);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 alone matches every mask in executeBindings, forcing a full refresh on the next
            // pass.
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Maps layout ids to slots 5 to 12 of the mapBindings array, so these views are found
        // without layout tags.
        viewsWithIds.put(R.id.network_error_view, 5);
        viewsWithIds.put(R.id.info, 6);
        viewsWithIds.put(R.id.email, 7);
        viewsWithIds.put(R.id.password, 8);
        viewsWithIds.put(R.id.error_view, 9);
        viewsWithIds.put(R.id.error_image, 10);
        viewsWithIds.put(R.id.error_title, 11);
        viewsWithIds.put(R.id.error_message, 12);
    }

}
