/*
 * Immutable pair of a success flag and a message, built only inside this package and read through
 * two getters.
 */
package com.melsanex.accountcreation;

public class AccountResult {
  private final boolean success;

  private final String message;

  AccountResult(boolean success, String message) {
    this.success = success;
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public boolean isSuccess() {
    return success;
  }
}
