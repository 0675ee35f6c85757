package com.melsanex.commercial.net.response;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.data.model.ESamplingLicenseDataModel;
import com.melsanex.commercial.data.model.ESamplingLicenseDataModel.ADDRESS_STATUS;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.sqllite.ESamplingDAO;
import com.melsanex.commercial.sqllite.data.DbESamplingAddressData;
import com.melsanex.commercial.sqllite.data.DbESamplingLicenseData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.commercial.util.DateUtil;
import com.melsanex.data.Constants;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both the getCredentialForState reply (id 5) and the verifyCredential reply (id 6),
 * storing the returned state and DEA licenses and their addresses for the active user.
 */
public class GetCredentialResponse extends Response implements
		CommercialResponseInterface
{
	ESamplingWebServiceManager samplingWebServiceMgr;
	String errorMsg = null;
	String reasonMsg = null;
	
	public String getErrorMsg() {
		return errorMsg;
	}

	public String getReasonMsg() {
		return reasonMsg;
	}

	public GetCredentialResponse(AbstractNetworkService requestInstance, int id, ESamplingWebServiceManager webServiceManager)
	{
		super(requestInstance, id);
		
		samplingWebServiceMgr = webServiceManager;
		
		// A null manager is replaced here, so the re-verification step below always has an
		// instance to call.
		if( samplingWebServiceMgr == null )
			samplingWebServiceMgr = new ESamplingWebServiceManager(null);
	}
	
	/***
	 * After the data for get credential for state / verifyCredentials is retrieved, then the 
	 * data is handled via this method. The data is stored to the database and checks are made along
	 * the way to ensure that the user can do what they need to do.
	 *
	 */
	@Override
	public EpocEssErrorCode processResponse()
	{
		String data = null;
		boolean forceMedProUpdateIfNecessary = false;
		
		// Only the getCredentialForState reply re-verifies the user when the request date has
		// expired; a verifyCredential reply just stops.
		if( getId() == 5 ) // getCredentialForState
		{
			forceMedProUpdateIfNecessary = true;
		}

		EpocEssErrorCode errorCode = EpocEssErrorCode.EpocEssNoError;

			try {
				// If decoding fails, data stays null, nothing is parsed and the error code becomes
				// EpocEssESampGetCredentialsNoData.
				data = new String(getData(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Epoc.log
						.e("GetCredentialForStateResponse: Error trying to create string from request data.");
				e.printStackTrace();
				errorCode = EpocEssErrorCode.EpocEssESampGetCredentialsNoData;
			}
		Epoc.log.d("EcommUserInfo processResponse: " + data);
		
		if( data != null )
		{
			ESamplingDAO dao = new ESamplingDAO();
				
			dao.openDatabase();

			// All deletes, inserts and updates share one transaction. Nothing is kept unless
			// setTransactionSuccessful is reached further down.
			dao.beginTransaction();
			
			try
			{
				JSONObject json = new JSONObject(data);
				
				errorMsg = json.optString("errorMsg");
				// optString returns an empty string for a missing key, so a length above zero
				// means the server sent a message.
				if( errorMsg.length() > 0)
					Epoc.log
					.e("Ecomm error message: " + json.optString("errorMsg"));
					
				reasonMsg = json.optString("reasonMsg");
				if( reasonMsg.length() > 0)
					Epoc.log
					.e("Ecomm error message: " + json.optString("reasonMsg"));
				
				// Only proceed if no errors were found
				if( (errorMsg.length() == 0) && (reasonMsg.length() == 0))
				{
					// check if request date is expired
					String requestDateStr = json.getString("requestDate");
					
					// With an expired request date nothing is stored. For id 5 the ucid is
					// re-verified, even when it is empty, which is only logged.
					boolean expiredRequestDate = ESamplingLicenseDataModel.isExpiredRequestDate(requestDateStr);
									
					// request date is expired, so force the user to update
					if (expiredRequestDate) 
					{
						if( forceMedProUpdateIfNecessary )
							{
								String ucid = json.optString("ucid");
								
								if( ucid.length() == 0 )
								{
									Epoc.log
											.e("GetCredentialResponse: The ucId was not supplied to us in the JSON response.");
								}
								
								if( samplingWebServiceMgr != null )
									samplingWebServiceMgr.checkPhysicianLicenseStatusWithMedPro(ucid, false);
										
							}
					} else {
							// Did we get the user data?
							DbESamplingUserData activeUser = dao
									.getUserById(Long.parseLong(Constants.getUserId()));
							
							if( activeUser != null )
							{
								// get response elements
								String stateLicenseState = json.getString("licenseState");
								
								String fName = json.optString("fname");
								String lName = json.optString("lname");
								String requestDate = json.getString("requestDate");
								String matchType = json.optString("matchType");
								String queryLicNum = json.optString("queryLicenseNumber");
	
								// These will be null if the respective field was not returned.
								JSONArray arrayDEAInfo = json.optJSONArray("addressDea");
								JSONObject stateLicenseInfo = json.optJSONObject("addressState");
								String ucid = json.optString("ucid");
								
								// Save the response first name and last name if they are blank in the db.
								
								if( CommercialUtil.isNullZeroLenOrEmptyString(activeUser.firstName) )
								{
									activeUser.firstName = fName.length() > 0 ? fName : activeUser.firstName;
									activeUser.lastName  = lName.length() > 0 ? lName : activeUser.lastName;
								}
								
								// Old licenses for this state are removed only when the response
								// carries replacement state or DEA data. Otherwise they are kept.
								if( (stateLicenseInfo != null) || (arrayDEAInfo != null) )
								{
									// Delete the licenses for the given state before proceeding.
									
									dao.deleteLicensesForState(stateLicenseState);
								}
								
								//
								// store any state license information
								//
								boolean stateAddressIsPOBOX = false;
								
								if( stateLicenseInfo != null )
								{									
									// build the state license
									DbESamplingLicenseData stateProfile = new DbESamplingLicenseData
										(ucid,
										 DateUtil.parseDateFromString("yyyy-MM-d", 
												 						  stateLicenseInfo.optString("licenseExpDate")),
										 DateUtil.parseDateFromString("yyyy-MM-dd HH:mm:ss",
												 					 requestDate),
										 stateLicenseInfo.optString("licenseStatus"),
										 matchType,
										 stateLicenseInfo.optString("licenseNumber"),
										 queryLicNum,
										 null,
										 stateLicenseInfo.getString("state"),
										 "state", activeUser.getUserId());	
									
									// save the state license to the db
									long stateLicenseId = dao.insertData(stateProfile);
									
									// A positive row id means the license was inserted. The user's
									// last-used license and the new address both point at this id.
									if( stateLicenseId > 0 )
									{
										Epoc.log.d("GetCredentialResponse: state license successfully saved.");
										
										// save this as the last used license state ID
										activeUser.setLastUsedSLNLicenseId(stateLicenseId);
										
										// set the user data
										dao.updateData(activeUser);
										
										DbESamplingAddressData stateAddress = new DbESamplingAddressData
											(stateLicenseInfo.optString("state"),
											 stateLicenseInfo.optString("zip"),
											 "United States", // only allowing US addresses
											 stateLicenseInfo.optString("city"),
											 stateLicenseInfo.optString("address1"),
											 stateLicenseInfo.optString("address2"),
											 stateLicenseInfo.optString("address3"),
											 stateLicenseId);
										
										// Only an address rated ADDRESS_IS_OK is stored. A PO box
										// is only flagged, and its license row is still kept.
										if( ESamplingLicenseDataModel.isAddressOk(stateAddress, dao) == ADDRESS_STATUS.ADDRESS_IS_OK )
										{						
											// insert the address
											long stateLicenseAddressId = dao.insertData(stateAddress);
							
											if( stateLicenseAddressId > 0 )  
											{
												// set the license address as the current address in the user data.
												Epoc.log.d("GetCredentialResponse: state license address successfully saved.");
												
												activeUser.setLastUsedAddressId(stateLicenseAddressId);
												
												dao.updateData(activeUser); 
											}
										} else if( ESamplingLicenseDataModel.isAddressOk(stateAddress, dao) == ADDRESS_STATUS.ADDRESS_IS_POBOX )
												stateAddressIsPOBOX = true;
									}
								}
								
								//
								// Save any DEA license information
								//
								boolean allDEAAddressesArePOBOX = false;
								
								if( arrayDEAInfo != null )
								{
										// Each DEA entry gets its own license row. The user's
										// last-used DEA license ends up as the last entry that
										// inserted successfully.
										for( int i = 0; i < arrayDEAInfo.length(); i++)
										{
											JSONObject deaInfo = arrayDEAInfo.getJSONObject(i);
											
											// save dea license
											
											DbESamplingLicenseData deaProfile = new DbESamplingLicenseData
													(ucid,
														DateUtil.parseDateFromString("yyyy-MM-d", 
							 						  				deaInfo.optString("licenseExpDate")),
							 							DateUtil.parseDateFromString("yyyy-MM-dd HH:mm:ss",
							 										requestDate),
							 							deaInfo.optString("licenseStatus"),
							 							matchType,
							 							deaInfo.optString("licenseNumber"),
							 							queryLicNum,
							 							deaInfo.optString("schedule"),
							 							deaInfo.getString("state"),
							 							"dea", activeUser.getUserId());
											
											long deaProfileId = dao.insertData(deaProfile);
											
											if( deaProfileId > 0 ) 
											{
												Epoc.log.d("GetCredentialResponse: dea license successfully saved.");
												
												activeUser.setLastUsedDEALicenseId(deaProfileId);
												
												dao.updateData(activeUser);
											
											
												DbESamplingAddressData deaAddress = new DbESamplingAddressData
													(deaInfo.optString("state"),
									 				 deaInfo.optString("zip"),
									 				 "United States", // only allowing US addresses
									 				 deaInfo.optString("city"),
									 				 deaInfo.optString("address1"),
									 				 deaInfo.optString("address2"),
									 				 deaInfo.optString("address3"),
									 				 deaProfileId);
												
												boolean isAddressOk = ESamplingLicenseDataModel.isAddressOk(deaAddress, dao) == ADDRESS_STATUS.ADDRESS_IS_OK;
												
												if( isAddressOk )
												{
													// save the DEA address to the db
													long deaAddressId = dao.insertData(deaAddress);
													
													if( deaAddressId > 0 )
														Epoc.log.d("GetCredentialResponse: dea license address successfully saved.");
												} else {
													// if all the addresses are POBOX, then we will indicate it for later
													allDEAAddressesArePOBOX = (allDEAAddressesArePOBOX && (ESamplingLicenseDataModel.isAddressOk(deaAddress, dao) == ADDRESS_STATUS.ADDRESS_IS_POBOX));

												}
											}
										}									
								}
								
								// If here, then we have already saved all the addresses.
								// Now do a final check. If all the addresses are PO BOX addresses, then the user will not be able to use sampling.
								
								if( stateAddressIsPOBOX && allDEAAddressesArePOBOX )
								{
									Epoc.log.e("GetCredentialResponse: All addresses are POBox's. User will not be able to order anything. PO Box addresses not allowed for delivery.");							
								}
								
								// This is the only commit point. The error-message, expired-date,
								// missing-user and exception paths all end without it.
								dao.setTransactionSuccessful();
							} else
							{
								Epoc.log.e("GetCredentialForStateResponse: could not get user data.");
							}
						}
				}
			}
			catch( JSONException e )
			{
				Epoc.log.e("Error parsing json response in getCredentialResponse" + e.getMessage());
				e.printStackTrace();
			}
			catch ( ParseException pe )
			{
				Epoc.log.e("Error parsing license request date in getCredentialResponse" + pe.getMessage());
				pe.printStackTrace();
			}
			catch ( EPOCException e )
			{
				Epoc.log.e("Error saving license data in getCredentialResponse" + e.getMessage());
				e.logException();
			}
			finally
			{
				// Runs after success and after exceptions alike, so the transaction always ends
				// and the connection always closes.
				try
				{
					dao.endTransaction();
				}
				catch ( EPOCException e )
				{
					e.logException();
				}
				dao.closeDatabaseConnections();
			}
			
		} else 
		{
			errorCode = EpocEssErrorCode.EpocEssESampGetCredentialsNoData;
		}
		
		if( getId() == 5 )
			Epoc.log.e("getCredentialForState: End");
		else if ( getId() == 6 )
			Epoc.log.e("verifyCredential: End");
		
		// JSON, date-parse and database errors are only logged, so they still return EpocEssNoError. Only an
		// undecodable body returns the no-data code.
		return errorCode;
	}




}
