/*
 * Keeps the change-password form in step with its view model by observing three LiveData values
 * and pushing them into two error texts and the submit button's enabled state. onFieldChange marks
 * a changed LiveData as a bit in mDirtyFlags and asks for a rebind. setViewModel and invalidateAll
 * set their own bits and request a rebind directly. executeBindings then copies and clears the
 * bits under the object lock and uses masks to pick which LiveData to re-read and which views to
 * update. Only a new view model or invalidate-all refreshes every view at once.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.melsanex.InputErrors;
import com.melsanex.R;
import com.melsanex.activities.account.viewmodel.ChangePasswordViewModel;
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordBindingImpl extends FragmentChangePasswordBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView scrollView;
    // One bit per observed LiveData, then the view model, then invalidate-all.
    private long mDirtyFlags = -1L;

    public ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree into an array of 9 views; the SparseIntArray from
        // the static block gives the array slots for views found by id rather than by binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed up is the number of observed LiveData slots, matching the three cases of
        // onFieldChange.
        super(bindingComponent, root, 3, (TextInputLayout)bindings[2], (TextInputEditText)bindings[7], (TextView)bindings[8], (TextInputLayout)bindings[1], (TextInputEditText)bindings[6], (TextInputLayout)bindings[4], (TextInputEditText)bindings[5], (ProgressButton)bindings[3]);
        this.currentPasswordLayout.setTag((Object)null);
        this.scrollView = (ScrollView)bindings[0];
        this.scrollView.setTag((Object)null);
        this.newPasswordLayout.setTag((Object)null);
        this.submitButton.setTag((Object)null);
        this.setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings fills every view, even before a
        // view model is set.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings clears the
            // invalidate-all bit, and again whenever any change bit is set.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because bit 16 alone is enough: every mask in
            // executeBindings (25, 26, 28) includes it.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    public void setViewModel(ChangePasswordViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 8 is in all three masks, so a new view model re-reads and re-registers each
            // LiveData; e.g. dirty 8 gives 8&25, 8&26 and 8&28 all nonzero.
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so these cases must stay
        // in step with slots 0, 1 and 2 in executeBindings.
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModelOldPassword((androidx.lifecycle.MutableLiveData)object, fieldId);
            case 1:
                return this.onChangeViewModelButtonEnabled((androidx.lifecycle.MutableLiveData)object, fieldId);
            case 2:
                return this.onChangeViewModelError((androidx.lifecycle.MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelOldPassword(androidx.lifecycle.MutableLiveData<String> ViewModelOldPassword, int fieldId) {
        // LiveData changes arrive with field id 0; any other id returns false, and the base class
        // then requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelButtonEnabled(androidx.lifecycle.MutableLiveData<Boolean> ViewModelButtonEnabled, int fieldId) {
        // Bit 2 only matches mask 26, so this change refreshes just the submit button; e.g. dirty
        // 2 gives 2&25 = 0, 2&26 = 2, 2&28 = 0.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelError(androidx.lifecycle.MutableLiveData<String> ViewModelError, int fieldId) {
        // Bit 4 belongs to slot 2, whose text ends up on currentPasswordLayout.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        boolean ViewModelButtonEnabledGet = false;
        LiveData ViewModelOldPassword = null;
        // Copying and zeroing under one lock means a change that lands during binding sets a fresh
        // bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChangePasswordViewModel viewModel = this.viewModel;
        LiveData<String> ViewModelError = null;
        String nullablestringError = null;
        LiveData ViewModelButtonEnabled = null;
        Boolean nullablebooleanButtonEnabled = null;
        String nullablestringOldPassword = null;
        // 31 covers all five bits, so the reads are skipped only when nothing is dirty.
        if ((31L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 25L) != 0L) {
                if (viewModel != null) {
                    // Slot 0 holds the LiveData from getNewPasswordError; with no view model it
                    // stays null.
                    ViewModelOldPassword = viewModel.getNewPasswordError();
                }

                // Called even with null so the slot drops any observer left on the previous view
                // model's LiveData.
                this.updateLiveDataRegistration(0, ViewModelOldPassword);
                if (ViewModelOldPassword != null) {
                    nullablestringOldPassword = (String)ViewModelOldPassword.getValue();
                }
            }

            if ((dirtyFlags & 26L) != 0L) {
                if (viewModel != null) {
                    ViewModelButtonEnabled = viewModel.getSubmitEnabled();
                }

                this.updateLiveDataRegistration(1, ViewModelButtonEnabled);
                if (ViewModelButtonEnabled != null) {
                    nullablebooleanButtonEnabled = (Boolean)ViewModelButtonEnabled.getValue();
                }

                // safeUnbox turns a null Boolean into false, so with no view model or no value yet
                // the submit button ends up disabled.
                ViewModelButtonEnabledGet = safeUnbox(nullablebooleanButtonEnabled);
            }

            if ((dirtyFlags & 28L) != 0L) {
                if (viewModel != null) {
                    // Slot 2 holds the LiveData from getConfirmPasswordError.
                    ViewModelError = viewModel.getConfirmPasswordError();
                }

                this.updateLiveDataRegistration(2, ViewModelError);
                if (ViewModelError != null) {
                    nullablestringError = (String)ViewModelError.getValue();
                }
            }
        }

        if ((dirtyFlags & 28L) != 0L) {
            // The slot 2 text goes to currentPasswordLayout, and the slot 0 text below goes to
            // newPasswordLayout; a null value is handed to InputErrors.setErrorText unchanged.
            InputErrors.setErrorText(this.currentPasswordLayout, nullablestringError);
        }

        if ((dirtyFlags & 25L) != 0L) {
            InputErrors.setErrorText(this.newPasswordLayout, nullablestringOldPassword);
        }

        if ((dirtyFlags & 26L) != 0L) {
            this.submitButton.setEnabled(ViewModelButtonEnabledGet);
        }

    }

    static {
        // There are no included layouts, and only the five views below are located by id, at array
        // slots 4 to 8.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.oldPassword, 4);
        sViewsWithIds.put(R.id.oldPasswordEntry, 5);
        sViewsWithIds.put(R.id.newPasswordEntry, 6);
        sViewsWithIds.put(R.id.confirmPasswordEntry, 7);
        sViewsWithIds.put(R.id.forgotOldPassword, 8);
    }
}
