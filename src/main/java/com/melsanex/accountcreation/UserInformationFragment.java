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
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * First account-creation screen. Each entry pushes its text into the view model as it changes, and
 * validation results flow back through the observers registered in onActivityCreated.
 */
public class UserInformationFragment extends BaseAccountCreationFragment {

  private TextInputLayout emailLayout;
  private TextInputLayout passwordLayout;
  private TextInputLayout firstNameLayout;
  private TextInputLayout lastNameLayout;
  private TextInputEditText occupationEditText;
  private TextInputLayout occupationLayout;
  private ProgressButton continueButton;
  private TextView passwordNumberView;
  private TextView passwordUpperLowerView;
  private TextView passwordLengthView;
  private TextView passwordNameEmailView;

  private TextInputLayout emailConfirmationLayout;
  private TextInputEditText emailConfirmationEntry;

  public static UserInformationFragment newInstance() {
    return new UserInformationFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // The fragment's container attaches the view, so attachToRoot stays false.
    View result = inflater.inflate(R.layout.fragment_user_information, container, false);
    setScrollView((NestedScrollView)result.findViewById(R.id.scroll_view));

    // Both init calls run before any field is read back below, so whatever they set is what the
    // entries are prefilled with.
    getViewModel().initUserInformationScreen();

    getViewModel().initUserInformationFields();
    emailLayout = (TextInputLayout)result.findViewById(R.id.email_text_layout);
    emailConfirmationLayout = (TextInputLayout)result.findViewById(R.id.email_confirmation_text_layout);
    passwordLayout = (TextInputLayout)result.findViewById(R.id.password_text_layout);
    firstNameLayout = (TextInputLayout)result.findViewById(R.id.first_name_layout);
    lastNameLayout = (TextInputLayout)result.findViewById(R.id.last_name_layout);

    emailConfirmationEntry = (TextInputEditText)result.findViewById(R.id.email_confirmation_entry);
    continueButton = (ProgressButton) result.findViewById(R.id.user_info_continue_button);
    passwordUpperLowerView = (TextView)result.findViewById(R.id.password_verify_upper_lower);
    passwordLengthView = (TextView)result.findViewById(R.id.password_verify_length);
    passwordNumberView = (TextView)result.findViewById(R.id.password_verify_number);
    passwordNameEmailView = (TextView)result.findViewById(R.id.password_verify_name_email_substring);
    continueButton.setText(R.string.user_info_continue_button);
    continueButton.setOnClickListener((view) -> onContinueButtonClick(view));

    TextInputEditText firstNameEntry = (TextInputEditText) result.findViewById(R.id.first_name_entry);
    // Prefilling happens before the text watcher is added, so restoring the stored name does not
    // echo back into the view model.
    if (getViewModel().getFirstName().f() != null && !getViewModel().getFirstName().f().isEmpty()) {
      firstNameEntry.setText(getViewModel().getFirstName().f());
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
        // The password check for name and email depends on this field too, so its icon is
        // refreshed here and not only when the password changes.
        getViewModel().setFirstName(s.toString());
        setCheckIcon(passwordNameEmailView, getViewModel().isPasswordFreeOfNameAndEmail(getViewModel().getPassword().f()));
      }
    });

    TextInputEditText lastNameEntry = (TextInputEditText) result.findViewById(R.id.last_name_entry);
    if (getViewModel().getLastName().f() != null && !getViewModel().getLastName().f().isEmpty()) {
      lastNameEntry.setText(getViewModel().getLastName().f());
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
        // Same refresh as for the first name, because the last name also feeds the name-and-email
        // password rule.
        getViewModel().setLastName(s.toString());
        setCheckIcon(passwordNameEmailView, getViewModel().isPasswordFreeOfNameAndEmail(getViewModel().getPassword().f()));
      }
    });

    TextInputEditText emailEntry = (TextInputEditText) result.findViewById(R.id.email_entry);
    if (getViewModel().getEmail().f() != null) {
      emailEntry.setText(getViewModel().getEmail().f());
    }
    emailEntry.setOnFocusChangeListener((v, hasFocus) -> onEmailFocusChanged(emailEntry, v, hasFocus));
    emailEntry.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Errors clear as soon as the user types. A changed email also invalidates any
        // confirmation mismatch shown below.
        emailLayout.setErrorEnabled(false);
        emailConfirmationLayout.setErrorEnabled(false);
      }

      @Override
      public void afterTextChanged(Editable s) {
        getViewModel().setEmail(s.toString());
        // The confirmation field only appears once an email has been typed. Emptying the email
        // hides it and clears both the entry and the view model, so a stale confirmation can't be
        // compared with a later email.
        if (s.length() > 0) {
          emailConfirmationLayout.setVisibility(View.VISIBLE);
        } else {
          emailConfirmationLayout.setVisibility(View.GONE);
          emailConfirmationEntry.setText("");
          getViewModel().setEmailConfirmation("");
        }
        // The local part of the email takes part in the password rule, so the icon is refreshed on
        // every email edit.
        setCheckIcon(passwordNameEmailView, getViewModel().isPasswordFreeOfNameAndEmail(getViewModel().getPassword().f()));
      }
    });

    // Prefilled before its watcher is attached, like the other fields.
    if (getViewModel().getEmailConfirmation().f() != null) {
      emailConfirmationEntry.setText(getViewModel().getEmailConfirmation().f());
    }
    emailConfirmationEntry.setOnFocusChangeListener((v, hasFocus) -> onEmailConfirmationFocusChanged(v, hasFocus));
    emailConfirmationEntry.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        emailConfirmationLayout.setErrorEnabled(false);
      }

      @Override
      public void afterTextChanged(Editable s) {
        getViewModel().setEmailConfirmation(s.toString());
      }
    });

    TextInputEditText passwordEntry = (TextInputEditText) result.findViewById(R.id.password_entry);
    if (getViewModel().getPassword().f() != null) {
      passwordEntry.setText(getViewModel().getPassword().f());
    }
    passwordEntry.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(passwordEntry, v, hasFocus));
    // This watcher only clears the error and stores the text. The check icons update through the
    // password observer in onActivityCreated.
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
        getViewModel().setPassword(s.toString());
      }
    });
    if (getViewModel().getPassword().f() != null) {
      passwordEntry.setText(getViewModel().getPassword().f());
    }

    occupationLayout = (TextInputLayout)result.findViewById(R.id.occupation_text_layout);
    occupationEditText = (TextInputEditText)result.findViewById(R.id.occupation_edit_text);
    // The occupation field has no text watcher. Focusing it opens a selection list, and its text
    // is written back through setOccupationText.
    occupationEditText.setOnFocusChangeListener((v, hasFocus) -> onOccupationFocusChanged(v, hasFocus));

    TextView termsView = (TextView)result.findViewById(R.id.terms_and_conditions);
    // Without a movement method, links in the terms text can't be clicked.
    termsView.setMovementMethod(LinkMovementMethod.getInstance());

    return result;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Nothing is registered when d1() returns null.
    if (d1() != null) {
      getViewModel().getContinueEnabled().j(d1(), (enabled) -> setContinueEnabled(enabled));
      getViewModel().getFirstNameValid().j(d1(), (valid) -> showFirstNameError(valid));
      getViewModel().getLastNameValid().j(d1(), (valid) -> showLastNameError(valid));
      getViewModel().getEmailCheckResult().j(d1(), (result) -> handleAccountResult(result));
      getViewModel().getEmailValid().j(d1(), (isValid) -> showEmailError(isValid));
      getViewModel().getPassword().j(d1(), (password) -> updatePasswordChecks(password));
      getViewModel().getEmailConfirmationValid().j(d1(), (isValid) -> showEmailConfirmationError(isValid));
      getViewModel().getPassword().j(d1(), (password) -> updatePasswordChecks(password));
      getViewModel().getErrorResponse().j(d1(), (error) -> showResponseError(error));
      getViewModel().getOccupation().j(d1(), (occupation) -> setOccupationText(occupation));
      getViewModel().getOccupationError().j(d1(), (occupationError) -> showOccupationError(occupationError));
    }
    // Once countRecorded is set, later calls on this instance skip the screen-view event.
    if (!countRecorded) {
      getViewModel().trackScreenView("Welcome Screen");
      countRecorded = true;
    }
  }

  private void showEmailConfirmationError(Boolean isValid) {
    emailConfirmationLayout.setErrorEnabled(!isValid);
    // The error flag and the text are set together; a null text clears the message.
    emailConfirmationLayout.setError(isValid ? null : Y0(R.string.email_confirmation_error));
  }

  private void showEmailError(Boolean isValid) {
    emailLayout.setErrorEnabled(!isValid);
    emailLayout.setError(isValid ? null : Y0(R.string.email_format_error));
  }

  /**
   * A null result is ignored. On success the screen is accepted, and account creation is retried
   * only while continue is enabled; otherwise the spinner stops. On failure the server message is
   * shown on the email field and focus is queued there.
   */
  private void handleAccountResult(AccountResult result) {
    if (result != null) {
      if (result.isSuccess()) {
        getViewModel().onUserInformationAccepted();
        if (getViewModel().getContinueEnabled().f() != null && getViewModel().getContinueEnabled().f()) {
          retryCreateAccount();
        } else {
          continueButton.hideProgress();
        }
      } else {
        continueButton.hideProgress();
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(result.getMessage());
        setPendingFocusView(emailLayout);
      }
    }
  }

  private void showFirstNameError(Boolean isValid) {
    firstNameLayout.setErrorEnabled(!isValid);
    firstNameLayout.setError(isValid ? null : Y0(R.string.name_error));
  }

  private void showLastNameError(Boolean isValid) {
    lastNameLayout.setErrorEnabled(!isValid);
    lastNameLayout.setError(isValid ? null : Y0(R.string.name_error));
  }

  /**
   * Only the spinner is stopped here; this method does not display the error.
   */
  private void showResponseError(ErrorDisplayResponse error) {
    if (error != null) {
      continueButton.hideProgress();
    }
  }

  /**
   * A null error both clears the text and disables the error slot.
   */
  private void showOccupationError(String error) {
    occupationLayout.setError(error);
    occupationLayout.setErrorEnabled(error != null);
  }

  @Override
  public int getTitleResId() {
    return 0;
  }

  private void updatePasswordChecks(String password) {
    showPasswordChecks();
    setCheckIcon(passwordNumberView, getViewModel().hasPasswordNumber(password));
    setCheckIcon(passwordUpperLowerView, getViewModel().hasPasswordUpperAndLowerCase(password));
    setCheckIcon(passwordLengthView, getViewModel().hasPasswordMinLength(password));
    setCheckIcon(passwordNameEmailView, getViewModel().isPasswordFreeOfNameAndEmail(password));
  }

  private void setContinueEnabled(Boolean enabled) {
    // A null value counts as disabled.
    continueButton.setEnabled(enabled != null && enabled);
  }

  private void setOccupationText(String occupationText) {
    occupationEditText.setText(occupationText);
  }

  private void showPasswordChecks() {
    // All four check views are toggled together, so the length view's visibility stands for the
    // whole group.
    if (passwordLengthView.getVisibility() != View.VISIBLE) {
      passwordLengthView.setVisibility(View.VISIBLE);
      passwordNumberView.setVisibility(View.VISIBLE);
      passwordUpperLowerView.setVisibility(View.VISIBLE);
      passwordNameEmailView.setVisibility(View.VISIBLE);
    }
  }

  private void setCheckIcon(TextView view, boolean isValid) {
    // The icon goes on the start side; the zeros leave the other sides without a drawable.
    view.setCompoundDrawablesWithIntrinsicBounds(isValid ? R.drawable.ic_check
        : R.drawable.ic_wrong, 0, 0, 0);
  }

  private void onContinueButtonClick(View view) {
    onContinueClicked();
  }

  /**
   * Progress starts before submission. It stops in handleAccountResult or showResponseError.
   */
  private void onContinueClicked() {
    getViewModel().prepareSubmit();
    continueButton.showProgress();
    getViewModel().submitUserInformation();
  }

  /**
   * On focus, the layout is queued as the pending focus view and a click event is tracked. On
   * blur, validation is requested, and an empty entry additionally gets the specific "missing"
   * message.
   */
  private void onFirstNameFocusChanged(TextInputEditText editText, View v, boolean hasFocus) {
    if (hasFocus) {
      setPendingFocusView(firstNameLayout);
      getViewModel().trackEvent("taxo272.0", "Authentication - Create Account - First Name - Click");
    } else {
      getViewModel().validateFirstName();
      if (editText.getText() == null || editText.getText().toString().isEmpty()) {
        firstNameLayout.setErrorEnabled(true);
        firstNameLayout.setError(Y0(R.string.first_name_missing_error));
      }
    }
  }

  private void onLastNameFocusChanged(TextInputEditText editText, View v, boolean hasFocus) {
    if (hasFocus) {
      setPendingFocusView(lastNameLayout);
      getViewModel().trackEvent("taxo273.0", "Authentication - Create Account - Last Name - Click");
    } else {
      getViewModel().validateLastName();
      if (editText.getText() == null || editText.getText().toString().isEmpty()) {
        lastNameLayout.setErrorEnabled(true);
        lastNameLayout.setError(Y0(R.string.last_name_missing_error));
      }
    }
  }

  private void onEmailFocusChanged(TextInputEditText editText, View v, boolean hasFocus) {
    if (hasFocus) {
      setPendingFocusView(emailLayout);
      getViewModel().trackEvent("taxo274.0", "Authentication - Create Account - Email Address - Click");
    } else {
      getViewModel().validateEmail();
      if (editText.getText() == null || editText.getText().toString().isEmpty()) {
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(Y0(R.string.email_missing_error));
      }
    }
  }

  private void onEmailConfirmationFocusChanged(View v, boolean hasFocus) {
    if (hasFocus) {
      setPendingFocusView(emailConfirmationLayout);
      getViewModel().trackEvent("taxo275.0", "Authentication - Create Account - Confirm Email Address - Click");
    } else {
      getViewModel().validateEmailConfirmation();
      if (emailConfirmationEntry.getText() == null || emailConfirmationEntry.getText().toString().isEmpty()) {
        emailConfirmationLayout.setErrorEnabled(true);
        emailConfirmationLayout.setError(Y0(R.string.email_confirmation_missing_error));
      }
    }
  }

  /**
   * Unlike the other fields, leaving the password only checks for emptiness. Its other rules are
   * shown through the check icons.
   */
  private void onPasswordFocusChanged(TextInputEditText editText, View v, boolean hasFocus) {
    if (hasFocus) {
      setPendingFocusView(passwordLayout);
      showPasswordChecks();
      getViewModel().trackEvent("taxo276.0", "Authentication - Create Account - Password - Click");
    } else  {
      if (editText.getText() == null || editText.getText().toString().isEmpty()) {
        passwordLayout.setErrorEnabled(true);
        passwordLayout.setError(Y0(R.string.password_empty_error));
      }
    }
  }

  /**
   * Leaving this field does nothing. Focusing it clears the error and queues the edit text itself,
   * not its layout, for focus.
   */
  private void onOccupationFocusChanged(View v, boolean hasFocus) {
    if (hasFocus) {
      occupationLayout.setErrorEnabled(false);
      getViewModel().openSelectionList("occupations");
      setPendingFocusView(v);
    }
  }
}
