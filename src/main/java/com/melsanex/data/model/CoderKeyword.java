package com.melsanex.data.model;

/**
 * This class is used to hold keyword from coder db.
 */
public class CoderKeyword {
  
  private int id;
  
  private String code;
  
  private String key;
  
  /**
   * Fixed at construction; there is no setter, so a search result must be built with the
   * four-argument constructor.
   */
  private int searchResultWordIndex;

  /**
   * @return the id
   */
  public int getID() {
    return id;
  }

  /**
   * @return the code
   */
  public String getCode() {
    return code;
  }

  /**
   * @return the key
   */
  public String getKey() {
    return key;
  }

  /**
   * Set when doing search
   * @return the word index of the search result, or -1
   */
  public int getSearchResultWordIndex() {
    return searchResultWordIndex;
  }
  
  /**
   * Constructor
   * @param id
   * @param code
   * @param key
   */
  public CoderKeyword(int id, String code, String key) {
    this.id = id;
    this.code = code;
    this.key = key;
    // -1 marks a keyword that did not come from a search.
    this.searchResultWordIndex = -1;
  }
  
  /**
   * Constructor
   * @param id
   * @param code
   * @param key
   * @param searchResultWordIndex
   */
  public CoderKeyword(int id, String code, String key, int searchResultWordIndex) {
    this.id = id;
    this.code = code;
    this.key = key;
    this.searchResultWordIndex = searchResultWordIndex;
    
  }
  
}
