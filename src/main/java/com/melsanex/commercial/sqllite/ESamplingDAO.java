/*
 * Gives SQLite access to the eSampling data set. The constructors open the database file and add a
 * column that older ItemGroup and HistoricalItemGroup tables lack. createTables and dropTables
 * build and remove fourteen tables. The other methods read single rows by key, list rows, delete
 * rows and assemble display rows for the order history screen. The single-row readers follow one
 * pattern: check isDbOpened, query through a CommercialDAO cursor helper, wrap the first row in a
 * Db*Data object and close the cursor in a finally block. The in-progress order is reached through
 * the current user's inProgressOrder column, with the user id read from Constants; getOrderData
 * and containsELiteratureOnly build on that link.
 */
package com.melsanex.commercial.sqllite;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.format.DateFormat;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.data.model.ESamplingCompositOrderDataModel;
import com.melsanex.commercial.data.model.ESamplingItemGroupDataModel;
import com.melsanex.commercial.sqllite.data.DbAMACountryData;
import com.melsanex.commercial.sqllite.data.DbESamplingAddressData;
import com.melsanex.commercial.sqllite.data.DbESamplingItemData;
import com.melsanex.commercial.sqllite.data.DbESamplingItemGroupData;
import com.melsanex.commercial.sqllite.data.DbESamplingLicenseData;
import com.melsanex.commercial.sqllite.data.DbESamplingOrderData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbHistoricalItemGroupData;
import com.melsanex.commercial.sqllite.data.DbHistoricalOrderData;
import com.melsanex.commercial.sqllite.data.DbHistoricalOrderItemData;
import com.melsanex.commercial.sqllite.data.DbOrderItemData;
import com.melsanex.commercial.sqllite.data.DbRosterData;
import com.melsanex.commercial.sqllite.data.DbRosterItemData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.commercial.util.DateUtil;
import com.melsanex.core.StorageHandler;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.SqlLiteHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inherits from CommercialDAO the db handle, openDatabase, isDbOpened, the cursor helpers and
 * insertData/updateData. This class adds the eSampling schema and its queries on top of them.
 */
public class ESamplingDAO extends CommercialDAO {

	/**
	 * File name of the database. It is also the name checked against in-memory storage in
	 * getESamplingDatabasePath.
	 */
	public static final String SAMPLING_DB_NAME = "esampling.db";

	/**
	 * Folder under the commercial SD-card path that holds the database file when it is not held on
	 * memory.
	 */
	private static final String SAMPLING_DATA_ROOT = "eSampling";

	/**
	 * Returns the storage handler's current database path plus "/esampling.db" when the handler
	 * reports that file on memory. Otherwise it returns the SD-card location
	 * SD_CARD_COMMERCIAL_PATH + "/eSampling/esampling.db", the same folder the constructors pass
	 * to the superclass.
	 */
	public static String getESamplingDatabasePath() {		
		if (Epoc.getInstance().getStorageHandler().hasDatabaseOnMemory(SAMPLING_DB_NAME))
			return Epoc.getInstance().getStorageHandler().getCurrentDatabasePath() + "/" + SAMPLING_DB_NAME;
		else
			return CommercialConstants.SD_CARD_COMMERCIAL_PATH + "/" + SAMPLING_DATA_ROOT + "/" + SAMPLING_DB_NAME;
	}

	/**
	 * Uses the app-wide storage handler from Epoc. The database is opened and its columns are
	 * patched before the constructor returns, so a new instance can be queried at once unless the
	 * open failed.
	 */
	public ESamplingDAO() {
		super(Epoc.getInstance().getStorageHandler(), CommercialConstants.SD_CARD_COMMERCIAL_PATH + "/" + SAMPLING_DATA_ROOT,
				SAMPLING_DB_NAME);
		this.openESamplingDatabase();
	}

	/**
	 * Same as the no-argument constructor, but the caller chooses the storage handler. The folder
	 * and file name stay fixed.
	 */
	public ESamplingDAO(StorageHandler storageHandler) {
		super(storageHandler, CommercialConstants.SD_CARD_COMMERCIAL_PATH + "/" + SAMPLING_DATA_ROOT,
				SAMPLING_DB_NAME);
		this.openESamplingDatabase();
	}
	
	/**
	 * Opens the database, then makes existing ItemGroup and HistoricalItemGroup tables match the
	 * column list in createTables by adding brandSpecificLanguageEmbed where it is absent. A
	 * database without these tables is left alone here.
	 */
	private void openESamplingDatabase() {
		this.openDatabase();
		SqlLiteHelper sqlLiteHelper = this.getSqlLiteHelper();
		// A failed open or a missing helper skips the column patch entirely, and the tables keep
		// whatever columns they had.
		if (this.db != null && sqlLiteHelper != null) {
			// see if the table exists
			if(sqlLiteHelper.existTableName("ItemGroup")) {
				// Checking for the column before adding it means the ALTER runs only when the
				// column is absent, so reopening an up-to-date database changes nothing.
				if(!sqlLiteHelper.foundColumnNameInTable("ItemGroup", "brandSpecificLanguageEmbed")) {
					sqlLiteHelper.addColumnToExistingTable("ItemGroup", "brandSpecificLanguageEmbed", "text");
				}
			}
			if(sqlLiteHelper.existTableName("HistoricalItemGroup")) {
				if(!sqlLiteHelper.foundColumnNameInTable("HistoricalItemGroup", "brandSpecificLanguageEmbed")) {
					sqlLiteHelper.addColumnToExistingTable("HistoricalItemGroup", "brandSpecificLanguageEmbed", "text");
				}
			}
		}
	}

	@Override
	public void createTables() {
		// Creates the tables in a fixed order. SQLite accepts foreign keys that name tables not
		// yet created, so User can reference ESamplingOrder, Address and License before their
		// statements run.
		if (this.isDbOpened()) {
			try {
				// ItemGroup
				this.db
						.execSQL("create table ItemGroup (BBWClincalLinkText text, "
								+ "clinicalLinkText text, clinicalUri text, deliveryMethod text, clinicalContentEmbed text, "
								+ "epocDrugId integer, faxbackRequired boolean, hasContactMfrLink boolean,"
								+ "imageUrl text, itemGroupDelete boolean, itemGroupId integer primary key, "
								+ "itemGroupVersion integer not null, longDesc text, manufacturerDetail text, "
								+ "resourceUri text, shortDesc text, sponsor text, title text, brandSpecificLanguageEmbed text)");
				// Roster
				this.db
						.execSQL("create table Roster (rosterId integer primary key, lastClientSyncDate text default current_timestamp, "
								+ "rosterVersion text not null)");
				// Item
				this.db
						.execSQL("create table Item (displayOrder integer, increment integer, itemDescription text, "
								+ "productCode integer primary key, schedule text, status text, title text, "
								+ "type text, itemGroup integer, "
								+ "foreign key(itemGroup) references ItemGroup (itemGroupId))");
				// RosterItem
				this.db
						.execSQL("create table RosterItem (rosterItemId integer primary key, maxAllowed integer, "
								+ "nextOrderDate text default current_timestamp, productCode integer, rosterId integer not null, "
								+ "foreign key(rosterId) references Roster (rosterId))");
				// User
				this.db
						.execSQL("create table User (amaCountryId text, amaGradYear text, amaLastName text, "
								+ "amaMedSchoolId text, amaStateAbbr text, amaStateId text, dob text, emailAddress text, firstName text, "
								+ "hasME boolean, inProgressOrder integer, lastGetOrderStatusDate text, lastUsedAddress integer, "
								+ "lastUsedDEALicense integer, lastUsedSLNLicense integer, lastName text, phoneNumber text, userId integer primary key, "
								+ "rosterId integer, "
								+ "foreign key (inProgressOrder) references ESamplingOrder (orderId), "
								+ "foreign key (lastUsedAddress) references Address (addressId), "
								+ "foreign key (lastUsedDEALicense) references License (licenseId), "
								+ "foreign key (lastUsedSLNLicense) references License (licenseId), "
								+ "foreign key (rosterId) references Roster (rosterId))");
				
				// AMA States
				this.db.execSQL("create table AMA_States (amaStateId integer primary key, sid text not null, "
								+ "createDate text default current_timestamp, stateAbbr text not null)");
				
				// AMA Countries
				this.db.execSQL("create table AMA_Countries (amaCountryId integer primary key, cid text not null, "
								+ "createDate text default current_timestamp, countryName text not null)");
				
				// Order History
				// Table HistoricalOrder
				this.db.execSQL("create table HistoricalOrder (historicalOrderId integer not null primary key, "
								+ "create_dt text default current_timestamp)");
					
				// Table HistoricalItemGroup
				this.db.execSQL("create table HistoricalItemGroup (BBWClinicalLinkText text, clinicalLinkText text, clinicalUri text, "
						+ "clinicalContentEmbed text, imageUrl text, itemGroupId integer, resourceUri text not null primary key, "
						+ "shortDesc text, sponsor text, title text, brandSpecificLanguageEmbed text)");				
				
				// Table HistoricalOrderItem
				this.db.execSQL("create table HistoricalOrderItem (productCode integer not null, resourceUri string not null, "
						+ "historicalOrderId integer not null, displayOrder integer, estimateDeliveryDate text, itemDescription text, modifyDate text, "
						+ "quantityGranted integer, quantityOrdered integer, status text, statusMsg text, title text, trackingNumber text, type text, "
						+ "foreign key (resourceUri) references HistoricalItemGroup (resourceUri), "
						+ "foreign key (historicalOrderId) references HistoricalOrder (historicalOrderId), "
						+ "primary key (resourceUri, historicalOrderId, productCode))");
				
				// Address
				this.db.execSQL("create table Address (address1 text, address2 text, address3 text, "
						+ "addressId integer primary key, city text, country text, state text, "
						+ "zip text, licenseId integer, foreign key (licenseId) references License (licenseId))");
				
				// License
				this.db.execSQL("create table License (expiration text, lastMedProUpdate text, licenseId integer primary key, "
						+ "licenseStatus text, matchType text, number text not null, queryLicenseNumber text, "
						+ "schedule text, state text not null, type text not null, ucid text, userId integer, "
						+ "foreign key (userId) references User (userId))");
				
				// ESamplingOrder
				this.db.execSQL("create table ESamplingOrder (type integer, status text, rejectMessage text, "
								+ "modifyDate text default current_timestamp, key text, createDate text default current_timestamp, orderId integer primary key, "
								+ "licenseId integer, foreign key (licenseId) references License (licenseId) on delete set null)");
				
				// OrderItems
				this.db.execSQL("create table OrderItem (orderItemId integer primary key, quantityRequested integer, orderId integer, "
						+ "productCode integer, foreign key (orderId) references ESamplingOrder (orderId))");
				
			} catch (android.database.SQLException sqle) {
				// An SQLException stops at the failing statement and leaves the tables created
				// before it in place. It is logged here and not rethrown, so the caller is not
				// told.
				Epoc.log.e("Error creating esampling tables: " + sqle.getMessage());
				sqle.printStackTrace();
			}
		} else {
			// With no open database nothing is created; only the error line is logged.
			Epoc.log.e("createTables: DB not open, cannot create eSampling tables.");
		}

	}

	@Override
	public void dropTables() {
		// Plain "drop table" throws when a table does not exist. The catch below logs that, and
		// every drop after the failing one is skipped.
		if (this.isDbOpened()) {
			try {
				this.db.execSQL("drop table OrderItem");
				this.db.execSQL("drop table ESamplingOrder");
				this.db.execSQL("drop table License");
				this.db.execSQL("drop table Address");				
				this.db.execSQL("drop table HistoricalOrderItem");
				this.db.execSQL("drop table HistoricalItemGroup");
				this.db.execSQL("drop table HistoricalOrder");
				this.db.execSQL("drop table AMA_Countries");
				this.db.execSQL("drop table AMA_States");
				this.db.execSQL("drop table User");
				this.db.execSQL("drop table RosterItem");
				this.db.execSQL("drop table Item");
				this.db.execSQL("drop table Roster");
				this.db.execSQL("drop table ItemGroup");
			} catch (android.database.SQLException sqle) {
				Epoc.log.e("Error dropping esampling table: " + sqle.getMessage());
				sqle.printStackTrace();
			}

		}
	}

	/**
	 * Tracking tid is not kept by this DAO. The setter ignores its argument and the getter returns
	 * 0.
	 */
	@Override public void setTrackingTid(int ptid) {}
	@Override public int getTrackingTid() {return 0;}
	
	//-------------------------------------------------- 
	// FETCH ROW HELPER METHODS
	//-------------------------------------------------- 
	
	public  DbESamplingAddressData getAddressById(long addressid) {
		DbESamplingAddressData addressData = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("Address", "addressId = ?", null, new String[] {addressid + ""});
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) {
						addressData = new DbESamplingAddressData(cursor);
					}
					
				} finally {
					cursor.close();				
				}

			}			
		}
		return addressData;
	}
	
	/**
	 * The query has no filter and passes null as its last argument, so the row returned is
	 * whichever the cursor yields first. An empty table gives null.
	 */
	public  DbAMACountryData getFirstAMACountry() {
		DbAMACountryData amaCountryData = null;

		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursor("AMA_Countries", null, null);
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) {
						amaCountryData = new DbAMACountryData(cursor);
					}
					
				} finally {
					cursor.close();				
				}

			}
		}
		return amaCountryData;
	}
	
	
	/**
	 * License lookup by primary key. It returns null for a closed database or an unknown id.
	 */
	public  DbESamplingLicenseData getLicenseById(long licenseId) {
		DbESamplingLicenseData licenseData = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("License", "licenseId = ?", null, new String[] {licenseId + ""});
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) {
						licenseData = new DbESamplingLicenseData(cursor);
					}
					
				} finally {
					cursor.close();				
				}

			}
		}
		return licenseData;
	}
	
	/**
	 * The number column is not unique in the schema, so when several licenses share a number, only
	 * the first row the cursor yields is returned.
	 */
	public  DbESamplingLicenseData getLicenseByNumber(String licenseNumber) {
		DbESamplingLicenseData licenseData = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("License", "number = ?", null, new String[] {licenseNumber});
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						licenseData = new DbESamplingLicenseData(cursor);
					}
				} finally {
					cursor.close();				
				}
			}
		}
		return licenseData;
	}
	
	/**
	 * Order lookup by primary key. getOrderData calls it with the user's in-progress order id.
	 */
	public  DbESamplingOrderData getOrderById(long orderid) {
		DbESamplingOrderData orderData = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("ESamplingOrder", "orderId = ?", null, new String[] {orderid + ""});
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) {
						orderData = new DbESamplingOrderData(cursor);
					}
					
				} finally {
					cursor.close();				
				}

			}
		}
		return orderData;
	}
	
	/**
	 * OrderItem lookup by its own primary key, not by order and product.
	 */
	public  DbOrderItemData getOrderItemById(long orderItemId) {
		DbOrderItemData orderItemData = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("OrderItem", "orderItemId = ?", null, new String[] {orderItemId + ""});
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) {
						orderItemData = new DbOrderItemData(cursor);
					}
					
				} finally {
					cursor.close();				
				}

			}
		}
		return orderItemData;
	}
	
	/**
	 * ItemGroup lookup by primary key. It returns null when closed or not found.
	 */
	public  DbESamplingItemGroupData getItemGroupById(long itemgroupid) {
		DbESamplingItemGroupData itemGroupData = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("ItemGroup", "itemGroupId = ?", null, new String[] {itemgroupid + ""});
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) {
						itemGroupData = new DbESamplingItemGroupData(cursor);
					}
					
				} finally {
					cursor.close();				
				}

			}
		}
		return itemGroupData;
	}
	
	/**
	 * Wraps getItemGroupById in the data model. It returns null for the same cases, including a
	 * closed database.
	 */
	public  ESamplingItemGroupDataModel getItemGroupDataModelById(long itemgroupid) {
		ESamplingItemGroupDataModel itemGroupData = null;
		
		DbESamplingItemGroupData dbData = getItemGroupById(itemgroupid);
		
		if (dbData == null)
			return null;

		itemGroupData = new ESamplingItemGroupDataModel(dbData);

		return itemGroupData;
	}
	
	/**
	 * epocDrugId is an integer column but the argument is a string. Numeric text such as "1234"
	 * converts through column affinity and matches. Because the column is not unique, the first
	 * matching group is returned.
	 */
	public  DbESamplingItemGroupData getItemGroupByEpocDrugId(String epocdrugid) {
		DbESamplingItemGroupData itemGroupData = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("ItemGroup", "epocDrugId = ?", null, new String[] {epocdrugid});
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) {
						itemGroupData = new DbESamplingItemGroupData(cursor);
					}
					
				} finally {
					cursor.close();				
				}

			}
		}
		return itemGroupData;
	}

	/**
	 * Fetch a historical order. A historical order specifies the time
	 * when the order was created which is the date displayed for the order's row data.
	 */
	public  DbHistoricalOrderData getHistoricalOrder(long historicalOrderId) {
		// Stays null when the database is closed or no row matches.
		DbHistoricalOrderData historicalOrderData = null;
		
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("HistoricalOrder", "historicalOrderId = ?", null, new String[] {historicalOrderId + ""});
			
			// Verify that we have just 1 row in the database.
			int rows = (cursor == null)? 0 : cursor.getCount();
			// A null cursor counts as zero rows, so the check passes before the null test below
			// skips reading. historicalOrderId is the table's primary key, so the schema itself
			// keeps the count at 0 or 1.
			EPAssert.assertTrue("Expected 0 or 1 row, but got " + rows, (rows <= 1));
			
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) {
						historicalOrderData = new DbHistoricalOrderData(cursor);
					}					
				} finally {
					cursor.close();
				}
			}
		}
		return historicalOrderData;
	}

	/**
	 * Fetch historical item group.
	 * 
	 * @param resourceUri  uri of item group to fetch.
	 * @return  null if not found, otherwise the found item group.
	 */
	public  DbHistoricalItemGroupData getHistoricalItemGroup(String resourceUri) {
		DbHistoricalItemGroupData histItemGroup = null;
		
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("HistoricalItemGroup", "resourceUri = ?", null, new String[] {resourceUri});
			
			// Verify that we have just 1 row in the database.
			int rows = (cursor == null)? 0 : cursor.getCount();
			// resourceUri is the primary key of HistoricalItemGroup, so more than one row cannot
			// occur.
			EPAssert.assertTrue("Expected 0 or 1 row, but got " + rows, (rows <= 1));

			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) {
						histItemGroup = new DbHistoricalItemGroupData(cursor);
					}					
				} finally {
					cursor.close();				
				}
			}
		}
		return histItemGroup;		
	}
	
	/**
	 * Per-type tallies for one item group within one historical order, filled by
	 * getHistoricalItemCounts. As an inner, non-static class it needs an ESamplingDAO instance to
	 * be constructed.
	 */
	public class HistoricalItemGroupItemCounts
	{
		public int countELiterature = 0;
		public int countLiterature = 0;
		public int countSample = 0;
		public int countVoucher = 0;
		
		/**
		 * The argument order is E, L, S, V and every argument is an int, so swapped arguments
		 * compile silently.
		 */
		public HistoricalItemGroupItemCounts(int countEL, int countL, int countS, int countV) {
			countELiterature = countEL;
			countLiterature = countL;
			countSample = countS;
			countVoucher = countV;
		}

		public int getCountELiterature() {
			return countELiterature;
		}

		public int getCountLiterature() {
			return countLiterature;
		}

		public int getCountSample() {
			return countSample;
		}

		public int getCountVoucher() {
			return countVoucher;
		}
	}
	

	/**
	 * Tallies items by type letter, ignoring case: S counts toward countSample, L toward
	 * countLiterature, E toward countELiterature and V toward countVoucher. Any other letter is
	 * not counted. Example: types S, s, V, X give sample 2, voucher 1 and 0 for the rest. The list
	 * must not be null; an empty list gives all zeros.
	 */
	public HistoricalItemGroupItemCounts getHistoricalItemCounts(ArrayList<DbHistoricalOrderItemData> historicalOrderItems) {
		int countELiterature = 0;
		int countLiterature = 0;
		int countSample = 0;
		int countVoucher = 0;		

		for (DbHistoricalOrderItemData item: historicalOrderItems) {
			EPAssert.assertNotNull("Empty HistoricalOrderItem element in array", item);
			// Null elements are skipped here, so they never reach the type read.
			if(item != null) {
				String type = item.getType();
				EPAssert.assertNotNull("HistoricalOrderItem type string is null", type);
				// type must be non-null at this point, because equalsIgnoreCase is called on it
				// directly.
				if (type.equalsIgnoreCase("S"))
					countSample += 1;
				else if (type.equalsIgnoreCase("L"))
					countLiterature += 1;
				else if (type.equalsIgnoreCase("E"))
					countELiterature += 1;
				else if (type.equalsIgnoreCase("V"))
					countVoucher += 1;
			}
		}
		return new HistoricalItemGroupItemCounts(countELiterature, countLiterature, countSample, countVoucher);
	}	
	
	/**
	 * Matches on the full composite primary key (resourceUri, historicalOrderId, productCode), so
	 * at most one row can match.
	 */
	public  DbHistoricalOrderItemData getHistoricalOrderItem(long historicalOrderId, long productCode, String resourceUri) {
		DbHistoricalOrderItemData historicalOrderItemData = null;
		
		if (isDbOpened()) {
			// The resourceUri check runs only when the database is open. A closed database returns
			// null without it.
			EPAssert.assertTrue("Empty or zero-length resourceUri supplied", (resourceUri != null) && (resourceUri.length() > 0));
			
			Cursor cursor = this.getTableCursorWithSelectionArgs("HistoricalOrderItem", "resourceUri = ? AND historicalOrderId = ? AND productCode = ?", null, new String[] {resourceUri, historicalOrderId + "", productCode + ""});
			
			// Verify that we have just 1 row in the database.
			int rows = (cursor == null)? 0 : cursor.getCount();
			EPAssert.assertTrue("Expected 0 or 1 row, but got " + rows, (rows <= 1));

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						historicalOrderItemData = new DbHistoricalOrderItemData(cursor);
					}					
				} finally {
					cursor.close();
				}
			}
		}
		
		return historicalOrderItemData;
	}
	
	/**
	 * RosterItem's key is rosterItemId, not productCode. If a product sits on several rosters,
	 * only the first row returned is used.
	 */
	public  DbRosterItemData getRosterItemByProductCode(long rosterItemProductCode) {
		DbRosterItemData rosterItemData = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("RosterItem", "productCode = ?", null, new String[] {rosterItemProductCode + ""});
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) {
						rosterItemData = new DbRosterItemData(cursor);
					}
					
				} finally {
					cursor.close();				
				}

			}
		}
		return rosterItemData;
	}
	
	/**
	 * Sets maxAllowed on every RosterItem row with this product code, across all rosters. A closed
	 * database does nothing, and the changed-row count from update is discarded.
	 */
	public void updateRosterItemMaxAllowed(long inProgressOrderProductCode, long maxAllowed) {
		if(this.isDbOpened()) {
			ContentValues args = new ContentValues();
			args.put("maxAllowed", maxAllowed);

			// Update table.
			this.db.update("RosterItem", args, "productCode= ?", new String[] { inProgressOrderProductCode + "" });
		}
	}
	
	/**
	 * One display row of the order history: the item group, the parsed creation date, the per-type
	 * counts and the order itself. orderDate is null when the stored date does not parse.
	 */
	public class RowDataRequestStatus
	{
		public DbHistoricalItemGroupData itemGroup = null;
		public Date orderDate = null;
		public HistoricalItemGroupItemCounts itemCounts;
		public DbHistoricalOrderData order = null;
		/**
		 * Argument order is counts, item group, date, order. getRowDataRequestStatus builds it in
		 * exactly this order.
		 */
		public RowDataRequestStatus(HistoricalItemGroupItemCounts counts, DbHistoricalItemGroupData aItemGroup, Date aOrderDate, DbHistoricalOrderData anOrder) {
			itemGroup = aItemGroup;
			orderDate = aOrderDate;
			itemCounts = counts;
			order = anOrder;
		}
	}
	
	// Fetch the row data for displaying request status on the screen in
	// the orders -> order history screen, for the given historical order
	// and historical item group.
	public RowDataRequestStatus getRowDataRequestStatus(long historicalOrderId, String resourceUri) {
		if(this.isDbOpened()) {
			EPAssert.assertTrue("Null or empty resourceUri", (resourceUri != null && resourceUri.length() > 0));
		
			DbHistoricalItemGroupData rowItemGroup = getHistoricalItemGroup(resourceUri);
			DbHistoricalOrderData rowOrder = getHistoricalOrder(historicalOrderId);
			// A positive id and a non-null uri make getAllHistoricalOrderItems filter on both. An
			// id of 0 or less would drop the order filter and take items from every order.
			ArrayList<DbHistoricalOrderItemData> itemsDataArray = getAllHistoricalOrderItems(historicalOrderId, resourceUri);

			// Assert item group is not null.
			boolean weHaveItemGroupData = (rowItemGroup != null)? true : false;
			
			// Assert order is not null.
			boolean weHaveOrderData = (rowOrder != null)? true : false;
			
			// Assert item data is not null.
			boolean weHaveItemsData = ((itemsDataArray != null) && (itemsDataArray.size() > 0))? true : false;
			
			EPAssert.assertTrue("Empty historical item group", weHaveItemGroupData);
			EPAssert.assertTrue("Empty historical order", weHaveOrderData);
			EPAssert.assertTrue("No order items in item group " + (rowItemGroup != null ? rowItemGroup.getTitle() : null), weHaveItemsData);
			
			if (weHaveItemGroupData && weHaveOrderData && weHaveItemsData) {
				// The items are already limited to this order and item group, so the counts
				// describe exactly one row of the screen.
				HistoricalItemGroupItemCounts itemGroupItemCounts = getHistoricalItemCounts(itemsDataArray);
				// Parse the timestamp database value to Date, using a formatter that accommodates the timestamp format.
				SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				// The date on the screen is what matters, and its format is dependent on the phone's settings, so we respect that.
				dateFormatter.setTimeZone(DateFormat.getDateFormat(Epoc.getAppContext()).getTimeZone());
				// Stays null if create_dt does not fit the pattern; the row is still returned with
				// a null date.
				Date orderCreateDate = null;
				try {
					orderCreateDate = dateFormatter.parse(rowOrder.getCreateDate());
				} catch (ParseException e) {
					Epoc.log.d("Failed to parse historical order date");
				}
				return new RowDataRequestStatus(itemGroupItemCounts, rowItemGroup, orderCreateDate, rowOrder);
			}
			// Reached when any of the three reads came back empty. Callers must handle null in
			// both branches.
			return null;
		}
		else {
			return null;
		}
	}

	// Return the create date of the first historical order row, or null if there is none.
	public String getRequestStatusLastUpdate() {
		String lastModified = null;

		if (this.isDbOpened()) {
			Cursor cursor = null;
			try {
				// The query has no ORDER BY, so the first row is whichever SQLite returns first,
				// not necessarily the newest order.
				cursor = db.query("HistoricalOrder",
						new String[] { "create_dt" }, null, null, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// The projection holds only create_dt, so getColumnIndex finds it at index 0.
					lastModified = cursor.getString(cursor
							.getColumnIndex("create_dt"));
				}
			} catch (Exception e) {
				 // Any exception, not only SQLException, is logged and makes the method return
				 // null.
				 Epoc.log.d(this, "getRequestStatusLastUpdate", e);
				 lastModified = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return lastModified;
	}

	//-------------------------------------------------- 
	// ROSTER
	//-------------------------------------------------- 
	
	public  DbRosterData getRosterById(long rosterId) {
		DbRosterData rosterData = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("Roster", "rosterId = ?", null, new String[] {rosterId + ""});
			if (cursor != null) 
			{
				try 
				{
					if (cursor.moveToFirst()) 
					{
						rosterData = new DbRosterData(cursor);
					}					
				} 
				finally 
				{
					cursor.close();		
				}

			}
		}
		return rosterData;
	}
	
	//-------------------------------------------------- 
	// ESAMPLING ITEM DATA
	//-------------------------------------------------- 
	
	public  DbESamplingItemData getItemByProductCode(long productCode) {
		DbESamplingItemData item = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("Item", "productCode = ?", null, new String[] {productCode + ""});
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) 
					{
						item = new DbESamplingItemData(cursor);
					}					
				} 
				finally 
				{
					cursor.close();		
				}

			}
		}
		return item;
	}
	

	/**
	 * User lookup by primary key. getUserData supplies the id from Constants.
	 */
	public  DbESamplingUserData getUserById(long userId) {
		DbESamplingUserData userData = null;
		if(this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("User", "userId = ?", null, new String[] {userId + ""});
			if (cursor != null) 
			{
				try 
				{
					if (cursor.moveToFirst()) 
					{
						userData = new DbESamplingUserData(cursor);
					}					
				} 
				finally 
				{
					cursor.close();		
				}
			}
		}
		return userData;
	}

	
	/**
	 * Deletes the roster's items before the roster row, so no RosterItem is left pointing at a
	 * missing roster. With inTransaction true, both deletes commit together or neither does. With
	 * false, each statement stands alone, so a failure on the second leaves the items gone and the
	 * roster kept. An id with no rows still returns true.
	 */
	public boolean deleteRosterById(long rosterId, boolean inTransaction) {
		boolean rv = false;
		
		String sqlRosterItem = "delete from RosterItem where rosterId = " + rosterId;
		String sqlRoster = "delete from Roster where rosterId = " + rosterId;
		
		if (this.isDbOpened()) {
			if (inTransaction)
				this.db.beginTransaction();

				try {
					this.db.execSQL(sqlRosterItem);
					this.db.execSQL(sqlRoster);
					// Success is marked only after both statements, inside the try. If either
					// throws, endTransaction then rolls back instead of committing.
					if (inTransaction)
						this.db.setTransactionSuccessful();
					rv = true;
					
				} catch (android.database.SQLException sqle) {
					Epoc.log.e("Error deleting roster and roster items: " + sqle.getMessage());
					sqle.printStackTrace();
					
				} finally {
					// Running in finally, this closes every transaction begun above, whether it
					// committed or rolled back.
					if (inTransaction)
						this.db.endTransaction();
				}
		}
		return rv;
	}

	
	/**
	 * Clears Item before ItemGroup, the table its itemGroup column references. Unlike
	 * createTables, this lets an SQLException reach the caller. RosterItem rows are kept.
	 */
	public void deleteAllItemGroups() throws android.database.SQLException {
		if(this.isDbOpened()) {
			Epoc.log.e("Going to delete all item groups!");
			this.db.execSQL("delete from Item");
			this.db.execSQL("delete from ItemGroup");
		}
	}

	/**
	 * Same child-before-parent order as deleteAllItemGroups, limited to one group. SQLException
	 * propagates to the caller.
	 */
	public void deleteItemGroupById(long itemGroupId) throws android.database.SQLException {
		if (this.isDbOpened()) {
			this.db.execSQL("delete from Item where itemGroup = " + itemGroupId);
			this.db.execSQL("delete from ItemGroup where itemGroupId = " + itemGroupId);
		}
	}
	
	/**
	 * Removes addresses tied to this state's licenses first; once the licenses are gone, the
	 * subquery could no longer find them. Both statements bind the state. A null or empty state
	 * does nothing, and matching is exact, so "ny" does not remove rows stored as "NY".
	 */
	public void deleteLicensesForState(String stateAbbr) {
		if (this.isDbOpened() && (stateAbbr != null) && (stateAbbr.length() > 0)) {
			// Get rid of all children Addresses of the licenses in this state.
			this.db.execSQL("delete from Address where licenseId in (select licenseId from License where state = ?)", new Object[] { stateAbbr });
			
			// Then get rid of licenses in this state.
			this.db.execSQL("delete from License where state = ?", new Object[] { stateAbbr });			
		}				
	}
	
	/**
	 * Empties the country list. A closed database does nothing.
	 */
	public void deleteAMACountries() {
		if(this.isDbOpened()) {
			this.db.execSQL("delete from AMA_Countries");
		}		
	}
	
	/**
	 * Empties the state list. A closed database does nothing.
	 */
	public void deleteAMAStates() {
		if(this.isDbOpened()) {
			this.db.execSQL("delete from AMA_States");
		}		
	}
	
	/**
	 * The ids are written as quoted text. The integer affinity of orderId and productCode turns
	 * the quoted digits back into numbers, so this matches the same rows an unquoted comparison
	 * would.
	 */
	public void deleteOrderItemByOrderIdAndProductCode(long orderId, long productCode) {
		if(this.isDbOpened()) {
			this.db.execSQL("delete from OrderItem where orderId = '" + orderId + "' and productCode ='" + productCode + "'");
		}
	}

	/**
	 * Removes the order's items before the order row. The user's inProgressOrder column is not
	 * changed here, so afterwards getOrderData finds no order for that id.
	 */
	public void deleteInProgressOrderData(long inprogressOrder) {
		if(this.isDbOpened()) {
			this.db.execSQL("delete from OrderItem where orderId = " + inprogressOrder);
			this.db.execSQL("delete from ESamplingOrder where orderId = " + inprogressOrder);
		}
	}	
	
	/**
	 * Returns every ItemGroup row. The list is empty, never null, when the database is closed or
	 * the table is empty.
	 */
	public ArrayList<DbESamplingItemGroupData> getAllItemGroups() {
		ArrayList<DbESamplingItemGroupData> itemGroups = new ArrayList<DbESamplingItemGroupData>();
		
		if(this.isDbOpened()) 
		{
			Cursor cursor = this.getTableCursor("ItemGroup", null, "title");
				
			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) 
					{
						do 
						{
							DbESamplingItemGroupData itemGroup = new DbESamplingItemGroupData(cursor);
							if(itemGroup != null) 
							{
								itemGroups.add(itemGroup);	
							}							
						} while (cursor.moveToNext());
					}					
				} 
				finally 
				{
					cursor.close();		
				}

			}
		}		
		return itemGroups;
	}
	
	/**
	 * The argument is upper-cased before binding, so a null state throws NullPointerException.
	 * Rows match only when their stored state equals the upper-cased value, for example "ny" finds
	 * rows stored as "NY".
	 */
	public ArrayList<DbESamplingAddressData> getAllAddressesInState(String state)
	{
		ArrayList<DbESamplingAddressData> addresses = new ArrayList<DbESamplingAddressData>();
		
		if (this.isDbOpened()) {
			Cursor cursor = this.getTableCursorWithSelectionArgs("Address", "state =?",
					null, new String[] { state.toUpperCase() });

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						do {
							DbESamplingAddressData anAddr = new DbESamplingAddressData(
									cursor);
							if (anAddr != null) {
								addresses.add(anAddr);
							}
						} while (cursor.moveToNext());
					}
				} finally {
					cursor.close();
				}
			}
		}
		return addresses;
	}
	
	/**
	 * Only items of type S, V, E or L in the group are returned; any other type is left out.
	 * doesSamplingLinkExist uses this list to decide whether a group link is live.
	 */
	public ArrayList<DbESamplingItemData> getAllItemsForItemGroupById(long itemGroupId) {
		ArrayList<DbESamplingItemData> items = new ArrayList<DbESamplingItemData>();
		
		if (this.isDbOpened())
		{
			Cursor cursor = this.getTableCursorWithSelectionArgs("Item", "itemGroup = ? and type in ('S', 'V', 'E', 'L')", 
						"title", new String[] {itemGroupId + ""});
			
			if (cursor != null) 
			{
				try 
				{
					if (cursor.moveToFirst()) 
					{
						do 
						{
							DbESamplingItemData item = new DbESamplingItemData(cursor);
							if (item != null)
							{
								items.add(item);
							}
						} while (cursor.moveToNext());
					}
				} 
				finally 
				{
					cursor.close();
				}
			}
		}
		return items;
	}
	
	/**
	 * Keeps only lines with quantityRequested above 0. A line set to 0 by updateOrderQuantity
	 * stays in the table and still appears in getAllOrderItemsforESamplingOrder, but not here.
	 */
	public ArrayList<DbOrderItemData> getValidOrderItemsforESamplingOrder(long orderId) {
		ArrayList<DbOrderItemData> items = new ArrayList<DbOrderItemData>();
		if(this.isDbOpened()) 
		{
			Cursor cursor = this.getTableCursorWithSelectionArgs("OrderItem", "orderId = ? and quantityRequested > 0", 
					null, new String[] {orderId + ""});
			
			if (cursor != null) 
			{
				try 
				{
					if (cursor.moveToFirst()) 
					{
						do 
						{
							DbOrderItemData item = new DbOrderItemData(cursor);
							if (item != null)
							{
								items.add(item);
							}
						} while (cursor.moveToNext());
					}
				} 
				finally 
				{
					cursor.close();
				}
			}
		}
		return items;
	}
	
	/**
	 * Every line of the order, including zero-quantity lines. An empty list means a closed
	 * database or no lines.
	 */
	public ArrayList<DbOrderItemData> getAllOrderItemsforESamplingOrder(long orderId) {
		ArrayList<DbOrderItemData> items = new ArrayList<DbOrderItemData>();
		
		if(this.isDbOpened()) 
		{
			Cursor cursor = this.getTableCursorWithSelectionArgs("OrderItem", "orderId = ?", 
					null, new String[] {orderId + ""});
			
			if (cursor != null) 
			{
				try 
				{
					if (cursor.moveToFirst()) 
					{
						do 
						{
							DbOrderItemData item = new DbOrderItemData(cursor);
							if (item != null)
							{
								items.add(item);
							}
						} while (cursor.moveToNext());
					}
				} 
				finally 
				{
					cursor.close();
				}
			}
		}
		return items;
	}
	
	/**
	 * Follows User, Roster, RosterItem, Item and ItemGroup for one user. A group is kept when one
	 * of its roster items has maxAllowed above 0, or maxAllowed exactly 0 with a nextOrderDate
	 * date after today. Example: maxAllowed 0 with nextOrderDate tomorrow keeps the group; with
	 * nextOrderDate today it is dropped unless another item qualifies. DISTINCT collapses groups
	 * reached through several items.
	 */
	public ArrayList<ESamplingItemGroupDataModel> getClosetItemGroups(long userId) {
		ArrayList<ESamplingItemGroupDataModel> itemGroups = new ArrayList<ESamplingItemGroupDataModel>();

		String sql = "select distinct itmGrp.* from ItemGroup itmGrp, Item itm, RosterItem rstrItm, Roster rstr, User usr " +
				"where usr.userId = ? " +
				"and usr.rosterId = rstr.rosterId " +
				"and rstrItm.rosterId = rstr.rosterId " +
				"and itm.productCode = rstrItm.productCode " +
				"and itmGrp.itemGroupId = itm.itemGroup " +
				"and ((rstrItm.maxAllowed > 0 ) or (rstrItm.maxAllowed ==0 and date(rstrItm.nextOrderDate) > date('now'))) " +
				"order by itmGrp.title asc";
		
		// The SQL is logged before the open check, so it appears even when the database is closed.
		Epoc.log.d("getClosetItemGroups SQL statement: " + sql);
		if (this.isDbOpened()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] {userId + ""});

				if (cursor != null) {
					int numRows = cursor.getCount();
					Epoc.log.d("getClosetItemGroups: We got " + numRows + " item groups for the closet.");
					// getCount already showed at least one row, so moveToFirst succeeds and its
					// result is not needed.
					if (numRows > 0) {
						cursor.moveToFirst();

						do {
							DbESamplingItemGroupData itemGroup = new DbESamplingItemGroupData(
									cursor);
							if (itemGroup != null) {
								ESamplingItemGroupDataModel itemGroupModel = new ESamplingItemGroupDataModel(
										itemGroup);

								if (itemGroupModel != null) {
									itemGroups.add(itemGroupModel);
								}
							}
						} while (cursor.moveToNext() == true);
					}
				}
			} catch (android.database.SQLException sqle) {
				// Only SQLException is caught. Groups collected before the failure are still
				// returned, because the list is built in place.
				Epoc.log.e("Error querying closet item groups: " + sqle.getMessage());
				sqle.printStackTrace();

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return itemGroups;
	}
	
	/**
	 * Returns null, not an empty list, when the database is closed or the query yields no rows.
	 * Otherwise it returns one row per distinct (order, item group) pair, newest order first and
	 * with groups sorted by title, ignoring case, within an order. An exception after the list
	 * exists returns the rows built so far.
	 */
	public ArrayList<RowDataRequestStatus> getRowDataRequestStatus() {
		ArrayList<RowDataRequestStatus> rows = null;

		// Build query that produces rows of historicalOrderId and resourceUri that
		// define the items of the order history in the request status screen.
		
		String getAllHistoricalItemGroupsInOrder = "SELECT "
				+ "  DISTINCT HistoricalOrder.historicalOrderId as historicalOrderId, "
				+ "         HistoricalItemGroup.resourceUri as resourceUri " +
				"FROM "
				+ "    HistoricalItemGroup, HistoricalOrder, HistoricalOrderItem "
				+ "WHERE "
				+ "   HistoricalOrderItem.historicalOrderId = HistoricalOrder.historicalOrderId AND "
				+ "         HistoricalOrderItem.resourceUri = HistoricalItemGroup.resourceUri "
				+ "ORDER BY datetime(HistoricalOrder.create_dt) DESC, HistoricalItemGroup.title COLLATE NOCASE;";

		if (this.isDbOpened()) {
			// Run the select statement.
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(getAllHistoricalItemGroupsInOrder, null);

				// Loop through the rows and build a rowdata array for UI.
				if (cursor != null && cursor.moveToFirst()) {
					SimpleDateFormat dateFormatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss.SSS");
					// The date on the screen is what matters, and its format is
					// dependent on the phone's settings, so we respect that.
					dateFormatter.setTimeZone(DateFormat.getDateFormat(
							Epoc.getAppContext()).getTimeZone());
					rows = new ArrayList<ESamplingDAO.RowDataRequestStatus>();
					// Preserve the order from the cursor. Iterate over it:
					do {
						// Each pair triggers three more queries (group, order, items), so the cost
						// grows with the number of pairs in the history.
						long historicalOrderId = cursor.getLong(cursor.getColumnIndex("historicalOrderId"));
						String resourceUri = cursor.getString(cursor.getColumnIndex("resourceUri"));
						DbHistoricalItemGroupData itemGroup = this.getHistoricalItemGroup(resourceUri);
						// The join above requires this order to exist, so the lookup finds it
						// unless rows change between the two queries.
						DbHistoricalOrderData order = this.getHistoricalOrder(historicalOrderId);
						ArrayList<DbHistoricalOrderItemData> orderItems = this.getAllHistoricalOrderItems(historicalOrderId, resourceUri);
						
						Date orderDate = null;
						try {
							orderDate = dateFormatter.parse(order.getCreateDate());
						} catch (ParseException e) {
							Epoc.log.d("Failed to parse historical order date");
						}

						// Generate the counts of items by type.
						HistoricalItemGroupItemCounts itemCounts = getHistoricalItemCounts(orderItems);

						// Create a row of data for UI and add it to the array.
						RowDataRequestStatus row = new RowDataRequestStatus(
								itemCounts, itemGroup, orderDate, order);
						rows.add(row);
					} while (cursor.moveToNext() == true);
				}
			} catch (android.database.SQLException sqle) {
				Epoc.log.e("Error querying order history: "
						+ sqle.getMessage());
				sqle.printStackTrace();
			} catch (Exception e) {
				// Any other exception, such as a runtime failure while building a row, is logged
				// the same way. The cursor is still closed in finally.
				Epoc.log.e("Error querying order history: " + e.getMessage());
				e.printStackTrace();
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}

		return rows;
	}
	
	/**
	 * Joins items with their order and item group. historicalOrderId above 0 adds an order filter,
	 * and a non-null resourceUri adds a bound uri filter, so (-1, null) returns every historical
	 * item. Rows are sorted by displayOrder, and each also carries dayOfOrder, the date part of
	 * create_dt.
	 */
	public ArrayList<DbHistoricalOrderItemData> getAllHistoricalOrderItems(long historicalOrderId, String resourceUri) {
		ArrayList<DbHistoricalOrderItemData> items = new ArrayList<DbHistoricalOrderItemData>();

		String getAllOrdersSQL = 
			"SELECT *, date(HistoricalOrder.create_dt) AS dayOfOrder "
			+ "FROM HistoricalItemGroup, HistoricalOrder, HistoricalOrderItem "
			+ "WHERE HistoricalOrder.historicalOrderId = HistoricalOrderItem.historicalOrderId AND "
			+ "      HistoricalItemGroup.resourceUri = HistoricalOrderItem.resourceUri";

		// Pick where clause optional condition for resources or orders.
		if(historicalOrderId > 0) {
			// The id is a long and is written into the SQL directly; the uri goes through a bound
			// argument.
			getAllOrdersSQL += " AND HistoricalOrder.historicalOrderId = " + historicalOrderId;
		}
		String[] selectionArgs = null;
		if(resourceUri != null) {
			getAllOrdersSQL += " AND  HistoricalItemGroup.resourceUri = ?";
			selectionArgs = new String[] { resourceUri };
		}

		// Add the ORDER BY.
		getAllOrdersSQL += " ORDER BY HistoricalOrderItem.displayOrder ASC; ";

		Cursor cursor = null;
		if(this.isDbOpened()) {
			try {
				// A failed query leaves the cursor null. The method then skips reading and returns
				// an empty list, not null.
				cursor = db.rawQuery(getAllOrdersSQL, selectionArgs);
			} catch (android.database.SQLException sqle) {
				Epoc.log.e("Error querying order history: " + sqle.getMessage());
				sqle.printStackTrace();
			}

			if (cursor != null) 
			{
				try 
				{
					if (cursor.moveToFirst()) 
					{
						do 
						{
							DbHistoricalOrderItemData item = new DbHistoricalOrderItemData(cursor);
							if (item != null)
							{
								items.add(item);
							}
						} while (cursor.moveToNext());
					}
				} 
				finally 
				{
					cursor.close();
				}
			}
		}

		return items;
	}
	
	/**
	 * Builds one string per item group in the form {'id':'12','version':'3'}, for example for
	 * group 12 at version 3. The strings follow the order getAllItemGroups returns.
	 */
	public ArrayList<String> getAllItemGroupIdAndVersionPairs() {
		ArrayList<String> idVersionPairs = new ArrayList<String>();
		
		ArrayList<DbESamplingItemGroupData> itemGroups = getAllItemGroups();
		
		for(int i = 0; i < itemGroups.size(); i++) {
			String pairing = "{'id':'" + itemGroups.get(i).itemGroupId + "','version':'" + itemGroups.get(i).itemGroupVersion + "'}";
			idVersionPairs.add(pairing);
		}
		return idVersionPairs;
	}
	
	/**
	 * Inserts a new order stamped with the current timestamp and points the current user's
	 * inProgressOrder at it. It then adds an OrderItem for each of up to five items of type S. If
	 * the user row is not found, the order row is still inserted but nothing refers to it.
	 */
	public void insertFakeOrderItems() {
		if (this.isDbOpened()) {
			try {
				DbESamplingOrderData inprogressOrderData = new DbESamplingOrderData(null,
						null, DateUtil.getCurrentTimestamp(), null,
						DateUtil.getCurrentTimestamp());
				long orderId = this.insertData(inprogressOrderData);

				// A user id that is not numeric makes parseLong throw NumberFormatException, which
				// the EPOCException catch does not handle.
				DbESamplingUserData user = getUserById(Long.parseLong(Constants.getUserId()));

				if (user != null) {
					user.setInProgressOrderId(orderId);
					this.updateData(user);

					Cursor itemCursor = this.getTableCursorWithSelectionArgs("Item", "type = ?", null, new String[] { "S" });
					if (itemCursor != null) {
						try {
							if (itemCursor.moveToFirst()) {
								// counter is tested after moveToNext, so the loop ends once five
								// items are added or the cursor runs out. For example, with eight
								// S items exactly five lines are added.
								long counter = 0;
								do {
									DbESamplingItemData itemData = new DbESamplingItemData(itemCursor);
									DbOrderItemData itemOrder = new DbOrderItemData(1L, orderId, itemData.productCode);
									this.insertData(itemOrder);
									counter++;

								} while ((itemCursor.moveToNext()) && (counter < 5));
							}
						} finally {
							itemCursor.close();
						}
					}
				}
			} catch (EPOCException e) {
				// Only EPOCException is handled here. Runtime exceptions from the user lookup or
				// the inserts reach the caller.
				e.logException();
			}
		} 
	}
	
	/**
	 * Joins order lines with their item and group for any user whose inProgressOrder is that
	 * line's order, sorted by group title. There is no user-id filter, so every User row pointing
	 * at an order contributes its lines. The aliases are the column names the composite model
	 * reads, and lines whose product is missing from Item are dropped by the join.
	 */
	public ArrayList<ESamplingCompositOrderDataModel> getCompositOrderItems() {
		ArrayList<ESamplingCompositOrderDataModel> compositOrderItems = new ArrayList<ESamplingCompositOrderDataModel>();

		String getOrderItemsWithInfo = 
			"SELECT OrderItem.orderId AS inprogressOrder, OrderItem.productCode AS productCode, OrderItem.quantityRequested AS quantityRequested, OrderItem.orderItemId AS orderItemId, "
				+ "Item.itemGroup AS itemGroupId, Item.title AS itemTitle, Item.itemDescription AS itemDesc, "
				+ "Item.type AS itemType, Item.displayOrder AS displayOrder, Item.increment AS increment, ItemGroup.title AS itemGroupTitle "
			+ "FROM OrderItem, Item, ItemGroup, User "
			+ "WHERE OrderItem.productCode = Item.productCode AND "
			+ "      Item.itemGroup = ItemGroup.itemGroupId AND "
			+ "      OrderItem.orderId = User.inProgressOrder "
			+ "ORDER BY ItemGroup.title;";

		Cursor cursor = null;
		if (this.isDbOpened()) {
			try {
				cursor = db.rawQuery(getOrderItemsWithInfo, null);
			} catch (android.database.SQLException sqle) {
				Epoc.log.e("Error querying composit order items: " + sqle.getMessage());
				sqle.printStackTrace();
			}

			if (cursor != null) 
			{
				try {
					if (cursor.moveToFirst()) 
					{
						do 
						{
							ESamplingCompositOrderDataModel item = new ESamplingCompositOrderDataModel(cursor);
							if (item != null)
							{
								compositOrderItems.add(item);
							}
						} while (cursor.moveToNext());
					}
				} 
				finally 
				{
					cursor.close();
				}
			}
		}

		return compositOrderItems;
	}
	
	/**
	 * Returns the number of OrderItem rows changed. It returns 0 when the database is closed or no
	 * line exists for that order and product; a missing line is not inserted.
	 */
	public int updateOrderQuantity(long productCode, int orderId, int quantityRequested) {
		ContentValues args = new ContentValues();
		args.put("quantityRequested", new Integer(quantityRequested));

		int affectedRows = 0;
		// Update table.
		if (this.isDbOpened()) {

			affectedRows = this.db.update("OrderItem", args,
					"orderId=? AND productCode=?", new String[] { orderId + "",
							productCode + "" });
		}
		return affectedRows;
	}
	
	// Convenience method to get user data from Constants.
	public DbESamplingUserData getUserData() {
		String userID = Constants.getUserId();
		// Long.parseLong throws NumberFormatException when the stored user id is null or not
		// numeric; nothing in this method catches it.
		return this.getUserById(Long.parseLong(userID));
	}
	
	/**
	 * Returns 0 when there is no user row or the database is closed. getOrderData treats 0 as "no
	 * order".
	 */
	public long getInProgressOrderID() {
		long inProgressOrderId = 0;
		DbESamplingUserData userData = getUserData();
		if (userData != null) {
			inProgressOrderId = userData.getInProgressOrderId();
		}
		return inProgressOrderId;
	}
	
	// There may be no order data.
	public DbESamplingOrderData getOrderData() {
		long inProgressOrderId = getInProgressOrderID();
		// Ids of 0 or below skip the query and give null.
		return (inProgressOrderId > 0) ? getOrderById(inProgressOrderId) : null;
	}
	
	/**
	 * True when there is an in-progress order and none of its lines with a quantity above 0
	 * belongs to an item whose type is other than E. An order with no lines gives true, and no
	 * order gives false. Example: lines E×2 and S×0 give true; adding S×1 gives false.
	 */
	public boolean containsELiteratureOnly()
	{
		boolean contains_eliterature_only = false;
		DbESamplingOrderData inprogressOrderData = getOrderData();
		
		if(inprogressOrderData != null) {
			ArrayList<DbOrderItemData> items = this.getAllOrderItemsforESamplingOrder(inprogressOrderData.getOrderId());
			
			contains_eliterature_only = true;
			if(items != null && items.size() > 0)
			{
				for(DbOrderItemData item:items)
				{
					DbESamplingItemData itemData = this.getItemByProductCode(item.getItemProductCode());
					
					// A line whose product is not in Item is treated like an E line and does not
					// flip the result.
					if(itemData != null && !itemData.type.equalsIgnoreCase("E"))
					{
						if(item.getQuantityRequested() > 0)
						{
							contains_eliterature_only = false;
							break;
						}
					}				
				}
			}
		}
		
		return contains_eliterature_only;
	}
	
	/**
	 * Result of getESamplingDataStatus, which picks one of these three values.
	 */
	public enum ESamplingDataStatus {
		ESamplingDataMigrateBeforeUse,
		ESamplingDataNone,
		ESamplingDataReady
	}
	
	/**
	 * Returns MigrateBeforeUse when isMigrationNecessary is true. Otherwise it returns Ready when
	 * there is at least one item group or, failing that, at least one historical order item, and
	 * None when both are empty or the database is closed.
	 */
	public  ESamplingDataStatus getESamplingDataStatus() {
		ESamplingDataStatus returnValue = ESamplingDataStatus.ESamplingDataNone;
		if (this.isMigrationNecessary() == true) {
			returnValue = ESamplingDataStatus.ESamplingDataMigrateBeforeUse;
		} else {
			if (this.isDbOpened()) {
				ArrayList<DbESamplingItemGroupData> itemGroups = this.getAllItemGroups();
				if (itemGroups != null && itemGroups.size() > 0) {
					returnValue = ESamplingDataStatus.ESamplingDataReady;
				} else {
					// -1 and null remove both filters, so any historical item in any order is
					// enough to count as Ready.
					ArrayList<DbHistoricalOrderItemData> orderItems = this.getAllHistoricalOrderItems(-1, null);
					if (orderItems != null && orderItems.size() > 0)
						returnValue = ESamplingDataStatus.ESamplingDataReady;
				}
			}
		}
		return returnValue;
	}
	
	// Return true if migration is necessary. False, otherwise.
	public boolean isMigrationNecessary() {
		return false;
	}
	
	/**
	 * Requires a non-empty uri and Ready data status. The bare base uri, with or without a
	 * trailing slash and in any case, returns true. An itemgroup uri with an id returns true when
	 * an item in that group has a roster entry with maxAllowed above 0, or maxAllowed 0 and a next
	 * order date later than now.
	 */
	public boolean doesSamplingLinkExist(String uri)
	{
		boolean returnVal = false;
		
		if(!CommercialUtil.isNullOrZeroLenString(uri)) //valid uri
		{
			if(this.getESamplingDataStatus() == ESamplingDataStatus.ESamplingDataReady) //sampling data status must be ready
			{
				//Return true if url is sampling base
				if(uri.equalsIgnoreCase("epoc://esampling/") ||
						uri.equalsIgnoreCase("epoc://esampling"))
				{	
					returnVal = true;
				}
				
				String strPattern = "^epoc://esampling/itemgroup/(\\d+)?";
				if (uri.matches(strPattern))
				{
					Pattern p = Pattern.compile(strPattern);
					Matcher m = p.matcher(uri);
					// find must run before group can be read. It succeeds here because matches
					// already did.
					m.find();
					String strId = m.group(1);
					
					// A null or empty group, meaning the uri had no digits, skips the lookup and
					// leaves the result false.
					if(!CommercialUtil.isNullZeroLenOrEmptyString(strId))
					{	
						// A digit string too long for a long makes parseLong throw
						// NumberFormatException.
						ArrayList<DbESamplingItemData> items = getAllItemsForItemGroupById(Long.parseLong(strId));
						
						if(items != null && items.size() > 0)
						{
							for(DbESamplingItemData item:items)
							{
								DbRosterItemData rosterItem  = getRosterItemByProductCode(item.productCode);
								
								if(rosterItem != null)
								{
									if(rosterItem.getMaxAllowed() > 0)
									{
										returnVal = true;
										break;
									}
									else if (rosterItem.getMaxAllowed() == 0)
									{
										// The next date is fetched by product code through the
										// model's static helper. A null date counts as not
										// orderable.
										Date nextAvailDate = ESamplingItemGroupDataModel.getNextOrderDateForItem(rosterItem.getProductCode());
										Date currentDate = new Date();
										
										if(nextAvailDate != null && nextAvailDate.getTime() > currentDate.getTime())
										{
											returnVal = true;
											break;
										}	
									}
								}
							}
						}	
					}
				}
			}
		}
		
		return returnVal;
	}

}
