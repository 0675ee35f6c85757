/*
 * Declares the AndroidInjector for BetaTesterActivity. Its nested Builder seeds it with the
 * activity instance before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.BetaTesterActivity;

import dagger.android.AndroidInjector;

public interface BetaTesterActivitySubcomponent extends AndroidInjector<BetaTesterActivity> {
    public abstract class Builder extends AndroidInjector.Builder<BetaTesterActivity> {
    }
}
