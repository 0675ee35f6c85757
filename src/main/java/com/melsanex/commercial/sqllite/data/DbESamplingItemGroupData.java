/*
 * Holds one row of the ItemGroup table, built from a cursor or from separate values, and turned
 * back into column values by getContentData for storage. The three flags are written as booleans
 * and parsed back from text when read. compareTo orders groups by title alone.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbESamplingItemGroupData implements DbBaseData,Comparable<DbESamplingItemGroupData> {
    /**
     * Its column key is spelled "BBWClincalLinkText", not like this field; the cursor constructor
     * and getContentData both use that spelling and must keep matching.
     */
    public String BBWClinicalLinkText;
	public String clinicalContentEmbed;
	public String clinicalLinkText;
	public String clinicalUri;
	public String deliveryMethod;
	public long epocDrugId;
	public boolean faxbackRequired;
	public boolean hasContactMfrLink;
	public String imageUrl;
	public boolean itemGroupDelete;
	public long itemGroupId;
	public long itemGroupVersion;
	public String longDesc;
	public String manufacturerDetail;
	public String resourceUri;
	public String shortDesc;
	public String sponsor;
	public String title;
    public String brandSpecificLanguageEmbed;

    /**
     * The cursor must sit on a row that holds every column read here, since getColumnIndex gives
     * -1 for a missing column and the read then fails.
     */
    public DbESamplingItemGroupData(Cursor c) {
        int index = 0;

        index = c.getColumnIndex("BBWClincalLinkText");
        this.BBWClinicalLinkText = c.getString(index);

		index = c.getColumnIndex("clinicalContentEmbed");
		this.clinicalContentEmbed = c.getString(index);
		
		index = c.getColumnIndex("clinicalLinkText");
		this.clinicalLinkText = c.getString(index);
		
		index = c.getColumnIndex("clinicalUri");
		this.clinicalUri = c.getString(index);
		
		index = c.getColumnIndex("deliveryMethod");
		this.deliveryMethod = c.getString(index);
		
		index = c.getColumnIndex("epocDrugId");
		this.epocDrugId = c.getLong(index);

        // Only the exact text "true" or "1" gives true, and any other text gives false. The column must
        // not be null, or equals throws. The same holds for hasContactMfrLink and itemGroupDelete
        // below.
        index = c.getColumnIndex("faxbackRequired");
		this.faxbackRequired =  (c.getString(index).equals("true") || c.getString(index).equals("1")) ? true : false;

		index = c.getColumnIndex("hasContactMfrLink");
		this.hasContactMfrLink =  (c.getString(index).equals("true") || c.getString(index).equals("1")) ? true : false;
		
		index = c.getColumnIndex("imageUrl");
		this.imageUrl = c.getString(index);
		
		index = c.getColumnIndex("itemGroupDelete");
		this.itemGroupDelete = (c.getString(index).equals("true") || c.getString(index).equals("1")) ? true : false;
		
		index = c.getColumnIndex("itemGroupId");
		this.itemGroupId =  c.getLong(index);
		
		index = c.getColumnIndex("itemGroupVersion");
		this.itemGroupVersion = c.getLong(index);
		
		index = c.getColumnIndex("longDesc");
		this.longDesc = c.getString(index);
		
		index = c.getColumnIndex("manufacturerDetail");
		this.manufacturerDetail = c.getString(index);
		
		index = c.getColumnIndex("resourceUri");
		this.resourceUri = c.getString(index);
		
		index = c.getColumnIndex("shortDesc");
		this.shortDesc = c.getString(index);
		
		index = c.getColumnIndex("sponsor");
		this.sponsor = c.getString(index);
		
		index = c.getColumnIndex("title");
		this.title = c.getString(index);

        index = c.getColumnIndex("brandSpecificLanguageEmbed");
        this.brandSpecificLanguageEmbed = c.getString(index);
    }

    /**
     * Argument order differs from field order: itemGroupId, itemGroupDelete and itemGroupVersion
     * come first, then resourceUri, then the text, id and flag values. Callers must match it
     * exactly, because many neighbouring arguments share a type and a swap would still compile.
     */
    public DbESamplingItemGroupData(long itemGroupId, boolean itemGroupDelete, long itemGroupVersion,
                                    String resourceUri, String BBWClinicalLinkText, String clinicalContentEmbed,
                                    String clinicalLinkText, String clinicalUri, String deliveryMethod,
                                    long epocDrugId,boolean faxbackRequired,boolean hasContactMfrLink,
                                    String imageUrl, String longDesc, String manufacturerDetail,
                                    String shortDesc, String sponsor, String title,String brandSpecificLanguageEmbed){

        super();
        this.BBWClinicalLinkText = BBWClinicalLinkText;
        this.clinicalContentEmbed = clinicalContentEmbed;
        this.clinicalLinkText = clinicalLinkText;
        this.clinicalUri = clinicalUri;
        this.deliveryMethod = deliveryMethod;
        this.epocDrugId = epocDrugId;
        this.faxbackRequired = faxbackRequired;
        this.hasContactMfrLink = hasContactMfrLink;
        this.imageUrl = imageUrl;
        this.itemGroupDelete = itemGroupDelete;
        this.itemGroupId = itemGroupId;
        this.itemGroupVersion = itemGroupVersion;
        this.longDesc = longDesc;
        this.manufacturerDetail = manufacturerDetail;
        this.resourceUri =resourceUri;
        this.shortDesc = shortDesc;
        this.sponsor = sponsor;
        this.title = title;
        this.brandSpecificLanguageEmbed =brandSpecificLanguageEmbed;
    }

	 @Override
     public ContentValues getContentData() {
     	// Puts all nineteen fields under the same keys the cursor constructor reads. The flags go
     	// in as booleans, and on the way back the constructor reads those cells as text.
     	ContentValues cv = new ContentValues();
    	cv.put("BBWClincalLinkText", this.BBWClinicalLinkText);
    	cv.put("clinicalLinkText", this.clinicalLinkText);
    	cv.put("clinicalUri", this.clinicalUri);
    	cv.put("deliveryMethod", this.deliveryMethod);
    	cv.put("clinicalContentEmbed", this.clinicalContentEmbed);
    	cv.put("epocDrugId", this.epocDrugId);
    	cv.put("faxbackRequired", this.faxbackRequired);
    	cv.put("hasContactMfrLink", this.hasContactMfrLink);
    	cv.put("imageUrl", this.imageUrl);
    	cv.put("itemGroupDelete", this.itemGroupDelete);
    	cv.put("itemGroupId", this.itemGroupId);
    	cv.put("itemGroupVersion", this.itemGroupVersion);
    	cv.put("longDesc", this.longDesc);
    	cv.put("manufacturerDetail", this.manufacturerDetail);
    	cv.put("resourceUri", this.resourceUri);
    	cv.put("shortDesc", this.shortDesc);
    	cv.put("title", this.title);
   		cv.put("sponsor", this.sponsor);
     	cv.put("brandSpecificLanguageEmbed", this.brandSpecificLanguageEmbed);
   		return cv;
	}

	@Override
	public String getTableName() {
		return "ItemGroup";
	}

	public String toString() {
		return  "BBWClinicalLinkText: " + this.BBWClinicalLinkText + " clinicalContentEmbed: " + this.clinicalContentEmbed +
				" clinicalLinkText: " + this.clinicalLinkText + " clinicalUri: " + this.clinicalUri  +
				" deliveryMethod: " + this.deliveryMethod + " epocDrugId: " + this.epocDrugId + " faxbackRequired:" + this.faxbackRequired +
				" hasContactMfrLink: " + this.hasContactMfrLink + " imageUrl: " + this.imageUrl + " itemGroupDelete: " + this.itemGroupDelete +
				" itemGroupId: " + this.itemGroupId + " itemGroupVersion: " + this.itemGroupVersion + " longDesc: " + this.longDesc +
				" manufacturerDetail: " + this.manufacturerDetail + " resourceUri: " + this.resourceUri + " shortDesc: " + this.shortDesc +
				" sponsor:" + this.sponsor	+ " title: " + this.title + " brandSpecificLanguageEmbed:" +this.brandSpecificLanguageEmbed;
	}

	/**
	 * Compares titles only, and case-sensitively by character code: "Zeta" sorts before "alpha"
	 * because 'Z' (90) is below 'a' (97). Two groups with the same title compare as 0 even when
	 * their ids differ, and a null title on either side throws.
	 */
	@Override
	public int compareTo(DbESamplingItemGroupData obj) {
		return title.compareTo(obj.title);
	}
}
