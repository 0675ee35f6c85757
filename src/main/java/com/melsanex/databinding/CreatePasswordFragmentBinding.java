/*
 * Abstract base for bindings of the create_password_fragment layout. It holds the title and
 * subtitle text views, the submit button and the nested binding of an included password layout,
 * plus the CreateNewPasswordViewModel that subclasses such as PasswordResetBinding store and bind.
 * The static inflate methods create the concrete binding through inflateInternal.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;

public abstract class CreatePasswordFragmentBinding extends ViewDataBinding {

    public final TextView titleText;
    public final AppCompatButton submitButton;
    /**
     * This is a binding for an included layout, not a view; PasswordResetBinding registers it as
     * contained and forwards invalidation, the lifecycle owner and the view model to it.
     */
    public final ChangePasswordFragmentBinding createPasswordView;
    public final TextView subtitleText;
    protected CreateNewPasswordViewModel viewModel;

    protected CreatePasswordFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        , AppCompatButton submitButton
        , ChangePasswordFragmentBinding createPasswordView
        , TextView subtitleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.createPasswordView = createPasswordView;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(CreateNewPasswordViewModel ViewModel);

    public static CreatePasswordFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CreatePasswordFragmentBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if the binding chosen for R.layout.create_password_fragment extends
        // this class; otherwise it throws ClassCastException.
        return (CreatePasswordFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.create_password_fragment, root, attachToRoot, bindingComponent);
    }
}
