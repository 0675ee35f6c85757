/*
 * Fills a profile screen from a DirectoryProfile, reusing the views bound by MyProfileFragment and
 * adding section headers for the practice, networks and interests groups. setProfile writes each
 * field or hides it through onEmptyField, which here removes the label and value from the layout.
 * It also tracks whether any practice field has content, then hands off to onSetProfile for the
 * name badge, the photo, board certification, languages and clinical interests. The photo loads
 * asynchronously, and the host activity captured in onCreateView gets setInitialized either at
 * once or from the download callback. onCreateView must run before setProfile, since setProfile
 * uses the views it binds.
 */
package com.melsanex.directory.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.data.Constants;
import com.melsanex.data.Ternary;
import com.melsanex.directory.activities.ProfileViewActivity;
import com.melsanex.directory.net.data.DirectoryAsyncBitMapLoader;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.directory.sqllite.data.DBResidency;
import com.melsanex.util.Joiner;
import com.melsanex.util.Strings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment for loading profiles
 * Same as MyProfileFragment but with different view
 */
public class GenericProfileFragment extends MyProfileFragment {

    // Views that differ from MyProfile
    private LinearLayout mPractice_section;
    /**
     * Header and container pairs for the practice, networks and interests groups; setProfile and
     * onSetProfile hide a pair together when none of its fields has content.
     */
    private LinearLayout mNetworks_section;
    private LinearLayout mInterests_section;
    private TextView mPractice_header, mNetworks_header, mInterests_header;

    /**
     * Host activity captured in onCreateView; onSetProfile and the download callback cast it to
     * ProfileViewActivity to call setInitialized, so the host must be that type.
     */
    private Activity self;

    public GenericProfileFragment() {
        super();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass binds the shared views first; the lookups below add the section views of
        // this layout plus the website label and text that setProfile fills.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mNetworks_header = (TextView) rootView.findViewById(R.id.networks_header);
        mNetworks_section = (LinearLayout) rootView.findViewById(R.id.networks_section);
        mInterests_header = (TextView) rootView.findViewById(R.id.interests_header);
        mInterests_section = (LinearLayout) rootView.findViewById(R.id.interests_section);
        mPractice_header = (TextView) rootView.findViewById(R.id.practice_header);
        mPractice_section = (LinearLayout) rootView.findViewById(R.id.practice_section);

        mWebsiteLbl = (TextView)rootView.findViewById(R.id.website_lbl);
        mWebsiteTxt = (TextView)rootView.findViewById(R.id.website_txt);

        self = getActivity();

        return rootView;
    }

    @Override
    protected int getContentView() {
        // Supplies this fragment's layout id in place of MyProfileFragment's.
        return R.layout.directory_generic_profile_view;
    }

    @Override
    public void onEmptyField(TextView label, TextView text) {
        // Hides both views so an absent field takes no space; either argument may be null and is
        // then skipped.
        if (label != null) label.setVisibility(View.GONE);
        if (text != null) text.setVisibility(View.GONE);
    }

    @Override
    public void setProfile(DirectoryProfile profile) {

        // Any exception while filling views is printed and swallowed, so fields handled before the
        // failure keep their new values; onSetProfile also runs inside this try.
        try {
            // check if profile object is null or not
            if (profile != null) {
                // gender
                String genderInfo = profile.getGender().getDisplayValue();

                // A blank value and the literal "Not Specified" are both treated as no gender.
                if (genderInfo == null || TextUtils.isEmpty(genderInfo) || genderInfo.equals("Not Specified"))
                    onEmptyField(mGenderLbl, mGenderTxt);
                else
                    mGenderTxt.setText(profile.getGender()
                            .getDisplayValue());

                // Primary specialty
                int primarySpecialtyId = profile.getPrimarySpecialtyId();
                // A specialty id of zero or less means none was chosen; the display name is only
                // read when the id is positive.
                if (primarySpecialtyId > 0) {
                    mPrimarySpecialtyTxt.setText(profile.getPrimarySpecialty());
                } else {
                    onEmptyField(mPrimarySpecialtyLbl, mPrimarySpecialtyTxt);
                }

                // Secondary specialty
                int secondarySpecialtyId = profile.getSecondarySpecialtyId();
                if (secondarySpecialtyId > 0) {
                    mSecondarySpecialtyTxt.setText(profile.getSecondarySpecialty());
                } else {
                    onEmptyField(mSecondarySpecialtyLbl, mSecondarySpecialtyTxt);
                }

                // Hospital affiliations
                if (profile.getHospitalAffiliationList().size() > 0) {
                    // Each hospital goes on its own line, e.g. two entries give "A\nB".
                    String hospitalAffiliationsText = Joiner.on("\n").join(profile.getHospitalAffiliationList());
                    mHosAffilTxt.setText(hospitalAffiliationsText);
                } else {
                    onEmptyField(mHosAffilLbl, mHosAffilTxt);
                }

                // The networks group shows when at least one of professional organizations,
                // residencies or a medical school id is present; each of the three is then filled
                // or emptied on its own, otherwise the group's header and section are hidden
                // together.
                if (profile.getProfessionalOrgList().size() > 0 || profile.getResidencyList().size() > 0 || profile.getMedicalSchoolId().length() > 0) {
                    if (profile.getProfessionalOrgList().size() > 0) {
                        String profOrgs = Joiner.on("\n").join(profile.getProfessionalOrgList());
                        mProfOrgsTxt.setText(profOrgs);
                    } else
                        onEmptyField(mProfOrgsLbl, mProfOrgsTxt);

                    if (profile.getResidencyList().size() > 0) {
                        String resList = "";
                        for (DBResidency res : profile.getResidencyList()) {
                            resList += res.getDisplayName() + "\n";
                        }
                        // The loop leaves a newline after the last name; the list is non-empty
                        // here, so dropping the last character removes exactly that newline.
                        resList = resList.substring(0, resList.length() - 1);
                        mResidencyTxt.setText(resList);
                    } else
                        onEmptyField(mResidencyLbl, mResidencyTxt);

                    if (profile.getMedicalSchoolId().length() > 0) {
                        mMedSchoolTxt.setText(profile.getMedicalSchool());
                        // A graduation year is shown only alongside a medical school; a year of
                        // zero or less hides the year field alone.
                        if (profile.getGraduationYear() > 0)
                            mMedSchoolGradYearTxt.setText(profile.getGraduationYear() + "");
                        else
                            onEmptyField(mMedSchoolGradYearLbl, mMedSchoolGradYearTxt);

                    } else {
                        // Without a medical school the year is hidden too, even if one is set.
                        onEmptyField(mMedSchoolLbl, mMedSchoolTxt);
                        onEmptyField(mMedSchoolGradYearLbl, mMedSchoolGradYearTxt);
                    }
                } else {
                    mNetworks_header.setVisibility(View.GONE);
                    mNetworks_section.setVisibility(View.GONE);
                }

                // Practice setting
                boolean hasPractice = false;
                // hasPractice records whether any practice field gets content; practice type,
                // employment, phone, fax, insurances and accepting new patients set it, the
                // website does not.
                if (profile.getPracticeTypeId() > 0) {
                    mPracticeTxt.setText(profile.getPracticeType());
                    hasPractice = true;
                } else {
                    onEmptyField(mPracticeLbl, mPracticeTxt);
                }

                // block for place of employment
                if (profile.getPracticeName().length() > 0 || profile.getPracticeAddress().length() > 0
                        || profile.getPracticeCity().length() > 0 || profile.getPracticeState().length() > 0
                        || profile.getPracticeZip().length() > 0) {
                    // Lines are name, address, then one city line; the city line is appended even
                    // when city, state and zip are all blank.
                    List<String> placeOfEmploymentList = new ArrayList<String>();

                    if (profile.getPracticeName().length() > 0)
                        placeOfEmploymentList.add(profile.getPracticeName());

                    if (profile.getPracticeAddress().length() > 0)
                        placeOfEmploymentList.add(profile.getPracticeAddress());

                    String cityText = "";
                    // The comma follows the city only when a state comes after it: "Austin" and
                    // "TX" give "Austin, TX", while a state alone gives "TX".
                    if (profile.getPracticeCity().length() > 0)
                        cityText = cityText + profile.getPracticeCity() + ((profile.getPracticeState().length() > 0) ? (", ") : (""));
                    if (profile.getPracticeState().length() > 0)
                        cityText += profile.getPracticeState();
                    if (profile.getPracticeZip().length() > 0) {
                        // Hyphens are stripped, then one is reinserted after the fifth digit when
                        // more than five remain: "12345-6789" becomes "123456789" and then
                        // "12345-6789", while "12345" stays as is. The zip follows the city text
                        // after a space, or stands alone.
                        CharSequence zipCode = profile.getPracticeZip()
                                .toString().replaceAll("-", "").trim();

                        Editable zip = new SpannableStringBuilder(zipCode);

                        if (zipCode.length() > 5)
                            zip.replace(5, 5, "-");
                        cityText += ((cityText.length() > 0) ? " " : "")
                                + zip.toString();
                    }

                    placeOfEmploymentList.add(cityText);

                    String placeOfEmployment = Joiner.on("\n").join(placeOfEmploymentList);
                    mEmploymentTxt.setText(placeOfEmployment);
                    hasPractice = true;
                } else {
                    onEmptyField(mEmploymentLbl, mEmploymentTxt);
                }

                if (profile.getPracticePhone().length() > 0) {
                    String phoneTxt = profile.getPracticePhone();
                    // Whitespace is dropped first, so "(555) 123-4567" becomes "(555)123-4567",
                    // matches the already formatted pattern and is left unchanged.
                    phoneTxt = phoneTxt.replaceAll("\\s+", "");
                    if (!phoneTxt.matches("\\(\\d{3}\\)\\d{3}-\\d{4}")) {
                        StringBuffer s = new StringBuffer(phoneTxt);
                        // For "555-123-4567" the first hyphen is deleted, ") " is inserted at 3
                        // and "(" at 0, giving "(555) 123-4567".
                        if (phoneTxt.matches("\\d{3}-\\d{3}-\\d{4}")) {

                            s.deleteCharAt(3);
                            s.insert(3, ") ");
                            s.insert(0, '(');
                            phoneTxt = s.toString();
                        } else if (phoneTxt.length() > 3
                                && phoneTxt.length() <= 6) {
                            // Four to six characters get only parentheses, e.g. "5551" becomes
                            // "(555)1"; three or fewer characters fall through every branch
                            // unchanged.
                            s.insert(3, ')');
                            s.insert(0, '(');
                            phoneTxt = s.toString();
                        } else if (s.toString().trim().length() > 6) {
                            // Longer input is split by position: "5551234567" gets "-" at 6, ") "
                            // at 3 and "(" at 0, giving "(555) 123-4567". Inserting from the
                            // highest index down keeps the lower indexes valid.
                            s.insert(6, '-');
                            s.insert(3, ") ");
                            s.insert(0, '(');
                            phoneTxt = s.toString();
                        }
                    }
                    // The tel: link target uses the phone as stored; only the visible text uses
                    // the reformatted value.
                    mPhoneTxt.setText(Html.fromHtml("<a href=\"tel:" +  profile.getPracticePhone() + "\">" + phoneTxt + "</a>"));
                    hasPractice = true;
                } else {
                    // With no phone, the first child of phoneAndFaxSection is removed and the next
                    // child's padding cleared; the section is looked up through the activity, so
                    // the fragment's view must already be attached.
                    onEmptyField(mPhoneLbl, mPhoneTxt);
                    ((LinearLayout) getActivity().findViewById(R.id.phoneAndFaxSection)).removeViewAt(0);
                    ((LinearLayout) getActivity().findViewById(R.id.phoneAndFaxSection)).getChildAt(0).setPadding(0, 0, 0, 0);
                }

                if (profile.getPracticeFax().length() > 0) {
                    // The fax goes through the same reformatting rules as the phone but is shown
                    // as plain text with no link.
                    String faxTxt = profile.getPracticeFax();
                    faxTxt = faxTxt.replaceAll("\\s+", "");
                    if (!faxTxt.matches("\\(\\d{3}\\)\\d{3}-\\d{4}")) {
                        StringBuffer s = new StringBuffer(faxTxt);
                        if (faxTxt.matches("\\d{3}-\\d{3}-\\d{4}")) {

                            s.deleteCharAt(3);
                            s.insert(3, ") ");
                            s.insert(0, '(');
                            faxTxt = s.toString();
                        } else if (faxTxt.length() > 3
                                && faxTxt.length() <= 6) {
                            s.insert(3, ')');
                            s.insert(0, '(');
                            faxTxt = s.toString();
                        } else if (s.toString().trim().length() > 6) {
                            s.insert(6, '-');
                            s.insert(3, ") ");
                            s.insert(0, '(');
                            faxTxt = s.toString();
                        }
                    }
                    hasPractice = true;
                    mFaxTxt.setText(faxTxt);
                } else onEmptyField(mFaxLbl, mFaxTxt);

                // The website is checked for null as well as empty and is shown as plain text.
                if (profile.getPracticeWebsite() != null && profile.getPracticeWebsite().length() > 0)
                    mWebsiteTxt.setText(profile.getPracticeWebsite());
                else
                    onEmptyField(mWebsiteLbl, mWebsiteTxt);

                // Phone and fax become GONE through this class's onEmptyField; when both are, the
                // whole phone and fax row is hidden.
                if (mPhoneTxt.getVisibility() == View.GONE && mFaxTxt.getVisibility() == View.GONE) {
                    getActivity().findViewById(R.id.phoneAndFaxSection).setVisibility(View.GONE);
                }

                // Insurance accepted
                LinkedList<String> insuranceAcceptedList = new LinkedList<String>(profile.getAcceptedInsuranceList());
                // Insurances are joined with ", " on one line, unlike the newline-separated lists
                // above.
                if (!insuranceAcceptedList.isEmpty()) {
                    String insuranceAcceptedText = Joiner.on(", ").join(insuranceAcceptedList);
                    mInsurancesAcceptedTxt.setText(insuranceAcceptedText);
                    hasPractice = true;
                } else {
                    onEmptyField(mInsurancesAcceptedLbl, mInsurancesAcceptedTxt);
                }

                // Accepting new patients
                String acceptingNewPatients = profile
                        .getAcceptingNewPatients().getDisplayValue();
                // "None Selected" counts as empty, as "Not Specified" does for gender.
                if (acceptingNewPatients != null && !TextUtils.isEmpty(acceptingNewPatients) && !acceptingNewPatients.equals("None Selected")) {
                    mPatientTxt.setText(profile.getAcceptingNewPatients()
                            .getDisplayValue());
                    hasPractice = true;
                } else {
                    onEmptyField(mPatientLbl, mPatientTxt);
                }

                // The practice header and section are hidden only when none of the practice fields
                // set hasPractice.
                if (!hasPractice) {
                    mPractice_header.setVisibility(View.GONE);
                    mPractice_section.setVisibility(View.GONE);
                }

                // Runs only for a non-null profile; a null profile leaves every view untouched.
                onSetProfile(profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSetProfile(DirectoryProfile profile) {
        // Calls MyProfileFragment's setBadgingProfile, which builds the name and badge page; the
        // rest of this method replaces MyProfileFragment's onSetProfile and does not compare
        // against a stored picture URL.
        super.setBadgingProfile(profile);

        // Download image
         if (!Strings.isNullOrEmpty(profile.getProfilePicUrl())
                && Constants.NetworkInfo.isConnected()) {
             // A picture is downloaded whenever a URL exists and the network is up; setInitialized
             // then waits for the callback.
             try {
                 DirectoryAsyncBitMapLoader asyncBitMapLoader = new DirectoryAsyncBitMapLoader(getActivity(),asyncBitMapCallback);
                 asyncBitMapLoader.execute(profile.getProfilePicUrl());
             } catch (Exception e) {
                 e.printStackTrace();
             }
        } else {
            // Reached with no URL or no connection. The placeholder is set only when the URL is
            // empty, so offline a previous photo stays. The host is marked initialized at once.
            if (TextUtils.isEmpty(profile.getProfilePicUrl())) {
                mImageBitmap = null;
                mPhoto.setImageResource(R.drawable.ic_no_photo);
            }
            ((ProfileViewActivity) self).setInitialized();
        }

        // Board certification rewrites the specialty text set in setProfile, appending an italic
        // "Board Certified".
        if (profile.getPrimarySpecialtyBoardCertified() == Ternary.YES) {
            applyBoardCertifiedToSpecialty(mPrimarySpecialtyTxt, profile.getPrimarySpecialty());
        }
        if (profile.getSecondarySpecialtyBoardCertified() == Ternary.YES) {
            applyBoardCertifiedToSpecialty(mSecondarySpecialtyTxt, profile.getSecondarySpecialty());
        }

        // Foreign languages spoken
        if (profile.getSpokenLanguagesList().size() > 0) {
            String foriegnLanguagesText = Joiner.on(", ").join(profile.getSpokenLanguagesList());
            mForeignLanguagesTxt.setText(foriegnLanguagesText);
        } else
            onEmptyField(mForeignLanguagesLbl, mForeignLanguagesTxt);

        // Clinical interests
        if (profile.getClinicalInterests() == null || TextUtils.isEmpty(profile.getClinicalInterests())) {
            // Missing clinical interests hide the whole interests header and section, not just the
            // field.
            mInterests_header.setVisibility(View.GONE);
            mInterests_section.setVisibility(View.GONE);
        } else
            mClinicalInterestsTxt.setText(profile.getClinicalInterests().toString());
    }
    /**
     * Stores and shows the downloaded bitmap, including a null one, then marks the host
     * initialized through self rather than getActivity().
     */
    private DirectoryAsyncBitMapLoader.DirectoryAsyncBitMapCallback asyncBitMapCallback = new DirectoryAsyncBitMapLoader.DirectoryAsyncBitMapCallback() {
        @Override
        public void bitmapDownloded(Bitmap bitmap) {
            mImageBitmap = bitmap;
            mPhoto.setImageBitmap(mImageBitmap);
            ((ProfileViewActivity) self).setInitialized();
        }
    };
}
