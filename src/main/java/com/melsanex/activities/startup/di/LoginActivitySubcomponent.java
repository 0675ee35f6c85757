/*
 * Dagger Android injector for LoginActivity; its Builder extends AndroidInjector.Builder to seed
 * each activity instance.
 */
package com.melsanex.activities.startup.di;

import com.melsanex.activities.startup.LoginActivity;
import dagger.android.AndroidInjector;

public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {}
}
