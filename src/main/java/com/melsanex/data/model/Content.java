/*
 * Contract for content that reports emptiness and appends its HTML to a builder.
 */
package com.melsanex.data.model;

public interface Content {
  public boolean isEmpty();

  public void pushHTMLContent(StringBuilder sb);
}
