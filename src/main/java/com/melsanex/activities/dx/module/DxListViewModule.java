package com.melsanex.activities.dx.module;

import com.melsanex.Epoc;
import com.melsanex.activities.dx.repository.DxListRepository;
import com.melsanex.activities.list.dx.view.DxListViewModelFactory;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import dagger.internal.Preconditions;

public final class DxListViewModule {
    public static DxListViewModelFactory provideListViewModel(DxListModule module, TrackerRegistry trackerRegistry,
                                                              Epoc epoc, DxListRepository dxListRepository, RemoteConfigManager remoteConfigManager) {
        // Delegates to DxListModule, passing the arguments in the module method's order. The
        // message given to Preconditions.checkNotNull states that a null factory is not permitted
        // here.
        return Preconditions.checkNotNull(module.provideDxListViewModelFactory(trackerRegistry, epoc, dxListRepository, remoteConfigManager),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
