/*
 * Holds one user's directory profile and converts it between three forms: a JSON response, an
 * Android Parcel, and request parameter maps. It is filled from JSON through DirectoryUtils
 * helpers, from a Parcel through the private constructor behind CREATOR, or left empty by the
 * no-argument constructor and then changed through setters. The get*Map methods each add keys to a
 * caller-supplied map, or to a new map when given null. getPublicProfileMap builds on
 * getEpocDataProfileMap, and toJSON builds on getPublicProfileMap. writeToParcel and the Parcel
 * constructor must stay in the same field order and types.
 */
package com.melsanex.directory.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.data.Ternary;
import com.melsanex.directory.data.Gender;
import com.melsanex.directory.sqllite.data.DBResidency;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A custom class to represent the Profile information of a user as returned by
 * the BE. This is basically a Value Object.
 */
public class DirectoryProfile implements Parcelable
{
	/**
	 * Identity and directory-membership state. mHasProfile and mOptedInDirectory travel in parcels
	 * as 1/0 ints and in request maps as the strings "true"/"false".
	 */
	private long mUserId;
	private boolean mHasProfile;
	private String mWasPublicProfileMe;
	private boolean mOptedInDirectory;
	private String mPublicProfileNpi;

	private String mFirstName;
	private String mLastName;
	private Gender mGender;
	private String mProfilePicUrl;
	private String mProfilePicMimeType;
	private int mOccupationId;
	private String mOccupation;
	private boolean mVerified;

	/**
	 * The three Ternary fields start as NONE_SELECTED on every construction path, so code that
	 * calls getCode() on them at serialization time has a value even when no JSON or parcel data
	 * supplied one.
	 */
	private Ternary mPrimarySpecialtyBoardCertified = Ternary.NONE_SELECTED;
	private Ternary mSecondarySpecialtyBoardCertified = Ternary.NONE_SELECTED;
	private Ternary mAcceptingNewPatients = Ternary.NONE_SELECTED;
	/**
	 * mSpokenLanguagesIdList and mSpokenLanguagesList hold the multi-language data, while
	 * mLanguageId and mLanguage hold a single language sent as "spokenLanguageId".
	 */
	private ArrayList<Integer> mSpokenLanguagesIdList;
	private ArrayList<String> mSpokenLanguagesList;
	private int mLanguageId;
	private int mPrimarySpecialtyId;
	private int mSecondarySpecialtyId;
	private String mPrimarySpecialty;
	private String mSecondarySpecialty;
	private String mLanguage;

	private int mPracticeTypeId;
	private String mPracticeType;
	private String mPracticeName;
	private String mPracticeAddress;
	private String mPracticeCity;
	private int mPracticeStateId;
	private String mPracticeState;
	private String mPracticeZip;
	private String mPracticePhone;
	private String mPracticeFax;
	private String mPracticeWebsite;

	/**
	 * Each category keeps an Integer ID list beside a String name list. Request maps send the ID
	 * lists, and toJSON also includes most of the name lists.
	 */
	private ArrayList<Integer> mAcceptedInsuranceIdList;
	private ArrayList<String> mAcceptedInsuranceList;
	private ArrayList<Integer> mHospitalAffiliationIdList;
	private ArrayList<String> mHospitalAffiliationList;
	private ArrayList<Integer> mProfessionalOrgIdList;
	private ArrayList<String> mProfessionalOrgList;
	private ArrayList<DBResidency> mResidencyList;

	/**
	 * The medical school ID is stored as a String, unlike the int IDs elsewhere, and is passed
	 * through unchanged to JSON and parcels.
	 */
	private String mMedicalSchoolId;
	private String mMedicalSchool;
	private int mGraduationYear;
	private boolean mDisplayMedicalSchool;
	private boolean mDisplayGraduationYear;

	private String mClinicalInterests;
	/**
	 * Read from JSON only when the node is "userPublicProfile". It is neither parceled nor
	 * included in any request map, so a copy rebuilt from a Parcel has it false.
	 */
	private boolean mMyFavorite;

	/**
	 * Rebuilds a profile from a Parcel in exactly the order writeToParcel wrote it. Moving, adding
	 * or dropping a read here without the matching write shifts every later value into the wrong
	 * field.
	 */
	private DirectoryProfile(Parcel parcel)
	{
		// These repeat the field initializers and are overwritten below by the codes read from the
		// parcel.
		mPrimarySpecialtyBoardCertified = Ternary.NONE_SELECTED;
		mSecondarySpecialtyBoardCertified = Ternary.NONE_SELECTED;
		mAcceptingNewPatients = Ternary.NONE_SELECTED;

		mUserId = parcel.readLong();

		// Booleans were written as 1 or 0, so any positive int reads back as true.
		mHasProfile = parcel.readInt() > 0;
		mWasPublicProfileMe = parcel.readString();

		mOptedInDirectory = parcel.readInt() > 0;
		mPublicProfileNpi = parcel.readString();

		mFirstName = parcel.readString();
		mLastName = parcel.readString();
		// Gender travels as its code string and is mapped back through Gender.getGenderForCode.
		mGender = Gender.getGenderForCode(parcel.readString());
		mProfilePicUrl = parcel.readString();
		mProfilePicMimeType = parcel.readString();
		mOccupationId = parcel.readInt();
		mOccupation = parcel.readString();
		mVerified = parcel.readInt() > 0;

		mPrimarySpecialtyId = parcel.readInt();
		mPrimarySpecialty = parcel.readString();
		mPrimarySpecialtyBoardCertified = Ternary.getTernaryForCode(parcel.readString());
		mSecondarySpecialtyId = parcel.readInt();
		mSecondarySpecialty = parcel.readString();
		mSecondarySpecialtyBoardCertified = Ternary.getTernaryForCode(parcel.readString());

		// Each list is created empty first because Parcel.readList appends into an existing list
		// instead of returning a new one.
		mSpokenLanguagesIdList = new ArrayList<Integer>();
		parcel.readList(mSpokenLanguagesIdList, Integer.class.getClassLoader());
		mSpokenLanguagesList = new ArrayList<String>();
		parcel.readList(mSpokenLanguagesList, String.class.getClassLoader());
		mLanguageId = parcel.readInt();
		mLanguage = parcel.readString();

		mPracticeTypeId = parcel.readInt();
		mPracticeType = parcel.readString();
		mPracticeName = parcel.readString();
		mPracticeAddress = parcel.readString();
		mPracticeCity = parcel.readString();
		mPracticeStateId = parcel.readInt();
		mPracticeState = parcel.readString();
		mPracticeZip = parcel.readString();
		mPracticePhone = parcel.readString();
		mPracticeFax = parcel.readString();
		mPracticeWebsite = parcel.readString();

		mAcceptingNewPatients = Ternary.getTernaryForCode(parcel.readString());
		mAcceptedInsuranceIdList = new ArrayList<Integer>();
		parcel.readList(mAcceptedInsuranceIdList, Integer.class.getClassLoader());
		mAcceptedInsuranceList = new ArrayList<String>();
		parcel.readList(mAcceptedInsuranceList, String.class.getClassLoader());
		mHospitalAffiliationIdList = new ArrayList<Integer>();
		parcel.readList(mHospitalAffiliationIdList, Integer.class.getClassLoader());
		mHospitalAffiliationList = new ArrayList<String>();
		parcel.readList(mHospitalAffiliationList, String.class.getClassLoader());

		mProfessionalOrgIdList = new ArrayList<Integer>();
		parcel.readList(mProfessionalOrgIdList, Integer.class.getClassLoader());
		mProfessionalOrgList = new ArrayList<String>();
		parcel.readList(mProfessionalOrgList, String.class.getClassLoader());
		// Residencies are written with writeTypedList, so they must be read with readTypedList and
		// DBResidency.CREATOR, not readList.
		mResidencyList = new ArrayList<DBResidency>();
		parcel.readTypedList(mResidencyList, DBResidency.CREATOR);

		mMedicalSchoolId = parcel.readString();
		mMedicalSchool = parcel.readString();
		mGraduationYear = parcel.readInt();
		mDisplayMedicalSchool = parcel.readInt() > 0;
		mDisplayGraduationYear = parcel.readInt() > 0;

		mClinicalInterests = parcel.readString();
	}

	/**
	 * Creates an empty profile to be filled through setters. The specialty and language IDs start
	 * at -1, which getEpocDataProfileMap treats as unset because it sends IDs only when they are
	 * greater than 0. Strings and the other lists stay null.
	 */
	public DirectoryProfile()
	{
		mSpokenLanguagesIdList = new ArrayList<Integer>();
		mSpokenLanguagesList = new ArrayList<String>();
		mPrimarySpecialtyId = -1;
		mSecondarySpecialtyId = -1;
		mLanguageId = -1;
	}

	/**
	 * Parses the object under nodeName from a backend response, reading each key through a
	 * DirectoryUtils helper. Any exception is printed and swallowed, so on failure the object
	 * keeps whatever fields were set before the throw. For example, if nodeName is missing,
	 * getJSONObject throws first, leaving every field at its Java default (ints 0, not -1) and the
	 * Ternaries at NONE_SELECTED.
	 */
	public DirectoryProfile(JSONObject profile, String nodeName)
	{
		// Logs the whole incoming JSON before parsing.
		EPOCLogger.d("DIRECTORY PROFILE CONSTRUCTOR - PROFILE JSON = " + profile);
		try
		{
			JSONObject mProfile = profile.getJSONObject(nodeName);
			mUserId = DirectoryUtils.getLongValue(mProfile, "userId");
			mWasPublicProfileMe = DirectoryUtils.getStringValue(mProfile, "wasPublicProfileMe");
			mHasProfile = DirectoryUtils.getBooleanValue(mProfile, "hasProfile");
			mOptedInDirectory = DirectoryUtils.getBooleanValue(mProfile, "optedInDirectory");
			mPublicProfileNpi = DirectoryUtils.getStringValue(mProfile, "publicProfileNpi");
			// Basic Stuff
			mFirstName = DirectoryUtils.getStringValue(mProfile, "firstName");
			mLastName = DirectoryUtils.getStringValue(mProfile, "lastName");
			mGender = Gender.getGenderForCode(DirectoryUtils.getStringValue(mProfile, "gender"));
			mProfilePicUrl = DirectoryUtils.getStringValue(mProfile, "profilePicUrl");
			mProfilePicMimeType = DirectoryUtils.getStringValue(mProfile, "profilePicMimeType");
			mOccupationId = DirectoryUtils.getIntValue(mProfile, "occupationId");
			mOccupation = DirectoryUtils.getStringValue(mProfile, "occupation");
			mVerified = DirectoryUtils.getBooleanValue(mProfile, "verified");
			mPrimarySpecialtyId = DirectoryUtils.getIntValue(mProfile, "primarySpecialtyId");
			mPrimarySpecialty = DirectoryUtils.getStringValue(mProfile, "primarySpecialty");
			mPrimarySpecialtyBoardCertified = Ternary.getTernaryForCode(DirectoryUtils.getStringValue(mProfile, "primarySpecialtyBoardCertified"));
			mSecondarySpecialtyId = DirectoryUtils.getIntValue(mProfile, "secondarySpecialtyId");
			mSecondarySpecialty = DirectoryUtils.getStringValue(mProfile, "secondarySpecialty");
			mSecondarySpecialtyBoardCertified = Ternary.getTernaryForCode(DirectoryUtils.getStringValue(mProfile, "secondarySpecialtyBoardCertified"));

			// The single-language ID and name come from "spokenLanguageId"/"spokenLanguage",
			// separate from the multi-language lists read next.
			mLanguageId = DirectoryUtils.getIntValue(mProfile, "spokenLanguageId");
			mLanguage = DirectoryUtils.getStringValue(mProfile, "spokenLanguage");
			mSpokenLanguagesIdList = DirectoryUtils.getIntegerArrayList(mProfile, "spokenLanguagesIdList");
			mSpokenLanguagesList = DirectoryUtils.getStringArrayList(mProfile, "spokenLanguagesList");

			// Practice Stuff
			mPracticeTypeId = DirectoryUtils.getIntValue(mProfile, "practiceTypeId");
			mPracticeType = DirectoryUtils.getStringValue(mProfile, "practiceType");
			mPracticeName = DirectoryUtils.getStringValue(mProfile, "practiceName");
			mPracticeAddress = DirectoryUtils.getStringValue(mProfile, "practiceAddress");
			mPracticeCity = DirectoryUtils.getStringValue(mProfile, "practiceCity");
			mPracticeStateId = DirectoryUtils.getIntValue(mProfile, "practiceStateId");
			mPracticeState = DirectoryUtils.getStringValue(mProfile, "practiceState");
			mPracticeZip = DirectoryUtils.getStringValue(mProfile, "practiceZip");
			// Phone and fax go through getStrippedPhoneString rather than getStringValue. The
			// website is read from the key "website", not a "practice"-prefixed key.
			mPracticePhone = DirectoryUtils.getStrippedPhoneString(mProfile, "practicePhone");
			mPracticeFax = DirectoryUtils.getStrippedPhoneString(mProfile, "practiceFax");
			mPracticeWebsite = DirectoryUtils.getStringValue(mProfile, "website");
			// Patients, insurance and hospital Stuff
			mAcceptingNewPatients = Ternary.getTernaryForCode(DirectoryUtils.getStringValue(mProfile, "acceptingNewPatients"));
			mAcceptedInsuranceIdList = DirectoryUtils.getIntegerArrayList(mProfile, "acceptedInsuranceIdList");

			mAcceptedInsuranceList = DirectoryUtils.getStringArrayList(mProfile, "acceptedInsuranceList");
			mHospitalAffiliationIdList = DirectoryUtils.getIntegerArrayList(mProfile, "hospitalAffiliationIdList");
			mHospitalAffiliationList = DirectoryUtils.getStringArrayList(mProfile, "hospitalAffiliationList");
			// Networks Stuff
			mProfessionalOrgIdList = DirectoryUtils.getIntegerArrayList(mProfile, "professionalAssociationIdList");
			mProfessionalOrgList = DirectoryUtils.getStringArrayList(mProfile, "professionalAssociationList");
			mResidencyList = DirectoryUtils.getResidencyArrayList(mProfile, "residencyList");

			mMedicalSchoolId = DirectoryUtils.getStringValue(mProfile, "medicalSchoolId");
			mMedicalSchool = DirectoryUtils.getStringValue(mProfile, "medicalSchool");
			mGraduationYear = DirectoryUtils.getIntValue(mProfile, "graduationYear");
			mDisplayGraduationYear = DirectoryUtils.getBooleanValue(mProfile, "displayGraduationYear");
			mDisplayMedicalSchool = DirectoryUtils.getBooleanValue(mProfile, "displayMedicalSchool");
			// Interests Stuff
			mClinicalInterests = DirectoryUtils.getStringValue(mProfile, "clinicalInterests");
			// Only the public-profile response node carries the favorite flag. For any other node
			// name, mMyFavorite stays false.
			if (nodeName.equals("userPublicProfile"))
				mMyFavorite = DirectoryUtils.getBooleanValue(mProfile, "myFavorite");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Reads the "userProfile" node, which is also the wrapper key that toJSON writes.
	 */
	public DirectoryProfile(JSONObject profile)
	{
		this(profile, "userProfile");
	}

	public long getUserId()
	{
		return mUserId;
	}

	public void setUserId(long mUserId)
	{
		this.mUserId = mUserId;
	}

	public boolean isHasProfile()
	{
		return mHasProfile;
	}

	public void setHasProfile(boolean mHasProfile)
	{
		this.mHasProfile = mHasProfile;
	}

	public String getWasPublicProfileMe()
	{
		return mWasPublicProfileMe;
	}

	public void setWasPublicProfileMe(String mWasPublicProfileMe)
	{
		this.mWasPublicProfileMe = mWasPublicProfileMe;
	}

	public boolean isOptedInDirectory()
	{
		return mOptedInDirectory;
	}

	public void setOptedInDirectory(boolean mOptedInDirectory)
	{
		this.mOptedInDirectory = mOptedInDirectory;
	}

	public String getPublicProfileNpi()
	{
		return mPublicProfileNpi;
	}

	public void setPublicProfileNpi(String mPublicProfileNpi)
	{
		this.mPublicProfileNpi = mPublicProfileNpi;
	}

	public String getFirstName()
	{
		return mFirstName;
	}

	public void setFirstName(String mFirstName)
	{
		this.mFirstName = mFirstName;
	}

	public String getLastName()
	{
		return mLastName;
	}

	public void setLastName(String mLastName)
	{
		this.mLastName = mLastName;
	}

	public Gender getGender()
	{
		return mGender;
	}

	public void setGender(Gender gender)
	{
		this.mGender = gender;
	}

	/**
	 * Overload that takes a gender code string and maps it to a Gender, matching how JSON and
	 * parcel input is decoded.
	 */
	public void setGender(String genderCode)
	{
		this.mGender = Gender.getGenderForCode(genderCode);
	}

	public String getProfilePicUrl()
	{
		return mProfilePicUrl;
	}

	public void setProfilePicUrl(String mProfilePicUrl)
	{
		this.mProfilePicUrl = mProfilePicUrl;
	}

	public String getProfilePicMimeType()
	{
		return mProfilePicMimeType;
	}

	public void setProfilePicMimeType(String mProfilePicMimeType)
	{
		this.mProfilePicMimeType = mProfilePicMimeType;
	}

	public int getOccupationId()
	{
		return mOccupationId;
	}

	public void setOccupationId(int mOccupationId)
	{
		this.mOccupationId = mOccupationId;
	}

	public String getOccupation()
	{
		return mOccupation;
	}

	public void setOccupation(String mOccupation)
	{
		this.mOccupation = mOccupation;
	}

	public boolean isVerified()
	{
		return mVerified;
	}

	public void setVerified(boolean mVerified)
	{
		this.mVerified = mVerified;
	}

	public int getPrimarySpecialtyId()
	{
		return mPrimarySpecialtyId;
	}

	public void setPrimarySpecialtyId(int mPrimarySpecialtyId)
	{
		this.mPrimarySpecialtyId = mPrimarySpecialtyId;
	}

	public String getPrimarySpecialty()
	{
		return mPrimarySpecialty;
	}

	public void setPrimarySpecialty(String mPrimarySpecialty)
	{
		this.mPrimarySpecialty = mPrimarySpecialty;
	}

	public Ternary getPrimarySpecialtyBoardCertified()
	{
		return mPrimarySpecialtyBoardCertified;
	}

	/**
	 * Accepts any Ternary. Passing null would make the later getCode() calls in the request maps
	 * and writeToParcel fail.
	 */
	public void setPrimarySpecialtyBoardCertified(Ternary tern)
	{
		mPrimarySpecialtyBoardCertified = tern;
	}

	public int getSecondarySpecialtyId()
	{
		return mSecondarySpecialtyId;
	}

	public void setSecondarySpecialtyId(int mSecondarySpecialtyId)
	{
		this.mSecondarySpecialtyId = mSecondarySpecialtyId;
	}

	public String getSecondarySpecialty()
	{
		return mSecondarySpecialty;
	}

	public void setSecondarySpecialty(String mSecondarySpecialty)
	{
		this.mSecondarySpecialty = mSecondarySpecialty;
	}

	public Ternary getSecondarySpecialtyBoardCertified()
	{
		return mSecondarySpecialtyBoardCertified;
	}

	public void setSecondarySpecialtyBoardCertified(Ternary mSecondarySpecialtyBoardCertified)
	{
		this.mSecondarySpecialtyBoardCertified = mSecondarySpecialtyBoardCertified;
	}

	public int getLanguageId()
	{
		return mLanguageId;
	}

	public void setLanguageId(int id)
	{
		mLanguageId = id;
	}

	public String getLanguage()
	{
		return mLanguage;
	}

	public void setLanguage(String language)
	{
		mLanguage = language;
	}

	public ArrayList<Integer> getSpokenLanguagesIdList()
	{
		return mSpokenLanguagesIdList;
	}

	public void setSpokenLanguagesIdList(ArrayList<Integer> mSpokenLanguagesIdList)
	{
		this.mSpokenLanguagesIdList = mSpokenLanguagesIdList;
	}

	public ArrayList<String> getSpokenLanguagesList()
	{
		return mSpokenLanguagesList;
	}

	public void setSpokenLanguagesList(ArrayList<String> mSpokenLanguagesList)
	{
		this.mSpokenLanguagesList = mSpokenLanguagesList;
	}

	public int getPracticeTypeId()
	{
		return mPracticeTypeId;
	}

	public void setPracticeTypeId(int mPracticeTypeId)
	{
		this.mPracticeTypeId = mPracticeTypeId;
	}

	public String getPracticeType()
	{
		return mPracticeType;
	}

	public void setPracticeType(String mPracticeType)
	{
		this.mPracticeType = mPracticeType;
	}

	public String getPracticeName()
	{
		return mPracticeName;
	}

	public void setPracticeName(String mPracticeName)
	{
		this.mPracticeName = mPracticeName;
	}

	public String getPracticeAddress()
	{
		return mPracticeAddress;
	}

	public void setPracticeAddress(String mPracticeAddress)
	{
		this.mPracticeAddress = mPracticeAddress;
	}

	public String getPracticeCity()
	{
		return mPracticeCity;
	}

	public void setPracticeCity(String mPracticeCity)
	{
		this.mPracticeCity = mPracticeCity;
	}

	public int getPracticeStateId()
	{
		return mPracticeStateId;
	}

	public void setPracticeStateId(int mPracticeStateId)
	{
		this.mPracticeStateId = mPracticeStateId;
	}

	public String getPracticeState()
	{
		return mPracticeState;
	}

	public void setPracticeState(String mPracticeState)
	{
		this.mPracticeState = mPracticeState;
	}

	public String getPracticeZip()
	{
		return mPracticeZip;
	}

	public void setPracticeZip(String mPracticeZip)
	{
		this.mPracticeZip = mPracticeZip;
	}

	public String getPracticePhone()
	{
		return mPracticePhone;
	}

	public void setPracticePhone(String mPracticePhone)
	{
		this.mPracticePhone = mPracticePhone;
	}

	public String getPracticeFax()
	{
		return mPracticeFax;
	}

	public void setPracticeFax(String mPracticeFax)
	{
		this.mPracticeFax = mPracticeFax;
	}

	public String getPracticeWebsite()
	{
		return mPracticeWebsite;
	}

	public void setPracticeWebsite(String mPracticeWebsite)
	{
		this.mPracticeWebsite = mPracticeWebsite;
	}

	public Ternary getAcceptingNewPatients()
	{
		return mAcceptingNewPatients;
	}

	public void setAcceptingNewPatients(Ternary tern)
	{
		mAcceptingNewPatients = tern;
	}

	public ArrayList<Integer> getAcceptedInsuranceIdList()
	{
		return mAcceptedInsuranceIdList;
	}

	public void setAcceptedInsuranceIdList(ArrayList<Integer> mAcceptedInsuranceIdList)
	{
		this.mAcceptedInsuranceIdList = mAcceptedInsuranceIdList;
	}

	/**
	 * Sorts the stored list in place, case-insensitively, on every call, so the field itself stays
	 * reordered afterwards. For example, ["b", "A", "c"] becomes ["A", "b", "c"]. Only the name
	 * list moves; mAcceptedInsuranceIdList keeps its own order. toJSON reads the field directly,
	 * so it sees sorted names only if this getter ran first.
	 */
	public ArrayList<String> getAcceptedInsuranceList()
	{
		if (mAcceptedInsuranceList != null)
			Collections.sort(mAcceptedInsuranceList, String.CASE_INSENSITIVE_ORDER);
		return mAcceptedInsuranceList;
	}

	public void setAcceptedInsuranceList(ArrayList<String> mAcceptedInsuranceList)
	{
		this.mAcceptedInsuranceList = mAcceptedInsuranceList;
	}

	public ArrayList<Integer> getHospitalAffiliationIdList()
	{
		return mHospitalAffiliationIdList;
	}

	public void setHospitalAffiliationIdList(ArrayList<Integer> mHospitalAffiliationIdList)
	{
		this.mHospitalAffiliationIdList = mHospitalAffiliationIdList;
	}

	public ArrayList<String> getHospitalAffiliationList()
	{
		return mHospitalAffiliationList;
	}

	public void setHospitalAffiliationList(ArrayList<String> mHospitalAffiliationList)
	{
		this.mHospitalAffiliationList = mHospitalAffiliationList;
	}

	public ArrayList<Integer> getProfessionalOrgIdList()
	{
		return mProfessionalOrgIdList;
	}

	public void setProfessionalOrgIdList(ArrayList<Integer> mProfessionalOrgIdList)
	{
		this.mProfessionalOrgIdList = mProfessionalOrgIdList;
	}

	public ArrayList<String> getProfessionalOrgList()
	{
		return mProfessionalOrgList;
	}

	public void setProfessionalOrgList(ArrayList<String> mProfessionalOrgList)
	{
		this.mProfessionalOrgList = mProfessionalOrgList;
	}

	public ArrayList<DBResidency> getResidencyList()
	{
		return mResidencyList;
	}

	public void setResidencyList(ArrayList<DBResidency> mResidencyList)
	{
		this.mResidencyList = mResidencyList;
	}

	public String getMedicalSchoolId()
	{
		return mMedicalSchoolId;
	}

	public void setMedicalSchoolId(String mMedicalSchoolId)
	{
		this.mMedicalSchoolId = mMedicalSchoolId;
	}

	public String getMedicalSchool()
	{
		return mMedicalSchool;
	}

	public void setMedicalSchool(String mMedicalSchool)
	{
		this.mMedicalSchool = mMedicalSchool;
	}

	public int getGraduationYear()
	{
		return mGraduationYear;
	}

	public void setGraduationYear(int mGraduationYear)
	{
		this.mGraduationYear = mGraduationYear;
	}

	/**
	 * Getter and setter names put "Display" last, but they map to the mDisplayGraduationYear and
	 * mDisplayMedicalSchool fields and the "displayGraduationYear"/"displayMedicalSchool" keys.
	 */
	public boolean isGraduationYearDisplay()
	{
		return mDisplayGraduationYear;
	}

	public void setGraduationYearDisplay(boolean mDisplayGraduationYear)
	{
		this.mDisplayGraduationYear = mDisplayGraduationYear;
	}

	public boolean isMedicalSchoolDisplay()
	{
		return mDisplayMedicalSchool;
	}

	public void setMedicalSchoolDisplay(boolean mDisplayMedicalSchool)
	{
		this.mDisplayMedicalSchool = mDisplayMedicalSchool;
	}

	public String getClinicalInterests()
	{
		return mClinicalInterests;
	}

	public void setClinicalInterests(String mClinicalInterests)
	{
		this.mClinicalInterests = mClinicalInterests;
	}

	public void setmyFavorite(boolean myFavorite)
	{
		mMyFavorite = myFavorite;
	}

	/**
	 * The lower-case "my" in this pair of accessor names is how callers must spell it.
	 */
	public boolean ismyFavorite()
	{
		return mMyFavorite;
	}

	// =================================================================
	// Support methods to build request maps for different types of profiles
	// =================================================================

	/** The request parameters required for the public profile map */
	public HashMap<String, Object> getPublicProfileMap(HashMap<String, Object> params)
	{
		// Fills the same map that getEpocDataProfileMap fills and returns, then adds gender, the
		// accepting-new-patients code, the insurance ID list as a JSONArray, and the NPI. It needs
		// the same non-null fields as getEpocDataProfileMap, plus mGender and
		// mAcceptingNewPatients.
		if (params == null)
			params = new HashMap<String, Object>();
		params = getEpocDataProfileMap(params);
		params.put("gender", mGender.getCode());
		params.put("acceptingNewPatients", mAcceptingNewPatients.getCode());
		params.put("acceptedInsuranceIdList", new JSONArray(mAcceptedInsuranceIdList));
		params.put("publicProfileNpi", mPublicProfileNpi);
		return params;
	}

	/** Request parameters required for epoc data profile map */
	public HashMap<String, Object> getEpocDataProfileMap(HashMap<String, Object> params)
	{
		// Copies only the fields that hold values. Strings are added when their length is above 0
		// and IDs when they are above 0, so the -1 defaults from the no-argument constructor are
		// left out. Lists are added when non-empty. Every string and list read here must be
		// non-null, because length() and size() are called without a null check.
		if (params == null)
			params = new HashMap<String, Object>();
		// Sent as a string: true becomes "true".
		params.put("hasProfile", "" + mHasProfile);
		if (mWasPublicProfileMe.length() > 0)
			params.put("wasPublicProfileMe", mWasPublicProfileMe.toString());
		if (mFirstName.length() > 0)
			params.put("firstName", mFirstName);
		if (mLastName.length() > 0)
			params.put("lastName", mLastName);
		// Example: mPrimarySpecialtyId of 12 is added as "12". A value of -1 or 0 adds no key at
		// all, so the backend never sees that field.
		if (mPrimarySpecialtyId > 0)
			params.put("primarySpecialtyId", "" + mPrimarySpecialtyId);
		// The board-certified codes are always sent, even when the related specialty ID was left
		// out above.
		params.put("primarySpecialtyBoardCertified", mPrimarySpecialtyBoardCertified.getCode());
		if (mSecondarySpecialtyId > 0)
			params.put("secondarySpecialtyId", "" + mSecondarySpecialtyId);
		params.put("secondarySpecialtyBoardCertified", mSecondarySpecialtyBoardCertified.getCode());
		if (mLanguageId > 0)
			params.put("spokenLanguageId", "" + mLanguageId);
		if (mPracticeTypeId > 0)
			params.put("practiceTypeId", "" + mPracticeTypeId);
		if (mPracticeName.length() > 0)
			params.put("practiceName", mPracticeName);
		if (mPracticeAddress.length() > 0)
			params.put("practiceAddress", mPracticeAddress);
		if (mPracticeCity.length() > 0)
			params.put("practiceCity", mPracticeCity);
		if (mPracticeStateId > 0)
			params.put("practiceStateId", "" + mPracticeStateId);
		if (mPracticeZip.length() > 0)
			params.put("practiceZip", mPracticeZip);
		if (mPracticePhone.length() > 0)
			params.put("practicePhone", mPracticePhone);
		if (mPracticeFax.length() > 0)
			params.put("practiceFax", mPracticeFax);
		// Unlike the other fields, website is always present, sent as an empty string when blank.
		if (mPracticeWebsite.length() > 0)
			params.put("website", mPracticeWebsite);
		else
			params.put("website", "");
		if (mHospitalAffiliationIdList.size() > 0)
			params.put("hospitalAffiliationIdList", new JSONArray(mHospitalAffiliationIdList));
		if (mProfessionalOrgIdList.size() > 0)
			params.put("professionalAssociationIdList", new JSONArray(mProfessionalOrgIdList));
		// Residencies are converted through DBResidency.getResidencyList rather than wrapped in a
		// plain JSONArray.
		if (mResidencyList.size() > 0)
			params.put("residencyList", DBResidency.getResidencyList(mResidencyList));
		if (mClinicalInterests.length() > 0)
			params.put("clinicalInterests", mClinicalInterests);
		return params;
	}

	/** Request parameters carrying the opt in state */
	public HashMap<String, Object> getOptInMap(HashMap<String, Object> params)
	{
		// Carries only the opt-in flag, as the string "true" or "false".
		if (params == null)
			params = new HashMap<String, Object>();
		params.put("optedInDirectory", "" + mOptedInDirectory);
		return params;
	}

	/**
	 * Sends both display flags as "true"/"false" strings, independent of whether a medical school
	 * or graduation year is set.
	 */
	public HashMap<String, Object> getToggleDisplayChoicesMap(HashMap<String, Object> params)
	{
		if (params == null)
			params = new HashMap<String, Object>();
		params.put("displayMedicalSchool", "" + mDisplayMedicalSchool);
		params.put("displayGraduationYear", "" + mDisplayGraduationYear);
		return params;
	}

	/**
	 * Request parameters that tell the BE this is really not our profile
	 */
	public HashMap<String, Object> getSaveThisIsNotMeMap(HashMap<String, Object> params)
	{
		// Sends the identity fields with the website forced to an empty string. The user ID is
		// stringified, so 42 becomes "42".
		if (params == null)
			params = new HashMap<String, Object>();
		params.put("userId", "" + mUserId);
		params.put("wasPublicProfileMe", mWasPublicProfileMe);
		params.put("publicProfileNpi", mPublicProfileNpi);
		params.put("website", "");
		return params;
	}

	/** Subset of the profile for SaveProfileBasic */
	public HashMap<String, Object> getSaveProfileBasicMap(HashMap<String, Object> params)
	{
		// Unlike getEpocDataProfileMap, this puts every key without checking for empty or unset
		// values. An unset specialty goes out as "-1", and null names are put as null. mGender,
		// both Ternaries and mSpokenLanguagesIdList must be non-null.
		if (params == null)
			params = new HashMap<String, Object>();
		params.put("firstName", mFirstName);
		params.put("lastName", mLastName);
		params.put("gender", mGender.getCode());
		params.put("spokenLanguagesIdList", new JSONArray(mSpokenLanguagesIdList));
		params.put("primarySpecialtyId", "" + mPrimarySpecialtyId);
		params.put("primarySpecialtyBoardCertified", mPrimarySpecialtyBoardCertified.getCode());
		params.put("secondarySpecialtyId", "" + mSecondarySpecialtyId);
		params.put("secondarySpecialtyBoardCertified", mSecondarySpecialtyBoardCertified.getCode());
		return params;
	}

	/** Basic profile plus blank practice and network fields for creating a profile */
	public HashMap<String, Object> getCreateProfileMap()
	{
		// Starts from the basic map and then sets every practice and network field to a blank
		// value: "-1" for IDs, "" for text and empty JSON arrays for lists. Only the zip code
		// keeps the profile's own value.
		HashMap<String, Object> mMap = getSaveProfileBasicMap(null);
		mMap.put("hasProfile", "true");
		mMap.put("practiceZip", mPracticeZip);
		mMap.put("practiceTypeId", "-1");
		mMap.put("practiceName", "");
		mMap.put("practiceAddress", "");
		mMap.put("practiceCity", "");
		mMap.put("practiceStateId", "-1");
		mMap.put("practicePhone", "");
		mMap.put("practiceFax", "");
		mMap.put("website", "");
		mMap.put("acceptedInsuranceIdList", new JSONArray(Collections.EMPTY_LIST));
		mMap.put("hospitalAffiliationIdList", new JSONArray(Collections.EMPTY_LIST));
		mMap.put("professionalAssociationIdList", new JSONArray(Collections.EMPTY_LIST));
		mMap.put("residencyList", new JSONArray(Collections.EMPTY_LIST));
		mMap.put("clinicalInterests", "");
		// Accepting new patients is forced to the string "false" instead of using the
		// mAcceptingNewPatients Ternary code.
		mMap.put("acceptingNewPatients", "" + "false");
		// This puts the Boolean object itself, not its string form as getOptInMap does.
		mMap.put("optedInDirectory", mOptedInDirectory);
		return mMap;
	}

	public JSONObject toJSON()
	{
		// Begins with the public-profile map, so toJSON carries the same conditional-omission
		// rules for fields that only getEpocDataProfileMap writes (such as IDs of 0 or below). It
		// then adds display, description and list fields unconditionally. Keys already present,
		// such as publicProfileNpi and acceptedInsuranceIdList, are overwritten with the same
		// values.
		Map<String, Object> mMap = getPublicProfileMap(null);
		mMap.put("userId", "" + mUserId);
		// Kept as a Boolean, while most other flags here are strings.
		mMap.put("optedInDirectory", mOptedInDirectory);
		mMap.put("publicProfileNpi", mPublicProfileNpi);
		mMap.put("profilePicUrl", mProfilePicUrl);
		mMap.put("profilePicMimeType", mProfilePicMimeType);
		mMap.put("occupationId", "" + mOccupationId);
		mMap.put("occupation", mOccupation);
		mMap.put("verified", "" + mVerified);
		mMap.put("primarySpecialty", mPrimarySpecialty);
		mMap.put("secondarySpecialty", mSecondarySpecialty);
		mMap.put("spokenLanguagesIdList", new JSONArray(mSpokenLanguagesIdList));
		mMap.put("spokenLanguagesList", new JSONArray(mSpokenLanguagesList));
		mMap.put("spokenLanguage", mLanguage);
		mMap.put("practiceType", mPracticeType);
		mMap.put("practiceState", mPracticeState);
		mMap.put("acceptedInsuranceIdList", new JSONArray(mAcceptedInsuranceIdList));
		mMap.put("acceptedInsuranceList", new JSONArray(mAcceptedInsuranceList));
		mMap.put("hospitalAffiliationList", new JSONArray(mHospitalAffiliationList));
		mMap.put("professionalAssociationIdList", new JSONArray(mProfessionalOrgIdList));
		mMap.put("professionalAssociationList", new JSONArray(mProfessionalOrgList));
		mMap.put("medicalSchoolId", mMedicalSchoolId);
		mMap.put("medicalSchool", mMedicalSchool);
		mMap.put("graduationYear", "" + mGraduationYear);
		mMap.put("displayGraduationYear", "" + mDisplayGraduationYear);
		mMap.put("displayMedicalSchool", "" + mDisplayMedicalSchool);
		JSONObject myProfileJSON = new JSONObject(mMap);
		// Wraps the profile under "userProfile", the node the single-argument constructor reads.
		Map<String, Object> wrapper = new HashMap<String, Object>();
		wrapper.put("userProfile", myProfileJSON);
		return new JSONObject(wrapper);
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order here defines the parcel layout the private constructor reads. mGender
		// and the three Ternaries must be non-null because their codes are taken without a check.
		dest.writeLong(mUserId);
		// Booleans are written as 1/0 and read back with "> 0".
		dest.writeInt(mHasProfile ? 1 : 0);
		dest.writeString(mWasPublicProfileMe);

		dest.writeInt(mOptedInDirectory ? 1 : 0);
		dest.writeString(mPublicProfileNpi);
		// Basic Stuff
		dest.writeString(mFirstName);
		dest.writeString(mLastName);
		dest.writeString(mGender.getCode());
		dest.writeString(mProfilePicUrl);
		dest.writeString(mProfilePicMimeType);
		dest.writeInt(mOccupationId);
		dest.writeString(mOccupation);
		dest.writeInt(mVerified ? 1 : 0);
		dest.writeInt(mPrimarySpecialtyId);
		dest.writeString(mPrimarySpecialty);
		dest.writeString(mPrimarySpecialtyBoardCertified.getCode());
		dest.writeInt(mSecondarySpecialtyId);
		dest.writeString(mSecondarySpecialty);
		dest.writeString(mSecondarySpecialtyBoardCertified.getCode());
		dest.writeList(mSpokenLanguagesIdList);
		dest.writeList(mSpokenLanguagesList);
		dest.writeInt(mLanguageId);
		dest.writeString(mLanguage);
		dest.writeInt(mPracticeTypeId);
		dest.writeString(mPracticeType);
		dest.writeString(mPracticeName);
		dest.writeString(mPracticeAddress);
		dest.writeString(mPracticeCity);
		dest.writeInt(mPracticeStateId);
		dest.writeString(mPracticeState);
		dest.writeString(mPracticeZip);
		dest.writeString(mPracticePhone);
		dest.writeString(mPracticeFax);
		dest.writeString(mPracticeWebsite);
		dest.writeString(mAcceptingNewPatients.getCode());
		dest.writeList(mAcceptedInsuranceIdList);
		dest.writeList(mAcceptedInsuranceList);
		dest.writeList(mHospitalAffiliationIdList);
		dest.writeList(mHospitalAffiliationList);
		dest.writeList(mProfessionalOrgIdList);
		dest.writeList(mProfessionalOrgList);
		// Residencies are written as a typed list, which the constructor reads with
		// DBResidency.CREATOR.
		dest.writeTypedList(mResidencyList);
		dest.writeString(mMedicalSchoolId);
		dest.writeString(mMedicalSchool);
		dest.writeInt(mGraduationYear);
		dest.writeInt(mDisplayMedicalSchool ? 1 : 0);
		dest.writeInt(mDisplayGraduationYear ? 1 : 0);
		dest.writeString(mClinicalInterests);
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
	 * It delegates to the private constructor.
	 */
	public static final Parcelable.Creator<DirectoryProfile> CREATOR = new Parcelable.Creator<DirectoryProfile>()
	{
		@Override
		public DirectoryProfile createFromParcel(Parcel parcel)
		{
			return new DirectoryProfile(parcel);
		}

		@Override
		public DirectoryProfile[] newArray(int size)
		{
			// Used by the framework to size arrays of parceled profiles. Every slot starts as
			// null.
			return new DirectoryProfile[size];
		}
	};

	@Override
	public String toString()
	{
		// Builds a multi-line, labelled dump of every field, grouped into meta, basic, practice
		// and network sections. Lists and enums print through their own toString.
		return "META INFO \n" +
				"id:" + mUserId +
				"\n wasPublicProfileMe:" + mWasPublicProfileMe +
				"\n hasProfile:" + mHasProfile +
				"\n optedInDirectory:" + mOptedInDirectory +
				"\n publicProfileNpi:" + mPublicProfileNpi +
				"\n BASIC INFO \n" +
				"firstName:" + mFirstName +
				"\n lastName:" + mLastName +
				"\n gender:" + mGender +
				"\n profilePicUrl:" + mProfilePicUrl +
				"\n profilePicMimeType:" + mProfilePicMimeType +
				"\n occupationId:" + mOccupationId +
				"\n occupation:" + mOccupation +
				"\n verified:" + mVerified +
				"\n primarySpecialtyId:" + mPrimarySpecialtyId +
				"\n primarySpecialty:" + mPrimarySpecialty +
				"\n primarySpecialtyBoardCertified:" + mPrimarySpecialtyBoardCertified +
				"\n secondarySpecialtyId:" + mSecondarySpecialtyId +
				"\n secondarySpecialty:" + mSecondarySpecialty +
				"\n secondarySpecialtyBoardCertified:" + mSecondarySpecialtyBoardCertified +
				"\n spokenLanguagesIdList:" + mSpokenLanguagesIdList + "LanguageId:" + mLanguageId + "\n Language:" + mLanguage +
				"\n spokenLanguagesList:" + mSpokenLanguagesList +
				"\n PRACTICE INFO \n" +
				"practiceTypeId:" + mPracticeTypeId +
				"\n practiceType:" + mPracticeType +
				"\n practiceName:" + mPracticeName +
				"\n practiceAddress:" + mPracticeAddress +
				"\n practiceCity:" + mPracticeCity +
				"\n practiceStateId:" + mPracticeStateId +
				"\n practiceState:" + mPracticeState +
				"\n practiceZip:" + mPracticeZip +
				"\n practicePhone:" + mPracticePhone +
				"\n practiceFax:" + mPracticeFax +
				"\n website:" + mPracticeWebsite +
				"\n acceptingNewPatients:" + mAcceptingNewPatients +
				"\n acceptedInsuranceIdList:" + mAcceptedInsuranceIdList +
				"\n acceptedInsuranceList:" + mAcceptedInsuranceList +
				"\n hospitalAffiliationIdList:" + mHospitalAffiliationIdList +
				"\n hospitalAffiliationList:" + mHospitalAffiliationList +
				"\n NETWORKS \n" +
				"professionalOrganizationIdList:" + mProfessionalOrgIdList +
				"\n professionalOrganizationList:" + mProfessionalOrgList +
				"\n residencyList:" + mResidencyList +
				"\n medicalSchoolId:" + mMedicalSchoolId +
				"\n medicalSchool:" + mMedicalSchool +
				"\n graduationYear:" + mGraduationYear +
				"\n displayGraduationYear:" + mDisplayGraduationYear +
				"\n displayMedicalSchool:" + mDisplayMedicalSchool +
				"\n clinicalInterests:" + mClinicalInterests;

	}

}
