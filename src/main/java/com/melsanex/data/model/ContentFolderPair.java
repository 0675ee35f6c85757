/*
 * Holds the two roots that ContentFileItem prefixes to item names, MM for "FS" and SD for "SD";
 * detectState skips an empty root.
 */
package com.melsanex.data.model;

public class ContentFolderPair {

  private String mmFolder;
  private String sdFolder;
  
  /**
   * @return the mmFolder
   */
  public String getMMFolder() {
    return mmFolder;
  }
  
  /**
   * @return the sdFolder
   */
  public String getSDFolder() {
    return sdFolder;
  }
  
  public ContentFolderPair(String mmFolder, String sdFolder) {
    this.mmFolder = mmFolder;
    this.sdFolder = sdFolder;
  }
  
}
