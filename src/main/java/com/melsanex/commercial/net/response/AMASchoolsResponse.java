/*
 * Parses the server's medical school list into an in-memory list of
 * ESamplingAMAMedicalSchoolDataModel entries, which callers read through getSchools after
 * processResponse. Nothing is written to the database. The status is returned as an
 * EpocEssErrorCode. The list is built only when the server reports no errcode.
 */
package com.melsanex.commercial.net.response;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.data.model.ESamplingAMAMedicalSchoolDataModel;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMASchoolsResponse extends Response implements CommercialResponseInterface
{

    /**
     * Holds null until a response with no errcode and a medSchoolList array is parsed. It is an
     * empty list when that array is empty.
     */
    ArrayList<ESamplingAMAMedicalSchoolDataModel> schools = null;
    
    public AMASchoolsResponse(AbstractNetworkService networkService) {
        super(networkService);
    }

    
    public AMASchoolsResponse(AbstractNetworkService networkService, int errCode) {
        super(networkService, errCode);
    }

    /**
     * Returns null when processResponse was not called, when the server reported an errcode, or
     * when parsing failed before the list was created.
     */
    public ArrayList<ESamplingAMAMedicalSchoolDataModel> getSchools() {
        return schools;
    }

	@Override
    public EpocEssErrorCode processResponse()
    {
        // Stays EpocEssNoError unless decoding or parsing fails.
        EpocEssErrorCode ret = EpocEssErrorCode.EpocEssNoError;
        
        String jsonResp = null;
        try {
            // If decoding fails, jsonResp stays null and the method returns the schools no-data
            // code.
            jsonResp = new String (getData(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Epoc.log.e("Could not parse AMASchoolsResponse JSON response: " +
                    e.getMessage());
            ret = EpocEssErrorCode.EpocEssESampSchoolsNoData;
        }
        Epoc.log.d("AMASchoolsResponse processResponse: " + jsonResp);
        
        // parse the JSON into the schools list
        if (jsonResp != null)
        {   
            try
            {
                JSONObject jsObj = new JSONObject (jsonResp);

                /* 
                 * Example:
                 * {"errmsg":"","medSchoolList":[{"msid":"1001786","name":"University of Arkansas for Medical Sciences"},
                 * 	{"msid":"1009064","name":"University of Medicine and Dentistry of New Jersey"},
                 * 10   {"msid":"1009077","name":"University of New Mexico School of Medicine"},
                 * 90   {"msid":"1009093","name":"University of Michigan Medical School"},
                 * 100  {"msid":"1019855","name":"University of Illinois College Of Medicine"},
                 * }
                 */
                
                if (jsObj != null)
                {
                    String errCode = jsObj.optString("errcode");
                    String errMsg = jsObj.optString("errmsg");
                    // A server errcode is only logged. The method still returns EpocEssNoError and
                    // schools stays null, so callers have to check getSchools for null.
                    if (errCode.length() > 0)
                    {
                        Epoc.log.e("Server error in AMASchoolsResponse processResponse: " 
                                + errMsg);
                    }
                    else 
                    {
                        // get the medSchoolList JSON array off the root object
                        JSONArray schoolsArray = jsObj.getJSONArray("medSchoolList");
                        // The list is created before the elements are read. If a later element
                        // lacks msid or name, schools keeps the entries added so far while the
                        // method returns the no-data code.
                        schools = new ArrayList<ESamplingAMAMedicalSchoolDataModel>();
                        
                        if (schoolsArray.length() > 0) 
                        {
                            for (int i = 0; i < schoolsArray.length(); i++) 
                            {
                                // A non-object element raises ClassCastException, which is not
                                // caught here.
                                JSONObject school = (JSONObject) schoolsArray.get(i);
                                if (school != null) 
                                {
                                    
                                    ESamplingAMAMedicalSchoolDataModel curSchool = 
                                        new ESamplingAMAMedicalSchoolDataModel (school.getString("msid"), school.getString("name"));
                            		
                                    schools.add(curSchool);
                                }
                            }
                        }
                    }
                }
                
            }
            catch (JSONException jse)
            {
                // Parse errors are reported through the return value as EpocEssESampSchoolsNoData.
                Epoc.log.e("Error trying to create JSON object: " + jse.getMessage());
                jse.printStackTrace();
                ret = EpocEssErrorCode.EpocEssESampSchoolsNoData;
            }
        }
        else
        {
            // Reached only when the body could not be decoded into a string.
            ret = EpocEssErrorCode.EpocEssESampSchoolsNoData;
        }
        
        // Logged at error level on every return, whatever the outcome.
        Epoc.log.e("getAMASchools: End");
        return ret;
    }

}
