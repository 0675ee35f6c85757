/*
 * Holds one row of the mdetails_status table, linked to an mdetails row by mdetail_id. It stores
 * read, in-progress, complete, favorite, deleted and download values, a slide position, two opt-in
 * statuses and five date strings. Values come from the no-argument constructor (which keeps the
 * "0" defaults), from the full constructor, or from a Cursor through getInfo, which tolerates
 * missing columns. getContentData writes all sixteen fields back, and getMDetailRow looks up the
 * matching mdetails record through an EssentialPointsDAO.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.commercial.sqllite.EssentialPointsDAO;
import com.melsanex.data.sqllite.data.DbBaseData;

public class DbEssentialPointStatusData implements DbBaseData {
	
	 private String id;
     private String mdetail_id;
     /**
      * Eight status fields start as the text "0" rather than a number or boolean. The other eight
      * (id, mdetail_id, download, last_mod_dt and the four opt-in dates) start as null.
      */
     private String isread = "0";
     
     private String isinprogress = "0";
     private String iscomplete = "0";	 
     private String isfavorite = "0";
     
     private String deleted = "0";
     private String download;
     private String slide_pos = "0";
     
     private String optin_105_status = "0";
     private String optin_110_status = "0";
     
     private String last_mod_dt;
     private String optin_105_dt;
     private String optin_110_dt;
     private String optin_111_dt;
     private String optin_remove_dt;
     
     /**
      * Leaves the initial values in place, so getContentData on a fresh object writes "0" to the
      * eight defaulted columns and null values to the other eight.
      */
     public DbEssentialPointStatusData(){}
     
     /**
      * Every field, including those with a "0" initializer, is overwritten with whatever getInfo
      * returns, so a column missing from the query yields an empty string instead of "0". For
      * example, a cursor over only id and mdetail_id leaves isread as "".
      */
     public DbEssentialPointStatusData(Cursor c)
     {
    	 
    	 this.id = getInfo(c,"id");
         this.mdetail_id = getInfo(c,"mdetail_id");
         this.isread = getInfo(c,"isread");
         
         
         this.isinprogress = getInfo(c,"isinprogress");
         this.iscomplete = getInfo(c,"iscomplete");	 
         this.isfavorite = getInfo(c,"isfavorite");
         
        
         this.deleted = getInfo(c,"deleted");
         this.download = getInfo(c,"download");
         this.slide_pos = getInfo(c,"slide_pos");
         
         this.optin_105_status = getInfo(c,"optin_105_status");
         this.optin_110_status = getInfo(c,"optin_110_status");
     
         this.last_mod_dt = getInfo(c,"last_mod_dt");
         this.optin_105_dt = getInfo(c,"optin_105_dt");
         this.optin_110_dt = getInfo(c,"optin_110_dt");
         this.optin_111_dt = getInfo(c,"optin_111_dt");
         
         // The field optin_remove_dt is read from and written to the column optin_112_dt, so the
         // two names must stay paired here and in getContentData.
         this.optin_remove_dt = getInfo(c,"optin_112_dt");
    	 
     }
     
     /**
      * Takes all sixteen values in field order with no defaults applied, so passing null for a
      * status replaces its "0".
      */
     public DbEssentialPointStatusData(String id, String mdetail_id,String isread, String isinprogress,String iscomplete, String isfavorite,
    		 String deleted, String download, String slide_pos, String optin_105_status, String optin_110_status,
    		 String last_mod_dt, String optin_105_dt, String optin_110_dt, String optin_111_dt, String optin_remove_dt) 
     {
        this.id = id;
        this.mdetail_id = mdetail_id;
        this.isread = isread;
        
        
        this.isinprogress = isinprogress;
        this.iscomplete = iscomplete;	 
        this.isfavorite = isfavorite;
        
       
        this.deleted = deleted;
        this.download = download;
        this.slide_pos = slide_pos;
        
        this.optin_105_status = optin_105_status;
        this.optin_110_status = optin_110_status;
    
        this.last_mod_dt = last_mod_dt;
        this.optin_105_dt = optin_105_dt;
        this.optin_110_dt = optin_110_dt;
        this.optin_111_dt = optin_111_dt;
        
        this.optin_remove_dt = optin_remove_dt;
        
        }
     
     // returns an empty string when the cursor has no such column
     private 	String getInfo(Cursor cursor,String columnName)
     {
    	 String value="";
    	 // getColumnIndex returns -1 for a column the cursor lacks, so this test skips the read;
    	 // the index is then looked up a second time for getString.
    	 if(cursor.getColumnIndex(columnName)>-1){ 
       	  value=cursor.getString(cursor.getColumnIndex(columnName));
         }
    	 return 	value;
     }

	@Override
	public ContentValues getContentData() {
		  ContentValues cv = new ContentValues();
		  
		  // The row's own id key is included along with every other column; a null id is put as a
		  // null value.
		  cv.put("id", this.id);
	      cv.put("mdetail_id", this.mdetail_id);
	      cv.put("isread", this.isread);
	      
	      
	      cv.put("isinprogress", this.isinprogress);
	      cv.put("iscomplete", this.iscomplete);
	      cv.put("isfavorite", this.isfavorite);
	      
	      cv.put("deleted", this.deleted);
	      cv.put("download", this.download);
	      cv.put("slide_pos", this.slide_pos);
	      
	      cv.put("optin_105_status", this.optin_105_status);
	      cv.put("optin_110_status", this.optin_110_status);
	      
	      
	      cv.put("last_mod_dt", this.last_mod_dt);
	      cv.put("optin_105_dt", this.optin_105_dt);
	      cv.put("optin_110_dt", this.optin_110_dt);
	      cv.put("optin_111_dt", this.optin_111_dt);
	      
	      cv.put("optin_112_dt", this.optin_remove_dt);
	      
	      return cv;
	}
	
	public String toString(){
		String s = "id: "+this.id;
		s=s+" mdetail_id: "+this.mdetail_id;
		s=s+" isread: "+this.isread;
		s=s+" isinprogress: "+this.isinprogress;
		s=s+" iscomplete: "+this.iscomplete;
		s=s+" isfavorite: "+this.isfavorite;
		
		s=s+" deleted: "+this.deleted;
		s=s+" download: "+this.download;
		
		s=s+" optin_105_status: "+this.optin_105_status;
		s=s+" optin_110_status: "+this.optin_110_status;
		
		s=s+" last_mod_dt: "+this.last_mod_dt;
		s=s+" optin_105_dt: "+this.optin_105_dt;
		s=s+" optin_110_dt: "+this.optin_110_dt;
		s=s+" optin_111_dt: "+this.optin_111_dt;
		s=s+" optin_remove_dt: "+this.optin_remove_dt;
		
		return s;
	}
	
	/**
	 * Passes this row's mdetail_id to the DAO and returns whatever it gives back;
	 * DbEssentialPointData stores its id under the same mdetail_id column.
	 */
	public DbEssentialPointData getMDetailRow(EssentialPointsDAO epDAO){
		return epDAO.getMdetailTableRow(this.mdetail_id);
	}
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMdetail_id() {
		return mdetail_id;
	}

	public void setMdetail_id(String mdetail_id) {
		this.mdetail_id = mdetail_id;
	}

	public String getIsread() {
		return isread;
	}

	/**
	 * Setters store the given text as is; nothing limits a status field to "0" or to any other set
	 * of values.
	 */
	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getIsinprogress() {
		return isinprogress;
	}

	public void setIsinprogress(String isinprogress) {
		this.isinprogress = isinprogress;
	}

	public String getIscomplete() {
		return iscomplete;
	}

	public void setIscomplete(String iscomplete) {
		this.iscomplete = iscomplete;
	}

	public String getIsfavorite() {
		return isfavorite;
	}

	public void setIsfavorite(String isfavorite) {
		this.isfavorite = isfavorite;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getOptin_105_status() {
		return optin_105_status;
	}

	public void setOptin_105_status(String optin_105_status) {
		this.optin_105_status = optin_105_status;
	}

	public String getOptin_110_status() {
		return optin_110_status;
	}

	public void setOptin_110_status(String optin_110_status) {
		this.optin_110_status = optin_110_status;
	}

	public String getLast_mod_dt() {
		return last_mod_dt;
	}

	public void setLast_mod_dt(String last_mod_dt) {
		this.last_mod_dt = last_mod_dt;
	}

	public String getOptin_105_dt() {
		return optin_105_dt;
	}

	public void setOptin_105_dt(String optin_105_dt) {
		this.optin_105_dt = optin_105_dt;
	}

	public String getOptin_110_dt() {
		return optin_110_dt;
	}

	public void setOptin_110_dt(String optin_110_dt) {
		this.optin_110_dt = optin_110_dt;
	}

	public String getOptin_111_dt() {
		return optin_111_dt;
	}

	public void setOptin_111_dt(String optin_111_dt) {
		this.optin_111_dt = optin_111_dt;
	}

	public String getOptin_remove_dt() {
		return optin_remove_dt;
	}

	public void setOptin_remove_dt(String optin_remove_dt) {
		this.optin_remove_dt = optin_remove_dt;
	}
	
	@Override
	public String getTableName() {
		return "mdetails_status";
	}

}
