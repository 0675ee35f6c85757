/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.melsanex.rest.sdk.request;

public class RequestMarker {
}
