/*
 * Bridge to a native library loaded once, when this class is first initialised; both methods hand
 * back arrays of FieldDescriptor from the native side.
 */
package com.melsanex.calculator;

/**
 * Interface to the native calculator engine
 */
public class NativeCalculatorEngine {

    static {
        System.loadLibrary("calculator-engine");
    }

    public native FieldDescriptor[] initializeCalculator(String calculatorPath, String secureStoreLocation) throws CalculatorNativeException;

    public native FieldDescriptor[] evaluate(String confTag, InputParam[] inputs) throws CalculatorNativeException;
}
