/*
 * Assigns a BugsAndDrugsGeoSearchViewModel to a BugsAndDrugsLandingActivity by writing the
 * activity's package-visible bugsAndDrugsGeoSearchViewModel field directly.
 */
package com.melsanex.bugsanddrugs.view;

import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;

public final class BugsAndDrugsLandingActivityMembersInjector {
    public static void injectPresenter(BugsAndDrugsLandingActivity bugsAndDrugsDetailActivity, BugsAndDrugsGeoSearchViewModel viewModel) {
        bugsAndDrugsDetailActivity.bugsAndDrugsGeoSearchViewModel = viewModel;
    }
}
