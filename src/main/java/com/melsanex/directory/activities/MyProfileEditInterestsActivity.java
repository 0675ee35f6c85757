/*
 * Lets the user edit the profile's clinical-interests text. createActivity fills the field from
 * mProfile, puts an ASCII input filter in front of any existing filters and shows the keyboard. A
 * text watcher keeps a label showing 255 minus the current length. The base-class hooks trim the
 * text (validateChanges), copy it into mProfile (bindToProfile) and package it under
 * "clinicalInterests" (getJsonProfile), and a back press is tracked as a cancel.
 */
package com.melsanex.directory.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.net.data.DirectoryUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Clinical interests information edit activity
 */
public class MyProfileEditInterestsActivity extends EditProfileBaseActivity {

  private EditText mClinicalInterests;
  private TextView mCountLabel;

  @Override
  protected void createActivity(Bundle savedInstanceState) {
    super.createActivity (savedInstanceState);
      mClinicalInterests = (EditText) findViewById(R.id.clinicalInterests);
      mCountLabel = (TextView) (TextView) findViewById(R.id.count_lbl);
      // The watcher is attached only after this initial setText, so the count has to be computed
      // here by hand; with no stored interests the label keeps whatever text the layout gives it.
      if (mProfile.getClinicalInterests () != null) {

          mClinicalInterests.setText (mProfile.getClinicalInterests ());
          // Puts the cursor after the last character so typing continues at the end of the loaded
          // text.
          mClinicalInterests.setSelection (mProfile.getClinicalInterests ().length ());
          mCountLabel.setText(String.valueOf (255-mProfile.getClinicalInterests ().length ()));
      }
      mClinicalInterests.addTextChangedListener(mTextWatcher);

      // intial the filter list
      InputFilter[] filters = mClinicalInterests.getFilters();
      // create new array and paste all the values into it
     InputFilter[] newfilters = new InputFilter[filters.length + 1];
      if (filters.length>0) {
          System.arraycopy(filters, 0, newfilters, 1, filters.length);
      }
     // The ASCII filter takes slot 0, ahead of the filters the field already had, so input passes
     // through it first; with no existing filters the array holds only this one.
     newfilters[0] = DirectoryUtils.asciiFilter;
      // set new filterlist
      mClinicalInterests.setFilters(newfilters);
      Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryClinicalInterestsView);

      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

  }

  @Override
  protected void bindToProfile() {
      // Copies the field text into the shared profile object and records the save tap for
      // tracking.
      mProfile.setClinicalInterests(mClinicalInterests.getText().toString());
      Epoc.getInstance().getCLTrackManager().trackSelectedControl (getViewName(), CLConstants.CLControl.SaveButton);

  }

  @Override
  public CLConstants.CLView getViewName() {
    return CLConstants.CLView.DirectoryClinicalInterestsView;
  }

  @Override
  protected int getContentView() {
    return R.layout.directory_my_profile_edit_interests;
  }

  @Override
  protected JSONObject getJsonProfile() {
      Map<String, Object> profileMap = new HashMap<String, Object>();
      profileMap.put("clinicalInterests", this.mClinicalInterests.getText().toString());
      return new JSONObject(profileMap);
  }

  @Override
  protected void validateChanges(List<String> errors) {
      // Trims leading and trailing whitespace in place and never adds to errors, so this page
      // never reports a validation error.
      mClinicalInterests.setText(this.mClinicalInterests.getText().toString().trim());
  }


  public MyProfileEditInterestsActivity(){
    super(false);
  }
  private final TextWatcher mTextWatcher = new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start,
                                int before, int count) {
          // Remaining-characters counter: for example, 200 characters shows 55.
          mCountLabel.setText(String.valueOf(255-s.length()));
      }

      public void afterTextChanged(Editable s) {
      }
  };


    @Override public void onBackPressed() {
        Epoc.getInstance().getCLTrackManager().trackSelectedControl (getViewName(), CLConstants.CLControl.CancelButton);
        super.onBackPressed();
    }


}
