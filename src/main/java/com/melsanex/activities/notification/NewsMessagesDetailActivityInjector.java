/*
 * Static helpers used to fill a NewsMessagesDetailActivity; each sets one field on the given
 * instance and returns nothing.
 */
package com.melsanex.activities.notification;

import android.app.Activity;

import com.melsanex.livedata.viewmodel.ViewModelFactory;

import dagger.android.DispatchingAndroidInjector;

/**
 * Writes the injected dependencies straight into the activity's fields androidInjector and viewModelFactory.
 */
public final class NewsMessagesDetailActivityInjector {
  /**
   * Direct assignment needs these fields to be non-private and reachable from this package.
   */
  public static void injectAndroidInjector(
      NewsMessagesDetailActivity instance,
      DispatchingAndroidInjector<Activity> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  /**
   * Overwrites any factory already set.
   */
  public static void injectViewModelFactory(
      NewsMessagesDetailActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
