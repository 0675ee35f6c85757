package com.melsanex.epocweb;

import com.melsanex.epocexception.EPOCException;

public class EPOCWebExceptionNoData extends EPOCException {

	/**
	 * Construct a new EPOCWebExceptionNoData
	 * 
	 * @param errorId
	 *            Unique errorid for exception
	 * @param className
	 *            The class where this exception occurred
	 * @param methodName
	 *            The method where this exception occurred
	 * @param url
	 *            The address from which no data was retrieved
	 */
	protected EPOCWebExceptionNoData(int errorId, String className, String methodName, String url) {
		// No cause is passed, and the message is built by string concatenation, so a null url
		// shows up as the text "null".
		super(null, "No data retrieved from " + url, errorId, className, methodName);
	}
}
