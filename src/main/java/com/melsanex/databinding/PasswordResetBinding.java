/*
 * Binds the password reset screen to CreateNewPasswordViewModel. The email LiveData fills
 * titleText, and the view model is passed into the included create_password_view binding held as
 * createPasswordView. Dirty bits are 0x1 email, 0x2 the included binding, 0x4 the view model and
 * 0x8 full invalidation. executeBindings applies them through masks 0xd and 0xc, then runs the
 * included binding's pending work. Invalidation, pending checks and the lifecycle owner also reach
 * the included binding.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.melsanex.R;
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;

public class PasswordResetBinding extends CreatePasswordFragmentBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(6);
        // The include sits inside view slot 1, the ConstraintLayout, and its binding fills slot 3
        // of the six-slot array.
        sIncludes.setIncludes(1, new String[] {"create_password_view"}, new int[] {3}, new int[] {R.layout.create_password_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pass_reset_txt, 4);
        sViewsWithIds.put(R.id.email_support, 5);
    }
    private final ScrollView scrollView;
    private final ConstraintLayout containerLayout;

    public PasswordResetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PasswordResetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view with id email_support fills submitButton and pass_reset_txt fills subtitleText;
        // slot 2 is the tagged title view.
        super(bindingComponent, root, 2
            , (TextView) bindings[2]
            , (AppCompatButton) bindings[5]
            , (ChangePasswordFragmentBinding) bindings[3]
            , (TextView) bindings[4]
            );
        this.titleText.setTag(null);
        // Registers createPasswordView as contained here; its work runs from this binding's
        // executeBindings through executeBindingsOn.
        setContainedBinding(this.createPasswordView);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[1];
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks, so the next pass rereads email and resets the included
                // binding's view model.
                mDirtyFlags = 0x8L;
        }
        createPasswordView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (createPasswordView.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        createPasswordView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the email LiveData and slot 1 is the included binding itself.
        switch (localFieldId) {
            case 0 :
                return onChangeEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePasswordView((ChangePasswordFragmentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordView(ChangePasswordFragmentBinding ChangePasswordView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Bit 0x2 is in neither mask in executeBindings, so it only makes a pass run, and
                // that pass reaches the included binding through executeBindingsOn.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CreateNewPasswordViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks, so a new view model refreshes the title and is passed to the
            // included binding.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<java.lang.String> viewModelEmail = null;
        java.lang.String viewModelEmailGetValue = null;
        CreateNewPasswordViewModel viewModel = this.viewModel;

        // Example: a new email value sets only 0x1. 0x1 & 0xd is nonzero, so titleText is updated,
        // while 0x1 & 0xc is 0, so the included binding keeps its view model.
        if ((dirtyFlags & 0xdL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmail();
                    }
                    updateLiveDataRegistration(0, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read viewModel.email.getValue()
                        viewModelEmailGetValue = viewModelEmail.getValue();
                    }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.createPasswordView.setViewModel(viewModel);
        }
        // Runs on every pass, after titleText is set, so the included views are current when this
        // returns.
        ViewDataBinding.executeBindingsOn(this.createPasswordView);
    }
    // one bit per observed field, the included binding, the view model and full invalidation
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
