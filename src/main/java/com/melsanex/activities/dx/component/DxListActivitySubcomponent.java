/*
 * Dagger Android injector for DxListActivity, whose nested Builder is the AndroidInjector builder
 * that creates it.
 */
package com.melsanex.activities.dx.component;

import com.melsanex.activities.list.dx.view.DxListActivity;

import dagger.android.AndroidInjector;

public interface DxListActivitySubcomponent extends AndroidInjector<DxListActivity> {

    public abstract class Builder extends AndroidInjector.Builder<DxListActivity>{}
}
