/*
 * Fills a Formulary object from a plan document instead of writing to the database, which is why
 * no DAO is passed to the base class. The codes array becomes a map from code abbreviation to code
 * info, numbered in array order, and is set on the formulary. The drugs array adds per-drug info
 * built from each drug's code abbreviation and description.
 */
package com.melsanex.data.jsonparsers;

import com.melsanex.data.model.Formulary;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.epocutil.EPOCLogger;

import java.io.IOException;
import java.util.HashMap;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FormularyPlanParser extends ParserBase {

	private Formulary formulary; 
	
	private final String KEY_CODES = "codes";
	private final String KEY_DRUGS = "drugs";
	
	public FormularyPlanParser(String stream, Formulary formulary) throws EPOCException {
		super(stream,null);
		this.formulary = formulary;
	}

	@Override
	protected void parseContent() throws EPOCException {
		try {
			while(jp.nextToken() != JsonToken.END_OBJECT) {
				String namefield = jp.getCurrentName();
				EPOCLogger.d(this, "namefield "+namefield+" "+jp.getCurrentToken());
				if (KEY_CODES.equals(namefield)) {
					jp.nextToken();
					formulary.setCodes(insertPlanCodes(jp));
					continue;
				}
				if (KEY_DRUGS.equals(namefield)) {
					jp.nextToken();				
					insertPlanDrugs(jp);
				}
			}
		} catch (JsonParseException e) {
			throw new EPOCJSONException(e, 1,
					this.getClass().getName(), "parseContent");
		} catch (IOException e) {
			throw new EPOCException(e, "Data Parsing Error",
					2, this.getClass().getName(),
					"parseContent");
		}
	}

	private void insertPlanDrugs(JsonParser jp) throws EPOCException
	{
		try{
			String desc;
			String abbr;
			int drugId;
			
			// Each drug is a three-element array [id, abbr, desc]. The loop stops at the first
			// token that is not an opening bracket, normally the closing bracket of drugs, which
			// leaves the parser where parseContent expects it.
			while(jp.nextToken()==JsonToken.START_ARRAY) // fetch the array
			{
				jp.nextToken(); // this is the drug id

				// parseInt accepts a number or a numeric string token; anything else throws a
				// NumberFormatException, which is unchecked and not wrapped by the catches below.
				drugId = Integer.parseInt(jp.getText());
				
				jp.nextToken(); // this is the code abbr
				abbr = jp.getText();
		
				
				jp.nextToken(); // this is the cost desc
				desc = jp.getText();
				jp.nextToken(); // end of array - ignore

				formulary.addInfoForDrug(drugId, formulary.createDrugInfo(abbr, desc));
			}
		} catch (JsonParseException e) {
			throw new EPOCJSONException(e,1, this.getClass().getName(), "insertPlanDrugs");
		} catch (IOException e) {
				throw new EPOCException(e,"Data Parsing Error", 2, this.getClass().getName(), "insertPlanDrugs");
		}
		
	}
	
	private HashMap<String, Formulary.codeInfo> insertPlanCodes(JsonParser jp) throws EPOCException
	{
		HashMap<String, Formulary.codeInfo> toRet = new HashMap<String, Formulary.codeInfo>();
		try{
			String desc;
			String abbr;
			int order=0;
			while(jp.nextToken()==JsonToken.START_ARRAY) // fetch the array
			{
				jp.nextToken(); // this is the code abbr
				abbr = jp.getText();
				jp.nextToken(); // this is the cost desc
				desc = jp.getText();
				jp.nextToken(); // end of array - ignore
				// order counts arrays from 0, so [["P","Preferred"],["N","Other"]] maps P to order
				// 0 and N to order 1; a repeated abbreviation replaces the earlier map entry but
				// still uses up an order number.
				Formulary.codeInfo info = formulary.createCodeInfo(order++, desc);
				toRet.put(abbr, info);
			}
		} catch (JsonParseException e) {
			throw new EPOCJSONException(e,1, this.getClass().getName(), "insertPlanCodes");
		} catch (IOException e) {
				throw new EPOCException(e,"Data Parsing Error", 2, this.getClass().getName(), "insertPlanCodes");
		}
		return toRet;
	}

	
}
