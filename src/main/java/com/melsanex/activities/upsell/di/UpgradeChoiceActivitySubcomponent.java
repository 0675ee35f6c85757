/*
 * Declares the AndroidInjector for UpgradeChoiceActivity. Its nested Builder is seeded with the
 * activity before building.
 */
package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpgradeChoiceActivity;

import dagger.android.AndroidInjector;

public interface UpgradeChoiceActivitySubcomponent extends AndroidInjector<UpgradeChoiceActivity> {
    public abstract class Builder extends AndroidInjector.Builder<UpgradeChoiceActivity> {
    }
}
