package com.melsanex.directory.sqllite;

import android.database.SQLException;

import com.melsanex.Epoc;
import com.melsanex.commercial.sqllite.CommercialDAO;
import com.melsanex.core.StorageHandler;
import com.melsanex.epocutil.EPOCLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DirectoryDAO extends CommercialDAO
{
    public static final String DIRECTORY_DB_NAME = "directory.db";
    /**
     * Computed when the class loads through Epoc.getAppContext(), so the context must exist before
     * DirectoryDAO is first touched.
     */
    public static final String DB_PATH = getDirectoryDBPath();

    /**
     * Directory Data Access Object, Using the default storageHandler object
     * earlier instantiated by Epoc.
     */
    public DirectoryDAO()
    {
        super(Epoc.getInstance().getStorageHandler(), getDirectoryDBPath(), DIRECTORY_DB_NAME);

        /*
         * See if this database file is already on the device. If not, copy the
         * preloaded database into place. Open/create the database and create the
         * tables used in this app.
         */
        checkAndCreateDb();
    }

    /**
     * @param storageHandler the storage handler to use
     */
    public DirectoryDAO(StorageHandler storageHandler)
    {
        super(storageHandler, getDirectoryDBPath(), DIRECTORY_DB_NAME);
        checkAndCreateDb();
    }

    /**
     * Copy the preloaded database to the databases directory if missing, open/create
     * the database and create tables used.
     */
    public void checkAndCreateDb()
    {
        try
        {
        	// The preloaded copy is made only when no file exists at DB_PATH/directory.db; an
        	// existing file is never overwritten.
        	if(!checkDatabase(mPath, DIRECTORY_DB_NAME)) {
        		copyDatabase();
        	}
        	// The CREATE uses IF NOT EXISTS, so it is a no-op on a preloaded database that already
        	// has recent_search.
        	createOrOpenDatabase(true);
	        String query = "create table IF NOT EXISTS recent_search " + "(id integer primary key, firstNamePrefix text, lastNamePrefix text, " +
	        		"specialty text, specialtyId integer, locationType integer, city text, state text, zip text)";
	        db.execSQL(query);
     
        }
        catch (SQLException e)
        {
            // A SQLException is only printed, so the constructor still returns normally with the
            // table possibly missing.
            e.printStackTrace();
            
        }
        catch (IOException e) {
			e.printStackTrace();
			EPOCLogger.e("Error in checkAndCreateDb:" +e);
		}
    }
    
    private boolean checkDatabase(String path, String name) {
    	File f = new File(path + "/" + name);
    	return f!= null && f.exists();
    }
    
    /**
     * Copy the preloaded directory database from /mnt/sdcard/melsanex, or else from the
     * app's data directory, into the databases directory.
     * @throws IOException
     */
    private void copyDatabase() throws IOException {
		InputStream dbInpStream = null;
		OutputStream dbOutStream = null;
		try {
			
			// The copy on external storage takes precedence over the one in the app's data
			// directory.
			if(checkDatabase("/mnt/sdcard/melsanex", "profilelookup.sqlite")) {
				dbInpStream = new FileInputStream(new File("/mnt/sdcard/melsanex/profilelookup.sqlite"));
			} else {
				dbInpStream = new FileInputStream(new File(Epoc.getAppContext().getFilesDir().getParent(), "profilelookup.sqlite"));
			}
			String dbOutFileName = mPath + "/" + DIRECTORY_DB_NAME;
			File file = new File(dbOutFileName);
			// FileOutputStream truncates the file anyway, so the result of createNewFile() does
			// not matter.
			file.createNewFile();
			// Open the empty db as the output stream
			dbOutStream = new FileOutputStream(file);

			// Transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// read() returns -1 at end of stream; the loop also stops on a 0-byte read.
			while ((length = dbInpStream.read(buffer)) > 0) {
				dbOutStream.write(buffer, 0, length);
			}
			dbOutStream.flush();
		} catch (Exception e){
			e.printStackTrace();
			// Remove a partial copy so that it is not taken for a complete database.
			new File(mPath + "/" + DIRECTORY_DB_NAME).delete();
		} finally {
			// Close the streams
			if(dbInpStream != null) {
				dbInpStream.close();
			}
			if(dbOutStream != null) {
				dbOutStream.close();
			}
		}
    }

    @Override
    public void createTables()
    {
        // The database is opened first because db is used directly right after.
        openDatabase();
        String query = "create table IF NOT EXISTS recent_search " + "(id integer primary key, firstNamePrefix text, lastNamePrefix text, " +
        		"specialty text, specialtyId integer, locationType integer, city text, state text, zip text)";
        db.execSQL(query);
        // The lookup tables that the profile-lookup update fills, for a database that no preloaded copy gave.
        for (String table : LOOKUP_TABLES) {
            db.execSQL("create table IF NOT EXISTS " + table);
        }
    }

    private static final String[] LOOKUP_TABLES = {
        "SPECIALTY (SPECIALTY_ID text, SPECIALTY_NAME text)",
        "LANGUAGE (LANGUAGE_ID text, DISPLAY_NAME text)",
        "STATE (STATE_ID text, STATE_NAME text, STATE_ABBREV text)",
        "CITY_STATE (STATE text, CITY text)",
        "ZIP_CODE (ZIP_CODE text)",
        "INSURANCE (INSURANCE_ID text, DISPLAY_NAME text, DISPLAY_ORDER integer)",
        "HOSPITAL_AFFILIATION (HOSPITAL_AFFILIATION_ID text, HOSPITAL_NAME text, STATE text)",
        "PROFESSIONAL_ASSOCIATION (PROFESSIONAL_ASSOCIATION_ID text, NAME text, DISPLAY_ORDER integer)",
        "RESIDENCY (RESIDENCY_ID text, RESIDENCY_NAME text, STATE text)",
        "MED_SCHOOL_COUNTRY (MED_SCHOOL_COUNTRY_ID text, COUNTRY_NAME text, DISPLAY_ORDER integer)",
        "MED_SCHOOL_STATE (MED_SCHOOL_STATE_ID text, STATE_NAME text, DISPLAY_ORDER integer)",
        "MED_SCHOOL (MED_SCHOOL_ID text, DISPLAY_NAME text, LOCATION_ID text, DISPLAY_ORDER integer)",
        "BUSINESS_TYPE (BUSINESS_TYPE_ID text, BUSINESS_TYPE text, OCCUPATIOn_ID text, DISPLAY_ORDER integer)"
    };
    
    @Override
    public void dropTables()
    {
        // Each drop has its own try, so a failure dropping SPECIALTY does not prevent dropping
        // LANGUAGE.
        try
		{
            String querySpecialty = "drop table IF EXISTS SPECIALTY";
            db.execSQL(querySpecialty);
		}
		catch(SQLException e)
		{
			EPOCLogger.e("Error dropping Directory table: " + e.getMessage());
			e.printStackTrace();
		}
        
        try
		{
            String queryLanguage = "drop table IF EXISTS LANGUAGE";
            db.execSQL(queryLanguage);
		}
		catch(SQLException e)
		{
			EPOCLogger.e("Error dropping Directory table: " + e.getMessage());
			e.printStackTrace();
		}
    }

    public void deleteMedCountries() 
    {
    	// Each delete method silently does nothing when the database is not open.
    	if(isDbOpened()) {
			EPOCLogger.d("Dete table medschool countries");
			db.execSQL("delete from MED_SCHOOL_COUNTRY");
		}
    }
    
    public void deleteMedStates() 
    {
    	if(isDbOpened()) {
			EPOCLogger.d("Dete table medschool states");
			db.execSQL("delete from MED_SCHOOL_STATE");
		}
    }
    
    public void deleteHAs() 
    {
    	if(isDbOpened()) {
			EPOCLogger.d("Dete table HAs");
			db.execSQL("delete from HOSPITAL_AFFILIATION");
		}
    }
    
    public void deleteProfessionalOrgs() 
    {
    	if(isDbOpened()) {
			EPOCLogger.d("Delete table organizations");
			db.execSQL("delete from PROFESSIONAL_ASSOCIATION");
		}
    }
    
    public void deleteResidencies() 
    {
    	if(isDbOpened()) {
			EPOCLogger.d("Dete table medschool residencies");
			db.execSQL("delete from RESIDENCY");
		}
    }
    
    public void deleteSpecialties()
    {
    	if (isDbOpened()) {
			EPOCLogger.d("Delete table specialties");
			db.execSQL("delete from SPECIALTY");
		}
    }
    
    public void deleteLanguages()
    {
    	if (isDbOpened()) {
			EPOCLogger.d("Delete table languages");
			db.execSQL("delete from LANGUAGE");
		}
    }
    
    public void deleteRecentSearch()
    {
    	if (isDbOpened()) {
			EPOCLogger.d("Delete table recent search");
			db.execSQL("delete from recent_search");
		}
    }

    @Override
    public void setTrackingTid(int ptid)
    {
    	// Do nothing.
    }
    
    @Override
    public int getTrackingTid()
    {
        // Tracking is not kept for this DAO: the setter ignores its value and this always returns
        // 0.
        return 0;
    }

    public static String getDirectoryDBPath()
    {
    	return Epoc.getAppContext().getDatabasePath(DIRECTORY_DB_NAME).getParent();
    }
}
