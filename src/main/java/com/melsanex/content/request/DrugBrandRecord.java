/*
 * Maps a drug id to a string of related drug ids in drugbrands_table, writing drugId under the id
 * column; the class offers only the write path.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

public class DrugBrandRecord implements TableRecord
{

   private int drugId;
   private String relatedDrugIds;

   public DrugBrandRecord(final int drugId, final String relatedDrugIds)
   {
      this.drugId = drugId;
      this.relatedDrugIds = relatedDrugIds;
   }

   @Override
   public ContentValues toContentValues()
   {
      final ContentValues values = new ContentValues();
      values.put("id", drugId);
      values.put("related_drug_ids", relatedDrugIds);
      return values;
   }

   @Override
   public String getTableName()
   {
      return "drugbrands_table";
   }

}
