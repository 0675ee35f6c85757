/*
 * Checks AccountValidator's field rules with one accepted input and several refused ones each:
 * NPI, password against the email, and postal code by country.
 */
package com.melsanex.accountcreation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melsanex.accountcreation.net.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the account-creation screens check fields against. */
@RunWith(RobolectricTestRunner.class)
public class AccountValidatorTest {

    private final AccountValidator validator = new AccountValidator();

    @Test
    public void npiMustPassTheChecksumAndHaveTenDigits() {
        // A ten-digit number passing the checksum is accepted; the same digits ending in 0, or
        // with the first digit changed, are refused, as are nine digits; an empty value is
        // accepted because the field is optional.
        assertTrue(validator.isValidOptionalNpi("1234567893"));
        assertFalse(validator.isValidOptionalNpi("1234567890"));
        assertFalse(validator.isValidOptionalNpi("3234567893"));
        assertFalse(validator.isValidOptionalNpi("123456789"));
        assertTrue(validator.isValidOptionalNpi(""));
    }

    @Test
    public void passwordNeedsLengthMixedCaseDigitAndNoEmailName() {
        // Refused in turn: no capital letter, no digit, only seven characters, and a password
        // containing the email's local part.
        assertTrue(validator.isValidPassword("Heart2Beat", "ann.lee@clinic.example"));
        assertFalse(validator.isValidPassword("heart2beat", "ann.lee@clinic.example"));
        assertFalse(validator.isValidPassword("HeartBeat", "ann.lee@clinic.example"));
        assertFalse(validator.isValidPassword("He2Beat", "ann.lee@clinic.example"));
        assertFalse(validator.isValidPassword("Ann.Lee2024", "ann.lee@clinic.example"));
    }

    @Test
    public void postalCodeFollowsTheCountry() {
        Country us = new Country(10, "United States");
        Country canada = new Country(1042, "Canada");
        // For the US, five digits pass and a letter among them is refused; for Canada, six
        // characters with no space pass, while a space or a leading D is refused.
        assertTrue(validator.isValidPostalCode(us, "02139"));
        assertFalse(validator.isValidPostalCode(us, "0213A"));
        assertTrue(validator.isValidPostalCode(canada, "K1A0B1"));
        assertFalse(validator.isValidPostalCode(canada, "D1A0B1"));
        assertFalse(validator.isValidPostalCode(canada, "K1A 0B1"));
    }
}
