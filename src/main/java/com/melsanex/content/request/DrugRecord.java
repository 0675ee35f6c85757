/*
 * Represents one drug row of drugs_table, built from values or read field by field from a Jackson
 * streaming parser, and written back through toContentValues. Identity rests on id alone: equals
 * and hashCode ignore every other field, so two records with the same id match in sets and maps. A
 * record is generic when genericDrugId is -1, and getResolvedId depends on that test. parentDrug
 * is kept only in memory and is never written to a column.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;

/**
 * A SQLite database row wrapper
 */
public class DrugRecord implements TableRecord
{

   private int id;
   private String name;
   private String drugType;
   private int classId;
   private int genericDrugId;
   private int drugId;
   private int monographState;
   private DrugRecord parentDrug;

   public DrugRecord(final int id, final String name, final String drugType, final int classId,
         final int genericDrugId, final int drugId, final int monographState)
   {
      this.id = id;
      this.name = name;
      this.drugType = drugType;
      this.classId = classId;
      this.genericDrugId = genericDrugId;
      this.drugId = drugId;
      this.monographState = monographState;
      this.parentDrug = null;
   }
   
   public int getDrugId()
   {
      return drugId;
   }   
   

   /**
    * A generic drug resolves to its own id and any other to its generic: id 12 with genericDrugId
    * -1 gives 12, and with genericDrugId 5 gives 5.
    */
   public int getResolvedId()
   {
      return isGeneric() ? getId() : getGenericDrugId();
   }

   /**
    * Uses id, not drugId, so id 42 yields a path ending in /42.
    */
   public String getMonographUrl()
   {
      return "epoc://rx/monograph/" + getId();
   }

   public DrugRecord getParentDrug()
   {
      return parentDrug;
   }

   public int getGenericDrugId()
   {
      return genericDrugId;
   }

   @Override
   public boolean equals(final Object obj)
   {
      if(this == obj)
         return true;
      if(obj == null)
         return false;
      // Compares exact classes, so an instance of a subclass never equals a DrugRecord.
      if(DrugRecord.class != obj.getClass())
         return false;
      final DrugRecord other = (DrugRecord)obj;
      return (id == other.id);
   }

   public int getId()
   {
      return id;
   }
   
   public String getName()
   {
      return name;
   }   
   
   public String getDrugType()
   {
      return drugType;
   }

   @Override
   public int hashCode()
   {
      // Works out to 31 + id, e.g. 73 for id 42, and like equals depends on id only.
      final int prime = 31;
      int result = 1;
      result = prime * result + id;
      return result;
   }

   public boolean isGeneric()
   {
      return genericDrugId == -1;
   }

   public void setParentDrug(final DrugRecord parentDrug)
   {
      this.parentDrug = parentDrug;
   }

   @Override
   public ContentValues toContentValues()
   {
      final ContentValues values = new ContentValues();
      values.put("id", id);
      values.put("name", name);
      values.put("type", drugType);
      values.put("classId", classId);
      values.put("genericDrugId", genericDrugId);
      values.put("drugId", drugId);
      values.put("monographState", monographState);
      return values;
   }

   @Override
   public String toString()
   {
      final StringBuffer sb = new StringBuffer("id: ").append(id).append("\n");
      sb.append("name: ").append(name).append(" type: ").append(drugType).append(" classId: ").append(classId);
      sb.append(" genericDrugId: ").append(genericDrugId).append(" drugId: ").append(drugId);
      sb.append(" monographState: ").append(monographState);
      return sb.toString();
   }

   /**
    * Integer.valueOf throws NumberFormatException for a non-numeric id. Fields are filled from jp
    * in this fixed order with a jp.nextToken() call between reads, so reordering these lines shifts values
    * into the wrong fields.
    */
   public DrugRecord(final String id, final org.codehaus.jackson.JsonParser jp) throws JsonParseException, IOException
   {
      this.id = Integer.valueOf(id);
      // The parser must already sit on the name value when this runs, since name is read before
      // the first nextToken.
      this.name = jp.getText();
      jp.nextToken();
      this.drugType = jp.getText();
      jp.nextToken();
      this.classId = jp.getIntValue();
      jp.nextToken();
      genericDrugId = jp.getIntValue();
      jp.nextToken();
      drugId = jp.getIntValue();
      jp.nextToken();
      monographState = jp.getIntValue();
      this.parentDrug = null;
   }

   @Override
   public String getTableName()
   {
      return "drugs_table";
   }

}
