/*
 * Writes an ICDViewModel straight into the landing activity's viewmodel field, so that field must
 * be visible from this package.
 */
package com.melsanex.icd10.view;

import com.melsanex.icd10.viewmodel.ICDViewModel;

public final class ICD10LandingActivityMembersInjector {

    public static void injectPresenter(ICD10LandingActivity icd10LandingActivity, ICDViewModel iCDViewModel) {
        icd10LandingActivity.viewmodel = iCDViewModel;
    }
}
