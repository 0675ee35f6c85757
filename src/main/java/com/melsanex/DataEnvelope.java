/*
 * Gson model for a response whose payload sits under a top-level data key.
 */
package com.melsanex;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class DataEnvelope<E> {

  @SerializedName("data")
  @Expose
  private E data;

  public E getData() {
    return data;
  }
}
