package com.melsanex.calculator;

/**
 * The <code>DivideByZeroException</code> indicates that a calculation
 * resulted in a "divide by zero" exception.
 * 
 */
public class DivideByZeroException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private String inputTags;
	
	/**
	 * @param pInputTags the input tags that resulted in the "divide by zero"
	 */
	public DivideByZeroException(String pInputTags) {
		// The tags are the only payload. The message is never set, so getMessage() returns null.
		inputTags = pInputTags;
	}
	
	/**
	 * Getter for input tags that resulted in the "divide by zero".
	 */
	public String getInputTags() {
		return inputTags;
	}
	

}
