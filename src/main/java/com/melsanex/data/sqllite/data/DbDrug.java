/*
 * Describes one drug as a row of drugs_table, built either from explicit values or from a
 * streaming Jackson parser, and links a branded drug to its generic through genericDrugId.
 * Equality and hashing use only the numeric id, so two instances with the same id are
 * interchangeable in sets and maps. The linked generic DbDrug is set separately and is not part of
 * the stored row.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

import com.melsanex.Epoc;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class DbDrug implements DbBaseData {
	private int id;
	private String name;
	private String type;
	private int classId;
	private int genericDrugId; //-1 for generic drug
	private int drugId;
	private int monographState;
	private DbDrug genericDrug;


	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getClassId() {
		return classId;
	}

	public String getType() {
		return type;
	}

	public int getDrugId() {
		return drugId;
	}

    /**
     * Shifts the stored drugId up by one, e.g. drugId 0 gives 1.
     */
    public int getOneBasedDrugId() {
        return drugId + 1;
    }

	public int getGenericDrugId() {
		return genericDrugId;
	}

	public boolean isGeneric() {
		return genericDrugId == -1;
	}

	public DbDrug getGenericDrug() {
		return genericDrug;
	}
	
	public int getMonographState() {
		return monographState;
	}

	public void setGenericDrug(DbDrug genericDrug) {
		this.genericDrug = genericDrug;
	}

	public String getEPOCUri() {
		return "epoc://rx/monograph/" + getId();
	}
	
	public DbDrug(int id, String name, String type, int classId, int genericDrugId, int drugId, int monographState) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.classId = classId;
		this.genericDrugId = genericDrugId;
		this.drugId = drugId;
		this.monographState = monographState;
		this.genericDrug = null;
	}

    @Override
    public int hashCode() {
        final int prime = 31;
        // Gives 31 + id, which is consistent with equals because equals compares only id.
        int result = prime + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DbDrug other = (DbDrug) obj;
        if (id != other.id) {
            return false;
        }
        return true;
    }
	/**
	 * The parser must already be on the name token. The fields are read in the fixed order name,
	 * type, classId, genericDrugId, drugId, monographState, advancing one token between each, and
	 * the parser is left on the monographState token. idStr must be a decimal integer, or
	 * Integer.valueOf throws NumberFormatException.
	 */
	public DbDrug(String idStr, JsonParser jp) throws JsonParseException, IOException {
		this.id = Integer.valueOf(idStr);

		name = jp.getText();
		jp.nextToken();
		type = jp.getText();
		jp.nextToken();
		classId = jp.getIntValue();
		jp.nextToken();
		genericDrugId = jp.getIntValue();
		jp.nextToken();
		drugId = jp.getIntValue();
		jp.nextToken();
		monographState = jp.getIntValue();
		this.genericDrug = null;
	}

	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		
		cv.put("id", id);
		cv.put("name", name);
		cv.put("type", type);
		cv.put("classId", classId);
		cv.put("genericDrugId", genericDrugId);
		cv.put("drugId", drugId);
		cv.put("monographState", monographState);

		return cv;
	}

	public String getTableName() {
		return "drugs_table";
	}
	public String toString() {
		return "id: " + id + "\nname: " + name + " type: "+ type + " classId: " +classId+ " genericDrugId: " +
				genericDrugId+ " drugId: "+drugId + " monographState: " + monographState;
	}
	
	public String getAbbr()
	{
		return Epoc.getInstance().getSettings().getActiveFormulary().getCodeForDrug(id);
	}

	public int getDrugIdRelevantForInteractionCheck() {
		// A generic drug uses its own id and a branded one uses its generic's id; e.g. id 42 with
		// genericDrugId 7 gives 7, while id 7 with genericDrugId -1 also gives 7.
		return isGeneric() ? getId() : getGenericDrugId();
	}
	
}
