package com.melsanex.activities.dx.module;

import com.melsanex.Epoc;
import com.melsanex.activities.dx.repository.DxListRepository;
import com.melsanex.dx.data.DxDaoAccess;

import dagger.internal.Preconditions;

public final class DxDataModule {
    /**
     * Obtains the repository through DxListModule. The message given to
     * Preconditions.checkNotNull states that a null result is not permitted here.
     */
    public static DxListRepository provideDataComponent(DxListModule module, DxDaoAccess dxDaoAccess, Epoc epoc) {
        return Preconditions.checkNotNull(module.provideDxListRepository(dxDaoAccess, epoc),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
