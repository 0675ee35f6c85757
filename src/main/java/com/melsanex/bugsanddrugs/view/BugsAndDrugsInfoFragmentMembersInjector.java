/*
 * Hands a BugsAndDrugsInfoViewModel to a BugsAndDrugsInfoFragment by assigning it straight to the
 * fragment's package-visible bugsAndDrugsInfoViewModel field.
 */
package com.melsanex.bugsanddrugs.view;

import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsInfoViewModel;

public final class BugsAndDrugsInfoFragmentMembersInjector {
    public static void injectPresenter(BugsAndDrugsInfoFragment bugsAndDrugsDetailActivity, BugsAndDrugsInfoViewModel viewModel) {
        bugsAndDrugsDetailActivity.bugsAndDrugsInfoViewModel = viewModel;
    }


}
