/*
 * Declares the member injector for DebugSettingActivity by extending AndroidInjector, with a
 * nested Builder bound to that activity type.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.debug.view.DebugSettingActivity;

import dagger.android.AndroidInjector;

public interface DebugSettingActivitySubcomponent
        extends AndroidInjector<DebugSettingActivity> {

    abstract class Builder
            extends AndroidInjector.Builder<DebugSettingActivity> {

    }
}
