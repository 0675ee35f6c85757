package com.melsanex.data.model;

/**
 * This class is used to hold code category from coder db.
 */
public class CoderCategory {

  /**
   * UID, concept and range are kept exactly as passed; none are checked or parsed.
   */
  private String UID;
  private String concept;
  private String range;
  private CoderCodeEntry codeEntry;
  
  /**
   * @return the uID
   */
  public String getUID() {
    return UID;
  }

  /**
   * @return the concept
   */
  public String getConcept() {
    return concept;
  }

  /**
   * @return the range
   */
  public String getRange() {
    return range;
  }

  /**
   * @return the hasCode
   */
  public boolean hasCode() {
    // True only when an entry exists and its code is neither null nor empty.
    return codeEntry != null && codeEntry.getCode() != null && !codeEntry.getCode().equals("");
  }

  
  /**
   * @return the codeEntry
   */
  public CoderCodeEntry getCodeEntry() {
    return codeEntry;
  }

  /**
   * Constructor
   */
  public CoderCategory(String UID, String concept, String range, CoderCodeEntry codeEntry) {
    this.UID = UID;
    this.concept = concept;
    this.range = range; 
    this.codeEntry = codeEntry;
  }
  
}
