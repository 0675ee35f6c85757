/*
 * Holds a dictionary term with its id and format. The three-argument constructor leaves the
 * definition null, and hasDefinitionAndFormat is true only when both definition and format are
 * non-null.
 */
package com.melsanex.data.model;

public class DictionaryEntry {

  private int id;
  private String term;
  private String definition;
  private String format;

  public int getID() {
    return id;
  }

  public String getTerm() {
    return term;
  }

  public String getDefinition() {
    return definition;
  }
  
  public String getFormat() {
    return format;
  }

  public boolean hasDefinitionAndFormat() {
    return definition != null && format != null;
  }

  public DictionaryEntry(int id, String term, String format) {
    this.id = id;
    this.term = term;
    this.definition = null;
    this.format = format;
  }

  public DictionaryEntry(int id, String term, String definition, String format) {
    this.id = id;
    this.term = term;
    this.definition = definition;
    this.format = format;
  }
}
