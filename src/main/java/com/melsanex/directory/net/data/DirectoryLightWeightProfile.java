/*
 * Builds a flat, mutable snapshot of a user's basic directory details from a server JSON reply.
 * The constructor reads the nested "lightWeightUserProfile" object one key at a time through the
 * DirectoryUtils helpers. The getters and setters then expose each value as stored, and nothing in
 * the class derives one field from another. Parsing errors are swallowed, so a caller still gets
 * an object back even when some or all fields were never filled.
 */
package com.melsanex.directory.net.data;

import com.melsanex.epocutil.EPOCLogger;

import org.json.JSONObject;

/**
 * Minimal profile details of a user.
 */

public class DirectoryLightWeightProfile
{

	/**
	 * Read with getLongValue; it stays 0 when parsing stops before this key.
	 */
	private long mUserId;
	private String mUserName;
	/**
	 * Kept as the string the server sends, unlike the flags below, which are read as booleans.
	 */
	private String mWasPublicProfileMe;
	private boolean mHasProfile;
	private boolean mOptedInDirectory;
	private boolean mHasUnclaimedPublicProfile;
	/**
	 * Both NPI strings are parsed and have accessors, but toString leaves them out.
	 */
	private String mPublicProfileNpi;
	private String mUnclaimedPublicProfileNpi;
	
	//BASIC INFORMATION
	private String mFirstName;
	private String mLastName;
	/**
	 * The occupation id is held as a String, while the specialty ids below are ints read through
	 * getIntValue.
	 */
	private String mOccupationId;
	private String mOccupation;
	private boolean mVerified;
	
	private int mPrimarySpecialtyId;
	private String mPrimarySpecialty;
	private int mSecondarySpecialtyId;
	private String mSecondarySpecialty;

	/**
	 * Expects the whole reply wrapper rather than the inner object. All keys are read in the order
	 * written inside one try block, so an exception from any helper keeps the fields assigned
	 * before it and leaves every later field at its Java default. For example, a failure on
	 * "occupation" keeps userId through occupationId but leaves verified false, both specialty ids
	 * 0 and both specialty names null.
	 */
	public DirectoryLightWeightProfile(JSONObject profile ){
		EPOCLogger.d("Inside DirectoryProfile constructor, profile = "+profile);
		try {
		
		// The parameter is reassigned to its child object. getJSONObject throws JSONException when
		// that key is missing or is not an object, which leaves every field at 0, null or false. A
		// null argument fails here too and ends in the same catch.
		profile = profile.getJSONObject("lightWeightUserProfile");
		this.mUserId = DirectoryUtils.getLongValue(profile, "userId");
		this.mUserName = DirectoryUtils.getStringValue(profile, "userName");
		this.mWasPublicProfileMe = DirectoryUtils.getStringValue(profile, "wasPublicProfileMe");
		this.mHasProfile = DirectoryUtils.getBooleanValue(profile, "hasProfile");
		this.mOptedInDirectory = DirectoryUtils.getBooleanValue(profile, "optedInDirectory");
		this.mHasUnclaimedPublicProfile = DirectoryUtils.getBooleanValue(profile, "hasUnclaimedPublicProfile");
		this.mPublicProfileNpi = DirectoryUtils.getStringValue(profile, "publicProfileNpi");
		this.mUnclaimedPublicProfileNpi = DirectoryUtils.getStringValue(profile, "unclaimedPublicProfileNpi");
		this.mFirstName = DirectoryUtils.getStringValue(profile, "firstName");
		this.mLastName = DirectoryUtils.getStringValue(profile, "lastName");
		this.mOccupationId = DirectoryUtils.getStringValue(profile, "occupationId");
		this.mOccupation = DirectoryUtils.getStringValue(profile, "occupation");
		this.mVerified = DirectoryUtils.getBooleanValue(profile, "verified");
		
		this.mPrimarySpecialtyId = DirectoryUtils.getIntValue(profile, "primarySpecialtyId");
		this.mPrimarySpecialty = DirectoryUtils.getStringValue(profile, "primarySpecialty");
		this.mSecondarySpecialtyId = DirectoryUtils.getIntValue(profile, "secondarySpecialtyId");
		this.mSecondarySpecialty = DirectoryUtils.getStringValue(profile, "secondarySpecialty");
		
			
		} catch (Exception e)
		{
			// The exception is only printed and the constructor returns normally, so callers
			// cannot tell a failed parse from a profile whose values are really empty or false.
			e.printStackTrace();
		}
		
	}

	public long getUserId()
	{
		return mUserId;
	}

	/**
	 * Setters overwrite parsed values directly with no checks. None of the accessors are
	 * synchronized, so changing one instance from several threads needs locking outside this
	 * class.
	 */
	public void setUserId(long id)
	{
		this.mUserId = id;
	}

	public String getUserName()
	{
		return mUserName;
	}

	public void setUserName(String userName)
	{
		this.mUserName = userName;
	}

	/**
	 * Reads the same field as isHasProfile, so both report the same value, and setHasProfile
	 * changes what both return.
	 */
	public boolean hasProfile()
	{
		return mHasProfile;
	}

	public void setHasProfile(boolean hasProfile)
	{
		this.mHasProfile = hasProfile;
	}

	public String getWasPublicProfileMe()
	{
		return mWasPublicProfileMe;
	}

	public void setWasPublicProfileMe(String wasPublicProfileMe)
	{
		this.mWasPublicProfileMe = wasPublicProfileMe;
	}

	/**
	 * @return the optedInDirectory
	 */
	public boolean isOptedInDirectory()
	{
		return mOptedInDirectory;
	}

	/**
	 * @param optedInDirectory
	 *            the optedInDirectory to set
	 */
	public void setOptedInDirectory(boolean optedInDirectory)
	{
		this.mOptedInDirectory = optedInDirectory;
	}

	/**
	 * @return the hasUnclaimedPublicProfile
	 */
	public boolean hasUnclaimedPublicProfile()
	{
		return mHasUnclaimedPublicProfile;
	}

	/**
	 * @param hasUnclaimedPublicProfile
	 *            the hasUnclaimedPublicProfile to set
	 */
	public void setHasUnclaimedPublicProfile(boolean hasUnclaimedPublicProfile)
	{
		this.mHasUnclaimedPublicProfile = hasUnclaimedPublicProfile;
	}

	/**
	 * @return the publicProfileNpi
	 */
	public String getPublicProfileNpi()
	{
		return mPublicProfileNpi;
	}

	/**
	 * @param publicProfileNpi
	 *            the publicProfileNpi to set
	 */
	public void setPublicProfileNpi(String publicProfileNpi)
	{
		this.mPublicProfileNpi = publicProfileNpi;
	}

	/**
	 * @return the unclaimedPublicProfileNpi
	 */
	public String getUnclaimedPublicProfileNpi()
	{
		return mUnclaimedPublicProfileNpi;
	}

	/**
	 * @param unclaimedPublicProfileNpi
	 *            the unclaimedPublicProfileNpi to set
	 */
	public void setUnclaimedPublicProfileNpi(String unclaimedPublicProfileNpi)
	{
		this.mUnclaimedPublicProfileNpi = unclaimedPublicProfileNpi;
	}

	public boolean isHasProfile()
	{
		return mHasProfile;
	}

	/**
	 * Duplicate accessor of the field behind hasUnclaimedPublicProfile; the two always agree.
	 */
	public boolean isHasUnclaimedPublicProfile()
	{
		return mHasUnclaimedPublicProfile;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName()
	{
		return mFirstName;
	}

	/**
	 * @param firstName
	 *            the firstName to set
	 */
	public void setFirstName(String firstName)
	{
		this.mFirstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName()
	{
		return mLastName;
	}

	/**
	 * @param lastName
	 *            the lastName to set
	 */
	public void setLastName(String lastName)
	{
		this.mLastName = lastName;
	}

	/**
	 * @return the occupationId
	 */
	public String getOccupationId()
	{
		return mOccupationId;
	}

	/**
	 * @param occupationId
	 *            the occupationId to set
	 */
	public void setOccupationId(String occupationId)
	{
		this.mOccupationId = occupationId;
	}

	/**
	 * @return the occupation
	 */
	public String getOccupation()
	{
		return mOccupation;
	}

	/**
	 * @param occupation
	 *            the occupation to set
	 */
	public void setOccupation(String occupation)
	{
		this.mOccupation = occupation;
	}

	/**
	 * @return the verified
	 */
	public boolean isVerified()
	{
		return mVerified;
	}

	/**
	 * @param verified
	 *            the verified to set
	 */
	public void setVerified(boolean verified)
	{
		this.mVerified = verified;
	}

	/**
	 * @return the primarySpecialtyId
	 */
	public int getPrimarySpecialtyId()
	{
		return mPrimarySpecialtyId;
	}

	/**
	 * @param primarySpecialtyId
	 *            the primarySpecialtyId to set
	 */
	public void setPrimarySpecialtyId(int primarySpecialtyId)
	{
		this.mPrimarySpecialtyId = primarySpecialtyId;
	}

	/**
	 * @return the primarySpecialty
	 */
	public String getPrimarySpecialty()
	{
		return mPrimarySpecialty;
	}

	/**
	 * @param primarySpecialty
	 *            the primarySpecialty to set
	 */
	public void setPrimarySpecialty(String primarySpecialty)
	{
		this.mPrimarySpecialty = primarySpecialty;
	}

	/**
	 * @return the secondarySpecialtyId
	 */
	public int getSecondarySpecialtyId()
	{
		return mSecondarySpecialtyId;
	}

	/**
	 * @param secondarySpecialtyId
	 *            the secondarySpecialtyId to set
	 */
	public void setSecondarySpecialtyId(int secondarySpecialtyId)
	{
		this.mSecondarySpecialtyId = secondarySpecialtyId;
	}

	/**
	 * @return the secondarySpecialty
	 */
	public String getSecondarySpecialty()
	{
		return mSecondarySpecialty;
	}

	/**
	 * @param secondarySpecialty
	 *            the secondarySpecialty to set
	 */
	public void setSecondarySpecialty(String secondarySpecialty)
	{
		this.mSecondarySpecialty = secondarySpecialty;
	}

	@Override
	public String toString()
	{
		// Multi-line dump intended for logging. Null strings print as "null", and unparsed numeric
		// ids print as 0. Each line after the first starts with a space, except the one after the
		// BASIC INFO header.
		return "META INFO \n" +
			"id:" + mUserId + "\n" +
			" userName:" + mUserName + "\n" +
			" wasPublicProfileMe:" + mWasPublicProfileMe + "\n" +
			" hasProfile:" + mHasProfile + "\n" +
			" optedInDirectory:" + mOptedInDirectory + "\n" +
			" hasUnclaimedPublicProfile:" + mHasUnclaimedPublicProfile+ "\n" +
			" BASIC INFO \n" +
			"firstName:" + mFirstName + "\n" +
			" lastName:" + mLastName + "\n" +
			" occupationId:" + mOccupationId + "\n" +
			" occupation:" + mOccupation + "\n" +
			" verified:" + mVerified + "\n" +
			" primarySpecialtyId:" + mPrimarySpecialtyId + "\n" +
			" primarySpecialty:" + mPrimarySpecialty + "\n" +
			" secondarySpecialtyId:" + mSecondarySpecialtyId + "\n" +
			" secondarySpecialty:" + mSecondarySpecialty;
	}
	
	
	
}
