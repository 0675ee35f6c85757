/*
 * Collects constants for the commercial content features: storage locations, user-facing error
 * text, network-type and tracking codes, and SQL strings that create and drop the content and
 * contact tables. Paths come in two forms: static fields fixed when the class is first loaded, and
 * getters that query the storage handler from Epoc.getInstance() on each call and fall back to the
 * static path when no current database path is set. The schema strings build on one another's
 * column and table constants, so a foreign key follows a renamed column only where a constant, not
 * a literal, is used.
 */
package com.melsanex.commercial.data;

import com.melsanex.Epoc;
import com.melsanex.data.Constants;

public class CommercialConstants {
	
	/**
	 * Scheme name alone, without the "://" separator.
	 */
	public static final String COMMERCIAL_HTTP_SCHEME = "https";
	public static final String COMMERCIAL_ROOT = "commercial";
	
	/**
	 * Plain concatenation: if SD_CARD_DB_PATH is "X/", this gives "X/commercial", and the two
	 * paths below become "X/commercial/mDetail/" and "X/commercial/MarketingMessages/", each
	 * ending in a slash.
	 */
	public static final String SD_CARD_COMMERCIAL_PATH = Constants.Database.SD_CARD_DB_PATH + COMMERCIAL_ROOT;
	public static final String SD_CARD_MDETAIL_PATH = SD_CARD_COMMERCIAL_PATH + "/mDetail/";
	public static final String SD_CARD_MARKETING_MESSAGE_PATH = SD_CARD_COMMERCIAL_PATH + "/MarketingMessages/";
	
	/**
	 * Evaluated once, during static initialization of this class, so the first use of any constant
	 * here calls Epoc.getInstance() and its storage handler; a null main-memory path leaves the
	 * relative name "SignatureImage.png", and later storage changes are not picked up.
	 */
	public static final String SIGNATURE_PNG_PATH = ((Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory() != null) ? Epoc.getInstance()
			.getStorageHandler().getStoragePathOnMainMemory() : "")
			+ "SignatureImage.png";

	public static final String NOMEDIA_FILE_NAME = ".nomedia"; // constant file name to indicate no scanning

	/**
	 * Re-evaluated on every call, unlike the static paths: a non-null current database path
	 * switches the result to the handler's storage path plus "commercial/mDetail", otherwise
	 * SD_CARD_MDETAIL_PATH is returned. The fallback ends with a slash and the computed path does
	 * not, so code appending file names receives both shapes.
	 */
	public static String getMDetailPath(){
		
		String mdetailsPath = CommercialConstants.SD_CARD_MDETAIL_PATH;
		// Only the presence of a database path is tested; the directory returned is built from
		// getStoragePath(), not from the database path itself.
		if(Epoc.getInstance().getStorageHandler().getCurrentDatabasePath() != null){
			mdetailsPath = Epoc.getInstance().getStorageHandler().getStoragePath()+COMMERCIAL_ROOT+"/mDetail";
		}
		return mdetailsPath;
	}
	
	/**
	 * Same rule as getMDetailPath for the MarketingMessages folder: with storage path "S/" and a
	 * database path set, the result is "S/commercial/MarketingMessages"; with none set, it is the
	 * static path ending in "/".
	 */
	public static String getMarketingMessagePath(){
		String marketingPath = CommercialConstants.SD_CARD_MARKETING_MESSAGE_PATH;
		if(Epoc.getInstance().getStorageHandler().getCurrentDatabasePath() != null){
			marketingPath = Epoc.getInstance().getStorageHandler().getStoragePath()+COMMERCIAL_ROOT+"/MarketingMessages";
		}
		return marketingPath;
	}
	// error message strings
	public static final String ICR_MESSAGE =
	"We are unable to complete your request. Please try again when your device can connect to the internet.";

	/**
	 * {0} marks where the number to call is inserted, in the numbered-argument style of
	 * java.text.MessageFormat.
	 */
	public static final String PHONE_CALL_ERROR_MESSAGE_FORMAT =
	"Please call {0} from a phone.";
	public static final String PHONE_CALL_ERROR_DIALOG_TITLE =
	"Phone call failed";
	public static final String PHONE_CALL_ERROR_DIALOG_MESSAGE =
	"Cannot make the phone call.";

	public static final String EMAIL_ERROR_DIALOG_TITLE = "Email failed";
	public static final String EMAIL_ERROR_DIALOG_MESSAGE =
	"Cannot send the email. ";


	/**
	 * Starts with "@" so a local part can be concatenated directly in front to form a full
	 * address.
	 */
	public static final String CONTACT_MANU_EMAIL_DOMAIN =
	"@contactmfr.vendor.example";

	public static final String INTERNET_CONNECTION_REQUIRED =
	"Internet Connection Required";
        /**
         * The "\n\n" puts a blank line between the cause and the restart advice when the text is
         * displayed.
         */
        public static final String ERROR_DB_CANNOT_VERIFY_LICENSE = "We cannot verify your state license due " +
        		"to a database problem. \n\nPlease try to re-start the application again.";

        /**
         * Plain int codes, not bit flags; WIFI takes 0, so an int left at its default of zero
         * reads as WIFI rather than CONN_NONE (3).
         */
        public class NET_CONN_TYPE {
            public static final int CONN_EDGE = 1;
            public static final int CONN_3G = 2;
            public static final int CONN_NONE = 3;
            public static final int CONN_WIFI = 0;
        }

        /**
         * The tracking ids are digit strings, so they compare with equals as text, not as numbers.
         */
        public class EssPointsEventID {
            public static final String EP_REMOVED = "EPRemoved";
            public static final String TRACK_ID_LAUNCHED = "101";
            public static final String TRACK_ID_DELIVERED = "100";
        }
        
        /**
         * Column names and the create statement for the content table; the statement writes the
         * table name "mdetails" as a literal, which must stay equal to
         * CommercialDatabase.TABLE_ESSENTIAL_POINTS_NAME and to the table the status foreign key
         * references. mdetail_id is the numeric primary key, and title, filepath and the create,
         * publish and last-modified dates are not null, so an insert lacking any of them fails.
         */
        public class DbEssentialPointsTable {
                
                /* EP Table */
                public static final String COL_ID = "mdetail_id";
                public static final String COL_TITLE = "title";
                public static final String COL_FILEPATH = "filepath";
                public static final String COL_MAJOR = "major";
                public static final String COL_MINOR = "minor";
                public static final String COL_RESOURCES = "resources";
                public static final String COL_CREATE_DATE = "create_dt";
                public static final String COL_PUBLISH_DATE = "publish_dt";
                public static final String COL_EXPIRE_DATE = "expire_dt";
                public static final String COL_LAST_MOD_DATE = "last_mod_dt";
                public static final String COL_SID = "sid";
                public static final String COL_CID = "cid";
                public static final String COL_RID = "rid";
                
            // Essential points Table.
            public static final String CREATE_ESSENTIAL_POINTS_TABLE =
            "create table mdetails "
                            + "(" + COL_ID + " numeric primary key,"
                            + " " + COL_TITLE + " text not null,"
                            + " " + COL_FILEPATH + " text not null,"
                            + " " + COL_MAJOR + " numeric,"
                            + " " + COL_MINOR + " numeric,"
                            + " " + COL_RESOURCES + " text,"
                            + " " + COL_SID + " numeric,"
                            + " " + COL_CID + " numeric,"
                            + " " + COL_RID + " numeric,"
                            + " " + COL_CREATE_DATE + " text not null,"
                            + " " + COL_PUBLISH_DATE + " text not null,"
                            + " " + COL_EXPIRE_DATE + " text,"
                            + " " + COL_LAST_MOD_DATE + " text not null"
                            + ")";
            }
        
        /**
         * Per-item status table: the row id autoincrements, and mdetail_id is unique and declared
         * as a foreign key to mdetails.mdetail_id, so each content item has at most one status
         * row. Flags are numeric, the opt-in columns are text, and only last_mod_dt is not null.
         */
        public class DbEssentialPointsStatusTable {
                /* EP Status Table FIELDS */
                public static final String COL_ID = "id";
                /**
                 * Unique in the table, so a second status insert for the same content item is
                 * rejected rather than adding a row.
                 */
                public static final String COL_ESSPOINT_ID = "mdetail_id";
                public static final String COL_READ = "isread";
                public static final String COL_INPROGRESS = "isinprogress";
                public static final String COL_SLIDE_POS = "slide_pos";
                public static final String COL_COMPLETE = "iscomplete";
                public static final String COL_FAVORITE = "isfavorite";
                public static final String COL_DELETED = "deleted";
                public static final String COL_DOWNLOAD = "download";
                public static final String COL_OPTIN_105_STATUS = "optin_105_status";
                public static final String COL_OPTIN_FRONT_110_STATUS = "optin_110_status";
                public static final String COL_LAST_MOD_DATE = "last_mod_dt";
                public static final String COL_OPTIN_105_DATE = "optin_105_dt";
                public static final String COL_OPTIN_FRONT_110_DATE = "optin_110_dt";
                public static final String COL_OPTIN_FRONT_DONE_111_DATE = "optin_111_dt";
                public static final String COL_OPTIN_FRONT_REMOVE_DATE = "optin_112_dt";
                
            /**
             * The literals "mdetails_status" and "mdetails" here repeat the names in
             * CommercialDatabase instead of using those constants, so renaming a table means
             * editing both places.
             */
            public static final String CREATE_ESSENTIAL_POINTS_STATUS_TABLE =
            "create table mdetails_status "
                            + "(" + COL_ID + " integer primary key autoincrement unique,"
                            + " " + COL_ESSPOINT_ID + " numeric unique,"
                            + " " + COL_READ + " numeric,"
                            + " " + COL_INPROGRESS + " numeric,"
                            + " " + COL_SLIDE_POS + " numeric,"
                            + " " + COL_COMPLETE + " numeric,"
                            + " " + COL_FAVORITE + " numeric,"
                            + " " + COL_DELETED + " numeric,"
                            + " " + COL_DOWNLOAD + " numeric,"
                            + " " + COL_OPTIN_105_STATUS + " text,"
                            + " " + COL_OPTIN_FRONT_110_STATUS + " text,"
                            + " " + COL_LAST_MOD_DATE + " text not null,"
                            + " " + COL_OPTIN_105_DATE + " text,"
                            + " " + COL_OPTIN_FRONT_110_DATE + " text,"
                            + " " + COL_OPTIN_FRONT_DONE_111_DATE + " text,"
                            + " " + COL_OPTIN_FRONT_REMOVE_DATE + " text,"
                            + " foreign key (" + COL_ESSPOINT_ID + ") references mdetails(" + DbEssentialPointsTable.COL_ID + ")"
                            + ")";
        }
        /**
         * Table names used by the contact statements below; the content-table statements spell
         * their names out as literals rather than using these.
         */
        public class CommercialDatabase {

            
            public static final String TABLE_ESSENTIAL_POINTS_NAME = "mdetails";
            public static final String TABLE_ESSENTIAL_POINTS_STATUS_NAME = "mdetails_status";
            public static final String TABLE_ESSENTIAL_POINTS_COMPLETION_NAME = "mdetails_completions";
            
            public static final String TABLE_CONTACT_MANU_SYSTEM = "ContactManuSystem";
            public static final String TABLE_CONTACT_MANU_RESOURCES = "ContactManuResources";
            public static final String TABLE_CONTACT_MANU_BUNDLES = "ContactManuBundles";

        }
        
        /**
         * Contact system table: one integer status per integer id.
         */
        public class DbContactManuSystemTable {
                public static final String COL_ID = "id";
                public static final String COL_STATUS = "status";
                
            public static final String CREATE_CONTACT_MANU_SYSTEM_TABLE = 
               "create table " + CommercialDatabase.TABLE_CONTACT_MANU_SYSTEM + " (" + 
                        COL_ID + " integer primary key, " + 
                        COL_STATUS + " integer " + 
                        ");";
            
            /**
             * Uses "if exists", so running it when the table is absent does not raise an error;
             * the other two drop statements follow the same pattern.
             */
            public static final String DROP_CONTACT_MANU_SYSTEM_TABLE = 
               "drop table if exists " + CommercialDatabase.TABLE_CONTACT_MANU_SYSTEM + ";";

        }
        
        public class DbContactManuResourceTable {
                public static final String COL_BUNDLE_ID = "bundleId";
                public static final String COL_VERSION = "version";
                public static final String COL_JSON = "json";
                
            /**
             * Keyed by the pair (bundleId, version), so several versions of one bundle can coexist
             * while a repeated pair is rejected.
             */
            public static final String CREATE_CONTACT_MANU_RESOURCE_TABLE = 
               "create table " + CommercialDatabase.TABLE_CONTACT_MANU_RESOURCES + " (" + 
                        COL_BUNDLE_ID + " integer not null, " + 
                        COL_VERSION + " integer not null, " + 
                        COL_JSON + " string, " + 
                        "primary key (" + COL_BUNDLE_ID + ", " + COL_VERSION + "));";
            
            public static final String DROP_CONTACT_MANU_RESOURCE_TABLE = 
               "drop table if exists " + CommercialDatabase.TABLE_CONTACT_MANU_RESOURCES + ";";

        }
        
        public class DbContactManuBundleTable {
                public static final String COL_BUNDLE_ID = "bundle_id";
                public static final String COL_VERSION = "version";
                public static final String COL_EPOC_DRUG_ID = "epocDrugId";
                public static final String COL_RESOURCE_ID = "resourceId";
                public static final String COL_DELETED = "deleted";
                public static final String COL_DISCLAIMER_SHOWN = "disclaimerShown";
                
            /**
             * One row per epocDrugId; (bundle_id, version) is a foreign key to the resource
             * table's (bundleId, version). The bundle column is named differently in the two
             * tables, so queries joining them must use each class's own constant.
             */
            public static final String CREATE_CONTACT_MANU_BUNDLE_TABLE = 
               "create table " + CommercialDatabase.TABLE_CONTACT_MANU_BUNDLES + " (" + 
                        COL_EPOC_DRUG_ID + " integer primary key, " + 
                        COL_BUNDLE_ID + " integer, " + 
                        COL_VERSION + " integer, " + 
                        COL_DELETED + " integer, " + 
                        COL_DISCLAIMER_SHOWN + " integer, " + 
                        "foreign key ("+COL_BUNDLE_ID+" , "+COL_VERSION+" ) references " +
                        CommercialDatabase.TABLE_CONTACT_MANU_RESOURCES+" ( "+
                        DbContactManuResourceTable.COL_BUNDLE_ID+" , "+DbContactManuResourceTable.COL_VERSION+
                        "));";
            
            public static final String DROP_CONTACT_MANU_BUNDLE_TABLE = 
               "drop table if exists " + CommercialDatabase.TABLE_CONTACT_MANU_BUNDLES + ";";

        }
        
        /**
         * Holds action names for commercial requests; only the user-info action is defined here.
         */
        public class EcommActions {
            
            public static final String ECOMM_GET_USER_INFO = "userInfo.do";
        }

        public static final String ANDROID_PLATFORM_ID = "15";

}
