/*
 * Stateless checks for account-creation input: postal codes per country, email and name formats,
 * NPI numbers, graduation years and password rules. Every method returns a boolean and keeps no
 * state between calls. isValidPostalCode combines the length and pattern checks.
 * isValidOptionalNpi combines presence, the NPI checksum and length. isValidPassword chains the
 * length, mixed-case, digit and email-local-part checks. Null handling differs by method: several
 * return false for null, isValidNpi, isValidOptionalNpi and isValidGraduationYear accept null or
 * empty input as valid, and the single-purpose password helpers expect a non-null string.
 */
package com.melsanex.accountcreation;

import com.amazonaws.util.StringUtils;
import com.melsanex.accountcreation.net.Country;

import java.util.Calendar;

public class AccountValidator {

  public AccountValidator() {}

  /**
   * Only two country ids have a length rule: 10 requires exactly 5 characters and 1042 exactly 6.
   * Any other country, or a null argument, yields false.
   */
  public boolean hasPostalCodeLength(Country country, String postalCode) {
    boolean result = false;
    if (country != null && postalCode != null) {
      final int countryId = country.getCountryId();
      if (countryId == Integer.parseInt("10")) {
        result = postalCode.length() == 5 ? true : false;
      } else if (countryId == Integer.parseInt("1042")) {
        result = postalCode.length() == 6 ? true : false;
      }
    }
    return result;
  }

  public boolean isPresent(String input) {
    // The result is negated, so "present" is the opposite of what StringUtils.isBlank reports.
    return !StringUtils.isBlank(input);
  }

  public boolean isValidEmail(String email) {
    boolean result = false;
    if (email != null) {
      result = email.matches("\\b[a-zA-Z0-9._%-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}\\b");
    }
    return result;
  }

  /**
   * Returns true for null or empty input and false when the first digit is not 1 or 2. Otherwise
   * the checksum below is computed, and it decides the result only when the string has exactly 10
   * characters.
   */
  public boolean isValidNpi(String npi) {
    boolean result = true;
    if (npi != null && !npi.isEmpty()) {
      long firstDigit = Long.parseLong(npi.substring(0,1));

      if (firstDigit == 1 || firstDigit == 2) {
        long payload = Long.parseLong(npi);
        // The last digit is the check digit, and the remaining digits are consumed from the right.
        long checkDigit = payload % 10;
        payload = payload / 10;

        // Luhn check; the sum starts at 24 to account for the 80840 prefix
        int sum = 24;
        while (payload > 0){
          // Starting at the rightmost remaining digit, every other digit is doubled and the digits
          // of the product are summed. For example, 7 doubles to 14, which adds 4 + 1 = 5. The
          // digit after it is added unchanged.
          long doubledDigit = (payload % 10) * 2;
          sum += ((doubledDigit % 10) + (doubledDigit < 10 ? 0 : 1));
          payload = payload / 10;
          sum += payload % 10;
          payload = payload/10;
        }
        // Worked example: with sum 67 the check digit must be 10 - 7 = 3, and with sum 70 it must
        // be 0.
        if (npi.length() == 10) {
          if (sum %10 != 0) {
            if (checkDigit != (10 - (sum % 10))) result=false;
          } else {
            if (checkDigit != 0) result=false;
          }
        }
      } else {
        result = false;
      }
    }
    return result;
  }

  public boolean hasNpiLength(String npi) {
    boolean result = false;
    if (npi != null) {
      result = npi.length() == 10;
    }
    return result;
  }

  public boolean isValidOptionalNpi(String npi) {
    boolean result = false;
    // Absent input (null or blank) passes. Present input must pass the NPI checksum and also be
    // exactly 10 characters long, which isValidNpi alone does not require.
    result = !isPresent(npi) || (isValidNpi(npi) && hasNpiLength(npi));
    return result;
  }

  /**
   * Accepts an empty string or one made of letters, spaces and , . ' ( ) " -
   */
  public boolean isValidName(String name) {
    boolean result = false;
    if (name != null) {
      result =  name.matches("^$|^[A-Za-z ,.'()\"-]+$");
    }
    return result;
  }

  /**
   * Validates name input. Will not accept whitespace only strings.
   */
  public boolean isValidRequiredName(String name) {
    boolean result = false;
    if (name != null) {
      // The lookahead also rejects the empty string, unlike isValidName. A value with leading
      // spaces such as " Ann" still passes.
      result =  name.matches("^(?!\\s*$)[A-Za-z ,.'()\"-]+$");
    }
    return result;
  }

  public boolean containsDigit(String input) {
    // Expects non-null input and matches when any character is a digit.
    return input.matches(".*\\d.*");
  }

  public boolean startsWithIgnoreCase(String input, String prefix) {
    boolean result = false;
    if (input != null) {
      // A null prefix counts as a match, and a prefix longer than the input never matches.
      if (prefix == null) {
        result = true;
      } else if (prefix.length() <= input.length()) {
        String temp = input.toLowerCase().substring(0, prefix.length());
        result = temp.equals(prefix.toLowerCase());
      }
    }
    return result;
  }

  public boolean isValidGraduationYear(String yearString) {
    boolean result = true;
    // Null or empty means no year was entered, and that is accepted.
    if (yearString != null && !yearString.isEmpty()) {
      int year;
      try {
        year = Integer.parseInt(yearString);
      } catch(NumberFormatException e) {
        return false;
      }

      int currentYear = Calendar.getInstance().get(Calendar.YEAR);
      // The year is compared with the device clock's current year Y: years Y through Y+8 pass,
      // while Y-1 or Y+9 fail.
      int yearsAhead = year - currentYear;

      //Note that 4 digits must be entered for the year.
      // 2 digit entry is not allowed.
      if (!yearString.matches("^[0-9]{4}$") || yearsAhead < 0 || yearsAhead > 8) {
        result = false;
      }
    }
    return result;
  }

  public boolean matchesPostalCodePattern(Country country, String postalCode) {
    boolean result = false;
    // Countries other than the two ids below keep an empty pattern, which only the empty string
    // matches, so non-empty codes fail for them.
    String postalCodePattern = "";
    if (country != null && postalCode != null) {
      final int countryId = country.getCountryId();
      if (countryId == Integer.parseInt("10")) {
        postalCodePattern = "^[0-9]*$";
      } else if (countryId == Integer.parseInt("1042")) {
        // The alternatives accept every prefix of a letter-digit-letter-digit-letter-digit code,
        // from empty to complete, and allow a trailing space only after the third character. For
        // example, K1A, "K1A ", K1A0 and K1A0B1 all match.
        postalCodePattern = "^$|^[ABCEGHJ-NPRSTVXY]$" +
            "|^[ABCEGHJ-NPRSTVXY][0-9]$" +
            "|^[ABCEGHJ-NPRSTVXY][0-9][ABCEGHJ-NPRSTV-Z]$" +           // do not accept D, F, I, O, Q or U.
            "|^[ABCEGHJ-NPRSTVXY][0-9][ABCEGHJ-NPRSTV-Z] $" +             // do not accept D, F, I, O, Q or U.
            "|^[ABCEGHJ-NPRSTVXY][0-9][ABCEGHJ-NPRSTV-Z][0-9]$" +      // do not accept D, F, I, O, Q or U.
            "|^[ABCEGHJ-NPRSTVXY][0-9][ABCEGHJ-NPRSTV-Z][0-9][ABCEGHJ-NPRSTV-Z]$" +        // do not accept D, F, I, O, Q or U.
            "|^[ABCEGHJ-NPRSTVXY][0-9][ABCEGHJ-NPRSTV-Z][0-9][ABCEGHJ-NPRSTV-Z][0-9]$";   // do not accept D, F, I, O, Q or U.
      }
    }
    // A null postal code counts as matching, even when country is null.
    if (postalCode == null || postalCode.matches(postalCodePattern)) {
      result = true;
    }
    return result;
  }

  public boolean isValidPostalCode(Country country, String postalCode) {
    boolean result = true;
    // Both checks must pass. Because the length check needs 5 or 6 characters, the partial codes
    // that the pattern allows are rejected here.
    if (!hasPostalCodeLength(country, postalCode) || !matchesPostalCodePattern(country, postalCode)) {
      result = false;
    }
    return result;
  }

  public boolean isValidPassword(String password, String email) {
    boolean result = false;
    if (password != null) {
      // The checks short-circuit in order, so a password under 8 characters fails before the case,
      // digit and email checks run.
      result = isLongEnough(password)
          && hasMixedCase(password)
          && containsDigit(password)
          && excludesEmailLocalPart(password, email);
    }
    return result;
  }

  public boolean isLongEnough(String password) {
    return hasMinLength(password, 8);
  }

  public boolean hasMinLength(String password, int minLength) {
    return password.length() >= minLength;
  }

  public boolean hasMixedCase(String input) {
    // Needs at least one lowercase and one uppercase ASCII letter anywhere in the input.
    return input.matches(".*[a-z].*") && input.matches(".*[A-Z].*");
  }

  public boolean excludesEmailLocalPart(String password, String email) {
    boolean result = true;
    // A null password is treated as empty.
    if(password == null) {
      password = "";
    }
    password = password.toLowerCase();
    if (email != null && !email.isEmpty()) {
      int atSign = email.indexOf('@');
      String emailHead = atSign != -1 ? email.toLowerCase().substring(0, atSign): email.toLowerCase();
      result = !password.contains(emailHead);
    }
    return result;
  }
}
