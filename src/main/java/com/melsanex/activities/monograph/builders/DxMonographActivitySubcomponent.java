/*
 * Declares the injector for DxMonographActivity and an abstract builder that is seeded with the
 * activity being injected.
 */
package com.melsanex.activities.monograph.builders;

import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity;

import dagger.android.AndroidInjector;

public interface DxMonographActivitySubcomponent extends AndroidInjector<DxMonographActivity> {

    abstract class DxMonographActivitySubcomponentBuilder extends AndroidInjector.Builder<DxMonographActivity> {

    }

}
