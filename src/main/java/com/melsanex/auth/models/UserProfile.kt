/*
 * Gson model of a user's profile. Each JSON key is read into a nullable private backing field, and
 * a read-only public property hands that field out with a default in place of null: an empty
 * string for text, a new empty ArrayList for lists, -1 for numeric ids and false for flags. No
 * public property can be set from outside, so values come only from Gson filling the fields by
 * reflection. Phone and fax are cut down to digits on each read. The board-certification and
 * accepting-new-patients codes stay private and leave the class only as TernaryValue.
 */
package com.melsanex.auth.models

import androidx.annotation.Keep
import com.melsanex.appversion.TernaryValue
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class, which Gson creates and fills by
 * reflection.
 */
@Keep
class UserProfile {

    @SerializedName("acceptedInsuranceList")
    @Expose
    private var acceptedInsuranceListValue: List<String>? = null
    /**
     * When the field is null, each read builds a new empty ArrayList. Two reads therefore never
     * share an instance, and nothing put into one of them is kept.
     */
    val acceptedInsuranceList: List<String>
        get() = acceptedInsuranceListValue ?: ArrayList()

    @SerializedName("acceptedInsuranceIdList")
    @Expose
    private var acceptedInsuranceIdListValue: List<Int>? = null
    val acceptedInsuranceIdList: List<Int>
        get() = acceptedInsuranceIdListValue ?: ArrayList()

    @SerializedName("professionalAssociationList")
    @Expose
    private var professionalAssociationListValue: List<String>? = null
    val professionalAssociationList: List<String>
        get() = professionalAssociationListValue ?: ArrayList()

    @SerializedName("professionalAssociationIdList")
    @Expose
    private var professionalAssociationIdListValue: List<Int>? = null
    val professionalAssociationIdList: List<Int>
        get() = professionalAssociationIdListValue ?: ArrayList()

    @SerializedName("residencyList")
    @Expose
    private var residencyListValue: List<ResidencyList>? = null
    val residencyList: List<ResidencyList>
        get() = residencyListValue ?: ArrayList()

    @SerializedName("spokenLanguagesList")
    @Expose
    private var spokenLanguagesListValue: List<String>? = null
    val spokenLanguagesList: List<String>
        get() = spokenLanguagesListValue ?: ArrayList()

    @SerializedName("spokenLanguagesIdList")
    @Expose
    private var spokenLanguagesIdListValue: List<Int>? = null
    val spokenLanguagesIdList: List<Int>
        get() = spokenLanguagesIdListValue ?: ArrayList()

    @SerializedName("hospitalAffiliationList")
    @Expose
    private var hospitalAffiliationListValue: List<String>? = null
    val hospitalAffiliationList: List<String>
        get() = hospitalAffiliationListValue ?: ArrayList()

    @SerializedName("hospitalAffiliationIdList")
    @Expose
    private var hospitalAffiliationIdListValue: List<Int>? = null
    val hospitalAffiliationIdList: List<Int>
        get() = hospitalAffiliationIdListValue ?: ArrayList()

    @SerializedName("clinicalInterests")
    @Expose
    private var clinicalInterestsValue: String? = null
    val clinicalInterests: String
        get() = clinicalInterestsValue ?: ""

    @SerializedName("occupation")
    @Expose
    private var occupationValue: String? = null
    val occupation: String
        get() = occupationValue ?: ""

    /**
     * Unlike most backing fields here, this one is a val that starts at -1 rather than null. Gson
     * still overwrites it by reflection when the key is present.
     */
    @SerializedName("occupationId")
    @Expose
    private val occupationIdValue: Int? = -1
    /**
     * A missing key leaves the -1 from construction. A JSON null leaves null, which this getter
     * turns into -1, so the value is -1 either way despite the nullable type.
     */
    val occupationId: Int?
        get() = occupationIdValue ?: -1

    @SerializedName("primarySpecialty")
    @Expose
    private var primarySpecialtyValue: String? = null
    val primarySpecialty: String
        get() = primarySpecialtyValue ?: ""

    /**
     * Kotlin runs initializers in declaration order, so this copies occupationIdValue while it
     * still holds -1, before Gson writes anything. The later id fields copy down the same chain,
     * so secondarySpecialtyId, graduationYear, practiceTypeId and practiceStateId also start at -1
     * rather than at the parsed occupation id.
     */
    @SerializedName("primarySpecialtyId")
    @Expose
    private val primarySpecialtyIdValue: Int? = occupationIdValue
    val primarySpecialtyId: Int?
        get() = primarySpecialtyIdValue ?: -1

    @SerializedName("primarySpecialtyBoardCertified")
    @Expose
    private var primarySpecialtyBoardCertifiedValue: String? = null
    /**
     * The two board-certified codes and acceptingNewPatients are private. Callers see them only
     * after conversion through TernaryValue.getTernaryForCode, which receives an empty string when
     * the key is absent.
     */
    private val primarySpecialtyBoardCertified: String
        get() = primarySpecialtyBoardCertifiedValue ?: ""

    @SerializedName("secondarySpecialty")
    @Expose
    private var secondarySpecialtyValue: String? = null
    val secondarySpecialty: String
        get() = secondarySpecialtyValue ?: ""

    @SerializedName("secondarySpecialtyId")
    @Expose
    private val secondarySpecialtyIdValue: Int? = primarySpecialtyIdValue
    val secondarySpecialtyId: Int?
        get() = secondarySpecialtyIdValue ?: -1

    @SerializedName("secondarySpecialtyBoardCertified")
    @Expose
    private var secondarySpecialtyBoardCertifiedValue: String? = null
    private val secondarySpecialtyBoardCertified: String
        get() = secondarySpecialtyBoardCertifiedValue ?: ""

    @SerializedName("acceptingNewPatients")
    @Expose
    private var acceptingNewPatientsValue: String? = null
    private val acceptingNewPatients: String
        get() = acceptingNewPatientsValue ?: ""

    @SerializedName("medicalSchool")
    @Expose
    private var medicalSchoolValue: String? = null
    val medicalSchool: String
        get() = medicalSchoolValue ?: ""
    /**
     * Unlike the numeric ids in this class, this id is text and defaults to an empty string.
     */
    @SerializedName("medicalSchoolId")
    @Expose
    private var medicalSchoolIdValue: String? = null
    val medicalSchoolId: String
        get() = medicalSchoolIdValue ?: ""

    /**
     * This uses the same key name, graduationYear, as ResidencyList, but here it is read as an
     * Int. Like the ids, it starts at -1 through the initializer chain above.
     */
    @SerializedName("graduationYear")
    @Expose
    private val graduationYearValue: Int? = secondarySpecialtyIdValue
    val graduationYear: Int?
        get() = graduationYearValue ?: -1
    @SerializedName("practiceType")
    @Expose
    private var practiceTypeValue: String? = null
    val practiceType: String
        get() = practiceTypeValue ?: ""

    @SerializedName("practiceTypeId")
    @Expose
    private val practiceTypeIdValue: Int? = graduationYearValue
    val practiceTypeId: Int?
        get() = practiceTypeIdValue ?: -1

    @SerializedName("practiceName")
    @Expose
    private var practiceNameValue: String? = null
    val practiceName: String
        get() = practiceNameValue ?: ""

    @SerializedName("practiceAddress")
    @Expose
    private var practiceAddressValue: String? = null
    val practiceAddress: String
        get() = practiceAddressValue ?: ""
    @SerializedName("practiceCity")
    @Expose
    private var practiceCityValue: String? = null
    val practiceCity: String
        get() = practiceCityValue ?: ""

    @SerializedName("practiceState")
    @Expose
    private var practiceStateValue: String? = null
    val practiceState: String
        get() = practiceStateValue ?: ""

    @SerializedName("practiceStateId")
    @Expose
    private val practiceStateIdValue: Int? = practiceTypeIdValue
    val practiceStateId: Int?
        get() = practiceStateIdValue ?: -1

    @SerializedName("practiceZip")
    @Expose
    private var practiceZipValue: String? = null
    val practiceZip: String
        get() = practiceZipValue ?: ""

    @SerializedName("practicePhone")
    @Expose
    private var practicePhoneValue: String? = null
    /**
     * Stripping happens on every read, so the backing field keeps the formatting it arrived with
     * and only the digits leave the class.
     */
    val practicePhone: String
        get() = getStrippedPhoneString(practicePhoneValue)

    /**
     * Deletes every non-digit character matched by the regex \D; for example, "(12) 34-56" becomes
     * "123456". A null input becomes an empty string. The regex is compiled again on each call.
     */
    private fun getStrippedPhoneString(string: String?): String {
        return string?.replace("\\D".toRegex(), "") ?: ""
    }

    @SerializedName("practiceFax")
    @Expose
    private var practiceFaxValue: String? = null
    /**
     * The fax number goes through the same digit-only stripping as the phone number.
     */
    val practiceFax: String
        get() = getStrippedPhoneString(practiceFaxValue)

    @SerializedName("gender")
    @Expose
    private var genderValue: String? = null
    val gender: String
        get() = genderValue ?: ""

    /**
     * This flag has no nullable backing field, so a missing key keeps the false set at
     * construction. Because the setter is private, Gson's reflection is the only writer.
     */
    @SerializedName("verified")
    @Expose
    var verified: Boolean = false
    private set

    @SerializedName("hasProfile")
    @Expose
    var hasProfile: Boolean = false
        private set

    @SerializedName("optedInDirectory")
    @Expose
    var optedInDirectory: Boolean = false
        private set

    @SerializedName("profilePicUrl")
    @Expose
    private var profilePicUrlValue: String? = null
    val profilePicUrl: String
        get() = profilePicUrlValue ?: ""

    @SerializedName("profilePicMimeType")
    @Expose
    private var profilePicMimeTypeValue: String? = null
    val profilePicMimeType: String
        get() = profilePicMimeTypeValue ?: ""

    @SerializedName("website")
    @Expose
    private var websiteValue: String? = null
    val website: String
        get() = websiteValue ?: ""

    @SerializedName("wasPublicProfileMe")
    @Expose
    private var wasPublicProfileMeValue: String? = null
    val wasPublicProfileMe: String
        get() = wasPublicProfileMeValue ?: ""
    @SerializedName("myFavorite")
    @Expose
    var myFavorite: Boolean = false
        private set

    @SerializedName("publicProfileNpi")
    @Expose
    private var publicProfileNpiValue: String? = null
    val publicProfileNpi: String
        get() = publicProfileNpiValue ?: ""

    @SerializedName("firstName")
    @Expose
    private var firstNameValue: String? = null
    val firstName: String
        get() = firstNameValue ?: ""

    @SerializedName("lastName")
    @Expose
    private var lastNameValue: String? = null
    val lastName: String
        get() = lastNameValue ?: ""

    /**
     * Unlike the Int ids, this is a Long, but it likewise starts at -1. The getter therefore gives
     * -1 when the key is missing or null.
     */
    @SerializedName("userId")
    @Expose
    private val userIdValue: Long? = -1
    val userId: Long?
        get() = userIdValue ?: -1

    /**
     * Returns the board certification ternary value for [primarySpecialty]
     */
    fun getPrimarySpecialtyBoardCertifiedTernary(): TernaryValue = TernaryValue.getTernaryForCode(primarySpecialtyBoardCertified)

    /**
     * Returns the board certification ternary value for [secondarySpecialty]
     */
    fun getSecondarySpecialtyBoardCertifiedTernary(): TernaryValue = TernaryValue.getTernaryForCode(secondarySpecialtyBoardCertified)

    /**
     * Returns the accepting new patients ternary value for [acceptingNewPatients]
     */
    val acceptingNewPatientsTernary: TernaryValue
        get() = TernaryValue.getTernaryForCode(acceptingNewPatients)
}
