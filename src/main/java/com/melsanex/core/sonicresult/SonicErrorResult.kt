/*
 * Carries the exception of a failed ad stream call, posted on the event bus.
 */
package com.melsanex.core.sonicresult

import com.melsanex.rest.sdk.errors.RemoteAPIServiceException

class SonicErrorResult(val error: RemoteAPIServiceException) : SonicResult() {
}
