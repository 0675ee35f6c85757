/*
 * Binds a CreateNewPasswordViewModel to the password-change layout. The model's mismatch error,
 * submit-enabled and rule-visibility LiveData are observed in slots 0, 1 and 3. A change in any of
 * them sets one bit in mDirtyFlags and asks for a rebind. executeBindings takes and clears those
 * bits, re-reads only the values whose bits are set, writes them to the confirm layout, submit
 * button and included rule layout, and then runs the included binding. Setting a new model or
 * invalidating sets a bit that every mask includes, so the whole screen is refreshed.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;

public class ChangePasswordFragmentBindingImpl extends ChangePasswordFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root, at index 0, holds one included layout, the rule indicator, which lands at
        // index 3 of the seven-entry bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"password_verification_layout"},
            new int[] {3},
            new int[] {R.layout.password_verification_layout});
        // These views have ids but no bound expressions. Each one still gets a fixed array index,
        // so the constructor can cast it by position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_password_layout, 4);
        sViewsWithIds.put(R.id.new_password_txt, 5);
        sViewsWithIds.put(R.id.confirm_password_txt, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ChangePasswordFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the view tree once into a seven-entry array, indexed by the tags and ids above,
        // and hands it to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChangePasswordFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 1 is the confirm layout, 6 its text field, 4 and 5 the new-password pair, 3 the
        // included binding and 2 the submit button. The count of 4 matches the four slots handled
        // in onFieldChange.
        super(bindingComponent, root, 4
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.melsanex.databinding.FourTextBinding) bindings[3]
            , (com.melsanex.uiassets.ui.ProgressButton) bindings[2]
            );
        // Clears the lookup tags from the layout now that each view is held in a field.
        this.confirmPasswordLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the included binding as contained, linking it to this binding as its parent.
        setContainedBinding(this.passwordVerification);
        this.submitButton.setTag(null);
        setRootTag(root);
        // Forces one full first pass. Without it, the views would show layout defaults until the
        // first model or LiveData change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every mask in executeBindings (0x3b, 0x31, 0x32, 0x38,
                // 0x30), so the next pass refreshes all views. Assignment, rather than OR,
                // replaces the all-ones starting value.
                mDirtyFlags = 0x20L;
        }
        // The included binding is invalidated as well, so its views are refreshed too.
        passwordVerification.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work may sit in this binding's bits or in the child's, so both are checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (passwordVerification.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the child's LiveData observers follow the same lifecycle as
        // this binding's.
        passwordVerification.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable com.melsanex.resetpassword.model.CreateNewPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 overlaps masks 0x31, 0x32, 0x38 and 0x30. A new model therefore re-reads
            // all three LiveData values, re-registers their observers and passes the model to the
            // child.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from an observed slot to the bit for that value. Slot numbers match the
        // updateLiveDataRegistration calls in executeBindings, and slot 2 is the included binding.
        // Returning true makes the base class schedule a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePasswordText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeIncludedLayout((com.melsanex.databinding.FourTextBinding) object, fieldId);
            case 3 :
                return onChangeVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePasswordText(androidx.lifecycle.MutableLiveData<java.lang.String> PasswordText, int fieldId) {
        // Only field id 0, a change of the whole observed value, marks the value dirty. Any other
        // id is ignored and returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is in none of the masks in executeBindings, so a child change re-reads nothing here.
     * The child is still run at the end of every pass.
     */
    private boolean onChangeIncludedLayout(FourTextBinding IncludedLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> Visibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A change that arrives while the
            // views are being updated then sets fresh bits for the next pass instead of being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelPasswordMismatchError = null;
        com.melsanex.resetpassword.model.CreateNewPasswordViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSubmitEnabled = null;
        java.lang.Integer viewModelPasswordRulesVisibilityGetValue = null;
        java.lang.Boolean viewModelSubmitEnabledGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelPasswordRulesVisibility = null;
        java.lang.String viewModelPasswordMismatchErrorGetValue = null;

        // Mask 0x3b covers every bit except the child's 0x4. If none of those bits is set, there
        // is nothing to re-read.
        if ((dirtyFlags & 0x3bL) != 0) {


            // Example: a new mismatch error sets 0x1. Since 0x1 & 0x31 is nonzero, this block
            // runs, while the 0x32 and 0x38 blocks are skipped.
            if ((dirtyFlags & 0x31L) != 0) {

                    // read viewModel.passwordMismatchError
                    viewModelPasswordMismatchError = null;
                if (viewModel != null) {
                    // read viewModel.getPasswordMismatchError()
                    viewModelPasswordMismatchError = viewModel.getPasswordMismatchError();
                }

                // Points observer slot 0 at the current LiveData, replacing any earlier target.
                // With a null model the slot has nothing to observe, and the value stays null.
                updateLiveDataRegistration(0, viewModelPasswordMismatchError);


                if (viewModelPasswordMismatchError != null) {
                    // read viewModel.passwordMismatchError.getValue()
                    viewModelPasswordMismatchErrorGetValue = viewModelPasswordMismatchError.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    // read viewModel.submitEnabled
                    viewModelSubmitEnabled = null;
                if (viewModel != null) {
                    // read viewModel.getSubmitEnabled()
                    viewModelSubmitEnabled = viewModel.getSubmitEnabled();
                }

                updateLiveDataRegistration(1, viewModelSubmitEnabled);


                if (viewModelSubmitEnabled != null) {
                    // read viewModel.submitEnabled.getValue()
                    viewModelSubmitEnabledGetValue = viewModelSubmitEnabled.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    // read viewModel.passwordRulesVisibility
                    viewModelPasswordRulesVisibility = null;
                if (viewModel != null) {
                    // read viewModel.getPasswordRulesVisibility()
                    viewModelPasswordRulesVisibility = viewModel.getPasswordRulesVisibility();
                }

                updateLiveDataRegistration(3, viewModelPasswordRulesVisibility);


                if (viewModelPasswordRulesVisibility != null) {
                    // read viewModel.passwordRulesVisibility.getValue()
                    viewModelPasswordRulesVisibilityGetValue = viewModelPasswordRulesVisibility.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // A null model, a null LiveData or a null value all reach this call as null.
            com.melsanex.InputErrors.setErrorText(this.confirmPasswordLayout, viewModelPasswordMismatchErrorGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // safeUnbox turns a null Integer into 0, which equals View.VISIBLE. The rule layout is
            // therefore shown whenever no visibility value is set.
            this.passwordVerification.getRoot().setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelPasswordRulesVisibilityGetValue));
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The model is passed on only when the model bit or the full-refresh bit is set, so a
            // LiveData change alone does not rebind the child's model.
            this.passwordVerification.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // A null Boolean unboxes to false, so the button stays disabled until the model
            // supplies true.
            this.submitButton.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelSubmitEnabledGetValue));
        }
        // Runs the child's pending work after its model was set above, so the child binds against
        // the new model in the same pass.
        executeBindingsOn(passwordVerification);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.passwordMismatchError
        flag 1 (0x2L): viewModel.getSubmitEnabled()
        flag 2 (0x4L): passwordVerification
        flag 3 (0x8L): viewModel.getPasswordRulesVisibility()
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
