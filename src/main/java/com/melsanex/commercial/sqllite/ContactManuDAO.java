package com.melsanex.commercial.sqllite;

import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.data.model.ContactManuBundleDataModel;
import com.melsanex.commercial.sqllite.data.DbContactManuBundleData;
import com.melsanex.commercial.sqllite.data.DbContactManuResourceData;
import com.melsanex.commercial.sqllite.data.DbContactManuSystemData;
import com.melsanex.core.StorageHandler;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DAO to manage the Contact Manufacturer data. The Contact Manufacturer table stores
 * static data for each drug's contact manufacturer information. This DAO also contains 
 * helper methods for easily creating and updating the Bundle and Resource tables.
 * This data is associated with a drug through its Drug Epoc ID, which is from the main
 * epoc database.
 */
public class ContactManuDAO extends CommercialDAO 
{
	private static final boolean DEBUG_ENABLE_LOG = false;
	
    private static final String CONTACTMANU_DATA_ROOT = "contactManu";
    public static final String CONTACTMANU_DB_NAME = "contactManu.db";
    
    /**
     * Constants to indicate the status of the CM data.
     * DATA_STATUS_NO_DATABASE: the CM DB is not available
     * DATA_STATUS_INVALID_DATA: the CM DB is not in a valid state
     * DATA_STATUS_ACTIVE_BUNDLES: the CM DB is contains active bundles
     * DATA_STATUS_ONLY_INACTIVE_BUNDLES: the CM DB only contains inactive bundles
     * DATA_STATUS_NO_BUNDLES: the CM DB doesn't contains any bundles
     */  
    public static final long DATA_STATUS_NO_DATABASE = 0;
    public static final long DATA_STATUS_INVALID_DATA = 1;
    public static final long DATA_STATUS_ACTIVE_BUNDLES = 2;
    public static final long DATA_STATUS_ONLY_INACTIVE_BUNDLES = 3;
    public static final long DATA_STATUS_NO_BUNDLES = 4;
    /**
     * Has the same value as DATA_STATUS_INVALID_DATA, so a status of 1 can mean either an empty
     * system table or an unreadable one.
     */
    public static final long DATA_STATUS_NOT_YET_SYNCED = 1;
    
    /**
     * Constructor with no storage handler argument.
     */
    public ContactManuDAO()
    {
        // The database lives in a "contactManu" folder under the commercial storage path and is
        // opened as soon as the DAO is built.
        super(Epoc.getInstance().getStorageHandler(), CommercialConstants.SD_CARD_COMMERCIAL_PATH + "/" + CONTACTMANU_DATA_ROOT, CONTACTMANU_DB_NAME);
        
		openDatabase();
		
    }
    
    /**
     * Constructor.
     * 
     * @param storageHandler storage handler used to locate the database
     */
    public ContactManuDAO(StorageHandler storageHandler)
    {
        super(storageHandler, CommercialConstants.SD_CARD_COMMERCIAL_PATH + "/" + CONTACTMANU_DATA_ROOT, CONTACTMANU_DB_NAME);
        
		openDatabase();
    }
    
    /** 
     * Clear the database tables in case something has gone wrong. This can be used
     * in tests and to clean up any bad data before creating / updating the tables.
     */
	public void clearTables() 
	{
		if(isDbOpened())
		{
			try
			{
				// Removes rows only; the schema is kept, so the tables can be refilled without
				// calling createTables again.
				db.execSQL("DELETE FROM ContactManuBundles;");
				db.execSQL("DELETE FROM ContactManuResources;");
				db.execSQL("DELETE FROM ContactManuSystem;");
			}
			catch(SQLException exception)
			{
				EPOCLogger.e("Unable to clear Contact Manufacturer tables in cleanTables: " + exception.getMessage());
				exception.printStackTrace();
			}
		}
	}
    
    /**
     * Create the SQL Table(s) in the database schema
     */
    @Override
    public void createTables()
    {
		if(isDbOpened())
		{
			try
			{
				// epocDrugId is the key, so each drug has at most one bundle. Several drugs can
				// point at the same (bundle_id, version) resource row, which is why resource
				// deletion is reference-counted.
				db.execSQL("create table ContactManuBundles (epocDrugId integer primary key, bundle_id integer, version integer, deleted integer, disclaimerShown integer, foreign key (bundle_id , version ) references ContactManuResources ( bundleId , version));");
				db.execSQL("create table ContactManuResources (bundleId integer not null, version integer not null, json string, primary key (bundleId, version));");
				db.execSQL("create table ContactManuSystem (id integer primary key, status integer );");
			}
			catch(SQLException exception)
			{
				EPOCLogger.e("Unable to create Contact Manufacturer tables; cleaing up.  Error: " + exception.getMessage());
				// Drops all three tables so that a partly created schema is not left behind.
				dropTables();
			}
		}
		else
		{
			EPOCLogger.e("createTables(): Db is null, cannot create Contact Manufacturer tables.");
		}
    }
    
	/**
	 * Delete a bundle record, and its resource if no other bundle references it.
	 * @param epocDrugId the identifier for the drug to be deleted
	 */
	public boolean deleteBundleAndResource(long epocDrugId)
	{
		boolean bSuccess = false;
		
		DbContactManuBundleData bundleToDelete = getBundleByEpocDrugId(epocDrugId); 
		EPAssert.assertNotNull("Unable to find bundle to delete epocDrugId " + epocDrugId, bundleToDelete);
		
		if(null != bundleToDelete)
		{
			long bundleId = bundleToDelete.getBundleId();
			long version = bundleToDelete.getVersion();
			
			/*
			 * First delete the bundle
			 */
			int rowsDeleted = db.delete("ContactManuBundles", 
					"epocDrugId=?", 
					new String[] { epocDrugId + "" });
			// Deleting the bundle row first matters: deleteResourceIfUnreferenced counts rows in
			// ContactManuBundles, so the row being removed must no longer be there or it would
			// keep its own resource alive.
			boolean bDeletedBundle = (1 == rowsDeleted);
			EPAssert.assertTrue("Unable to delete bundle " + epocDrugId, bDeletedBundle);

			/*
			 * Now delete the resource if possible
			 */
			boolean bDeletedResource = deleteResourceIfUnreferenced(bundleId, version);
			EPAssert.assertTrue("Unable to delete bundle " + epocDrugId + "'s resource (" + bundleId + "," + version + ")", bDeletedResource);

			bSuccess = bDeletedBundle && bDeletedResource;
		}
		
		return bSuccess;
	}
		
	/**
	 * Remove the resource with the given bundler / version id pair, but only if there are no references to it from
	 * any other bundles.
	 */
	public boolean deleteResourceIfUnreferenced(long bundleId, long version)
	{
		boolean success = false;
		
		EPAssert.assertTrue("Invalid bundleId supplied: " + bundleId, -1 != bundleId);
		EPAssert.assertTrue("Invalid version supplied: " + version, -1 != version);

		if(isDbOpened())
		{
			/*
			 * First check to see how many drug bundles map to this resource
			 */
			Cursor cursor = db.query("ContactManuBundles", null, 
					"bundle_id=? and version=?", 
					new String[] {bundleId + "", version + ""}, null, null, null);
			int numReferences = 0;

			if (cursor != null) 
			{
				numReferences = cursor.getCount();
				cursor.close();
			}

			// A resource that is still referenced is left in place and reported as success. The
			// call returns false only when the database is closed or the delete did not remove
			// exactly one row.
			if(numReferences > 0)
			{
				EPOCLogger.i("Not deleting Contact Manufacturer resource with bundleId=" + bundleId + ",version=" + version + " because it's referenced by " + numReferences + " other bundles.");
				success = true;
			}
			else
			{
				/*
				 * Remove the resource 
				 */
				int rc = db.delete("ContactManuResources", 
						"bundleId=? and version=?", 
						new String[] { bundleId + "", version + "" });
				if(rc != 1)
				{
					EPAssert.assertTrue("Unable to delete Contact Manufacturer resource with bundleId=" + bundleId + ",version=" + version, false);
				}
				else
				{
					success = true;
				}					
			}													
		}
					
		return success;
	}
	
    /**
     *  Drop the SQL table(s) in the database schema
     */
    @Override
    public void dropTables()
    {
		if(isDbOpened())
		{
			try
			{
				db.execSQL("drop table if exists ContactManuBundles;");
				db.execSQL("drop table if exists ContactManuResources;");
				db.execSQL("drop table if exists ContactManuSystem;");
			}
			catch(SQLException exception)
			{
				EPOCLogger.e("Unable to drop improperly-created Contact Manufacturer tables during cleanup: " + exception.getMessage());
				exception.printStackTrace();
			}
		}
    }

    @Override
    public void setTrackingTid(int tid)
    {
        // not used
    }

    @Override
    public int getTrackingTid()
    {
        // not used
        return 0;
    }
    
    /**
     * Retrieve all the bundles referenced by monographs, in a list.  Note: this method doesn't return the
     * contents of the resource table pointed to by each bundle.
     */
    public ArrayList<ContactManuBundleDataModel> getAllDrugBundles(boolean bSkipExcluded, boolean bSort)
    {
    	// Stays null when the database is closed or the table is empty. Callers must handle null
    	// as well as an empty list.
    	ArrayList<ContactManuBundleDataModel> bundles = null;
		if(isDbOpened())
		{
			// Rows come back ordered by epocDrugId, and callers that pass bSort false rely on that
			// order.
			Cursor cursor = getTableCursor("ContactManuBundles", null, "epocDrugId");
			if (cursor != null) 
			{
				try
				{
					if (cursor.moveToFirst()) 
					{
						do 
						{	
							DbContactManuBundleData bundle = new DbContactManuBundleData(cursor);
							if(bundle != null)
							{
								ContactManuBundleDataModel bundleModel = new ContactManuBundleDataModel(bundle);
								if(bundleModel != null)
								{
									if(bundles == null)
									{
										bundles = new ArrayList<ContactManuBundleDataModel>();
									}
									boolean bDrugIsExcluded = bundleModel.isExcluded();
									if(!bSkipExcluded || !bDrugIsExcluded)
									{
										bundles.add(bundleModel);
									}
								}
							}
						} 
						while (cursor.moveToNext());
					}
				}
				finally
				{
					cursor.close();
				}
			}
		}
		
		if(bSort && null != bundles)
		{
			Collections.sort(bundles, new CustomBundleComparator());
		}
				
		if(null != bundles)
			EPOCLogger.d(this, "Number of Bundles returned from database: " + bundles.size());
		return bundles;
    }
    
    /**
     * Retrieve the bundle with the specified epoc drug id, or null if none can be found
     */
    public DbContactManuBundleData getBundleByEpocDrugId(long epocDrugId)
    {
    	DbContactManuBundleData bundle = null;

		if(isDbOpened())
		{
			Cursor cursor = getTableCursorWithSelectionArgs("ContactManuBundles", 
					"epocDrugId = ?",
					null,
					new String[] { epocDrugId + ""});
			
			if (cursor != null) 
			{
				try
				{
					if (cursor.moveToFirst()) 
					{
						bundle = new DbContactManuBundleData(cursor);
					}
				}
				finally
				{
					cursor.close();
				}
			}
		}
		
    	return bundle;
    }
    
    /**
     * Retrieve a specific resource
     */
    public DbContactManuResourceData getResource(long bundleId, long version)
    {
    	DbContactManuResourceData resource = null;

		if(isDbOpened())
		{
			Cursor cursor = getTableCursorWithSelectionArgs("ContactManuResources", 
					"bundleId = ? AND version = ?",
					null,
					new String[] { bundleId + "", version + ""});
			
			if (cursor != null) 
			{
				try
				{
					if (cursor.moveToFirst()) 
					{
						resource = new DbContactManuResourceData(cursor);
					}
				}
				finally
				{
					cursor.close();
				}
			}
		}
		
    	return resource;
    }
	
    /**
     * Helper method to determine if an associated bundle exists and whether it's
     * permissible to show the resource.
     */
    public static boolean hasContactManuInfo(long epocDrugId)
    {
    	boolean bHasCMInfo = false;
    	ContactManuBundleDataModel bundleModel = new ContactManuBundleDataModel(epocDrugId);
    	if((null != bundleModel) && bundleModel.dataExists())
    	{
    		// Neither exclusion nor the stored data status is checked here; only bundle existence
    		// and a phone or email count.
    		bHasCMInfo = bundleModel.hasEmail() || bundleModel.hasPhone();
    	}
    	
    	return bHasCMInfo;
    }
    
    /**
     * Util method to determine if the supplied encoded URI points to a valid Contact Manufacturer item;
     * a URI into a CM page; just the top-level URI, indicating the link to the CM list screen; or nothing
     * at all, in which case it should be indicated that it's not available.
     *  
     * @param theURI An encoded Android URI
     */
    public static boolean hasContactManuInfo(String theURI)
    {
    	boolean bHasCMInfo = false;

    	long dataStatus = getDataStatus();
		// Every URI is reported as unavailable unless the stored status is
		// DATA_STATUS_ACTIVE_BUNDLES.
		boolean bCanLinkToCMListScreen = (DATA_STATUS_ACTIVE_BUNDLES == dataStatus);

    	if(bCanLinkToCMListScreen && (theURI != null) && (theURI.length() > 0))
    	{
    		Uri uri = Uri.parse(theURI);
    		String scheme = uri.getScheme();
    		String host = uri.getAuthority();
    		String path = uri.getPath();
    		
    		if((scheme != null) && scheme.equals("epoc"))
    		{
    			if((host != null) && host.equals("mfr"))
    			{
    				if((path == null) || (path.equals("/")) || path.length() == 0)
    				{
    					/*
    					 * No path specified; link to the CM list screen
    					 */
    					bHasCMInfo = true;
    				}
    				else
    				{
    			    	/*
    			    	 * Determine whether we can enable a link to the CM Web page
    			    	 */
    					long epocDrugId = getEpocDrugId(uri);
    			    	if(-1 != epocDrugId)
    			    	{
    			        	ContactManuBundleDataModel bundleModel = new ContactManuBundleDataModel(epocDrugId);
    			        	if(bundleModel != null && bundleModel.dataExists())
    			        	{
    			        		boolean exclude = bundleModel.isExcluded();
    			        		// Unlike the epocDrugId overload, this path also hides excluded
    			        		// drugs.
    			        		if(!exclude)
    			        		{
    			        			if(bundleModel.hasPhone() || bundleModel.hasEmail())
    			        			{
    			        				bHasCMInfo = true;
    			        			}        				
    			        		}
    			        				
    			        	}
    			    	}
    				}
    			}
    		}
    	}
    	
    	return bHasCMInfo;
    }
    
    /**
     * Utility method to either create a new Contact Manufacturer resource or update an existing one
     * with the same bundle id / version id pair.
     * 
     * @param bundleId The integer bundle identifier
     * @param version The integer version identifier
     * @param json The JSON object of the Contact Manufacturer object stored in a table in the DB.  There is
     * 			a one-to-many relationship between bundleId:version -> JSON object
     */
    static public boolean storeOneResource(long bundleId, long version, JSONObject json) throws EPOCException
    {    	
		// json must be non-null, because toString is called before any check.
		String jsonString = json.toString();
		EPAssert.assertTrue("Invalid JSON data for bundleId " + bundleId + ", version " + version, (null != jsonString) && (jsonString.length() > 0));

    	// Goes through the application-wide DAO instance rather than any particular instance, so
    	// this can be called statically.
    	ContactManuDAO contactManuDAO = Epoc.getInstance().getContactManuDAO(); 
	
    	long retVal = -1;
    	DbContactManuResourceData resource = contactManuDAO.getResource(bundleId, version);
    	// Resources are keyed by (bundleId, version). An existing pair is overwritten with the new
    	// JSON rather than duplicated.
    	if(null != resource)
    	{
    		/*
    		 * Update the existing resource in place
    		 */
    		resource.setJson(jsonString);
    		retVal = contactManuDAO.updateData(resource);
    	}
    	else
    	{
    		/*
    		 * Store the new resource, contained in the jsonString object
    		 */
			DbContactManuResourceData newResourceData = new DbContactManuResourceData(bundleId, version, jsonString);
			retVal = contactManuDAO.insertData(newResourceData);    		
    	}

		// Both insertData and updateData report failure as -1.
		EPAssert.assertTrue("Error creating/inserting bundleId " + bundleId + ", version " + version, (-1 != retVal));
		
		boolean bSuccess = (-1 != retVal);
		return bSuccess;
    }
    
    /**
     * Work with a bundle array that's been received from the server.  Process it against
     * the existing ('old") bundle array, doing whatever's required (updating, inserting, or 
     * deleting) in order to bring the database up to date.
     * 
     * @param newBundles the new array of bundles to be added to the database
     */
	public boolean updateDatabaseWithBundles(ArrayList<DbContactManuBundleData> newBundles) throws EPOCException
	{
		// Returns false when newBundles is null. An empty list returns true with no changes.
		boolean bSuccess = false;
				
		EPAssert.assertNotNull("Null bundle array passed in", newBundles);
		
		/**
		 * Determine whether we got deliverables from the server.  If so, insert / update them.
		 * The Deliverable portion of the response is optional (there's nothing to insert, for example).  
		 */
		if(null != newBundles)
		{					
			bSuccess = true;
			
			/*
			 * Bundles exist; insert / update all new and updated bundles.
			 */
			for(DbContactManuBundleData newBundle : newBundles)
			{
				boolean bDBOperationSuccessful = true;

				EPAssert.assertNotNull("null bundle in caller's bundle array", newBundle);
				
				if(null != newBundle)
				{
					long epocDrugId = newBundle.getEpocDrugId();
					DbContactManuBundleData existingBundle = getBundleByEpocDrugId(epocDrugId);
	    			
					// Any positive deleted value means delete. Otherwise the row is inserted if
					// the drug has no bundle yet and updated if it has one.
					boolean bDelete = newBundle.getDeleted() > 0;
					boolean bInsert = !bDelete && (null == existingBundle);
					boolean bUpdate = !bDelete && (null != existingBundle);
					
					if(bDelete)
					{
						EPAssert.assertNotNull("Server requested deletion of Contact Manufacturer bundle for epocDrugId " + epocDrugId + "" + " but it doesn't exist in the databse", existingBundle);	

						// A delete request for a drug with no stored bundle only trips the assert.
						// bDBOperationSuccessful stays true, so it is not counted as a failure.
						if(null != existingBundle)
						{
							bDBOperationSuccessful = deleteBundleAndResource(epocDrugId);
						}						
					}
					else
					{
						// Every insert or update from the server resets disclaimerShown, so the
						// flag starts false again for changed data.
						newBundle.setDisclaimerShown(false);

						try
						{
							long retVal = -1;
							
							if(bInsert)
								retVal = insertData(newBundle);							
							else
								retVal = updateData(newBundle);						
							
							bDBOperationSuccessful = (-1 != retVal);
						}
						catch(SQLException exception)
						{
							EPOCLogger.e("updateDatabaseWithBundles: Error inserting/updating contact mfr bundle: " + exception.getMessage());
							bDBOperationSuccessful = false;
						}
					}
					
					/*
					 * Log a failed DB operation
					 */
					String operation = (bDelete ? "deleted existing" : ((bUpdate ? "updated existing" : "inserted new")));
					if(!bDBOperationSuccessful)
					{
						String errMsg = "UNSUCCESSFULLY " + operation + " Contact Manufacturer bundle with epocDrugId " + epocDrugId + "";
						EPOCLogger.e(errMsg);
						
						/*
						 * Report any DB update failures in the unit tests also.  Keep processing any additional CM items.
						 */
						EPAssert.assertTrue(errMsg, false);
						// One failure makes the whole call return false, but the loop continues
						// with the remaining bundles.
						bSuccess = false;
					}
				}
			}
		}		

		return bSuccess;
	}
		
	/**
	 * Utility method to update the data status.  The status is set to active bundles
	 * if there are active bundles, to only inactive bundles if there are only inactive
	 * bundles, and to no bundles if there are no bundles in the database.
	 */
	public static void updateDataStatus() throws EPOCException
	{
		EPAssert.assertNotNull("The ContactManuDAO doesn't exist", Epoc.getInstance().getContactManuDAO());
		if(null != Epoc.getInstance().getContactManuDAO())
		{
			ArrayList<ContactManuBundleDataModel> bundleModels = Epoc.getInstance().getContactManuDAO().getAllDrugBundles(true, false);

			long dataStatus;
	   		// getAllDrugBundles returns null only when there are no rows at all. It creates the
	   		// list on the first row it reads, even if that row is then skipped as excluded. So
	   		// null means no bundles, and an empty list means every row was excluded.
	   		if(null == bundleModels)
	   		{
	   			dataStatus = DATA_STATUS_NO_BUNDLES;
	   		}
	   		else
	   		{
	   			if(0 == bundleModels.size())
	   			{
	   				dataStatus = DATA_STATUS_ONLY_INACTIVE_BUNDLES;
	   			}
	   			else
	   			{
	   				dataStatus = DATA_STATUS_ACTIVE_BUNDLES;
	   			}
	   		}
	   		// The status is written even when it has not changed, and the home screen tools are
	   		// then refreshed.
	   		ContactManuDAO.setDataStatus(dataStatus);
	   		
	   		/*
	   		 * Since the CM status has just been updated, have the home screen refresh its tools.
	   		 */
    		Epoc.getInstance().getApplicationManager().getHomeTools(true);
		}
	}
	
	/**
	 * Get the status of the Contact Manufacturer data in the database.
	 */
	public static long getDataStatus()
	{
		long status = DATA_STATUS_NO_DATABASE;

		ContactManuDAO contactManuDAO = Epoc.getInstance().getContactManuDAO();
		if(null != contactManuDAO)
		{			
			if(contactManuDAO.isDbOpened())
			{
				// Used when the cursor is null or the table holds more than one row.
				status = DATA_STATUS_INVALID_DATA;
				Cursor cursor = contactManuDAO.getTableCursor("ContactManuSystem", null);
		
				if(cursor != null)
				{
					try
					{
						int rowCount = cursor.getCount();
						
						// An empty system table means no status has been written yet.
						if(0 == rowCount)
						{
							status = DATA_STATUS_NOT_YET_SYNCED;
						}
						else
						{
							if(1 == rowCount)
							{
								if(cursor.moveToFirst())
								{
									DbContactManuSystemData systemData = new DbContactManuSystemData(cursor);
									status = systemData.getStatus();																	
								}
							}
							else
							{	
								// More than one row is not a valid state, so the status stays
								// DATA_STATUS_INVALID_DATA.
								EPAssert.assertTrue("There is an invalid number of rows in the CM system table: " + rowCount, false);
							}
						}
					}
					finally
					{
						cursor.close();
					}
				}
			}
		}
		
		return status;
	}

	protected class CustomBundleComparator implements Comparator<ContactManuBundleDataModel> 
	{
		@Override
		public int compare(ContactManuBundleDataModel object1, ContactManuBundleDataModel object2) 
		{
			int retVal = 0;
			
			EPAssert.assertNotNull("Null object supplied to comparator", object1);
			EPAssert.assertNotNull("Null object supplied to comparator", object2);
			
			DbDrug dbDrug1 = (object1 == null) ? null : object1.getDrug();
			DbDrug dbDrug2 = (object2 == null) ? null : object2.getDrug();
			
			EPAssert.assertNotNull("Unable to get DbDrug object from bundle " + object1.getBundleId(), dbDrug1);
			EPAssert.assertNotNull("Unable to get DbDrug object from bundle " + object2.getBundleId(), dbDrug2);			
			
			String drugName1 = (dbDrug1 == null) ? null : dbDrug1.getName();
			String drugName2 = (dbDrug2 == null) ? null : dbDrug2.getName();
			
			EPAssert.assertNotNull("Unable to get drug name in comparator for bundle " + object1.getBundleId(), drugName1);
			EPAssert.assertNotNull("Unable to get drug name in comparator for bundle " + object2.getBundleId(), drugName2);
			
			// Uses case-sensitive String.compareTo, so "Zoloft" sorts before "aspirin". A missing
			// name compares as equal to anything.
			retVal = ((null != drugName1) && (null != drugName2)) ? drugName1.compareTo(drugName2) : 0;
					
			return retVal;
		}
	}

    /**
     * Given a contact manufacturer URI, extract the embedded epoc drugid
     * 
     * @return The drug epocId, or -1 if none is found
     */
    public static long getEpocDrugId(Uri uri)
    {
    	long epocDrugId = -1;
    	
    	EPAssert.assertNotNull("Null URI supplied", uri);
    	if(null != uri)
    	{
    		String path = uri.getPath();
    		if((null != path) && (path.length() > 1))
    		{
    			/*
    			 * The drug epocid should follow the leading slash
    			 */
    			try
    			{
    				// Everything after the first character must be a number: "/12345" gives 12345.
    				// "/12345/x" fails to parse, is logged, and -1 is returned. A path of just "/"
    				// is rejected by the length check above and also gives -1.
    				epocDrugId = Long.parseLong(path.substring(1));
    			}
    			catch(NumberFormatException exception)
    			{
    				String msg = "Expected an epocDrugId as the first path element of the uri '" + uri.toString() + "; " + exception.getLocalizedMessage();
    				EPOCLogger.i(msg);
    				EPAssert.assertTrue(msg, false);
    			}
    		}
    	}
    	
    	return epocDrugId;
    }

	/**
	 * Update our cached state; it's important to do this after a sync and after any CM data change by the user 
	 * in order to update the UI (the "more" help screen) with the latest data.
	 *  
	 * @param status the new data status
	 */
	private static void setDataStatus(long status) throws EPOCException
	{
		ContactManuDAO contactManuDAO = Epoc.getInstance().getContactManuDAO();

		boolean daoIsValid = ((null != contactManuDAO) && contactManuDAO.isDbOpened());
		EPAssert.assertTrue("Unable to set data status; dao isn't set up", daoIsValid);

		if(daoIsValid)
		{
			DbContactManuSystemData systemData = new DbContactManuSystemData(status);										
			long retVal = Epoc.getInstance().getContactManuDAO().updateData(systemData);

			// The check expects updateData to report 3 for the single system row. Only -1 is
			// treated as a failure below.
			EPAssert.assertTrue("Unable to maintain special primary key of 3; SQlite used " + retVal, (3 == retVal));

			if(-1 != retVal)
			{
				EPOCLogger.v("ContactManuDAO", "Sam: setDataStatus() Updated system status to " + status);
			}
		}				
	}
	
	/**
	 * Generate a JSON string of all the existing, on-device bundle id / version pairs 
	 * for the Contact Manufacturer data.
	 * 
	 * The JSON string Format is:
	 *
	 * "deliverables": [
	 *     {
	 *         "id": "10009818",
	 *         "bundleid": "8",
	 *         "version": "1"
	 *     },
	 *     {
	 *         "id": "10009890",
	 *         "bundleid": "10",
	 *         "version": "2"
	 *     },
	 * ]
	 * 
	 *  The entries are ordered by epocDrugId.
	 *  
     * @return the json string
	 */
	static public String getOnDeviceBundleList()
	{
		String onDeviceBundleList = "";

		EPAssert.assertNotNull("The ContactManuDAO doesn't exist", Epoc.getInstance().getContactManuDAO());
		if(null != Epoc.getInstance().getContactManuDAO())
		{					
			// Excluded bundles are listed too, so every on-device pair is reported. Sorting is
			// off, so the epocDrugId order from the cursor is kept.
			ArrayList<ContactManuBundleDataModel> bundleModels = Epoc.getInstance().getContactManuDAO().getAllDrugBundles(false, false);
			if(null != bundleModels && bundleModels.size() > 0)
			{
				JSONArray deliverableArray = new JSONArray(); 
				for(ContactManuBundleDataModel bundleModel : bundleModels)
				{
					JSONObject deliverable = new JSONObject();
					try 
					{
						deliverable.put("id", bundleModel.getEpocDrugId() + "");
						deliverable.put("bundleid", bundleModel.getBundleId() + "");
						deliverable.put("version", bundleModel.getVersion() + "");
						deliverableArray.put(deliverable);
					} 
					catch (JSONException e) 
					{
						EPAssert.assertTrue("Unable to create JSON object describing bundle at epocDrugId " + bundleModel.getEpocDrugId(), false);
					}
				}
				
				// Starts with a comma and has no enclosing braces, so the result can only be
				// spliced into an existing JSON object after another member. When no bundles exist
				// it is the empty string, and nothing is appended.
				onDeviceBundleList = ",\"deliverables\":" + deliverableArray.toString();
			}
		}
								
		return onDeviceBundleList;
	}
}
