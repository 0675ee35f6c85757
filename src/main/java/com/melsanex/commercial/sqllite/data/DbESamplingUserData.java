/*
 * Carries one row of the User table between an Android SQLite cursor and ContentValues. The value
 * constructor builds a fresh record from profile strings, and the Cursor constructor copies the
 * cursor's current row. getContentData turns the fields back into column values under the names
 * the Cursor constructor reads, and getTableName names the table. The value constructor sets the
 * five id fields other than userId to -1, and getContentData writes any of them that is not
 * positive as NULL. The boolean hasMe lives in a column spelled hasME, and four id columns drop
 * the Id suffix their fields carry.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

/**
 * This class is an instance carrier for data going into our database tables.
 *
 */
public class DbESamplingUserData implements DbBaseData {

	/**
	 * The profile strings and hasMe are public and used directly; the long ids below are private
	 * and reached through accessors, with userId having only a getter.
	 */
	public boolean hasMe;
	private long lastUsedDEALicenseId;
	private long inProgressOrderId;
	private long lastUsedSLNLicenseId;
	private long userId;
	private long rosterId;
	private long lastUsedAddressId;
	public String amaCountryId;
	public String amaGradYear;
	public String amaLastName;
	public String amaMedSchoolId;
	public String amaStateAbbr;
	public String amaStateId;
	public String dob;
	public String emailAddress;
	public String firstName;
	public String lastGetOrderStatusDate;
	public String lastName;
	public String phoneNumber;

	/**
	 * Builds a record not yet read from the table: phoneNumber and lastGetOrderStatusDate start
	 * null, and rosterId and the address, order and license ids start at -1. The parameter spelled
	 * lastname fills lastName.
	 */
	public DbESamplingUserData(long userId, String amaCountryId, String amaGradYear, String amaLastName, String amaMedSchoolId,
			String amaStateAbbr, String amaStateId, String dob, String emailAddress, String firstName, boolean hasMe,
			String lastname) {
		this.amaCountryId = amaCountryId;
		this.amaGradYear = amaGradYear;
		this.amaLastName = amaLastName;
		this.amaMedSchoolId = amaMedSchoolId;
		this.amaStateAbbr = amaStateAbbr;
		this.amaStateId = amaStateId;
		this.dob = dob;
		this.emailAddress = emailAddress;
		this.firstName = firstName;
		this.hasMe = hasMe;
		this.lastGetOrderStatusDate = null;
		this.lastName = lastname;
		this.phoneNumber = null;
		this.userId = userId;
		this.rosterId = -1;
		this.lastUsedAddressId = -1;
		this.lastUsedDEALicenseId = -1;
		this.inProgressOrderId = -1;
		this.lastUsedSLNLicenseId = -1;
	}

	/**
	 * Copies the cursor's current row, so the caller must first move the cursor onto a row;
	 * getContentData gives -1 for a name not in the projection, so the query must select every
	 * column named here.
	 */
	public DbESamplingUserData(Cursor c) {

		int index = c.getColumnIndex("amaCountryId");
		this.amaCountryId = c.getString(index);
		index = c.getColumnIndex("amaGradYear");
		this.amaGradYear = c.getString(index);
		index = c.getColumnIndex("amaLastName");
		this.amaLastName = c.getString(index);
		index = c.getColumnIndex("amaMedSchoolId");
		this.amaMedSchoolId = c.getString(index);
		index = c.getColumnIndex("amaStateAbbr");
		this.amaStateAbbr = c.getString(index);
		index = c.getColumnIndex("amaStateId");
		this.amaStateId = c.getString(index);
		index = c.getColumnIndex("dob");
		this.dob = c.getString(index);
		index = c.getColumnIndex("emailAddress");
		this.emailAddress = c.getString(index);
		index = c.getColumnIndex("firstName");
		this.firstName = c.getString(index);
		// The column is spelled hasME; only a stored 1 makes hasMe true, so 0 or any other number
		// reads as false.
		index = c.getColumnIndex("hasME");
		this.hasMe = (1 == c.getInt(index));
		index = c.getColumnIndex("lastGetOrderStatusDate");
		this.lastGetOrderStatusDate = c.getString(index);
		index = c.getColumnIndex("lastName");
		this.lastName = c.getString(index);
		index = c.getColumnIndex("phoneNumber");
		this.phoneNumber = c.getString(index);
		index = c.getColumnIndex("userId");
		this.userId = c.getLong(index);
		// The address, order and license columns lack the Id suffix of their fields; for example,
		// field lastUsedAddressId is read from column lastUsedAddress.
		this.rosterId = c.getLong(c.getColumnIndex("rosterId"));
		this.lastUsedAddressId = c.getLong(c.getColumnIndex("lastUsedAddress"));
		this.inProgressOrderId = c.getLong(c.getColumnIndex("inProgressOrder"));
		this.lastUsedDEALicenseId = c.getLong(c.getColumnIndex("lastUsedDEALicense"));
		this.lastUsedSLNLicenseId = c.getLong(c.getColumnIndex("lastUsedSLNLicense"));
	}

	public long getUserId() {
		return userId;
	}

	public long getRosterId() {
		return rosterId;
	}

	public void setRosterId(long value) {
		this.rosterId = value;
	}

	public long getLastUsedAddressid() {
		return lastUsedAddressId;
	}

	public void setLastUsedAddressId(long value) {
		this.lastUsedAddressId = value;
	}

	public long getInProgressOrderId() {
		return inProgressOrderId;
	}

	public void setInProgressOrderId(long value) {
		this.inProgressOrderId = value;
	}

	public String getLastGetOrderStatusDate() {
		return this.lastGetOrderStatusDate;
	}

	public void setLastGetOrderStatusDate(String lastGetOrderStatusDate) {
		this.lastGetOrderStatusDate = lastGetOrderStatusDate;
	}

	public long getLastUsedDEALicenseId() {
		return lastUsedDEALicenseId;
	}

	public void setLastUsedDEALicenseId(long value) {
		this.lastUsedDEALicenseId = value;
	}

	public long getLastUsedSLNLicenseId() {
		return lastUsedSLNLicenseId;
	}

	public void setLastUsedSLNLicenseId(long value) {
		this.lastUsedSLNLicenseId = value;
	}

	/**
	 * Maps every field to the column names the Cursor constructor reads, so a record is written
	 * and read back under the same keys.
	 */
	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		cv.put("amaCountryId", amaCountryId);
		cv.put("amaGradYear", amaGradYear);
		cv.put("amaLastName", amaLastName);
		cv.put("amaMedSchoolId", amaMedSchoolId);
		cv.put("amaStateAbbr", amaStateAbbr);
		cv.put("amaStateId", amaStateId);
		cv.put("dob", dob);
		cv.put("emailAddress", emailAddress);
		cv.put("firstName", firstName);
		// The boolean goes in as a Boolean under hasME, the column the Cursor constructor reads
		// back with getInt.
		cv.put("hasME", hasMe);
		cv.put("lastGetOrderStatusDate", lastGetOrderStatusDate);
		cv.put("lastName", lastName);
		cv.put("phoneNumber", phoneNumber);
		cv.put("userId", userId);

		// ids that are not positive are stored as NULL
		if (lastUsedAddressId > 0L)
			cv.put("lastUsedAddress", lastUsedAddressId);
		else
			cv.putNull("lastUsedAddress");

		// Zero is handled like the -1 default: an inProgressOrderId of 0 or -1 is written as NULL,
		// while 42 is written as 42.
		if (inProgressOrderId > 0L)
			cv.put("inProgressOrder", inProgressOrderId);
		else
			cv.putNull("inProgressOrder");

		if (lastUsedDEALicenseId > 0L)
			cv.put("lastUsedDEALicense", lastUsedDEALicenseId);
		else
			cv.putNull("lastUsedDEALicense");

		if (lastUsedSLNLicenseId > 0L)
			cv.put("lastUsedSLNLicense", lastUsedSLNLicenseId);
		else
			cv.putNull("lastUsedSLNLicense");

		if (rosterId > 0L)
			cv.put("rosterId", rosterId);
		else
			cv.putNull("rosterId");

		return cv;
	}

	/**
	 * Names the table whose columns getContentData fills and the Cursor constructor reads.
	 */
	public String getTableName() {
		return "User";
	}

	@Override
	public String toString() {
		// Lists userId, rosterId and the profile fields on one line; the address, order and
		// license ids are not included.
		return " userid: " + userId + ", "
				+ "rosterId: " + rosterId + ", "
				+ "phoneNumber: " + this.phoneNumber + ", "
				+ "lastName: " + this.lastName + ", " 
				+ "lastGetOrderStatusDate: " + this.lastGetOrderStatusDate + ", " 
				+ "hasMe: " + this.hasMe + ", "
				+ "firstName: " + firstName + ", "
				+ "emailAddress: " + emailAddress + ", "
				+ "dob: " + dob + ", " 
				+ "amaStateId: " + amaStateId + ", " 
				+ "amaStateAbbr: " + amaStateAbbr + ", "
				+ "amaMedSchoolId: " + amaMedSchoolId + ", " 
				+ "amaLastName: " + amaLastName + ", "
				+ "amaGradYear: " + amaGradYear + ", " 
				+ "amaCountryId: " + amaCountryId;

	}
}
