package com.melsanex.activities.dx.module;

import com.melsanex.Epoc;
import com.melsanex.activities.dx.repository.DxListRepository;
import com.melsanex.dx.data.DxDaoAccess;

import f.a.h_2;

public final class DxDataModule implements f.a.d_2<DxListRepository> {
    /**
     * Obtains the repository through DxListModule. The message given to h_2.c states that a null
     * result is not permitted here.
     */
    public static DxListRepository provideDataComponent(DxListModule module, DxDaoAccess dxDaoAccess, Epoc epoc) {
        return h_2.c(module.provideDxListRepository(dxDaoAccess, epoc),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
