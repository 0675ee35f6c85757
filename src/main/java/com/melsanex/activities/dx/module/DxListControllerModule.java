package com.melsanex.activities.dx.module;

import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.list.dx.view.DxListViewModel;
import com.melsanex.activities.list.dx.view.DxListViewModelFactory;

import f.a.h_2;

public final class DxListControllerModule implements f.a.d_2<DxListViewModel> {

    public static DxListViewModel provideListController(DxListModule module, DxListActivity target, DxListViewModelFactory viewModelFactory) {
        // Delegates to DxListModule with the target activity and factory. The message given to
        // h_2.c rules out a null result.
        return h_2.c(module.provideDxListViewModel(target, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
