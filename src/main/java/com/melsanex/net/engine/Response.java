package com.melsanex.net.engine;

import com.melsanex.epocutil.EPOCLogger;

/**
 * Response for a request. Intended to be sub-classed for fetches that
 * need additional input for parsing or storing the response.
 *
 */
public class Response {

    protected int bytesRead;
    protected long timeToRead;
    protected byte[] data;
    protected AbstractNetworkService service;

    private Throwable error;
    private int id;

    public int getId() {
        return this.id;
    }

    /**
     * Without an explicit id, getId() returns 0.
     */
    public Response(final AbstractNetworkService service) {
        this.service = service;
    }

    public Response(final AbstractNetworkService service, int id) {
        this.service = service;
        this.id = id;
    }

    /**
     * Returns a throwable if an error occurred during the fetch.
     * Any processing for errors or unexpected results should be done
     * in the subclass overriding Response.handleError().
     * 
     */
    public Throwable getError() {
        return error;
    }

    /**
     * Raw byte[] response for request
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Number of bytes read from the wire
     */
    public int getBytesRead() {
        return bytesRead;
    }

    /**
     * Total time spent on request.
     */
    public long getTimeToRead() {
        return timeToRead;
    }

    /**
     * Hook call for errors or unexpected results. 
     * Stores the error and reports the failed task to the service.
     */
    public void handleError(final Throwable err) {
        // The error is stored before the service is told, so taskFailed can read it through
        // getError().
        this.error = err;
        service.taskFailed(this);
    }

    /**
     * Hook call for completed request. Stores the result and reports
     * the executed task to the service.
     */
    public void handleResponse(final byte[] data, final long timeToRead, final int bytesRead, final String type) throws Exception {
        // Fields are set before taskExecuted runs, so the service reads this call's values. An
        // exception from the service is logged and rethrown to the caller.
        this.data = data;
        this.timeToRead = timeToRead;
        this.bytesRead = bytesRead;
        try {
            service.taskExecuted(this);
        } catch (Exception e) {
            EPOCLogger.d(this, "!! Reponse.handleResponse() catch and throw exception!");
            throw e;
        }
    }
}
