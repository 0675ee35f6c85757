/*
 * Inflates a layout chosen by the subclass, looks up a label and a value view for each profile
 * field, and fills them from a DirectoryProfile. onCreateView must run before setProfile, because
 * setProfile writes into the views that onCreateView found. For each field, setProfile either sets
 * the text, hides both views with onEmptyField when there is no data, or swaps in a
 * hidden-from-directory note with onHideField when display is turned off. Lists are prefixed with
 * ">> " per line, and zip, phone and fax numbers are reformatted. Subclasses add their own work
 * through the onSetProfile hook, which runs last.
 */
package com.melsanex.directory.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.directory.sqllite.data.DBResidency;
import com.melsanex.util.Joiner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses supply the layout through getContentView; the layout must hold every id looked up in
 * onCreateView.
 */
public abstract class AbstractProfileFragment extends Fragment {
	
	protected TextView mPhoneLbl;
	protected TextView mPhoneTxt;
	protected TextView mGenderTxt;
	protected TextView mGenderLbl;
	protected DirectoryProfile mProfile;
	protected TextView mProfOrgsTxt;
	protected TextView mProfOrgsLbl;
	protected TextView mHosAffilTxt;
	protected TextView mHosAffilLbl;
	protected TextView mFaxTxt;
	protected TextView mFaxLbl;
	protected TextView mMedSchoolTxt;
	protected TextView mMedSchoolLbl;
	protected TextView mMedSchoolGradYearTxt;
	protected TextView mMedSchoolGradYearLbl;
	protected TextView mResidencyTxt;
	protected TextView mResidencyLbl;
	protected TextView mPrimarySpecialtyTxt;
	protected TextView mPrimarySpecialtyLbl;
	protected TextView mSecondarySpecialtyTxt;
	protected TextView mSecondarySpecialtyLbl;
	protected TextView mPatientTxt;
	protected TextView mPatientLbl;
	protected TextView mWebsiteTxt;
	protected TextView mWebsiteLbl;
	protected TextView mInsurancesAcceptedTxt;
	protected TextView mInsurancesAcceptedLbl;
	protected TextView mPracticeTxt;
	protected TextView mPracticeLbl;
	protected TextView mEmploymentTxt;
	protected TextView mEmploymentLbl;
	protected TextView mNonClaimedNameTxt;
	/**
	 * Holds the full name of a claimed profile for subclass use; setBadgingProfile sets it instead
	 * of writing it into a view.
	 */
	protected String mNameTxt;
	/**
	 * Index where a hyphen goes into zip codes longer than five digits, so "787011234" becomes
	 * "78701-1234".
	 */
	private static final int ZIP_NO = 5;
	/**
	 * Its length of three characters is what the residency loop trims off the end of the built
	 * string.
	 */
	private static final String CARET = ">> ";
	
	protected abstract int getContentView();
	private View mView;
	/**
	 * Insertion indexes used by the phone and fax formatting; they also bound the short-number
	 * case of four to six characters.
	 */
	private static final int THIRD_POSTION = 3;
	private static final int SIXTH_POSTION = 6;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int mConcreteView = getContentView();
		// Passing false leaves attaching the view to the container to the fragment framework.
		mView = inflater.inflate(mConcreteView, container, false);
		mNonClaimedNameTxt = (TextView) mView.findViewById(R.id.name_txt_nonclaimed);
		mGenderLbl = (TextView) mView.findViewById(R.id.gender_lbl);
		mGenderTxt = (TextView) mView.findViewById(R.id.gender_txt);
		mPrimarySpecialtyLbl = (TextView) mView.findViewById(R.id.pspecialty_lbl);
		mPrimarySpecialtyTxt = (TextView) mView.findViewById(R.id.pspecialty_txt);
		mSecondarySpecialtyLbl = (TextView) mView.findViewById(R.id.sspecialty_lbl);
		mSecondarySpecialtyTxt = (TextView) mView.findViewById(R.id.sspecialty_txt);
		mMedSchoolLbl = (TextView) mView.findViewById(R.id.medschool_lbl);
		mMedSchoolTxt = (TextView) mView.findViewById(R.id.medschool_txt);
		mMedSchoolGradYearLbl = (TextView) mView.findViewById(R.id.medschool_grad_year_lbl);
		mMedSchoolGradYearTxt = (TextView) mView.findViewById(R.id.medschool_grad_year_txt);
		mHosAffilLbl = (TextView) mView.findViewById(R.id.hosaffil_lbl);
		mHosAffilTxt = (TextView) mView.findViewById(R.id.hosaffil_txt);
		mProfOrgsLbl = (TextView) mView.findViewById(R.id.proforg_lbl);
		mProfOrgsTxt = (TextView) mView.findViewById(R.id.proforg_txt);
		mResidencyLbl = (TextView) mView.findViewById(R.id.residency_lbl);
		mResidencyTxt = (TextView) mView.findViewById(R.id.residency_txt);
		mPracticeLbl = (TextView) mView.findViewById(R.id.practice_lbl);
		mPracticeTxt = (TextView) mView.findViewById(R.id.practice_txt);
		mEmploymentLbl = (TextView) mView.findViewById(R.id.employment_lbl);
		mEmploymentTxt = (TextView) mView.findViewById(R.id.employment_txt);
		mPhoneLbl = (TextView) mView.findViewById(R.id.phone_lbl);
		mPhoneTxt = (TextView) mView.findViewById(R.id.phone_txt);
		// Lets the tel: link that setProfile puts into the phone text respond to taps.
		mPhoneTxt.setMovementMethod(LinkMovementMethod.getInstance());
		mFaxLbl = (TextView) mView.findViewById(R.id.fax_lbl);
		mFaxTxt = (TextView) mView.findViewById(R.id.fax_txt);
		mWebsiteLbl = (TextView) mView.findViewById(R.id.website_lbl);
		mWebsiteTxt = (TextView) mView.findViewById(R.id.website_txt);
		mInsurancesAcceptedLbl = (TextView) mView.findViewById(R.id.insurance_lbl);
		mInsurancesAcceptedTxt = (TextView) mView.findViewById(R.id.insurance_txt);
		mPatientLbl = (TextView) mView.findViewById(R.id.apatients_lbl);
		mPatientTxt = (TextView) mView.findViewById(R.id.apatients_txt);
		
		
		return mView;
	}

	public DirectoryProfile getProfile() {
		return mProfile;
	}

	/**
	 * Runs only when at least one name part is non-empty. A claimed profile keeps the name in
	 * mNameTxt, while an unclaimed one makes the nonclaimed name view visible and shows the name
	 * there.
	 */
	protected void setBadgingProfile(DirectoryProfile profile) {

		if (profile.getFirstName().length() > 0 || profile.getLastName().length() > 0) {
			if(profile.isHasProfile()) {
				mNameTxt = profile.getFirstName()+" "+profile.getLastName();
			} else {
				mNonClaimedNameTxt.setVisibility(View.VISIBLE);
				mNonClaimedNameTxt.setText(profile.getFirstName()+" "+profile.getLastName());
			}
		}		
	}	

	public View getProfileView() {
		return mView;
	}

	public void setProfile(DirectoryProfile profile) {
		
		// A null profile is ignored and the views keep their layout defaults.
		if (profile != null) {
			try {
				setBadgingProfile(profile);
				mGenderTxt.setText(profile.getGender().getDisplayValue());
				

				// The numeric id, not the text, decides whether a specialty exists.
				if (profile.getPrimarySpecialtyId() > 0) {
					mPrimarySpecialtyTxt.setText(profile.getPrimarySpecialty());
				}else {
					onEmptyField(mPrimarySpecialtyLbl, mPrimarySpecialtyTxt);
				}
				
				
				if (profile.getSecondarySpecialtyId() > 0) {
					mSecondarySpecialtyTxt.setText(profile.getSecondarySpecialty());
				}else {
					onEmptyField(mSecondarySpecialtyLbl, mSecondarySpecialtyTxt);
				}

				// Display off puts the hidden note in both school and year; display on with no
				// school name hides both pairs. A year of zero or less first makes the year views
				// visible and then hides them, so they end up GONE.
				if (profile.isMedicalSchoolDisplay()) {
					if (profile.getMedicalSchool().length() > 0) {
						mMedSchoolTxt.setText(profile.getMedicalSchool());
						onFieldVisible(mMedSchoolLbl, mMedSchoolTxt);

						if (profile.isGraduationYearDisplay()) {
							if(profile.getGraduationYear() > 0) {
								mMedSchoolGradYearTxt .setText(String.valueOf(profile.getGraduationYear()));
								onFieldVisible(mMedSchoolGradYearLbl, mMedSchoolGradYearTxt);

							} else {
								onFieldVisible(mMedSchoolGradYearLbl, mMedSchoolGradYearTxt);
								onEmptyField(mMedSchoolGradYearLbl, mMedSchoolGradYearTxt);
							}
						} else {
							onHideField(mMedSchoolGradYearTxt);
						}
					} else {
						onEmptyField(mMedSchoolLbl, mMedSchoolTxt);
						onEmptyField(mMedSchoolGradYearLbl, mMedSchoolGradYearTxt);

					}
				} else {
					onHideField(mMedSchoolTxt);
					onHideField(mMedSchoolGradYearTxt);
				}
				
				if (profile.getHospitalAffiliationList().size() > 0) {
					// Joining with a newline plus caret and then prefixing one caret turns
					// ["A","B"] into ">> A\n>> B".
					String hospitalAffiliations = Joiner.on("\n"+CARET).join(profile.getHospitalAffiliationList());
					mHosAffilTxt.setText(CARET+hospitalAffiliations);
				}else {
					onEmptyField(mHosAffilLbl, mHosAffilTxt);
				}

				if (profile.getProfessionalOrgList().size() > 0) {
					String professionalOrgs = Joiner.on("\n"+CARET).join(profile.getProfessionalOrgList());
					mProfOrgsTxt.setText(CARET+professionalOrgs);

				}else {
					onEmptyField(mProfOrgsLbl, mProfOrgsTxt);

				}
				if (profile.getResidencyList().size() > 0) {
					 // Each item is appended with "\n>> ", and the last three characters are cut
					 // off. A and B give "A\n>> B\n>> " then "A\n>> B\n", and the caret prefix
					 // makes ">> A\n>> B\n".
					 String txt="";
						 for (DBResidency item: profile.getResidencyList()) {
							 txt +=item.getDisplayName()+"\n"+CARET; 
						 }
						 txt= txt.substring(0, txt.length()-3);
						 mResidencyTxt.setText(CARET+txt);
					
				} else {
					onEmptyField(mResidencyLbl, mResidencyTxt);
				}
				
				if (profile.getPracticeTypeId() > 0) {
					mPracticeTxt.setText(profile.getPracticeType());
				} else {
					onEmptyField(mPracticeLbl, mPracticeTxt);
				}
				// The address block is built when any one of the five practice parts is non-empty;
				// each part that is present gets its own line.
				if (profile.getPracticeName().length() > 0 || profile.getPracticeAddress().length() > 0 || profile.getPracticeCity().length() > 0 
						|| profile.getPracticeState().length() > 0 || profile.getPracticeZip().length() > 0) {
					
					List<String> placeOfEmploymentList = new ArrayList<String>();
					if (profile.getPracticeName().length() > 0) {
						placeOfEmploymentList.add(profile.getPracticeName());
					}
					if (profile.getPracticeAddress().length() > 0) {
						placeOfEmploymentList.add(profile.getPracticeAddress());
					}
					
					 // Builds the last line, for example "Austin", "TX", "787011234" gives
					 // "Austin, TX 78701-1234". The comma appears only when a state follows the
					 // city, and the space only when something precedes the zip.
					 String cityStateZip = "";
					if (profile.getPracticeCity().length() > 0) {
						cityStateZip+= profile.getPracticeCity()
						 + (profile.getPracticeState().length() > 0 ? ", " : "");
					}
					if (profile.getPracticeState().length() > 0) {
						cityStateZip += profile.getPracticeState();
					}
					if (profile.getPracticeZip().length() > 0) {		
						// Hyphens are stripped first so that a zip already entered as "78701-1234"
						// is not hyphenated twice.
						String zip = profile.getPracticeZip().toString().replaceAll("-", "").trim();	
						Editable text = new SpannableStringBuilder(zip);
						if(zip.length() > ZIP_NO){
							  text.replace(ZIP_NO, ZIP_NO, "-");
						}				
					cityStateZip+= (cityStateZip.length() > 0 ? " " : "")+ text.toString();
					}
					placeOfEmploymentList.add(cityStateZip);
					String placeOfEmployment = Joiner.on("\n").join(placeOfEmploymentList);
					mEmploymentTxt.setText(placeOfEmployment);
				} else {
						onEmptyField(mEmploymentLbl, mEmploymentTxt);
				}
				// Removes whitespace, then leaves "(ddd)ddd-dddd" unchanged. "555-123-4567" loses
				// its first hyphen and becomes "(555) 123-4567", "12345" becomes "(123)45", and
				// ten digits become "(555) 123-4567". Other shapes are shown as they are.
				if (profile.getPracticePhone().length() > 0) {
					 String text = profile.getPracticePhone();
					 text = text.replaceAll("\\s+","");
					 if(!text.matches("\\(\\d{3}\\)\\d{3}-\\d{4}")){
						 StringBuffer sb = new StringBuffer(text);
						 if (text.matches("\\d{3}-\\d{3}-\\d{4}")){
								sb.deleteCharAt(THIRD_POSTION);
								sb.insert(THIRD_POSTION, ") ");
								sb.insert(0, '(');
								text = sb.toString();
						 }else if (text.length() > THIRD_POSTION && text.length() <= SIXTH_POSTION) {
								 sb.insert(THIRD_POSTION,')');
								 sb.insert(0,'(');
								 text = sb.toString();
						 }else if (text.matches("\\d{10}")) {
							    // Inserting from the highest index down keeps the lower indexes
							    // valid. "5551234567" becomes "555123-4567", then "555) 123-4567",
							    // then "(555) 123-4567".
							    sb.insert(6, '-');
							    sb.insert(THIRD_POSTION,") ");
								sb.insert(0,'(');
								text= sb.toString();
						 }
					 }			
					 // The setup screen shows plain text. Other screens link to tel: using the raw
					 // stored number as the target and show the formatted text.
					 if (this instanceof SetupProfileFragment) {
						 mPhoneTxt.setText(text);
					 }else {
						 // profile data is escaped so it cannot inject markup into the link
						 mPhoneTxt.setText(Html.fromHtml("<a href=\"tel:" + TextUtils.htmlEncode(profile.getPracticePhone()) + "\">"+TextUtils.htmlEncode(text)+"</a>"));
					 }
					
				} else {
					onEmptyField(mPhoneLbl, mPhoneTxt);
				}
				
				// Follows the same formatting rules as the phone number but shows plain text with
				// no link.
				if (profile.getPracticeFax().length() > 0) {
					String faxtext = profile.getPracticeFax();
					faxtext = faxtext.replaceAll("\\s+","");
					if (!faxtext.matches("\\(\\d{3}\\)\\d{3}-\\d{4}")) {
						StringBuffer sb = new StringBuffer(faxtext);
						if (faxtext.matches("\\d{3}-\\d{3}-\\d{4}")) {
							sb.deleteCharAt(THIRD_POSTION);
							sb.insert(THIRD_POSTION, ") ");
							sb.insert(0, '(');
							faxtext = sb.toString();
						} else if (faxtext.length() > THIRD_POSTION
								&& faxtext.length() <= SIXTH_POSTION) {
							sb.insert(THIRD_POSTION, ')');
							sb.insert(0, '(');
							faxtext = sb.toString();
						} else if (faxtext.matches("\\d{10}")) {
							sb.insert(SIXTH_POSTION, '-');
							sb.insert(THIRD_POSTION, ") ");
							sb.insert(0, '(');
							faxtext = sb.toString();
						}
					}
					mFaxTxt.setText(faxtext);
				} else {
					onEmptyField(mFaxLbl, mFaxTxt);
				}
			
				 
				// Unlike the other fields, the website is checked for null before its length.
				if(profile.getPracticeWebsite() != null && profile.getPracticeWebsite().length() > 0) {
					mWebsiteTxt.setText(profile.getPracticeWebsite());					
				} else{
					onEmptyField(mWebsiteLbl, mWebsiteTxt);
				}
				
             	// Accepted insurances are joined on one line with ", " between them.
             	LinkedList<String> insurancesList   = new LinkedList<String>(profile.getAcceptedInsuranceList());
				if (!insurancesList.isEmpty()) {
					String insurancesText = Joiner.on(", ").join(insurancesList);
					mInsurancesAcceptedTxt.setText(insurancesText);	
				} else {
					onEmptyField(mInsurancesAcceptedLbl, mInsurancesAcceptedTxt);
				}
				// Accepting-new-patients has no empty case and is always written.
				mPatientTxt.setText(profile.getAcceptingNewPatients().getDisplayValue());
				// Reached only if every earlier step succeeded, so subclasses see a fully filled
				// view.
				onSetProfile(profile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the normal cell style and typeface, undoing the label style and italics that
	 * onHideField may have set on the same view.
	 */
	private void onFieldVisible(TextView label, TextView text) {
		if (label != null) {
			label.setVisibility(View.VISIBLE);
		}

		if (text != null) {
			text.setVisibility(View.VISIBLE);
		}
		text.setTextAppearance(getActivity(), R.style.labeledCellText);
		text.setTypeface(null, Typeface.NORMAL);

	}

	/**
	 * GONE removes the views from the layout instead of leaving blank space; null views are
	 * skipped.
	 */
	public void onEmptyField(TextView label, TextView text) {
		if (label != null) {
			label.setVisibility(View.GONE);
		}

		if (text != null) {
			text.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Changes only the text and style of the one view; its label stays as it is and its visibility
	 * is left unchanged.
	 */
	public void onHideField(TextView textView) {
		textView.setText(R.string.directory_profile_hidden_from_directory);
		textView.setTextAppearance(getActivity(), R.style.labeledCellLabel);
		textView.setTypeface(null, Typeface.ITALIC);
	
	}

	/**
	 * Empty by default; subclasses override it to bind extra fields after the shared ones.
	 */
	protected void onSetProfile(DirectoryProfile profile) {
		
	}
	
}
