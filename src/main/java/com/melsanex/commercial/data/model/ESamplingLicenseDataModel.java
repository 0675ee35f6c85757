/*
 * Validation helpers for e-sampling licenses and their shipping addresses; apart from a
 * constructor that wraps a license record, every method is static. isExpiredRequestDate ages a
 * timestamp string against a 30-day limit. isAddressOk runs a chain of address checks, using
 * getLicenseState to find the state of the current user's last-used license and asking the DAO for
 * addresses already stored in that state. getUcidByAddress goes from an address to its license and
 * then to the license's ucid through getUcidByLicenseId, which uses the application-wide DAO
 * rather than one passed in.
 */
package com.melsanex.commercial.data.model;

import com.melsanex.Epoc;
import com.melsanex.commercial.sqllite.ESamplingDAO;
import com.melsanex.commercial.sqllite.data.DbESamplingAddressData;
import com.melsanex.commercial.sqllite.data.DbESamplingLicenseData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.util.CommercialUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ESamplingLicenseDataModel
{
	DbESamplingLicenseData license;
	DbESamplingAddressData address;
	
	public static final String LICENSE_TYPE_DEA = "dea";
	public static final String LICENSE_TYPE_STATE = "state";
	
    public ESamplingLicenseDataModel(DbESamplingLicenseData license)
	{
		this.license = license;
		this.address = null;
	}
    
    
    /**
     * Returns true only when the "yyyy-MM-dd HH:mm:ss" timestamp is more than 30 whole days in the
     * past. Null or empty input gives false. Unparseable text throws ParseException.
     */
    public static boolean isExpiredRequestDate(String requestDate) throws ParseException
    {
    	boolean retVal = false;
    	if ( requestDate != null && requestDate.length() > 0 )
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			Date licenseRequestDate = dateFormat.parse(requestDate);
			Date today = new Date();
			// Integer division drops partial days, so a date 30 days and 23 hours old counts as 30
			// and is not expired. A future date gives a negative count and is also not expired.
			long daysOld = (today.getTime() - licenseRequestDate.getTime()) / (1000 * 60 * 60 * 24);
			if ( daysOld > 30 )
			{
				retVal = true; // credential expired aka credential not ok
				Epoc.log.d("isExpiredRequestDate: Credential EXPIRED: more than 30 days old (dated " + dateFormat.format(licenseRequestDate) + ")");
			}
			else
			{
				Epoc.log.d("isExpiredRequestDate: Credential not expired: less than 30 days old (dated" + dateFormat.format(licenseRequestDate) + ")");
			}
		}
		else
		{
			Epoc.log.e("isExpiredRequestDate: Request Date MISSING or zero-length; defaulting to Credential not expired.");
		}
    	return retVal;
    }
    
    
    public enum ADDRESS_STATUS
	{
    	ADDRESS_IS_UNDEFINED,
    	ADDRESS_IS_OK,
		ADDRESS_IS_NULL,
		ADDRESS_IS_POBOX,
		ADDRESS_IS_OUT_OF_STATE,
		ADDRESS_IS_A_DUPLICATE
	}
    
	/**
	 * Each check can overwrite the result of the one before, so when several apply, out-of-state
	 * wins over PO box, and PO box wins over incomplete. The address must not be null.
	 */
	public static ADDRESS_STATUS isAddressOk(DbESamplingAddressData address, ESamplingDAO eSamplingDAO)
	{
		ADDRESS_STATUS retVal = ADDRESS_STATUS.ADDRESS_IS_OK;
		boolean atLeastOneLine = ((address.getAddress1() != null && address.getAddress1().length() > 0) ||
								 (address.getAddress2() != null && address.getAddress2().length() > 0) ||
								 (address.getAddress3() != null && address.getAddress3().length() > 0)) ? true : false;
		if ( !atLeastOneLine || CommercialUtil.isNullOrZeroLenString(address.getZip()) || CommercialUtil.isNullOrZeroLenString(address.getCity()) )
		{			
			retVal = ADDRESS_STATUS.ADDRESS_IS_NULL;
		}
		
		// String.matches needs the whole line to match and is case-sensitive. "PO BOX 12" and
		// "P.O. BOX 12" match, but "po box 12" does not.
		String pobox_regexp = "(.*\\s+|[^A-Z]*)P(OST\\s+|\\s*\\.*)\\s*O(FFICE\\s+|\\s*\\.*)\\s*BOX(\\s+.*|\\s*)";
		if ( (!CommercialUtil.isNullOrZeroLenString(address.getAddress1()) && address.getAddress1().matches(pobox_regexp)) ||
				(!CommercialUtil.isNullOrZeroLenString(address.getAddress2()) && address.getAddress2().matches(pobox_regexp)) ||
				(!CommercialUtil.isNullOrZeroLenString(address.getAddress3()) && address.getAddress3().matches(pobox_regexp)) )
		{
			retVal = ADDRESS_STATUS.ADDRESS_IS_POBOX;
		}
		
		// If getLicenseState returns null, equalsIgnoreCase(null) is false, so any address with a
		// state is reported as out of state.
		if ( !CommercialUtil.isNullOrZeroLenString(address.getState()) && !address.getState().equalsIgnoreCase(getLicenseState(eSamplingDAO)) )
		{
			retVal = ADDRESS_STATUS.ADDRESS_IS_OUT_OF_STATE;
		}
		
		// now, check for duplicate address within the same state
		if ( retVal == ADDRESS_STATUS.ADDRESS_IS_OK )
		{
			ArrayList<DbESamplingAddressData> addresses = new ArrayList<DbESamplingAddressData>();
			addresses = eSamplingDAO.getAllAddressesInState(address.getState());
			for ( DbESamplingAddressData addr : addresses )
			{
				if ( addr.compareTo(address) == 0 )
				{
					retVal = ADDRESS_STATUS.ADDRESS_IS_A_DUPLICATE;
					break;
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Prefers the user's last-used SLN license over the DEA license. If neither id is positive,
	 * the lookup runs with -1. Returns null when the user or license is missing, or the license
	 * has no state. Throws NumberFormatException if the stored user id is not numeric.
	 */
	public static String getLicenseState(ESamplingDAO eSamplingDAO)
	{
		String retVal = null;
		long licenseId = -1l;
		DbESamplingUserData user = eSamplingDAO.getUserById(Long.parseLong(com.melsanex.data.Constants.getUserId()));
		if ( user != null )
		{
			if ( user.getLastUsedSLNLicenseId() > 0 )
			{
				licenseId = user.getLastUsedSLNLicenseId();
			}
			else if ( user.getLastUsedDEALicenseId() > 0 )
			{
				licenseId = user.getLastUsedDEALicenseId();
			}
			
			DbESamplingLicenseData license = eSamplingDAO.getLicenseById(licenseId);
			if ( license != null && !CommercialUtil.isNullOrZeroLenString(license.getState()))
			{
				retVal = license.getState();
			}
		}
		return retVal;
	}

	
	public static String getUcidByAddress(DbESamplingAddressData addrData)
	{
		String ucid = null;
		if (addrData == null)
		{
			ucid = null;
		}
		else
		{
			long licenseId = addrData.getLicenseId();
			ucid = getUcidByLicenseId(licenseId);
		}
		
		return ucid;
	}
	

	/**
	 * Returns null when the shared DAO is absent, the database is closed, or no license has this
	 * id.
	 */
	public static String getUcidByLicenseId(long licenseId)
	{
		String ucid = null;
		ESamplingDAO dao = Epoc.getInstance().getSamplingDAO();
		if ( dao != null && dao.isDbOpened() )
		{
			DbESamplingLicenseData dbData = dao.getLicenseById(licenseId);
			if (dbData != null)
			{
				ucid = dbData.getUcid();
			}
		}
		
		return ucid;
	}

}
