package com.melsanex.commercial.net;

import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.net.engine.Response;

/**
 * Called when a commercial service invocation ends, whether it succeeded or failed.
 */
public interface WebServiceInvocationListener {
    /**
     * Notify listener that web service invocation is finished
     *
     * @param response
     * @param error        - error will be non null in case of error
     */
    public void invocationDidFinish(final Response response, final EpocCommercialErrors.EpocEssErrorCode error);
}
