package com.melsanex.net.engine;

/**
 * HTTP request with a String result type.
 */
public class StringHttpRequest extends HttpRequest2<String>  {

}
