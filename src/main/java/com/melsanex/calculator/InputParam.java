package com.melsanex.calculator;

/**
 * One input value of a calculator, passed to the native calculator engine.
 */
public class InputParam {

    private String tag;
    private float value;
    private String unit;

    public InputParam(String tag, float value, String unit) {
        this.tag = tag;
        this.value = value;
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
