package com.melsanex.commercial.data;

public class DAv2Constants {
	public static final String FEATURED = "FEATURED";
	public static final String ENHANCEDFEATURED = "ENHANCEDFEATURED";
	public static final String DOCALERT_VERSION = "2.0";

	public static final String MSG_TYPE_DOCALERT = "DOCALERT";
	public static final String MSG_TYPE_MARKETING_MESSAGE = "MARKETING_MESSAGE";
	public static final String CODEBLUE = "CODEBLUE";
	public static final String STANDARD = "STANDARD";

	public static final String LOW = "LOW";
	public static final String HIGH = "HIGH";
	public static final String REGULAR = "REGULAR";

	public static final String DAV2_BETA = "/epoc/docalerts/docalertv2-E3";
	public static final int DOCALERT_COMMERCIAL_DB_VERSION = 2;

	/** The Constant ERROR_LOADING_PAGE. */
	public static final String ERROR_LOADING_PAGE = "<h1>Error loading the page</h1>";

	/**
	 * The batch and zone sizes are 2 each, and at most 75 headlines are kept on the device.
	 */
	public static final int DEFAULT_DOCALERT_V2_BATCH_SIZE = 2;
	public static final double DEFAULT_DOCALERT_V2_ZONE_BOUNDARY = 0;
	public static final int DEFAULT_DOCALERT_V2_MAX_ZONE_SIZE = 2;
	public static final int DEFAULT_DOCALERT_V2_MAX_HEADLINES_ON_DEVICE = 75;

	/**
	 * Keys declared public here have one spelling in both message formats. Keys that differ
	 * between DocAlert v2 and the older format are private and can only be read through the
	 * getKeyName methods.
	 */
	public static final class Json {
		public static final String STATE = "state";
		public static final String MESSAGE_CHANNEL = "message_channel";
		public static final String CONNREQD = "connrequired";
		public static final String BATCHSIZE = "batch_size";
		public static final String ACTION = "action";
		public static final String BODYURL = "body_url";
		public static final String FEATURED_TYPE = "featured_type";
		public static final String MESSAGES = "messages";

		public static final String MESSAGE_TYPE = "message_type";
		public static final String MAXHEADLINESONDEVICE = "max_headlines_on_device";

		/**
		 * v2 spellings. The older-format counterparts are the inline literals in the getters
		 * below.
		 */
		private static final String ID_FROM_DA = "id_from_da";
		private static final String CONTENT_ID = "content_id";
		private static final String HEADLINE = "headline";
		private static final String SCHEDULE_ID = "schedule_id";
		private static final String MAX_DAYS_ACTIVE = "max_days_active";

		private static final String PUBLISHDATE = "publish_dt";

		/**
		 * @param isDAv2Message
		 *            whether the message is of DA V2
		 * @return returns "id_from_da" if isDAv2Message is true else "id"
		 */
		public static String getKeyNameDocAlertId(boolean isDAv2Message) {
			// Parsing code has to pass the right flag for each payload. For example, asking for
			// the v2 key on an older message looks up "id_from_da" where only "id" exists.
			return isDAv2Message ? ID_FROM_DA : "id";
		}

		/**
		 * @param isDAv2Message
		 *            whether the message is of DA V2
		 * @return returns "schedule_id" if isDAv2Message is true else "sid"
		 */
		public static String getKeyNameScheduleId(boolean isDAv2Message) {
			return isDAv2Message ? SCHEDULE_ID : "sid";
		}

		/**
		 * 
		 * @param isDAv2Message
		 *            whether the message is of DA V2
		 * @return returns "content_id" if isDAv2Message is true else "cid"
		 */
		public static String getKeyNameContentId(boolean isDAv2Message) {
			return isDAv2Message ? CONTENT_ID : "cid";
		}

		/**
		 * 
		 * @param isDAv2Message
		 *            whether the message is of DA V2
		 * @return returns "headline" if isDAv2Message is true else "title"
		 */
		public static String getKeyNameHeadline(boolean isDAv2Message) {
			return isDAv2Message ? HEADLINE : "title";
		}

		/**
		 * 
		 * @param isDAv2Message
		 *            whether the message is of DA V2
		 * @return returns "max_days_active" if isDAv2Message is true else
		 *         "maxdaysactive"
		 */
		public static String getKeyNameMaxDaysActive(boolean isDAv2Message) {
			return isDAv2Message ? MAX_DAYS_ACTIVE : "maxdaysactive";
		}

		/**
		 * 
		 * @param isDAv2Message
		 *            whether the message is of DA V2
		 * @return returns "publish_dt" if isDAv2Message is true else
		 *         "publishdate"
		 */
		public static String getKeyNamePublishDate(boolean isDAv2Message) {
			return isDAv2Message ? PUBLISHDATE : "publishdate";
		}

		/**
		 * 
		 * @param isDAv2Message
		 *            whether the message is of DA V2
		 * @return returns "message_type" if isDAv2Message is true else "type"
		 */
		public static String getKeyNameMessageType(boolean isDAv2Message) {
			return isDAv2Message ? MESSAGE_TYPE : "type";
		}

		/**
		 * returns "ENABLED" if isDAv2Message is true else "ACTIVE"
		 * 
		 * @param isDAv2Message
		 *            whether the message is of DA V2
		 */
		public static String getDocAlertEnabledStateValue(boolean isDAv2Message) {
			// The enabled state also differs by format, "ENABLED" in v2 and "ACTIVE" in the older
			// one, so test against this result rather than a fixed literal.
			return isDAv2Message ? "ENABLED" : "ACTIVE";
		}
	}

	public static final class Net {
		// full_sync parameter values and keys
		public static final String FULLSYNC = "full_sync";
		/**
		 * This is the same string as Json.BATCHSIZE, "batch_size", so the request key and the
		 * response key share one spelling.
		 */
		public static final String BATCHSIZE = "batch_size";
	}

}
