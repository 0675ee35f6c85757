/*
 * Declares the abstract binding for the upgrade choice screen. It holds the continue button,
 * header text, root layout, scroll view and upgrade list, plus a bindable UpgradeChoiceViewModel
 * slot. The inflate helpers build the concrete binding from upgrade_choice_fragment, and a
 * subclass implements setViewModel.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.activities.upsell.UpgradeChoiceViewModel;

public abstract class UpgradeChoiceFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView headerText;

  /**
   * The root ConstraintLayout is exposed as a public field alongside the other views.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView choiceScrollView;

  @NonNull
  public final RecyclerView upgradeList;

  @Bindable
  protected UpgradeChoiceViewModel mViewModel;

  /**
   * The parameter order is rootLayout, upgradeList, headerText, continueButton, choiceScrollView, which
   * is not the field order above. Passing views in field order would assign them to the wrong
   * fields.
   */
  protected UpgradeChoiceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, RecyclerView upgradeList, TextView headerText,
      Button continueButton, NestedScrollView choiceScrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.headerText = headerText;
    this.rootLayout = rootLayout;
    this.choiceScrollView = choiceScrollView;
    this.upgradeList = upgradeList;
  }

  public abstract void setViewModel(@Nullable UpgradeChoiceViewModel viewModel);

  /**
   * Returns whatever setViewModel stored, or null before any model is set.
   */
  public UpgradeChoiceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static UpgradeChoiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes DataBindingUtil's default component to the four-argument overload.
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UpgradeChoiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent and attachToParent go to the inflater unchanged, and the runtime returns the binding
    // for upgrade_choice_fragment.
    return ViewDataBinding.<UpgradeChoiceFragmentBinding>inflateInternal(inflater, R.layout.upgrade_choice_fragment, parent, attachToParent, component);
  }
}
