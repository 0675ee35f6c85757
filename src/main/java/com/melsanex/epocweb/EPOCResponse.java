/*
 * Holds the outcome of one network call: raw body bytes, an HTTP status code that starts at 200,
 * and an optional error. Code in this package or subclasses fills it in, and callers read it
 * through the getters.
 */
package com.melsanex.epocweb;

public class EPOCResponse {
    protected byte[] data;
    protected int statusCode;
    protected Throwable error;

    EPOCResponse()
    {
        statusCode = 200;
        error = null;
    }

    protected void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    protected void setData(byte[] data) {
        this.data = data;
    }

    protected void setError(Throwable t) {
        error = t;
    }

    public byte[] getData() {
        return data;
    }

    public int getStatusCode() {
        return  statusCode;
    }

    public Throwable getError() {
        return  error;
    }
}
