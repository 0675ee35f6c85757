// Stand-in for dagger-android-support's HasSupportFragmentInjector. The served artifact (2.22/2.23) is built
// against android.support.v4 Fragments, which Android's build would rewrite to AndroidX (jetifier); this build has
// no such step, so this is the same interface for androidx.fragment.app.Fragment.
package dagger.android.support;

import androidx.fragment.app.Fragment;
import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
  AndroidInjector<Fragment> supportFragmentInjector();
}
