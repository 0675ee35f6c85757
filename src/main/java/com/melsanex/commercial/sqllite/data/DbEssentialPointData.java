/*
 * Holds one row of the mdetails table as thirteen public String fields, filled by the long
 * constructor or a Cursor and turned back into ContentValues by getContentData. Several field
 * names differ from their columns: id is stored as mdetail_id, exp as expire_dt and publishdt as
 * publish_dt. Any new column therefore has to be added to both the Cursor constructor and
 * getContentData under the same key. Every value, dates included, is kept as text with no parsing
 * or checking.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbEssentialPointData implements DbBaseData {
	
	 /**
	  * The fields are public, with no setters or checks, so any code holding the object can change
	  * them directly.
	  */
	 public String id;
	 public String cid;
	 public String rid;
	 public String sid;
	 public String major;
	 public String minor;
	 
	 public String resources;
	 public String title;
	
	 public String exp;
	 public String publishdt;
	
	 public String last_mod_dt;
	 public String create_dt;
     
	 public String filepath;

	   /**
	    * Arguments come in a different order from the field declarations: title follows sid and
	    * comes before major, and resources comes after publishdt. Callers must follow this
	    * parameter list, not the field list.
	    */
	   public DbEssentialPointData(String id, String cid,String rid,String sid,String title, 
			   String major, String minor,String exp,String publishdt,String resources, String last_mod_dt, 
			   String filepath, String create_dt) 
       {
          this.id = id;
          this.cid = cid;
          this.rid = rid;
          this.sid = sid;
          this.title = title;
          this.major = major;
          this.minor = minor;
          this.exp = exp;
          this.publishdt = publishdt;
          this.resources = resources;
          
          this.last_mod_dt = last_mod_dt;
          this.filepath = filepath;
          this.create_dt = create_dt;
	   }
	   
	   /**
	    * There is no null check, so a null cursor throws here. All thirteen columns are read, so
	    * getContentData writes back what was loaded.
	    */
	   public DbEssentialPointData(Cursor c){
		   // DbEssentialPointStatusData keeps a value under this same mdetail_id column name and
		   // hands it to the DAO in getMDetailRow.
		   this.id = c.getString(c.getColumnIndex("mdetail_id"));
		   this.cid = c.getString(c.getColumnIndex("cid"));
		   this.rid = c.getString(c.getColumnIndex("rid"));
		   this.sid = c.getString(c.getColumnIndex("sid"));
		   this.major = c.getString(c.getColumnIndex("major"));
		   this.minor = c.getString(c.getColumnIndex("minor"));
		   
		   this.last_mod_dt = c.getString(c.getColumnIndex("last_mod_dt"));
		   this.exp = c.getString(c.getColumnIndex("expire_dt"));
		   this.create_dt = c.getString(c.getColumnIndex("create_dt"));
		   
		   this.title = c.getString(c.getColumnIndex("title"));
		   this.resources = c.getString(c.getColumnIndex("resources"));
		   this.publishdt = c.getString(c.getColumnIndex("publish_dt"));
		   this.filepath = c.getString(c.getColumnIndex("filepath"));
	   }

	@Override
	public ContentValues getContentData() {
		  // The map carries all thirteen fields, with null fields put as null values, so whatever
		  // uses it sets every column at once.
		  ContentValues cv = new ContentValues();
	      cv.put("title", this.title);
	      cv.put("resources", this.resources);
	      cv.put("mdetail_id", this.id);
	      
	      cv.put("cid", this.cid);
	      cv.put("rid", this.rid);
	      cv.put("sid", this.sid);
	      cv.put("major", this.major);
	      cv.put("minor", this.minor);
	      
	      cv.put("expire_dt", this.exp);
	      cv.put("publish_dt", this.publishdt);
	      
	      cv.put("last_mod_dt", this.last_mod_dt);
	      cv.put("filepath", this.filepath);
	      
	      cv.put("create_dt", this.create_dt);
	      return cv;
	}
	
	public String toString(){
		String s = " id: "+this.id;
		s=s+" rid: "+this.rid;
		s=s+" cid: "+this.cid;
		s=s+" sid: "+this.sid;
		s=s+" title: "+this.title;
		s=s+" major: "+this.major;
		s=s+" minor: "+this.minor;
		s=s+" expiration: "+this.exp;
		s=s+" publishDate: "+this.publishdt;
		s=s+" create_dt "+this.create_dt;
		s=s+" last_mod_dt "+this.last_mod_dt;
		
		s=s+" resources : "+this.resources;
		return s;
	}

	@Override
	public String getTableName() {
		return "mdetails";
	}

}
