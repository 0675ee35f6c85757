package com.melsanex.api.core

/**
 * Both callbacks have empty default bodies, so a subclass that overrides neither ignores every
 * response.
 */
abstract class ResponseCallback {

    /**
     * Fired when a request returns successfully. Override to handle in a custom manner the body of the response.
     */
    open fun onSuccess(statusCode: Int, responseString: String) {

    }

    /**
     * Fired when a request fails. Override to handle in a custom manner the body of the response.
     */
    open fun onFailure(statusCode: Int, responseString: String, throwable: Throwable) {

    }
}
