package com.melsanex.commercial.marketing;

import com.melsanex.Epoc;
import com.melsanex.core.device.storage.StoragePaths;

public class CommercialPaths {

	/**
	 * Ends without a slash, so the next constant supplies one.
	 */
	public static final String commercialUrl = StoragePaths.melsanexDir + "commercial";

    public static final String marketingMessagesUrl = commercialUrl + "/MarketingMessages/";
    
    /**
     * Without a current database this returns the fixed path ending in "/". With one it returns the
     * folder under the storage path, with no trailing slash (as CommercialConstants.getMarketingMessagePath).
     */
    public static String getMarketingMessagesUrl() {
    	String path = marketingMessagesUrl;

        if (Epoc.getInstance().getStorageHandler().getCurrentDatabasePath() != null) {
        	path = Epoc.getInstance().getStorageHandler().getStoragePath() + "commercial/MarketingMessages";
        }
        
        return path;
    }
}
