/*
 * Declares the abstract binding for the organism list screen. It holds final references to that
 * layout's views, a bindable view model slot and static inflate helpers that build the concrete
 * binding through the data binding runtime. A subclass constructor supplies each view.
 * setViewModel is left abstract, and it is where a subclass stores the model and schedules a
 * rebind.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.melsanex.R;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;

public abstract class BugsAndDrugsOrganismListBinding extends ViewDataBinding {
  @NonNull
  public final TextView bacteriaLabel;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView filterByText;

  @NonNull
  public final RelativeLayout filterLayout;

  @NonNull
  public final TextView isolateCountText;

  @NonNull
  public final TextView isolateLabel;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final TextView isolateTitle;

  @NonNull
  public final RecyclerView organismList;

  /**
   * Set only by a subclass's setViewModel. getViewModel returns it unchanged, so it is null until
   * a model is set.
   */
  @Bindable
  protected BugsAndDrugsViewModel mViewModel;

  /**
   * Each view argument goes into the field of the same name. The subclass passes them as casts
   * from its bindings array, so the slot used for each argument decides which view ends up in
   * which field.
   */
  protected BugsAndDrugsOrganismListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bacteriaLabel, View divider1, View divider2,
      TextView filterByText, RelativeLayout filterLayout, TextView isolateCountText,
      TextView isolateLabel, LottieAnimationView loadingView, TextView isolateTitle,
      RecyclerView organismList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bacteriaLabel = bacteriaLabel;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.filterByText = filterByText;
    this.filterLayout = filterLayout;
    this.isolateCountText = isolateCountText;
    this.isolateLabel = isolateLabel;
    this.loadingView = loadingView;
    this.isolateTitle = isolateTitle;
    this.organismList = organismList;
  }

  public abstract void setViewModel(@Nullable BugsAndDrugsViewModel viewModel);

  public BugsAndDrugsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BugsAndDrugsOrganismListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with DataBindingUtil's default component, so this call and the four-argument call
    // with that component give the same binding.
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BugsAndDrugsOrganismListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates fragment_bugs_and_drugs_organism_list and returns the binding the runtime creates
    // for it. parent and attachToParent are passed through unchanged.
    return ViewDataBinding.<BugsAndDrugsOrganismListBinding>inflateInternal(inflater, R.layout.fragment_bugs_and_drugs_organism_list, parent, attachToParent, component);
  }
}
