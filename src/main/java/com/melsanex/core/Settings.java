/*
 * Reads and writes the app's persisted state, mostly as getter and setter pairs over three
 * SharedPreferences stores. The private "Settings" file holds session, licensing, alert and UI
 * flags; the default preference store holds user choices such as the unit system and the selected
 * formulary; "MedmathSettings" holds only per-calculator unit lists. Each setter writes one key
 * and commits synchronously, and most getters wrap the read in a try/catch so that a missing or
 * mistyped value yields a hard-coded default. The class also keeps the active formulary in memory,
 * rebuilds the inherited favorites lists from stored URIs, and compares version numbers read from
 * a version file with the app's version name. Until refreshFavoritesData has run, the version
 * fields hold 0, and hasOptionalUpdate compares against those.
 */
package com.melsanex.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.data.model.Formulary;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * This class acts as MainMemory for settings.
 */
public class Settings extends DataBaseSettings {
	/**
	 * Key for the selected formulary id in the default preference store. The stored value "-1"
	 * selects no formulary.
	 */
	private static final String SHP_KEY = "activeFormulary";
	/**
	 * Server content version taken from the version file by readVersionFile. Each field is 0
	 * before the first read and -1 after a failed read or a missing key.
	 */
	int versionMajor, versionMinor, versionPatch;
	/**
	 * Active formulary cached in memory. It is null until updateFormulary first runs and again
	 * after destroy, and it is only touched inside this object's synchronized formulary methods.
	 */
	private Formulary mActiveFormulary = null;

	public Settings(Context context_) {
		super(context_);
		// The preferences are fetched here but the instance is not kept; every accessor calls
		// getSettings again.
		getSettings();
	}

	public void destroy() {
		// The cached formulary is dropped after the superclass teardown, so the next
		// getActiveFormulary rebuilds it through updateFormulary.
		super.destroy();
		mActiveFormulary = null;
	}

	public SharedPreferences getSettings() {
		SharedPreferences settings = null;
		// Mode 0 is Context.MODE_PRIVATE. Android caches the instance per file name, so the
		// repeated calls throughout this class return the same object.
		settings = context.getSharedPreferences("Settings", 0);
		return settings;
	}

	public SharedPreferences getDefaultSettings() {
		SharedPreferences settings = null;
		// This is the store behind preference screens. This class reads the unit, height, weight
		// and Rx view choices from it and keeps the selected formulary id there.
		settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings;
	}
	
	private SharedPreferences getMedMathCalculatorsSettings() {
		SharedPreferences settings = null;
		// The unit lists have a store of their own, so removeAllUnits can clear it without
		// touching any other setting.
		settings = context.getSharedPreferences("MedmathSettings", 0);
		return settings;
	}

	public String getCLSessionID() {
		String out = "-1";
		try {
			// getString throws ClassCastException when the key holds a non-string value. The catch
			// then returns "-1", the same value as an absent key; the other guarded getters follow
			// this pattern with their own defaults.
			out = getSettings().getString("SessionID", "-1");
		} catch (Exception e) {
		}

		return out;
	}

	public void setCLSessionID(String value_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("SessionID", value_);
		// commit writes to disk synchronously on the calling thread. Its boolean result is ignored
		// here and in every other setter.
		editor.commit();
	}

	public int getCLSeqNum() {
		int out = -1;
		try {
			// -1 means no sequence number has been stored yet.
			out = getSettings().getInt("SeqNum", -1);
		} catch (Exception e) {
		}
		return out;
	}

	public void setCLSeqNum(int value_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("SeqNum", value_);
		editor.commit();
	}

	/**
	 * Whether a user who put off signing in is reminded to; the sign-in screen notes when the reminder was
	 * last answered.
	 */
	public boolean isLoginReminderEnabled() {
		return getSettings().getBoolean("LoginReminderEnabled", false);
	}

	public void setLastLoginReminder(long value_) {
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putLong("LastLoginReminder", value_);
		editor.commit();
	}

	public boolean getIsFirstTime() {
		boolean out = true;
		try {
			// Defaults to true, so an install with no stored key counts as the first run.
			out = getSettings().getBoolean("FirstTime", true);
		} catch (Exception e) {
		}
		return out;
	}

	public void setIsFirstTime(boolean value_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("FirstTime", value_);
		editor.commit();
	}

	public int getVersion() {
		int out = -1;
		try {
			// -1 when no version was ever stored.
			out = getSettings().getInt("version", -1);
		} catch (Exception e) {
		}

		return out;
	}

	public void setVersion(int value_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("version", value_);
		editor.commit();
	}

	public boolean getRediscoveryEss() {
		boolean out = false;
		try {
			out = getSettings().getBoolean("rediscovery_ess", false);
		} catch (Exception e) {
		}
		return out;
	}

	public void setRediscoveryEss(boolean rediscoveryEss_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("rediscovery_ess", rediscoveryEss_);
		editor.commit();
	}

	public boolean getIsFirstSyncInProgress() {
		boolean out = false;
		try {
			out = getSettings().getBoolean("performingFirstSync", false);
		} catch (Exception e) {
		}
		return out;
	}

	public void setIsFirstSyncInProgress(boolean firstSyncInProgress_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("performingFirstSync", firstSyncInProgress_);
		editor.commit();
	}

	public boolean getIsPDTileAlertShown() {
		boolean out = false;
		try {
			out = getSettings().getBoolean("pdTileAlertShown", false);
		} catch (Exception e) {
		}
		return out;
	}

	public void setIsPDTileAlertShown(boolean pdTileAlertShown_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("pdTileAlertShown", pdTileAlertShown_);
		editor.commit();
	}

	public void setShowExpirationCount(int showExpirationCount) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("subscriptionExpirationShownCount", showExpirationCount);
		editor.commit();

	}

	public int getShowExpirationCount() {
		int out = 0;
		try {
			// 0 when the expiration message has never been counted; resetUserAuthSettings writes 0
			// back.
			out = getSettings().getInt("subscriptionExpirationShownCount", 0);
		} catch (Exception e) {
		}

		return out;
	}

	public void setExpirationMessageLastShownDate(long today) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("subscriptionExpirationLastShownDate", today);
		editor.commit();

	}

	public long getExpirationMessageLastShownDate() {
		SharedPreferences settings = getSettings();
		// The default of 1000 is the same value resetUserAuthSettings writes, so a reset store and
		// a fresh install read the same.
		long out = settings.getLong("subscriptionExpirationLastShownDate", 1000);
		return out;
	}

	public boolean getShowKeyboardAtLaunch() {
		boolean out = false;
		try {
			out = getSettings().getBoolean("showKeyboardAtLaunch", false);
		} catch (Exception e) {
		}

		return out;
	}

	public void setShowKeyboardAtLaunch(boolean showKeyboardAtLaunch) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("showKeyboardAtLaunch", showKeyboardAtLaunch);
		editor.commit();

	}

	public boolean getFreshInstallatioTrial() {
		boolean out = true;
		try {
			// Defaults to true, so the absence of the key is read as a fresh installation.
			out = getSettings().getBoolean("fresh_installation_trial", true);
		} catch (Exception e) {
		}
		return out;
	}

	public void setFreshInstallatioTrial(boolean freshInstallationTrial_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("fresh_installation_trial", freshInstallationTrial_);
		editor.commit();

	}

	public int getCurrentAuthorizationLevel() {

		SharedPreferences settings = getSettings();
		// The fallback is AuthorizationLevel.RX's numeric value, the same value
		// resetUserAuthSettings stores.
		return settings.getInt("current_auth_level", AuthorizationLevel.RX.getLevelValue());

	}

	public void setCurrentAuthorizationLevel(int currentAuthLevel_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("current_auth_level", currentAuthLevel_);
		editor.commit();

	}

	public int getPrevTrialLevel() {
		int out = -1;

		try {
			// -1 stands for no previous trial level and is what resetUserAuthSettings writes back.
			out = getSettings().getInt("prevTrialLevel", -1);
		} catch (Exception e) {
		}

		return out;
	}

	public void setPrevTrialLevel(int prevTrialLevel_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("prevTrialLevel", prevTrialLevel_);
		editor.commit();

	}

	public long getExpirationDate() {
		long out = 0;
		try {
			// 0 when no expiration date has been stored.
			out = getSettings().getLong("expirationDate", 0);
		} catch (Exception e) {
		}

		return out;
	}

	public boolean getNeedToShowSubscriptionExpiration() {
		boolean out = false;
		try {
			out = getSettings().getBoolean("needToShowSubscriptionExpiration", false);
		} catch (Exception e) {

		}
		return out;
	}

	public void setNeedToShowSubscriptionExpiration(boolean needToShowSubExpiration_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("needToShowSubscriptionExpiration", needToShowSubExpiration_);
		editor.commit();

	}

	public boolean getNeedToShowTriaExpiration() {
		boolean out = false;
		try {
			out = getSettings().getBoolean("needToShowTrialExpiration", false);
		} catch (Exception e) {

		}
		return out;
	}

	public void setAuthLevelToShowInDialog(String currAuthLevelName_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("auth_level_to_show_in_dialog", currAuthLevelName_);
		editor.commit();

	}

	public String getAuthLevelToShowInDialog() {
		SharedPreferences settings = getSettings();

		// The empty default matches the "" that resetUserAuthSettings writes.
		return (settings.getString("auth_level_to_show_in_dialog", ""));
	}

	public boolean getNeedToShowSub2WeekExpirationNotice() {
		boolean out = true;
		try {
			// Defaults to true, so the two-week notice stays pending until a caller stores false;
			// resetUserAuthSettings sets it back to true.
			out = getSettings().getBoolean("needToShowSub2WeekExpiration", true);
		} catch (Exception e) {
		}

		return out;
	}

	public void setNeedToShowSub2WeekExpirationNotice(boolean needToShowSub2WeekExpiration_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("needToShowSub2WeekExpiration", needToShowSub2WeekExpiration_);
		editor.commit();

	}

	public void setHasCommercialNomediaFile(boolean hasCommercialNomediaFile) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("hasCommercialNomediaFile", hasCommercialNomediaFile);
		editor.commit();
	}

	public boolean getHasCommercialNomediaFile() {
		boolean out = false;

		try {
			out = getSettings().getBoolean("hasCommercialNomediaFile", false);
		} catch (Exception e) {
		}

		return out;
	}

	public void setNeedToShowTrialExpiration(boolean needToShowTrialExpiration_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("needToShowTrialExpiration", needToShowTrialExpiration_);
		editor.commit();

	}

	public boolean getIsTrialExpirationShown() {

		boolean out = false;
		try {
			out = getSettings().getBoolean("trialExpirationShown", false);
		} catch (Exception e) {
		}

		return out;

	}

	public void setIsTrialExpirationShown(boolean trialExpirationShown_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("trialExpirationShown", trialExpirationShown_);
		editor.commit();

	}

	public boolean getIsSubscriptionExpirationShown() {

		boolean out = false;
		try {
			out = getSettings().getBoolean("subscriptionExpirationShown", false);
		} catch (Exception e) {
		}

		return out;

	}

	public void setIsSubscriptionExpirationShown(boolean subscriptionExpirationShown_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("subscriptionExpirationShown", subscriptionExpirationShown_);
		editor.commit();
	}

	public void setExpirationDate(long expiration_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("expirationDate", expiration_);
		editor.commit();

	}

	public long getTrialExpirationDate() {
		long out = 0;
		try {
			out = getSettings().getLong("trialExpirationDate", 0);
		} catch (Exception e) {
		}

		return out;
	}

	public void setTrialExpirationDate(long trialExpirationDate_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("trialExpirationDate", trialExpirationDate_);
		editor.commit();

	}

	public void setAuthCheckedTime(long authCheckedTime_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("authCheckedTime", authCheckedTime_);
		editor.commit();

	}

	public long getAuthCheckedTime() {
		long out = 0;

		try {
			out = getSettings().getLong("authCheckedTime", 0);
		} catch (Exception e) {
		}

		return out;
	}
	
	public String getCurrentDatabaseLocation() {
		// The location is kept in a plain file under the app's data directory rather than in
		// shared preferences: the same file AppPreferences reads.
		String path = Epoc.getInstance().getDataPath() + "currentDatabaseLocation";
		// Returns whatever readFileToString yields for that path, with no default applied here.
		return EPOCFileUtils.readFileToString(path);
	};

	public void setCurrentDatabaseLocation(String value) throws IOException {
		// The storage handler's cached path is reset before the file is written, so the reset
		// happens even when the save then fails.
		Epoc.getInstance().getStorageHandler().resetStoragePathCached();
		String path = Epoc.getInstance().getDataPath() + "currentDatabaseLocation";
		try {
			EPOCFileUtils.saveStringToFile(path, value);
		} catch (IOException e) {
			// Every IOException reaches the caller. Only an out-of-space one is logged first.
			if (EPOCException.isStorageError(e)) {
				EPOCLogger.d(this, " in setCurrentDatabaseLocation, is going to throw exception to higher lever " + e);
				throw e;
			}
			throw e;
		}
	};

	/**
	 * Joins the units with ';' and drops the trailing separator: ["mg","kg"] is stored as "mg;kg"
	 * and an empty list as "". A unit that itself contains ';' comes back from getUnits split into
	 * two. Each calculator gets its own key, "CalculatorUnits/" followed by its id.
	 */
	public void setUnits(String calculatorId, ArrayList<String> units) {
		StringBuilder sb = new StringBuilder();
		for (String s : units) {
			sb.append(s);
			sb.append(';');
		}
		// The guard keeps deleteCharAt off an empty builder, where it would throw.
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length()-1);
		SharedPreferences settings = getMedMathCalculatorsSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("CalculatorUnits/"+calculatorId, sb.toString());
		editor.commit();
		
	};
	

	public String[] getUnits(String calculatorId) {
		String value = "";
		try {
			SharedPreferences settings = getMedMathCalculatorsSettings();
			value = settings.getString("CalculatorUnits/"+calculatorId,"");
			// Inverse of setUnits: "mg;kg" splits into ["mg","kg"], while an absent key or an
			// empty stored string gives an empty array.
			return TextUtils.split(value, ";");
		} catch (Exception e) {
		}
		// Any exception during the read falls back to the same empty array as an empty stored
		// value.
		return TextUtils.split("", ";");
	};
	
	public void removeAllUnits() {
		SharedPreferences.Editor editor = getMedMathCalculatorsSettings().edit();
		// Clearing the whole store drops every calculator's units at once, because nothing else is
		// written to MedmathSettings.
		editor.clear();
		editor.commit();
	}
	
	public String getUnitSystemSetting() {
		String out = "US";
		try {
			// The unit, height and weight choices fall back to "US", "ft/in" and "lb" when unset
			// or stored with another type.
			out = getDefaultSettings().getString("unitsystem", out);
		} catch (Exception e) {
		}
		return out;
	}

	public String getHeightSetting() {
		String out = "ft/in";
		try {
			out = getDefaultSettings().getString("height", out);
		} catch (Exception e) {
		}
		return out;
	}

	public String getWeightSetting() {
		String out = "lb";
		try {
			out = getDefaultSettings().getString("weight", out);
		} catch (Exception e) {
		}
		return out;
	}

	public boolean getRxDefaultViewSetting() {
		boolean out = false;
		try {
			// false when the user never set the Rx default view.
			out = getDefaultSettings().getBoolean("rx_default_view", false);
		} catch (Exception e) {
		}
		return out;
	}

	/**
	 * Updates the active formulary, based on the user selection in shared prefs,
	 * with NO_FORMULARY as last resort.
	 */

	public synchronized void updateFormulary() {
		// The rules apply in this order. A stored "-1", or any stored id while no formularies are
		// available, forces NO_FORMULARY. Otherwise the formulary with an equal id wins. With no
		// stored id, the first available formulary is chosen and saved. Example: stored "12" with
		// available ids "7" and "12" selects "12", while stored "99" matches none and leaves the
		// previous active formulary in place.
		String selFid = getDefaultSettings().getString(SHP_KEY, null);
		// The list is fetched from the data handler on every call; nothing in this class caches
		// it.
		List<Formulary> forms = Epoc.getInstance().getDataHandler().getAvailableFormularies();
		if (!TextUtils.isEmpty(selFid)) {
			if (selFid.equals("-1")) {
				mActiveFormulary = Formulary.NO_FORMULARY;
			} else if (forms.size() == 0) { // there is selected fid but no
											// formularies so far - reset to no
											// formulary
				mActiveFormulary = Formulary.NO_FORMULARY;
			} else {
				for (Formulary f : forms) {
					// Ids must match exactly under String.equals, and the first match ends the
					// scan.
					if (f.getId().equals(selFid)) {
						mActiveFormulary = f;
						break;
					}
				}
				// if no formulary matches, the current one is kept; a missing one is handled below
			}
		} else {
			// With no stored id and no formularies, nothing is saved, and the null check below
			// supplies NO_FORMULARY without persisting it.
			if (forms.size() > 0) {
				mActiveFormulary = forms.get(0);
				// Saving the chosen id makes the next call take the matched-id branch instead of
				// choosing index 0 again.
				getDefaultSettings().edit().putString(SHP_KEY, mActiveFormulary.getId()).commit();
			}

		}
		// Covers a first call in which nothing matched and no earlier formulary was cached.
		if (mActiveFormulary == null)
			mActiveFormulary = Formulary.NO_FORMULARY;
		// The final formulary, NO_FORMULARY included, is passed to the DAO's fillCodesFromPlan on
		// every update.
		Epoc.getInstance().getDAO().fillCodesFromPlan(mActiveFormulary);
	}

	public synchronized Formulary getActiveFormulary() {
		// The first use loads the formulary lazily and returns it without the DAO check below. The
		// NO_FORMULARY fallback further down does not overwrite the field, so once checkFormulary
		// passes again the cached formulary is returned.
		if (mActiveFormulary == null) {
			updateFormulary();
			return mActiveFormulary;
		}
		// check active formulary if it isn't null only to
		// protect us against missing data. If sufficient data is unavailable-return
		// no-formulary
		if (Epoc.getInstance().getDAO().checkFormulary(mActiveFormulary.getId()))
			return mActiveFormulary;
		else
			return Formulary.NO_FORMULARY;
	}

	public synchronized void setActiveFormulary(String fid) {
		// The id is stored first because updateFormulary reads the selection back from the default
		// store; passing "-1" selects NO_FORMULARY. The monitor is held across both steps, so no
		// other synchronized formulary call runs between the write and the field update.
		getDefaultSettings().edit().putString(SHP_KEY, fid).commit();
		updateFormulary();
	}

	/**
	 * 
	 * Rebuilds favorites and favoritesMonographs as lists of NavigationItem
	 * from the stored favorite URIs, then reads the version file.
	 * 
	 */
	public void refreshFavoritesData() {
		// The superclass refresh completes before any favorite URI is read.
		super.refreshDatabaseSettings();

		// New lists replace the old ones instead of clearing them, so a list reference a caller
		// still holds keeps its earlier contents.
		favorites = new ArrayList<NavigationItem>();
		favoritesMonographs = new ArrayList<NavigationItem>();
		NavigationManager navManager = com.melsanex.Epoc.getInstance().getNavigationManager();
		String[] favoritesUrls = getFavoritesURIs();

		NavigationItem navItem;
		// A list whose first entry is empty is treated as having no favorites, and every entry is
		// skipped.
		if (favoritesUrls != null && favoritesUrls.length > 0 && favoritesUrls[0].length() > 0) {
			for (int i = 0, size = favoritesUrls.length; i < size; i++) {
				String favoriteText = favoritesUrls[i];
				String title = null;
				// An entry may carry a title after its first '#': "uri#My title" becomes the URI
				// "uri" with the title "My title". An entry without '#' keeps the title the
				// navigation item already has.
				int index = favoriteText.indexOf('#');
				if (index >= 0) {
					title = favoriteText.substring(index + 1);
					favoriteText = favoriteText.substring(0, index);
				}
				navItem = null;
				try {
					// A failed lookup is swallowed and only that entry is skipped, so one bad URI
					// does not stop the rest.
					navItem = navManager.getNavigationItem(favoriteText);
				} catch (Exception e) {

				}
				if (navItem != null) {
					if (title != null) {
						navItem.setTitle(title);
					}
					// Items without a data source are dropped. Monographs and Rx drug sub- or
					// superclasses go to favoritesMonographs, all other items to favorites, each
					// list in stored order.
					if (navItem.getDataSource() != null) {
						if (navItem.isMonograph() || navItem.isRxDrugSubOrSuperClass()) {
							favoritesMonographs.add(navItem);
						} else {
							favorites.add(navItem);
						}
					}
				}
			}
		}
		// The version numbers are reloaded on every favorites refresh; this is the only place in
		// the class that calls readVersionFile.
		readVersionFile();
	}

	private void readVersionFile() {
		// All three fields are reset to -1 before parsing, so a missing file, bad JSON or a
		// missing "content" object leaves -1 rather than stale numbers. A single missing key also
		// reads as -1 through optInt. The file is read from the storage handler's path, not from
		// the data path used for the database location.
		versionMajor = -1;
		versionMinor = -1;
		versionPatch = -1;
		try {
			JSONObject content = new JSONObject(EPOCFileUtils.readFileToString(Epoc.getInstance().getStorageHandler()
					.getStoragePath()
					+ "version")).getJSONObject("content");

			versionMajor = content.optInt("version_major", -1);
			versionMinor = content.optInt("version_minor", -1);
			versionPatch = content.optInt("version_patch", -1);

		} catch (Exception e) {
			EPOCLogger.d("Error reading server version values " + "");
		}

	}

	/**
	 * Compares the app's version name with the version file by major, then minor, then patch.
	 * Example: app "5.2" parses to 5.2.0, and a file version of 5.2.1 has equal major and minor
	 * with 1 > 0, so the result is true. Any parse failure, such as the non-numeric segment in
	 * "5.2.1-beta", is logged and gives false.
	 */
	public boolean hasOptionalUpdate() {
		boolean out = false;
		try {
			String versionName = Epoc.getVersionName();
			int major = 0, minor = 0, patch = 0;
			// An empty version name leaves the app at 0.0.0, so any file version above zero counts
			// as newer. File values of -1 after a failed read never exceed the parsed numbers,
			// which are zero or more for plain digit segments.
			if (versionName.length() > 0) {
				String[] majorMinorPatch = versionName.split("\\.");
				major = Integer.parseInt(majorMinorPatch[0]);
				if (majorMinorPatch.length >= 2) {
					minor = Integer.parseInt(majorMinorPatch[1]);
				}
				if (majorMinorPatch.length >= 3) {
					patch = Integer.parseInt(majorMinorPatch[2]);
				}
			}
			// server version from the version file is newer than the app version
			out = versionMajor > major || versionMajor == major
					&& (versionMinor > minor || versionMinor == minor && versionPatch > patch);

		} catch (Exception e) {
			EPOCLogger.d("hasOptionalUpdate ", e);
			out = false;
		}
		return out;
	}

	public boolean hasMandatoryUpdate() {
		boolean out = false;
		try {
			String versionName = Epoc.getVersionName();
			if (versionName.length() > 0) {
				Integer.parseInt(versionName.split("\\.")[0]);

			}

		} catch (Exception e) {
			EPOCLogger.d("hasMandatoryUpdate ", e);

		}
		return out;

	}

	public void setDefaultFavorites() {
		// Empties only favorites, leaving favoritesMonographs as it is, and then persists through
		// saveFavorites.
		favorites.clear();
		saveFavorites();
	}

	public void setFavoritesLastMonthTracked() {
		final SharedPreferences settings = getSettings();
		final SharedPreferences.Editor editor = settings.edit();
		// Calendar.MONTH is zero-based, so January stores 0 and December 11. The getter's default
		// of -1 means no month has been tracked.
		editor.putInt("FavoritesLastMonthTracked", Calendar.getInstance().get(Calendar.MONTH));
		editor.commit();
	}

	public int getFavoritesLastMonthTracked() {
		return getSettings().getInt("FavoritesLastMonthTracked", -1);
	}

	public void resetUserAuthSettings() {
		// Each licensing and expiration key is set back to the value its getter returns when the
		// key is absent, for example previous trial level -1, two-week notice true, auth level RX
		// and last-shown date 1000. Every setter commits on its own, so the reset is written as
		// ten separate commits.
		setPrevTrialLevel(-1);
		setNeedToShowSubscriptionExpiration(false);
		setNeedToShowSub2WeekExpirationNotice(true);
		setIsSubscriptionExpirationShown(false);
		setIsTrialExpirationShown(false);
		setNeedToShowTrialExpiration(false);
		setAuthLevelToShowInDialog("");
		setCurrentAuthorizationLevel(AuthorizationLevel.RX.getLevelValue());
		setShowExpirationCount(0);
		setExpirationMessageLastShownDate(1000);
	}

	public String getLastAppLocation() {
		return getSettings().getString("lastAppLocation", "");
	}

	public void setLastAppLocation(String lastAppLocation_) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("lastAppLocation", lastAppLocation_);
		editor.commit();
	}

	public boolean shouldNotMoveContent() {
		boolean out = false;

		try {
			out = getSettings().getBoolean("shouldNotMoveContent", false);
		} catch (Exception e) {
		}

		return out;
	}

	public void setShouldNotMoveContent(boolean shouldNotMoveContent_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("shouldNotMoveContent", shouldNotMoveContent_);
		editor.commit();
	}

	public boolean unableToMoveContentDueToFreeSpaceWarningShown() {

		boolean out = false;

		try {
			out = getSettings().getBoolean("unableToMoveContentDueToFreeSpaceWarningShown", false);
		} catch (Exception e) {
		}

		return out;
	}

	public void setUnableToMoveContentDueToFreeSpaceWarningShown(boolean _unableToMoveContentDueToFreeSpaceWarningShown) {

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("unableToMoveContentDueToFreeSpaceWarningShown", _unableToMoveContentDueToFreeSpaceWarningShown);
		editor.commit();

	}

	public String getOneTimeRxForceReload() {
		String out = "";

		try {
			out = getSettings().getString("onetimerxforcereload", "");
		} catch (Exception e) {
		}

		return out;
	}

	public void setOneTimeRxForceReload(String _onetimerxforcereload) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("onetimerxforcereload", _onetimerxforcereload);
		editor.commit();
	}

	public String getDeviceServerGeneratedID() {
		String out = "";

		try {
			out = getSettings().getString("ServerGenId", "");
		} catch (Exception e) {
		}

		return out;
	}

	public void setDeviceServerGeneratedID(String serverGenId) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ServerGenId", serverGenId);
		editor.commit();
	}

	public boolean getClinicalTrialShareHintShown() {
		boolean out = false;
		try {
			out = getSettings().getBoolean("ShowClinicalTrialShareHint", false);
		} catch (Exception e) {
		}
		return out;
	}

	public void setClinicalTrialShareHintShown(boolean show_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ShowClinicalTrialShareHint", show_);
		editor.commit();
	}
	
	public boolean hasEligibileSubscriptionContent(String envName) {
		// Returns false only when the environment is allowed and its table list version is empty
		// or "0". An environment that is not allowed returns true without any check. The version
		// is read through Epoc's settings instance rather than through this object.
		if (Epoc.getAuthCredentials().isEnvAllowed(envName)) {
			// invisible env may have table list version equal to 0
			String envTableListVer = Epoc.getInstance().getSettings().getTableListVersion(envName);
			// TextUtils.isEmpty covers both null and "".
			if (TextUtils.isEmpty(envTableListVer) || envTableListVer.equals("0")) {
				return false;
			}
		}
		return true;
	}


	public boolean isUpdateAlertEnabled() {
		boolean flag = true;
		try {
			// Defaults to true, so update alerts stay on unless turned off.
			flag = getSettings().getBoolean("UpdateAlertEnabled", true);
		} catch (Exception e) {
		}
		return flag;
	}

	public void setUpdateAlertEnabled(boolean showUpdateAlert) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("UpdateAlertEnabled", showUpdateAlert);
		editor.commit();
	}

	public long getLaunchCount() {
		long launchCount = 0;
		try {
			launchCount = getSettings().getLong("LaunchCount", 0);
		} catch (Exception e) {
		}
		return launchCount;
	}

	public void setLaunchCount(long launchCount) {
		// Negative counts are clamped to 0 before writing.
		if (launchCount < 0)
			launchCount = 0;

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("LaunchCount", launchCount);
		editor.commit();
	}

	public long getRepeatableAlertShownDate() {
		long lastDateShown = 0;
		try {
			lastDateShown = getSettings().getLong("repeatableAlertShownDate", 0);
		} catch (Exception e) {
		}
		return lastDateShown;
	}

	public void setRepeatableAlertShownDate(long dateAlertShown) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("repeatableAlertShownDate", dateAlertShown);
		editor.commit();
	}

	public boolean isUpdateAlertFirstDisplayed() {
		boolean visited = false;
		try {
			// setUpdateAlertFirstDisplayed can only store true; no method in this class sets the
			// flag back.
			visited = getSettings().getBoolean("UpdateAlertFirstDisplayed", false);

		} catch (Exception e) {
		}
		return visited;
	}

	public void setUpdateAlertFirstDisplayed() {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("UpdateAlertFirstDisplayed", true);
		editor.commit();
	}

	public int getDocAlertV2BatchSize() {
		int batchsize = 0;
		try {
			// 0 when unset. The setter clamps negative values to 0, and after
			// removeDocAlertV2BatchSize deletes the key the getter falls back to 0.
			batchsize = getSettings().getInt("docAlertV2BatchSize", 0);
		} catch (Exception e) {
		}
		return batchsize;
	}

	public void setDocAlertV2BatchSize(int batchSize) {
		if (batchSize < 0)
			batchSize = 0;

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("docAlertV2BatchSize", batchSize);
		editor.commit();
	}
	
	public void removeDocAlertV2BatchSize() {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("docAlertV2BatchSize");
		editor.commit();
	}

	public boolean isDocAlertV2User() {
		boolean docAlertV2User = false;
		try {
			// This flag, like the two DAV2 flags below, is only ever set to true by its setter and
			// is cleared by removing the key, after which the getter returns false.
			docAlertV2User = getSettings().getBoolean("docAlertV2User", false);
		} catch (Exception e) {
		}
		return docAlertV2User;
	}

	public void setDocAlertV2User() {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("docAlertV2User", true);
		editor.commit();
	}

	public void removeDocAlertV2User() {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("docAlertV2User");
		editor.commit();
	}

	public boolean hasPullToRefreshHeaderShown() {
		boolean pullToRefreshheaderShown = false;
		try {
			pullToRefreshheaderShown = getSettings().getBoolean("DAV2PullToRefreshHeaderShown", false);
		} catch (Exception e) {
		}
		return pullToRefreshheaderShown;
	}

	public void setPullToRefreshHeaderHasShown() {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("DAV2PullToRefreshHeaderShown", true);
		editor.commit();
	}

	public void removePullToRefreshHeaderShown() {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("DAV2PullToRefreshHeaderShown");
		editor.commit();
	}

	public boolean hasSwipeToastShown() {
		boolean swipeToastShown = false;
		try {
			swipeToastShown = getSettings().getBoolean("DAV2SwipeToastShown", false);
		} catch (Exception e) {
		}
		return swipeToastShown;
	}

	public void setSwipeToastHasShown() {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("DAV2SwipeToastShown", true);
		editor.commit();
	}

	public void removeSwipeToastHShown() {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("DAV2SwipeToastShown");
		editor.commit();
	}

	public int getDocAlertMaxHeadlinesOnDevice() {
		// 75 is both the read default and the value the setter stores for zero or negative input.
		int maxHeadlinesOnDevice = 75;
		try {
			maxHeadlinesOnDevice = getSettings().getInt("MaxHeadlinesOnDevice", maxHeadlinesOnDevice);
		} catch (Exception e) {
		}
		return maxHeadlinesOnDevice;
	}

	public void setDocAlertMaxHeadlinesOnDevice(int maxHeadlinesOnDevice) {
		if (maxHeadlinesOnDevice <= 0)
			maxHeadlinesOnDevice = 75;

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("MaxHeadlinesOnDevice", maxHeadlinesOnDevice);
		editor.commit();
	}

	// the double value is stored as its raw long bits
	public double getCurrentZoneBoundary() {
		double zoneBoundary = 0.0;
		try {
			long longBits = getSettings().getLong("NotificationListEnhancedZoneKeyLong", 0);
			// The bits decode back to exactly the double that was written, because
			// doubleToLongBits and longBitsToDouble round-trip without loss. An absent key gives
			// bits 0, which decode to 0.0. Only ClassCastException is caught here.
			zoneBoundary = Double.longBitsToDouble(longBits);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return zoneBoundary;
	}

	public void setCurrentZoneBoundary(double zoneBoundary) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		// A boundary below 0 is stored as 0; for example, -3.5 is written as the bits of 0.0.
		editor.putLong("NotificationListEnhancedZoneKeyLong", Double.doubleToLongBits(zoneBoundary < 0 ? 0 : zoneBoundary));
		editor.commit();
	}

	public int getMaxZoneSize() {
		int maxZoneSize = 2;
		try {
			// 2 when unset. The setter replaces negative sizes with 2 but keeps 0 as given.
			maxZoneSize = getSettings().getInt("MaxZoneSizeKey", maxZoneSize);
		} catch (Exception e) {
		}
		return maxZoneSize;
	}

	public void setMaxZoneSize(int maxZoneSize) {
		if (maxZoneSize < 0)
			maxZoneSize = 2;

		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("MaxZoneSizeKey", maxZoneSize);
		editor.commit();
	}

	public double getEnhancedMessageOrder() {
		double enhancedMessageOrder = 0.0;
		try {
			// Uses the same raw-bits encoding as the zone boundary under its own key; the setter
			// also stores negative values as 0.
			enhancedMessageOrder = Double.longBitsToDouble(getSettings().getLong("NotificationListEnhancedMessageKeyLong", 0));
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return enhancedMessageOrder;
	}

	public void setEnhancedMessageOrder(double enhancedMessageOrder) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("NotificationListEnhancedMessageKeyLong", Double
				.doubleToLongBits(enhancedMessageOrder < 0 ? 0 : enhancedMessageOrder));
		editor.commit();
	}

	public boolean getDAFirstLaunchOfTheDay() {
		boolean firstLaunchOfTheDay = false;
		try {
			firstLaunchOfTheDay = getSettings().getBoolean("DAFirstLaunchOfTheDay", false);
		} catch (Exception e) {
		}
		return firstLaunchOfTheDay;
	}

	public void setDAFirstLaunchOfTheDay(boolean firstLaunchOfTheDay) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("DAFirstLaunchOfTheDay", firstLaunchOfTheDay);
		editor.commit();
	}

	public void setNewsListOpenedTime(long openedTime) {
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putLong("NewsListOpenedTime", openedTime);
		editor.commit();
	}

	public void removeKeyFromSharedPreferences(String key) {
		SharedPreferences settings = getSettings();
		// Acts only on the "Settings" store, and an absent key skips the write entirely.
		if (settings.contains(key)) {
			SharedPreferences.Editor editor = settings.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	public boolean shouldShowHomeScreenMessageButtonOnActionBar() {
		boolean out = false;
		try {
			out = getSettings().getBoolean("ShowHomeScreenMessageButtonOnActionBar", false);
		} catch (Exception e) {
		}
		return out;
	}

	public void setShowHomeScreenMessageButtonOnActionBar(boolean showButtonOnActionBar) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ShowHomeScreenMessageButtonOnActionBar", showButtonOnActionBar);
		editor.commit();
	}

	public long getLastHomeScreenMessageLaunchTimeInMilliSeconds() {
		long out = 0;
		try {
			out = getSettings().getLong("LastHomeScreenMessageLaunchTimeInMilliSeconds", 0);
		} catch (Exception e) {
		}
		return out;
	}

	public void setLastHomeScreenMessageLaunchTimeInMilliSeconds(long value_) {
		SharedPreferences settings = getSettings();
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("LastHomeScreenMessageLaunchTimeInMilliSeconds", value_);
		editor.commit();
	}

	public String getSearchServer() {
		String out = "";
		try {
			// Empty when no search server has been stored. Whether it applies is tracked by the
			// separate DebugSearchServerOverride flag.
			out = getSettings().getString("DebugSearchServer", "");
		} catch (Exception e) {
		}
		return out;
	}

	public void setSearchServer(String server) {
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putString("DebugSearchServer", server);
		editor.commit();
	}

	public boolean isSearchServerOverridden() {
		boolean out = false;
		try {
			out = getSettings().getBoolean("DebugSearchServerOverride", false);
		} catch (Exception e) {
		}
		return out;
	}

	public void setSearchServerOverridden(boolean override) {
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putBoolean("DebugSearchServerOverride", override);
		editor.commit();
	}

	/** Whether the differential diagnosis screen has yet to show its first-time overlay. */
	public boolean isDDxFirstLaunch() {
		return getSettings().getBoolean("DDxFirstLaunch", true);
	}

	public void setDDxFirstLaunch(boolean firstLaunch) {
		// The chained commit has the same effect as the editor steps in the other setters.
		getSettings().edit().putBoolean("DDxFirstLaunch", firstLaunch).commit();
	}

}
