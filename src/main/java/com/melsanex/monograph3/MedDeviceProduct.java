/*
 * Carries the fields of one medical-device search result and turns them into a JSON string. Either
 * constructor fills the fields once, since no setters exist; the two-argument form leaves every
 * field but name and uri null. Sections are kept as raw JSON text and parsed only when getSections
 * is called. toJson calls getSections and nests the generic, product and manufacturer name/uri
 * pairs under their own objects.
 */
package com.melsanex.monograph3;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melsanex.logging.EpocLogger;

public class MedDeviceProduct implements Serializable
{

  private String name;

  private String uri;

  private String productName;

  private String productUri;

  private String genericName;

  private String genericUri;

  private String deaFda;

  private String status;

  private String manufacturerName;

  private String manufacturerUri;

  private String category;

  private String ndc;

  private String dosageForm;

  private String sectionsJson;

  public MedDeviceProduct(String name, String uri)
  {
    this.name = name;
    this.uri = uri;
  }

  /**
   * @return the deaFda
   */
  public String getDeaFda()
  {
    return deaFda;
  }

  /**
   * @return the genericName
   */
  public String getGenericName()
  {
    return genericName;
  }

  /**
   * @return the genericUri
   */
  public String getGenericUri()
  {
    return genericUri;
  }

  /**
   * @return the manufacturerName
   */
  public String getManufacturerName()
  {
    return manufacturerName;
  }

  /**
   * @return the manufacturerUri
   */
  public String getManufacturerUri()
  {
    return manufacturerUri;
  }

  /**
   * @return the name
   */
  public String getName()
  {
    return name;
  }

  /**
   * @return the productName
   */
  public String getProductName()
  {
    return productName;
  }

  /**
   * @return the productUri
   */
  public String getProductUri()
  {
    return productUri;
  }

  public JSONArray getSections()
  {
    // Starts as an empty array, so null, empty or malformed sectionsJson all yield an empty result
    // instead of an exception. A fresh array is parsed on each call, so edits to the returned
    // array are not kept.
    JSONArray ja = new JSONArray();
    try
    {
      if (null != sectionsJson && sectionsJson.length() > 0)
      {
        ja = new JSONArray(this.sectionsJson);

      }
    }
    catch (JSONException je)
    {
      EpocLogger.error("MedDevice Product (SECTIONSJSON) result exception: JSONException", je);
    }
    return ja;
  }

  /**
   * @return the uri
   */
  public String getUri()
  {
    return uri;
  }

  public String toJson()
  {
    JSONObject newResultJ = new JSONObject();
    try
    {
      // org.json leaves a key out when its value is null, so fields never set, as after the
      // two-argument constructor, are missing from the output rather than null.
      newResultJ.put("name", getName());
      newResultJ.put("uri", getUri());

      JSONObject genericJ = new JSONObject();
      genericJ.put("name", getGenericName());
      genericJ.put("uri", getGenericUri());
      newResultJ.put("genericProduct", genericJ);
      newResultJ.put("deaFda", getDeaFda());

      JSONArray resultSectionsJ = getSections();
      newResultJ.put("sections", resultSectionsJ);

      JSONObject productJ = new JSONObject();
      productJ.put("name", getProductName());
      productJ.put("uri", getProductUri());
      newResultJ.put("product", productJ);

      JSONObject manufacturerJ = new JSONObject();
      manufacturerJ.put("name", getManufacturerName());
      manufacturerJ.put("uri", getManufacturerUri());
      newResultJ.put("manufacturer", manufacturerJ);  

      return newResultJ.toString();
    }
    catch (JSONException je)
    {
      EpocLogger.error(je);
    }
    // Reached only when building the object throws; the error is logged and an empty string
    // returned, which callers must treat as no result.
    return "";
  }

  public MedDeviceProduct(String resultName, String resultUri, String productName, String productUri,
      String genericName, String genericUri, String deaFda, String status, String manufName, String manufUri,
      String category, String ndc, String dosageForm, String sectionsJSON)
  {
    this.name = resultName;
    this.uri = resultUri;
    this.productName = productName;
    this.productUri = productUri;
    this.genericName = genericName;
    this.genericUri = genericUri;
    this.deaFda = deaFda;
    this.status = status;
    this.manufacturerName = manufName;
    this.manufacturerUri = manufUri;
    this.category = category;
    this.ndc = ndc;
    this.dosageForm = dosageForm;
    this.sectionsJson = sectionsJSON;
  }

}
