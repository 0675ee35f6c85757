/*
 * Checked exception carrying the tag of an input and the min and max bounds it was checked
 * against, so a caller can report which field failed and its allowed range.
 */
package com.melsanex.calculator;

public class InputValueOutOfBoundsException extends Exception {

    private static final long serialVersionUID = 1L;
    private String inputTag;
    private float min;
    private float max;

    public InputValueOutOfBoundsException(String aInputTag, float aMin, float aMax) {
        this.inputTag = aInputTag;
        this.min = aMin;
        this.max = aMax;
    }

    public String getInputTag() {
        return this.inputTag;
    }

    public float getMin() {
        return this.min;
    }

    public float getMax() {
        return this.max;
    }
}
