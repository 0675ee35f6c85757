/*
 * Each row type supplies its column values and the table that holds them.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

import java.io.Serializable;

public interface TableRecord extends Serializable
{
   public ContentValues toContentValues();

   public String getTableName();
}
