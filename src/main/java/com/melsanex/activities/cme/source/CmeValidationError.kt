/*
 * Names CME validation failures and turns them into readable messages. getInvalidMessage returns
 * null for a null JSON object or any cause other than EMPTY and INVALID_EXPIRATION_DATE. EMPTY
 * yields the labels of the missing required fields, joined by commas. INVALID_EXPIRATION_DATE
 * yields its own label.
 */
package com.melsanex.activities.cme.source

import org.json.JSONObject

enum class CmeValidationError(val nameValue: String) {
  EMPTY("Empty"),
  EMPTY_ACCESS_CODE("Empty Access Code"),
  EMPTY_CREDIT_VALUE("Empty Credit Value"),
  EMPTY_DURATION("Empty Duration"),
  EMPTY_CREDIT_TYPE("Empty Credit Type"),
  EMPTY_EXPIRATION_DATE("Empty Expiration Date"),
  INVALID_EXPIRATION_DATE("Invalid Expiration Date");

  companion object {
    fun getInvalidMessage(
      invalidMessageCause: CmeValidationError,
      json: JSONObject?
    ): String? {
      json ?: return null

      when (invalidMessageCause) {
        EMPTY -> return invalidMessageCause.whichIsEmpty(json)
        INVALID_EXPIRATION_DATE -> return INVALID_EXPIRATION_DATE.nameValue
        else -> return null
      }
    }
  }

  /**
   * Adds the separator only once text is already present, so the message never starts with a
   * comma.
   */
  private fun appendComma(stringBuilder: StringBuilder): StringBuilder {
    if (stringBuilder.isNotEmpty())
      stringBuilder.append(", ")
    return stringBuilder
  }

  /**
   * An absent key counts as empty through optString's "" fallback. For example, a missing access
   * code and duration give "Empty Access Code, Empty Duration", and all five present give "".
   */
  private fun whichIsEmpty(json: JSONObject): String {
    // Checking which required fields are empty
    val stringBuilder = StringBuilder()

    if (json.optString("access code","").isEmpty())
      appendComma(stringBuilder).append(EMPTY_ACCESS_CODE.nameValue)

    if (json.optString("credit value","").isEmpty())
      appendComma(stringBuilder).append(EMPTY_CREDIT_VALUE.nameValue)

    if (json.optString("duration","").isEmpty())
      appendComma(stringBuilder).append(EMPTY_DURATION.nameValue)

    if (json.optString("credit type","").isEmpty())
      appendComma(stringBuilder).append(EMPTY_CREDIT_TYPE.nameValue)

    if (json.optString("expiration date","").isEmpty())
      appendComma(stringBuilder).append(EMPTY_EXPIRATION_DATE.nameValue)

    return stringBuilder.toString()
  }
}
