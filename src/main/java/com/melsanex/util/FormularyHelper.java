package com.melsanex.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melsanex.Epoc;
import com.melsanex.monograph.FormularyStatusDialog;
import com.melsanex.monograph3.Formulary2;

/**
 * The active formulary's code for a drug, its status-code dialog, and whether the full
 * formulation details are shown.
 */
public class FormularyHelper {

	static String PREF_KEY_SEE_FULL_FORMULATION = "seeFullFormulation";

	/**
	 * The active formulary's display code for the drug id; "" while no formulary is active.
	 */
	public static String getFormularyName(int drugId) {
		Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();
		return formulary != null ? formulary.getDisplayName(drugId) : "";
	}

	public static void showMonographDialog(Activity activity, String code) {
		FormularyStatusDialog dialog = new FormularyStatusDialog();
		Bundle args = new Bundle();
		args.putString("code", code);
		dialog.setArguments(args);
		dialog.show(activity.getFragmentManager(), "formularyStatus");
	}

	public static boolean isFullFormulationPrefEnabled() {
		return EpocSharedPreferences.getAppSharedPreferences().getBoolean(PREF_KEY_SEE_FULL_FORMULATION, false);
	}

	public static void saveSeeFullFormulation(boolean see) {
		SharedPreferences.Editor editor = EpocSharedPreferences.getAppSharedPreferences().edit();
		editor.putBoolean(PREF_KEY_SEE_FULL_FORMULATION, see);
		editor.commit();
	}
}
