/*
 * Dagger Android injector for WelcomeFragment; its Builder extends AndroidInjector.Builder to seed
 * each fragment instance.
 */
package com.melsanex.activities.startup.di;

import com.melsanex.activities.startup.WelcomeFragment;
import dagger.android.AndroidInjector;

public interface WelcomeFragmentSubcomponent extends AndroidInjector<WelcomeFragment> {
    abstract class Builder extends AndroidInjector.Builder<WelcomeFragment> {}
}
