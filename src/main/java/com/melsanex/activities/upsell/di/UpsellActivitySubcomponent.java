/*
 * Declares the AndroidInjector for UpsellActivity. Its nested Builder is seeded with the activity
 * before building.
 */
package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpsellActivity;

import dagger.android.AndroidInjector;

public interface UpsellActivitySubcomponent extends AndroidInjector<UpsellActivity> {
    public abstract class Builder extends AndroidInjector.Builder<UpsellActivity> {
    }
}
