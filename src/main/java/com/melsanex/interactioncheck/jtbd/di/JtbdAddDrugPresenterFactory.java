/*
 * Builds the DrugSearchViewModel for JTBDICAddDrugActivity by passing the activity and an
 * AddDrugModelFactory, both pulled from providers, to JTBDICAddDrugModule.provideAddDrugModel.
 * Instances come from create and are used through get, which delegates to the static
 * provideAddDrugPresenter. That static method can also be called directly with arguments that are
 * already resolved.
 */
package com.melsanex.interactioncheck.jtbd.di;

import javax.inject.Provider;

import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdAddDrugPresenterFactory implements Factory<DrugSearchViewModel> {
    private final JTBDICAddDrugModule module;
    private final Provider<JTBDICAddDrugActivity> jTBDICAddDrugActivityProvider;
    private final Provider<AddDrugModelFactory> addDrugModelFactoryProvider;

    public JtbdAddDrugPresenterFactory(JTBDICAddDrugModule module, Provider<JTBDICAddDrugActivity> jTBDICAddDrugActivityProvider, Provider<AddDrugModelFactory> addDrugModelFactoryProvider) {
        this.module = module;
        this.jTBDICAddDrugActivityProvider = jTBDICAddDrugActivityProvider;
        this.addDrugModelFactoryProvider = addDrugModelFactoryProvider;
    }

    /**
     * Looks up both providers on every call and keeps nothing, so each call yields whatever the
     * module returns for those fresh lookups.
     */
    @Override
    public DrugSearchViewModel get() {
        return provideAddDrugPresenter(module, jTBDICAddDrugActivityProvider.get(), addDrugModelFactoryProvider.get());
    }

    public static JtbdAddDrugPresenterFactory create(JTBDICAddDrugModule module, Provider<JTBDICAddDrugActivity> jTBDICAddDrugActivityProvider, Provider<AddDrugModelFactory> addDrugModelFactoryProvider) {
        return new JtbdAddDrugPresenterFactory(module, jTBDICAddDrugActivityProvider, addDrugModelFactoryProvider);
    }


    /**
     * A null from the module becomes a NullPointerException with the fixed message, so callers
     * never receive null.
     */
    public static DrugSearchViewModel provideAddDrugPresenter(JTBDICAddDrugModule jTBDICAddDrugModule, JTBDICAddDrugActivity jTBDICAddDrugActivity, AddDrugModelFactory addDrugModelFactory) {
        return Preconditions.checkNotNull(jTBDICAddDrugModule.provideAddDrugModel(jTBDICAddDrugActivity, addDrugModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
