/*
 * String request whose only change is returning 60000 as its connect timeout.
 */
package com.melsanex.requests;

import com.melsanex.net.engine.StringHttpRequest;

public class ExtendedTimeoutRequest extends StringHttpRequest {
	@Override
	public int getConnectTimeout() {
		return 60000;
	}
}
