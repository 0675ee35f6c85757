package com.melsanex.monograph3;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.melsanex.logging.EpocLogger;

/**
 *
 *         This class encapsulates some of the product class's list info
 */
public class ProductClass 
{
    private String name;
    private String uri;
    private String manufacturerUri;
    private String createDate;
    private String daeFdaStatus;
    private ArrayList<String>parents;
    private ArrayList<String>related;

	/**
	 * Objects built with this constructor keep only name, uri, manufacturerUri, createDate and
	 * daeFdaStatus. parents and related stay null, so getParents returns null.
	 */
	public ProductClass(String name, String uri, String genericName,
			String genericUri, String manufacturer, String manufacturerUri,
			boolean isInt, String createDate, String daeFdaStatus) {
		this.name = name;
		this.uri = uri;
		this.manufacturerUri = manufacturerUri;
		this.createDate = createDate; 
		this.daeFdaStatus = daeFdaStatus;
	}
    
    public ProductClass(String name, String uri, ArrayList<String> parents, ArrayList<String> related)
    {
    	this.name = name;
    	this.uri = uri;
    	this.parents = parents;
    	this.related = related;
    }

    /**
     * Returns product name
     * @return name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns the uris of the parent product classes
     * @return parents
     */
    public ArrayList<String> getParents()
    {
    	return parents;
    }
    
    /**
     * Returns product uri 
     * @return uri
     */
    public String getUri() {
		return uri;
	}

    /**
	 * This converts the product short info to JSONObject
	 * @return JSONString
	 */
	public String toJson(){
		// Only name and uri are written. On a JSONException the method returns "" instead of JSON.
		JSONObject productJson = new JSONObject();
        try {
			productJson.put("name", getName());
			productJson.put("uri", getUri());
		} catch (JSONException e) {
			EpocLogger.error(e);
			return "";
		}
        return productJson.toString();
	}
}
