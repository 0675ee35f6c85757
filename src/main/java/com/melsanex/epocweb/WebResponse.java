/*
 * Result of one HTTP request: body bytes, status code and any error. The status is 200 until set,
 * and only this package or subclasses can fill the result in.
 */
package com.melsanex.epocweb;

public class WebResponse {

    protected byte[] body;
	protected int statusCode = 200;
    protected Throwable error = null;
    
    WebResponse() {

    }

    public byte[] getBody() {
		return body;
	}

	public Throwable getError() {
		return error;
	}

	public int getStatusCode() {
		return statusCode;
	}

	protected void setBody(byte[] body) {
		this.body = body;
	}

	protected void setError(Throwable error) {
		this.error = error;
	}

	protected void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
