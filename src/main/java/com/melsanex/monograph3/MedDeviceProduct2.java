/*
 * Holds one medical-device product: a name and URI, plus class, generic, manufacturer and other
 * descriptive strings, with its sections kept as raw JSON array text. getSections parses that text
 * on each call. toJson exports the name, URI, sections and manufacturer as one JSON object.
 */
package com.melsanex.monograph3;

import java.io.Serializable;

import com.melsanex.logging.EpocLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedDeviceProduct2 implements Serializable {

	private String name;
	private String uri;
	private String productClassName;
	private String productClassUri;
	private String genericName;
	private String genericUri;
	private String deaFda;
	private String productType;
	private String manufacturerName;
	private String manufacturerUri;
	private String form;
	private String pricing;
	private String sections;
	
		
	/**
	 * Leaves every other field null, so getSections returns an empty array and the manufacturer in
	 * toJson has no name or URI.
	 */
	public MedDeviceProduct2(String name, String uri) {
		this.name = name;
		this.uri = uri;
	}

	public String getGenericName() {
		return genericName;
	}


	public String getManufacturerName() {
		return manufacturerName;
	}


	public String getManufacturerUri() {
		return manufacturerUri;
	}


	public String getName() {
		return name;
	}


	public JSONArray getSections() {
		JSONArray ja = null;
		try {
			ja = new JSONArray();
			if (sections != null && sections.length() > 0) {
				// If parsing throws, ja keeps the empty array made just before, so a caller never
				// gets null; null or empty text also yields an empty array.
				ja = new JSONArray(sections);
			}
			
		} catch (JSONException e) {
			EpocLogger.error("MedDevice Product (SECTIONSJSON) result exception: JSONException", e);
		}
		return ja;
	}


	public String getUri() {
		return uri;
	}
	

	public String toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("name", getName());
			jo.put("uri", getUri());
			jo.put("sections", getSections());
			JSONObject mfg = new JSONObject();
			mfg.put("name", getManufacturerName());
			mfg.put("uri", getManufacturerUri());
			jo.put("manufacturer", mfg);
			// If a JSONException occurs, the empty string is returned instead.
			return jo.toString();
		} catch (JSONException e) {
			EpocLogger.error(e);
		}
		return "";
	}


	// publishStatus is accepted but not stored
	public MedDeviceProduct2(String name, String uri, String productClassName,
			String productClassUri, String genericName, String genericUri, String deaFda,
			String productType, String manufacturerName,
			String manufacturerUri, String form, String publishStatus, String pricing, String sections) {
		super();
		this.name = name;
		this.uri = uri;
		this.productClassName = productClassName;
		this.productClassUri = productClassUri;
		this.genericName = genericName;
		this.genericUri = genericUri;
		this.deaFda = deaFda;
		this.productType = productType;
		this.manufacturerName = manufacturerName;
		this.manufacturerUri = manufacturerUri;
		this.form = form;
		this.pricing = pricing;
		this.sections = sections;
	}	
	

}
