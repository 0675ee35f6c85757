/*
 * Declares an AndroidInjector for CmeActivity whose abstract Builder takes the activity through
 * AndroidInjector.Builder.
 */
package com.melsanex.activities.cme.injection;

import com.melsanex.activities.cme.CmeActivity;

import dagger.android.AndroidInjector;

public interface CmeActivitySubcomponent extends AndroidInjector<CmeActivity> {
    public abstract class Builder extends AndroidInjector.Builder<CmeActivity> {
    }
}
