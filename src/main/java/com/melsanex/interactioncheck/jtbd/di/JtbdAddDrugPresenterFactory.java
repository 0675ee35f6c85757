package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.interactioncheck.jtbd.JTBDICAddDrugActivity;
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdAddDrugPresenterFactory implements Factory<DrugSearchViewModel> {

    /**
     * Builds the view model for the given activity. If the module returns null, a
     * NullPointerException is thrown instead.
     */
    public static DrugSearchViewModel provideAddDrugPresenter(JTBDICAddDrugModule jTBDICAddDrugModule, JTBDICAddDrugActivity jTBDICAddDrugActivity, AddDrugModelFactory addDrugModelFactory) {
        return Preconditions.checkNotNull(jTBDICAddDrugModule.provideAddDrugModel(jTBDICAddDrugActivity, addDrugModelFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
