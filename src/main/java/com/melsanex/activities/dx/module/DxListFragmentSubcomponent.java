/*
 * Dagger Android injector for DxListFragment, whose nested Builder is the AndroidInjector builder
 * that creates it.
 */
package com.melsanex.activities.dx.module;

import com.melsanex.activities.list.dx.view.DxListFragment;

import dagger.android.AndroidInjector;

public interface DxListFragmentSubcomponent extends AndroidInjector<DxListFragment> {

    abstract class Builder extends AndroidInjector.Builder<DxListFragment> {}
}
