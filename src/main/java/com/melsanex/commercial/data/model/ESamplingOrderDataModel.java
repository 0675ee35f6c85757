/*
 * Order checks over the local e-sampling database: choosing the first unexpired license among a
 * physician's addresses, deciding whether an order holds only electronic literature, and counting
 * and pruning the items of the current user's in-progress order. Most methods are static and get
 * the DAO either as an argument or from the Epoc singleton. The one instance method inspects the
 * order wrapped by the constructor, and inProgressOrderContainsELiteratureOnly builds that wrapper
 * for the user's in-progress order. Query methods log and fall back to false, 0 or a sentinel when
 * the database or a record is unavailable.
 */
package com.melsanex.commercial.data.model;

import com.melsanex.Epoc;
import com.melsanex.commercial.sqllite.ESamplingDAO;
import com.melsanex.commercial.sqllite.data.DbESamplingAddressData;
import com.melsanex.commercial.sqllite.data.DbESamplingItemData;
import com.melsanex.commercial.sqllite.data.DbESamplingLicenseData;
import com.melsanex.commercial.sqllite.data.DbESamplingOrderData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbOrderItemData;
import com.melsanex.commercial.sqllite.data.DbRosterItemData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.commercial.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class ESamplingOrderDataModel 
{
	/**
	 * The order inspected by containsELiteratureOnly. If it is null, that method returns false.
	 */
	DbESamplingOrderData orderData;
	
	// for checkPhysicianLicenseStatusWithEpocDB
	public static final int LICENSE_EXPIRED = 0;
	public static final int DATABASE_ERROR = -1;
	
	public ESamplingOrderDataModel(DbESamplingOrderData orderData) 	
	{
		this.orderData = orderData;	
	}
	
    /* Returns the license id of the first address whose license has not expired,
       LICENSE_EXPIRED if none is valid, or DATABASE_ERROR if the db is not open. */
    public static int checkPhysicianLicenseStatusWithEpocDB(ArrayList<DbESamplingAddressData> addresses)
    {
    	ESamplingDAO dao = Epoc.getInstance().getSamplingDAO();
		// The DAO is dereferenced without a null check, so it must exist before this is called.
		// Only a closed database produces DATABASE_ERROR.
		if ( !dao.isDbOpened() )
		{
			return DATABASE_ERROR;
		}
		
		// Addresses are tried in list order and the first unexpired license wins. Addresses
		// without a license row are skipped, and an empty list falls through to LICENSE_EXPIRED.
		for ( int i = 0; i < addresses.size(); i++)
		{
			DbESamplingAddressData address = addresses.get(i);
			long licenseId = address.getLicenseId();
			DbESamplingLicenseData license = dao.getLicenseById(licenseId);
			if ( license != null )
			{
				// The user and ucid header is logged only when the first address has a license.
				if ( i == 0 ) 
				{
                    String ucid = license.getUcid();
                    long userId = license.getUserId();
					Epoc.log.d("ESamplingOrderDataModel - (userId: " + userId + "; ucid: " + ucid + ") Today is " + (new Date()).toString() + ":");
				}
				license.getLicenseStatus();
				license.getMatchType();
				String licenseNumber = license.getNumber();
				license.getQueryLicenseNumber();
				license.getSchedule();
				String state = license.getState();
				String type = license.getType();
                String lastMedProUpdate = license.getLastMedProUpdate();
                String expDate = license.getExpiration();
				// Expiration strings are read with the "yyyy-MM-dd" pattern.
				boolean expired = DateUtil.hasExpired(expDate, "yyyy-MM-dd");
                        
				if ( !expired )
				{
					Epoc.log.i("  >> VALID license # " + licenseNumber 
							+ "; Type: '" + type
							+ "'; State: '" + state
							+ "'; expiration date: '" + expDate
                            + "'; lastMedProUpdate: '" + lastMedProUpdate
							+ "'");
					// The long id is narrowed to int and shares the return range with the 0 and -1
					// sentinels. Callers can only tell an id apart from these if the id is
					// positive.
					return (int) licenseId;
				}
				else
				{
					Epoc.log.i("  >> EXPIRED license # " + licenseNumber 
							+ "; Type: '" + type
							+ "'; State: '" + state
							+ "'; expiration date: '" + expDate
                            + "'; lastMedProUpdate: '" + lastMedProUpdate
							+ "'");
				}
			}
		}
		
    	return LICENSE_EXPIRED;
    }
    
    
	
    /*******************************************************
	 * Returns true if the current order only contains electronic literature items.
	 * @param dbAdapter
	 * @return true if the current order only contains electronic literature items.
	 *******************************************************/
	public boolean containsELiteratureOnly(ESamplingDAO dbAdapter)
	{
		boolean retVal = false;
		if ( orderData != null && dbAdapter != null && dbAdapter.isDbOpened() )
		{
			ArrayList<DbOrderItemData> orderItems = dbAdapter.getAllOrderItemsforESamplingOrder(orderData.getOrderId());
			
			// An order with no items counts as literature-only and returns true.
			if ( orderItems == null || orderItems.size() <= 0 )
			{
				// no order items
				retVal = true; 
			}
			else
			{
				retVal = true;
				// An item blocks the result only if it is in the catalog, its type is not "E", and
				// its requested quantity is above zero. For example, an "E" item with quantity 5
				// plus a non-"E" item with quantity 0 still gives true. Items missing from the
				// catalog are ignored.
				for ( DbOrderItemData orderItem : orderItems )
				{
					DbESamplingItemData itemData = dbAdapter.getItemByProductCode(orderItem.getItemProductCode());
					if ( itemData != null && !itemData.type.equalsIgnoreCase("E") )
					{
						if ( orderItem.getQuantityRequested() > 0 )
						{
							retVal = false;
							break;
						}
					}
				}
			}
		}
		else
		{
			Epoc.log.e("containsELiteratureOnly: orderData is null, or db is null or not open.");
		}
		
		return retVal;
	}
	
	
	/*******************************************************
	 * Returns true if the user's "in progress" order only contains electronic literature items.
	 * @param dbAdapter
	 * @return true if the user's "in progress" order only contains electronic literature items.
	 *******************************************************/
	public static boolean inProgressOrderContainsELiteratureOnly(ESamplingDAO dbAdapter)
	{
		// Returns false if the user, the in-progress order id, or the order record is missing.
		// Otherwise it delegates to containsELiteratureOnly, so an empty in-progress order gives
		// true.
		boolean inProgressOrderContainsELiteratureOnly = false;
		if ( dbAdapter != null && dbAdapter.isDbOpened() )
		{
			DbESamplingUserData user = dbAdapter.getUserById(Long.parseLong(com.melsanex.data.Constants.getUserId()));
			if ( user != null )
			{
				long inProgressOrderId = user.getInProgressOrderId();
				if ( inProgressOrderId > 0 )
				{
					DbESamplingOrderData inProgressOrderData = dbAdapter.getOrderById(inProgressOrderId);
					if ( inProgressOrderData != null )
					{
						ESamplingOrderDataModel inProgressOrder = new ESamplingOrderDataModel(inProgressOrderData);
						inProgressOrderContainsELiteratureOnly = inProgressOrder.containsELiteratureOnly(dbAdapter);
					}
					else
					{
						Epoc.log.e("inProgressOrderContainsELiteratureOnly: Could not get in progress order data from db.");
					}
				}
				else
				{
					Epoc.log.e("inProgressOrderContainsELiteratureOnly: User does not have an in progress order.");
				}
			}
			else
			{
				Epoc.log.e("inProgressOrderContainsELiteratureOnly: could not get user from db.");
			}
		}
		
		
		return inProgressOrderContainsELiteratureOnly;
	}
	
	/**
	 * Counts order-item rows, including rows whose requested quantity is zero. Returns 0 if the
	 * database, user or order items are unavailable.
	 */
	public static int inProgressOrderItemCount(ESamplingDAO dbAdapter)
	{
		int inProgressOrderItemCount = 0;
		if ( dbAdapter != null && dbAdapter.isDbOpened() )
		{
			DbESamplingUserData user = dbAdapter.getUserById(Long.parseLong(com.melsanex.data.Constants.getUserId()));
			if ( user != null )
			{
				long inProgressOrderId = user.getInProgressOrderId();
				if ( inProgressOrderId > 0 )
				{
					ArrayList<DbOrderItemData> inProgressOrderData = dbAdapter.getAllOrderItemsforESamplingOrder(inProgressOrderId);
					if ( inProgressOrderData != null )
					{
						inProgressOrderItemCount = inProgressOrderData.size();
					}
					else
					{
						Epoc.log.e("inProgressOrderContainsELiteratureOnly: Could not get in progress order data from db.");
					}
				}
				else
				{
					Epoc.log.e("inProgressOrderContainsELiteratureOnly: User does not have an in progress order.");
				}
			}
			else
			{
				Epoc.log.e("inProgressOrderContainsELiteratureOnly: could not get user from db.");
			}
		}
		
		
		return inProgressOrderItemCount;
	}
	
	// Check for valid roster items (present in order items list):
	// removes order items whose item or roster entry is missing or no longer allowed.
	public static void checkInProgressOrderItems()
	{
		if ( Epoc.getInstance().getSamplingDAO() != null )
		{
			DbESamplingUserData user = CommercialUtil.currentUser();
			if ( user != null )
			{
				long inProgressOrderId = user.getInProgressOrderId();
				// The item list is fetched once before any deletion. Deletions go through the DAO
				// by order id and product code, so the loop walks a list that the deletions do not
				// change.
				ArrayList<DbOrderItemData> rosterItemsInProgressOrder = Epoc.getInstance().getSamplingDAO().getAllOrderItemsforESamplingOrder(inProgressOrderId);
				for ( DbOrderItemData orderItem : rosterItemsInProgressOrder )
				{
					boolean deleteOrderItem = false;
					DbESamplingItemData itemData = Epoc.getInstance().getSamplingDAO().getItemByProductCode(orderItem.getItemProductCode());
					// An item is removed in any of three cases: its product code is not in the
					// catalog, it is not on the roster, or its roster maxAllowed is zero or less.
					if ( itemData != null )
					{
						DbRosterItemData rosterItem = Epoc.getInstance().getSamplingDAO().getRosterItemByProductCode(orderItem.getItemProductCode());
						if ( rosterItem == null )
						{
							deleteOrderItem = true;
						}
						else if ( rosterItem.getMaxAllowed() <= 0 )
						{
							// if max_allowed is <= 0 delete from order set
							deleteOrderItem = true;
						}
					}
					else
					{
						deleteOrderItem = true;
					}
					
					
					if ( deleteOrderItem )
					{
						Epoc.getInstance().getSamplingDAO().deleteOrderItemByOrderIdAndProductCode(inProgressOrderId, orderItem.getItemProductCode());
					}
				}
			}
		}
	}
	

}
