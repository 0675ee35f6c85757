/*
 * Declares an AndroidInjector for CmeFragment. Its nested Builder is implicitly public and static
 * as an interface member, and it extends AndroidInjector.Builder.
 */
package com.melsanex.activities.cme.injection;

import com.melsanex.activities.cme.CmeFragment;

import dagger.android.AndroidInjector;

public interface CmeFragmentSubcomponent extends AndroidInjector<CmeFragment> {
    abstract class Builder extends AndroidInjector.Builder<CmeFragment> {

    }
}
