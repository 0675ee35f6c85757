/*
 * Checked exception that carries only a detail message, passed unchanged to Exception.
 */
package com.melsanex.calculator;

public class CalculatorNativeException extends Exception {

	private static final long serialVersionUID = -6951835318903825610L;

	public CalculatorNativeException(String pDetailMessage) {
	    
        super(pDetailMessage); 
        
    }

}
