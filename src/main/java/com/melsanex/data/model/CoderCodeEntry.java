package com.melsanex.data.model;

/**
 * All values, including the two RVU figures, are kept as strings. CoderMonograph shows the RVU
 * pair only for the "cpt" source.
 */
public class CoderCodeEntry {
  
  private String code; 
  
  private String text; 
  
  private String shortText;
  
  private String RVU;
  
  private String facRVU;

  /**
   * @return the code
   */
  public String getCode() {
    return code;
  }

  /**
   * @return the text
   */
  public String getText() {
    return text;
  }
  
  /**
   * @return the shortText
   */
  public String getShortText() {
    return shortText;
  }
  
  /**
   * @return the rVU
   */
  public String getRVU() {
    return RVU;
  }

  /**
   * @return the facRVU
   */
  public String getFacRVU() {
    return facRVU;
  }

  /**
   * Constructor
   * @param code
   * @param text
   * @param shortText
   * @param RVU
   * @param facRVU
   */
  public CoderCodeEntry(String code, String text, String shortText, String RVU, String facRVU) {
    this.code = code;
    this.text = text;
    this.shortText = shortText;
    this.RVU = RVU;
    this.facRVU = facRVU;
  }
}
