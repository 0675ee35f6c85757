/*
 * Builds a name-sorted list of medical-device products in one of two ways. The string constructor
 * parses a JSON array response and keeps only entries whose first product class URI matches the
 * requested one and that are both active and displaying. The two status-code constructors rebuild
 * name-and-URI products from a cache file under the app storage path. When that yields nothing,
 * they fall back to a single product carrying a connection-error message. Every constructor ends
 * with sortByName, which orders the list in place.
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

public class MedDeviceProductResult {
	private boolean finished = false;
	/**
	 * Stays -1 after a successful parse or a JSONException. The string constructor sets it to 504
	 * on other failures; the other constructors store the caller's value.
	 */
	private int statusCode = -1;
	/**
	 * Each result has its own cache, filled only by the status-code constructors from the cache
	 * file.
	 */
	private LruCache<String, String> cache = new LruCache<String, String>();
	private long createdAt = System.currentTimeMillis();
	
	private ArrayList<MedDeviceProduct2> products;

	public ArrayList<MedDeviceProduct2> getProducts() {
		return products;
	}
	
	/**
	 * Holds the whole parsed response; the loop reads entries from it by index.
	 */
	JSONArray summary;
	
	/**
	 * A null result fails at result.length(), so the null-pointer handler sets 504 and the list
	 * stays empty. Text that isn't a JSON array ends in the JSONException handler with the status
	 * left at -1.
	 */
	public MedDeviceProductResult(String result, String productClasses) {
		
		 EpocLogger.debug(String.valueOf(result));
		
		products = new ArrayList<MedDeviceProduct2>();
		
		if (!finished) {
			try {
				Boolean active;
				Boolean displaying;	
				EpocLogger.debug("MedicalDevicesProductResultResponse.statusMessage.length: " + result.length());
						
				final JSONArray summaryArray = new JSONArray(result);
				
				EpocLogger.debug("MedicalDevicesProductResultResponse.summaryArray.length: " + summaryArray.length());
			
				final int summaryItemsCount = summaryArray.length();
				summary = summaryArray;
				
				for (int i = 0; i < summaryItemsCount; i++) {
					// a null pointer in one entry skips only that entry
					try {
						active = false;
						displaying = false;
						String productClassesName = "";
						String productClassesUri = "";
						String manufacturerName = "";
						String manufacturerUri = "";
						String modify_date = "";
						String create_date = "";
						String genericName = "";
						String genericUri = "";
						String deaFda = "";
						String name = "";
						String uri = "";
						String form = "";
						String pricing = "";
						String publishStatus = "";
						String productType = "";
						String sectionsjson = "";
						
						final JSONArray jPClasses = new JSONArray();
						final JSONArray jSections = new JSONArray();
						
						// A JSONException from a later get call, such as a productClasses value
						// that isn't an array, leaves the loop through the outer handler. Products
						// already kept stay, but later entries are never read.
						Boolean hasProductClasses = summary.optJSONObject(i).has("productClasses");
						
						if (hasProductClasses) {	
							
							// Only the first class is read. An empty array makes optJSONObject(0)
							// null, so has throws and the entry is skipped.
							JSONArray s = summary.optJSONObject(i).getJSONArray("productClasses");
							if (s != null && s.optJSONObject(0).has("name")) {
								productClassesName = s.optJSONObject(0).optString("name", "");
							}
							if (s != null && s.optJSONObject(0).has("uri")) {
								productClassesUri = s.optJSONObject(0).optString("uri", "");	
							}

							if (s != null && s.length() > 0) {
								s.toString();
							}
							EpocLogger.debug("productClassesName = " + productClassesName + " productClassesUri = " + productClassesUri);
						}
						
						JSONObject genericProduct = null;
						if ( summary.optJSONObject(i).has("genericProduct")) {
												
							genericProduct = summary.optJSONObject(i).getJSONObject("genericProduct");
							if (genericProduct != null && genericProduct.has("name")) {
								genericName = genericProduct.getString("name");
							}
							if (genericProduct != null && genericProduct.has("uri")) {
								genericUri = genericProduct.getString("uri");
							}
							EpocLogger.debug("genericName = " + genericName + " genericUri = " + genericUri);
						}
						
						if (summary.optJSONObject(i).has("name")) {
							name = summary.optJSONObject(i).optString("name", "");
						}
						if (summary.optJSONObject(i).has("uri")) {
							uri = summary.optJSONObject(i).optString("uri", "");
						}
						
						if (summary.optJSONObject(i).has("deaFda")) {
							deaFda = summary.optJSONObject(i).optString("deaFda", "");
						}
						if (summary.optJSONObject(i).has("modify_date")) {
							modify_date = summary.optJSONObject(i).optString("modify_date", "");
						}
						if (summary.optJSONObject(i).has("create_date")) {
							create_date = summary.optJSONObject(i).optString("create_date", "");
						}
						if (summary.optJSONObject(i).has("publishStatus")) {
							publishStatus = summary.optJSONObject(i).optString("publishStatus", "");
						}
						if (summary.optJSONObject(i).has("active")) {
							active = summary.optJSONObject(i).optBoolean("active", false);
						}
						if (summary.optJSONObject(i).has("displaying")) {
							displaying = summary.optJSONObject(i).optBoolean("displaying", false);
						}
						
						JSONObject productType_obj = null;
						if ( summary.optJSONObject(i).has("product_type")) {
							productType_obj = summary.optJSONObject(i).getJSONObject("product_type");
							if (productType_obj != null && productType_obj.has("name")) {
								productType = productType_obj.optString("name");
							}
						}
						
						if ( summary.optJSONObject(i).has("sections")) {
							
							JSONArray s =  summary.optJSONObject(i).getJSONArray("sections");
							if (s != null && s.length() > 0) {
								sectionsjson = s.toString();
							}
						}
						
						JSONObject manufacturer = null;
						if ( summary.optJSONObject(i).has("manufacturer")) {
												
							manufacturer = summary.optJSONObject(i).getJSONObject("manufacturer");
							if (manufacturer != null && manufacturer.has("name")) {
								manufacturerName = manufacturer.getString("name");
							}
							if (manufacturer != null && manufacturer.has("uri")) {
								manufacturerUri = manufacturer.getString("uri");
							}
							EpocLogger.debug("manufacturerName = " + manufacturerName + " manufacturerUri = " + manufacturerUri);
						}
						
						if (summary.optJSONObject(i).has("form")) {
							form = summary.optJSONObject(i).optString("form", "");
						}
						
						if (summary.optJSONObject(i).has("pricing")) {
							pricing = summary.optJSONObject(i).optString("pricing", "");
						}
						
						MedDeviceProduct2 product = new MedDeviceProduct2(name, uri, productClassesName, 
								productClassesUri, genericName, genericUri, deaFda, 
								productType, manufacturerName, manufacturerUri, 
								form, publishStatus, pricing, sectionsjson);
						
						EpocLogger.debug("prodClass = " + productClasses + " = " + productClassesUri + " productClassesUri");
						// An entry without productClasses has an empty class URI, so it matches
						// only an empty productClasses. A null productClasses throws here, so
						// every entry is skipped. The comparison ignores case, so a requested URI
						// in upper case still matches the same URI in lower case.
						if (productClasses.equalsIgnoreCase(productClassesUri)) {
							if (active && displaying)
							products.add(product);
						}	
					} catch (NullPointerException e) {
						EpocLogger.error(e);
					}
				}
			
			} catch (JSONException e) {
				EpocLogger.debug("EXCEPTION - JSONException" + e.getMessage(), e);
				EpocLogger.error(e);
		    } catch (NullPointerException e) {
				EpocLogger.debug("EXCEPTION - NullPointerException" + e.getMessage(), e);
		    	EpocLogger.error(e);
		    	statusCode = 504;
		    } catch (Exception e) {
		    	EpocLogger.debug("EXCEPTION - Exception" + e.getMessage(), e);
		    	EpocLogger.error(e);
		    	statusCode = 504;
		    }
					
		}
	 	
	// Runs after a failure too, sorting whatever was kept before it.
	sortByName();
	  
	}
	
/**
 * Sorts by name ignoring case, so beta, Alpha, gamma become Alpha, beta, gamma. Collections.sort
 * is stable, so names equal ignoring case keep their earlier order. A null name would throw, but
 * names built in this class default to empty strings or the error message.
 */
public void sortByName(){

	class ProductNameComparator implements Comparator<MedDeviceProduct2> {
	    @Override
	    public int compare(MedDeviceProduct2 one, MedDeviceProduct2 other) {
	        return one.getName().compareToIgnoreCase(other.getName());
	    }
	}
	Comparator<MedDeviceProduct2> comparator = new ProductNameComparator();
	Collections.sort(products, comparator);
  
}
	
	
	
	/**
	 * Reads only name and uri from each cached JSON object, so the other product fields stay null.
	 * Keys spelled null in any case are skipped, and entries that fail to parse are logged and
	 * dropped.
	 */
	public MedDeviceProductResult(int statusCode) {
		
		this.statusCode = statusCode;
		
		cache.loadFromFile(Epoc.getInstance().getStorageHandler().getStoragePath() + "meddev-product-cache.txt");
		
		if (cache.size() > 0) {
			
			products = new ArrayList<MedDeviceProduct2>();
			
			for (String key : cache.map.keySet()) {		
				if (!key.equalsIgnoreCase("null")) {
					String pJSON = cache.get(key);
					
					try {	
						JSONObject jObj = new JSONObject(pJSON);
				        
				        String name = "";
				        if (jObj.has("name")) {
				        	name = jObj.get("name").toString();
				        }
				        
						String uri = "";
						if (jObj.has("uri")) {
							uri = jObj.get("uri").toString();
						}			
						
						MedDeviceProduct2 product = new MedDeviceProduct2(name, uri);
												
						products.add(product);
					} catch (JSONException e) {
						EpocLogger.error(e);
					}					
				}
			}
		}

		// products is still null when the cache was empty, and an empty list when every entry was
		// dropped. Both cases give the single error entry, whose URI is null.
		if (products == null || products.size() == 0) {
			
			products = new ArrayList<MedDeviceProduct2>();
				
				MedDeviceProduct2 product = new MedDeviceProduct2("Connection Error. " +
						"Please make sure the device can connect to the internet and try again.", null);
				
				products.add(product);
		}
		
		sortByName();
		
		EpocLogger.debug("statusCode = " + statusCode);
	}
	
/**
 * Same steps as the single-argument form; result is only written to the debug log.
 */
public MedDeviceProductResult(int statusCode, String result) {
		
		this.statusCode = statusCode;
		
		cache.loadFromFile(Epoc.getInstance().getStorageHandler().getStoragePath() + "meddev-product-cache.txt");
		
		if (cache.size() > 0) {
			
			products = new ArrayList<MedDeviceProduct2>();
			
			for (String key : cache.map.keySet()) {		
				if (!key.equalsIgnoreCase("null")) {
					String pJSON = cache.get(key);
					
					try {	
						JSONObject jObj = new JSONObject(pJSON);
				        
				        String name = "";
				        if (jObj.has("name")) {
				        	name = jObj.get("name").toString();
				        }
				        
						String uri = "";
						if (jObj.has("uri")) {
							uri = jObj.get("uri").toString();
						}			
						
						MedDeviceProduct2 product = new MedDeviceProduct2(name, uri);
												
						products.add(product);
					} catch (JSONException e) {
						EpocLogger.error(e);
					}					
				}
			}
		}

		if (products == null || products.size() == 0) {
			
			products = new ArrayList<MedDeviceProduct2>();
				
				MedDeviceProduct2 product = new MedDeviceProduct2("Connection Error. " +
						"Please make sure the device can connect to the internet and try again.", null);
				
				products.add(product);
		}
		
		sortByName();
		
		EpocLogger.debug("result = " + result);
		
	}
	
}
