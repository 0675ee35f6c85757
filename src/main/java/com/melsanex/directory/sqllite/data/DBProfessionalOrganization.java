/*
 * Converts professional associations between PROFESSIONAL_ASSOCIATION rows, sync JSON, and
 * parcels. Unlike the school and state types, its id and display order are ints. getOrganizations
 * reads every row, sorted by name. The push and remove methods apply positional sync arrays
 * through the DAO. Failures in those two methods are logged through EPOCLogger with a fixed
 * message, not with a stack trace.
 */
package com.melsanex.directory.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.data.DbBaseData;
import com.melsanex.data.sqllite.data.DbStoreList;
import com.melsanex.directory.data.Named;
import com.melsanex.directory.sqllite.DirectoryDAO;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DBProfessionalOrganization implements DbBaseData, Parcelable,
      Named {
	private int mOrgId;
	private String mOrgName;
	private int mDisplayOrder;

	public DBProfessionalOrganization(int organizationId, String organization,
			int displayOrder) {
		this.mOrgId = organizationId;
		this.mOrgName = organization;
		this.mDisplayOrder = displayOrder;
	}

	/**
	 * The column keys match getContentData, so inserted rows read back into the same fields.
	 */
	public DBProfessionalOrganization(Cursor c) {
		mOrgName = c.getString(c.getColumnIndex("NAME"));
		mOrgId = c.getInt(c
				.getColumnIndex("PROFESSIONAL_ASSOCIATION_ID"));
		mDisplayOrder = c.getInt(c
				.getColumnIndex("DISPLAY_ORDER"));
	}

	@Override
	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		cv.put("PROFESSIONAL_ASSOCIATION_ID", this.mOrgId);
		cv.put("NAME", this.mOrgName);
		cv.put("DISPLAY_ORDER", this.mDisplayOrder);

		return cv;
	}

	@Override
	public String getTableName() {
		return "PROFESSIONAL_ASSOCIATION";
	}

	public int getOrganizationId() {
		return this.mOrgId;
	}

	public int getDisplayOrder() {
		return mDisplayOrder;
	}

	public String getOrganization() {
		return mOrgName;
	}

	/**
	 * Prints the id and the name, for example "7:Cardiology Society".
	 */
	@Override
	public String toString() {
		return this.mOrgId + ":" + this.mOrgName;
	}

	/**
	 * Reads int, string, int, mirroring the order used by writeToParcel.
	 */
	private DBProfessionalOrganization(Parcel in) {
		mOrgId = in.readInt();
		mOrgName = in.readString();
		mDisplayOrder = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mOrgId);
		dest.writeString(mOrgName);
		dest.writeInt(mDisplayOrder);
	}

	public static final Parcelable.Creator<DBProfessionalOrganization> CREATOR = new Parcelable.Creator<DBProfessionalOrganization>() {
		public DBProfessionalOrganization createFromParcel(Parcel in) {
			return new DBProfessionalOrganization(in);
		}

		public DBProfessionalOrganization[] newArray(int size) {
			return new DBProfessionalOrganization[size];
		}
	};

	public static List<DBProfessionalOrganization> getOrganizations() {
		List<DBProfessionalOrganization> organizations = new ArrayList<DBProfessionalOrganization>();
		if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
			Cursor cursor = Epoc.getInstance().getDirectoryDAO()
					.getTableCursor("PROFESSIONAL_ASSOCIATION", null, "NAME");
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						do {
							DBProfessionalOrganization organization = new DBProfessionalOrganization(
									cursor);
							if (organization != null) {
								organizations.add(organization);

							}

						} while (cursor.moveToNext());
					}
				} finally {
					cursor.close();
				}
			}
		}

		return organizations;
	}

	public static void pushOrganizationToDB(DbStoreList dbStoreList,
			DirectoryDAO dao) {
		try {
			// Each element is read as [id, name, displayOrder], for example [7,"Name",2]. The
			// first element that fails to parse ends the loop, and the rows inserted before it
			// remain.
			JSONArray organizationList = new JSONArray(dbStoreList.getJson());
			if (organizationList.length() > 0) {
				for (int i = 0; i < organizationList.length(); i++) {
					DBProfessionalOrganization dbProfOrganization = new DBProfessionalOrganization(
							organizationList.getJSONArray(i).getInt(0), // ID.
							organizationList.getJSONArray(i).getString(1), // Name
							organizationList.getJSONArray(i).getInt(2)); // DisplayOrder
					dao.insertData(dbProfOrganization);
				}
			}
		} catch (Exception e) {
			EPOCLogger.e("Error while inserting professional organizations into DB");
		}
	}

	public static void removeOrganizationFromDB(DbStoreList dbStoreList, DirectoryDAO dao) {
		try {
			JSONArray organizationList = new JSONArray(dbStoreList.getJson());
			if (organizationList.length() > 0) {
				for (int i = 0; i < organizationList.length(); i++) {
					// The id comes from getInt, so it is an int and is concatenated into the where
					// clause instead of being bound. For example, id 7 gives
					// PROFESSIONAL_ASSOCIATION_ID=7.
					dao.getSqlLiteDatabase().delete("PROFESSIONAL_ASSOCIATION",
							"PROFESSIONAL_ASSOCIATION_ID=" + organizationList.getJSONArray(i).getInt(0), null);
				}
			}
		} catch (Exception e) {
			EPOCLogger.e("Error while removing professional organizations from DB");
		}
	}

	@Override
	public String getDisplayName() {
		return this.mOrgName;
	}
}
