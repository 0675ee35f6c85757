// Stand-in for dagger-android-support's AndroidSupportInjection, for androidx.fragment.app.Fragment (see
// HasSupportFragmentInjector). Injects a fragment from the nearest parent fragment, else its activity, else the
// application, that implements HasSupportFragmentInjector.
package dagger.android.support;

import android.app.Activity;
import androidx.fragment.app.Fragment;

public final class AndroidSupportInjection {
  private AndroidSupportInjection() {}

  public static void inject(Fragment fragment) {
    if (fragment == null) {
      throw new NullPointerException("fragment");
    }
    // Dagger checks that supportFragmentInjector() did not return null and names the injector's
    // class if it did; this stub does no such check.
    findInjector(fragment).supportFragmentInjector().inject(fragment);
  }

  private static HasSupportFragmentInjector findInjector(Fragment fragment) {
    for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
      if (parent instanceof HasSupportFragmentInjector) {
        return (HasSupportFragmentInjector) parent;
      }
    }
    Activity activity = fragment.getActivity();
    if (activity instanceof HasSupportFragmentInjector) {
      return (HasSupportFragmentInjector) activity;
    }
    if (activity != null && activity.getApplication() instanceof HasSupportFragmentInjector) {
      return (HasSupportFragmentInjector) activity.getApplication();
    }
    throw new IllegalArgumentException("No injector was found for " + fragment.getClass().getCanonicalName());
  }
}
