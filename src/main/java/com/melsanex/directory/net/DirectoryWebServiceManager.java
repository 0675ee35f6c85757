/*
 * Builds requests for the directory web services and sends each one through a
 * DirectoryNetworkService along with a response holder. Most request methods follow the same
 * steps: build a DirectoryRequest from a service name, an operation, an optional action and a
 * params map; pair it with a DirectoryResponse tagged with a DirectoryResponseType id (or an
 * AuthTokenResponse for tokens); then call invokeWebService with the caller's bUseBroker flag.
 * Methods that take a JSONObject or no params target the proxy host from the app preferences and
 * add the user, stored token and platform values themselves. When the manager is its own listener,
 * invocationDidFinish routes finished lookup responses by id into the directory DAO.
 * mNetworkService and mListener are the shared state, and the setter replaces both together.
 */
package com.melsanex.directory.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.directory.data.BusinessRule;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.directory.sqllite.data.DBHospitalAffiliation;
import com.melsanex.directory.sqllite.data.DBLanguage;
import com.melsanex.directory.sqllite.data.DBMedCountry;
import com.melsanex.directory.sqllite.data.DBMedSchool;
import com.melsanex.directory.sqllite.data.DBMedState;
import com.melsanex.directory.sqllite.data.DBResidency;
import com.melsanex.directory.sqllite.data.DBSpecialty;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;
import com.melsanex.net.request.AuthTokenRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves both as the request builder and, when built with the no-argument constructor, as the
 * listener that stores lookup results.
 */
public class DirectoryWebServiceManager implements
		WebServiceInvocationListener {
	/**
	 * Carries every request this manager sends; it is replaced whenever the listener changes, so
	 * callers should not keep an old reference to it.
	 */
	private DirectoryNetworkService mNetworkService;
	/**
	 * The listener the network service was built with; this manager itself after the no-argument
	 * constructor.
	 */
	private WebServiceInvocationListener mListener;

	public DirectoryWebServiceManager() {
		// mListener is set to this before the service is built, so the service is handed this
		// manager and completions reach invocationDidFinish below.
		mListener = this;
		mNetworkService = new DirectoryNetworkService(mListener, false);
	}

	/**
	 * With a caller-supplied listener, completions go to that listener, not to this manager's
	 * invocationDidFinish.
	 */
	public DirectoryWebServiceManager(WebServiceInvocationListener listener) {

		// The network service keeps the listener it was built with. Replacing mListener later
		// through the setter rebuilds mNetworkService with the new listener.
		mNetworkService = new DirectoryNetworkService(listener);
		mListener = listener;

	}

	/**
	 * @return the mListener
	 */
	public WebServiceInvocationListener getWebServiceInvocationListener() {
		return mListener;
	}

	/**
	 * @param listener
	 *            the mListener to set
	 */
	public void setWebServiceInvocationListener(
			WebServiceInvocationListener listener) {
		// The network service is rebuilt so later requests call back the new listener.
		this.mListener = listener;
		// The one-argument service constructor is used here, as in the listener constructor, not
		// the two-argument form of the default constructor.
		mNetworkService = new DirectoryNetworkService(listener);
	}

	/**
	 * Requests an auth token for the stored credentials.
	 * 
	 * @param bUseBroker
	 *            flag to invoke synchronously
	 */
	public void grabToken(boolean bUseBroker) {
		EPOCLogger.d("grabToken: Start");

		// Username and password are read from the app-wide credentials at call time, so they must
		// be set before this runs.
		AuthTokenRequest auth = new AuthTokenRequest(Epoc.getAuthCredentials()
				.getUserName(), Epoc.getAuthCredentials().getPassword());

		// Token results use AuthTokenResponse instead of a DirectoryResponse with a type id.
		AuthTokenResponse pr = new AuthTokenResponse(mNetworkService);

		EPOCLogger.d("grabToken: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);
	}

	/**
	 * Requests an auth token for the given credentials.
	 * 
	 * @param bUseBroker
	 *            flag to invoke synchronously
	 */
	public void grabToken(String userName, String Password, String newPassword,
			boolean bUseBroker) {
		EPOCLogger.d("grabToken: Start");

		// The three-value form also sends newPassword, alongside the current password, in the
		// token request.
		AuthTokenRequest auth = new AuthTokenRequest(userName, Password,
				newPassword);

		AuthTokenResponse pr = new AuthTokenResponse(mNetworkService);

		EPOCLogger.d("grabToken: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);
	}

	/**
	 * Requests a list of business rules
	 * 
	 * @param user
	 *            The name of the user
	 * @param bUseBroker
	 *            flag to invoke synchronously
	 */

	public void getBusinessRules(String user, boolean bUseBroker) {
		EPOCLogger.d("getBusinessRules: Start");

		// Collects one getconfigrule request per rule, which are then batched into a single broker
		// request.
		List<DirectoryRequest> businessRulesRequestList = new ArrayList<DirectoryRequest>();

		for (BusinessRule rule : BusinessRule.values()) {

			// Each rule gets its own map holding the shared user, the rule's application and its
			// name; for example, three BusinessRule constants would yield three inner requests.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("user", user);
			params.put("application", rule.getApplication());
			params.put("ruleName", rule.toString());

			DirectoryRequest easyConfigRuleRequest = new DirectoryRequest(
					"userprofile", "getconfigrule", null, params);

			businessRulesRequestList.add(easyConfigRuleRequest);

		}

		// The batched request is sent as one call, and its single result comes back tagged
		// RESPONSE_GET_BUSINESS_RULES.
		DirectoryRequest auth = DirectoryRequest.newBrokerRequest(user,
				businessRulesRequestList);

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_BUSINESS_RULES);

		EPOCLogger.d("getBusinessRules: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);

	}

	/**
	 * 
	 * @param params
	 *            - Map<String, Object>
	 * @param bUseBroker
	 *            - flag to invoke synchronously
	 */
	public void verifyPhysician(Map<String, Object> params, boolean bUseBroker) {
		EPOCLogger.d("verifyPhysician: Start");

		// Uses the four-part form, where the third value selects the createphysician action under
		// useraccount.
		DirectoryRequest auth = new DirectoryRequest("userprofile",
				"useraccount", "createphysician", params);

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_VERIFY_PHYSICIAN);

		EPOCLogger.d("verifyPhysicianr: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);
	}

	/**
	 * Requests the lightweight profile
	 * 
	 * @param params
	 * @param bUseBroker
	 */
	public void getLightWeightProfile(Map<String, Object> params,
			boolean bUseBroker) {
		EPOCLogger.d("getLightWeightProfile: Start");

		DirectoryRequest auth = new DirectoryRequest("userprofile",
				"getlightweightprofile", null, params);

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_LIGHT_WEIGHT_PROFILE);

		EPOCLogger.d("getLightWeightProfile: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);
	}

	/**
	 * Requests the full profile
	 * 
	 * @param params
	 * @param bUseBroker
	 */
	public void getProfile(Map<String, Object> params, boolean bUseBroker) {
		EPOCLogger.d("getProfile: Start");

		DirectoryRequest auth = new DirectoryRequest("userprofile",
				"getprofile", null, params);

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_PROFILE);

		EPOCLogger.d("getProfile: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);
	}

	/**
	 * 
	 * @param params
	 * @param bUseBroker
	 *            - flag to invoke synchronously
	 */
	public void getMedSchoolByCountry(Map<String, Object> params,
			boolean bUseBroker) {
		EPOCLogger.d("getMedSchoolByCountry: Start");

		// The country and state lookups differ only in the action name and response id;
		// invocationDidFinish handles both ids the same way.
		DirectoryRequest auth = new DirectoryRequest("userprofile",
				"useraccount", "medschoolsbycountry", params);

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_MEDSCHOOLS_BY_COUNTRY);

		EPOCLogger.d("getResidencies: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);
	}

	/**
	 * 
	 * @param params
	 *            - Map<String, Object>
	 * @param bUseBroker
	 *            - flag to invoke synchronously
	 */
	public void getMedSchoolByState(Map<String, Object> params,
			boolean bUseBroker) {
		EPOCLogger.d("getMedSchoolByState: Start");

		DirectoryRequest auth = new DirectoryRequest("userprofile",
				"useraccount", "medschoolsbystate", params);

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_MEDSCHOOLS_BY_STATE);

		EPOCLogger.d("getResidencies: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);
	}

	/**
	 * Get a public profile
	 * 
	 * @param params
	 *            - Map<String, Object>
	 * @param bUseBroker
	 *            - flag to invoke synchronously
	 */
	public void getPublicProfile(Map<String, Object> params, boolean bUseBroker) {
		EPOCLogger.d("getPublicProfile: Start");

		DirectoryRequest pubProf = new DirectoryRequest("userprofile",
				"getpublicprofile", null, params);

		// Shares RESPONSE_GET_PROFILE with getProfile, so a listener cannot tell the two results
		// apart by id.
		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_PROFILE);

		EPOCLogger.d("getPublicProfile: invokeWebService");
		mNetworkService.invokeWebService(pubProf, pr, bUseBroker);
	}

	public void getfavoriteProfiles(Map<String, Object> params,
			boolean bUseBroker) {
		EPOCLogger.d("getfavoriteProfiles: Start");

		DirectoryRequest ufavprofile = new DirectoryRequest("userprofile",
				"getfavoritecontacts", null, params);

		// Get, add and delete of favorites all report RESPONSE_GET_FAVORITE_RESULT.
		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_FAVORITE_RESULT);

		EPOCLogger.d("getfavoriteProfiles: invokeWebService");
		mNetworkService.invokeWebService(ufavprofile, pr, bUseBroker);
	}

	public void addfavoriteProfile(Map<String, Object> params, boolean bUseBroker) {
		EPOCLogger.d("addfavoriteProfile: Start");

		DirectoryRequest ufavprofile = new DirectoryRequest("userprofile",
				"addfavoritecontact", null, params);

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_FAVORITE_RESULT);

		EPOCLogger.d("addfavoriteProfile: invokeWebService");
		mNetworkService.invokeWebService(ufavprofile, pr, bUseBroker);
	}

	public void deletefavoriteProfile(JSONObject params, boolean bUseBroker) {
		EPOCLogger.d("deletefavoriteProfile: Start");

		// The six-value form names the scheme and the proxy host from the app preferences, and
		// takes its params as a JSONObject.
		DirectoryRequest cfavprofile = new DirectoryRequest("https", Epoc
				.getInstance().getAppPreferences().getProxy(), "userprofile",
				"removefavoritecontacts", null, params);

		// Get the shared preference object for other info
		SharedPreferences sp = Epoc.getAppContext().getSharedPreferences(
				"directory_preferences", Context.MODE_PRIVATE);
		String userName = Epoc.getAuthCredentials().getUserName();
		// The token comes from the "user_token" entry of the private directory preferences; if
		// none is stored, an empty string is sent.
		String authToken = sp.getString("user_token", "");

		cfavprofile.addRequestParam("user", userName);
		cfavprofile
				.addRequestParam("token", authToken);
		// The same platform literal is added by each method that sets user and token by hand.
		cfavprofile.addRequestParam("platform", "15");

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_FAVORITE_RESULT);

		EPOCLogger.d("deletefavoriteProfile: invokeWebService");
		mNetworkService.invokeWebService(cfavprofile, pr, bUseBroker);
	}

	public void getSpecialtiesInUse(boolean bUseBroker) {
		EPOCLogger.d("getSpecialtiesInUse: Start");

		// Passes null params, so the only parameters sent are the user, token and platform added
		// below.
		DirectoryRequest uSpecInUseProfile = new DirectoryRequest("https", Epoc
				.getInstance().getAppPreferences().getProxy(), "directory",
				"getSpecialtiesInUse", null, null);

		// Get the shared preference object for other info
		SharedPreferences sp = Epoc.getAppContext().getSharedPreferences(
				"directory_preferences", Context.MODE_PRIVATE);
		String userName = Epoc.getAuthCredentials().getUserName();
		String authToken = sp.getString("user_token", "");

		uSpecInUseProfile.addRequestParam("user",
				userName);
		uSpecInUseProfile.addRequestParam("token",
				authToken);
		uSpecInUseProfile.addRequestParam("platform", "15");

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_SPECIALTIES_IN_USE_RESULT);

		EPOCLogger.d("getSpecialtiesInUse: invokeWebService");
		mNetworkService.invokeWebService(uSpecInUseProfile, pr, bUseBroker);
	}

	/*
	 * ************************ Listener invocationDidFinish
	 * **************************
	 */
	@Override
	public void invocationDidFinish(Response response,
			EpocCommercialErrors.EpocEssErrorCode epocEssErrorCode) {

		// Casts unconditionally, so any response delivered here must be a DirectoryResponse.
		DirectoryResponse pr = (DirectoryResponse) response;

		EPOCLogger
				.d("invocationDidFinish om DirectoryWebServiceManager Error Code = "
						+ epocEssErrorCode.msg()
						+ " toString() = "
						+ epocEssErrorCode.toString());
		EPOCLogger.d("response = " + pr.getResponseObj());

		// Only the lookup-table ids are stored here; profile, favorite, search, email and other
		// ids fall to the default case and are left to other listeners.
		switch (pr.getId()) {
		case DirectoryResponseType.RESPONSE_GET_MEDSCHOOL_COUNTRIES:
			DBMedCountry.pushMedCountriesToDB(pr.getResponseObj(),
					Epoc.getInstance().getDirectoryDAO());
			break;
		case DirectoryResponseType.RESPONSE_GET_MEDSCHOOL_STATES:
			DBMedState.pushMedStatesToDB(pr.getResponseObj(), Epoc
					.getInstance().getDirectoryDAO());
			break;
		// Both med-school ids go to parseMedschools, which, unlike the other branches, is not
		// passed the DAO.
		case DirectoryResponseType.RESPONSE_GET_MEDSCHOOLS_BY_COUNTRY:
		case DirectoryResponseType.RESPONSE_GET_MEDSCHOOLS_BY_STATE:
			DBMedSchool.parseMedschools(pr.getResponseObj());
			break;
		case DirectoryResponseType.RESPONSE_GET_HOSAFFILS:
			DBHospitalAffiliation.pushHAsToDB(pr.getResponseObj(), Epoc
					.getInstance().getDirectoryDAO());
			break;
		case DirectoryResponseType.RESPONSE_GET_RESIDENCIES:
			DBResidency.pushResidenciesToDB(pr.getResponseObj(), Epoc
					.getInstance().getDirectoryDAO());
			break;
		case DirectoryResponseType.RESPONSE_GET_LANGUAGES:
			DBLanguage.pushLanguagesToDB(pr.getResponseObj(), Epoc
					.getInstance().getDirectoryDAO());
			break;
		case DirectoryResponseType.RESPONSE_GET_SPECIALTIES:
			DBSpecialty.pushSpecialtiesToDB(pr.getResponseObj(), Epoc
					.getInstance().getDirectoryDAO());
			break;
		default:
			break;
		}
	}

	/**
	 * Sends no request; it only forces Epoc to create or fetch the directory DAO, whatever the log
	 * messages suggest.
	 */
	public void doDirectorySync() {
		EPOCLogger.d("Creating DirectoryDAO if required ");
		EPOCLogger.d("Could not get DirectoryDAO, do force DirectoryDAO");
		Epoc.getInstance().getDirectoryDAOForce();

	}

	public void getUnclaimedPublicProfile(Map<String, Object> params,
			boolean bUseBroker) {
		EPOCLogger.d("getUnclaimedPublicProfile: Start");

		// Looks up a profile not yet claimed, using the params supplied by the caller.
		DirectoryRequest auth = new DirectoryRequest("userprofile",
				"getunclaimedpublicprofilebynpi", null, params);

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_UNCLAIMED_PUBLIC_PROFILE);

		EPOCLogger.d("findUnclaimedPublicProfile: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);
	}

	public void saveUserProfile(Map<String, Object> params, boolean bUseBroker) {
		EPOCLogger.d("saveUserProfile: Start");

		DirectoryRequest auth = new DirectoryRequest("userprofile",
				"saveprofile", null, params);

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_SAVE_PROFILE);

		EPOCLogger.d("saveUserProfile: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);
	}

	public void sendEmail(Map<String, Object> params, boolean bUseBroker) {
		EPOCLogger.d("sendEmail: Start");

		// Goes to the csutility service, not userprofile, with the caller's params.
		DirectoryRequest req = new DirectoryRequest("csutility", "sendemail",
				null, params);

		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_EMAIL_RESULT);

		EPOCLogger.d("sendEmail: invokeWebService");
		mNetworkService.invokeWebService(req, pr, bUseBroker);
	}

	public void saveUserProfilePicture(Map<String, Object> params,
			boolean bUseBroker, String imagePath) {
		EPOCLogger.d("saveUserProfilePicture: Start");

		DirectoryRequest auth = null;
		// Remembers which branch was taken, so the upload-only settings below are skipped for a
		// delete.
		boolean bDeleteProfile = false;
		// TextUtils.isEmpty is true for both null and "", so either value asks the server to
		// delete the picture.
		if (TextUtils.isEmpty(imagePath)) { // empty when we need to delete the
											// profile pic from server if it
											// exists.
			// There's no need to pass the imagepath.
			bDeleteProfile = true;
			auth = new DirectoryRequest("userprofile", "deleteprofileimg",
					null, params);
		} else {
			auth = new DirectoryRequest("userprofile", "uploadprofileimg",
					null, params);
		}

		// Get the shared preference object for other info
		SharedPreferences sp = Epoc.getAppContext().getSharedPreferences(
				"directory_preferences", Context.MODE_PRIVATE);
		String userName = Epoc.getAuthCredentials().getUserName();
		String authToken = sp.getString("user_token", "");

		// Both delete and upload are sent as POST, with the same fixed client-info and credential
		// parameters.
		auth.setMethod("POST");
		auth.addRequestParam("datatype", "json");
		auth.addRequestParam("os", "2.3");
		auth.addRequestParam("device_model", "Android Simulator");
		auth.addRequestParam("appVersion", "2.3");
		auth.addRequestParam("appId", "nc-2");

		auth.addRequestParam("user", userName);
		auth.addRequestParam("token", authToken);
		auth.addRequestParam("platform", "15");
		auth.addRequestParam("platformtype", "1");

		// Only an upload gets the multipart content type and the imagePath POST parameter, which
		// refers to the local image file.
		if (!bDeleteProfile) {
			auth.setPostContentType("multipart/form-data; boundary=c978625e");
			auth.addPOSTRequestParam("imagePath", imagePath);
		}
		// The response id here is given as a literal number, not a named DirectoryResponseType
		// constant.
		DirectoryResponse pr = new DirectoryResponse(mNetworkService, 504);

		EPOCLogger.d("saveUserProfilePicture: invokeWebService");
		mNetworkService.invokeWebService(auth, pr, bUseBroker);
	}

	public void searchDirectory(JSONObject params, boolean bUseBroker) {
		EPOCLogger.d("serachDirectory: Start");

		// Builds the request like deletefavoriteProfile, but calls searchCNDirectory on the
		// directory service with the caller's JSON criteria.
		DirectoryRequest cSearchDirectory = new DirectoryRequest("https", Epoc
				.getInstance().getAppPreferences().getProxy(), "directory",
				"searchCNDirectory", null, params);

		// Get the shared preference object for other info
		SharedPreferences sp = Epoc.getAppContext().getSharedPreferences(
				"directory_preferences", Context.MODE_PRIVATE);
		String userName = Epoc.getAuthCredentials().getUserName();
		String authToken = sp.getString("user_token", "");

		cSearchDirectory.addRequestParam("user",
				userName);
		cSearchDirectory.addRequestParam("token",
				authToken);
		cSearchDirectory.addRequestParam("platform", "15");

		// Results are tagged RESPONSE_GET_SEARCH_DIRECTORY, which the switch above does not
		// handle, so the listener must process them.
		DirectoryResponse pr = new DirectoryResponse(mNetworkService, DirectoryResponseType.RESPONSE_GET_SEARCH_DIRECTORY);

		EPOCLogger.d("serachDirectory: invokeWebService");
		mNetworkService.invokeWebService(cSearchDirectory, pr, bUseBroker);
	}

}
