package com.melsanex.home.rebrand;

import androidx.fragment.app.Fragment;

import com.melsanex.home.rebrand.homescreen.HomeViewModel;

import dagger.android.DispatchingAndroidInjector;

/**
 * Sets fragmentDispatchingAndroidInjector and model directly, so both must stay non-private and in this package.
 */
public final class EpocHomeActivityInjector {
  public static void injectFragmentInjector(
      EpocHomeActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }

  public static void injectHomeViewModel(EpocHomeActivity instance, HomeViewModel presenter) {
    instance.model = presenter;
  }
}
