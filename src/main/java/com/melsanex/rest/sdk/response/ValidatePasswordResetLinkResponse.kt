/*
 * Declares no members, so instances carry no data beyond their type.
 */
package com.melsanex.rest.sdk.response

class ValidatePasswordResetLinkResponse
