/*
 * Keeps the signed-in user's credentials (user name, hashed password, nonce, token, email and
 * signed-in flag) in fields and persists them as a serialized string map in an app-private file,
 * migrating older values out of SharedPreferences the first time no file exists. The latest server
 * authorization response, held in `response`, feeds the subscription, trial, upsell, ad-package
 * and environment-access checks, and most getters return a fixed default while it is null.
 * loadFromLastAuth and saveLastAuth read and write that response as JSON in the "lastauth" file,
 * and both start user-property tracking. Tracking fetches the active discount and the practice zip
 * over the network, then attaches the device advertising ID asynchronously before logging the
 * properties. The setters for credentials, nonce, password, token and signed-in state rewrite the
 * credential file straight away; setEmail and setIDFA only change the field.
 */
package com.melsanex.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.m;

import com.melsanex.Epoc;
import com.melsanex.auth.models.AdPackage;
import com.melsanex.auth.models.BetaPermission;
import com.melsanex.auth.models.UserProfileWrapper;
import com.melsanex.b1.f_2;
import com.melsanex.b1.u;
import com.melsanex.core.p;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.q0.d.a_2;
import com.melsanex.s0.c_2;
import com.melsanex.user.discount.ActiveDiscount;
import com.melsanex.user.discount.Discount;
import com.melsanex.x.g_2;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import f.a.l;
import f.a.n;
import f.a.w.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.d_2;
import retrofit2.q;

/**
 * Both constructors end in loadCredentials, so the credential fields reflect stored state as soon
 * as an instance exists.
 */
public class AuthCredentialsImpl implements AuthCredentials {
	private static final String AUTH_PREF = "auth_pref";
	/**
	 * These credential fields stay empty until loadCredentials fills them from the file or from
	 * preferences.
	 */
	private String userName = "";
	private String md5password = "";
	private String nonce = "";
	private String token = "";
	private String computedPassword = "";
	private String email = "";
	private boolean signedIn = false;
	/**
	 * Counts setNonce calls since the last setCredentials; isRetryable is true only while this is
	 * zero.
	 */
	private int authTries = 0;
	private Context ctx = null;
	/**
	 * Null until setAuthResponse or loadFromLastAuth assigns it, which is why most getters below
	 * check it first.
	 */
	public a_2 response = null;
	/**
	 * Holds the hash of an empty byte array, recomputed on every load, and stands in for a
	 * password that is missing from storage.
	 */
	private String defaultComputedPwd = "";
	private static final String KEY_SIGNEDIN = "signedIn";
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Tracks the advertising-ID subscription started by setUserProperties; each new call disposes
	 * the previous one and replaces this field.
	 */
	private b_2 compositeDisposable = null;
	private String idfa = "";

	private boolean isAhUser = false;

	private static final String DEFAULT_USERNAME = "";
	private static final String DEFAULT_PWD = "";
	private static final String LAST_AUTH_NAME = "lastauth";
	private static final String DEFAULT_NONCE = "2b9fec6ca42712066d45ec9381a2078e";
	/**
	 * Static and shared by every instance, so whichever constructor runs last decides the crypto
	 * helper that hashPassword uses.
	 */
	private static f_2 cryptoUtils = null;
	private String credentialFileName = null;
	private Epoc epoc = null;
    private static final String dxImageBasePropName = "baseImageURI";

	/**
	 * ctx must be non-null because its files directory is read at once; epoc stays null here and
	 * getEpoc fills it lazily from Epoc.F0().
	 */
	public AuthCredentialsImpl(Context ctx) {
		this.ctx = ctx;
		cryptoUtils = new f_2();
		credentialFileName = ctx.getFilesDir().getAbsolutePath() + "/authCredentials";
		loadCredentials();
	}

	/**
	 * Lets a caller supply Epoc and the crypto helper; the helper replaces the static one for all
	 * instances.
	 */
	public AuthCredentialsImpl(Context ctx, Epoc epoc, f_2 cryptoUtils) {
		this.epoc = epoc;
		this.ctx = ctx;
		AuthCredentialsImpl.cryptoUtils = cryptoUtils;
		credentialFileName = ctx.getFilesDir().getAbsolutePath() + "/authCredentials";
		loadCredentials();
	}

	/**
	 * Falls back to RX when no response has been received yet.
	 */
	private AuthorizationLevel getLastReceivedAuthlevel() {
		return response != null ? response.j : AuthorizationLevel.RX;
	}

	/**
	 * Scans the response's service list for the first entry whose name equals envName. It returns
	 * null when either argument is null, there is no response or list, nothing matches, or the
	 * property is absent. For example, getDxImageUrl asks for "dx" and "baseImageURI".
	 */
	private String getPropertyForEnv(String envName, String propName) {
		String value = null;

		if (envName != null && propName != null) {
			Service service = null;
			if (response != null) {
				List<Service> services = response.r;
				if (services != null) {
					for (Service s : services) {
						if (envName.equals(s.name)) {

							service = s;
							break;
						}
					}
				}
			}

			if (service != null) {
				return service.properties.getProperty(propName);
			}
		}

		return value;
	}

	/**
	 * Builds the property map that getIDFA logs; "Notifications" becomes "on" or "off" from a
	 * boolean check made against Epoc.D0().
	 */
	private Map<String, String> getUserProperties(a_2 response) {
		Map<String, String> userProperties = new HashMap<>();
		userProperties.put("Subscription Type", response.v);
		userProperties.put("Notifications", m.a(Epoc.D0()).a() ? "on" : "off");
		userProperties.put("Occupation", response.p);
		userProperties.put("Speciality", response.E);
		userProperties.put("Sub-Speciality", response.F);
		userProperties.put("Account creation date", response.C);
		userProperties.put("Profile State", response.w);
		userProperties.put("timezone", g_2.e());
		return userProperties;
	}

	/**
	 * Uses the static cryptoUtils, so a constructor or getCryptoUtils must have set it before this
	 * is called; when alreadyHashed is true the input is returned unchanged.
	 */
	public static String hashPassword(String password, boolean alreadyHashed) {
		if (!alreadyHashed) {
			return cryptoUtils.a(password.getBytes());
		}
		return password;
	}

	/**
	 * A null response is logged and counts as no deluxe subscription; otherwise its level and two
	 * dates go to the three-argument overload.
	 */
	public static boolean isValidDeluxeSubscription(a_2 response) {
		if (response == null) {
			com.melsanex.p0.a_2.b("*** User is not yet authenicated yet!");
			return false;
		}

		return isValidDeluxeSubscription(response.j, response.m, response.l);
	}

	/**
	 * Requests the profile asynchronously and logs a single "Zip Code" property, only when the
	 * call passes the e() check and a non-null zip comes back; failures are only logged.
	 */
	private void logV2UserPropertyForZipCode() {
		ProviderService service = getEpoc().G().a(ProviderService.class);
		String userName = getUserName();
		String token = getToken();
		retrofit2.b_2<UserProfileWrapper> callUserProfile = service.getProfile(userName, token, "15");
		callUserProfile.a(new d_2<UserProfileWrapper>() {
			@Override
			public void onFailure(retrofit2.b_2<UserProfileWrapper> call, Throwable t) {
				com.melsanex.p0.a_2.b("Unable to obtain user profile", t);

			}

			@Override
			public void onResponse(retrofit2.b_2<UserProfileWrapper> call, q<UserProfileWrapper> response) {
				com.melsanex.p0.a_2.a(this, "Uri: " + call.f().toString());
				if (response.e()) {
					UserProfileWrapper profileWrapper = response.a();
					if (profileWrapper != null && profileWrapper.getUserProfile() != null) {
						String zip = profileWrapper.getUserProfile().getPracticeZip();
						if (zip != null) {
							logV2UserProperties(u.a("Zip Code", zip));
						}
					}

				}

			}

		});
	}

	/**
	 * Writes all six fields as a string map, with signedIn stored as "true" or "false", and
	 * replaces the whole file. Exceptions are logged and not rethrown, so callers cannot tell
	 * whether the write succeeded.
	 */
	private void saveCredentials() {
		com.melsanex.p0.a_2.a("## SAVE CREDENTIALS");
		com.melsanex.p0.a_2.a("Uuser:" + userName + " nonce:" + nonce
				+ " email:" + email);
		Map<String, String> d = new HashMap<String, String>();
		d.put("user", userName);
		d.put("password", md5password);
		d.put("nonce", nonce);
		d.put("email", email);
		d.put(KEY_SIGNEDIN, signedIn + "");
		d.put("token", token);

		ObjectOutputStream out = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(credentialFileName);
			out = new ObjectOutputStream(fos);
			out.writeObject(d);
		} catch (Exception e) {
			com.melsanex.p0.a_2.a(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					com.melsanex.p0.a_2.a(e);
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					com.melsanex.p0.a_2.a(e);
				}
			}
		}
	}

	/**
	 * Requires all four: the HSM beta permission, a freemium or free user, no active trial, and
	 * not the account-creation day. The creation date is compared as a "yyyy-MM-dd" string, and
	 * the "" returned when there is no response never matches today.
	 */
	private boolean shouldShowHSM() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		boolean isCreationDate = this.getCreateDate().equals(today);
		boolean isBetaUser = epoc.u().havePermission(BetaPermission.HSM);

		boolean isValidSub = epoc.u().isFreemiumUser() || this.isFreeUser();
		boolean isTrialActive = this.isTrialCurrentlyActive();
		return isBetaUser && isValidSub && !isTrialActive && !isCreationDate;
	}

	/**
	 * Needs the search-banner beta and a user who is free, trialing or freemium.
	 */
	private boolean shouldShowHTD() {
		boolean isFreeOrFreemium = isFreeOrTrialUser();
		boolean isBeta = epoc.u().isSearchBannerBeta();
		boolean isFreeMiumUser = epoc.u().isFreemiumUser();
		return (isFreeOrFreemium || isFreeMiumUser) && isBeta;
	}

	/**
	 * Looks up the active discount so the properties can be logged with a subscription type. On
	 * failure it reuses the discount name stored earlier through R().X(); otherwise it uses the
	 * server's name or the "No discount code" sentinel. The zip lookup below starts independently,
	 * so neither request waits for the other.
	 */
	private void trackUserProperties(final a_2 response) {
		com.melsanex.a1.a_2 apiService = getEpoc().G().a(com.melsanex.a1.a_2.class);

		Map<String, String> queryMap = u.a("user", getUserName(), "platform", "15", "token", getToken());

		retrofit2.b_2<ActiveDiscount> callActiveDiscount = apiService.a(queryMap);
		callActiveDiscount.a(new d_2<ActiveDiscount>() {
			@Override
			public void onFailure(retrofit2.b_2<ActiveDiscount> call, Throwable t) {
				String discount = getEpoc().R().X();
				Map<String, String> v2UserProperties = getV2UserProperties(response, discount);
				setUserProperties(v2UserProperties);
				com.melsanex.p0.a_2.b("Unable to obtain discount code", t);
			}

			@Override
			public void onResponse(retrofit2.b_2<ActiveDiscount> call, q<ActiveDiscount> result) {
				com.melsanex.p0.a_2.a(this, "Uri: " + call.f().toString());
				String discountName;
				if (result.e()) {
					ActiveDiscount activeDiscount = result.a();
					if (activeDiscount != null) {
						Discount discount = activeDiscount.getDiscount();
						if (discount != null) {
							discountName = discount.getName();
							// Stores the name so a later failed lookup can still report it.
							getEpoc().R().B(discountName);
						} else {
							// This sentinel is what getV2UserProperties treats as "no discount",
							// which makes the subscription type Paid.
							discountName = "No discount code";
						}
					} else {
						discountName = "No discount code";
					}
				} else {
					discountName = "No discount code";
				}

				Map<String, String> v2UserProperties = getV2UserProperties(response, discountName);
				setUserProperties(v2UserProperties);
			}

		});

		logV2UserPropertyForZipCode();

	}

	/**
	 * DA and MM are always allowed, HTD and HSM depend on the checks above, and any other package
	 * is refused.
	 */
	@Override
	public boolean canShowAdPackage(AdPackage adPackage) {

		switch (adPackage) {

		case HTD:
			return shouldShowHTD();
		case DA:
		case MM:
			return true;
		case HSM:
			return shouldShowHSM();
		default:
			return false;
		}

	}

	/**
	 * Shows at most one reminder per calendar day, counted in whole days since the epoch. It only
	 * applies to a subscription that does not auto-renew and runs out within three days.
	 */
	@Override
	public void checkAuth3DaysPriorExpired() {
		if (!Epoc.F0().g().isAutoRenewal() && Epoc.F0().g().isSubscriptionExpiredIn3Days()) {
			long curTimestamp = System.currentTimeMillis();
			long lastReminderTime = getEpoc().R().L();
			// Whole days come from integer division by 86,400,000 ms. For a last reminder and a
			// current time both on day 19,000 the difference is 0 and the reminder is skipped; on
			// day 19,001 it is 1 and the reminder is shown. A stored time of 0 means no reminder
			// has been shown yet.
			if (!(lastReminderTime != 0 && ((int) (curTimestamp / (1000 * 60 * 60 * 24)) - (int) (lastReminderTime / (1000 * 60 * 60 * 24))) <= 0)) {
				// The timestamp is recorded only when L().c() returns true, so a reminder that was
				// not shown can be tried again the same day.
				if (getEpoc().L().c()) {
					getEpoc().R().f(curTimestamp);
				}
			}
		}
	}

	/**
	 * Deletes the last-auth JSON, clears the old preferences and deletes the credential file, then
	 * reloads. With no file and empty preferences, the reload falls back to defaults and writes a
	 * new file holding an empty user, the default nonce and the empty-password hash. `response`
	 * itself is not changed here.
	 */
	@Override
	public void clearCredentials() {
		try {
			File tsFile = new File(ctx.getFilesDir(), LAST_AUTH_NAME);
			tsFile.delete();
		} catch (Exception e) {
			com.melsanex.p0.a_2.a(e);
		}
		SharedPreferences prefs = ctx.getSharedPreferences(AUTH_PREF, Context.MODE_PRIVATE);
		prefs.edit().clear().commit();
		File f = new File(credentialFileName);
		if (f.exists()) {
			f.delete();
		}
		loadCredentials();
	}

	@Override
	public c_2 getAdServerMessageParams() {
		// Returns a new empty c_2 when there is no response, so callers get an object rather than
		// null.
		return response != null ? response.G : new c_2();
	}

	@Override
	public com.melsanex.q0.c.a_2 createAuthRequest() {
		computedPassword = getCryptoUtils().a(userName, md5password, nonce);
		return new com.melsanex.q0.c.a_2(userName, token, !getEpoc().R().n());
	}

	@Override
	public a_2 createAuthResponse() {
		return createAuthResponse(null);
	}

	/**
	 * Wraps getAdvertisingId in an observable. An exception is only logged, and after that this
	 * lambda makes no further emitter calls.
	 */
	@Override
	public l<String> executeAdvertisingIdCall() {
		return l.a((n<String>) emitter -> {
			try {
				emitter.a(getAdvertisingId());
				emitter.a();
			} catch (Exception e) {
				com.melsanex.p0.a_2.b("*** Error getting Google Ad ID");
			}
		});
	}

	/**
	 * Returns "" when the advertising client lookup gives null, when its b() check is true, or
	 * when one of the listed exceptions is thrown.
	 */
	@Override
	public String getAdvertisingId() {
		String adId = "";
		try {
			if (c.e.a.c.a.a.a_2.a(Epoc.D0()) != null && !c.e.a.c.a.a.a_2.a(Epoc.D0()).b()) {
				adId = c.e.a.c.a.a.a_2.a(Epoc.D0()).a();
			}
		} catch (IOException | GooglePlayServicesNotAvailableException
				| GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		}
		return adId;
	}

	@Override
	public String getAgileSpecialtyText() {
		// Prefers the response's E text and falls back to getSpecialtyText, which reads D.
		String specialtyText = response != null ? response.E : null;
		return specialtyText != null ? specialtyText : getSpecialtyText();
	}

	@Override
	public a_2 getAuthResponse() {
		return response;
	}

	/**
	 * Takes the lower of the appliance level stored in R().s() and the last received level. For
	 * example, values 3 and 1 give parseAuthLevel(1).
	 */
	@Override
	public AuthorizationLevel getAuthlevel() {
		int applianceAuthorizationLevel = getEpoc().R().s();
		int hwm = getLastReceivedAuthlevel().getLevelValue();

		return AuthorizationLevel.parseAuthLevel(Math.min(hwm, applianceAuthorizationLevel));
	}

	@Override
	public AuthorizationLevel getAuthlevelhwm() {
		return response != null ? response.k : AuthorizationLevel.RX;
	}

	@Override
	public String getComputedPassword() {
		return computedPassword;
	}

	@Override
	public String getCreateDate() {
		return response != null ? response.C : "";
	}

	/**
	 * Created on first use when no constructor has set the static helper.
	 */
	@Override
	public f_2 getCryptoUtils() {
		if (cryptoUtils == null) {
			cryptoUtils = new f_2();
		}
		return cryptoUtils;
	}

	@Override
	public String getDxImageUrl() {
		return getPropertyForEnv("dx", dxImageBasePropName);
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public Epoc getEpoc() {
		if (epoc == null) {
			epoc = Epoc.F0();
		}
		return epoc;
	}

	@Override
	public long getExpirationDate() {
		return response != null ? response.m : 0;
	}

	/**
	 * Besides returning the cached value, this starts property logging and a fresh advertising-ID
	 * lookup. The value returned is the one cached before that lookup finishes, so it is "" until
	 * a setIDFA call has happened.
	 */
	@Override
	public String getIDFA() {
		if (response != null) {
			setUserProperties(getUserProperties(response));
		} else {
			setUserProperties(null);
		}
		return idfa;
	}

	@Override
	public long getOccupation() {
		return response != null ? response.o : 0;
	}

	@Override
	public String getOccupationText() {
		return response != null ? response.p : null;
	}

	@Override
	public String getPassword() {
		return md5password;
	}

	/**
	 * Loads the response from the last-auth file when none is in memory, which also starts
	 * user-property tracking; it returns null if there is still no response after that.
	 */
	@Override
	public JSONArray getPermissions() {
		if (response == null) {
			try {
				loadFromLastAuth();
			} catch (Exception e) {
				com.melsanex.p0.a_2.a(e);
			}
		}
		return response != null ? response.i() : null;
	}

	@Override
	public String getSpecialtyText() {
		return response != null ? response.D : "";

	}

	@Override
	public AuthorizationLevel getSyncingAuthLevel() {
		return getLastReceivedAuthlevel();
	}

	@Override
	public long getTimestamp() {
		return response != null ? response.n : 0;
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public long getTrialExpirationDate() {
		return response != null ? response.l : 0;
	}

	@Override
	public String getUserFirstName() {
		return response != null ? response.x : "";
	}

	@Override
	public String getUserIdObj() {
		// Returns "-1" as the user id when there is no response.
		return response != null ? response.i : "-1";
	}

	public String getUserLastName() {
		return response != null ? response.y : "";
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getUserType() {
		return response != null ? response.z : null;
	}

	@Override
	public String getUserWorkState() {
		return response != null ? response.w : "";
	}

	/**
	 * A response with v equal to "Rx" is reported as a free account. Any other value is "Melsanex
	 * Plus", with "Paid" when discountCode is null or the sentinel and "Freemium" otherwise.
	 * response.v must be non-null because equals is called on it.
	 */
	Map<String, String> getV2UserProperties(a_2 response, String discountCode) {
		Map<String, String> params = new HashMap<>();
		params.put("First Name", response.x);
		params.put("Last Name", response.y);
		params.put("Occupation", response.p);
		params.put("Specialty", response.E);
		params.put("Subspecialty", response.F);
		params.put("Registration Date", response.C);
		// Formats the moment of this call with the shared "yyyy-MM-dd" formatter.
		params.put("Last Login Date", simpleDateFormat.format(new Date()));
		params.put("email", getEmail());

		params.put("JTBD1Android", "True");
		params.put("JTBD2Android", "True");

		if (response.v.equals("Rx")) {
			params.put("Account Type", "Melsanex");
			params.put("Subscription Type", "Free");
		} else {
			params.put("Account Type", "Melsanex Plus");
			if (discountCode == null || discountCode.equals("No discount code")) {
				params.put("Subscription Type", "Paid");
			} else {
				params.put("Subscription Type", "Freemium");
			}

		}

		return params;

	}

	@Override
	public boolean hasAlreadySignedIn() {
		// Requires the stored signed-in flag, a response, and the response's h value of 0.
		return signedIn && response != null && response.h == 0;
	}

	@Override
	public boolean hasData() {
		return response != null;
	}

	/**
	 * Does the same as hashPassword, except that the crypto helper is created lazily if it is
	 * missing.
	 */
	@Override
	public String hashNewPassword(String secret, boolean isMd5) {
		if (!isMd5) {
			secret = getCryptoUtils().a(secret.getBytes());
		}
		return secret;
	}

	@Override
	public String hashNonMd5Password(String password) {
		return hashPassword(password, false);
	}

	@Override
	public boolean isAhUser() {
		return isAhUser;
	}

	@Override
	public boolean isAutoRenewal() {
		return response != null ? response.q : false;
	}

	/**
	 * user must be non-null, because equals runs before the isEmpty check. An unknown name, or any
	 * name at ESSENTIALS, is allowed unless it is "dictionary". For the five known names at other
	 * levels, ESSENTIALSDELUXE allows all of them, RXPRO allows rx and id, and RX allows only rx.
	 * For example, "lab" at RXPRO gives false and "other" at RX gives true. This uses the last
	 * received level, not the minimum used by getAuthlevel.
	 */
	@Override
	public boolean isEnvAllowed(String user) {
		boolean uRx = user.equals("rx");
		boolean uDx = user.equals("dx");
		boolean uId = user.equals("id");
		boolean uLab = user.equals("lab");
		boolean uDictionary = user.equals("dictionary");

		AuthorizationLevel authLevel = getSyncingAuthLevel();
        return !TextUtils.isEmpty(user)
                && (!(uRx || uDx || uId || uLab || uDictionary) || authLevel == AuthorizationLevel.ESSENTIALS ? (!uDictionary)
                : (((authLevel == AuthorizationLevel.ESSENTIALSDELUXE)
                || ((authLevel == AuthorizationLevel.RXPRO) && (uRx || uId)))
                || authLevel == AuthorizationLevel.RX && uRx));
	}

	public boolean isFreeOrTrialUser() {
		boolean isFreeUser = isFreeUser();
		boolean isTrialActive = isTrialCurrentlyActive();
		return isFreeUser || isTrialActive;
	}

	/**
	 * Both must hold: the level is RX and its numeric value is 0.
	 */
	@Override
	public boolean isFreeUser() {

		AuthorizationLevel authlevel = getAuthlevel();
		int lv = authlevel.getLevelValue();
		return authlevel == AuthorizationLevel.RX && lv == 0;
	}

	@Override
	public boolean isIAP() {
		return response != null ? response.B : false;
	}

	/**
	 * Any nonzero level value counts as paid.
	 */
	@Override
	public boolean isPaidUser() {
		return getAuthlevel().getLevelValue() != 0;
	}

	@Override
	public boolean isRetryable() {
		return authTries == 0;
	}

	@Override
	public boolean isSignedIn() {
		return signedIn;
	}

	/**
	 * Passes the response's m and l values as the end and trial dates to the static overload; with
	 * no response the subscription counts as not expired.
	 */
	@Override
	public boolean isSubscriptionExpired() {
		if (response != null) {
			final long endDate = response.m;
			final long trialEndDate = response.l;

			return isSubscriptionExpired(endDate, trialEndDate);
		}

		return false;
	}

	/**
	 * True only when endDate is nonzero, a response exists, and the stored expiration is positive,
	 * later than the trial expiration, and earlier than endDate. For example, with expiration 1000
	 * and trial 500, an endDate of 1200 gives true and 900 gives false.
	 */
	@Override
	public boolean isSubscriptionExpired(long endDate) {
		if (endDate != 0 && response != null && getExpirationDate() > 0 && getExpirationDate() > getTrialExpirationDate()) {

			if (endDate > getExpirationDate())
				return true;
		}
		return false;
	}

	/**
	 * The window is now plus 259,200,000 ms. Dates that have already passed also fall below it,
	 * and if both dates are 0 the result is false.
	 */
	@Override
	public boolean isSubscriptionExpiredIn3Days() {
		if (response != null) {
			final long endDate = response.m;
			final long trialEndDate = response.l;

			// This is a paid user whose subscription date is expired in 3 days
			if (endDate != 0 && endDate != trialEndDate)
				return endDate < (System.currentTimeMillis() + 72 * 60 * 60 * 1000);

			// This is a trial user whose trial date is expired in 3 days
			if (trialEndDate != 0 && trialEndDate == endDate)
				return trialEndDate < (System.currentTimeMillis() + 72 * 60 * 60 * 1000);
		}
		return false;
	}

	/**
	 * A null tile, or one whose z() check is false, is always available; otherwise the level must
	 * be above RX.
	 */
	@Override
	public boolean isTileAvailable(com.melsanex.core.l0.c_2 tile) {

		return tile == null || !tile.z() || getAuthlevel().getLevelValue() > AuthorizationLevel.RX.getLevelValue();
	}

	/**
	 * Only when a response exists, it has never had a trial date (l is 0), and the highest level
	 * is below ESSENTIALS.
	 */
	@Override
	public boolean isTrialAvailable() {
		return (response != null && response.l == 0 && getAuthlevelhwm().getLevelValue() < AuthorizationLevel.ESSENTIALS.getLevelValue());
	}

	/**
	 * Counts as a trial only when the end date equals the trial date. Comparing day-of-year keeps
	 * a trial that ends later today active. The millisecond check covers an end date early in the
	 * next year: on day 365, an end date on day 2 of the next year fails the day test but is still
	 * in the future, so the trial is active.
	 */
	@Override
	public boolean isTrialCurrentlyActive() {
		boolean value = false;
		if (response != null && response.l != 0 && response.m == response.l) {
			Calendar currentTime = Calendar.getInstance();
			currentTime.setTimeInMillis(System.currentTimeMillis());
			Calendar dayCal = Calendar.getInstance();
			dayCal.setTimeInMillis(response.l);
			int today = currentTime.get(Calendar.DAY_OF_YEAR);
			int trialEnds = dayCal.get(Calendar.DAY_OF_YEAR);
			if (trialEnds >= today) {
				value = true;
			} else if (response.l > System.currentTimeMillis()) {
				value = true;
			}
		}
		return value;
	}

	@Override
	public boolean isTrialExpired() {
		return (response != null && response.l != 0 && response.l < System.currentTimeMillis());
	}

	/**
	 * Passes id's c() and d() values as the user and key of the string overload.
	 */
	@Override
	public boolean isUpsell(p id) {
		return isUpsell(id.c(), id.d());
	}

	/**
	 * Prefers the serialized file. If the file exists but cannot be read, the map stays null and
	 * every field keeps its previous value. Without a file, the values are taken from preferences,
	 * the preferences are cleared and the values are written to the file, so later loads use the
	 * file branch.
	 */
	@Override
	public void loadCredentials() {
		File f = new File(credentialFileName);

		SharedPreferences prefs = ctx.getSharedPreferences(AUTH_PREF, Context.MODE_PRIVATE);
		defaultComputedPwd = getCryptoUtils().a("".getBytes());
		if (f.exists()) {
			HashMap<String, String> d = null;
			ObjectInputStream input = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(credentialFileName);
				input = new ObjectInputStream(fis);
				d = (HashMap<String, String>) input.readObject();
			} catch (Exception e) {
				com.melsanex.p0.a_2.a(e);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						com.melsanex.p0.a_2.a(e);
					}
				}
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						com.melsanex.p0.a_2.a(e);
					}
				}
			}
			if (d != null) {
				Object o = d.get("user");
				userName = o != null ? o.toString() : "";
				o = d.get("nonce");
				nonce = o != null ? o.toString() : DEFAULT_NONCE;
				o = d.get("password");
				md5password = o != null ? o.toString() : defaultComputedPwd;
				o = d.get("token");
				token = o != null ? o.toString() : "";
				o = d.get("email");
				email = o != null ? o.toString() : "";
				o = d.get(KEY_SIGNEDIN);
				// Matches "true" ignoring case and surrounding spaces; any other stored text means
				// not signed in.
				signedIn = o != null ? "true".equals(o.toString().toLowerCase().trim()) : false;
				// The file branch derives computedPassword with a(...), while the preferences
				// branch below uses b(...).
				computedPassword = getCryptoUtils().a(userName, md5password, nonce);
			}
		} else if (prefs != null) {
			userName = prefs.getString("user", "");
			nonce = prefs.getString("nonce", DEFAULT_NONCE);
			md5password = prefs.getString("password", defaultComputedPwd);
			token = prefs.getString("token", "");
			email = prefs.getString("email", "");
			signedIn = prefs.getBoolean(KEY_SIGNEDIN, false);
			computedPassword = getCryptoUtils().b(userName, md5password, nonce);
			// Clearing before saving moves the credentials out of preferences and into the file.
			prefs.edit().clear().commit();
			saveCredentials();
		}
	}

	@Override
	public void loadFromLastAuth() {
		loadFromLastAuth(false);
	}

	@Override
	public void logV2UserProperties(Map<String, String> properties) {
		com.melsanex.s.c.a.d_2.c(getUserIdObj(), properties);
	}

	@Override
	public void onUpgradeSetLastSyncedAuth() {
		getEpoc().R().b(getLastReceivedAuthlevel().getLevelValue());
	}

	/**
	 * Saves the Authorization object as a JSON object String.
	 */
	@Override
	public void saveLastAuth() {
		// Requires response to be set, since h() is called on it first. After the file is written,
		// this tracks user properties, disposes any pending ad-ID subscription and refreshes
		// permissions, and it stores the received level when R().j0() is true. A JSON error skips
		// all of these steps and is only logged; an IOException is logged and passed to
		// EPOCException.b.
		String authFile = ctx.getFilesDir().getAbsolutePath() + "/" + LAST_AUTH_NAME;
		com.melsanex.p0.a_2.c(this, "saveLastAuth(): SAVING LAST AUTH " + authFile);
		try {
			JSONObject json = response.h();
			try {
				com.melsanex.epocweb.d_2.c(authFile, json.toString(4));
				com.melsanex.p0.a_2.c(this, "saveLastAuth(): SAVING LAST AUTH " + authFile + json.toString(4));
				if (response != null) {
					trackUserProperties(response);
					if (compositeDisposable != null) {
						compositeDisposable.dispose();
					}
				}

				getEpoc().u().refreshPermissions();

				if (getEpoc().R().j0()) {
					getEpoc().R().b(getLastReceivedAuthlevel().getLevelValue());
				}

			} catch (IOException e) {
				com.melsanex.p0.a_2.a(e);
                EPOCException.b(e);
			}
		} catch (JSONException e) {
			com.melsanex.p0.a_2.a(e);
		}
	}

	@Override
	public void setAhUser(boolean ahUser) {
		this.isAhUser = ahUser;
	}

	@Override
	public void setAuthResponse(a_2 authResponse) {
		this.response = authResponse;
	}

	/**
	 * Hashes passwd unless ignore says it is already hashed, resets the retry counter and saves at
	 * once.
	 */
	@Override
	public void setCredentials(String userName, String passwd, String email, boolean ignore) {
		this.userName = userName;
		this.email = email;
		md5password = hashPassword(passwd, ignore);
		authTries = 0;
		saveCredentials();
	}

	@Override
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public void setIDFA(String id) {
		idfa = id;
	}

	/**
	 * Each nonce update counts as a retry, so isRetryable turns false until setCredentials resets
	 * the counter.
	 */
	@Override
	public void setNonce(String nonce) {
		this.nonce = nonce;
		authTries++;
		saveCredentials();
	}

	/**
	 * Always hashes its argument before saving.
	 */
	@Override
	public void setPassword(String password) {
		md5password = hashPassword(password, false);
		saveCredentials();
	}

	@Override
	public void setSignedIn(boolean signedIn) {
		this.signedIn = signedIn;
		saveCredentials();
	}

	@Override
	public void setToken(String token) {
		com.melsanex.p0.a_2.a("AuthCredential token updated");
		this.token = token;
		saveCredentials();
	}

	@Override
	public void setUserIdObj(String userId) {

	}

	/**
	 * Disposing the previous subscription first means only the latest lookup can log. On success
	 * the ID is added to the caller's map as "Device Ad ID", the map is logged, and the ID is
	 * cached even when the map is null. On error the map is logged without the ID.
	 */
	@Override
	public void setUserProperties(Map<String, String> userProperties) {
		if (compositeDisposable != null) {
			compositeDisposable.dispose();
		}
		compositeDisposable = new b_2();
		f.a.w.c_2 callGetAdID = executeAdvertisingIdCall().b(f.a.e0.a_2.b())
				.a(f.a.v.b.a_2.a())
				.a(s -> {
					if (userProperties != null) {
						userProperties.put("Device Ad ID", s);
						logV2UserProperties(userProperties);
					}
					setIDFA(s);

				}, throwable -> {
					if (userProperties != null) {
						logV2UserProperties(userProperties);
					}
				});

		compositeDisposable.c(callGetAdID);
	}

	@Override
	public a_2 createAuthResponse(Handler handler) {
		return new a_2(getEpoc().L(), handler);
	}

	/**
	 * A null or empty user, or an unknown name, is always an upsell. With l.b() true, icd10 is
	 * never one. ESSENTIALS upsells only dictionary, ESSENTIALSDELUXE nothing, and RXPRO nothing
	 * for rx or id. At RX, rx is an upsell only when key is non-empty and R().a(key) returns "A".
	 * Every other combination falls through to true. For example, "dx" at RX gives true.
	 */
	@Override
	public boolean isUpsell(String user, String key) {
		if (user == null || TextUtils.isEmpty(user)) {
			return true;
		}

		boolean uRx = user.equals("rx");
		boolean uDx = user.equals("dx");
		boolean uId = user.equals("id");
		boolean uLab = user.equals("lab");
		boolean uDictionary = user.equals("dictionary");
		boolean uCode10 = user.equals("icd10");

		AuthorizationLevel authLevel = getAuthlevel();

		if ((uRx || uDx || uId || uLab || uDictionary || uCode10)) {
			if (com.melsanex.l.b() && uCode10) {
				return false;
			}

			if (authLevel == AuthorizationLevel.ESSENTIALS) {
				if (uDictionary) {
					return true;
				} else {
					return false;
				}
			} else if (authLevel == AuthorizationLevel.ESSENTIALSDELUXE) {
				return false;
			} else if (authLevel == AuthorizationLevel.RXPRO && (uRx || uId)) {
				return false;
			} else if (authLevel == AuthorizationLevel.RX && uRx) {
				if (TextUtils.isEmpty(key)) {
					return false;
				} else {
					return "A".equals(getEpoc().R().a(key));
				}
			}
		} else {
			return true;
		}

		return true;

	}

	/**
	 * Unreadable or unparsable JSON is silently ignored. full chooses a(json) over b(json) for
	 * filling the response, and errors from either are swallowed. Tracking runs whenever a
	 * response exists, even one from before. Deluxe validity is reported to Epoc.F0() in every
	 * case and is false when there is no response.
	 */
	@Override
	public void loadFromLastAuth(boolean full) {
		String authFile = ctx.getFilesDir().getAbsolutePath() + "/" + LAST_AUTH_NAME;
		JSONObject json = null;
		try {
			String body = com.melsanex.epocweb.d_2.c(authFile);
			json = body != null ? new JSONObject(body) : null;
		} catch (Exception e) {

		}
		if (json != null) {
			if (response == null) {
				response = createAuthResponse();
			}
			try {
				if (full) {
					response.a(json);
				} else {
					response.b(json);
				}
			} catch (Exception e) {

			}
		}
		if (response != null) {
			trackUserProperties(response);
		}

		Epoc.F0().b(AuthCredentialsImpl.isValidDeluxeSubscription(response));
	}

	/**
	 * True only for a nonzero end date that differs from the trial date and lies in the past. When
	 * the two dates are equal the user is treated as a trial user, which this check does not
	 * cover.
	 */
	public static boolean isSubscriptionExpired(long endDate, long trialEndDate) {
		if (endDate != 0 && endDate != trialEndDate && endDate < System.currentTimeMillis()) {
			return true;
		}

		return false;
	}

	/**
	 * Logs both dates, where 0 prints the epoch, and a readable level name. An expired
	 * subscription is never valid; otherwise only ESSENTIALSDELUXE is.
	 */
	public static boolean isValidDeluxeSubscription(AuthorizationLevel authLevel, long subscriptionExpDate, long trialExpDate) {
		// checking expiration
		boolean isExpired = isSubscriptionExpired(subscriptionExpDate, trialExpDate);
		String trial_exp_date = new java.util.Date(trialExpDate).toString();
		String subscription_exp_date = new java.util.Date(subscriptionExpDate).toString();

		com.melsanex.p0.a_2.c("*** Trial expiration date: " + trial_exp_date);
		com.melsanex.p0.a_2.c("*** Subscription expiration date: " + subscription_exp_date);

		String authT;
		if (authLevel == AuthorizationLevel.ESSENTIALSDELUXE) {
			authT = "ESSENTIAL DELUXE (note: Essential Deluxe is no longer available since release r165)";
		} else if (authLevel == AuthorizationLevel.ESSENTIALS) {
			authT = "ESSENTIAL";
		} else if (authLevel == AuthorizationLevel.RXPRO) {
			authT = "RX PRO";
		} else {
			authT = "RX";
		}

		com.melsanex.p0.a_2.c("*** Subscription type: " + authT);

		if (isExpired) {
			return false;
		}

		return authLevel == AuthorizationLevel.ESSENTIALSDELUXE;
	}
}
