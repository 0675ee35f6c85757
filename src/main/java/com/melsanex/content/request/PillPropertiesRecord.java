/*
 * Describes one pill's physical properties and its image file for pill_properties_table. The
 * properties are color, coating, clarity, shape and score ids, two imprints and a formulation. A
 * record is built either from plain values or by reading consecutive tokens from a Jackson parser.
 * The related DrugRecord is not part of the row; setDrug attaches it later, and it is used for
 * name sorting and toString. Image file names come from baseUri plus the file type.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;

public class PillPropertiesRecord implements TableRecord {
	/**
	 * Stays null until setDrug is called; only drugId is persisted.
	 */
	private DrugRecord drug;
	private String pillId;
	private int drugId;
	private String fileType;
	private int colorId;
	private int coatingId;
	private int clarityId;
	private int shapeId;
	private int scoreId;
	private String imprint1;
	private String imprint2;
	private String formulation;
	private String baseUri;

	public PillPropertiesRecord(String pillId, int drugId, String fileType,
			int colorId, int coatingId, int clarityId, int shapeId, int scoreId,
			String imprint1, String imprint2, String formulation, String baseUri) {
		super();

		this.pillId = pillId;
		this.drugId = drugId;
		this.fileType = fileType;
		this.colorId = colorId;
		this.coatingId = coatingId;
		this.clarityId = clarityId;
		this.shapeId = shapeId;
		this.scoreId = scoreId;
		this.imprint1 = imprint1;
		this.imprint2 = imprint2;
		this.formulation = formulation;
		this.baseUri = baseUri;
	}

	public static PillPropertiesNameComparator nameComparator() {
		return new PillPropertiesNameComparator();
	}

	public DrugRecord getDrug() {
		return drug;
	}

	public String getFileType() {
		return fileType;
	}

	public String getFormulation() {
		return formulation;
	}

	public String getFileName() {
		// For example, baseUri "img/p1" and type "jpg" give "img/p1.jpg".
		return baseUri + "." + getFileType();
	}

	public String getPillId() {
		return pillId;
	}

	public String getThumbFileName() {
		// The same base with "_thumb" inserted, for example "img/p1_thumb.jpg".
		return baseUri + "_thumb." + getFileType();
	}

	public void setDrug(DrugRecord value) {
		this.drug = value;
	}

	public ContentValues toContentValues() {
		// The attached drug is not written; the drug_id column alone links the row to a drug.
		ContentValues values = new ContentValues();
		values.put("pill_id", getPillId());
		values.put("drug_id", drugId);
		values.put("file_type", getFileType());
		values.put("color_id", colorId);
		values.put("coating_id", coatingId);
		values.put("clarity_id", clarityId);
		values.put("shape_id", shapeId);
		values.put("score_id", scoreId);
		values.put("imprint1", imprint1);
		values.put("imprint2", imprint2);
		values.put("formulation", getFormulation());
		values.put("base_uri", baseUri);
		return values;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("pillId: ");
		sb.append(pillId);
		sb.append(" drugId: ");
		sb.append(drugId);
		sb.append(" fileType: ");
		sb.append(fileType);
		sb.append(" colorId: ");
		sb.append(colorId);
		sb.append(" coatingId: ");
		sb.append(coatingId);
		sb.append(" clarityId: ");
		sb.append(clarityId);
		sb.append(" shapeId: ");
		sb.append(shapeId);
		sb.append(" scoreId: ");
		sb.append(scoreId);
		sb.append(" imprint1: ");
		sb.append(imprint1);
		sb.append(" imprint2: ");
		sb.append(imprint2);
		sb.append(" formulation: ");
		sb.append(formulation);
		sb.append(" baseUri: ");
		sb.append(baseUri);
		sb.append(" drugName: ");
		// Guards a missing drug, so toString works before setDrug is called.
		sb.append(drug == null ? "null" : drug.getName());
		
		return sb.toString();
	}

	/**
	 * Reads ten values in a fixed order. The parser's current token must already be drugId, and
	 * each nextToken moves to the next field. On return the parser is left on the formulation
	 * token. A missing or reordered field shifts every later value, and parser exceptions pass
	 * straight to the caller.
	 */
	public PillPropertiesRecord(String pillId, org.codehaus.jackson.JsonParser jp, String baseUri) throws JsonParseException, IOException {
		this.pillId = pillId;
		drugId = jp.getIntValue();
		jp.nextToken();
		fileType = jp.getText();
		jp.nextToken();
		colorId = jp.getIntValue();
		jp.nextToken();
		coatingId = jp.getIntValue();
		jp.nextToken();
		clarityId = jp.getIntValue();
		jp.nextToken();
		shapeId = jp.getIntValue();
		jp.nextToken();
		scoreId = jp.getIntValue();
		jp.nextToken();
		imprint1 = jp.getText();
		jp.nextToken();
		imprint2 = jp.getText();
		jp.nextToken();
		formulation = jp.getText();
		// baseUri comes from the caller, not from the parser.
		this.baseUri = baseUri;
	}
	
	@Override
	public String getTableName() {
		return "pill_properties_table";
	}
}
