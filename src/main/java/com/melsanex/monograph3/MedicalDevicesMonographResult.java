/*
 * Turns a JSON array of medical device products into a name-sorted list of MedDeviceProduct or,
 * after a failed request, rebuilds the requested product from the on-disk product cache. The first
 * constructor parses the response text and reads each element's fields, using empty strings as
 * defaults. The second loads the cache file, keeps only entries whose uri matches the requested
 * url, and otherwise falls back to a single connection-error entry. Both constructors end by
 * calling sortProducts, so getProducts returns the list already ordered by name.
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
 *         This class encapsulates some of the medical device product's list info
 */
public class MedicalDevicesMonographResult {
	private boolean aborted = false;
	private int errorCode = -1;
	JSONArray summaryArray;
    /**
     * Used only by the cache-fallback constructor, which fills it from a file under the storage
     * path.
     */
    private LruCache<String, String> cache = new LruCache<String, String>();
    private long timestamp = System.currentTimeMillis();
    private ArrayList<MedDeviceProduct> products;
	
	public MedicalDevicesMonographResult(String statusMessage, String url) {
        // Created before parsing, so a response that fails to parse still leaves an empty,
        // non-null list to sort and return.
        products = new ArrayList<MedDeviceProduct>();
    	if (!aborted) {
	    	try {
	        	// A null statusMessage throws NullPointerException here. The catch below logs it,
	        	// sets errorCode to 504 and leaves products empty.
	        	EpocLogger.debug("MedicalDevicesMonographResultResponse.statusMessage.length: " + statusMessage.length());
	            summaryArray = new JSONArray(statusMessage);
	            EpocLogger.debug("MedicalDevicesMonographResultResponse.summaryArray.length: " + summaryArray.length());
	            
	            if (summaryArray.length() > 0) {
	            	for (int i = 0; i < summaryArray.length(); i++) {
	            		// Each element has its own try. If element i is not a JSON object,
	            		// optJSONObject(i) returns null and the has call throws
	            		// NullPointerException, so only that element is dropped and the loop goes
	            		// on. A JSONException, such as genericProduct holding a non-object, is not
	            		// caught here. It ends the loop at the outer catch, and products added
	            		// before it are kept.
	            		try {
	            			JSONArray parents = new JSONArray();
	            			JSONArray related = new JSONArray(); 
	                    	String productClassName = "";
	                    	String productClassUri = "";
	                    	if (summaryArray.optJSONObject(i).has("productClasses")) {
		                    	// An empty productClasses array makes optJSONObject(0) return
		                    	// null. The product class fields then stay empty and the product
		                    	// is kept.
		                    	JSONArray temp = summaryArray.optJSONObject(i).getJSONArray("productClasses");
		                    	//only the first item in productClasses is used
		                    	if(temp != null && temp.optJSONObject(0) != null && temp.optJSONObject(0).has("name"))
		                        	productClassName = temp.optJSONObject(0).optString("name","");
		                    	
		                    	if(temp != null && temp.optJSONObject(0) != null && temp.optJSONObject(0).has("uri"))
		                        	productClassUri = temp.optJSONObject(0).optString("uri","");
		                    	
		                    	if(temp != null && temp.length() > 0)
		                    		temp.toString();
		                    	
	                    	}
	                    	
	                    	
	                    	// Every field starts as an empty string, so a missing key still yields
	                    	// a product with that field blank.
	                    	String name = "";
	                    	String uri = "";
	                    	String genericName = "";
	                    	String genericUri = "";
	                    	String daeFda = "";
	                    	String createDate = "";
	                    	String modifyDate = "";
	                    	String productType = "";
	                    	JSONArray sections = null;
	                    	String sectionsJson = "";
	                    	String mfrName = "";
	                    	String mfrUri = "";
	                    	String form = "";
	                    	String testsIncluded = "";
	                    	String pricing = "";
	                    	
	                    	// genericProduct is a nested object whose name and uri fill
	                    	// genericName and genericUri, each left empty when its key is absent.
	                    	if(summaryArray.optJSONObject(i).has("genericProduct")){
		                    	JSONObject genericProduct = summaryArray.optJSONObject(i).getJSONObject("genericProduct");
		                    	
		                    	if(genericProduct != null)
		                    		if(genericProduct.has("name"))
		                    			genericName = genericProduct.getString("name");
		                    	
		                    	if(genericProduct != null)
		                    		if(genericProduct.has("uri"))
		                    			genericUri = genericProduct.getString("uri");
		                    }
	                    	
	                    	//set other parameters for product record from summaryArray
	                    	if(summaryArray.optJSONObject(i).has("name"))
	                    		name = summaryArray.optJSONObject(i).optString("name","");
	                    	
	                    	if(summaryArray.optJSONObject(i).has("uri"))
                    			uri = summaryArray.optJSONObject(i).optString("uri","");
	                    	
	                    	// The JSON key is deaFda, and its value is stored in daeFda, which is
	                    	// passed to MedDeviceProduct right after genericUri.
	                    	if(summaryArray.optJSONObject(i).has("deaFda"))
                    			daeFda = summaryArray.optJSONObject(i).optString("deaFda","");
	                    	
	                    	if(summaryArray.optJSONObject(i).has("modify_date"))
	                    		modifyDate = summaryArray.optJSONObject(i).optString("modify_date","");
	                    	
	                    	if(summaryArray.optJSONObject(i).has("create_date"))
	                    		createDate = summaryArray.optJSONObject(i).optString("create_date","");
	                    	
	                    	JSONObject tempObj;
	                    	// Only the name of the nested product_type object is kept, and only
	                    	// when that key is present.
	                    	if(summaryArray.optJSONObject(i).has("product_type")){
	                    		tempObj = summaryArray.optJSONObject(i).getJSONObject("product_type");
	                    		if(tempObj != null && tempObj.has("name"))
		                    		productType = tempObj.optString("name");
	                    	}
                    		
	                    	// An empty or missing sections array leaves sectionsJson as an empty
	                    	// string.
	                    	if(summaryArray.optJSONObject(i).has("sections")){
	                    		sections = summaryArray.optJSONObject(i).getJSONArray("sections");
	                    		//just keep the whole thing
			                    if(sections != null && sections.length() > 0)
			                    	sectionsJson = sections.toString();
	                    	}
	                    		
	                    	// Manufacturer name and uri come from the nested manufacturer object,
	                    	// and each stays empty if that object lacks the key.
	                    	if(summaryArray.optJSONObject(i).has("manufacturer")){
	                    		tempObj = summaryArray.optJSONObject(i).getJSONObject("manufacturer");
	                    		if(tempObj != null && tempObj.has("name"))
		                    		mfrName = tempObj.getString("name");
	                    		if(tempObj != null && tempObj.has("uri"))
		                    		mfrUri = tempObj.getString("uri");
	                    	}
	                    	
	                    	if(summaryArray.optJSONObject(i).has("form"))
	                    		form = summaryArray.optJSONObject(i).optString("form","");
	                    	
	                    	if(summaryArray.optJSONObject(i).has("testsIncluded"))
	                    		testsIncluded = summaryArray.optJSONObject(i).optString("testsIncluded","");
	                    	
	                    	if(summaryArray.optJSONObject(i).has("pricing"))
	                    		pricing = summaryArray.optJSONObject(i).optString("pricing","");
	                    	
	                    	// The product is added even when every field stayed empty, as long as
	                    	// the element was a JSON object.
	                    	products.add(new MedDeviceProduct(name, uri, productClassName, productClassUri,
		                    		genericName, genericUri, daeFda, productType, mfrName, mfrUri, form, testsIncluded, pricing, 
		                    		sectionsJson));
	            		}
	            		catch (NullPointerException e) {
	                    	EpocLogger.error(e);
	            		}
		    		}
	            }
			}
	        catch (JSONException e) {
	        	// A JSONException, such as text that is not a JSON array, leaves errorCode at -1,
	        	// while the two catches below set it to 504.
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
    	}
        
        // Runs on every path, including failed parsing, because products was created at the start.
        sortProducts();
	}
	
	/**
	 * @return products
	 */
	public ArrayList<MedDeviceProduct> getProducts(){
		return products;
	}
	
	/**
	 * Sorts products in place by name, ignoring case, so "apex" and "Apex" compare equal and keep
	 * their order. Every product needs a non-null name, since compareToIgnoreCase is called on
	 * both sides.
	 */
	public void sortProducts(){
		class MonographNameComparator implements Comparator<MedDeviceProduct> {
            @Override
            public int compare(MedDeviceProduct a, MedDeviceProduct b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
		}
    	MonographNameComparator nameComparator = new MonographNameComparator();
    	Collections.sort(products, nameComparator);
	}
	
	//constructor for result failure from cache
	public MedicalDevicesMonographResult(int httpCode, String url){
		errorCode = httpCode;
		cache.loadFromFile(Epoc.getInstance().getStorageHandler().getStoragePath() + "meddev-product-cache.txt");
        // When the loaded cache has no entries, products is never created here and stays null
        // until the check below.
        if (cache.size() > 0) {
        	products = new ArrayList<MedDeviceProduct>();
            for (final String key : cache.map.keySet()) {
            	// Entries stored under the key "null", in any letter case, are skipped.
            	if(key.equalsIgnoreCase("null"))
        			continue;
            	String currentEntry = cache.get(key);		            	
            	
            	try {
                	JSONObject jsonObj = new JSONObject(currentEntry);
                	JSONObject product_type = new JSONObject();
                	JSONObject product_name = new JSONObject();
                	
                    String name = "";
                    if (jsonObj.has("name"))        
                    	name = jsonObj.get("name").toString();
                    	
                	String uri = "";
                    if (jsonObj.has("uri"))
                    	uri = jsonObj.get("uri").toString();
                    
                    String genericName = "";
                    String genericUri = "";
                    if (jsonObj.has("genericProduct")){
                    	JSONObject genProduct = jsonObj.getJSONObject("genericProduct");
                    	// get throws JSONException when name or uri is missing from genericProduct
                    	// or manufacturer, and the catch then drops that whole entry.
                    	genericName = genProduct.get("name").toString();
                    	genericUri = genProduct.get("uri").toString();
                    }
                    
                    String manufacturer = "";
                    String manufacturerUri = "";
                    if (jsonObj.has("manufacturer")){
                    	JSONObject mfr = jsonObj.getJSONObject("manufacturer");
                    	manufacturer = mfr.get("name").toString();
                    	manufacturerUri = mfr.get("uri").toString();
                    }
                    
                    String sections = "";
                    if (jsonObj.has("sections"))
                    	sections = jsonObj.get("sections").toString();
                    
                    EpocLogger.debug("result = " + url);
                    
                    // Only the fields read above come from the cache; the rest are passed as null.
                    MedDeviceProduct monograph = new MedDeviceProduct(name, uri, null, null, genericName, genericUri, null, null,
                    		manufacturer, manufacturerUri, null, null, null, sections);
                    // Only an entry whose uri equals url, ignoring case, is kept. With url
                    // "/meddev/42", an entry with uri "/MEDDEV/42" is added and every other entry
                    // is parsed, then dropped.
                    if(uri.equalsIgnoreCase(url))
                    	products.add(monograph);
                    
                } 
                catch (JSONException e) { 
                	EpocLogger.error(e);
                }
            }
        }
        
        // The null test covers the empty cache, and the size test covers a cache with no entry for
        // url. Either way the caller gets one entry whose name is the connection-error message.
        if (products == null || products.size() == 0){
        	products = new ArrayList<MedDeviceProduct>();
        	products.add(new MedDeviceProduct("Connection Error. Please make sure the device can connect to the internet and try again.",
        	null));
        }
        sortProducts();        		
						
		EpocLogger.debug("result = " + url);
	}
}
