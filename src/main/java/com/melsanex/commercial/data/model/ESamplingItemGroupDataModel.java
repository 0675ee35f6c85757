package com.melsanex.commercial.data.model;

import com.melsanex.Epoc;
import com.melsanex.commercial.sqllite.data.DbESamplingItemData;
import com.melsanex.commercial.sqllite.data.DbESamplingItemGroupData;
import com.melsanex.commercial.sqllite.data.DbRosterItemData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.core.exceptions.EpocException;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.core.exceptions.EpocJSONException;
import com.melsanex.util.EpocDebugUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item Group data model used to manage ESampling Item Group information. Contains the database representation Pojo, i.e. the DbESamplingItemGroupData Pojo.
 */
public class ESamplingItemGroupDataModel
{

	private DbESamplingItemGroupData itemGroupDbData;

	private ArrayList<DbESamplingItemData> itemList;

	/**
	 * Constructor. Creates the item group data model.
	 * 
	 * @param dbData The database representation of the Item Group data.
	 */
	public ESamplingItemGroupDataModel(DbESamplingItemGroupData dbData)
	{
		itemGroupDbData = dbData;
		// Null means the items have not been loaded yet.
		itemList = null;
	}

	
	public ArrayList<DbESamplingItemData> getItemGroupItems()
	{
		// Loaded once and cached for the life of this model, so later database changes are not
		// seen. If the DAO is unavailable the field stays null and the load is retried on the next
		// call.
		if (itemList == null)
		{
			if (Epoc.getInstance().getSamplingDAO() != null)
			{
				itemList = Epoc.getInstance().getSamplingDAO().getAllItemsForItemGroupById(itemGroupDbData.itemGroupId);
			}
		}
		return itemList;
	}

	
	public DbESamplingItemGroupData getDbData()
	{
		return itemGroupDbData;
	}

	

	public String getBBWClinicalLinkText()
	{
		// Display text goes through special character conversion; URIs and identifiers below are
		// returned as stored.
		return CommercialUtil.convertToUnicodeSpecialCharacters(itemGroupDbData.BBWClinicalLinkText);
	}

	
	public String getClinicalContentEmbed(boolean convertSpecialChars)
	{
		// Pass false to get the stored markup unchanged.
		return convertSpecialChars ? CommercialUtil.convertToUnicodeSpecialCharacters(itemGroupDbData.clinicalContentEmbed) : itemGroupDbData.clinicalContentEmbed;
	}

	
	public String getBrandSpecificLanguageEmbed(boolean convertSpecialChars)
	{
		return convertSpecialChars ? CommercialUtil.convertToUnicodeSpecialCharacters(itemGroupDbData.brandSpecificLanguageEmbed) : itemGroupDbData.brandSpecificLanguageEmbed;
	}

	
	public String getClinicalLinkText()
	{
		return CommercialUtil.convertToUnicodeSpecialCharacters(itemGroupDbData.clinicalLinkText);
	}

	
	public String getClinicalUri()
	{
		return itemGroupDbData.clinicalUri;
	}

	
	public String getDeliveryMethod()
	{
		return itemGroupDbData.deliveryMethod;
	}

	
	public long getEpocDrugId()
	{
		return itemGroupDbData.epocDrugId;
	}

	
	public boolean getFaxbackRequired()
	{
		return itemGroupDbData.faxbackRequired;
	}

	
	public boolean getHasContactMfrLink()
	{
		return itemGroupDbData.hasContactMfrLink;
	}

	
	public String getImageUrl()
	{
		return itemGroupDbData.imageUrl;
	}

	
	public boolean getItemGroupDelete()
	{
		return itemGroupDbData.itemGroupDelete;
	}

	
	public long getItemGroupId()
	{
		return itemGroupDbData.itemGroupId;
	}

	
	public long getItemGroupVersion()
	{
		return itemGroupDbData.itemGroupVersion;
	}

	public String getLongDesc()
	{
		return CommercialUtil.convertToUnicodeSpecialCharacters(itemGroupDbData.longDesc);
	}

	
	public String getManufacturerDetail()
	{
		return CommercialUtil.convertToUnicodeSpecialCharacters(itemGroupDbData.manufacturerDetail);
	}

	
	public String getResourceUri()
	{
		return itemGroupDbData.resourceUri;
	}

	
	public String getShortDesc()
	{
		return CommercialUtil.convertToUnicodeSpecialCharacters(itemGroupDbData.shortDesc);
	}

	
	public String getSponsor()
	{
		return CommercialUtil.convertToUnicodeSpecialCharacters(itemGroupDbData.sponsor);
	}

	
	public String getTitle()
	{
		return CommercialUtil.convertToUnicodeSpecialCharacters(itemGroupDbData.title);
	}


	/*
	 * Static Methods
	 */

	/**
	 * Gets the item group list in JSON format.
	 * 
	 * @param openDbReadOnly Unused.
	 * @return 	The JSON string representing the item group list, or an empty string if there are no item groups.
	 */
	public static String getItemGroupList(boolean openDbReadOnly)
	{
		String itemGroupList = "";

		// Builds a fragment that starts with a comma, not standalone JSON. For pairs "a" and "b"
		// the result is ", 'itemgroups':[a, b]"; for one pair it is ", 'itemgroups':[a]"; with no
		// pairs the key is left out entirely.
		if (Epoc.getInstance().getSamplingDAOForce() != null)
		{
			ArrayList<String> itemGroupPairs = Epoc.getInstance().getSamplingDAO().getAllItemGroupIdAndVersionPairs();

			for (int i = 0; i < itemGroupPairs.size(); i++)
			{
				if (i == 0)
				{
					itemGroupList = ", 'itemgroups':[";
				}

				itemGroupList += itemGroupPairs.get(i);

				if (i < itemGroupPairs.size() - 1)
				{
					itemGroupList += ", ";
				}

				if (i == itemGroupPairs.size() - 1)
				{
					itemGroupList += "]";
				}
			}// for
		}

		return itemGroupList;
	}

	/**
	 * Extracts the item group list from the esampling JSON response and returns the list.
	 * 
	 * @param dataObj 	The JSON object representation of the esampling data response.
	 * @return The list of Item Group data in Pojo format.
	 * @throws JSONException 
	 */
	public static ArrayList<DbESamplingItemGroupData> getItemGroupsFromServerJSON(JSONObject dataObj) throws JSONException
	{
		ArrayList<DbESamplingItemGroupData> itemGroupList = new ArrayList<DbESamplingItemGroupData>();

		JSONArray itemGroups;
		
		try
		{
			itemGroups = dataObj.getJSONArray("itemGroups");
		}
		catch (JSONException e)
		{
			// No group items, so just exit
			Epoc.log.e("getItemGroupsFromServerJSON: Could not get JSON array of item groups. No ESampling group items");
			// Returns null when the array is absent, but an empty list when the array is empty or
			// the DAO is unavailable.
			return null;
		}

		if (itemGroups != null)
		{
			if (Epoc.getInstance().getSamplingDAO() != null)
			{
				for (int i = 0; i < itemGroups.length(); i++)
				{
					JSONObject itemGroup = itemGroups.getJSONObject(i);

					long itemGroupId = itemGroup.getLong("itemGroupId");
					
					Epoc.log.d("ESamplingItemGroupDataModel.getItemGroupsFromServerJSON(): " + itemGroup.toString());

					// Deleted groups are dropped rather than returned with the delete flag set, so
					// storeItemGroups never sees a delete from this source.
					if (!itemGroup.getBoolean("itemGroupDelete"))
					{
						// Create a new item group, populating just some of the ItemGroup data
						// Reset all fields since the server format allows fields to be omitted if they haven't changed. 
						// Values that are omitted should be reset in the local database for this item, so for now set them to null/
						DbESamplingItemGroupData itemGroupDbData = new DbESamplingItemGroupData(itemGroupId, false, itemGroup.getLong("itemGroupVersion"), itemGroup
								.getString("resourceUri"), null, null, null, null, null, 0, false, false, null, null, null, null, null, null, null);

						itemGroupList.add(itemGroupDbData);
					}
				}
			}
		}

		return itemGroupList;
	}
	
	/**
	 * Stores the item groups passed in in the db.
	 * 
	 * @param itemGroups  The item groups to store
	 * @throws Exception
	 */
	public static void storeItemGroups(ArrayList<DbESamplingItemGroupData> itemGroups, boolean useInternalTransaction) throws Exception
	{
		// A null list or a missing DAO makes this a no-op, with no transaction opened.
		if (itemGroups != null)
		{
			if (Epoc.getInstance().getSamplingDAO() != null)
			{
				// Set transaction values
				if (useInternalTransaction)
				{
					Epoc.getInstance().getSamplingDAO().beginTransaction();
				}
				
				try
				{
					for (DbESamplingItemGroupData itemGroup : itemGroups)
					{
						if (itemGroup.itemGroupDelete)
						{
							// Delete this item group
							Epoc.getInstance().getSamplingDAO().deleteItemGroupById(itemGroup.itemGroupId);
						}
						else
						{
							// Do a retrieve in case a full item group has already been inserted
							DbESamplingItemGroupData itemGroupDbData = Epoc.getInstance().getSamplingDAO().getItemGroupById(itemGroup.itemGroupId);
							// An existing row keeps its detail fields; overwriting it with the partial
							// object would null them out.
							if (itemGroupDbData == null)
							{
								// Add the ESamplingItemGroup
								Epoc.getInstance().getSamplingDAO().updateData(itemGroup);
							}
							else
							{
								// Update just the version and resource uri
								itemGroupDbData.itemGroupVersion = itemGroup.itemGroupVersion;
								itemGroupDbData.resourceUri = itemGroup.resourceUri;
								Epoc.getInstance().getSamplingDAO().updateData(itemGroupDbData);
							}
						}
					}
				}
				catch (Exception e)
				{
					if (useInternalTransaction)
					{
						// Ending without marking it successful discards the writes made so far.
						Epoc.getInstance().getSamplingDAO().endTransaction();
					}
					throw e;
				}
				
				if (useInternalTransaction)
				{
					// Reached only when every group was written without throwing.
					Epoc.getInstance().getSamplingDAO().endTransaction(true);
				}
			}
		}
	}

	/**
	 * Extracts the item group list from the esampling JSON response and stores the items in the db.
	 * 
	 * @param dataObj 	The JSON object representation of the esampling data response.
	 * @throws EpocException 
	 */
	public static ArrayList<DbESamplingItemGroupData> getAndStoreItemGroupsFromServerJSON(JSONObject dataObj) throws EpocException, EPOCException
	{
		ArrayList<DbESamplingItemGroupData> itemGroupList = new ArrayList<DbESamplingItemGroupData>();

		JSONArray itemGroups;
		
		try
		{
			itemGroups = dataObj.getJSONArray("itemGroups");
		}
		catch (JSONException e)
		{
			// No group items, so just exit
			Epoc.log.e("getItemGroupsFromServerJSON: Could not get JSON array of item groups. No ESampling group items");
			// Null, not an empty list, tells the caller the array was absent; an empty array
			// yields an empty list.
			return null;
		}

		if (itemGroups != null)
		{
			if (Epoc.getInstance().getSamplingDAO() != null)
			{
				for (int i = 0; i < itemGroups.length(); i++)
				{
					// Each group gets its own transaction, so a parse failure on group N throws
					// after groups 0 to N-1 are already committed.
					Epoc.getInstance().getSamplingDAO().beginTransaction();
					
					try
					{

						// Parse one at a time, each in its own transaction.
						
						JSONObject itemGroup = itemGroups.getJSONObject(i);
	
						// Parse values to use in determining if the group is new, needs deletion or
						// needs to be updated
						boolean itemGroupDelete = itemGroup.optBoolean("itemGroupDelete", false);
						long itemGroupId = itemGroup.getLong("itemGroupId");
	
						EpocDebugUtils.debugCheckSamplingItemGroupJsonData(itemGroup);
	
						if (itemGroupDelete)
						{
							// Delete this item group
							Epoc.getInstance().getSamplingDAO().deleteItemGroupById(itemGroupId);
						}
						else
						{
							// Do a retrieve first in case a full item group has already been inserted
							DbESamplingItemGroupData itemGroupDbData = Epoc.getInstance().getSamplingDAO().getItemGroupById(itemGroupId);
	
							// An existing group keeps its detail fields; only version and resource
							// URI change until the full resource is stored.
							if (itemGroupDbData != null)
							{
								// Update just the version and resource uri
								itemGroupDbData.itemGroupVersion = itemGroup.getLong("itemGroupVersion");
								itemGroupDbData.resourceUri = itemGroup.getString("resourceUri");
							}
							else
							{
								// Create a new item group, populating just some of the ItemGroup data
								// Reset all fields since the server format allows fields to be omitted if they haven't changed.
								// Values that are omitted should be reset in the local database for this item, so for now set them to null.
								itemGroupDbData = new DbESamplingItemGroupData(itemGroupId, false, itemGroup.getLong("itemGroupVersion"), itemGroup.getString("resourceUri"), null,
										null, null, null, null, 0, false, false, null, null, null, null, null, null, null);
							}
	
							// Update or insert
							if (Epoc.getInstance().getSamplingDAO().updateData(itemGroupDbData) != -1)
							{
								itemGroupList.add(itemGroupDbData);
							}
						}
						
						Epoc.getInstance().getSamplingDAO().setTransactionSuccessful();
					}
					catch (JSONException e)
					{
						Epoc.log.e("getItemGroupsFromServerJSON: failed to parse one item group." + e.getMessage());
						e.printStackTrace();
						throw new EpocJSONException(e, 1, "ESamplingItemGroupDataModel", "getAndStoreItemGroupsFromServerJSON");
						
					}
					catch (EPOCException e)
					{
						throw e;
					}
					finally
					{
						// Checked because the transaction may already have been closed by the DAO
						// or the caller; ending it without setTransactionSuccessful discards the
						// current group's writes.
						if (Epoc.getInstance().getSamplingDAO().isInTransaction())
						{
							Epoc.getInstance().getSamplingDAO().endTransaction();
						}
					}
				}		
			}
		}

		return itemGroupList;
	}

	/**
	 * Extracts and stores the detail info for one Item Group from the JSON response.
	 * 
	 * @param json The json response that contains the full item group info.
	 * @param useInternalTransaction Decides whether transactions should be used.
	 * @return True if the full item group was stored without errors, false if there are any errors.
	 * @throws EPOCException
	 */
	public static boolean storeOneResourceUriJSON(JSONObject json, boolean useInternalTransaction) throws EPOCException
	{
		
		boolean success = true;
		
		EpocDebugUtils.debugCheckSamplingItemGroupJsonData(json);
		
		DbESamplingItemGroupData itemGroupDbData = null;

		// Extract a full item group

		if (Epoc.getInstance().getSamplingDAO() != null)
		{
			// First get the item group to make sure it exists
			try
			{
				itemGroupDbData = Epoc.getInstance().getSamplingDAO().getItemGroupById(json.getLong("itemGroupId"));
			}
			catch (JSONException e1)
			{
				Epoc.log.e("Unable to parse item group resource JSON: " + e1.getMessage());
				e1.printStackTrace();
				success = false;
			}

			// If the id is missing or unparsable, nothing is written and false is returned. If
			// the group was never stored, nothing is written and the method still returns true.
			if (itemGroupDbData != null)
			{
				if (useInternalTransaction)
				{
					Epoc.getInstance().getSamplingDAO().beginTransaction();
				}
	
				// Use json.opt() methods in case server responses omit values that haven't changed.
				try
				{
					// Each optional field falls back to its current stored value, so a field the
					// server omits keeps what the database already holds.
					itemGroupDbData.BBWClinicalLinkText = json.optString("BBWClinicalLinkText", itemGroupDbData.BBWClinicalLinkText);
					itemGroupDbData.clinicalContentEmbed = json.optString("clinicalContentEmbed", itemGroupDbData.clinicalContentEmbed);
					itemGroupDbData.clinicalLinkText = json.optString("clinicalLinkText", itemGroupDbData.clinicalLinkText);
					itemGroupDbData.clinicalUri = json.optString("clinicalUri", itemGroupDbData.clinicalUri);
					itemGroupDbData.deliveryMethod = json.optString("deliveryMethod", itemGroupDbData.deliveryMethod);
					itemGroupDbData.imageUrl = json.optString("imageUrl", itemGroupDbData.imageUrl);
					itemGroupDbData.epocDrugId = json.optLong("epocDrugId", itemGroupDbData.epocDrugId);
					itemGroupDbData.faxbackRequired = json.optBoolean("faxbackRequired", itemGroupDbData.faxbackRequired);
					itemGroupDbData.hasContactMfrLink = json.optBoolean("hasContactMfrLink", itemGroupDbData.hasContactMfrLink);
					itemGroupDbData.longDesc = json.optString("longDesc", itemGroupDbData.longDesc);
					itemGroupDbData.manufacturerDetail = json.optString("manufacturerDetail", itemGroupDbData.manufacturerDetail);
					itemGroupDbData.shortDesc = json.optString("shortDesc", itemGroupDbData.shortDesc);
					itemGroupDbData.sponsor = json.optString("sponsor", itemGroupDbData.sponsor);
					itemGroupDbData.title = json.optString("title", itemGroupDbData.title);
	
					itemGroupDbData.itemGroupVersion = json.getLong("itemGroupVersion");
					itemGroupDbData.itemGroupId = json.getLong("itemGroupId");
					// Unlike the other detail fields, this one falls back to null rather than the
					// stored value, so omitting it from the response clears it.
					itemGroupDbData.brandSpecificLanguageEmbed = json.optString("brandSpecificLanguageEmbed", null);
	
					// Update the existing item group
					Epoc.getInstance().getSamplingDAO().updateData(itemGroupDbData);
	
					// Now store all of the items in the item group
					JSONArray items = json.getJSONArray("items");
	
					for (int i = 0; i < items.length(); i++)
					{
						JSONObject itemJSON = items.getJSONObject(i);
	
						// Items are matched by product code alone, so an existing item is moved
						// into this group by the itemGroupId assignment below.
						DbESamplingItemData itemData = Epoc.getInstance().getSamplingDAO().getItemByProductCode(itemJSON.getLong("productCode"));
	
						if (itemData != null)
						{
							itemData.displayOrder = itemJSON.optLong("displayOrder", itemData.displayOrder);
							itemData.increment = itemJSON.optLong("increment", itemData.increment);
							itemData.itemDescription = itemJSON.optString("itemDescription", itemData.itemDescription);
							itemData.itemGroupId = json.getLong("itemGroupId");
							itemData.schedule = itemJSON.optString("schedule", itemData.schedule);
							itemData.status = itemJSON.optString("status", itemData.status);
							itemData.title = itemJSON.optString("title", itemData.title);
							itemData.type = itemJSON.optString("type", itemData.type);
							itemData.productCode = itemJSON.getLong("productCode");						}
						else
						{
							// New items take the JSON defaults for omitted fields: 0 for the longs
							// and an empty string for the strings.
							itemData = new DbESamplingItemData(itemJSON.optLong("displayOrder"), itemJSON.optLong("increment"), itemJSON.optString("itemDescription"), itemJSON
									.getLong("productCode"), itemJSON.optString("schedule"), itemJSON.optString("status"), itemJSON.optString("title"), itemJSON.optString("type"),
									json.getLong("itemGroupId"));
						}
						// Add the item
						Epoc.getInstance().getSamplingDAO().updateData(itemData);
					}
	
					// Only reached when every field and item parsed, so a JSONException leaves the
					// transaction unmarked before the finally block ends it. Without an internal
					// transaction, writes made before the failure are left to the caller's
					// transaction.
					if (useInternalTransaction)
					{
						Epoc.getInstance().getSamplingDAO().setTransactionSuccessful();
					}
				}
				catch (JSONException e)
				{
					success = false;
					Epoc.log.e("Unable to parse one item group resource JSON items: " + e.getMessage());
				}
				finally
				{
					if (useInternalTransaction)
					{
						Epoc.getInstance().getSamplingDAO().endTransaction();
					}
				}
			} // if (itemGroupDbData != null)
		}

		return success;
	}


	/**
	 * Method to determine if an item Group can be ordered at this time, i.e. if
	 * at least one of its items can be ordered (see itemCanBeOrdered).
	 * 
	 * @param itemGroupId   the item group id of interest
	 * @return true if one or more items in the group can be ordered, false otherwise
	 */
	public static boolean itemGroupCanBeOrdered(long itemGroupId)
	{
		boolean retVal = false;
		if (Epoc.getInstance().getSamplingDAO() != null)
		{
			ArrayList<DbESamplingItemData> items = Epoc.getInstance().getSamplingDAO().getAllItemsForItemGroupById(itemGroupId);
			if (items != null)
			{
				for (DbESamplingItemData item : items)
				{
					if (itemCanBeOrdered(item.productCode))
					{
						retVal = true;
						break;
					}
				}				
			}
		}
		return retVal;
	}

	/**
	 * Method to determine if an item can be ordered at this time, based on its roster item:
	 * it can be ordered if maxAllowed > 0, or if maxAllowed == 0 and its next order date
	 * is set and lies after the current date.
	 * 
	 * @param productCode   the product code of interest
	 * @return true if the item can be ordered, false otherwise.
	 */
	public static boolean itemCanBeOrdered(long productCode)
	{
		boolean retVal = false;
		
		if (Epoc.getInstance().getSamplingDAO() != null)
		{
			DbRosterItemData rosterItem = Epoc.getInstance().getSamplingDAO().getRosterItemByProductCode(productCode);
			
			if (rosterItem != null)
			{
				// A negative maxAllowed is never orderable. Zero is orderable only while a next
				// order date is set and still in the future.
				if (rosterItem.getMaxAllowed() > 0)
				{
					retVal = true;
				}
				else if (rosterItem.getMaxAllowed() == 0)
				{
					// Check for date, in case one new has been set up already.
					Date nextAvailDate = getNextOrderDateForItem(productCode);
					Date currentDate = new Date();
					if (nextAvailDate != null && nextAvailDate.getTime() > currentDate.getTime())
					{
						retVal = true;
					}
				}
			}
		}
		
		return retVal;
	}		

	/**
	 * Gets the earliest next order date of all of the items in the item group. If no item in the group
	 * has a next order date, null is returned.
	 * @param itemGroupId   the item group id of interest
	 *
	 * @return the earliest next order date in the item group, null if no items have order dates.
	 */
	public static Date getEarlestNextOrderDateForItemsInItemGroup(long itemGroupId)
	{
		Date returnDate = null;
		if (Epoc.getInstance().getSamplingDAO() != null)
		{
			ArrayList<DbESamplingItemData> items = Epoc.getInstance().getSamplingDAO().getAllItemsForItemGroupById(itemGroupId);
			if (items != null)
			{
				for (DbESamplingItemData item : items)
				{
					DbRosterItemData rosterItem = Epoc.getInstance().getSamplingDAO().getRosterItemByProductCode(item.productCode);
					
					// Only items of type S, V, L or E count, and a roster entry with negative
					// maxAllowed is ignored even if it has a date.
					if (rosterItem != null  &&  rosterItem.getMaxAllowed() >= 0 && !CommercialUtil.isNullOrZeroLenString(rosterItem.getNextOrderDate()) &&
							(item.type.equalsIgnoreCase("S") || item.type.equalsIgnoreCase("V") || 
							    item.type.equalsIgnoreCase("L") || item.type.equalsIgnoreCase("E")))
					{					
						// Get the next order date
						String format="yyyy-MM-dd HH:mm:ss.SSS";
						// The string is parsed in the default time zone. An entry that fails to
						// parse is logged and skipped, so it cannot become the earliest date.
						SimpleDateFormat dateFormat = new SimpleDateFormat(format);
						
						try
						{
							Date nextOrderDate = dateFormat.parse(rosterItem.getNextOrderDate());
							
							// If the returnDate is empty, automatically assign it
							if (returnDate == null)
							{
								returnDate = nextOrderDate;
							}
							else if (nextOrderDate.getTime() < returnDate.getTime())
							{
								returnDate = nextOrderDate;
							}				
						}
						catch (ParseException e)
						{
							Epoc.log.e("Could not parse next order date: " + rosterItem.getNextOrderDate() + ", with format: " + format);
						}								
					}
				}
			}
		}
		
		return returnDate;
	}	
	
	
	
	/**
	 * Checks to see if the item group contains at least one item of type S, V, L or E
	 * whose roster item has maxAllowed > 0.
	 * 
	 * @param itemGroupId   the item group id of interest
	 * @return true if such an item exists, false otherwise
	 */
	public static boolean containsCurrentAvailableItemInItemGroup(long itemGroupId)
	{
		boolean retVal = false;
		if (Epoc.getInstance().getSamplingDAO() != null)
		{
			ArrayList<DbESamplingItemData> items = Epoc.getInstance().getSamplingDAO().getAllItemsForItemGroupById(itemGroupId);
			if (items != null)
			{
				for (DbESamplingItemData item : items)
				{
					DbRosterItemData rosterItem = Epoc.getInstance().getSamplingDAO().getRosterItemByProductCode(item.productCode);
					
					// Unlike itemGroupCanBeOrdered, this filters by item type and ignores next
					// order dates, so the two checks can disagree for the same group.
					if (rosterItem != null  &&  rosterItem.getMaxAllowed() > 0 && 
							(item.type.equalsIgnoreCase("S") || item.type.equalsIgnoreCase("V") || 
							    item.type.equalsIgnoreCase("L") || item.type.equalsIgnoreCase("E")))
					{					
						retVal = true;
						break;
					}
				}
			}
		}
		
		return retVal;
	}

	
	public static Date getNextOrderDateForItem(long productCode)
	{
		Date retDate = null;
		if (Epoc.getInstance().getSamplingDAO() != null)
		{
			DbRosterItemData rosterItem = Epoc.getInstance().getSamplingDAO().getRosterItemByProductCode(productCode);
	
			// Returns null for a missing DAO or roster entry, a negative maxAllowed, an empty date
			// string or an unparsable date.
			if (rosterItem != null && rosterItem.getMaxAllowed() >= 0 && !CommercialUtil.isNullOrZeroLenString(rosterItem.getNextOrderDate()))
			{
				// Get the next order date
				String format = "yyyy-MM-dd HH:mm:ss.SSS";
				SimpleDateFormat dateFormat = new SimpleDateFormat(format);
	
				try
				{
					retDate = dateFormat.parse(rosterItem.getNextOrderDate());
				}
				catch (ParseException e)
				{
					Epoc.log.e("getNextOrderDateForItem: Could not parse next order date: " + rosterItem.getNextOrderDate() + ", with format: " + format);
				}
			}
		}
		return retDate;
	}
	
	public static long getItemMaxAllowed(long productCode)
	{
		// Returns 0 when the DAO or roster entry is missing, which callers cannot tell apart from
		// a real limit of 0.
		long maxAllowed = 0;
		if (Epoc.getInstance().getSamplingDAO() != null)
		{
			DbRosterItemData rosterItem = Epoc.getInstance().getSamplingDAO().getRosterItemByProductCode(productCode);

			if (rosterItem != null)
			{
				maxAllowed = rosterItem.getMaxAllowed();
			}
		}	
		return maxAllowed;
	}	
}
