/*
 * Stores the given CmeViewModel in CmeFragment's viewModel field without any check.
 */
package com.melsanex.activities.cme;

@SuppressWarnings("checkstyle:MethodName")
public final class CmeFragmentMembersInjector {

    public static void injectPresenter(CmeFragment instance, CmeViewModel presenter) {
        instance.viewModel = presenter;
    }
}
