/*
 * Lets the user edit the basic part of a profile: first and last name, gender, photo, spoken
 * languages, and primary and secondary specialty with board-certified status. createActivity fills
 * the views from mProfile. Dialog choices, deletions and results from the picker screens, which
 * arrive through onActivityResult by request code, write straight into mProfile and redraw the
 * affected section. The typed names are copied back only in bindToProfile. Both name fields share
 * one static TextWatcher: onTextChanged records a cursor position, then afterTextChanged runs
 * filterInput to re-case the text and restore that cursor. A photo goes from gallery or camera
 * into one temp file on external storage, through the crop screen, into mPhoto, and
 * onProfileWillSave uploads the file that mCameraUri points to.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Ternary;
import com.melsanex.directory.data.DirectoryConstants.COLLECTION_SIZE_LIMIT;
import com.melsanex.directory.data.Gender;
import com.melsanex.directory.data.adapters.ShowPreviousSelectedAdapter;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.net.data.DirectoryAsyncBitMapLoader;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBLanguage;
import com.melsanex.directory.sqllite.data.DBSpecialty;
import com.melsanex.directory.view.DeletableItemAnimation;
import com.melsanex.directory.view.LabeledCell;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.util.Strings;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class MyProfileEditBasicActivity.
 */
public class MyProfileEditBasicActivity extends EditProfileBaseActivity {

  /** The Constant GENDER_DIALOG. */
  private static final int GENDER_DIALOG = 500;

  /** The Constant IMAGE_SELECT. */
  private static final int IMAGE_SELECT = 501;

  /** The Constant PRIMARY_SPECIALTY_CERTIFIED. */
  private static final int PRIMARY_SPECIALTY_CERTIFIED = 502;

  /** The Constant SECONDARY_SPECIALTY_CERTIFIED. */
  private static final int SECONDARY_SPECIALTY_CERTIFIED = 503;

  /** The Constant LANGUAGE_RETURN_CODE. */
  private static final int LANGUAGE_RETURN_CODE = 1;

  /** The Constant PRIMARY_SPECIALTY_RETURN_CODE. */
  private static final int PRIMARY_SPECIALTY_RETURN_CODE = 2;

  /** The Constant SECONDARY_SPECIALTY_RETURN_CODE. */
  private static final int SECONDARY_SPECIALTY_RETURN_CODE = 3;

  /** The Constant CAPTURE_IMAGE_FROM_CAMERA. */
  private static final int CAPTURE_IMAGE_FROM_CAMERA = 511;

  /** The Constant PICK_IMAGE_FROM_GALLERY. */
  private static final int PICK_IMAGE_FROM_GALLERY = 510;

  /** The Constant CROP_IMAGE_CODE. */
  private static final int CROP_IMAGE_CODE = 512;

  /** The Constant TEMP_PHOTO_FILE. */
  private static final String TEMP_PHOTO_FILE = "/melsanex/.tempPhoto_melsanex";

  /** The m first name cell. */
  private LabeledCell mFirstNameCell;

  /** The m last name cell. */
  private LabeledCell mLastNameCell;

  /** The m gender. */
  private TextView mGender;

  /** The m profile image. */
  private ImageView mProfileImage;

  /** The m progress bar. */
  private ProgressBar mProgressBar;

  /** The m foreign languages group. */
  private LinearLayout mForeignLanguagesGroup;

  /** The m primary specialty present group. */
  private View mPrimarySpecialtyPresentGroup;

  /** The m primary specialty add group. */
  private View mPrimarySpecialtyAddGroup;

  /** The m primary specialty. */
  private TextView mPrimarySpecialty;

  /** The m primary specialty certified. */
  private TextView mPrimarySpecialtyCertified;

  /** The m secondary specialty present group. */
  private View mSecondarySpecialtyPresentGroup;

  /** The m secondary specialty add group. */
  private View mSecondarySpecialtyAddGroup;

  /** The m secondary specialty. */
  private TextView mSecondarySpecialty;

  /** The m secondary specialty certified. */
  private TextView mSecondarySpecialtyCertified;

  /**
   * Bitmap shown in the profile image; the old one is recycled before each replacement, and a
   * non-null value adds the "Remove Photo" choice to the image dialog.
   */
  private Bitmap mPhoto;

  /**
   * Source of the picture uploaded on save, read by getSelectedPicturePath; after a successful
   * crop it points at the temp file, and it is reset when the photo is removed or a gallery pick
   * returns no data.
   */
  private Uri mCameraUri;

  /** The m first name. */
  static public TextView mFirstname;

  /** The m last name. */
  static public TextView mLastname;

  /**
   * Label that validateChanges recolors to the error color when no primary specialty is set and
   * back to the normal color once one is.
   */
  private TextView mAddPrimarySpecialtyTextView;

  /** The animation lock. */
  private Lock animationLock = new ReentrantLock(true);

  /** The m tempfile. */
  private File mTempfile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);

  /**
   * One watcher is shared by both name fields; filterInput removes it before calling setText and
   * adds it back afterwards so its own rewrite does not fire the watcher again.
   */
  static public TextWatcher textWatcher;
  /**
   * Cursor offset worked out in onTextChanged, adjusted by filterInput as spaces are dropped, and
   * applied with setSelection after the rewrite.
   */
  private int cursorPosition;

  public MyProfileEditBasicActivity() {
    super(false, true);
    EPOCLogger.e(this, "***** CONSTRUCTOR called.......");
  }

  @Override
  protected void createActivity(Bundle savedInstanceState) {
    // The base class runs first, so mProfile is available to the view setup below.
    super.createActivity(savedInstanceState);
    EPOCLogger.e(this, "***** CREATEACTIVITY() called.......");

    mFirstNameCell = (LabeledCell) findViewById(R.id.firstNameCell);
    mFirstname = (TextView) findViewById(R.id.firstname);

    textWatcher = new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start,int before,int count) {
        // More than one character arrived at once, as with a paste. The cursor is then placed at
        // the end of the text filterInput will produce: its length with spaces stripped plus one
        // kept space per word after the first. Example: "ab  cd" has one whitespace-to-letter step
        // and strips to "abcd" (4), giving 5, the length of "Ab Cd".
        if (count > 1) {
          int countDesiredSpace = 0;

          for (int i = 0; i < s.length(); i++) {
            if (i > 0) {
              if (Character.isWhitespace(s.charAt(i - 1)) && !Character.isWhitespace(s.charAt(i))) {
                countDesiredSpace++;
              }
            }
          }

          CharSequence sequence = s.toString().replaceAll("( )+", "");
          cursorPosition = sequence.length() + countDesiredSpace;

        }
        else {
          // A single typed character or a deletion: the cursor goes just past the change, so
          // typing one character at offset 3 gives 4 and a deletion (count 0) gives the start
          // offset.
          cursorPosition = start + count;
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start,int count,int after) {
        // Do Nothing
      }

      @Override
      public void afterTextChanged(Editable s) {
        try {
          // Failures in the rewrite are logged rather than thrown, so a bad edit cannot end the
          // activity from inside the text callback.
          filterInput(s.toString());
        } catch (Exception e) {
          e.printStackTrace();
          EPOCLogger.e("An error occurred while setting rules to First/Last name.", e);
        }
      }
    };

    mFirstname.addTextChangedListener(textWatcher);

    mLastNameCell = (LabeledCell) findViewById(R.id.lastNameCell);
    mLastname = (TextView) findViewById(R.id.lastname);
    // The last-name field uses the same watcher instance; filterInput picks which field to rewrite
    // by focus, not by the watcher.
    mLastname.addTextChangedListener(textWatcher);
    mGender = (TextView) findViewById(R.id.gender);

    mProfileImage = (ImageView) findViewById(R.id.photo);
    mProgressBar = (ProgressBar) findViewById(R.id.image_progress);

    mProfileImage.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        SherlockBaseActivity.hideSoftKeyboard(mProfileImage);
        createDialogs(IMAGE_SELECT);
      }
    });

    InputFilter[] filters;
    InputFilter[] newfilters;

    // The ASCII filter is placed at index 0, ahead of any filters already set on the field, which
    // are shifted up by one so they keep applying.
    filters = mFirstname.getFilters();
    newfilters = new InputFilter[filters.length + 1];
    if (filters.length > 0) {
      System.arraycopy(filters, 0, newfilters, 1, filters.length);
    }
    newfilters[0] = DirectoryUtils.asciiFilter;
    mFirstname.setFilters(newfilters);

    filters = mLastname.getFilters();
    newfilters = new InputFilter[filters.length + 1];
    if (filters.length > 0) {
      System.arraycopy(filters, 0, newfilters, 1, filters.length);
    }
    newfilters[0] = DirectoryUtils.asciiFilter;
    mLastname.setFilters(newfilters);

    // setText here also fires the watcher, but filterInput writes back only to a focused field, so
    // the stored name is usually shown as is.
    mFirstname.setText(mProfile.getFirstName());
    mLastname.setText(mProfile.getLastName());

    mGender.setText(mProfile.getGender().getDisplayValue());
    // While the stored photo downloads, the image is made unclickable and a progress bar is shown;
    // asyncBitMapCallback hides the bar and makes the image clickable again.
    if (!Strings.isNullOrEmpty(mProfile.getProfilePicUrl())) {
      mProfileImage.setClickable(false);
      new DirectoryAsyncBitMapLoader(this, asyncBitMapCallback).execute(mProfile.getProfilePicUrl());
      mProgressBar.setVisibility(View.VISIBLE);
    }

    mForeignLanguagesGroup = (LinearLayout) findViewById(R.id.foreign_languages_group);
    mPrimarySpecialtyPresentGroup = findViewById(R.id.primary_specialty_present_group);
    mAddPrimarySpecialtyTextView = (TextView) findViewById(R.id.add_primary_specialty_text);
    mPrimarySpecialtyAddGroup = findViewById(R.id.primary_specialty_add_group);

    mPrimarySpecialty = (TextView) findViewById(R.id.primary_specialty);
    mPrimarySpecialty.setClickable(true);
    mPrimarySpecialtyCertified = (TextView) findViewById(R.id.primary_specialty_certified);

    mSecondarySpecialtyPresentGroup = findViewById(R.id.secondary_specialty_present_group);
    mSecondarySpecialtyAddGroup = findViewById(R.id.secondary_specialty_add_group);
    mSecondarySpecialty = (TextView) findViewById(R.id.secondary_specialty);
    mSecondarySpecialty.setClickable(true);
    mSecondarySpecialtyCertified = (TextView) findViewById(R.id.secondary_specialty_certified);

    // These two groups are the ones DeletableItemAnimation runs on when a specialty is deleted.
    DirectoryUtils.disableHardwareAccelerationForView(mPrimarySpecialtyPresentGroup);
    DirectoryUtils.disableHardwareAccelerationForView(mSecondarySpecialtyPresentGroup);

    // Both sections are drawn from the profile once here and redrawn after every later change.
    updateLanguageUI();
    updateSpecialtyUI();
  }

  @Override
  protected void onBaseActivityResume() {
    EPOCLogger.e("in base activity resume");
    // The view-appeared event is not tracked when this screen runs as the CreateProfileActivity
    // subclass.
    if (!(this instanceof CreateProfileActivity)) {
      Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryBasicInfoView);
    }
    super.onBaseActivityResume();
  }

  /**
   * On gender click.
   *
   * @param v the view
   */
  public void onGenderClick(View v) {
    // The keyboard is hidden before the dialog opens so it does not cover the list.
    SherlockBaseActivity.hideSoftKeyboard(mGender);
    createDialogs(GENDER_DIALOG);
  }

  /**
   * On add language click.
   *
   * @param v the view
   */
  public void onAddLanguageClick(View v) {
    // The current language names go out as a JSON array under "selectedLanguages"; the chosen
    // language returns under LANGUAGE_RETURN_CODE and is appended in onActivityResult.
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("selectedLanguages", new JSONArray(mProfile.getSpokenLanguagesList()));
    this.handleMelsanexURIForResult("epoc://cnmobile/myProfileEditBasicSelectLanguages",
        new JSONObject(map).toString(), LANGUAGE_RETURN_CODE);
  }

  /**
   * On add specialty click.
   *
   * @param v the view
   */
  public void onAddSpecialtyClick(View v) {
    Map<String, Object> map = new HashMap<String, Object>();
    // Both the specialty text and its add row open the same picker with the current specialty;
    // only the request code tells onActivityResult which slot to fill.
    switch (v.getId()) {
    case R.id.primary_specialty:
    case R.id.primary_specialty_add_group:
      map.put("specialty", mProfile.getPrimarySpecialty());
      this.handleMelsanexURIForResult("epoc://cnmobile/selectSpecialty",
          new JSONObject(map).toString(), PRIMARY_SPECIALTY_RETURN_CODE);
      break;
    case R.id.secondary_specialty:
    case R.id.secondary_specialty_add_group:
      map.put("specialty", mProfile.getSecondarySpecialty());
      this.handleMelsanexURIForResult("epoc://cnmobile/selectSpecialty",
          new JSONObject(map).toString(), SECONDARY_SPECIALTY_RETURN_CODE);
      break;
    default:
      break;
    }
  }

  /**
   * On delete primary specialty click.
   *
   * @param v   the view
   */
  public void onDeletePrimarySpecialtyClick(View v) {
    // The profile is cleared only when the slide-out animation ends, so the row stays visible
    // during the animation; an id of -1 is what updateSpecialtyUI reads as no specialty.
    DeletableItemAnimation a = new DeletableItemAnimation(mPrimarySpecialtyPresentGroup);

    a.setOnEndListener(new DeletableItemAnimation.OnEndListener() {
      @Override
      public void onAnimationEnd() {
        mPrimarySpecialtyPresentGroup.clearAnimation();

        mProfile.setPrimarySpecialty("");
        mProfile.setPrimarySpecialtyId(-1);
        mProfile.setPrimarySpecialtyBoardCertified(Ternary.NONE_SELECTED);
        updateSpecialtyUI();
      }
    });

    mPrimarySpecialtyPresentGroup.startAnimation(a);
  }

  /**
   * On delete secondary specialty click.
   *
   * @param v the view
   */
  public void onDeleteSecondarySpecialtyClick(View v) {
    // Same sequence as the primary delete, applied to the secondary slot.
    DeletableItemAnimation a = new DeletableItemAnimation(mSecondarySpecialtyPresentGroup);

    a.setOnEndListener(new DeletableItemAnimation.OnEndListener() {
      @Override
      public void onAnimationEnd() {
        mSecondarySpecialtyPresentGroup.clearAnimation();

        mProfile.setSecondarySpecialty("");
        mProfile.setSecondarySpecialtyId(-1);
        mProfile.setSecondarySpecialtyBoardCertified(Ternary.NONE_SELECTED);
        updateSpecialtyUI();
      }
    });

    mSecondarySpecialtyPresentGroup.startAnimation(a);
  }

  /**
   * On primary specialty board certified click.
   *
   * @param v the view
   */
  public void onPrimarySpecialtyBoardCertifiedClick(View v) {
    // Opens the board-certified dialog for the primary slot; createDialogs uses this id to decide
    // which slot the answer goes to.
    SherlockBaseActivity.hideSoftKeyboard(v);
    createDialogs(PRIMARY_SPECIALTY_CERTIFIED);
  }

  /**
   * On secondary specialty board certified click.
   *
   * @param v the view
   */
  public void onSecondarySpecialtyBoardCertifiedClick(View v) {
    SherlockBaseActivity.hideSoftKeyboard(v);
    createDialogs(SECONDARY_SPECIALTY_CERTIFIED);
  }

  /**
   * Update specialty ui.
   */
  private void updateSpecialtyUI() {
    // Each slot shows either its present group with name and certified value, or its add group,
    // chosen only by whether the id is -1.
    mPrimarySpecialty.setText(mProfile.getPrimarySpecialty());
    mSecondarySpecialty.setText(mProfile.getSecondarySpecialty());

    if (mProfile.getPrimarySpecialtyId() == -1) {
      mPrimarySpecialtyPresentGroup.setVisibility(View.GONE);
      mPrimarySpecialtyAddGroup.setVisibility(View.VISIBLE);
    } else {
      mPrimarySpecialtyPresentGroup.setVisibility(View.VISIBLE);
      mPrimarySpecialtyAddGroup.setVisibility(View.GONE);
      mPrimarySpecialtyCertified.setText(mProfile.getPrimarySpecialtyBoardCertified().getDisplayValue());
    }

    if (mProfile.getSecondarySpecialtyId() == -1) {
      mSecondarySpecialtyPresentGroup.setVisibility(View.GONE);
      mSecondarySpecialtyAddGroup.setVisibility(View.VISIBLE);
    } else {
      mSecondarySpecialtyPresentGroup.setVisibility(View.VISIBLE);
      mSecondarySpecialtyAddGroup.setVisibility(View.GONE);
      mSecondarySpecialtyCertified.setText(mProfile.getSecondarySpecialtyBoardCertified().getDisplayValue());
    }
  }

  /**
   * Update language ui.
   */
  private void updateLanguageUI() {
    // Rebuilds every language row from the profile's two parallel lists, names and ids, which must
    // stay the same length and order.
    mForeignLanguagesGroup.clearDisappearingChildren();
    mForeignLanguagesGroup.removeAllViews();

    int spokenLanguagesSize = mProfile.getSpokenLanguagesList().size();

    for (int i = 0; i < spokenLanguagesSize; i++) {
      View viewGroup = LayoutInflater.from(this).inflate(R.layout.directory_deletable_item, mForeignLanguagesGroup, false);
      TextView language = (TextView) viewGroup.findViewById(R.id.item);
      language.setText(mProfile.getSpokenLanguagesList().get(i));
      // Each row is tagged with its language id so the delete handler can find the entry without
      // holding the row's index.
      viewGroup.setTag(mProfile.getSpokenLanguagesIdList().get(i));

      ImageView deleteImage = (ImageView) viewGroup.findViewById( R.id.delete_btn);

      deleteImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The button is disabled at once so a second tap cannot remove the same language again
          // while the row animates.
          view.setClickable(false);
          view.setOnClickListener(null);
          final View parent = (View)view.getParent();

          // The name is removed first, at the index of the tag in the id list, because that index
          // disappears once the id is removed. The id removal then matches by value, since the
          // Object-typed tag selects List.remove(Object), not remove(int).
          mProfile.getSpokenLanguagesList().remove(mProfile.getSpokenLanguagesIdList().indexOf(parent.getTag()));
          mProfile.getSpokenLanguagesIdList().remove(parent.getTag());

          DeletableItemAnimation a = new DeletableItemAnimation(parent);

          a.setOnEndListener(new DeletableItemAnimation.OnEndListener() {
            @Override
            public void onAnimationEnd() {
              if (!isFinishing()) {
                parent.clearAnimation();
                // The rebuild is posted as a Handler message so it runs after the animation
                // callback returns rather than inside it, and the lock is released once the
                // rebuild is done.
                new Handler() {
                  public void handleMessage(Message msg) {
                    updateLanguageUI();
                    animationLock.unlock();
                  }
                }.sendEmptyMessage(0);
              } else {
                animationLock.unlock();
              }
            }
          });

          try {
            // The fair lock is held from the animation start until the row list is rebuilt or the
            // activity is finishing; the wait is capped at three seconds.
            if (animationLock.tryLock(3, TimeUnit.SECONDS) && !isFinishing()) {
              parent.startAnimation(a);
            }
          } catch (InterruptedException e) {
            EPOCLogger.e("Interrupted while acquiring animation lock!", e);
          }
        }
      });
      if (i == mProfile.getSpokenLanguagesIdList().size() - 1) {
      }
      mForeignLanguagesGroup.addView(viewGroup);
    }

    RelativeLayout addLanguageCell = (RelativeLayout) findViewById(R.id.add_language_cell);
    TextView languages_label = (TextView) findViewById(R.id.addlanguage);
    ImageView languages_image = (ImageView) findViewById(R.id.add_language_btn);

    // Reaching COLLECTION_SIZE_LIMIT.LANGUAGES shows the limitation cell and its divider and turns
    // the add cell into a greyed, unclickable row; below the limit this is reversed.
    int visibility = spokenLanguagesSize >= COLLECTION_SIZE_LIMIT.LANGUAGES ? View.VISIBLE : View.GONE;
    RelativeLayout languagesLimitationCell = (RelativeLayout) findViewById(R.id.languages_limitation);
    languagesLimitationCell.setVisibility(visibility);
    findViewById(R.id.languages_limitation_divider).setVisibility(visibility);

    if (visibility == View.VISIBLE) {
      languages_label.setTextColor(Color.parseColor("#808080"));
      languages_image.setImageResource(R.drawable.ic_add_disabled);
      addLanguageCell.setClickable(false);
    } else {
      languages_label.setTextColor(Color.parseColor("#337be7"));
      languages_image.setImageResource(R.drawable.ic_add);
      addLanguageCell.setClickable(true);
    }
  }

  @Override
  protected int getContentView() {
    return R.layout.directory_my_profile_edit_basic;
  }

  @Override
  protected JSONObject getJsonProfile() {
    // The body sent on save is built from the profile's basic-save map.
    return new JSONObject(mProfile.getSaveProfileBasicMap(null));
  }

  @Override
  protected void validateChanges(List<String> errors) {
    // Earlier error marks are cleared first, so each run shows only the current problems.
    mFirstNameCell.clearError();
    mLastNameCell.clearError();

    String firstNameText = mFirstname.getText().toString().trim();

    // A name must be non-empty after trimming and start with a letter; a valid name is written
    // back trimmed, for example "  Ann " becomes "Ann".
    if (firstNameText.length() == 0) {
      errors.add("First name");
      mFirstNameCell.markError();
    } else if (!Character.isLetter(firstNameText.charAt(0))) {
      errors.add("First name must begin with a letter");
      mFirstNameCell.markError();
    } else {
      mFirstname.setText(firstNameText);
    }

    String lastNameText = mLastname.getText().toString().trim();

    if (lastNameText.length() == 0) {
      errors.add("Last name");
      mLastNameCell.markError();
    } else if (!Character.isLetter(lastNameText.charAt(0))) {
      errors.add("Last name must begin with a letter");
      mLastNameCell.markError();
    } else {
      mLastname.setText(lastNameText);
    }

    // The primary specialty is required; the secondary one is optional.
    if (mProfile.getPrimarySpecialtyId() == -1) {
      errors.add("Primary specialty");
      mAddPrimarySpecialtyTextView.setTextColor(getResources().getColor(R.color.labeledCellLabelError));
    } else {
      //reset color back to normal
      mAddPrimarySpecialtyTextView.setTextColor(getResources().getColor(R.color.directory_option_cell_add_text));
    }

  }

  @Override
  protected void bindToProfile() {
    // Names are copied to the profile only here; every other field was already written to mProfile
    // when it was picked.
    mProfile.setLastName(mLastname.getText().toString());
    mProfile.setFirstName(mFirstname.getText().toString());

    // With a stored photo URL the save is tracked with flag "1", except in CreateProfileActivity;
    // without one it is tracked with no flag, in any subclass.
    if(!Strings.isNullOrEmpty(mProfile.getProfilePicUrl())) {
      HashMap<String, Object> clMap = new HashMap<String, Object>();
      clMap.put("flag", "1");
      if (!(this instanceof CreateProfileActivity)) {
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), com.melsanex.cl.CLConstants.CLControl.SaveButton, clMap);
      }
    } else {
      Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), com.melsanex.cl.CLConstants.CLControl.SaveButton);
    }
  }

  @Override
  public CLConstants.CLView getViewName() {
    return CLConstants.CLView.DirectoryBasicInfoView;
  }

  /**
   * Creates the dialogs.
   *
   * @param id the id
   */
  public void createDialogs(int id) {
    switch (id) {

    // The list order must match the position switch in the click handler: 0 not specified, 1
    // female, 2 male.
    case GENDER_DIALOG:
      final List<String> list = new ArrayList<String>();

      list.add(Gender.NOT_SPECIFIED.getDisplayValue());
      list.add(Gender.FEMALE.getDisplayValue());
      list.add(Gender.MALE.getDisplayValue());

      // The adapter receives the current display value so it can mark the previous choice.
      ShowPreviousSelectedAdapter<String> adapter = new ShowPreviousSelectedAdapter<String>(this, list, mProfile.getGender().getDisplayValue());

      PDAlertDialog.Builder builder = new PDAlertDialog.Builder(this);
      builder.setTitle(R.string.directory_edit_basic_gender);
      builder.setAdapter(adapter,
          new PDAlertDialog.OnItemClickListener() {
            public void onItemClick(PDAlertDialog dialog,
                AdapterView<?> adapter, View v, int position,
                long id) {
              Gender newGender;

              switch (position) {
              case 1:
                newGender = Gender.FEMALE;
                break;
              case 2:
                newGender = Gender.MALE;
                break;
              default:
                newGender = Gender.NOT_SPECIFIED;
              }

              mProfile.setGender(newGender);
              mGender.setText(newGender.getDisplayValue());
              dialog.dismiss();

            }
          });
      // The positive button is labelled Cancel and has no listener, so it only closes the dialog.
      builder.setPositiveButton(R.string.cancelButton, null);
      PDAlertDialog dialog = builder.create();
      dialog.show(getSupportFragmentManager(), "gender");
      break;
      case IMAGE_SELECT:
        final List<String> selectPictureList = new ArrayList<String>();

      // Gallery is always offered, Camera only when the device reports a camera feature, and
      // Remove Photo only while a photo is shown.
      selectPictureList.add("Gallery");

        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
              || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
           selectPictureList.add("Camera");
         }
        if (mPhoto != null) {
          selectPictureList.add("Remove Photo");
        }
      // The list always holds at least Gallery, so the array is sized from the list.
      final String[] selectPictureitems = selectPictureList.toArray(new String[1]);
      ArrayAdapter<String> selectPictureAdapter = new ArrayAdapter<String>(this, R.layout.directory_simple_list_item,android.R.id.text1, selectPictureitems);

      PDAlertDialog.Builder builder2 = new PDAlertDialog.Builder(this);
      builder2.setTitle(R.string.directory_select_image);
      builder2.setAdapter(selectPictureAdapter,new PDAlertDialog.OnItemClickListener() {
            public void onItemClick(PDAlertDialog dialog,AdapterView<?> adapter, View v, int position,long id) {
             // The choice is matched by its text, not its position, because the list length
             // changes with camera and photo presence.
             String choice = selectPictureitems[position];
            if (choice.equals("Gallery")) {
              Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
              photoPickerIntent.setType("image/*");
              photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
              startActivityForResult(photoPickerIntent, PICK_IMAGE_FROM_GALLERY);
            } else if (choice.equals("Camera")) {
              Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
              // The camera writes straight into the temp file, which onActivityResult then hands
              // to the crop screen.
              cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempfile));
              cameraIntent.putExtra("return-data", false);
              startActivityForResult(cameraIntent, CAPTURE_IMAGE_FROM_CAMERA);
            } else {
              // to remove previous selected Image
              mCameraUri = Uri.parse("");
              // Removing the photo also clears the stored URL, so nothing is reloaded or uploaded
              // for it.
              recycle(mPhoto);
              mPhoto = null;
              mProfileImage.setImageResource(R.drawable.img_photo);
              mProfile.setProfilePicUrl("");
            }
            dialog.dismiss();
            }
          });
      builder2.setPositiveButton(R.string.cancelButton, null);
      PDAlertDialog dialog2 = builder2.create();
      dialog2.show(getSupportFragmentManager(), "select_image");
      break;

    case PRIMARY_SPECIALTY_CERTIFIED:
    case SECONDARY_SPECIALTY_CERTIFIED:
      // Same index mapping as the gender list: 0 none selected, 1 yes, 2 no.
      final List<String> certifiedList = new ArrayList<String>();

      certifiedList.add(Ternary.NONE_SELECTED.getDisplayValue());
      certifiedList.add(Ternary.YES.getDisplayValue());
      certifiedList.add(Ternary.NO.getDisplayValue());

      // The dialog opens with the answer already stored for the slot it was opened for.
      Ternary ternary =
          (id == PRIMARY_SPECIALTY_CERTIFIED) ? mProfile
              .getPrimarySpecialtyBoardCertified()
              : mProfile.getSecondarySpecialtyBoardCertified();

      ShowPreviousSelectedAdapter<String> specialtyAdapter = new ShowPreviousSelectedAdapter<String>(this, certifiedList, ternary.getDisplayValue());

      PDAlertDialog.Builder builder1 = new PDAlertDialog.Builder(this);
      builder1.setTitle(R.string.directory_board_certified);
      builder1.setAdapter(specialtyAdapter,
          new PDAlertDialog.OnItemClickListener() {
            public void onItemClick(PDAlertDialog dialog,
                AdapterView<?> adapter, View v, int position,
                long id1) {
              // The click parameter is named id1 so that id still refers to the dialog id and
              // picks the primary or secondary slot.
              Ternary boardCertified = Ternary.NONE_SELECTED;

              switch (position) {
              case 1:
                boardCertified = Ternary.YES;
                break;
              case 2:
                boardCertified = Ternary.NO;
                break;
              default:
                boardCertified = Ternary.NONE_SELECTED;
              }

              if (PRIMARY_SPECIALTY_CERTIFIED == id) {
                mProfile.setPrimarySpecialtyBoardCertified(boardCertified);
                mPrimarySpecialtyCertified.setText(mProfile.getPrimarySpecialtyBoardCertified().getDisplayValue());
              } else {
                mProfile.setSecondarySpecialtyBoardCertified(boardCertified);
                mSecondarySpecialtyCertified.setText(mProfile.getSecondarySpecialtyBoardCertified().getDisplayValue());
              }
              dialog.dismiss();
            }
          });

      builder1.setPositiveButton(R.string.cancelButton, null);
      PDAlertDialog dialog1 = builder1.create();
      dialog1.show(getSupportFragmentManager(), "board_certified");
      break;
    default:
      break;
    }
  }

  /**
   * On activity result.
   *
   * @param requestCode the request code
   * @param resultCode the result code
   * @param data the data
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only successful results are handled; a cancelled picker or crop leaves the profile and photo
    // unchanged.
    if (resultCode == RESULT_OK) {
      if (requestCode == PICK_IMAGE_FROM_GALLERY && data != null) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
          // The gallery image is copied into the temp file, and both streams are closed before
          // cropping so the crop screen reads a complete file.
          inputStream = getContentResolver().openInputStream(data.getData());
          fileOutputStream = new FileOutputStream(mTempfile);
          copyStream(inputStream, fileOutputStream);
          fileOutputStream.close();
          inputStream.close();
          startCropImage();
        } catch (Exception e) {
          e.printStackTrace();
          // On any failure both streams are closed, null-safe, and no crop starts.
          closeQuietly(fileOutputStream);
          closeQuietly(inputStream);
          Toast.makeText(this, "Unable to load the selected image", Toast.LENGTH_SHORT).show();
        }
      } else if (requestCode == PICK_IMAGE_FROM_GALLERY && data == null) {
        // No data came back from the gallery, so the upload source falls back to the stored
        // profile URL.
        mCameraUri = Uri.parse(mProfile.getProfilePicUrl());
        Toast.makeText(this, "File Format Not Supported", Toast.LENGTH_SHORT).show();
      } else if (requestCode == CAPTURE_IMAGE_FROM_CAMERA) {
        // The camera already wrote to the temp file through EXTRA_OUTPUT, so cropping can start at
        // once.
        startCropImage();
      } else if (requestCode == CROP_IMAGE_CODE) {
        // The crop screen reports its path back; without one, the current photo is kept.
        String path = data.getStringExtra(CropImage.IMAGE_PATH);
        if (path == null) {
          Toast.makeText(this, "error while cropping", Toast.LENGTH_SHORT).show();
        } else {
          recycle(mPhoto);
          mPhoto = null;
          // The upload source is set back to the stored URL first and moves to the temp file only
          // if decoding does not throw.
          mCameraUri = Uri.parse(mProfile.getProfilePicUrl());
          try {
            mPhoto = BitmapFactory.decodeFile(mTempfile.getPath());
            mCameraUri = Uri.fromFile(mTempfile);
            mProfileImage.setImageBitmap(mPhoto);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else if (requestCode == PRIMARY_SPECIALTY_RETURN_CODE) {
        // The picker returns a parcelable with a string id, parsed to int here; the certified
        // answer is reset because it belonged to the previous specialty.
        DBSpecialty primarySpecialtyData = data.getExtras().getParcelable("selectedItem");
        mProfile.setPrimarySpecialty(primarySpecialtyData.getSpecialty());
        mProfile.setPrimarySpecialtyId(Integer.parseInt(primarySpecialtyData.getSpecialtyId()));
        mProfile.setPrimarySpecialtyBoardCertified(Ternary.NONE_SELECTED);
        updateSpecialtyUI();
      } else if (requestCode == SECONDARY_SPECIALTY_RETURN_CODE) {
        DBSpecialty secondarySpecialtyData = data.getExtras().getParcelable("selectedItem");
        mProfile.setSecondarySpecialty(secondarySpecialtyData.getSpecialty());
        mProfile.setSecondarySpecialtyId(Integer.parseInt(secondarySpecialtyData.getSpecialtyId()));
        mProfile.setSecondarySpecialtyBoardCertified(Ternary.NONE_SELECTED);
        updateSpecialtyUI();
      } else if (requestCode == LANGUAGE_RETURN_CODE) {
        // The new language is appended to both parallel lists at the same position, keeping names
        // and ids aligned for updateLanguageUI.
        DBLanguage languageData = data.getExtras().getParcelable("selectedItem");
        mProfile.getSpokenLanguagesList().add(languageData.getName());
        mProfile.getSpokenLanguagesIdList().add(Integer.parseInt(languageData.getLid()));
        updateLanguageUI();

        // After updating the UI, scroll so that the bottom of the languages limitation cell (if shown)
        // or of the 'Add language' cell lines up with the bottom of the screen.
        final RelativeLayout addLanguageCell = (RelativeLayout) findViewById(R.id.add_language_cell);
        // The limitation cell's visibility was just set by updateLanguageUI, so it tells which
        // cell is now last in the section.
        final RelativeLayout languagesLimitationCell = (RelativeLayout) findViewById(R.id.languages_limitation);
        final int visibility = languagesLimitationCell.getVisibility();
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);

        if (visibility == View.VISIBLE) {
          DirectoryUtils.scrollToBottomOfView(languagesLimitationCell, scrollView);
        } else {
          DirectoryUtils.scrollToBottomOfView(addLanguageCell, scrollView);
        }
      } else if (requestCode == RETURN_CODE_NONETWORK && mPhoto == null && !Strings.isNullOrEmpty(mProfile.getProfilePicUrl())) {
        // After a no-network return, the stored photo is fetched again only if none is shown and a
        // URL exists.
        new DirectoryAsyncBitMapLoader(this, asyncBitMapCallback).execute(mProfile.getProfilePicUrl());
        mProgressBar.setVisibility(View.VISIBLE);
      }
    }
  }


  /**
   * Gets the selected picture path.
   *
   * @return the selected picture path
   */
  private String getSelectedPicturePath() {
    // Returns null when no source is set, which makes onProfileWillSave skip the upload.
    String filePath = null;
    if (mCameraUri != null) {
      // A content URI is resolved to a file path through its MediaStore data column; any other
      // URI, such as the temp file, uses its own path.
      if ("content".equals(mCameraUri.getScheme())) {
        Cursor cursor = this.getContentResolver().query(mCameraUri,new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
        cursor.moveToFirst();
        filePath = cursor.getString(0);
        cursor.close();
      } else {
        filePath = mCameraUri.getPath().toString();
      }
    }
    return filePath;
  }

  /**
   * Shared callback for each photo download started by this activity.
   */
  DirectoryAsyncBitMapLoader.DirectoryAsyncBitMapCallback asyncBitMapCallback = new DirectoryAsyncBitMapLoader.DirectoryAsyncBitMapCallback() {
    @Override
    public void bitmapDownloded(Bitmap bitmap) {
      // A bitmap that arrives after the activity began finishing is ignored.
      if (!isFinishing()) {
        mProgressBar.setVisibility(View.GONE);
        // The previous bitmap is recycled before the downloaded one replaces it.
        recycle(mPhoto);
        mPhoto = bitmap;
        mProfileImage.setImageBitmap(mPhoto);
        mProfileImage.setClickable(true);
      }
    }
  };

  @Override
  protected boolean onProfileWillSave() {
    // The picture is uploaded separately from the profile body, and the save always continues.
    String imagePath = getSelectedPicturePath();
    if (imagePath != null) {
      mWebService.saveUserProfilePicture(null, false, imagePath);
    }
    return true;
  }

  /**
   * Copy stream.
   *
   * @param input the input
   * @param output the output
   * @throws IOException Signals that an I/O exception has occurred.
   */
  public static void copyStream(InputStream input, OutputStream output)
      throws IOException {
    // Copies in 1024-byte chunks until read returns -1; the streams are left open for the caller
    // to close.
    byte[] buffer = new byte[1024];
    int bytesRead;
    while ((bytesRead = input.read(buffer)) != -1) {
      output.write(buffer, 0, bytesRead);
    }
  }


  /**
   * Start crop image.
   */
  private void startCropImage() {
    Intent intent = new Intent(this, CropImage.class);

    // Builds the same path as mTempfile, so the crop screen works on the file the gallery copy or
    // camera just wrote.
    File file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
    String filePath = file.getPath();

    intent.putExtra(CropImage.IMAGE_PATH, filePath);
    // Output is fixed at 100 by 100 with a 1:1 aspect ratio.
    intent.putExtra(CropImage.SCALE, true);

    intent.putExtra(CropImage.OUTPUT_X, 100);
    intent.putExtra(CropImage.OUTPUT_Y, 100);
    intent.putExtra(CropImage.ASPECT_X, 1);
    intent.putExtra(CropImage.ASPECT_Y, 1);

    startActivityForResult(intent, CROP_IMAGE_CODE);
  }


  /**
   * Re-cases a name as it is typed: a leading space is dropped, runs of spaces shrink to one, a
   * letter after a space or listed punctuation becomes uppercase, and one after a letter or digit
   * becomes lowercase. Example: " jOHN  o'neil" becomes "John O'Neil".
   */
  public void filterInput (String inputStr) {
    StringBuffer sb = new StringBuffer( );
    for (int index = 0; index < inputStr.length();index++) {
      if (index == 0) {
        // A leading space is dropped and the cursor goes to the start.
        if(Character.isSpaceChar(inputStr.charAt(index))) {
          sb.append("");
          cursorPosition = 0;
        }
        else if("/*!@#$%^&-'*:;()\"{}_[]|\\?/<>,.".contains(inputStr.subSequence(index, 1))) {
          sb.append(inputStr.charAt(index));
        }
        else {
          sb.append(Character.toUpperCase(inputStr.charAt(index)));
        }
      } else if(Character.isSpaceChar(inputStr.charAt(index-1)) && Character.isSpaceChar(inputStr.charAt(index)) ) {
        // The second space of a pair is dropped. If the cursor was at or past the old end it moves
        // back one: "ab  " with cursor 4 becomes "Ab " with cursor 3.
        sb.append("");
        if(cursorPosition >= inputStr.length()) {
          cursorPosition = cursorPosition - 1;
        }
      } else if( Character.isSpaceChar(inputStr.charAt(index)) || "/*!@#$%^&-'*:;()\"{}_[]|\\?/<>,.".contains(inputStr.subSequence(index, index+1))) {
        // Single spaces and listed punctuation are kept as typed.
        sb.append(inputStr.charAt(index));
      } else if("/*!@#$%^&-'*:;()\"{}_[]|\\?/<>,.".contains(inputStr.subSequence(index-1, index)) || Character.isSpaceChar(inputStr.charAt(index-1))) {
        // Start of a word after a space or punctuation mark: uppercase.
        sb.append( Character.toUpperCase(inputStr.charAt(index)));
      }else if(Character.isUpperCase(inputStr.charAt(index-1)) || Character.isLowerCase(inputStr.charAt(index-1))) {
        // Inside a word, after a letter: lowercase.
        sb.append( Character.toLowerCase(inputStr.charAt(index)));
      } else if(Character.isDigit(inputStr.charAt(index-1))) {
        // After a digit: lowercase as well.
        sb.append(Character.toLowerCase(inputStr.charAt(index)));
      } else {
        // Any other character is kept unchanged.
        sb.append(inputStr.charAt(index));
      }
    }

    String s = sb.toString();
    // Only the focused field is rewritten; the watcher is detached around setText so this rewrite
    // does not run filterInput again.
    if(mFirstname.isFocused()) {
      mFirstname.removeTextChangedListener(textWatcher);
      mFirstname.setText(s);
      ((EditText)mFirstname).setSelection(cursorPosition);
      mFirstname.addTextChangedListener(textWatcher);
    }
    else if(mLastname.isFocused()) {
      mLastname.removeTextChangedListener(textWatcher);
      mLastname.setText(s);
      ((EditText)mLastname).setSelection(cursorPosition);
      mLastname.addTextChangedListener(textWatcher);
    }
  }

  @Override
  public void onBackPressed() {
    // Leaving with Back is tracked as a cancel before the base class handles it.
    Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.CancelButton);
    super.onBackPressed();
  }

  /* (non-Javadoc)
   * @see android.app.Activity#onDestroy()
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // The static fields are cleared only if they still refer to this activity's view, so a newer
    // instance's references are left in place.
    if (mFirstname == findViewById(R.id.firstname)) {
      mFirstname = null;
      mLastname = null;
      textWatcher = null;
    }
    // Detaches drawable callbacks and empties the view tree, then asks for garbage collection.
    unbindDrawables(findViewById(R.id.scrollView));
    System.gc();
  }


  /**
   * Walks the tree depth first, clearing each background's callback and then removing the children
   * of every group.
   */
  private void unbindDrawables(View view) {
    if (view != null) {
      if (view.getBackground() != null) {
        view.getBackground().setCallback(null);
      }
      if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
          unbindDrawables(((ViewGroup) view).getChildAt(i));
        }
        ((ViewGroup) view).removeAllViews();
      }
    } else {
      EPOCLogger.d("unbindDrawable view is null");
    }
  }

  /**
   * Null-safe, so it can be called before any photo has been loaded.
   */
  private void recycle(Bitmap bitmap) {
    if (bitmap != null) {
      bitmap.recycle();
    }
  }

  /**
   * Null-safe close whose failure is only printed, used on error paths where a stream may never
   * have been opened.
   */
  private static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
