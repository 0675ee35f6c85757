/*
 * Base data binding for a layout with heading and description text views and an AccountViewModel.
 * Subclasses implement setViewModel to store the view model and schedule a rebind.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melsanex.activities.account.viewmodel.AccountViewModel;

public abstract class AboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView headingLabel;

  /**
   * Null until setViewModel stores one; read during binding.
   */
  protected AccountViewModel mViewModel;

  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headingLabel, TextView descriptionLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headingLabel = headingLabel;
    this.descriptionLabel = descriptionLabel;
  }

  public abstract void setViewModel(@Nullable AccountViewModel viewModel);
}
