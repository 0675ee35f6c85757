/*
 * Dagger Android injector contract for EpocHomeActivity; its abstract Builder binds the activity
 * instance before the injector is built.
 */
package com.melsanex.home.rebrand.di;

import com.melsanex.home.rebrand.EpocHomeActivity;

public interface EpocHomeActivitySubcomponent extends dagger.android.AndroidInjector<EpocHomeActivity> {
  abstract class Builder extends dagger.android.AndroidInjector.Builder<EpocHomeActivity> { }
}
