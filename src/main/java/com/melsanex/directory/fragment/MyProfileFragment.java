/*
 * Binds and fills the profile views shown in MyProfileActivity, where an empty field shows a hint
 * text instead of disappearing. onCreateView binds the photo, the name and badge WebView, and the
 * languages and clinical interests views, and it connects the WebView to a JavaScript bridge.
 * onSetProfile writes the badge HTML, starts a photo download when the URL has changed, styles
 * board-certified specialties and fills the remaining fields. The download callback swaps the
 * displayed bitmap, recycling the one it replaces, and marks the host initialized.
 * GenericProfileFragment extends this class and reuses its bindings, badge and certification
 * helpers.
 */
package com.melsanex.directory.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.NetworkAwareBaseActivity;
import com.melsanex.data.Constants;
import com.melsanex.data.Ternary;
import com.melsanex.directory.activities.MyProfileActivity;
import com.melsanex.directory.activities.VipClientInterface;
import com.melsanex.directory.net.data.DirectoryAsyncBitMapLoader;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.util.Joiner;
import com.melsanex.util.Strings;

/**
 * Fragment for view to edit user's profiles
 */
public class MyProfileFragment extends AbstractProfileFragment {

    /**
     * Layout id returned by getContentView; a subclass can return its own id instead.
     */
    private static final int CONTENT_VIEW = R.layout.directory_my_profile_view;

    protected ImageView mPhoto;
    protected TextView mClinicalInterestsTxt;
    protected TextView mForeignLanguagesTxt, mForeignLanguagesLbl;
    protected TextView mClinicalInterestsLbl;
    /**
     * Bitmap on display; the download callback recycles the one it replaces, and
     * onSaveInstanceState saves it.
     */
    protected Bitmap mImageBitmap;

    // WebView instead of a TextView to show the name as a link together with
    // the badge image
    protected WebView mNameAndBadge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Photograph
        mPhoto = (ImageView) rootView.findViewById(R.id.photo);

        mNameAndBadge = (WebView) rootView.findViewById(R.id.name_and_badge);

        // Foreign Languages Spoken
        mForeignLanguagesTxt = (TextView) rootView.findViewById(R.id.foreign_languages_txt);
        mForeignLanguagesLbl = (TextView) rootView.findViewById(R.id.foreign_languages_lbl);

        // Clinical interests
        mClinicalInterestsTxt = (TextView) rootView.findViewById(R.id.prof_clinical);
        mClinicalInterestsLbl = (TextView) rootView.findViewById(R.id.prof_clinical_lbl);

        // The bridge is exposed to the page as "VipDialogInterface", the name that the generated
        // HTML's showVipDialog function calls; JavaScript must be enabled for those onclick
        // handlers to run.
        VipClientInterface vipDialogInterface = new VipClientInterface(
                getActivity(), getFragmentManager());
        mNameAndBadge.getSettings().setJavaScriptEnabled(true);
        mNameAndBadge.addJavascriptInterface(vipDialogInterface,
                "VipDialogInterface");
        mNameAndBadge.setHorizontalScrollBarEnabled(false);

        mNameAndBadge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mNameAndBadge.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming move events keeps the WebView from scrolling its content, while taps
                // still reach the page so its onclick handlers fire.
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    return true;
                else
                    return false;
            }
        });

        mNameAndBadge.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long click keeps the WebView's own long-press handling from
                // running.
                return true;  //returns true only
            }
        });

        return rootView;
    }

    @Override
    protected int getContentView() {
        return CONTENT_VIEW;
    }

    @Override
    public void onEmptyField(TextView label, TextView text) {
        // Writes a hint string into the value view and leaves both views visible; the label is
        // ignored, so callers may pass null for it.
        if (text != null) text.setText(R.string.directory_profile_empty_hint);
    }

    @Override
    protected void setBadgingProfile(DirectoryProfile profile) {
        super.setBadgingProfile(profile);

        // The page is built only when isHasProfile is true; otherwise the WebView's visibility is
        // left unchanged here.
        if (profile.isHasProfile()) {
            mNameAndBadge.setVisibility(View.VISIBLE);
            final String mimeType = "text/html";
            final String encoding = "utf-8";
            String nameAndBadgeText = "<html>\n" +
                    "<style>\n" +
                    "body\n" +
                    "{\n" +
                    "-webkit-tap-highlight-color: rgba(255, 255, 255, 0) !important;\n" +
                    "-webkit-focus-ring-color: rgba(255, 255, 255, 0) !important;\n" +
                    "outline: none !important;\n" +
                    "}\n" +
                    "</style>" +
                    "<body style=\"color:#0141a2\">\n" +
                    "<script type=\"text/javascript\">\n" +
                    "function showVipDialog()" +
                    " {\n" +
                    "        VipDialogInterface.showVipDialog();\n" +
                    "}\n" +
                    "</script>" +
                    "<span onclick=\"showVipDialog()\">\n" +
                    "<font size=4>\n" +
                    TextUtils.htmlEncode(String.valueOf(mNameTxt)) +
                    "\n" +
                    "</font></span>" +
                    "<img src=file:///android_res/drawable/ic_badge.png alt=\"\"" +
                    "margin-left=\"8\" width=\"14\" height=\"16\" onclick=\"showVipDialog()\"/>\n" +
                    "</body>\n" +
                    "</html>";

            // Loads the page as UTF-8 HTML with no base URL; the badge image is referenced through
            // an android_res file URL.
            mNameAndBadge.loadDataWithBaseURL(null, nameAndBadgeText, mimeType, encoding, null);
        }
    }

    @Override
    protected void onSetProfile(DirectoryProfile profile) {
        setBadgingProfile(profile);

        // Download image
        if (!Strings.isNullOrEmpty(profile.getProfilePicUrl())
                && Constants.NetworkInfo.isConnected() && !((MyProfileActivity) getActivity()).mProfilePicUrl.equals(profile.getProfilePicUrl())) {
            // A download starts only when a URL exists, the network is up and the URL differs from
            // the one MyProfileActivity already holds; otherwise the host is marked initialized at
            // once.
            try {
                DirectoryAsyncBitMapLoader asyncBitMapLoader = new DirectoryAsyncBitMapLoader(getActivity(), asyncBitMapCallback);
                asyncBitMapLoader.execute(profile.getProfilePicUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The placeholder replaces the photo only when there is no URL; an unchanged URL or a
            // lost connection keeps the current image.
            if (Strings.isNullOrEmpty(profile.getProfilePicUrl())) {
                mImageBitmap = null;
                mPhoto.setImageResource(R.drawable.ic_no_photo);
            }
            ((MyProfileActivity) getActivity()).setInitialized();
        }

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
            onEmptyField(null, mForeignLanguagesTxt);

        // Clinical interests
        if (profile.getClinicalInterests() == null || TextUtils.isEmpty(profile.getClinicalInterests())) {
            onEmptyField(mClinicalInterestsLbl, mClinicalInterestsTxt);
        } else
            mClinicalInterestsTxt.setText(profile.getClinicalInterests().toString());

        // Exactly one of the badge WebView and the plain name view is made visible here, chosen by
        // isHasProfile.
        if (profile.isHasProfile())
            mNameAndBadge.setVisibility(View.VISIBLE);
        else
            mNonClaimedNameTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Appends ", Board Certified" and italicizes that suffix: for "Cardiology" the text is
     * "Cardiology, Board Certified", with startIndex 12 and endIndex 27. Setting the text as
     * SPANNABLE lets getText be cast to Spannable and styled in place.
     */
    protected void applyBoardCertifiedToSpecialty(TextView specialtyTxt, String specialtyString) {
        String boardCertifiedString = "Board Certified";
        String fullSpecialtyString = specialtyString + ", " + boardCertifiedString;
        specialtyTxt.setText(fullSpecialtyString, TextView.BufferType.SPANNABLE);
        int startIndex = fullSpecialtyString.indexOf(boardCertifiedString);
        int endIndex = startIndex + boardCertifiedString.length();
        Spannable spannableText = (Spannable)specialtyTxt.getText();
        spannableText.setSpan(new StyleSpan(Typeface.ITALIC), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the displayed bitmap under "imageBitmap", the key onRestoreInstanceState reads
        // back.
        outState.putParcelable("imageBitmap", mImageBitmap);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mImageBitmap = savedInstanceState.getParcelable("imageBitmap");
        // A missing or null entry leaves the current photo untouched.
        if (mImageBitmap != null) {
            mPhoto.setImageBitmap(mImageBitmap);
        }
    }

    private DirectoryAsyncBitMapLoader.DirectoryAsyncBitMapCallback asyncBitMapCallback = new DirectoryAsyncBitMapLoader.DirectoryAsyncBitMapCallback() {
        @Override
        public void bitmapDownloded(Bitmap bitmap) {

            // The callback can arrive after the host is gone or finishing; then the held bitmap is
            // recycled and setInitialized is skipped.
            NetworkAwareBaseActivity activity = (NetworkAwareBaseActivity) getActivity();

            // Activity is gone or finishing: release the current bitmap.
            if (activity == null || activity.isFinishing()) {
                if (mImageBitmap != null)
                    mImageBitmap.recycle();
                return;
            }

            if(bitmap != null) {
                // The previous bitmap is recycled only when it is a different object, so a
                // repeated delivery of the same bitmap doesn't recycle the one about to be shown.
                if (mImageBitmap != null && mImageBitmap != bitmap)
                    mImageBitmap.recycle();
                mImageBitmap = bitmap;
                mPhoto.setImageBitmap(mImageBitmap);
            } else {
                // A null bitmap shows the placeholder but leaves mImageBitmap as it was.
                mPhoto.setImageResource(R.drawable.ic_no_photo);
            }
            activity.setInitialized();
        }
    };

}
