package com.melsanex.activities.settings.di;

import com.melsanex.activities.settings.ChangeAccountActivity;
import com.melsanex.activities.startup.LoginViewModel;
import com.melsanex.activities.startup.LoginViewModelFactory;

import dagger.internal.Preconditions;

public final class SettingsModuleProvideHelperFactory {
  public static LoginViewModel provideHelper(
      LoginViewModelModule instance,
      ChangeAccountActivity activity,
      LoginViewModelFactory factory) {
    // Builds the LoginViewModel from the activity and the view-model factory; a null result
    // throws instead of being injected.
    return Preconditions.checkNotNull(instance.provideLoginViewModel( activity,
        factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
