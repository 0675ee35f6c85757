/*
 * Dagger Android injector contract for WelcomeCardActivity; its abstract Builder binds the
 * activity instance before the injector is built.
 */
package com.melsanex.home.firstrun.di;

import com.melsanex.home.firstrun.WelcomeCardActivity;

public interface WelcomeCardSubcomponent extends dagger.android.AndroidInjector<WelcomeCardActivity> {
  abstract class Builder extends dagger.android.AndroidInjector.Builder<WelcomeCardActivity> { }
}
