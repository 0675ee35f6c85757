package com.melsanex.commercial.tracking;

import android.net.Uri;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.epocutil.EPOCLogger;

/**
 * Enum singleton. The constructor runs once, on first use of INSTANCE, so the call-support flag is
 * read once and reused for the life of the process.
 */
public enum ContactManuEventTracker {

	INSTANCE;

	private boolean mThrownFromOutside;
	private int mThrownEvent;
	private String mThrowingScreenId;
	private boolean mDeviceCanMakeCalls;

	ContactManuEventTracker() {
		cleanThrownFromData();
		// Cached here, so a later change in whether the device can place calls is never reflected
		// in the flag sent with events.
		mDeviceCanMakeCalls = CommercialUtil.doesSupportMakingCalls();
		EPOCLogger.v(this, "Alex: ContactManuEventTracker() This device " + (mDeviceCanMakeCalls ? "can" : "cannot") + " make phone calls");
	}

	private void cleanThrownFromData() {
		mThrownEvent = -1;
		mThrownFromOutside = false;
		mThrowingScreenId = null;
	}

	/*
	 * Upload methods to call Event Tracker 
	 */

	public void contactManuLinkTapped(int linkEventId, long tappedFromScreenId, String throwingScreenData) {
		mThrownFromOutside = true;
		mThrownEvent = linkEventId;
		// Stored as decimal text, e.g. 42 becomes "42".
		mThrowingScreenId = "" + tappedFromScreenId;
	}

	/**
	 * Sent as "1" or "0" with every event, including the email event, and it describes call
	 * support only.
	 */
	public String getFlag() {
		return (mDeviceCanMakeCalls ? "1" : "0");
	}

	public String getRecordVersion() {
		return "2";
	}

	/**
	 * When the tracking manager is null the event is dropped and not queued, so events sent before
	 * it exists are lost.
	 */
	public void giveToEventTracker(String eventData) {
		EPAssert.assertNotNull("The Epoc tracker object isn't alive yet",
				Epoc.getInstance().getTrackingManager());
		if (Epoc.getInstance().getTrackingManager() != null) {
			EPOCLogger.v(this, "Alex: giveToEventTracker() Recording tracking event: " + eventData);
			Epoc.getInstance().getTrackingManager().trackEvent(eventData);
		}
	}

	public void trackCall(String phoneNumber, long bundleId, long bundleVersion, long epocDrugId, long serviceId) {
		/*
		 * eventid - 68 - Doctor initiated a call to a manufacturer representative
		 * flag - 1 - if the device can make phone calls
		 * 		0 - otherwise
		 * recordVersion - 2
		 * drugId - drug_id
		 * contact - a pipe (|) separated delimited field that includes the phone_number and service_id
		 */

		Uri.Builder builder = new Uri.Builder();
		builder.scheme("epoc");
		builder.authority("contactmfr");
		builder.appendQueryParameter("eventid", "68");
		builder.appendQueryParameter("recordVersion", getRecordVersion());
		builder.appendQueryParameter("flag", getFlag());
		builder.appendQueryParameter("drugId", "" + epocDrugId);
		// Phone number first, then service id, joined by a pipe. A null phone number is sent as
		// the text null.
		builder.appendQueryParameter("contact", phoneNumber + "|" + serviceId);
		String id = builder.build().toString();
		this.giveToEventTracker(id);
	}

	public void trackEmail(String emailAddress, long bundleId, long bundleVersion, long epocDrugId, long serviceId) {
		/* eventid - 69 - Doctor initiated an email to a manufacturer representative
		 * flag - 1 - if the device can make phone calls
		 *      	0 - otherwise
		 * recordVersion - 2
		 * drugId - drug_id
		 * contact - a pipe (|) separated delimited field that includes the emailAddress and service_id
		 */

		Uri.Builder builder = new Uri.Builder();
		builder.scheme("epoc");
		builder.authority("contactmfr");
		builder.appendQueryParameter("eventid", "69");
		builder.appendQueryParameter("recordVersion", getRecordVersion());
		builder.appendQueryParameter("flag", getFlag());
		builder.appendQueryParameter("drugId", "" + epocDrugId);
		builder.appendQueryParameter("contact", emailAddress + "|" + serviceId);
		String id = builder.build().toString();
		this.giveToEventTracker(id);
	}

	public void trackScreenEntryList() {
		// Nothing for contact manufacturer
	}

	public void trackScreenEntryMonograph() {
		// Nothing for contact manufacturer
	}

	/**
	 * Event 70 is the only one here that carries no drugId.
	 */
	public void trackScreenExitList() {
		/* eventid - 70 - returning to the list screen from the drug page
		 * flag - 1 - if the device can make phone calls
		 *  		0 - otherwise
		 * recordVersion - 2
		 */

		Uri.Builder builder = new Uri.Builder();
		builder.scheme("epoc");
		builder.authority("contactmfr");
		builder.appendQueryParameter("eventid", "70");
		builder.appendQueryParameter("recordVersion", getRecordVersion());
		builder.appendQueryParameter("flag", getFlag());
		String id = builder.build().toString();
		this.giveToEventTracker(id);
	}

	public void trackScreenExitMonograph(long epocDrugId) {
		/* eventid - 67 - exiting the monograph and drug page event
		 * flag - 1 - if the device can make phone calls
		 *      	0 - otherwise
		 * recordVersion - 2
		 * drugId - drug_id
		 */

		Uri.Builder builder = new Uri.Builder();
		builder.scheme("epoc");
		builder.authority("contactmfr");
		builder.appendQueryParameter("eventid", "67");
		builder.appendQueryParameter("recordVersion", getRecordVersion());
		builder.appendQueryParameter("flag", getFlag());
		builder.appendQueryParameter("drugId", "" + epocDrugId);
		String id = builder.build().toString();
		this.giveToEventTracker(id);
	}

}
