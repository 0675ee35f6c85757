/*
 * Binds a change-email form to ChangeEmailViewModel. Three LiveData sources drive the views:
 * formValid sets whether loginButton is enabled, and confirmError and emailError supply the error
 * text of emailLayout and passwordLayout. Each source has a local field slot and a dirty bit (0x1,
 * 0x2, 0x4); the view model has 0x8 and a full invalidation has 0x10. onFieldChange and
 * setViewModel only set bits and ask for a rebind. executeBindings later takes and clears the bits
 * under the object lock, rereads the sources whose masks match and pushes their values into the
 * views.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.melsanex.InputErrors;
import com.melsanex.R;
import com.melsanex.activities.account.viewmodel.ChangeEmailViewModel;
import com.melsanex.uiassets.ui.ProgressButton;
import com.melsanex.view.EpocSectionTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ChangeEmailBinding2 extends ChangeEmailFragmentBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 4 to 8 of the bindings array; slots 0 to 3 hold the root and
     * the tagged views that carry expressions, and the 9 passed to mapBindings covers every slot.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.headerDivider, 5);
        sViewsWithIds.put(R.id.old_email_entry, 6);
        sViewsWithIds.put(R.id.new_email_entry, 7);
        sViewsWithIds.put(R.id.confirm_email_entry, 8);
    }

    public ChangeEmailBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ChangeEmailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching registration slots 0 to 2 used in
        // executeBindings.
        super(bindingComponent, root, 3
            , (TextInputLayout) bindings[2]
            , (TextInputEditText) bindings[8]
            , (TextView) bindings[4]
            , (View) bindings[5]
            , (TextInputLayout) bindings[1]
            , (TextInputEditText) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (EpocSectionTextView) bindings[6]
            , (ProgressButton) bindings[3]
            );
        // mapBindings found these views by their tags; clearing the tags leaves the mapped views
        // untagged.
        this.emailLayout.setTag(null);
        this.passwordLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.loginButton.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value set by the field initializer with the full-invalidation bit
        // and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 is in every mask in executeBindings, so the next
                // pass rereads all three sources and updates all three views.
                mDirtyFlags = 0x10L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 formValid, 1 emailError,
        // 2 confirmError; any other slot returns false and requests nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeCanSubmit((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeNewEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeConfirmEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCanSubmit(androidx.lifecycle.MutableLiveData<Boolean> ViewModelCanSubmit, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData observer reports, marks the bit;
        // returning true lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNewEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNewEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfirmEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelConfirmEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ChangeEmailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in all three masks, so every section rereads from the new instance.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags in one locked step means a change arriving during this
        // pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ViewModelConfirmEmailGetFirstNotNullErrorOnNull = null;
        ChangeEmailViewModel viewModel = this.viewModel;
        java.lang.String ViewModelNewEmailGetFirstNotNullErrorOnNull = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCanSubmit = false;
        LiveData<java.lang.String> viewModelConfirmEmail = null;
        LiveData<java.lang.String> viewModelNewEmail = null;
        LiveData<java.lang.Boolean> viewModelCanSubmit = null;
        java.lang.Boolean viewModelCanSubmitGetValue = null;

        // Example: only emailError changed, so dirtyFlags is 0x2; 0x2 & 0x19 and 0x2 & 0x1c are 0
        // while 0x2 & 0x1a is 0x2, so only emailError is reread and only passwordLayout's error
        // text is set.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.formValid
                        viewModelCanSubmit = viewModel.getFormValid();
                    }
                    // Points slot 0 at the current formValid LiveData, or at nothing when the view
                    // model is null, so later changes reach onChangeCanSubmit.
                    updateLiveDataRegistration(0, viewModelCanSubmit);


                    if (viewModelCanSubmit != null) {
                        // read viewModel.canSubmit.getValue()
                        viewModelCanSubmitGetValue = viewModelCanSubmit.getValue();
                    }
                    // safeUnbox turns a null Boolean into false, so the button stays disabled
                    // while the view model or its value is missing.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCanSubmit = ViewDataBinding.safeUnbox(viewModelCanSubmitGetValue);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.emailError
                            viewModelNewEmail = viewModel.getEmailError();
                        }
                        updateLiveDataRegistration(1, viewModelNewEmail);


                        if (viewModelNewEmail != null) {
                            // read viewModel.newEmail.getValue()
                            ViewModelNewEmailGetFirstNotNullErrorOnNull = viewModelNewEmail.getValue();
                        }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.confirmError
                            viewModelConfirmEmail = viewModel.getConfirmError();
                        }
                        updateLiveDataRegistration(2, viewModelConfirmEmail);


                        if (viewModelConfirmEmail != null) {
                            // read viewModel.confirmEmail.getValue()
                            ViewModelConfirmEmailGetFirstNotNullErrorOnNull = viewModelConfirmEmail.getValue();
                        }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // emailLayout gets the confirmError value and passwordLayout, below, gets the
            // emailError value; a null string is handed to InputErrors.setErrorText unchanged.
            InputErrors.setErrorText(this.emailLayout, ViewModelConfirmEmailGetFirstNotNullErrorOnNull);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            InputErrors.setErrorText(this.passwordLayout, ViewModelNewEmailGetFirstNotNullErrorOnNull);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.loginButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelCanSubmit);
        }
    }
    // one bit per observed field, the view model and full invalidation
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
