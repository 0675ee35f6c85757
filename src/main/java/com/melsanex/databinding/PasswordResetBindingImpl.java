/*
 * Binds the forgot-password screen to a ForgotPasswordViewModel. Six observed LiveData values
 * drive the email field's error text, the email text view, the error layout's visibility, the
 * submit button's enabled state, and the visibility of the action button and info text. LiveData
 * changes and setViewModel set bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears the bits under the lock, re-reads and re-registers each source whose mask is hit, and
 * writes only the matching views. The flags start at -1 so the first pass binds everything, and
 * invalidateAll's 0x80 is in every mask.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanex.InputErrors;
import com.melsanex.R;
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PasswordResetBindingImpl extends FragmentForgotPasswordBinding  {

    /**
     * There are no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These five views have ids but no bound expression; slots 7 to 11 follow the tagged views
        // in slots 0 to 6.
        sViewsWithIds.put(R.id.emailHint, 7);
        sViewsWithIds.put(R.id.emailAddress, 8);
        sViewsWithIds.put(R.id.error_image, 9);
        sViewsWithIds.put(R.id.error_title, 10);
        sViewsWithIds.put(R.id.passwordNotWorkingTxt, 11);
    }
    // views
    @NonNull
    private final ScrollView scrollRoot;

    public PasswordResetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 covers slots 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PasswordResetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 6 observable fields, local ids 0 to 5.
        super(bindingComponent, root, 6
            , (TextInputEditText) bindings[8]
            , (TextInputLayout) bindings[1]
            , (TextView) bindings[7]
            , (ImageView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[10]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[11]
            , (ProgressButton) bindings[4]
            , (AppCompatButton) bindings[6]
            , (TextView) bindings[5]
            );
        // Clears the layout's binding tags from the views bound here.
        this.emailInputLayout.setTag(null);
        this.emailText.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.errorLayout.setTag(null);
        this.submitButton.setTag(null);
        this.actionButton.setTag(null);
        this.infoText.setTag(null);
        setRootTag(root);
        // Queues the first full bind.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each cast matches the type its local id was registered with in executeBindings; unknown
        // ids return false and schedule nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeIconVisibility((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeSpinnerVisibility((MutableLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeEmail((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeErrorText((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeButtonVisibility((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1, field 0: getPrimaryVisibility, shown as actionButton's visibility. Like the other
     * five handlers, it reacts only to fieldId 0.
     */
    private boolean onChangeIconVisibility(MutableLiveData<Integer> ForgotPasswordViewModelQ, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2, field 1: getEmailValid, which enables the submit button.
     */
    private boolean onChangeLoading(MutableLiveData<Boolean> ForgotPasswordViewModelU, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4, field 2: getInvalidEmailVisibility, for errorLayout.
     */
    private boolean onChangeSpinnerVisibility(MutableLiveData<Integer> ForgotPasswordViewModelP, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8, field 3: getInvalidEmailMessage, written into emailText.
     */
    private boolean onChangeEmail(MutableLiveData<String> ForgotPasswordViewModelN, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10, field 4: getEmailError, set on emailInputLayout through InputErrors.
     */
    private boolean onChangeErrorText(MutableLiveData<String> ForgotPasswordViewModelM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20, field 5: getSecondaryVisibility, for infoText.
     */
    private boolean onChangeButtonVisibility(MutableLiveData<Integer> ForgotPasswordViewModelS, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.melsanex.resetpassword.model.ForgotPasswordViewModel ViewModel) {
        // Bit 0x40 is in every source mask, so a new model, or null, makes the next pass re-fetch
        // all six LiveData and move the observers. With null, the texts clear, the button is
        // disabled and the visibilities unbox to 0, which is View.VISIBLE.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies Observable listeners for property id 2.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and resetting under the lock means updates during binding raise new
        // bits instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melsanex.resetpassword.model.ForgotPasswordViewModel ViewModel = this.viewModel;
        int actionButtonVisibility;
        boolean submitEnabled;
        int errorVisibility;
        int infoVisibility;
        String email;
        String emailError;
        // 0xff spans all eight bits, and each inner mask is one source bit plus 0x40 and 0x80. For
        // example, onChangeErrorText alone gives 0x10, which hits only 0xd0, so getEmailError is
        // re-read and only emailInputLayout's error changes.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                LiveData actionButtonVisibilityData = ViewModel != null ? ViewModel.getPrimaryVisibility() : null;
                updateLiveDataRegistration(0, actionButtonVisibilityData);
                actionButtonVisibility = ViewDataBinding.safeUnbox(actionButtonVisibilityData != null ? (Integer) actionButtonVisibilityData.getValue() : null);
            } else {
                actionButtonVisibility = 0;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                LiveData submitEnabledData = ViewModel != null ? ViewModel.getEmailValid() : null;
                updateLiveDataRegistration(1, submitEnabledData);
                // A null Boolean unboxes to false, which keeps submit disabled until the model
                // supplies true.
                submitEnabled = ViewDataBinding.safeUnbox(submitEnabledData != null ? (Boolean) submitEnabledData.getValue() : null);
            } else {
                submitEnabled = false;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData errorVisibilityData = ViewModel != null ? ViewModel.getInvalidEmailVisibility() : null;
                updateLiveDataRegistration(2, errorVisibilityData);
                errorVisibility = ViewDataBinding.safeUnbox(errorVisibilityData != null ? (Integer) errorVisibilityData.getValue() : null);
            } else {
                errorVisibility = 0;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData emailData = ViewModel != null ? ViewModel.getInvalidEmailMessage() : null;
                updateLiveDataRegistration(3, emailData);
                email = emailData != null ? (String) emailData.getValue() : null;
            } else {
                email = null;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData emailErrorData = ViewModel != null ? ViewModel.getEmailError() : null;
                updateLiveDataRegistration(4, emailErrorData);
                emailError = emailErrorData != null ? (String) emailErrorData.getValue() : null;
            } else {
                emailError = null;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                LiveData infoVisibilityData = ViewModel != null ? ViewModel.getSecondaryVisibility() : null;
                updateLiveDataRegistration(5, infoVisibilityData);
                infoVisibility = ViewDataBinding.safeUnbox(infoVisibilityData != null ? (Integer) infoVisibilityData.getValue() : null);
            } else {
                infoVisibility = 0;
            }
        } else {
            // These are placeholders for definite assignment; every setter mask lies within 0xff,
            // so none runs on this path.
            infoVisibility = 0;
            actionButtonVisibility = 0;
            submitEnabled = false;
            errorVisibility = 0;
            emailError = null;
            email = null;
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // A null here comes from a missing model or an unset error value.
            InputErrors.setErrorText(this.emailInputLayout, emailError);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // The message, possibly null, replaces emailText's content whenever field 3 or the
            // model changes.
            this.emailText.setText(email);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.errorLayout.setVisibility(errorVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.submitButton.setEnabled(submitEnabled);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.infoText.setVisibility(infoVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    // bits 0x1-0x20: observed LiveData fields 0-5, 0x40: viewModel variable, 0x80: invalidate all
    @Override
    public boolean hasPendingBindings() {
        // Pending while any bit is set, including the initial -1.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 lies in every setter mask, so it alone triggers a full rebind.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
}
