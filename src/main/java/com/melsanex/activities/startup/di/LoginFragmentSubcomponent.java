/*
 * Dagger Android injector for LoginFragment; its Builder extends AndroidInjector.Builder to seed
 * each fragment instance.
 */
package com.melsanex.activities.startup.di;

import com.melsanex.activities.startup.LoginFragment;
import dagger.android.AndroidInjector;

public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
    abstract class Builder extends AndroidInjector.Builder<LoginFragment> {}
}
