/*
 * Builds the account-creation screen that collects name, email with confirmation, password and
 * occupation, and copies each typed value into the shared view model. onCreateView inflates the
 * layout, restores fields from view-model values, and wires the focus and text listeners.
 * onActivityCreated then observes view-model validity and result data to toggle field errors,
 * password check icons and the continue button. Pressing continue shows progress and asks the view
 * model to validate the email. The outcome returns through the email-validation observer, which
 * either retries account creation or restores the button.
 */
package com.melsanex.accountcreation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.melsanex.R;
import com.melsanex.accountcreation.net.ErrorDisplayResponse;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class UserInformationFragment extends BaseAccountCreationFragment {

  /**
   * Views looked up once in onCreateView and used later by the listeners and observers.
   */
  private TextInputLayout emailLayout;
  private TextInputLayout passwordLayout;
  private TextInputLayout firstNameLayout;
  private TextInputLayout lastNameLayout;
  private TextInputEditText occupationEditText;
  private TextInputLayout occupationLayout;
  private ProgressButtonView continueButton;
  private TextView passwordNumberView;
  private TextView passwordUpperLowerView;
  private TextView passwordLengthView;
  private TextView passwordNameEmailView;

  /**
   * The confirmation field is hidden and emptied whenever the email field becomes empty (see the
   * email watcher).
   */
  private TextInputLayout emailConfirmationLayout;
  private TextInputEditText emailConfirmationEntry;

  /**
   * Factory with no arguments; field values come from the view model rather than from fragment
   * arguments.
   */
  public static UserInformationFragment newInstance() {
    return new UserInformationFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework attaches the returned view itself.
    View result = inflater.inflate(R.layout.fragment_user_information, container, false);
    setScrollView((NestedScrollView)result.findViewById(R.id.scroll_view));

    // The occupation and country lists start loading here, so the pickers later find them.
    getViewModel().loadOccupations();

    getViewModel().loadCountries();
    emailLayout = (TextInputLayout)result.findViewById(R.id.email_text_layout);
    emailConfirmationLayout = (TextInputLayout)result.findViewById(R.id.email_confirmation_text_layout);
    passwordLayout = (TextInputLayout)result.findViewById(R.id.password_text_layout);
    firstNameLayout = (TextInputLayout)result.findViewById(R.id.first_name_layout);
    lastNameLayout = (TextInputLayout)result.findViewById(R.id.last_name_layout);

    emailConfirmationEntry = (TextInputEditText)result.findViewById(R.id.email_confirmation_entry);
    continueButton = (ProgressButtonView) result.findViewById(R.id.user_info_continue_button);
    passwordUpperLowerView = (TextView)result.findViewById(R.id.password_verify_upper_lower);
    passwordLengthView = (TextView)result.findViewById(R.id.password_verify_length);
    passwordNumberView = (TextView)result.findViewById(R.id.password_verify_number);
    passwordNameEmailView = (TextView)result.findViewById(R.id.password_verify_name_email_substring);
    continueButton.setText(R.string.user_info_continue_button);
    // Clicks go through onContinueButtonClick, which starts the email validation round trip.
    continueButton.setOnClickListener((view) -> onContinueButtonClick(view));

    TextInputEditText firstNameEntry = (TextInputEditText) result.findViewById(R.id.first_name_entry);
    // The stored first name is restored only when non-empty. Restoring before the watcher is
    // attached keeps this setText from writing back to the view model.
    if (getViewModel().getFirstName().getValue() != null && !getViewModel().getFirstName().getValue().isEmpty()) {
      firstNameEntry.setText(getViewModel().getFirstName().getValue());
    }
    firstNameEntry.setOnFocusChangeListener((v, hasFocus) -> onFirstNameFocusChanged(firstNameEntry, v, hasFocus));
    firstNameEntry.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        getViewModel().setFirstName(s.toString());
        // After the name is stored, the icon beside the password name/email line is recomputed
        // from the stored password, so it stays current while the password field is untouched.
        setCheckIcon(passwordNameEmailView, getViewModel().isValidEmailDomain(getViewModel().getPassword().getValue()));
      }
    });

    TextInputEditText lastNameEntry = (TextInputEditText) result.findViewById(R.id.last_name_entry);
    // Same restore-before-watcher order as the first name.
    if (getViewModel().getLastName().getValue() != null && !getViewModel().getLastName().getValue().isEmpty()) {
      lastNameEntry.setText(getViewModel().getLastName().getValue());
    }
    lastNameEntry.setOnFocusChangeListener((v, hasFocus) -> onLastNameFocusChanged(lastNameEntry, v, hasFocus));
    lastNameEntry.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        getViewModel().setLastName(s.toString());
        setCheckIcon(passwordNameEmailView, getViewModel().isValidEmailDomain(getViewModel().getPassword().getValue()));
      }
    });

    TextInputEditText emailEntry = (TextInputEditText) result.findViewById(R.id.email_entry);
    // Unlike the name fields, an empty stored email is also written into the field.
    if (getViewModel().getEmail().getValue() != null) {
      emailEntry.setText(getViewModel().getEmail().getValue());
    }
    emailEntry.setOnFocusChangeListener((v, hasFocus) -> onEmailFocusChanged(emailEntry, v, hasFocus));
    emailEntry.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Errors on both email fields are cleared as soon as the email text changes.
        emailLayout.setErrorEnabled(false);
        emailConfirmationLayout.setErrorEnabled(false);
      }

      @Override
      public void afterTextChanged(Editable s) {
        getViewModel().setEmail(s.toString());
        // The confirmation field appears only once an email exists. Clearing the email also clears
        // the confirmation text and its stored value, so an old confirmation is not kept when the
        // email is retyped.
        if (s.length() > 0) {
          emailConfirmationLayout.setVisibility(View.VISIBLE);
        } else {
          emailConfirmationLayout.setVisibility(View.GONE);
          emailConfirmationEntry.setText("");
          getViewModel().setEmailConfirm("");
        }
        setCheckIcon(passwordNameEmailView, getViewModel().isValidEmailDomain(getViewModel().getPassword().getValue()));
      }
    });

    if (getViewModel().getEmailConfirm().getValue() != null) {
      emailConfirmationEntry.setText(getViewModel().getEmailConfirm().getValue());
    }
    emailConfirmationEntry.setOnFocusChangeListener((v, hasFocus) -> onEmailConfirmationFocusChanged(v, hasFocus));
    emailConfirmationEntry.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears the confirmation error while the user types.
        emailConfirmationLayout.setErrorEnabled(false);
      }

      @Override
      public void afterTextChanged(Editable s) {
        getViewModel().setEmailConfirm(s.toString());
      }
    });

    TextInputEditText passwordEntry = (TextInputEditText) result.findViewById(R.id.password_entry);
    if (getViewModel().getPassword().getValue() != null) {
      passwordEntry.setText(getViewModel().getPassword().getValue());
    }
    passwordEntry.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(passwordEntry, v, hasFocus));
    passwordEntry.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        passwordLayout.setErrorEnabled(false);
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Password icons are refreshed by the getPassword observers in onActivityCreated, not by
        // this watcher.
        getViewModel().setPassword(s.toString());
      }
    });
    // This second setText runs with the watcher attached, so the restored password also passes
    // through setPassword.
    if (getViewModel().getPassword().getValue() != null) {
      passwordEntry.setText(getViewModel().getPassword().getValue());
    }

    occupationLayout = (TextInputLayout)result.findViewById(R.id.occupation_text_layout);
    occupationEditText = (TextInputEditText)result.findViewById(R.id.occupation_edit_text);
    // The occupation field has only a focus listener; its text is set by the occupation-name
    // observer in onActivityCreated.
    occupationEditText.setOnFocusChangeListener((v, hasFocus) -> onOccupationFocusChanged(v, hasFocus));

    TextView termsView = (TextView)result.findViewById(R.id.terms_and_conditions);
    // LinkMovementMethod makes the links inside the terms text respond to taps.
    termsView.setMovementMethod(LinkMovementMethod.getInstance());

    return result;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Nothing is registered when getViewLifecycleOwner() returns null.
    if (getViewLifecycleOwner() != null) {
      getViewModel().getUserInfoValid().observe(getViewLifecycleOwner(), (enabled) -> setContinueEnabled(enabled));
      getViewModel().getFirstNameValid().observe(getViewLifecycleOwner(), (valid) -> showFirstNameError(valid));
      getViewModel().getLastNameValid().observe(getViewLifecycleOwner(), (valid) -> showLastNameError(valid));
      // Email validation results drive the continue flow through handleAccountResult.
      getViewModel().getEmailValidation().observe(getViewLifecycleOwner(), (result) -> handleAccountResult(result));
      getViewModel().getEmailValid().observe(getViewLifecycleOwner(), (isValid) -> showEmailError(isValid));
      getViewModel().getPassword().observe(getViewLifecycleOwner(), (password) -> updatePasswordChecks(password));
      getViewModel().getEmailConfirmValid().observe(getViewLifecycleOwner(), (isValid) -> showEmailConfirmationError(isValid));
      getViewModel().getPassword().observe(getViewLifecycleOwner(), (password) -> updatePasswordChecks(password));
      getViewModel().getErrorResponse().observe(getViewLifecycleOwner(), (error) -> showResponseError(error));
      getViewModel().getOccupationName().observe(getViewLifecycleOwner(), (occupation) -> setOccupationText(occupation));
      getViewModel().getOccupationError().observe(getViewLifecycleOwner(), (occupationError) -> showOccupationError(occupationError));
    }
    // The view event is logged only while countRecorded is false. Setting the flag afterwards
    // stops later calls of this method from logging it again.
    if (!countRecorded) {
      getViewModel().logAccountCreationView("Welcome Screen");
      countRecorded = true;
    }
  }

  private void showEmailConfirmationError(Boolean isValid) {
    // Passing null to setError removes the message, so a valid value clears both the flag and the
    // text.
    emailConfirmationLayout.setErrorEnabled(!isValid);
    emailConfirmationLayout.setError(isValid ? null : getString(R.string.email_confirmation_error));
  }

  private void showEmailError(Boolean isValid) {
    emailLayout.setErrorEnabled(!isValid);
    emailLayout.setError(isValid ? null : getString(R.string.email_format_error));
  }

  /**
   * Null results are ignored. On success, user-info validity is recomputed: if it is now true,
   * account creation is retried directly, otherwise the button leaves its progress state. On
   * failure, the result's message is shown on the email field and the email layout becomes the
   * pending focus view.
   */
  private void handleAccountResult(AccountResult result) {
    if (result != null) {
      if (result.isSuccess()) {
        getViewModel().updateUserInfoValid();
        // A null validity value is treated as invalid.
        if (getViewModel().getUserInfoValid().getValue() != null && getViewModel().getUserInfoValid().getValue()) {
          retryCreateAccount();
        } else {
          continueButton.showButton();
        }
      } else {
        continueButton.showButton();
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(result.getMessage());
        setPendingFocusView(emailLayout);
      }
    }
  }

  private void showFirstNameError(Boolean isValid) {
    firstNameLayout.setErrorEnabled(!isValid);
    firstNameLayout.setError(isValid ? null : getString(R.string.name_error));
  }

  private void showLastNameError(Boolean isValid) {
    lastNameLayout.setErrorEnabled(!isValid);
    lastNameLayout.setError(isValid ? null : getString(R.string.name_error));
  }

  /**
   * Any error response takes the button out of its progress state; the error itself is not
   * displayed here.
   */
  private void showResponseError(ErrorDisplayResponse error) {
    if (error != null) {
      continueButton.showButton();
    }
  }

  private void showOccupationError(String error) {
    // A null error both clears the message and disables the error slot.
    occupationLayout.setError(error);
    occupationLayout.setErrorEnabled(error != null);
  }

  @Override
  public int getTitleResId() {
    // Zero is not a valid resource id, so this screen supplies no title resource.
    return 0;
  }

  /**
   * Shows the four check lines, then sets each icon from a separate view-model check of the same
   * password. The number, upper/lower, length and name/email lines take validateSingleField,
   * isValidState, isValidAddress and isValidEmailDomain, in that order.
   */
  private void updatePasswordChecks(String password) {
    showPasswordChecks();
    setCheckIcon(passwordNumberView, getViewModel().validateSingleField(password));
    setCheckIcon(passwordUpperLowerView, getViewModel().isValidState(password));
    setCheckIcon(passwordLengthView, getViewModel().isValidAddress(password));
    setCheckIcon(passwordNameEmailView, getViewModel().isValidEmailDomain(password));
  }

  private void setContinueEnabled(Boolean enabled) {
    // A null value leaves the button disabled.
    continueButton.setEnabled(enabled != null && enabled);
  }

  private void setOccupationText(String occupationText) {
    occupationEditText.setText(occupationText);
  }

  private void showPasswordChecks() {
    // Only the length line's visibility is tested, since all four lines are made visible together
    // here.
    if (passwordLengthView.getVisibility() != View.VISIBLE) {
      passwordLengthView.setVisibility(View.VISIBLE);
      passwordNumberView.setVisibility(View.VISIBLE);
      passwordUpperLowerView.setVisibility(View.VISIBLE);
      passwordNameEmailView.setVisibility(View.VISIBLE);
    }
  }

  private void setCheckIcon(TextView view, boolean isValid) {
    // Only the start drawable is set; zero for the other three sides means no drawable there.
    view.setCompoundDrawablesWithIntrinsicBounds(isValid ? R.drawable.ic_check
        : R.drawable.ic_wrong, 0, 0, 0);
  }

  private void onContinueButtonClick(View view) {
    onContinueClicked();
  }

  private void onContinueClicked() {
    // The loading state is reset before progress is shown and the email check begins. The answer
    // arrives through the getEmailValidation observer and handleAccountResult.
    getViewModel().resetLoadingState();
    continueButton.showProgress();
    getViewModel().validateEmail();
  }

  private void onFirstNameFocusChanged(TextInputEditText editText, View v, boolean hasFocus) {
    // Gaining focus marks the layout as the pending focus view and logs a click event. Losing
    // focus runs the view-model format check and, when the field is empty, then sets the
    // missing-name message.
    if (hasFocus) {
      setPendingFocusView(firstNameLayout);
      getViewModel().logEventById("taxo272.0", "Authentication - Create Account - First Name - Click");
    } else {
      getViewModel().checkFirstNameFormat();
      if (editText.getText() == null || editText.getText().toString().isEmpty()) {
        firstNameLayout.setErrorEnabled(true);
        firstNameLayout.setError(getString(R.string.first_name_missing_error));
      }
    }
  }

  private void onLastNameFocusChanged(TextInputEditText editText, View v, boolean hasFocus) {
    // Same focus handling as the first name, using the last-name check and message.
    if (hasFocus) {
      setPendingFocusView(lastNameLayout);
      getViewModel().logEventById("taxo273.0", "Authentication - Create Account - Last Name - Click");
    } else {
      getViewModel().checkLastNameFormat();
      if (editText.getText() == null || editText.getText().toString().isEmpty()) {
        lastNameLayout.setErrorEnabled(true);
        lastNameLayout.setError(getString(R.string.last_name_missing_error));
      }
    }
  }

  private void onEmailFocusChanged(TextInputEditText editText, View v, boolean hasFocus) {
    // Same focus handling as the names, with checkEmail and the missing-email message.
    if (hasFocus) {
      setPendingFocusView(emailLayout);
      getViewModel().logEventById("taxo274.0", "Authentication - Create Account - Email Address - Click");
    } else {
      getViewModel().checkEmail();
      if (editText.getText() == null || editText.getText().toString().isEmpty()) {
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(getString(R.string.email_missing_error));
      }
    }
  }

  /**
   * Reads the confirmation text from the field itself, since this listener receives only the view
   * and the focus flag.
   */
  private void onEmailConfirmationFocusChanged(View v, boolean hasFocus) {
    if (hasFocus) {
      setPendingFocusView(emailConfirmationLayout);
      getViewModel().logEventById("taxo275.0", "Authentication - Create Account - Confirm Email Address - Click");
    } else {
      getViewModel().checkEmailConfirmation();
      if (emailConfirmationEntry.getText() == null || emailConfirmationEntry.getText().toString().isEmpty()) {
        emailConfirmationLayout.setErrorEnabled(true);
        emailConfirmationLayout.setError(getString(R.string.email_confirmation_missing_error));
      }
    }
  }

  private void onPasswordFocusChanged(TextInputEditText editText, View v, boolean hasFocus) {
    // Gaining focus also reveals the password check lines before any text is typed. Losing focus
    // runs no view-model check; only an empty field is flagged.
    if (hasFocus) {
      setPendingFocusView(passwordLayout);
      showPasswordChecks();
      getViewModel().logEventById("taxo276.0", "Authentication - Create Account - Password - Click");
    } else  {
      if (editText.getText() == null || editText.getText().toString().isEmpty()) {
        passwordLayout.setErrorEnabled(true);
        passwordLayout.setError(getString(R.string.password_empty_error));
      }
    }
  }

  private void onOccupationFocusChanged(View v, boolean hasFocus) {
    // Only gaining focus is handled: any error is cleared, the view-model step is set to
    // "occupations", and the field becomes the pending focus view.
    if (hasFocus) {
      occupationLayout.setErrorEnabled(false);
      getViewModel().setStep("occupations");
      setPendingFocusView(v);
    }
  }
}
