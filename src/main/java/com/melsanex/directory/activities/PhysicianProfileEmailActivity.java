/*
 * Builds a screen that shares one provider's contact details by e-mail. createActivity reads the
 * profile from the "extraInfo" JSON extra, formats the zip, phone and fax, and fills the preview
 * views. Typed recipients become rows in a container once a trailing space, semicolon or newline
 * ends a valid address. checkSendCriteria keeps the action-bar send button enabled only while a
 * subject and a recipient exist. Sending fills an HTML template from a raw resource, posts it
 * through the web service manager, and invocationDidFinish closes the screen on success.
 */
package com.melsanex.directory.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.NetworkAwareBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.fragment.dialog.AuthenticationFailedDialog;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.view.LabeledCell;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;
import com.melsanex.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used for user to send e-mail.
 */
public class PhysicianProfileEmailActivity extends NetworkAwareBaseActivity
		implements WebServiceInvocationListener {
		
		/**
		 * Accepts a local part of letters, digits, '_', '-', '+' and dots, then '@', then
		 * dot-separated labels that must end in a label of at least two letters. A value with no
		 * dot after the '@' therefore fails.
		 */
		private static final String EMAIL_PATTERN = 
			"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

	/**
	 * Created in the constructor with this activity passed in; the activity implements the
	 * listener interface, and the send result arrives in invocationDidFinish.
	 */
	private DirectoryWebServiceManager mWs;
	
	private String mFirstName;
	private String mLastName;
	private String mSpecialty;
	private String mPracticeName;
	private String mAddress;
	private String mCity;
	private String mState;
	private String mZip;
	private String mPhone;
	private String mFax;
	/**
	 * Last address that failed validation, kept so createBadEmaiDialog can quote it in its
	 * message.
	 */
	private String mBadToAddress;
	private Button mMenu_item;
	private EditText mSubjectInput;
	private TextView mFrom;
	/**
	 * Built from the signed-in user's first and last name when the activity object is constructed,
	 * before createActivity runs. It is used in the default subject and the sender line.
	 */
	private String mName = Epoc.getAuthCredentials().getUserFirstName() + " " +
	Epoc.getAuthCredentials().getUserLastName();
	private TextView mNameText;
	private EditText mToEmail;
	private TextView mSpecialtyText;
	private TextView mPracticeText;
	private TextView mAddressText;
	private TextView mCityStateAndZipText;
	private TextView mPhoneText;
	private TextView mFaxText;
	/**
	 * Compiled once in createActivity and reused by validate for every address check.
	 */
	private Pattern mPattern;
	private Matcher mMatcher;
	/**
	 * Payload from the most recent send attempt, rebuilt on each call to sendEMail.
	 */
	private JSONObject mEmailJSON;

	public PhysicianProfileEmailActivity() {
		super(false);
		
		mWs = new DirectoryWebServiceManager(this);
	}

	/**
	 * Called when the activity is first created.
	 * 
	 */
	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		setContentView(R.layout.directory_email_screen);
		// The pattern must be compiled before any watcher or sendEMail can call validate.
		mPattern = Pattern.compile(EMAIL_PATTERN);
		// write the UI components
		Bundle extras = getIntent().getExtras();
		if (extras != null
				&& extras
						.containsKey("extraInfo")) {
			// If the extra is not valid JSON, the activity finishes and returns before any view is
			// populated.
			try {
				JSONObject obj = 
					new JSONObject(extras.getString("extraInfo"));
				mFirstName = DirectoryUtils.getStringValue(obj, "firstName");
				mLastName = DirectoryUtils.getStringValue(obj, "lastName");
				mPracticeName = DirectoryUtils.getStringValue(obj, "practiceName");
				mAddress = DirectoryUtils.getStringValue(obj, "address1");
				mState = DirectoryUtils.getStringValue(obj, "state");
				mCity = DirectoryUtils.getStringValue(obj, "city");
				mZip = DirectoryUtils.getStringValue(obj, "zip");
				mSpecialty = DirectoryUtils.getStringValue(obj, "specialty");
				mPhone = DirectoryUtils.getStringValue(obj, "phone");
				mFax = DirectoryUtils.getStringValue(obj, "fax");
			} catch (JSONException e) {
				EPOCLogger.e("Could not deserialize Profile Map!");
				finish();
				return;
			}
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// show custom view on action bar.
		View customNav = LayoutInflater.from(this).inflate(
				R.layout.directory_menu_item_icon_and_text, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// The send button lives in the custom action-bar view inflated above, so this lookup must
		// come after setCustomView. It starts disabled, and only checkSendCriteria enables it.
		mMenu_item = (Button) findViewById(R.id.menu_btn);
		mMenu_item.setText(R.string.send);
		mMenu_item.setTextColor(getResources().getColor(R.color.text_disabled));
		mMenu_item.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.ic_ab_send_disabled), null, null, null);
		mMenu_item.setEnabled(false);
		mMenu_item.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				sendEMail();
			}
		});
		mSubjectInput = (EditText)findViewById(R.id.directoryEmailSubject);
		mSubjectInput.setText(mName+" has shared an Melsanex Provider Directory contact with you");
		mFrom = (TextView)findViewById(R.id.directoryEmailFrom);
		mFrom.setText("Sent on behalf of "+ mName+" by Melsanex");
		mNameText = (TextView)findViewById(R.id.directoryEmailName);
		mNameText.setText(mFirstName + " "+mLastName);
		//put in italic format.
		mSpecialtyText = (TextView)findViewById(R.id.directoryEmailSpecialty);
		// The same italic span is applied over the full length of both the specialty line and the
		// disclaimer.
		StyleSpan bss = new StyleSpan(android.graphics.Typeface.ITALIC);
		SpannableString ss = new SpannableString("Specialty: "+ mSpecialty);
		ss.setSpan(bss, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);   
		mSpecialtyText.setText(ss);	
		//set disclaimer
		ss = new SpannableString(getString(R.string.email_discalimer));
		ss.setSpan(bss, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		TextView disclaimer_text = (TextView)findViewById(R.id.disclaimer_text);
		disclaimer_text.setText(ss);
		//write practiceName in email
		mPracticeText = (TextView)findViewById(R.id.directoryEmailPratice);
		
		// Blank practice or address lines are hidden rather than shown empty.
		if (Strings.isNullOrBlank(mPracticeName)) {
				mPracticeText.setVisibility(View.GONE);
		} else {
			mPracticeText.setText(mPracticeName);
		}
		mAddressText = (TextView)findViewById(R.id.directoryEmailAddress);
		
		if (Strings.isNullOrBlank(mAddress)) {
			mAddressText.setVisibility(View.GONE);
	} else {
		mAddressText.setText(mAddress);
	}
		mCityStateAndZipText = (TextView)findViewById(R.id.directoryEmailCityStateAndZip);
		// Hyphens are stripped and a hyphen is put back after the fifth digit when longer. For
		// example, "12345-6789" becomes "123456789", which has length 9, so it becomes
		// "12345-6789" again. "12345" is left unchanged.
		mZip = mZip
				.replaceAll("-","").trim();
		if (mZip.length() > 5) {
			Editable text = new SpannableStringBuilder(mZip);
			text.replace(5, 5, "-");
			mZip = text.toString();
		}
		// Joins the parts as "City, ST zip"; for example "Springfield", "IL", "62701" gives
		// "Springfield, IL 62701". With no city the comma is skipped ("IL 62701"), and with no
		// state the zip follows the comma directly ("Springfield, 62701").
		StringBuilder citystate = new StringBuilder();
		if (mCity.length() > 0) citystate.append(mCity);

		if (citystate.length() != 0)  citystate.append(", ");

		if (mState.length() > 0) 
			citystate.append(mState + " " + mZip);
		else
			citystate.append(mZip);
		
		mCityStateAndZipText.setText(citystate.toString());
		if (mPhone.length() > 0) {
			mPhoneText = (TextView)findViewById(R.id.directoryEmailPhone);
			// Whitespace is removed first, so "(555) 123-4567" becomes "(555)123-4567", matches
			// the pattern below, and is left as is.
			mPhone=mPhone.replaceAll("\\s+", "");
			if(!mPhone.matches("\\(\\d{3}\\)\\d{3}-\\d{4}")) {
				StringBuffer sb = new StringBuffer(mPhone);
			
				// Dashed form: "555-123-4567" loses its first dash, giving "555123-4567", then
				// gets ") " at index 3, giving "555) 123-4567", then '(' in front, giving "(555)
				// 123-4567".
				if (mPhone.matches("\\d{3}-\\d{3}-\\d{4}")) {
					 	sb.deleteCharAt(3);
	                    sb.insert(3, ") ");
	                    sb.insert(0, '(');
	                    mPhone=sb.toString();
	                    
				}else if (mPhone.length() > 3 && mPhone.length() <=6) {
                   	// A 4- to 6-character value only gets its first three characters
                   	// parenthesised; for example "555123" becomes "(555)123".
                   	sb.insert(3, ')');
                   	sb.insert(0, '(');
                   	mPhone=sb.toString();
                } else if (mPhone.matches("\\d{10}")) {
                	// Ten digits: the dash goes in at index 6 first, so the lower index 3 is still
                	// correct for ") ". For example, "5551234567" becomes "555123-4567", then
                	// "555) 123-4567", then "(555) 123-4567".
                	sb.insert(6, '-');	
                    sb.insert(3, ") ");
                    sb.insert(0, '(');
                    mPhone=sb.toString();
                    
	        	}
			}
			mPhoneText.setText("Phone: "+mPhone);
		}else {
			TextView mPhoneText = (TextView) findViewById(R.id.directoryEmailPhone);
			mPhoneText.setVisibility(View.GONE);
		}
		//write fax in email
		if (mFax.length() > 0) {
			mFaxText = (TextView)findViewById(R.id.directoryEmailFax);
			// Same normalisation as the phone number: whitespace is removed and the same three
			// layouts are recognised.
			mFax=mFax.replaceAll("\\s+", "");
			if(!mFax.matches("\\(\\d{3}\\)\\d{3}-\\d{4}")) {
			StringBuffer sb = new StringBuffer(mFax);
			
			if (mFax.matches("\\d{3}-\\d{3}-\\d{4}")) {
				 	sb.deleteCharAt(3);
                    sb.insert(3, ") ");
                    sb.insert(0, '(');
                    mFax=sb.toString();
                    
			}else if (mFax.length() > 3 && mFax.length() <=6) {
               	sb.insert(3, ')');
               	sb.insert(0, '(');
               	mFax=sb.toString();
            } else if (mFax.matches("\\d{10}")) {
            	sb.insert(6, '-');	
                sb.insert(3, ") ");
                sb.insert(0, '(');
                mFax=sb.toString();
                
        	}
			}
			mFaxText.setText("Fax: "+mFax);
		}else {
			TextView mFaxText = (TextView) findViewById(R.id.directoryEmailFax);
			mFaxText.setVisibility(View.GONE);
		}
		mToEmail = (EditText)findViewById(R.id.directoryEmailTo);
		mToEmail.addTextChangedListener(new TextWatcher() {

			/**
			 * A trailing newline, space or semicolon ends an address: it is
			 * validated and moved into the recipient list.
			 */

			@Override
            public void afterTextChanged(Editable s) {
				// Every edit clears the error mark; an invalid terminated address sets it again.
				LabeledCell toCell = (LabeledCell) findViewById(R.id.toCell);
				toCell.clearError();
				if (s.length() > 0) {
					if (s.toString().endsWith("\n") || s.toString().endsWith(" ") || s.toString().endsWith(";")) {
						// Removing the delimiter edits s inside afterTextChanged, so this watcher
						// runs again on the shortened text, which then takes the non-delimiter
						// path.
						s.delete(s.length()-1, s.length());
						if (validate(s.toString().substring(0, s.length()))) {
							toEmailAddresses(s.toString().substring(0, s.length()));
							// Clearing the field leaves the accepted address only as a row in the
							// container, which buildAddressArray and checkSendCriteria both count.
							mToEmail.getText().clear();
							// Adding a row can only enable sending, so the check is skipped when
							// the button is already enabled.
							if (! mMenu_item.isEnabled())
								checkSendCriteria();
						}
						else {

							// An invalid address stays in the field without its delimiter, so the
							// user can correct it.
							mBadToAddress = s.toString().substring(0, s.length());
							toCell.markError();
							createBadEmaiDialog();
						}
					}
					else 
						checkSendCriteria();
				}

				return;    
			}

			@Override
            public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
            public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		mSubjectInput.addTextChangedListener(new TextWatcher() {
			

			@Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
				// The send state is rechecked when non-empty text could enable the button, or when
				// an empty subject must disable it.
				if (s.length()>0 && !mMenu_item.isEnabled()) {
					checkSendCriteria();
				}
				else if (s.length() == 0 ) {
					checkSendCriteria();
				}
				
		}
			@Override
            public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
            public void afterTextChanged(Editable s) {
				
			}
		});

		setInitialized();
	}
	
	/**
	 * Shows a one-button alert that quotes mBadToAddress, so that field must be set before this is
	 * called.
	 */
	protected void createBadEmaiDialog ( ) {
		
		PDAlertDialog.Builder builder = new PDAlertDialog.Builder(this);
        builder.setMessage("Email address '" + mBadToAddress + "' is not in a valid email format.");
		builder.setPositiveButton(R.string.directory_close_button, null);
		PDAlertDialog dialog = builder.create();
		//	   	        just do the default, which is take the return and turn it off
		dialog.show(getSupportFragmentManager(), "bad_to_address");		
      
  }
	
	@Override
	protected void onBaseActivityResume() {
		
		// Records the view as shown on every resume, not only on first creation.
		Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryEmailView);
		
		super.onBaseActivityResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		// The home/up button is tracked as a cancel and then behaves like the back key.
		if (item.getItemId() == android.R.id.home) {
			
			Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryEmailView, 
			        CLConstants.CLControl.CancelButton);
			
			onBackPressed();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		// Return false if you have not consumed the selection and true if you
		// have.
		return result;
	}

	/**
	 * v is a view inside a recipient row: its parent is the row and its grandparent is the
	 * recipient container. Removing a row can only disable sending, so the recheck runs only while
	 * the button is enabled.
	 */
	public void clearToRow(View v) {
		ViewGroup container = (ViewGroup) v.getParent().getParent();
		container.removeView((View) v.getParent());
		if (mMenu_item.isEnabled())
			checkSendCriteria();
	}

	/**
	 * Each new row is inserted at index 0, so the container lists recipients newest first.
	 */
	private void toEmailAddresses(String message) {
		 ViewGroup container = (ViewGroup) findViewById(R.id.emailtoContainer);
		 ViewGroup view = (ViewGroup)getLayoutInflater().inflate(R.layout.directory_email_addresses, null);
		 container.addView(view, 0);	
		 TextView tvLabel = (TextView) view.findViewById(R.id.input_label);
		 tvLabel.setText(message);

    }
	
	/**
	 * Full-string match against EMAIL_PATTERN. It reuses the shared mMatcher field, so it
	 * overwrites any earlier match.
	 */
	private boolean validate(final String hex) {
		 
		  mMatcher = mPattern.matcher(hex);
		  return mMatcher.matches();
		  
		}
	

	/**
	 * Does nothing when buildAddressArray returns null; that method has already shown the relevant
	 * alert.
	 */
	protected void sendEMail() {
		//validate here.
		ArrayList<String> emails = buildAddressArray();
		if (emails != null) {
			SharedPreferences sp = Epoc.getAppContext().getSharedPreferences(						
			 			"directory_preferences", Context.MODE_PRIVATE);
			 	String user = Epoc.getAuthCredentials().getUserName();
			 	// The stored token defaults to an empty string when none has been saved.
			 	String token = sp.getString("user_token", "");
			 	mEmailJSON = this.getEmailJson(emails);
			 	HashMap<String,Object> map=new HashMap<String,Object>(); 
			 	map.put("user",user); 
			 	map.put("platform","15");
			 	map.put("occupationId", 1);
			 	map.put("token",token); 
			 	map.put("email",mEmailJSON); 
				//check network connectivity
	            if(Constants.NetworkInfo.isConnected()) {
	              	showLoadingIndicator();
	                mWs.sendEmail(map, false);
	            }
	            else {
	            	launchNoNetworkActivity();
	            }

				Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryEmailView, 
				        CLConstants.CLControl.DoneButton);
								
		}
		
	}
	
	/**
	 * Builds the mail object with the collected addresses as "to", empty cc and bcc arrays, the
	 * subject from the field, and the filled HTML template as an inline HTML body. A JSONException
	 * is only printed, and the object built so far is still returned.
	 */
	private JSONObject getEmailJson(ArrayList<String> emails) {
		JSONObject emailJSON = new JSONObject();
		try {

			emailJSON.put("toEmailIds",new JSONArray(emails));
			emailJSON.put("ccEmailIds",new JSONArray());
			emailJSON.put("bccEmailIds",new JSONArray());
		   	emailJSON.put("subject",mSubjectInput.getText().toString());
		    emailJSON.put("textBody", getHtmlContent());
		    emailJSON.put("inlineHTML", true);
		    emailJSON.put("fromEmailId", "donotreply@sender.example");
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		return emailJSON;
	}
	
	/**
	 * An empty message is replaced by a single space, so the template's body placeholder is never
	 * filled with an empty string.
	 */
	private String genMessageBody() {
		
		String body = ((EditText)findViewById(R.id.directoryEmailMessage)).getText().toString();
		if (body == null ||
				body.length()==0) {        
				body = " ";
				}
		
		return body;
	}
	
	/**
	 * Loads the template from a raw resource and replaces named placeholders with HTML-encoded
	 * values, so user text cannot add markup. If reading fails, content stays null and null is
	 * returned.
	 */
	private String getHtmlContent()
	{
		String content = null;
		InputStream in = getResources().openRawResource(R.raw.provider_directory_app_email);
		try {
			content = DirectoryUtils.getStringfromStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(content != null) {
			content = content.replace("bodyText", TextUtils.htmlEncode(this.genMessageBody()));		
			content = content.replace("physicianName", TextUtils.htmlEncode(mFirstName+" "+mLastName));
			content = content.replace("primarySpecialty", TextUtils.htmlEncode(mSpecialty));
			content = content.replace("poeName", TextUtils.htmlEncode(mPracticeName));
			content = content.replace("poeAddress1", TextUtils.htmlEncode(mAddress));
			// The address line is taken from the view, so it uses the formatted city, state and
			// zip built in createActivity.
			content = content.replace("poeAddress2", TextUtils.htmlEncode(mCityStateAndZipText.getText().toString()));
			if (!mPhone.equals(""))
				content = content.replace("officePhone", " " + TextUtils.htmlEncode(mPhone));
			else {
				// With no phone, the whole styled div is removed. This only works if the template
				// contains exactly this markup; otherwise the placeholder text remains.
				content = content.replace("<div style=\"font-size:18px; color: #2e61a5; font-family:Arial, Helvetica, sans-serif; line-height: 25px;\">Office Phone: <span>officePhone</span></div>", "");
			}
			if (!mFax.equals(""))    
				content = content.replace("officeFax", " " + TextUtils.htmlEncode(mFax));
			else {
				content = content.replace("<div style=\"font-size:18px; color: #2e61a5; font-family:Arial, Helvetica, sans-serif; line-height: 25px;\">Office Fax: <span>officeFax</span></div>", "");
			}
					     		
		}
		return content;
	}
      
	/**
	 * Collects recipients for sending. A non-empty pending field must be valid or the method
	 * aborts with the bad-address dialog and null. Container rows are then appended, and null is
	 * returned after an alert when no address was found. Rows are not validated again here, since
	 * they were validated when added.
	 */
	private ArrayList<String> buildAddressArray () {
			 
			 LabeledCell toCell = (LabeledCell) findViewById(R.id.toCell);
			 toCell.clearError();
			 ViewGroup container = (ViewGroup) findViewById(R.id.emailtoContainer);
			 int count;
			 count = container.getChildCount();
			 ArrayList<String> emails = new ArrayList<String>();
			 String to = mToEmail.getText().toString();
			 if (to.length() > 0) {
		
				 if (validate(to)) {
					 emails.add(to);
				 } 
				 else {
					 mBadToAddress = to;
					 toCell.markError();
					 createBadEmaiDialog();
					 return null;
				 }
			 }
			 for(int i=0; i<count; i++) {
				 ViewGroup vg =  (ViewGroup) container.getChildAt(i);
				 // Null checks skip children that are missing or have no label view.
				 if (vg != null) {
					 TextView textView = (TextView) vg.findViewById(R.id.input_label);
					 
					 if (textView != null) {
						 String email = textView.getText().toString();
						 if (email.length() >0) {
							 emails.add(email);
						 }
						 
					 }
				 }
			 }	
			
			 if (emails.size() <=0) {
				 PDAlertDialog.Builder builder = new PDAlertDialog.Builder(this);
				 builder.setMessage(R.string.directory_no_to_address);
				 builder.setPositiveButton(R.string.directory_close_button, null);
				 PDAlertDialog dialog = builder.create();
				 //	   	        just do the default, which is take the return and turn it off
				 dialog.show(getSupportFragmentManager(), "to_address");
				 
				 emails = null;
			 }
			 
		    return emails;
	}
	
	@Override
	public void invocationDidFinish(Response response, EpocEssErrorCode error) {
		// This logs error.msg() before error is compared with anything, so error must not be null.
		EPOCLogger.d("Error Code = " + error.msg() + " toString() = " + error.toString());
		// If the activity is already finishing, the UI is left alone.
		if(!isFinishing())
		{
			hideLoadingIndicator();
		    if(error != EpocEssErrorCode.EpocEssNoError) {
		    	
		    	if(error == EpocEssErrorCode.EpocAuthFailedError){
	 	    		FragmentManager fm = getSupportFragmentManager();
	 	    		AuthenticationFailedDialog afDialog = new AuthenticationFailedDialog();
	 	    		// Committing with state loss allows the dialog to be added even if the
	 	    		// activity's state has already been saved while the request was running.
	 	    		fm.beginTransaction().add(afDialog, "auth_failed_dialog").commitAllowingStateLoss();
	 	    		
	 	    	}else
		    		handleNetworkError(response, error);
		    }
		    else {
		    	
		    	// Only the send-email response type is handled; any other id just leaves the
		    	// loading indicator hidden.
		    	switch(response.getId()) {
	            
	    		// send email request
	    		case DirectoryResponseType.RESPONSE_GET_EMAIL_RESULT:
	    			Toast.makeText(Epoc.getAppContext(), "Email Sent Succesfully", 
					Toast.LENGTH_SHORT).show();
					// Finishing after a successful send returns the user to the previous screen.
					finish();
					break;					
				}
		    }		
		}
	}
	
	/**
	 * Any error other than an authentication failure ends up here and opens the no-network screen
	 * as unavailable.
	 */
	private void handleNetworkError(Response response, EpocEssErrorCode error) {
    	EPOCLogger.e("ERROR: " + error);
 	   	hideLoadingIndicator();    			    	
    	launchNoNetworkActivity(NoNetworkType.UNAVAILABLE);
	}
	
	private void checkSendCriteria() {
		 ViewGroup container = (ViewGroup) findViewById(R.id.emailtoContainer);
		// Sending is allowed when the subject is non-empty and there is at least one recipient row
		// or the pending text in the field is a valid address. Button styling changes only on a
		// real state change.
		if ((mSubjectInput.getText().length() > 0) && ((container.getChildCount() >0)  || validate(mToEmail.getText().toString()))) {
					if (!mMenu_item.isEnabled()) {
						mMenu_item.setTextColor(getResources().getColor(R.color.list_body));
						mMenu_item.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.ic_ab_send), null, null, null);
						mMenu_item.setEnabled(true);
					}
		    }
		 else {
			 if (mMenu_item.isEnabled()) {
				 mMenu_item.setTextColor(getResources().getColor(R.color.text_disabled));
				 mMenu_item.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.ic_ab_send_disabled), null, null, null);
				 mMenu_item.setEnabled(false);
			 }
		     
		 }
	}
	
	@Override
	public void showLoadingIndicator() {
		// While a request runs, the keyboard is hidden, the send button ignores taps, and the form
		// is swapped for the progress view. hideLoadingIndicator reverses each of these steps.
		hideSoftKeyboard();
		mMenu_item.setClickable(false);
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		findViewById(R.id.scrollView).setVisibility(View.GONE);
	}

	@Override
	public void hideLoadingIndicator() {
		mMenu_item.setClickable(true);
		findViewById(R.id.progress).setVisibility(View.GONE);
		findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
	}

}
