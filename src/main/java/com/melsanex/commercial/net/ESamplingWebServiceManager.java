/*
 * Builds each eSampling request and hands it to a CommercialNetworkService together with a
 * response object bound to that service. doESamplingSync runs a fixed sequence of these calls
 * chosen by ServiceType, and between steps it checks a flag that stopSync clears. Ecomm requests
 * go to a server name held in static fields shared by all instances; the getters run a synchronous
 * proxy discovery request until both names are set. Several calls first consult the sampling DAO
 * and send nothing when it is null. logSync reports a finished sync's start time and outcome to
 * the tracking manager.
 */
package com.melsanex.commercial.net;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.data.model.ESamplingAMAMedicalSchoolDataModel;
import com.melsanex.commercial.net.request.GetClosetRequest;
import com.melsanex.commercial.net.request.PlaceOrderRequest;
import com.melsanex.commercial.net.response.AMACountryStateResponse;
import com.melsanex.commercial.net.response.AMASchoolsResponse;
import com.melsanex.commercial.net.response.EcommAMAVerifyResponse;
import com.melsanex.commercial.net.response.EcommUserInfoResponse;
import com.melsanex.commercial.net.response.GetClosetResponse;
import com.melsanex.commercial.net.response.GetCredentialLicenseResponse;
import com.melsanex.commercial.net.response.GetCredentialResponse;
import com.melsanex.commercial.net.response.GetOrderStatusResponse;
import com.melsanex.commercial.net.response.PlaceOrderResponse;
import com.melsanex.commercial.net.response.ProxyInitResponse;
import com.melsanex.commercial.net.response.SuggestDrugResponse;
import com.melsanex.commercial.sqllite.ESamplingDAO;
import com.melsanex.commercial.sqllite.data.DbAMACountryData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builds and sends the eSampling web requests. Every instance request goes through one
 * CommercialNetworkService built with the current listener.
 */
public class ESamplingWebServiceManager implements ESamplingWebServiceInterface
{

	public enum ServiceType{
		FULL_SYNC, CLOSET_ENTRY_SYNC, ORDER_STATUS_SYNC, ESSENTIALS_SYNC
	}
	/**
	 * Used by every instance request and replaced whenever the listener changes, so requests
	 * always report to the listener set last.
	 */
	CommercialNetworkService networkService;
	private WebServiceInvocationListener listener;
	/**
	 * Reset to true at the start of every doESamplingSync and read before each of its steps.
	 */
	private boolean continueSync;
	
	/**
	 * Static discovery state shared by all instances; the flag turns true only once both server
	 * names are non-null.
	 */
	private static boolean proxyInitialized = false;
	private static String ecommServer = null;
	private static String syncServer = null;
	
	
	public ESamplingWebServiceManager(WebServiceInvocationListener listener)
	{
	    networkService = new CommercialNetworkService(listener);
	    this.listener = listener;
	}
	
	public WebServiceInvocationListener getWebServiceInvocationListener()
	{
		return listener;
	}
	
	/**
	 * The network service is rebuilt so later requests call back the new listener.
	 */
	public void setWebServiceInvocationListener(WebServiceInvocationListener listener)
	{
		this.listener = listener;
		networkService = new CommercialNetworkService(listener);
	}
	
	
	public static String getEcommServerName()
	{
		// Until both names are filled, every call repeats discovery, so the returned name can
		// still be null if discovery fails.
		if(!proxyInitialized)
		{
			populateServersFromProxy();
		}
		
		return ecommServer;
	}
	
	public static String getSyncServerName()
	{
		if(!proxyInitialized)
		{
			populateServersFromProxy();
		}
		
		return syncServer;
	}
	
	
	/**
	 * Gets the ecomm and sync server names from the proxy server.
	 */
	private static void populateServersFromProxy()
	{
		Request infoReq = new Request();
		infoReq.setHost(Constants.Net.BASE_HOST);
		infoReq.setEndpoint("init");
		infoReq.addRequestParam("action", "discovery");
	    // Discovery uses its own service built with a null listener instead of the instance's, and
	    // runs synchronously because the names are read right after.
	    CommercialNetworkService localNetService = new CommercialNetworkService(null);
		ProxyInitResponse resp = new ProxyInitResponse(localNetService);
		localNetService.invokeWebService(infoReq, resp, true);
		
		// If either name is still null the flag stays false, and the next getter call tries
		// discovery again.
		if(ecommServer != null && syncServer != null)
		{
			proxyInitialized = true;
		}
	}
	
	public static void setEcommServer(String name)
	{
		ecommServer = name;
	}
	
	public static void setSyncServer(String name)
	{
		syncServer = name;
	}
	
	
	
	/**
	 * This is a common starting point for the webservice calls for esampling
	 * 
	 */
	public void doESamplingSync(boolean synchronously, ServiceType serviceType)
	{
		// Resetting here keeps a stopSync from an earlier sync from blocking this one, so the
		// first check below always passes.
		continueSync = true;
		
		// Resulting order: FULL_SYNC runs countries, user info, item groups, roster, order status;
		// ESSENTIALS_SYNC skips item groups; CLOSET_ENTRY_SYNC skips order status.
		if(ServiceType.CLOSET_ENTRY_SYNC == serviceType || ServiceType.FULL_SYNC == serviceType ||
				ServiceType.ESSENTIALS_SYNC == serviceType)
		{
			if(!continueSync)
			{
				return;
			}
			
			this.getAMACountriesAndStates(synchronously);
			
			// Each later check lets a stopSync made while the previous step ran skip every
			// remaining step.
			if(!continueSync)
			{
				return;
			}
			
			this.getUserInfo(synchronously);
			
		}
		if(ServiceType.CLOSET_ENTRY_SYNC == serviceType || ServiceType.FULL_SYNC == serviceType)
		{
			if(!continueSync)
			{
				return;
			}
			
			this.getItemGroupList(synchronously);
		}
		if(ServiceType.CLOSET_ENTRY_SYNC == serviceType || ServiceType.FULL_SYNC == serviceType ||
				ServiceType.ESSENTIALS_SYNC == serviceType)
		{
			if(!continueSync)
			{
				return;
			}
			
			this.getRoster(synchronously);
		}
		// ORDER_STATUS_SYNC runs only this step.
		if(ServiceType.ORDER_STATUS_SYNC == serviceType || ServiceType.FULL_SYNC == serviceType ||
				ServiceType.ESSENTIALS_SYNC == serviceType)
		{
			if(!continueSync)
			{
				return;
			}
			
			this.getOrderStatus(synchronously);
		}
		
	}
	
	public void stopSync()
	{
		continueSync = false;
	}
	
	
	// Closet requests
	public void getItemGroupList(boolean synchronously)
	{
		Epoc.log.d("getItemGroupList: Start");
		
		// The closet calls differ only in the action name given to GetClosetRequest and the number
		// given to GetClosetResponse.
		Request essReq = new GetClosetRequest("getItemGroupList");
		GetClosetResponse essResp = new GetClosetResponse(networkService, 2);
		networkService.invokeWebService(essReq, essResp, synchronously);
	}
	
	public void getRoster(boolean synchronously)
	{
		Epoc.log.d("getRoster: Start");
		
		Request essReq = new GetClosetRequest("getRoster");
		GetClosetResponse essResp = new GetClosetResponse(networkService, 1);
		networkService.invokeWebService(essReq, essResp, synchronously);
	}
	
	public void getOrderStatus(boolean synchronously)
	{
		Epoc.log.d("getOrderStatus: Start");
		
		Request esamplingRequest = new Request();
		esamplingRequest.setMethod("POST");
		esamplingRequest.setPostRDP("true");
		esamplingRequest.setHost(Constants.Net.BASE_HOST);
		esamplingRequest.setEndpoint("esampling");
		esamplingRequest.addPOSTRequestParam("action", "getOrderStatus");
		// The POST calls to BASE_HOST send only the username; the ecomm calls below also send the
		// password.
		esamplingRequest.addPOSTRequestParam("user", Epoc.getAuthCredentials().getUserName());
		esamplingRequest.setDefaultWebViewUserAgent(true);
		esamplingRequest.setScheme("https");
		
		// Grab the dates (if available)
        if (Epoc.getInstance().getSamplingDAO() != null)
        {
        	// Long.parseLong throws NumberFormatException if the stored user id is not numeric; no
        	// request is sent when the DAO or the user row is missing.
        	DbESamplingUserData userData = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
        	if(userData != null)
        	{
        		String lastUpdateString = userData.getLastGetOrderStatusDate();
        		
        		// A null or empty stored date leaves lastupdate out of the request entirely.
        		if(lastUpdateString != null && lastUpdateString.length() > 0)
        		{
        			// Previous order make post param "lastupdate"
        			esamplingRequest.addPOSTRequestParam("lastupdate", lastUpdateString);
        		}
	        	GetOrderStatusResponse orderStatusResponse = new GetOrderStatusResponse(networkService, 3);
				networkService.invokeWebService(esamplingRequest, orderStatusResponse, synchronously);
        	}
        }
	}

	
	// Sending a suggested drug
	public void sendSamplingDrugSuggestion(String drugId, boolean synchronously)
	{
		// check for null or zero length string
		if(CommercialUtil.isNullOrZeroLenString(drugId))
		{
			// A null or empty drug id sends nothing and logs nothing.
			return;
		}
		
		Epoc.log.d("sendSamplingDrugSuggestion: start");
		
		Request esamplingRequest = new Request();
		esamplingRequest.setHost(Constants.Net.BASE_HOST);
		esamplingRequest.setMethod("POST");
		esamplingRequest.setPostRDP("true");
		esamplingRequest.setEndpoint("esampling");
		esamplingRequest.addPOSTRequestParam("action", "brandSuggestion");
		esamplingRequest.addPOSTRequestParam("user", Epoc.getAuthCredentials().getUserName());
		esamplingRequest.addPOSTRequestParam("drug", drugId);
		esamplingRequest.addPOSTRequestParam("platform", "15");
		esamplingRequest.setDefaultWebViewUserAgent(true);
		esamplingRequest.setScheme("https");
		
		SuggestDrugResponse sampleDrugResp = new SuggestDrugResponse(networkService, 9);
		networkService.invokeWebService(esamplingRequest, sampleDrugResp, synchronously);
	}
	
	
	public void sendESamplingOrder(boolean synchronously)
	{
		// No parameters are added here; the request is sent exactly as PlaceOrderRequest
		// constructs it.
		Request poReq = new PlaceOrderRequest();
		
		PlaceOrderResponse poResp = new PlaceOrderResponse(networkService, 4);
		networkService.invokeWebService(poReq, poResp, synchronously);
	}
	
	public void getUserInfo(boolean synchronously)
	{
		Epoc.log.d("getUserInfo: Start");
		
		Request essReq = new Request();
		// Reading the host can trigger proxy discovery first, blocking until it returns.
		essReq.setHost(getEcommServerName());
		essReq.setEndpoint("userInfo.do");
		// Credentials travel as plain request parameters on the ecomm server, the same pattern
		// used by the verification and credential calls below.
		essReq.addRequestParam("crd", Epoc.getAuthCredentials().getUserName());
		essReq.addRequestParam("epl", Epoc.getAuthCredentials().getPassword());
		essReq.setDefaultWebViewUserAgent(true);
		essReq.setScheme("https");
		
		EcommUserInfoResponse essResp = new EcommUserInfoResponse(networkService, 6);
		networkService.invokeWebService(essReq, essResp, synchronously);
	}

	
	public void getAMACountriesAndStates(boolean synchronously)
	{
		Epoc.log.d("getAMACountriesAndStates: Start");
		
		boolean completeRequest = true; // when true, continue with full request
		
		// Check to see if we've already saved the amacountry list within the past 60 days
		if (Epoc.getInstance().getSamplingDAO() != null)
        {
			// Only the first stored country's create date is checked, and it stands for the age of
			// the whole list.
			DbAMACountryData firstAMARecord = Epoc.getInstance().getSamplingDAO().getFirstAMACountry();

			if ( firstAMARecord != null)
			{
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				String createDateString = firstAMARecord.getCreateDate();

				if(!CommercialUtil.isNullOrZeroLenString(createDateString))
				{
					try {
						Date createDate = dateFormat.parse(createDateString);
						Date nowDate = new Date();

						long dateDiff = nowDate.getTime() - createDate.getTime();
						// Integer division floors to whole days: a gap of 60 days and 23 hours
						// gives 60, which is not above 60, so the request is skipped; 61 days
						// gives 61 and the list is fetched.
						long daysDiff = dateDiff / (24 * 60 * 60 * 1000);
						if (daysDiff > 60)
						{
							Epoc.log.d("getAMACountriesAndStates: AMA data more than 60 days old (dated "+ dateFormat.format(createDate) + ")");
						}
						else{
							completeRequest = false;
							Epoc.log.d("getAMACountriesAndStates: AMA data less than 60 days old (dated"+ dateFormat.format(createDate) + ")");
						}

					} catch (ParseException e) {		// In case the date isn't formatted correctly
						// A malformed date leaves completeRequest true, so the list is fetched
						// again.
						Epoc.log.e("getAMACountries: Error parsing last update date: " + e.getMessage());
						e.printStackTrace();
					}
				}
			}
			
			// This sits inside the DAO check, so nothing is sent when the DAO is null, even though
			// the fetch does not use it.
			if(completeRequest)
			{
				Request essReq = new Request();
				essReq.setHost(getEcommServerName());
				essReq.setEndpoint("amaCountryState.do");
				essReq.setDefaultWebViewUserAgent(true);
				essReq.setScheme("https");
				
				AMACountryStateResponse essResp = new AMACountryStateResponse(networkService, 7);
				networkService.invokeWebService(essReq, essResp, synchronously);
			}
        }
	}
	 
	public ArrayList<ESamplingAMAMedicalSchoolDataModel> getAMASchools(String country, String state, boolean synchronously)
	{
		ArrayList<ESamplingAMAMedicalSchoolDataModel> schoolsList = null;
		
		Epoc.log.d("getAMASchoolss: Start");
		
		ESamplingDAO samplingDao = Epoc.getInstance().getSamplingDAO();
		
		try{
			
			if(samplingDao != null)
			{
				Request essReq = new Request();
				essReq.setHost(getEcommServerName());
				essReq.setEndpoint("amaMedSchool.do");
				essReq.setDefaultWebViewUserAgent(true);
				essReq.setScheme("https");
				
				// Country takes precedence: the state is sent only when country is null, and then
				// even if state is null too.
				if(country != null)
				{
					essReq.addRequestParam("id", country);
				}
				else{
					
					essReq.addRequestParam("state", state);
					
				}
				
				AMASchoolsResponse essResp = new AMASchoolsResponse(networkService, 10);
				networkService.invokeWebService(essReq, essResp, synchronously);
				
				// The list is read right after invokeWebService returns, so it holds whatever the
				// response has parsed by then.
				schoolsList = essResp.getSchools();
			}
			
		}catch(Exception ex)
		{
			// Any exception is printed and null is returned, the same result as when the DAO is
			// missing.
			ex.printStackTrace();
		}
		
		return schoolsList;
	}
	
	public void performEcommAMAVerificationWithUserData(DbESamplingUserData userData, boolean synchronously)
	{
		if(userData != null)
		{
			try
			{
				Epoc.log.d("performEcommAMAVerificationWithUserData: Start");
				
				Request essReq = new Request();
				essReq.setHost(getEcommServerName());
				essReq.setEndpoint("amaVerify.do");
				essReq.addRequestParam("crd", Epoc.getAuthCredentials().getUserName());
				essReq.addRequestParam("epl", Epoc.getAuthCredentials().getPassword());
				essReq.addRequestParam("lastNameMed", userData.amaLastName);
				essReq.addRequestParam("schoolMed", userData.amaMedSchoolId);
				essReq.setDefaultWebViewUserAgent(true);
				essReq.setScheme("https");
				
				java.text.SimpleDateFormat dob = new java.text.SimpleDateFormat("yyyy-MM-dd");
				// The default SimpleDateFormat is lenient, so an out-of-range value such as month
				// 13 rolls forward instead of failing, and the reformatted date differs from the
				// stored one.
				Date dobDate = dob.parse(userData.dob);
				
				essReq.addRequestParam("dob", dob.format(dobDate));
				essReq.addRequestParam("graduationYear", userData.amaGradYear);
				
				EcommAMAVerifyResponse essResp = new EcommAMAVerifyResponse(networkService, 8);
				networkService.invokeWebService(essReq, essResp, synchronously);
			}
			catch(ParseException e)
			{
				// When the birth date cannot be parsed, no verification request is sent.
				Epoc.log.d("performEcommAMAVerificationWithUserData: Can't parse dob date into proper format.");
				e.printStackTrace();
			}
		}
			
		
	}
	
	
	public void getCredentialForState(String state, boolean synchronously)
	{
		Epoc.log.d("getCredentialForState: Start");
		Request essReq = new Request();
		essReq.setHost(getEcommServerName());
		essReq.setEndpoint("advancedGetCredential.do");
		essReq.addRequestParam("crd", Epoc.getAuthCredentials().getUserName());
		essReq.addRequestParam("epl", Epoc.getAuthCredentials().getPassword());
		essReq.addRequestParam("state", state);
		essReq.setDefaultWebViewUserAgent(true);
		essReq.setScheme("https");
		
		// Unlike most calls here, the manager itself is handed to the response along with the
		// service.
		GetCredentialResponse essResp = new GetCredentialResponse(networkService, 5, this);
		networkService.invokeWebService(essReq, essResp, synchronously);
	}
	
	public void checkPhysicianLicenseStatusWithMedPro(String ucid, boolean synchronously)
	{
		Epoc.log.d("checkPhysicianLicenseStatusWithMedPro: Start");
		
		Request request = new Request();
		request.setHost(getEcommServerName());
		request.setEndpoint("advancedVerifyCredential.do");
		request.addRequestParam("crd", Epoc.getAuthCredentials().getUserName());
		request.addRequestParam("epl", Epoc.getAuthCredentials().getPassword());
		request.addRequestParam("ucid", ucid);
		request.setDefaultWebViewUserAgent(true);
		request.setScheme("https");
		
		// Also passes the manager to its response, as getCredentialForState does.
		GetCredentialLicenseResponse response = new GetCredentialLicenseResponse(networkService, 11, this);
		networkService.invokeWebService(request, response, synchronously);
	}
	
	
	// ************* BEGIN TEST METHODS ***************
	public void testPlaceOrder()
	{
		if(Epoc.getInstance().getSamplingDAO() != null)
		{
			// Fake order items are written to the DAO first, then the order is dispatched with
			// synchronously set to false.
			Epoc.getInstance().getSamplingDAO().insertFakeOrderItems();
			
			sendESamplingOrder(false);
		}
	}
	
	public void testAMAVerify()
	{
		if(Epoc.getInstance().getSamplingDAO() != null)
		{
			DbESamplingUserData userData = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
			
			if(userData != null)
			{
				// Fill in test values
				userData.amaGradYear = "1977";
				userData.amaLastName = "Sampleton";
				userData.amaMedSchoolId = "04501";
				userData.dob = "1952-01-01";
				
				try {
					// A failed save is only logged; verification still runs with the values set in
					// memory.
					Epoc.getInstance().getSamplingDAO().updateData(userData);
				} catch (EPOCException e1) {
					e1.logException();
				}
			}
			
			// With a null user row this call does nothing, because the method checks for null
			// first.
			performEcommAMAVerificationWithUserData(userData, false);
		}
	}
	
	// ************* END TEST METHODS *****************
	
	public static void logSync(long syncStart, CLConstants.CLSyncSchedule syncSchedule, EpocCommercialErrors.EpocEssErrorCode error) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("service", CLConstants.CLService.ESamplingContentService);
		parameters.put("syncschedule", syncSchedule);
		Date start = new Date(syncStart);
		// The start time in milliseconds is formatted in GMT with month, day, two-digit year and
		// milliseconds.
		SimpleDateFormat clFormat = new SimpleDateFormat("MMddyy HH:mm:ss:SSS");
		clFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		String startStr = clFormat.format(start);
		parameters.put("syncStart", startStr);
		
		int retryFlag = 0;
		parameters.put("retry flag", retryFlag);
		parameters.put("syncType", 2);
		// A null error counts as success, the same as EpocEssNoError; only real errors add the
		// error code and connection type.
		if (error != null && error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
			parameters.put("syncStatus", "error");
			parameters.put("syncError", error);
			parameters.put("connectType", Constants.NetworkInfo.getEpocConnectionType());
		} else {
			parameters.put("syncStatus", "success");
		}			
		// All parameters go out as one contentSync event on the tracking manager.
		Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.contentSync, parameters);
	}	
	
}
