/*
 * Declares an abstract binding holding four TextViews and a bindable CreateNewPasswordViewModel
 * slot; a subclass constructor supplies the views and implements setViewModel.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;

public abstract class FourTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  @Bindable
  protected CreateNewPasswordViewModel mViewModel;

  /**
   * Arguments are stored by name, not by position, so callers pass textFour first and textTwo
   * last.
   */
  protected FourTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textFour, TextView textOne, TextView textThree, TextView textTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textFour = textFour;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
  }

  public abstract void setViewModel(@Nullable CreateNewPasswordViewModel viewModel);
}
