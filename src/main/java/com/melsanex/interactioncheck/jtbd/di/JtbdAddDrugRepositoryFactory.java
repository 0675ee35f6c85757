package com.melsanex.interactioncheck.jtbd.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JtbdAddDrugRepositoryFactory implements Factory<AddDrugModelFactory> {

    /**
     * Delegates to the module. A null result throws NullPointerException with the message below,
     * so consumers never receive null.
     */
    public static AddDrugModelFactory provideAddDrugRepository(JTBDICAddDrugModule jTBDICAddDrugModule, TrackerRegistry trackerRegistry, RemoteConfigManager remoteConfigManager, SelectedDrugsPreferences selectedDrugsPreferences, Epoc epoc) {
        return Preconditions.checkNotNull(jTBDICAddDrugModule.provideAddDrugModelFactory(trackerRegistry, remoteConfigManager, selectedDrugsPreferences, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
