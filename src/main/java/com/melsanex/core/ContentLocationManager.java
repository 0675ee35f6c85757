package com.melsanex.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;

import com.melsanex.Epoc;
import com.melsanex.monograph3.StorageCopier;
import com.melsanex.monograph3.StoragePaths;
import com.melsanex.logging.EpocLogger;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Class that facilitates content location manipulation.
 */
public class ContentLocationManager 
{
    Context context;
 	ArrayList<StorageCopier> items;
 	
    // pseudo-constants
 	private final String dataRoot = Epoc.getInstance().getDatabaseRoot();
    private final String filesRoot = Epoc.getInstance().getApplicationContext().getFilesDir().getPath() + "/";

	/**
	 * Set from moveHandler and read by moveContent after each item is copied, so a cancel takes
	 * effect only between items.
	 */
	boolean cancelled = false;
	
	/**
	 * Any message sent to this handler, whatever its content, cancels a move in progress.
	 */
	final Handler moveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			EpocLogger.debug("ContentLocationMgr: move cancelled");
			cancelled = true;
		}	
	};
	
    public ContentLocationManager(Context c)
    {
    	context = c;    	
    	items = new ArrayList<StorageCopier>();
    	// Items are copied in list order: internal items first, then external ones.
    	addInternalItems(items);
    	addExternalItems(items);
    }
    
    private void addExternalItems(ArrayList<StorageCopier> items)
    {
        final String fsroot = Epoc.getInstance().getFileManager().getRootPath("FS");
        final String sdroot = Epoc.getInstance().getFileManager().getRootPath("SD");
    	addItem(items, "contactManu.db", new StoragePaths(dataRoot, sdroot + "commercial/contactManu/"), 0, 1);
        addItem(items, "mDetail", new StoragePaths(fsroot + "commercial/", sdroot + "commercial/"), 1, 1);
        addItem(items, "mdetails.db", new StoragePaths(dataRoot, sdroot + "commercial/mDetailDB/"), 0, 1);
    }
    
    private void addInternalItems(ArrayList<StorageCopier> items)
    {
        final String fsroot = Epoc.getInstance().getFileManager().getRootPath("FS");
        final String sdroot = Epoc.getInstance().getFileManager().getRootPath("SD");
    	final StoragePaths assetRoot = new StoragePaths(fsroot, sdroot);
    	

        addItem(items, "abbreviations", assetRoot, 0, 1);
        addItem(items, "about", assetRoot, 0, 1);
        addItem(items, "aboutV2", assetRoot, 0, 1);
        addItem(items, "bugsanddrugsinfo", assetRoot, 0, 1);
        addItem(items, "disclaimer", assetRoot, 0, 1);
        addItem(items, "eula", assetRoot, 0, 1);
        addItem(items, "messages", assetRoot, 0, 1);
        addItem(items, "tutorials", assetRoot, 0, 1);
        addItem(items, "upsell", assetRoot, 0, 1);
        addItem(items, "version", assetRoot, 0, 1);
        addItem(items, "cpt.sqlite", assetRoot, 0, 1);
        addItem(items, "icd9.sqlite", assetRoot, 0, 1);
        addItem(items, "MedDict.sqlite", assetRoot, 0, 1);

        final StoragePaths dataRootPaths = new StoragePaths(dataRoot, sdroot);
        addItem(items, "melsanex_db.db", dataRootPaths, 0, 1);
        addItem(items, "melsanex_monograph.db", dataRootPaths, 0, 1);
        addItem(items, "melsanex_ul_db.db", dataRootPaths, 0, 1);
        // Items with id 2 have bit 1 clear, so they are never counted, moved or deleted by this
        // class.
        addItem(items, "melsanex_user_db.db", dataRootPaths, 0, 2);
        addItem(items, "webview.db", dataRootPaths, 0, 2);
        addItem(items, "webviewCache.db", dataRootPaths, 0, 2);
        
        // filesRoot ends with "/", so item names are appended directly.
        final StoragePaths filesRootPaths = new StoragePaths(filesRoot, sdroot);
        addItem(items, "authCredentials", filesRootPaths, 0, 2);
        addItem(items, "lastauth", filesRootPaths, 0, 2);
    }    
    
    public void addItem(ArrayList<StorageCopier> items, String path, StoragePaths paths,int type, int id)
    {
    	items.add(new StorageCopier(path, paths, type, id));
    }
    
    /**
     * Deletes every item flagged with 1 at the given location.
     *  
     * @param items
     * @param dest - location
     */
    public void redirectItems(ArrayList<StorageCopier> items, String dest)
    {
    	// Removes the odd-id items from dest; moveContent calls this to discard partial copies
    	// after a failed or cancelled copy.
    	for (StorageCopier item:items) {    		
    		if ((item.getId() & 1) != 0) {
    			item.deleteItem(dest);
    		}   		
    	}
    }
    
    /**
     * returns App Installation Location
     * @return FS or SD
     */   
    public String getInstallLocation(){

    	// Returns null, not "FS", when there is no context.
    	if(context == null){
    		EpocLogger.error("ContentLocationMgr","Context is NULL inside ContentLocationMgr. Cannot determine app install location");
    		return null;
    	}
    	ApplicationInfo appInfo = context.getApplicationInfo();
    	String sAppLoc = "FS";
    	
     	if((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE){
     		// installed on external storage
     		sAppLoc = "SD";
     		EpocLogger.debug("ContentLocationMgr","App installed on External/Removable storage");
     	}
     	else{
     		EpocLogger.debug("ContentLocationMgr","App installed on Internal storage");
     	}
     	return sAppLoc;
    }
    
    public String getContentRoot(){
    	return Epoc.getInstance().getContentDatabase().getContentRoot();
    }
 
    /**
     * get free bytes for the location
     * @param location  
     * @return free bytes. 0 if location is invalid
     */
    public long getFreeBytes(String location) {
        StorageManager sm = new StorageManager(context);
        long bytes = 0;
        // Any location other than "FS" or "SD" yields 0. A null location throws.
        if (location.equals("FS")) {
        	bytes = sm.getMainMemoryAvailableSpace();
        }
        else if (location.equals("SD")) {
        	bytes = sm.getSdCardAvailableSpace();
        }
    	return bytes;
    }
    
    /**
     * content bytes for location
     * @param location  FS, SD
     * @param mega - calculate in megs if true
     * @return bytes used
     */
    public long getContentBytes(String location, boolean mega) {
        // Only items whose id has bit 1 set are counted. An unknown location gives 0. If an
        // exception is thrown, the sum so far is returned.
        long result = 0;
        try {	
            if ("FS".equals(location)) {
            	for (StorageCopier item:items) {            		
            		if ((item.getId() & 1) != 0) {
            			result += item.getFsBytes();
            		}
 		        }           	
            }
            else if ("SD".equals(location)) {
            	for (StorageCopier item:items) {            		
            		if ((item.getId() & 1) != 0) {
            			result += item.getSdBytes();
            		}
            	}       	
            }

            if (mega) {
                result = toMegabytesCeil(result);
            }
        } catch (Exception e) {
        	EpocLogger.error(this, e.getLocalizedMessage());
        }    
        return result;
    }
    
    /* move cancelled flag */
    public boolean isCancelled() {
    	return cancelled;
    }
    
    /* handler to cancel move  */
    public Handler getHandler() {
    	return moveHandler;
    }
    
	/**
	 * Moves all melsanex content from one storage location to the other.
	 * @param handler; reports progress and error to activity
	 * @return true if a copy failed or there was no content to move
	 */
	public boolean moveContent(String src, String dest, Handler handler) {
		
		EpocLogger.debug("ContentLocationMgr: moveContentToLocation called -- " + src + " --> " + dest);
		
		// Databases and the monograph store are closed before files are copied, and reopened once
		// the move ends.
		Epoc.getInstance().closeDatabase();
		
		Epoc.getInstance().getMonographStore().close();
		
		// reset cancel flag
		cancelled = false;

		long bytesTotal = getContentBytes(src, false);
		// Returns here without copying anything, reopening the stores first.
		if (bytesTotal == 0) {
			Epoc.getInstance().reopenDatabase();
			Epoc.getInstance().getContentDatabase().reopen();
			Epoc.getInstance().getMonographStore().reopen();
			Epoc.getInstance().getMonographStore().reset();
			return true;    // no content in initial location
		}

		long bytesProcessed = 0;
        boolean retVal = false;
		for (StorageCopier item:items) {			
			// Only odd-id items are moved, matching getContentBytes.
			if ((item.getId() & 1) == 0) {
				continue;
			}		
			// copyItem returning false means success. bytesProcessed and bytesTotal are passed on
			// so progress can be reported against the whole move.
			retVal = item.copyItem(src, dest, handler, bytesProcessed, bytesTotal);
            // A failed copy or a cancel stops the loop and removes everything copied to dest so
            // far. After a cancel retVal can still be false, so callers must check isCancelled()
            // to tell it from success.
            if ((!retVal) && !cancelled)
            {	
			    bytesProcessed += item.getBytes(src);
            }
            else
            {
                EpocLogger.debug("copyItem failed for: "+item.getPath() + " dest:"+dest);
                redirectItems(items, dest);
                break;
            }
		}

        // If the copy succeeded and was not cancelled, delete the old content.
	    if (!retVal && !cancelled)
	    {
	        // record the new content location.
        	try { 
        	    // The new location is recorded before the source copies are deleted. An
        	    // IOException is logged and the source copies are kept.
        	    Epoc.getInstance().getContentDatabase().updateContentLocation(dest);
        	
        	// delete the old content.
    		for (StorageCopier item:items) {    		
        		if ((item.getId() & 1) != 0) {
        			item.deleteItem(src);
        		}
    		}
        	} catch (IOException e) {EpocLogger.debug(e.getMessage());}  
	    }
        
		Epoc.getInstance().reopenDatabase();
		Epoc.getInstance().getContentDatabase().reopen();
		
		Epoc.getInstance().getMonographStore().reopen();
		Epoc.getInstance().getMonographStore().reset();

		EpocLogger.debug("ContentLocationMgr: moveContentToLocation completed");
		return retVal;
	}
    
    /** Converts bytes to megabytes, rounded up. */
    public long toMegabytesCeil(long size) { // bytes to megs helper
        // 0x100000 is 1,048,576 bytes. For example, 1,048,576 gives 1, 1,048,577 gives 2, and 0
        // gives 0.
        long result = size / 0x100000;
        if ((size % 0x100000) != 0) {
        	result++;
        }
        return result;
    }
}
