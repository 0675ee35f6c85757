/*
 * Describes one pill image record: the drug it belongs to, numeric ids for color, coating,
 * clarity, shape and score, two imprint texts, a formulation, and where its image files live. It
 * can be built from plain values or read straight from a Jackson token stream, and it is written
 * to pill_properties_table under snake_case keys. It can also carry a DbDrug, set after
 * construction, whose name the comparator and toString use.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class DbPillPropertiesData implements DbBaseData
{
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
    /**
     * Neither constructor fills this field; it stays null until setDrug is called.
     */
    private DbDrug drug;

    public static DbPillPropertiesDataComparator getComparator()
	{
		return new DbPillPropertiesDataComparator();
	}

    public String getPillId()
	{
	    return pillId;
	}

    public int getDrugId()
	{
	    return drugId;
	}

    public String getFileType()
	{
	    return fileType;
	}

    public int getColorId()
	{
	    return colorId;
	}

    public int getCoatingId()
	{
	    return coatingId;
	}

    public int getClarityId()
	{
	    return clarityId;
	}

    public int getShapeId()
 	{
 	    return shapeId;
 	}

    public int getScoreId()
	{
	    return scoreId;
	}

    public String getImprint1()
	{
	    return imprint1;
	}

    public String getImprint2()
	{
	    return imprint2;
	}

    public String getFormulation()
	{
	    return formulation;
	}

    public String getBaseUri()
	{
	    return baseUri;
	}

    /**
     * Joins base URI and file type: base "pills/123" with type "png" gives "pills/123.png".
     */
    public String getImageUri()
	{
	    return baseUri + "." + getFileType();
	}

    /**
     * Same base with "_thumb" before the extension, for example "pills/123_thumb.png".
     */
    public String getThumbImageUri()
	{
	    return baseUri + "_thumb." + getFileType();
	}

	public DbDrug getDrug()
	{
		return drug;
	}

	public void setDrug(DbDrug drug)
	{
		this.drug = drug;
	}

	public DbPillPropertiesData(String pillId, int drugId, String fileType,
		int colorId, int coatingId, int clarityId, int shapeId,  int scoreId, String imprint1,
		String imprint2, String formulation, String baseUri)
    {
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
    
    /**
     * The parser must already be on the token holding the drug id. The next nine values, file type
     * through formulation, are then read in a fixed order, moving one token between each. That
     * order must match the source JSON, and the parser is left on the formulation token, so the
     * caller must advance past it. A non-numeric token where an int is expected makes the parser
     * throw.
     */
    public DbPillPropertiesData(String pillId, JsonParser jp, String baseURI) throws JsonParseException, IOException
	{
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
		
		// The base URI comes from the caller, not the stream.
		this.baseUri = baseURI;
	}

    @Override
    public ContentValues getContentData()
    {
        ContentValues cv = new ContentValues();
        // Keys are snake_case here, unlike the camelCase fields.
        cv.put("pill_id", pillId);
        cv.put("drug_id", drugId);
        cv.put("file_type", fileType);
        cv.put("color_id", colorId);
        cv.put("coating_id", coatingId);
        cv.put("clarity_id", clarityId);
        cv.put("shape_id", shapeId);
        cv.put("score_id", scoreId);
        cv.put("imprint1", imprint1);
        cv.put("imprint2", imprint2);
        cv.put("formulation", formulation);
        cv.put("base_uri", baseUri);
        return cv;
    }

    @Override
	public String getTableName() {
		return "pill_properties_table";
	}

    @Override
    public String toString()
    {
        return    "pillId: " + pillId + 
                  " drugId: " + drugId +
                  " fileType: " + fileType +
                  " colorId: " + colorId +
                  " coatingId: " + coatingId +
                  " clarityId: " + clarityId +
                  " shapeId: " + shapeId +
                  " scoreId: " + scoreId +
                  " imprint1: " + imprint1 +
                  " imprint2: " + imprint2 +
                  " formulation: " + formulation +
                  " baseUri: " + baseUri +
                  " drugName: " + (drug == null ? "null" : drug.getName());
    }
}
