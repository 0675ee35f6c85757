/*
 * Reads a physician verification reply and reduces it to one flag, which is true only when the
 * "verify" value of the nested "physician" object equals "Y", ignoring case.
 */
package com.melsanex.directory.net.data;

import com.melsanex.epocutil.EPOCLogger;

import org.json.JSONObject;

public class DirectoryPhysicianVerificationResult
{

	private boolean mIsVerified = false;


	public DirectoryPhysicianVerificationResult(JSONObject result){
		EPOCLogger.d("Inside profile constructor, profile = "+result);
		try{
			JSONObject   physician = result.getJSONObject("physician");
			
			String verified = DirectoryUtils.getStringValue(physician, "verify");
			
			if(verified.equalsIgnoreCase("Y")){
				mIsVerified = true;
			}
			
			
		}catch (Exception e) {
			// Any exception, including one from a missing "physician" object, is only printed and
			// leaves the flag false.
			e.printStackTrace();
		}
	}

	/**
	 * @return the isVerified
	 */
	public boolean isVerified()
	{
		return mIsVerified;
	}
	
	@Override
	public String toString()
	{
		return "isVerified = "+mIsVerified;
	}
}
