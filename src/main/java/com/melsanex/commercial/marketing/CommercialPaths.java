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
     * Without an environment this returns the storage path ending in "/". With one it returns the
     * environment URL with no trailing slash.
     */
    public static String getMarketingMessagesUrl() {
    	String path = marketingMessagesUrl;

        if (Epoc.getInstance().getSession().getEnvironment() != null) {
        	path = Epoc.getInstance().getSession().getEnvironmentUrl() + "commercial/MarketingMessages";
        }
        
        return path;
    }
}
