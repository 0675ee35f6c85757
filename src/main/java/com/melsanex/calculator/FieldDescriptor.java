/*
 * Holds the definition and live state of one calculator field: a normalised tag, a layout type, a
 * label, an input mode, units, a default value and the current value as text. The int constants
 * are the values meant for the type and input mode arguments. Values fixed at construction are
 * only read through getters, while current value, units, action and the result flag can be changed
 * later through setters.
 */
package com.melsanex.calculator;

import java.util.Hashtable;

/**
 * Describes a data entry field for the calculator.
 */
public class FieldDescriptor {

	/**
	 * Layout codes passed as aType and returned by getType; they only carry distinct ints,
	 * starting at UNKNOWN = 0.
	 */
	public static final int UNKNOWN = 0;
	public static final int LABEL_VALUE_COMBO = 1;
	public static final int LABEL_VALUE_LABEL = 2;
	public static final int LABEL_COMBO = 3;
	public static final int LABEL_LABEL = 4;
	public static final int LABEL_SWITCHVALUE_COMBO = 5;

	// Special 2 controls per 1 row composition:
	// LABEL
	// [EDITABLE TextField] [BUTTON Label]
	public static final int LABEL_LABEL_BUTTON = 6;
	
	/**
	 * Input mode codes passed as aInputMode and returned by getInputMode, with INPUT_MODE_NONE as
	 * 0.
	 */
	public final static int INPUT_MODE_NONE = 0;
    public final static int INPUT_MODE_INTEGER = 1;
    public final static int INPUT_MODE_FLOAT = 2;
    public final static int INPUT_MODE_DATE = 3;
    public final static int INPUT_MODE_STRING = 4;

    private String tag;
    private int type;
    private String label;
    private int inputMode;
    private String[] units;
    private float defaultValue;
    private Range range;
    /**
     * Starts empty and is only read through getUnitType; being protected, it can be filled from
     * the package or from subclasses.
     */
    protected Hashtable<String,String> unitsType;
    /**
     * Kept as text so it can hold what the user typed; null until one of the setters runs.
     */
    private String currentValue;
    private String action = "";
    private boolean isResultField = false;

    /**
     * Creates a new FieldDescriptor object
     * @param aTag
     * @param aType
     * @param aLabel
     * @param aInputMode
     * @param aUnits
     * @param aDefalutValue
     */
    public FieldDescriptor(String aTag, int aType, String aLabel, int aInputMode, String[] aUnits, float aDefalutValue) {
        // The tag is upper-cased before removeSpaces, so anything matching descriptors by tag must
        // use the same normalised form; a null aTag throws NullPointerException here.
        this.tag = CalculatorHelper.removeSpaces(aTag.toUpperCase());
        this.type = aType;
        this.label = aLabel;
        this.inputMode = aInputMode;
        this.units = aUnits;
        this.defaultValue = aDefalutValue;
        // No range is given here, so getRange returns null for a freshly built descriptor.
        this.range = null;
        this.unitsType = new Hashtable<String,String>();
        this.currentValue = null;
        this.action = null;
    }
    
    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String aCurrentValue) {
        this.currentValue = aCurrentValue;
    }

    public void setCurrentValue(double aCurrentValue) {
        // Double.toString yields forms such as 5.0 for 5 and 1.0E7 for 10000000, so whoever reads
        // the text back sees that notation.
        this.currentValue = Double.toString(aCurrentValue);
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public String getTag() {
        return tag;
    }

    public Range getRange() {
        return range;
    }

    public int getInputMode() {
        return inputMode;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String[] getUnits() {
        return units;
    }
    
    public void setUnits(String[] units) {
    	this.units = units;
    }

    /**
     * Returns the initial displayed unit
     * Assumed to be the first element in the unit array
     * @return String representation of the default unit
     */
    public String getInitialUnit() {
        // Throws NullPointerException if units is null and ArrayIndexOutOfBoundsException if it is
        // empty.
        return this.getUnits()[0];
    }

    public String getAction() {
		return action;
	}

	public void setAction(String anAction) {
		action = anAction;
	}

	public String getUnitType(String key) {
        // Returns null for any key not in the table; Hashtable throws NullPointerException for a
        // null key.
        return unitsType.get(key);
    }

    public boolean isResultField() {
		return isResultField;
	}

	public void setResultField(boolean isResult) {
		this.isResultField = isResult;
	}

	/**
	 * Inner, non-static class, so each Range needs an enclosing FieldDescriptor; it keeps the two
	 * bounds passed to its constructor.
	 */
	class Range {

        private boolean minExclusive;
        private boolean maxExclusive;
        private float minValue;
        private float maxValue;

        public Range(float minValue, float maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        public float getMinValue() {
            return minValue;
        }

        public float getMaxValue() {
            return maxValue;
        }
    }
}
