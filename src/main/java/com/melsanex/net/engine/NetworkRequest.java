package com.melsanex.net.engine;

/**
 * A request that NetworkEngine.execute sends; its reply goes to the response handler and a failure
 * (no answer, an error status or an error message in the reply) to the error handler.
 */
public abstract class NetworkRequest<T> {

    public interface ResponseHandler<T> {
        void onResponse(T response);
    }

    public interface ErrorHandler {
        void onError(String message);
    }

    private ResponseHandler<T> responseHandler;
    private ErrorHandler errorHandler;

    public void setResponseHandler(ResponseHandler<T> responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    protected void deliver(T response) {
        if (responseHandler != null)
            responseHandler.onResponse(response);
    }

    protected void fail(String message) {
        if (errorHandler != null)
            errorHandler.onError(message);
    }

    /**
     * Sends the request in the background; done runs once the reply or failure has come.
     */
    protected abstract void send(Runnable done);
}
