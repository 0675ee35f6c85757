/*
 * Gathers the constant values the directory code shares: database table and column names, the
 * statement that creates the recent-search table, integer codes for handler messages, dialogs and
 * response types, REST endpoint and action strings, collection size limits, and preference keys.
 * The nested classes only group these names and hold no state. The non-static inner classes can
 * still declare static fields because each one is a compile-time constant, so a new field there
 * must also be a constant. Within each integer group the values are distinct, so a switch over one
 * group can tell every code apart.
 */
package com.melsanex.directory.data;

public class DirectoryConstants {
    /**
     * A count of years tied by its name to date-of-birth checks; as a static int it can be read
     * without any instance.
     */
    public static final int MIN_DOB_YEARS_OLD = 13;

    /**
     * Table names, which must match the database schema text exactly. TABLE_STATE and TABLE_STATES
     * both hold STATE, so TableState and TableStates both list columns of that one table, and
     * STATE_ID and STATE_NAME appear in both.
     */
    public class DirectoryDatabase {
        public static final String TABLE_MEDSCHOOL_STATE = "MED_SCHOOL_STATE";
        public static final String TABLE_MEDSCHOOL_COUNTRY = "MED_SCHOOL_COUNTRY";
        public static final String TABLE_MEDSCHOOL = "MED_SCHOOL";
        public static final String TABLE_SPECIALTY = "SPECIALTY";
        public static final String TABLE_PROFESSIONAL_ORGANIZATION = "PROFESSIONAL_ASSOCIATION";
        public static final String TABLE_INSURANCE = "INSURANCE";
        /**
         * The locations table is stored under the name CITY_STATE; its columns are in
         * TableLocations.
         */
        public static final String TABLE_LOCATIONS = "CITY_STATE";
        public static final String TABLE_BUSINESS_TYPE = "BUSINESS_TYPE";
        public static final String TABLE_HOSPITAL_AFFILIATION = "HOSPITAL_AFFILIATION";
        public static final String TABLE_ZIP = "ZIP_CODE";
        public static final String TABLE_LANGUAGE = "LANGUAGE";
        public static final String TABLE_RESIDENCIES = "RESIDENCY";
        public static final String TABLE_STATE = "STATE";
        /**
         * Lowercase, unlike the other names, and equal to the table name inside the create
         * statement in TableRecentSearch, so the two strings must change together.
         */
        public static final String TABLE_RECENT_SEARCH = "recent_search";
        public static final String TABLE_STATES = "STATE";
    }

    /**
     * From here on, each nested class lists the columns of one table, and a query should take its
     * column names from the class that pairs with its table constant.
     */
    public class TableSpecialty {
        public static final String COL_SID = "SPECIALTY_ID", COL_NAME = "SPECIALTY_NAME";
    }

    public class TableInsurance {
        public static final String COL_LID = "INSURANCE_ID", COL_NAME = "DISPLAY_NAME",
            COL_DISPLAY_ORDER = "DISPLAY_ORDER";
    }

    public class TableState {
        public static final String COL_SID = "STATE_ID", COL_ABBR = "STATE_ABBREV",
            COL_NAME = "STATE_NAME", COL_DISP_ORDER = "DISPLAY_ORDER";
    }

    public class TableHospAffil {
        public static final String COL_HID = "HOSPITAL_AFFILIATION_ID",
            COL_NAME = "HOSPITAL_NAME", COL_STATE = "STATE";
    }

    public class TableMedschoolState {
        public static final String COL_SID = "MED_SCHOOL_STATE_ID", COL_NAME = "STATE_NAME",
            COL_DISPLAY_ORDER = "DISPLAY_ORDER";
    }

    public class TableStates {
        /**
         * rowid is not declared as a column anywhere here; in SQLite it names the implicit key
         * that every ordinary table carries.
         */
        public static final String COL_ID = "rowid";
        public static final String COL_STATE_ID = "STATE_ID";
        public static final String COL_STATE_ABBREV = "STATE_ABBREV";
        public static final String COL_STATE_NAME = "STATE_NAME";
    }

    public class TableMedschoolCountry {
        public static final String COL_CID = "MED_SCHOOL_COUNTRY_ID",
            COL_NAME = "COUNTRY_NAME", COL_DISPLAY_ORDER = "DISPLAY_ORDER";
    }

    public class TableMedschool {
        public static final String COL_SID = "MED_SCHOOL_ID", COL_DISPLAY_ORDER = "DISPLAY_ORDER",
            COL_LID = "LOCATION_ID", COL_NAME = "DISPLAY_NAME";
    }

    public class TableResidency {
        public static final String COL_RID = "RESIDENCY_ID", COL_NAME = "RESIDENCY_NAME",
            COL_STATE = "STATE";
    }

    public class TableZip {
        public static final String COL_ZIP = "ZIP_CODE";
    }

    public class TableLocations {
        public static final String COL_CITY = "CITY", COL_STATE = "STATE";
    }

    public class TableLanguage {
        public static final String COL_LID = "LANGUAGE_ID", COL_NAME = "DISPLAY_NAME";
    }

    public class TableBusinessType {
        public static final String COL_BUSINESS_TYPE_ID = "BUSINESS_TYPE_ID",
            COL_BUSINESS_TYPE = "BUSINESS_TYPE", COL_OCCUPATION_ID = "OCCUPATIOn_ID",
            COL_DISPLAY_ORDER = "DISPLAY_ORDER";
    }

    public class TableProfOrganizations {
        public static final String COL_ORGID = "PROFESSIONAL_ASSOCIATION_ID",
            COL_ORGNAME = "NAME",
            COL_DISPLAY_ORDER = "DISPLAY_ORDER";
    }

    public class TableRecentSearch {
        public static final String COL_ID = "id";
        public static final String COL_FIRST_NAME = "firstNamePrefix";
        public static final String COL_LAST_NAME = "lastNamePrefix";
        public static final String COL_SPECIALTY = "specialty";
        public static final String COL_SPECIALTY_ID = "specialtyId";
        public static final String COL_LOCATION_TYPE = "locationType";
        public static final String COL_CITY = "city";
        public static final String COL_STATE = "state";
        public static final String COL_ZIP = "zip";
        /**
         * IF NOT EXISTS lets this run on every database open without failing once the table
         * exists. Its column names repeat the COL_ constants above, so renaming one means editing
         * both; locationType is an integer column, which fits the 0 to 3 codes from
         * DirectoryLocationType.getTypeValue.
         */
        public static final String CREATE_RECENT_SEARCH_TABLE = "create table IF NOT EXISTS recent_search "
            + "(id integer primary key, firstNamePrefix text, lastNamePrefix text, specialty text, specialtyId integer, locationType integer, city text, state text, zip text)";
    }

    /**
     * Handler message codes. Errors use 41 to 43 and 2001 to 2002, while the others fill 21 to 40
     * with no gaps, so a new code must avoid every one of these values.
     */
    public class DirectoryHandlerType {
        public static final int HANDLER_ERROR = 41;
        public static final int HANDLER_DATA_PAYLOAD_ERROR = 42;
        public static final int HANDLER_THEFT_ERROR = 43;
        public static final int HANDLER_RESPONSE_ERROR = 2001;
        public static final int HANDLER_AUTH_RESPONSE_ERROR = 2002;
        public static final int HANDLER_VERIFY_PHYSICIAN = 21;
        public static final int HANDLER_GET_PROFILE = 22;
        public static final int HANDLER_GET_MEDSCHOOL_COUNTRIES = 23;
        public static final int HANDLER_GET_MEDSCHOOL_STATES = 24;
        public static final int HANDLER_GET_MEDSCHOOLS_BY_COUNTRY = 25;
        public static final int HANDLER_GET_MEDSCHOOLS_BY_STATE = 26;
        public static final int HANDLER_GET_HOSAFFILS = 27;
        public static final int HANDLER_GET_RESIDENCIES = 28;
        public static final int HANDLER_GET_LIGHT_WEIGHT_PROFILE = 29;
        public static final int HANDLER_GET_PROFILE_NPI = 30;
        public static final int HANDLER_SAVE_PROFILE = 31;
        public static final int HANDLER_GET_SECONDARY_SPECIALTIES = 32;
        public static final int HANDLER_GET_INSURANCE_RESULTS = 33;
        public static final int HANDLER_GET_BUSINESS_TYPES = 34;
        public static final int HANDLER_LOCATION_UPDATE = 35;
        public static final int HANDLER_SEARCH_RESULTS_UPDATE = 36;
        public static final int HANDLER_SEARCH_ADAPTER_UPDATE = 37;
        public static final int HANDLER_SEARCH_QUERY_UPDATE = 38;
        public static final int HANDLER_SET_FAVORITE_STATE = 39;
        public static final int HANDLER_SEND_EMAIL_STATE = 40;
    }

    public class DirectoryDialogs {
        /**
         * 1001 lies outside both the handler code ranges and the response range of 1 to 22.
         */
        public static final int DIALOG_ERRORS = 1001;
    }

    /*
     * A list of URL endpoints for REST calls to provider directory
     */
    public class DirectoryRequestSettings {
        /**
         * Endpoint names sit beside SCHEME, https; they hold no slashes or host, so the rest of
         * each URL comes from elsewhere.
         */
        public static final String END_POINT = "userprofile";
        public static final String SEARCH_END_POINT = "directory";
        public static final String SCHEME = "https";
        public static final String BROKER_END_POINT = "broker";
        public static final String MAIL_END_POINT = "csutility";
        /**
         * A bare int of 10000; no unit is attached to it in this code.
         */
        public static final int TIMEOUT = 10000;
    }

    /*
     * Limits on collections created as a result of server POJOs
     */
    public class COLLECTION_SIZE_LIMIT {
        /* The maximum number of languages a user may possess. */
        public static final int LANGUAGES = 10;
        /* The maximum number of networks a physician may participate in. */
        public static final int NETWORKS = 10;
        /* The maximum number of insurances a physician may possess. */
        public static final int INSURANCES = 40;
    }

    public class DirectoryRequestAction {
        /* A set of actions used in requests */
        public static final String ACTION_BUSINESS_TYPES = "lookupbusinesstypes";
        /**
         * Action values keep their exact case; most are all lowercase, while getSpecialtiesInUse
         * and searchCNDirectory are mixed case, so copy these strings rather than retype them.
         */
        public static final String ACTION_LOOKUP_LANGUAGES = "lookuplanguages";
        public static final String ACTION_LOOKUP_INSURANCES = "lookupinsurances";
        public static final String ACTION_USER_ACCOUNT = "useraccount";
        public static final String ACTION_GET_PUBLIC_PROFILE = "getpublicprofile";
        public static final String ACTION_SPECIALTIES = "lookupspecialties";
        public static final String ACTION_SPECIALTIES_IN_USE = "getSpecialtiesInUse";
        public static final String ACTION_SUBSPECIALTIES = "lookupsubspecialties";
        public static final String ACTION_GET_PROFILE = "getprofile";
        public static final String ACTION_GET_PROFILE_NPI = "getprofilenpi";
        public static final String ACTION_SAVE_PROFILE = "saveprofile";
        public static final String ACTION_GET_UNCLAIMED_PUBLIC_PROFILE = "getunclaimedpublicprofilebynpi";
        public static final String ACTION_GET_LIGHT_WEIGHT_PROFILE = "getlightweightprofile";
        public static final String ACTION_SEARCH_DIRECTORY = "searchCNDirectory";
        public static final String ACTION_ADD_FAVORITE_PROFILE = "addfavoritecontact";
        public static final String ACTION_GET_FAVORITE_PROFILES = "getfavoritecontacts";
        public static final String ACTION_REMOVE_FAVORITE_LIST = "removefavoritecontacts";
        public static final String ACTION_SEND_PHYSICIAN_EMAIL = "sendemail";
        public static final String ACTION_GET_CONFIG_RULE = "getconfigrule";
        /**
         * SUB_ACTION values name a finer operation under a main action; each shares its name with
         * a handler and a response code, for example HANDLER_VERIFY_PHYSICIAN and
         * RESPONSE_VERIFY_PHYSICIAN.
         */
        public static final String SUB_ACTION_VERIFY_PHYSICIAN = "createphysician";
        public static final String SUB_ACTION_MEDSCHOOL_COUNTRIES = "medschoolcountries";
        public static final String SUB_ACTION_MEDSCHOOL_STATES = "medschoolstates";
        public static final String SUB_ACTION_MEDSCHOOLS_BY_COUNTRY = "medschoolsbycountry";
        public static final String SUB_ACTION_MEDSCHOOLS_BY_STATE = "medschoolsbystate";
        public static final String SUB_ACTION_HOSAFFILS = "hospitalaffiliations";
        public static final String SUB_ACTION_RESIDENCIES = "residencies";
    }

    public class DirectoryResponseType {
        /**
         * Response codes run 1 to 22 with no gaps, and many pair by name with a request action,
         * such as RESPONSE_GET_PROFILE with ACTION_GET_PROFILE; the next free code is 23.
         */
        public static final int RESPONSE_VERIFY_PHYSICIAN = 1;
        public static final int RESPONSE_GET_MEDSCHOOL_COUNTRIES = 2;
        public static final int RESPONSE_GET_MEDSCHOOL_STATES = 3;
        public static final int RESPONSE_GET_MEDSCHOOLS_BY_COUNTRY = 4;
        public static final int RESPONSE_GET_MEDSCHOOLS_BY_STATE = 5;
        public static final int RESPONSE_GET_HOSAFFILS = 6;
        public static final int RESPONSE_GET_RESIDENCIES = 7;
        public static final int RESPONSE_GET_PROFILE = 8;
        public static final int RESPONSE_GET_LIGHT_WEIGHT_PROFILE = 9;
        public static final int RESPONSE_GET_PROFILE_NPI = 10;
        public static final int RESPONSE_GET_UNCLAIMED_PUBLIC_PROFILE = 11;
        public static final int RESPONSE_SAVE_PROFILE = 12;
        public static final int RESPONSE_GET_SPECIALTIES = 13;
        public static final int RESPONSE_GET_SECONDARY_SPECIALTIES = 14;
        public static final int RESPONSE_GET_LANGUAGES = 15;
        public static final int RESPONSE_GET_BUISENESS_TYPES = 16;
        public static final int RESPONSE_GET_INSURANCE_TYPES = 17;
        public static final int RESPONSE_GET_SEARCH_DIRECTORY = 18;
        public static final int RESPONSE_GET_BUSINESS_RULES = 19;
        public static final int RESPONSE_GET_FAVORITE_RESULT = 20;
        public static final int RESPONSE_GET_EMAIL_RESULT = 21;
        public static final int RESPONSE_GET_SPECIALTIES_IN_USE_RESULT = 22;
    }

    /**
     * Declared static, unlike the other nested classes, though every field here is still a
     * constant key string.
     */
    public static class DirectoryPrefKeys {
        /*
         * All keys used in the preferences for the Directory should be listed
         * here.
         */
        public static final String DIRECTORY_PREFERENCES = "directory_preferences";
        /**
         * Values saved under a key are found again only by the exact string, so changing a key's
         * text leaves data written under the old text unread.
         */
        public static final String USER_ID = "user_id";
        public static final String USER_EMAIL = "user_email";
        public static final String USER_TOKEN = "user_token";
        public static final String HAS_PROFILE = "has_profile";
        public static final String IS_FIRST_LAUNCH = "is_first_launch";
        /**
         * The stored text differs from the field name and must stay exactly as written for saved
         * values to be found.
         */
        public static final String IS_OPTED_IN_DIRECTORY = "is_opted_in_directoy";
        public static final String IS_PROFILEVIEW_REPORT_ISSUE_SHOWN = "is_profileview_report_issue_shown";
        public static final String DIRECTORY_LAUNCHED_COUNT = "directory_launched_count";
        public static final String ALREADY_PROMPTED = "already_prompted";
        public static final String HAS_UNCLAIMED_PUBLIC_PROFILE = "has_unclaimed_public_profile";
        public static final String UNCLAIMED_PUBLIC_PROFILE_NPI = "unclaimed_public_profile_npi";
        public static final String IS_VERIFIED = "is_verified";
        /**
         * Field name and stored text differ here too: IS_PHYSICIAN reads and writes is_md_do.
         */
        public static final String IS_PHYSICIAN = "is_md_do";
        public static final String IS_SEARCH_RESULTS_BANNER_SHOWN = "is_search_results_banner_shown";
        /**
         * Stored under is_profile_unclaimed, not under a string built from the field name.
         */
        public static final String UNCLAIMED_USER_NOTIFICATION_ALERT = "is_profile_unclaimed";
    }
}
