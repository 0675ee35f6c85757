package com.melsanex.commercial.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants.CLControl;
import com.melsanex.cl.CLConstants.CLView;
import com.melsanex.commercial.data.model.ContactManuBundleDataModel;
import com.melsanex.commercial.sqllite.ContactManuDAO;
import com.melsanex.commercial.tracking.ContactManuEventTracker;
import com.melsanex.commercial.util.ContactUtils;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.logging.EpocLogger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;

/*
 * Additional views representing a service button row are dynamically created
 * single button row inflated layout      R.layout.contactmanu_monograph_button
 * single service inflated button pane    R.layout.contactmanu_monograph_service
 */

/**
 * Contact Manufacturers Monograph view to be nested under Contact Manufacturers
 * list view.
 */
public class ContactManuMonographActivity extends SherlockBaseActivity implements View.OnClickListener {

	/**
	 * Set by onStart and cleared by onStop; applyDrawState draws only while it is true.
	 */
	private boolean   visible;
	/**
	 * Set by onRestart and cleared at the end of onStart, so a restart does not draw the content
	 * again.
	 */
	private boolean   restarted;
	
	/** Contact Manufacturer bundle */
	private static ContactManuBundleDataModel bundle       = null;

	/** Converted Disclaimer */
	private String    disclaimer;


	public ContactManuMonographActivity() {
		// its content is built when it is created, before onStart draws it
		super();
	}
  
	/**
	 * Adds up to two buttons to parentView, first phone and then email, each only when the service
	 * has that contact. Depends on the static bundle already being loaded, because its drug id
	 * goes into the button URIs.
	 */
	private void addServiceButtons(ViewGroup parentView, ContactManuBundleDataModel.BundleService service) {
		EPAssert.assertNotNull("Inavlid service", service);
		EPAssert.assertNotNull("Invalid view", parentView);

		boolean bHasEmail = service.hasEmail();
		boolean bHasPhone = service.hasPhone();

		NavigationManager navMgr = Epoc.getInstance().getNavigationManager();
		long serviceId = service.getServiceId();

		if (bHasPhone) {
			// Inflating with the parent but without attaching applies the parent's layout params;
			// the button is attached explicitly with addView below.
			Button phoneButton = (Button) getLayoutInflater().inflate(R.layout.contactmanu_monograph_button, parentView, false);
			phoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contactmanu_monograph_phone_icon, 0, 0, 0);
			phoneButton.setCompoundDrawablePadding(8);
			phoneButton.setText(ContactUtils.convertText(service.getPhoneLabel()));
			// Removes any text transformation the button style applies, so the label shows as
			// converted.
			phoneButton.setTransformationMethod(null);

			Uri.Builder builder = new Uri.Builder();
			builder.scheme("epoc");
			builder.authority("mfr");
			builder.path("" + bundle.getEpocDrugId());
			builder.appendQueryParameter("action", "call");
			builder.appendQueryParameter("serviceId", "" + serviceId);
			NavigationItem navItem = navMgr.getNavigationItem(builder.build().toString());

			// Set NavItem's title with service title
			navItem.setTitle(ContactUtils.convertText(service.getTitle()));
			phoneButton.setTag(navItem);
			phoneButton.setOnClickListener(this);
			parentView.addView(phoneButton);
			EpocLogger.debug(this, "Dana: addServiceButtonsToView() Added phone button '" + service.getPhoneLabel() + "' for service '"
					+ service.getTitle() + "'");
		}

		// Built the same way as the phone button, but with action "email" so onClick routes it to
		// sendEmail.
		if (bHasEmail) {
			Button emailButton = (Button) getLayoutInflater().inflate(R.layout.contactmanu_monograph_button, parentView, false);
			emailButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contactmanu_monograph_email_icon, 0, 0, 0);
			emailButton.setCompoundDrawablePadding(8);
			emailButton.setText(ContactUtils.convertText(service.getEmailLabel()));
			emailButton.setTransformationMethod(null);

			Uri.Builder builder = new Uri.Builder();
			builder.scheme("epoc");
			builder.authority("mfr");
			builder.path("" + bundle.getEpocDrugId());
			builder.appendQueryParameter("action", "email");
			builder.appendQueryParameter("serviceId", "" + serviceId);
			NavigationItem navItem = navMgr.getNavigationItem(builder.build().toString());

			// Set NavItem's title with service title
			navItem.setTitle(ContactUtils.convertText(service.getTitle()));
			emailButton.setTag(navItem);
			emailButton.setOnClickListener(this);
			parentView.addView(emailButton);
			EpocLogger.debug(this, "Dana: addServiceButtonsToView() Added email button '" + service.getEmailLabel() + "' for service '"
					+ service.getTitle() + "'");
		}
	}

	/**
	 * Draws the whole monograph from the static bundle. It must run only once per activity
	 * instance, because the service blocks are appended to the container rather than replacing
	 * what is there. It is skipped when the activity is not visible or has just been restarted.
	 */
	void applyDrawState() {
		boolean bDraw = visible;
		if (true == restarted) {
			bDraw = false;
		}
		EpocLogger.debug(this, "Dana:  applyDrawState() redrawRows entry; bDraw=" + bDraw + ", mActivityIsVisible="
				+ visible + ", mActivityRestarted=" + restarted);

		if (bDraw) {
			EPAssert.assertNotNull("The bundle model hasn't been fetched", bundle);

			// Set Generic Name WebView with generic information
	  		String genericName = getString(R.string.contactmanu_generic_name)+bundle.getGenericName();
	  		ContactManuBundleDataModel.BundleDrug info = bundle.getBundleDrugIfExists(bundle.getEpocDrugId());
	  		if (info != null) {
				String descr = info.getTitle();
				if ((descr != null) && (descr.length() > 0)) {
					genericName = descr;
				}
				String cmname = info.getMfrDrugName();
				if ((cmname != null) && (cmname.length() > 0)) {
					setTextViewText(R.id.screen_title_name, ContactUtils.convertText(cmname));
				}
	  		}
			// Feed the data into a WebView - this will start loading it...
			String htmlData = Uri.encode("<div style=\"text-align:center;\">"+genericName+"</div>");
			WebView wv = (WebView) findViewById(R.id.contactmanu_monograph_generic_name);
			wv.loadData(htmlData, "text/html", "utf-8");

			// Tracks whether clinical content has already been shown, so it appears in just one
			// service block.
			boolean hasContent = false;

			// Set Service Buttons to services with valid email/phone info
	  		for (ContactManuBundleDataModel.BundleService service: bundle.getServices()) {
				// Inflate a layout containing one "service" to display. One service may include a
				// phone number and an email address.
	  			View serviceView = getLayoutInflater().inflate(R.layout.contactmanu_monograph_service, null);
	  			// Set the service title first
	  			setTextViewText(serviceView, R.id.contactmanu_monograph_title, ContactUtils.convertText(service.getTitle()));
	
				// Add call/mail buttons for the service's phone number and email address, each with a
				// NavItem carrying the service id.
	  			ViewGroup buttonView = (ViewGroup) serviceView.findViewById(R.id.contactmanu_monograph_buttons); 
	  			// Adds the service's phone and email buttons to that block.
	  			addServiceButtons(buttonView, service);
	
				// Add additional info text describing the service
	  			setTextViewText(serviceView, R.id.contactmanu_monograph_pharma_message, ContactUtils.convertText(service.getPhramaMessage()));

	  			// The clinical content belongs to the bundle, not to the service, so it is the
	  			// same on every pass. It is shown in the first service block and hidden in the
	  			// rest.
	  			String clinicalContent = bundle.getClinicalContent();
	  			boolean validContent = ((clinicalContent!=null) && (clinicalContent.length()>0));
	  			if (!hasContent && validContent) {
	  				// Show the clinical content only in the first service
	  				ContactUtils.showClinicalContent(clinicalContent, R.id.contactmanu_monograph_clinicalContent, serviceView, this);
	  				hasContent = true;
	  			} else {
	  				// Hide the clinical content
	  				ViewGroup clinicalView = (ViewGroup) serviceView.findViewById(R.id.contactmanu_monograph_clinicalContent);
	  				if (clinicalView != null) {
	  					clinicalView.setVisibility(View.GONE);
	  				}
	  			}

	  			// Appends to the container, so the block count grows with each call; that is why a
	  			// restart skips drawing.
	  			ViewGroup finalView = (ViewGroup) findViewById(R.id.contactmanu_monograph_service_container);
	  			finalView.addView(serviceView);
	  		}

			// Set disclaimer - save the converted disclaimer for the dialog
			disclaimer = ContactUtils.convertText(bundle.getDisclaimer());
			setTextViewText(R.id.contactmanu_monograph_disclaimer, disclaimer);

			// Set Footer
			setTextViewText(R.id.contactmanu_monograph_footer, ContactUtils.convertText(bundle.getFooter()));

			// The flag is set before the dialog is shown, so the disclaimer appears once per
			// loaded bundle. showDialog(0) reaches onCreateDialog, which reads the disclaimer
			// field set just above.
			if (!bundle.getDisclaimerShown()) {
				// Mark the disclaimer as acknowledged
				bundle.setDisclaimerShown(true);
				 // Show the modal disclaimer
				showDialog(0);
			}
		}
	}

	/**
	 * Call and email uris carry a serviceId; any other nav item is opened
	 */
	public void onClick(View v) {
		// Only views tagged with a NavigationItem respond. The URI's action query parameter
		// selects calling, emailing or plain navigation.
		Object tagobj = v.getTag();
		if ((tagobj!=null) && (tagobj instanceof NavigationItem)) {
			NavigationItem navItem = (NavigationItem) tagobj;
			Uri uri = navItem.getUri();
			EPAssert.assertNotNull("null uri supplied", uri);
			String action = uri.getQueryParameter("action");
			EPAssert.assertTrue("Invalid action parameter in uri: "+uri.toString(), ((action!=null)&&(action.length()>0)));

			boolean doEmail = action.equals("email");
			boolean doCall = action.equals("call");

			// The drug id is taken from the URI path, which addServiceButtons set to the bundle's
			// drug id.
			long epocDrugId = ContactManuDAO.getEpocDrugId(uri);

			if (!doCall && !doEmail) {
				handleNavigationItem(navItem);
			} else {
				// A missing serviceId becomes -1, which the check below treats as invalid, the
				// same as a negative drug id.
				long serviceId = ContactUtils.getLongQueryParameter(navItem.getUri(), "serviceId", -1);
				if ((epocDrugId < 0) || (serviceId < 0)) {
					String errmsg = "Invalid drug id ("+epocDrugId+") or service id ("+serviceId+")";
					EpocLogger.info(errmsg);
					EPAssert.assertTrue(errmsg, false);

					if (doCall) {
						ContactUtils.showAlert(null, this, false, "Phone call failed", "Cannot make the phone call.",
								null, null, false, null, null);
					} else if (doEmail) {
						ContactUtils.showAlert(null, this, false, "Email failed", "Cannot send the email. ", null, null, false,
								null, null);
					}
				} else {
					if (doCall) {
						// The bundle id is passed as manId and the bundle version as licenseId;
						// both are used only for tracking.
						boolean callSuccess = makePhoneCall(epocDrugId, bundle.getBundleId(), bundle.getVersion(), serviceId);
						if (!callSuccess) {
							// On failure the user is shown the number to dial by hand, for example
							// "Please call 555-0100 from a phone."
							ContactManuBundleDataModel.BundleService contactService = ContactManuBundleDataModel.getServiceBundle(epocDrugId, serviceId);
							Object errorArgs[] = { contactService.getPhoneNumber() };
							MessageFormat mf = new MessageFormat("Please call {0} from a phone.");
							String errorMsg = mf.format(errorArgs);
							ContactUtils.showAlert(null, this, false, "Phone call failed", errorMsg, null, null, false, null,
									null);
						}
					} else if (doEmail) {
						boolean emailSuccess = sendEmail(epocDrugId, bundle.getBundleId(), bundle.getVersion(), serviceId);
						if (!emailSuccess) {
							ContactUtils.showAlert(null, this, false, "Email failed", "Cannot send the email. ", null, null, false,
									null, null);
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the dialer with the service's number and records the selection. It returns true once
	 * the dialer activity has started, and false when the number is empty or no activity handles
	 * the intent.
	 */
	private boolean makePhoneCall(long epocDrugId, long manId, long licenseId, long serviceId) {
		EPAssert.assertTrue("Invalid epocDrugId ("+epocDrugId+") or serviceId ("+serviceId+")", ((epocDrugId >= 0) && (serviceId >= 0)));

		ContactManuBundleDataModel.BundleService service = ContactManuBundleDataModel.getServiceBundle(epocDrugId, serviceId);
		String phoneNumber = service.getPhoneNumber();

		EPAssert.assertTrue("Invalid phone number for epocDrugId " + epocDrugId + ", seviceId " + serviceId, ((phoneNumber!=null)&&(phoneNumber.length()>0)));

		boolean success = false;
		if ((phoneNumber != null) && (phoneNumber.length() > 0)) {
			try {
				// ACTION_DIAL fills in the number in the dialer without placing the call, so no
				// call permission is involved.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + phoneNumber));
				EpocLogger.info("Going to make a phone call: " + phoneNumber);
				startActivity(callIntent);
				ContactManuEventTracker.INSTANCE.trackCall(phoneNumber, manId, licenseId, epocDrugId, serviceId);
				success = true;
			} catch (ActivityNotFoundException e) {
				EpocLogger.error("ContactManuMnongraph", "Call failed", e);
				success = false;
			}

			// The tracking arguments are value/label pairs; a failed dial adds the pair (1,
			// "flag").
			Object[] flags = new Object[] {
							epocDrugId, "ContactMfrDrugId", serviceId, "ServiceID", phoneNumber, "contact" };
			if (!success) {
				// Add the failure flag only when the call failed
				flags = new Object[] {
							epocDrugId, "ContactMfrDrugId", serviceId, "ServiceID", phoneNumber, "contact", 1, "flag" };
			}
			Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLView.ContactMfrDrugView, CLControl.TelephoneButton, flags);
		}
		return success;
	}
  
	/**
	 * Opens a chooser for sending a plain-text email to the address built from the service's
	 * contact id. It returns false when the service is missing, the address cannot be built, or no
	 * activity can take the intent.
	 */
	private boolean sendEmail(long epocDrugId, long manId, long licenseId, long serviceId) {
		String errMsg;
		EPAssert.assertTrue("Invalid epocDrugId ("+epocDrugId+") or serviceId ("+serviceId+")", ((epocDrugId >= 0) && (serviceId >= 0)));

		ContactManuBundleDataModel.BundleService service = ContactManuBundleDataModel.getServiceBundle(epocDrugId, serviceId);
		String emailTo = null;
		boolean success = false;
		if (service != null) {
			// The address is built from the service's contact id; buildContactEmail returns null
			// on an encoding failure, and then nothing is sent.
			emailTo = buildContactEmail(service.getEmailAddress());
			errMsg = "Invalid email address for epocDrugId " + epocDrugId + ", seviceId " + serviceId;

			EPAssert.assertTrue(errMsg, (emailTo!=null)&&(emailTo.length()>0));

			if ((emailTo != null) && (emailTo.length()>0)) {
				try {
					String emailSubject = service.getEmailSubject();
					String emailMsg = service.getEmailDisclaimer();

					String[] addrList = new String[]{emailTo,""};
					EpocLogger.info("Going to send an email to: " + emailTo);

					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, addrList);
			        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject == null ? "" : ContactUtils.convertText(emailSubject));
			        emailIntent.putExtra(Intent.EXTRA_TEXT, emailMsg == null ? "" : ContactUtils.convertText(emailMsg));
			        emailIntent.setType("text/plain");

					// The chooser lets the user pick a mail app; an ActivityNotFoundException
					// lands in the catch below.
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					ContactManuEventTracker.INSTANCE.trackEmail(emailTo, manId, licenseId, epocDrugId, serviceId);
					success = true;

					Epoc.getInstance().getCLTrackManager().trackSelectedControl(
							CLView.ContactMfrDrugView, CLControl.EmailButton,
							new Object[] { epocDrugId, "ContactMfrDrugId", serviceId, "ServiceID", emailTo, "contact" });
				} catch (ActivityNotFoundException e) {
					// Records the failed send with the extra (1, "flag") pair, matching
					// makePhoneCall.
					success = false;
					EpocLogger.error("ContactManuMnongraph", "Email failed", e);

					Epoc.getInstance().getCLTrackManager()
							.trackSelectedControl(CLView.ContactMfrDrugView, CLControl.EmailButton,
									new Object[] { epocDrugId, "ContactMfrDrugId", serviceId, "ServiceID", emailTo, "contact",
											1, "flag" });
				}
			}
		}
		return success;
	}

	/**
	 * Build the email address to send to CM: the contact id, an underscore,
	 * the user id in Windows-1252, the hex raw bits of the current time in
	 * seconds, and the contact mail domain.
	 * 
	 * @param cmId
	 *            - contact id of the service
	 * @return - the completed email address, or null if the encoding fails
	 */
	private String buildContactEmail(String cmId) {
		// Windows-1252 encoding
		Charset windowsEncoding = Charset.forName("windows-1252");

		// Get the user Id and encode it for Windows
		String userId = null;
		// The address is assembled in this order: the contact id, "_" and the user id, the time
		// suffix, then the fixed mail domain.
		StringBuffer sb = new StringBuffer().append(cmId);
		try {
			String uid = Constants.getUserId();
			// Encoding to windows-1252 and decoding again turns any character that charset cannot
			// hold into the charset's replacement character.
			userId = new String(uid.getBytes(windowsEncoding.name()), windowsEncoding.name());
			sb.append("_"+userId);
			EpocLogger.info("Windows CP1252 encoded user id is "+userId);
		} catch (UnsupportedEncodingException e) {
			EpocLogger.error(e);
			return null;
		}

		// Find the current time in seconds; hexify its raw double bits and append to the id
		Date now = new Date();
		// Milliseconds are scaled to seconds as a double, and the double's IEEE bits are written
		// in hex. For example, 1.5 seconds has bits 0x3ff8000000000000 and appends
		// "3ff8000000000000".
		String appResp = String.format("%x", Double.doubleToRawLongBits(now.getTime() * .001));
		sb.append(appResp);

		String email = sb.append("@contactmfr.medref.example").toString();
		EpocLogger.info("Email address is " + email);
		return email;
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);

		visible = false;
		restarted = false;

		// The path is the drug id, so Long.valueOf expects a numeric path; the title comes from
		// the drug name or the "Contact Manufacturer" default.
		if ((navItem.getTitle() == null) && (navItem.getPath() != null)) {
			long epocDrugId = Long.valueOf(navItem.getPath());
			ContactManuBundleDataModel mdl = new ContactManuBundleDataModel(epocDrugId);
			if ((mdl != null) && mdl.dataExists()) {
				DbDrug drugProfile = mdl.getDrug();
				String navLabel = (drugProfile == null ? "Contact Manufacturer" : drugProfile.getName());
				navItem.setTitle(navLabel);
			}
		}

		setContentView(R.layout.contactmanu_monograph_main);

		// Fetch the bundle from the DB and inject the monograph content
		refreshDrawStateFromDb();
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		// Dialog 0 is the modal disclaimer built from the disclaimer text saved by applyDrawState;
		// any other id goes to the base class.
		Dialog dialog = null;
		switch (dialogId) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String termsHtml = disclaimer;
			EPAssert.assertNotNull("The converted disclaimer should have been set up in applyDrawState...", termsHtml);

			// Pad the text
			TextView webview = new TextView(this);
			
			webview.setPadding(15, 10, 15, 10);
			webview.setTextColor(getResources().getColor(R.color.black));
			webview.setBackgroundColor(getResources().getColor(R.color.gray));
			webview.setText(termsHtml);
			webview.setGravity(Gravity.CENTER);
			webview.setMinWidth(240);
			builder.setView(webview);
			// Back cannot close the dialog, so it closes only through the Continue button, whose
			// listener has no further effect.
			builder.setCancelable(false);
			builder.setNeutralButton("Continue", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) { }
			});

			AlertDialog webdialog = builder.create();
			dialog = webdialog;
			break;

		default:
			dialog = super.onCreateDialog(dialogId);
			break;
		}

		return dialog;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Same handling as the list screen: bit 2 of the menu flags is cleared before the base
		// class prepares the menu.
		int flags = getMenuItemsFlag();
		if ((flags & 2) > 0) {
			flags = flags ^ 2;
			setMenuItemsFlag(flags);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Marks the following onStart as a return to an already drawn screen.
		restarted = true;
	}

	@Override
	public void onStart() {
		// visible must be set before applyDrawState runs; restarted is cleared only after drawing
		// has been decided.
		super.onStart();
		visible = true;
		applyDrawState();

		ContactManuEventTracker.INSTANCE.trackScreenEntryMonograph();
		long epocDrugId = ContactManuDAO.getEpocDrugId(navItem.getUri());
		Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());
		restarted = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		visible = false;
		// Reads the static bundle, which refreshDrawStateFromDb set during creation.
		ContactManuEventTracker.INSTANCE.trackScreenExitMonograph(bundle.getEpocDrugId());
	}

	/**
	 * Replaces the static bundle with a model loaded for the drug id in the navigation URI. When
	 * no DAO is available, the previous value is kept.
	 */
	private void refreshDrawStateFromDb() {
	  	EpocLogger.debug(this, "Dana: refreshDrawStateFromDb() entry");
	
  		Uri uri = navItem.getUri();
  		EPAssert.assertNotNull("Navigation Item's URI is null", uri);
  		long epocDrugId = ContactManuDAO.getEpocDrugId(uri);
  		EPAssert.assertTrue("epocDrugId is <0, something is wrong", epocDrugId >= 0);

  		if (Epoc.getInstance().getContactManuDAO() != null) {
	  		// Fetch the DB bundle for this epocDrugId
	  	 	bundle = new ContactManuBundleDataModel(epocDrugId);
	  
	  		// Sanity check
	  		EPAssert.assertNotNull("Unable to get CM Bundle for epocDrugId " + epocDrugId + "; maybe you need to add one to it?", bundle);
  		}
  		
		EpocLogger.debug(this, "Dana: refreshDrawStateFromDb() exit");
	}

	@Override
	public CLView getViewName() {
		return CLView.ContactMfrDrugView;
	}

}
