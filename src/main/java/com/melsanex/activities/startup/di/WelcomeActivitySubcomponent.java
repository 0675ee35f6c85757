/*
 * Dagger Android injector for V2_WelcomeActivity; its Builder extends AndroidInjector.Builder to
 * seed each activity instance.
 */
package com.melsanex.activities.startup.di;

import com.melsanex.activities.startup.V2_WelcomeActivity;
import dagger.android.AndroidInjector;

public interface WelcomeActivitySubcomponent extends AndroidInjector<V2_WelcomeActivity> {
    abstract class Builder extends AndroidInjector.Builder<V2_WelcomeActivity> {}
}
