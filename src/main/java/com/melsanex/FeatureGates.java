package com.melsanex;

import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.auth.models.BetaPermission;

public class FeatureGates {

	/**
	 * False when Epoc.getInstance() or its permissions object is null, so a gate backed only by a
	 * beta permission reads as off instead of failing.
	 */
	private static boolean hasBetaPermission(BetaPermission betaPermission) {
		return Epoc.getInstance() != null && Epoc.getInstance().getAuthPermissionManager() != null && Epoc.getInstance().getAuthPermissionManager().havePermission(betaPermission);
	}

	/**
	 * The three sources are OR'd, so any one of them turns the feature on and none can turn it
	 * off. Evaluation stops at the first true.
	 */
	public static boolean isBugsAndDrugsEnabled(AppConfigManager network) {
		return hasBetaPermission(BetaPermission.BugsAndDrugs)
				|| Epoc.getInstance().getAppPreferences().getAllowBugsAndDrugs()
				|| network.isDiscountPaymentSupported();
	}

	/**
	 * This gate is inverted: it returns true unless the permission is granted, and it also returns
	 * true when there is no instance or no permissions.
	 */
	public static boolean isDeleteFolderBeforeSignInDisabled(){
		return !hasBetaPermission(BetaPermission.DeleteFolderBeforeSignIn);
	}

	public static boolean isFreeIcd10Enabled() {
		return hasBetaPermission(BetaPermission.FreeICD10);
	}


	public static boolean isRebrandIcd10Enabled(AppConfigManager network) {
		return hasBetaPermission(BetaPermission.RebrandICD10)
				|| Epoc.getInstance().getAppPreferences().getEnableNewIcd10()
				|| network.isICD10RebrandEnabled();
	}

	public static boolean isPregnancyLactationEnabled() {
		return hasBetaPermission(BetaPermission.PregnancyLactation);
	}

	public static boolean isRebrandUxEnabled(AppConfigManager network) {
		return hasBetaPermission(BetaPermission.RebrandUX)
				|| Epoc.getInstance().getAppPreferences().getEnableRebrandScreen()
				|| network.isInteractionCheckForCMCSupported();
	}

	public static boolean isServerSettingsEnabled() {
		return hasBetaPermission(BetaPermission.ServerSettings);
	}

	/**
	 * Reads settings from the epoc passed in, not from Epoc.getInstance(). App config is checked
	 * before settings and beta permission.
	 */
	public static boolean isSpecialtyFeatureEnabled(AppConfigManager appConfigManager, Epoc epoc){
		return appConfigManager.isSpecialtyFeatureEnabled() || epoc.getAppPreferences().getEnableSpecialtyFeature() || hasBetaPermission(BetaPermission.SpecialtyFeature);
	}

	public static boolean isAlwaysEnabled() {
		return true;
	}

	public static boolean isNeverEnabled() {
		return false;
	}

}
