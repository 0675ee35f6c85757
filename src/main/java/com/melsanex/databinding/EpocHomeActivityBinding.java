/*
 * Holds typed references to the views of the epoc_home_activity layout and the HomeViewModel they
 * bind to, while a subclass implements setViewModel and the binding work. The included in-app
 * update layout is exposed as its own nested binding rather than as a plain view. The static
 * inflate methods inflate that layout with no parent and return the binding made for it.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.home.rebrand.homescreen.HomeViewModel;

public abstract class EpocHomeActivityBinding extends androidx.databinding.ViewDataBinding {

  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

  public final com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation;

  public final RebrandInAppUpdateLayoutBinding inAppUpdateLayout;

  public final android.widget.FrameLayout mainContainer;

  /**
   * Filled only by the subclass's setViewModel; null until then, and getViewModel returns it as
   * is.
   */
  protected HomeViewModel viewModel;

  protected EpocHomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout constraintLayout,
      com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation,
      RebrandInAppUpdateLayoutBinding inAppUpdateLayout, android.widget.FrameLayout mainContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.bottomNavigation = bottomNavigation;
    this.inAppUpdateLayout = inAppUpdateLayout;
    this.mainContainer = mainContainer;
  }

  public abstract void setViewModel(HomeViewModel viewModel);

  public HomeViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Inflates with no parent, so the caller must attach binding.getRoot() to the window or a
   * container itself.
   */
  public static EpocHomeActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EpocHomeActivityBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and attachToRoot false, the root view is returned detached and its layout
    // parameters are not resolved against any container.
    return ViewDataBinding.<EpocHomeActivityBinding>inflateInternal(inflater, R.layout.epoc_home_activity, null, false, component);
  }
}
