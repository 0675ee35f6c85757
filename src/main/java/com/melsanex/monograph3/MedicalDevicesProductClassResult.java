/*
 * Builds a name-sorted list of ProductClass from a JSON array of product classes or, after a
 * failed request, from the on-disk product class cache. The first constructor keeps only classes
 * whose publishStatus is prd, then lists each one once per parent uri. The second turns every
 * cached entry into a class with just a name and uri, and falls back to one connection-error
 * entry. Both constructors finish with sortProductClasses.
 */
package com.melsanex.monograph3;

import com.melsanex.Epoc;
import com.melsanex.cache.LruCache;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *         This class encapsulates some of the medical devices product class's list info
 */
public class MedicalDevicesProductClassResult {
	private boolean aborted = false;
	private int errorCode = -1;
	JSONArray summaryArray;
    private LruCache<String, String> cache = new LruCache<String, String>();
    private long timestamp = System.currentTimeMillis();
    private ArrayList<ProductClass> productClasses;
	
    public MedicalDevicesProductClassResult(String statusMessage) {
    	
    	// This runs before the try, so a null statusMessage throws out of the constructor instead
    	// of being logged.
    	EpocLogger.debug(statusMessage.toString());
    	ArrayList<ProductClass> results = new ArrayList<ProductClass>();
        ArrayList<String> tempList = new ArrayList<String>();
    	
        if (!aborted) 
	    	try {
	        	EpocLogger.debug("MedicalDeviceProductClassResultResponse.statusMessage.length: " + statusMessage.length());
	            summaryArray = new JSONArray(statusMessage);
	            EpocLogger.debug("MedicalDeviceProductClassResultResponse.summaryArray.length: " + summaryArray.length());
	            
	            if (summaryArray.length() > 0) {
	            	// Created only for a non-empty array. After an empty array or a parse error it
	            	// stays null, and getProductClasses returns null.
	            	productClasses = new ArrayList<ProductClass>();
	            	for (int i = 0; i < summaryArray.length(); i++) {
	            		try {
	            			ArrayList<String> parents = new ArrayList<String>();
	            			ArrayList<String> related = new ArrayList<String>(); 
	                    	String name = "";
	                    	String uri = "";
	                    	if (summaryArray.optJSONObject(i).has("name"))
	                    		name = summaryArray.optJSONObject(i).optString("name","");
	                    	
	                        if (summaryArray.optJSONObject(i).has("uri"))
	                            uri = summaryArray.optJSONObject(i).optString("uri","");
	                        
	                        if (summaryArray.optJSONObject(i).has("parents")){
	                        	// optJSONArray returns null when parents is not an array, and a
	                        	// parent that is not an object makes optJSONObject(j) null. Either
	                        	// NullPointerException is caught below and skips the whole class.
	                        	// A parent lacking uri gives an empty string and is left out.
	                        	JSONArray temp = summaryArray.optJSONObject(i).optJSONArray("parents");
	                        	for(int j = 0; j < temp.length(); j++)
	                        	{
	                        		String parentUri = temp.optJSONObject(j).optString("uri");
	                        		if(parentUri.length() > 0)
	                        			parents.add(parentUri);
	                        	}
	                        }
	                        	
	                        String status = "";
	                    	if (summaryArray.optJSONObject(i).has("publishStatus"))
	                    		status = summaryArray.optJSONObject(i).optString("publishStatus","");
	                    	
	                    	// Classes whose publishStatus is anything other than prd, in any
	                    	// letter case, are read but not kept.
	                    	if(status.equalsIgnoreCase("prd"))
	                    		results.add(new ProductClass(name, uri, parents, related));
	            		}
	            		catch (NullPointerException e) {
	                    	EpocLogger.error(e);
	            		}
		    		}
	            }
			}
	        catch (JSONException e) {
	        	EpocLogger.debug("EXCEPTION - JSONException" + e.getMessage(),e);
	        	EpocLogger.error(e);
			} catch (NullPointerException e) {
	        	EpocLogger.debug("EXCEPTION - NullPointerException" + e.getMessage(),e);
	        	EpocLogger.error(e);
	        	errorCode = 504;
			} catch (Exception e) {
	        	EpocLogger.debug("EXCEPTION - Exception" + e.getMessage(),e);
	        	EpocLogger.error(e);
	        	errorCode = 504;
			}
        
        // Every parent uri in results is already non-empty, so a class with two parents is added
        // twice and a class with no parents is never added. results has entries only when
        // productClasses was created above.
        for(ProductClass pc: results)
        {
        	String uri = pc.getUri();
        	
        	ArrayList<String> currentProdParents = pc.getParents();
        	
        	//add the product class once for each non-empty parent uri
        	for(String s: currentProdParents)
        	{
        		if(s.length() > 0)
        		{
        			EpocLogger.debug(s);
        			productClasses.add(pc);
        		}
        	}	
        }
        sortProductClasses();
	}
	
	/**
	 * @return productClasses
	 */
	public ArrayList<ProductClass> getProductClasses(){
		return productClasses;
	}
	
	public void sortProductClasses(){
		class ProductClassNameComparator implements Comparator<ProductClass> {
            @Override
            public int compare(ProductClass a, ProductClass b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
		}
		// Returns without sorting when productClasses was never created. Otherwise it sorts in
		// place by name, ignoring case, and needs every name to be non-null.
		if (productClasses == null)
			return;
    	ProductClassNameComparator nameComparator = new ProductClassNameComparator();
    	Collections.sort(productClasses, nameComparator);
	}
	
	/**
	 * Builds the product class result from the cache after a failed request
	 */
	public MedicalDevicesProductClassResult(int httpCode, String url){
		errorCode = httpCode;
		cache.loadFromFile(Epoc.getInstance().getStorageHandler().getStoragePath() + "meddev-prodclass-cache.txt");
        if (cache.size() > 0) {
        	productClasses = new ArrayList<ProductClass>();
            for (final String key : cache.map.keySet()) {
            	if(key.equalsIgnoreCase("null"))
        			continue;
            	String name = "";
            	String uri;
            	try {
                	String currentEntry = cache.get(key);
                	JSONObject pc = new JSONObject(currentEntry);
                	
                	name = pc.optString("name","");
                	uri = pc.optString("uri","");
                } 
                catch (Exception e) {
                	EpocLogger.debug("EXCEPTION: " + e.getMessage(),e); 
                	EpocLogger.error(e);
                	// A failing entry is still added, with an empty uri and, unless it was read
                	// before the failure, an empty name.
                	uri = "";
                }
	            
	            // This constructor leaves parents null, so these entries carry only a name and
	            // uri.
	            ProductClass monograph = new ProductClass(name, uri, null, null, null, null, false, null, null);
	            productClasses.add(monograph);
            }
        }
        
        // Covers both an empty cache, where productClasses was never created, and a cache whose
        // only entries were under the key "null".
        if (productClasses == null || productClasses.size() == 0){
        	productClasses = new ArrayList<ProductClass>();
        	productClasses.add(new ProductClass("Connection Error. Please make sure the device can connect to the internet and try again.",
        	null, null, null, null, null, false, null, null));
        }
        
        sortProductClasses();
						
		EpocLogger.debug("result = " + url);
	}
}
