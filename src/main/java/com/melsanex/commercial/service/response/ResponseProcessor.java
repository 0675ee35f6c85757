/*
 * Lets a response object parse itself and return the resulting ErrorCode.
 */
package com.melsanex.commercial.service.response;

import com.melsanex.commercial.ErrorCode;

public interface ResponseProcessor {
	public ErrorCode processResponse();
}
