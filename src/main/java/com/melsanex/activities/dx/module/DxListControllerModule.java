package com.melsanex.activities.dx.module;

import com.melsanex.activities.list.dx.view.DxListActivity;
import com.melsanex.activities.list.dx.view.DxListViewModel;
import com.melsanex.activities.list.dx.view.DxListViewModelFactory;

import dagger.internal.Preconditions;

public final class DxListControllerModule {

    public static DxListViewModel provideListController(DxListModule module, DxListActivity target, DxListViewModelFactory viewModelFactory) {
        // Delegates to DxListModule with the target activity and factory. The message given to
        // Preconditions.checkNotNull rules out a null result.
        return Preconditions.checkNotNull(module.provideDxListViewModel(target, viewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
