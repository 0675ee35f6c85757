/*
 * Gathers string constants, table-name rules and small static readers of device and app state for
 * the data, network and sync layers. Many readers query the platform through Epoc's application
 * context when they are called, so Epoc must be set up before they run. AppVersion and DeviceInfo
 * differ: they read the package and memory once, when their class is first loaded, and keep those
 * values. The Database helpers map environment names to table names, and the list-table pair are
 * inverses of each other.
 */
package com.melsanex.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.melsanex.Epoc;
import com.melsanex.core.device.storage.StoragePaths;

import java.util.regex.Pattern;

/**
 * Constants and device facts shared by the data, network and sync layers.
 */
public class Constants {

	public static final String FILTER_TEXT_KEY = "filterText";

	/**
	 * An epoc:// link inside html, up to the closing quote or whitespace.
	 */
	public static final Pattern EPOC_URL_PATTERN_2 = Pattern.compile("epoc://[^\\s\"'<>]+");

	/**
	 * Falls back to the string "-1" when no auth credentials are held.
	 */
	public static String getUserId() {
		return Epoc.getAuthCredentials() != null ? Epoc.getAuthCredentials().getUserIdObj() : "-1";
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(Epoc.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int getSDKInt() {
		return Build.VERSION.SDK_INT;
	}

	public static String getSDKVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The tool of an epoc url is its host, e.g. "rx" for epoc://rx/monograph/12.
	 */
	public static String getToolID(String url) {
		// A string with no authority, such as "monograph/12", parses with a null host and yields
		// ""; the null check is there for that case.
		Uri uri = Uri.parse(url);
		return uri.getHost() != null ? uri.getHost() : "";
	}

	public static boolean getWifiEnabled() {
		// The manager is looked up through the application context, and a missing manager reads as
		// Wi-Fi off. Only whether the radio is switched on is reported, not whether a network is
		// connected.
		WifiManager wifi = (WifiManager) Epoc.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi != null && wifi.isWifiEnabled();
	}

	public static boolean isIntentAvailable(Context context, String action) {
		// True when at least one activity answers a bare intent with this action under the
		// default-match flag.
		return !context.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/** The content on the card lies where the DatabaseManager opens it (StoragePaths). */
	public static class Database {
		/**
		 * These four take the StoragePaths values when this nested class is initialized.
		 */
		public static final String SD_CARD_PATH = StoragePaths.rootDir;
		public static final String SD_CARD_DB_PATH = StoragePaths.melsanexDir;
		public static final String SD_CARD_DB = StoragePaths.dbFile;
		public static final String SD_CARD_MONOGRAPHDB = StoragePaths.monographDbFile;

		/**
		 * list_table_rx, list_table_dx ...; the tables environment keeps its lists in
		 * tables_list_table.
		 */
		public static String getTableListNameFromEnv(String env) {
			// Example: "rx" gives "list_table_rx", while "tables" gives "tables_list_table".
			// getEnvFromTableListName reverses this.
			return "tables".equals(env) ? "tables_list_table" : "list_table_" + env;
		}

		public static String getEnvFromTableListName(String tableName) {
			// The tables name is checked first because it lacks the list_table_ prefix. Example:
			// "list_table_dx" gives "dx"; null or any other name gives "".
			if ("tables_list_table".equals(tableName)) {
				return "tables";
			}
			return tableName != null && tableName.startsWith("list_table_") ? tableName.substring("list_table_".length()) : "";
		}

		public static String getMonographTableNameFromEnv(String env) {
			// Same special case as the list tables: "tables" maps to tables_table, and every other
			// env maps to monograph_table_<env>.
			return "tables".equals(env) ? "tables_table" : "monograph_table_" + env;
		}
	}

	public static class DbCreateQuery {
		public static String getCreateMonographTable(String env) {
			// The id key replaces on conflict, so writing a monograph whose id is already present
			// overwrites the old row instead of failing.
			return "create table " + Database.getMonographTableNameFromEnv(env)
					+ " (id INTEGER not null , json text not null, PRIMARY KEY (id) ON CONFLICT REPLACE )";
		}
	}

	public static class NetworkInfo {
		private static ConnectivityManager connectivity() {
			return (ConnectivityManager) Epoc.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		public static boolean isConnected() {
			// A null connectivity manager and having no active network both count as not
			// connected.
			android.net.NetworkInfo info = connectivity() != null ? connectivity().getActiveNetworkInfo() : null;
			return info != null && info.isConnected();
		}

		public static boolean isMobileDataEnabled() {
			// True only when the mobile network's info reports connected; a null manager or no
			// mobile info gives false.
			android.net.NetworkInfo info = connectivity() != null ? connectivity().getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
			return info != null && info.isConnected();
		}

		public static boolean isAirplaneModeOn() {
			// A missing setting defaults to 0, which reads as airplane mode off.
			return Settings.Global.getInt(Epoc.getAppContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}

		public static boolean isWIFIAndMobileNetworkLocationEnabled() {
			LocationManager lm = (LocationManager) Epoc.getAppContext().getSystemService(Context.LOCATION_SERVICE);
			// Only the network location provider is checked, so GPS alone gives false.
			return lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}

		/**
		 * "wifi", "mobile" or "none".
		 */
		public static String getEpocConnectionType() {
			android.net.NetworkInfo info = connectivity() != null ? connectivity().getActiveNetworkInfo() : null;
			// When not connected, "none" is returned before the type is examined. Any connected
			// type other than Wi-Fi is reported as "mobile", not only cellular.
			if (info == null || !info.isConnected()) {
				return "none";
			}
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		}
	}

	public static class Navigation {
		public static boolean showEP() {
			// Both show flags default to "true", so a missing setting shows the item. Any stored
			// value other than exactly "true" hides it.
			return "true".equals(Epoc.getInstance().getSettings().getProperty("ShowEP", "true"));
		}

		public static boolean showContactManu() {
			return "true".equals(Epoc.getInstance().getSettings().getProperty("ShowContactManu", "true"));
		}

		public static boolean epDataOnDevice() {
			// Presence is judged only by the database file existing in the app's database folder,
			// not by what it holds.
			return Epoc.getAppContext().getDatabasePath("melsanex_ep.db").exists();
		}

		public static boolean contactManuDataOnDevice() {
			return Epoc.getAppContext().getDatabasePath("melsanex_contactmanu.db").exists();
		}
	}

	public static class AmazonDevice {
		public static boolean isAmazonDevice() {
			return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
		}
	}

	public static class Net {
		public static final String BASE_HOST = "localhost";
	}

	public static class AppVersion {
		/**
		 * Both fields are filled once, when AppVersion is first loaded, and packageInfo() may run
		 * twice for each. A failed lookup leaves build 0 and an empty public version.
		 */
		public static int buildVersion = packageInfo() != null ? packageInfo().versionCode : 0;
		public static String publicVersion = packageInfo() != null && packageInfo().versionName != null ? packageInfo().versionName : "";

		private static PackageInfo packageInfo() {
			try {
				Context c = Epoc.getAppContext();
				return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			} catch (Exception e) {
				return null;
			}
		}

		public static String getPublicVersion() {
			return publicVersion;
		}

		public static String getAppVersionInURIFormat() {
			// Example: public version "2.1 beta" and build 57 give
			// "appversion=2.1%20beta&build=57". Only the version is encoded, since the build is a
			// number.
			return "appversion=" + Uri.encode(publicVersion) + "&build=" + buildVersion;
		}
	}

	public static class ManualSync {
		/**
		 * Shared mutable value that starts at 0.
		 */
		public static long lastEPSync = 0;
	}

	public static class TrackingRequestConstants {
		public static final String TRACKINGRECORDSUFFIX = "userid=";
	}

	public static class SpaceStatus {
		/**
		 * Free internal space in KB.
		 */
		public static long getAvailableInternalSpace() {
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			// Integer division truncates: 5,000,000 available bytes report as 4882 KB.
			return stat.getAvailableBytes() / 1024;
		}
	}

	public static class DeviceInfo {
		public static final String deviceModel = Build.MODEL;
		/**
		 * Read once at class initialization and never refreshed, so later reports carry the free
		 * memory from first use. It is 0 if the lookup throws.
		 */
		public static long freeMem = freeMemory();

		private static long freeMemory() {
			try {
				ActivityManager am = (ActivityManager) Epoc.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(mi);
				return mi.availMem;
			} catch (Exception e) {
				return 0;
			}
		}

		public static String getDeviceInfoInURIFormat() {
			// Model and OS release are URI-encoded; freemem is the cached byte count, not a fresh
			// reading.
			return "model=" + Uri.encode(Build.MODEL) + "&os=" + Uri.encode(Build.VERSION.RELEASE) + "&freemem=" + freeMem;
		}
	}

	public static class CrashReporter {
		public static final String HOCKEYAPP_URL_BASE = "http://localhost/api/2/apps/";
		public static final String HOCKEYAPP_URL_CRASHES = "/crashes/";
	}

	public enum EnumDataSource {
		UNKNOWN, RX, DX, ID, LAB, CALC, TABLES, CPT, ICD9, DICTIONARY, CODER, ESSENTIAL_POINTS,
		ENV_CONTACT_MANUFACTURER, ESS, DA, SC, HELP, ABOUT, UPDATE, UPGRADE, PREFERENCES, FORMULARY,
		FEEDBACK, HOME, SCREEN, CURRENT
	}
}
