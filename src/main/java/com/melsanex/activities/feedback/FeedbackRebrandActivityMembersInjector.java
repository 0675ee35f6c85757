package com.melsanex.activities.feedback;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings("checkstyle:MethodName")
public final class FeedbackRebrandActivityMembersInjector {


  /**
   * This activity's field is fragmentDispatchingAndroidInjector, and the assignment overwrites any earlier value
   * without checks.
   */
  public static void injectAndroidInjector(FeedbackRebrandActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }
}
