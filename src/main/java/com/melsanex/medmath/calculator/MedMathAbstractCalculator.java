/*
 * Base for the calculators. A static registry maps code strings to calculator instances, and each
 * instance builds its CalculatorSpec lazily from resources. A caller binds each input view with
 * bindInput and setInputValue, checks it with isInputComplete, and reads it with getNumericValue
 * or getInputString. It then passes InputValue objects to the subclass's calculate. Apart from
 * bindInput, the view helpers act only on the Height input, which switches between a single editor
 * and a feet and inches pair; the nested types are inner classes, tied to an enclosing calculator.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatEditText;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.view.MedMathEditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public abstract class MedMathAbstractCalculator {
  /**
   * Static initializers run in textual order, so this map exists before the static block at the
   * end of the class puts DOSING into it. getCalculator returns null for any code not put here.
   */
  private static final HashMap<String, MedMathAbstractCalculator> calculators = new HashMap();
  
  /**
   * Stays null until the first getCalculatorSpec call.
   */
  private CalculatorSpec spec;
  
  public static final MedMathAbstractCalculator getCalculator(String code) {
    return calculators.get(code);
  }
  
  /**
   * Codes of the registered calculators, in no fixed order.
   */
  public static final Set<String> getCalculatorsKeys() {
    // The key set is a live view of the map, not a copy.
    return calculators.keySet();
  }
  
  /**
   * Builds the spec from the application resources on first request, then reuses it.
   * Epoc.getAppContext() must be available by that first call.
   */
  public CalculatorSpec getCalculatorSpec() {
    if (this.spec == null)
      this.spec = createSpec(Epoc.getAppContext().getResources()); 
    return this.spec;
  }
  
  /**
   * InputValue is an inner class, so this factory supplies the calculator as its enclosing
   * instance for callers outside it.
   */
  public InputValue newInputValue(String name, float value, String unit) {
    return new InputValue(name, value, unit);
  }
  
  public abstract float calculate(HashMap<String, InputValue> inputs, String outputName) throws InputValueOutOfBoundsException, DivideByZeroException;
  
  public abstract CalculatorSpec createSpec(Resources resources);
  
  public boolean isValid(String inputName, Map<String, String> unitMap) {
    return true;
  }
  
  /**
   * Returns 0 for any input other than Height. For Height, the single editor is parsed as a float,
   * and the pair is read as whole feet and inches: 5 and 7 give 67. Empty or decimal text in the
   * pair makes Integer.valueOf throw NumberFormatException; isInputComplete reports empty editors
   * beforehand.
   */
  public float getNumericValue(String inputName, ViewSwitcher valueSwitcher, String unit) {
    AppCompatEditText mainEditor;
    AppCompatEditText inchesEditor;
    // The switcher's visible child decides which editors hold the value, and any child other than
    // the single view is treated as the pair.
    if (valueSwitcher.getCurrentView().getId() == R.id.mm_calc_value_single) {
      mainEditor = (MedMathEditText)valueSwitcher.findViewById(R.id.mm_calc_editor);
      inchesEditor = null;
    } else {
      mainEditor = (MedMathEditText)valueSwitcher.findViewById(R.id.mm_calc_editor_whole);
      inchesEditor = (MedMathEditText)valueSwitcher.findViewById(R.id.mm_calc_editor_fraction);
    } 
    if (inputName.equals("Height")) {
      if (inchesEditor == null)
        return Float.valueOf(mainEditor.getText().toString()).floatValue(); 
      // feet and inches are combined into inches
      return (Integer.valueOf(mainEditor.getText().toString()).intValue() * 12 + Integer.valueOf(inchesEditor.getText().toString()).intValue());
    } 
    return 0.0F;
  }
  
  /**
   * Returns an empty string for inputs other than Height. The pair form produces text such as
   * 5'7", which setInputValue splits back into the two editors.
   */
  public String getInputString(String inputName, ViewSwitcher valueSwitcher) {
    AppCompatEditText mainEditor;
    AppCompatEditText inchesEditor;
    String text = "";
    if (valueSwitcher.getCurrentView().getId() == R.id.mm_calc_value_single) {
      mainEditor = (MedMathEditText)valueSwitcher.findViewById(R.id.mm_calc_editor);
      inchesEditor = null;
    } else {
      mainEditor = (MedMathEditText)valueSwitcher.findViewById(R.id.mm_calc_editor_whole);
      inchesEditor = (MedMathEditText)valueSwitcher.findViewById(R.id.mm_calc_editor_fraction);
    } 
    if (inputName.equals("Height")) {
      if (inchesEditor == null)
        return mainEditor.getText().toString(); 
      text = (new StringBuilder(String.valueOf(mainEditor.getText().toString()))).append("'").append(inchesEditor.getText().toString()).append("\"").toString();
    } 
    return text;
  }
  
  public NumberFormat getNumberFormat() {
    // Returns a new 0.00 formatter on each call, so 3.5 formats as 3.50.
    return new DecimalFormat("0.00");
  }
  
  /**
   * Null means no note for this output; getWarning below follows the same rule.
   */
  public String getNote(HashMap<String, InputValue> inputs, String outputName) throws InputValueOutOfBoundsException {
    return null;
  }
  
  public String getWarning(HashMap<String, InputValue> inputs, String outputName) throws InputValueOutOfBoundsException {
    return null;
  }
  
  /**
   * Resets the named input's editors to its default. resetUnit also resets the unit button and
   * view to the first unit. alreadyFocused says whether an earlier field already took focus. The
   * result is true in every case, so passing it into the next call gives focus only to the first
   * field bound.
   */
  public boolean bindInput(String inputName, View inputView, boolean resetUnit, boolean alreadyFocused) {
    String[] units;
    boolean focusTaken = alreadyFocused;
    InputField inputField = getCalculatorSpec().getInput(inputName);
    ViewSwitcher viewSwitcher = (ViewSwitcher)inputView.findViewById(R.id.mm_calc_value_switcher);
    // The button shows units[0], and setInputValue is given getDefaultUnit, which is that same
    // units[0]. For Height this moves the switcher to the matching view, and the null value leaves
    // the editor text alone.
    if (resetUnit) {
      Button button = (Button)inputView.findViewById(R.id.mm_calc_unit_switch);
      units = inputField.getUnits();
      button.setText(units[0]);
      setInputValue(inputName, viewSwitcher, inputField.getDefaultUnit(), null);
    } 
    EditText singleEditor = (MedMathEditText)inputView.findViewById(R.id.mm_calc_editor);
    EditText feetEditor = (MedMathEditText)inputView.findViewById(R.id.mm_calc_editor_whole);
    float defaultValue = inputField.getDefaultValue();
    // A default of 0 leaves both editors blank rather than showing 0.0.
    if (defaultValue == 0.0F) {
      singleEditor.setText("");
      feetEditor.setText("");
    } else if (inputField.getPrecision() == 1) {
      int wholeValue = (int)defaultValue;
      singleEditor.setText(Integer.toString(wholeValue));
      feetEditor.setText(Integer.toString(wholeValue));
    } else {
      singleEditor.setText(Float.toString(defaultValue));
      feetEditor.setText(Float.toString(defaultValue));
    } 
    if (!focusTaken) {
      if (viewSwitcher.getCurrentView().getId() == R.id.mm_calc_value_single) {
        singleEditor.requestFocus();
      } else {
        feetEditor.requestFocus();
      } 
      focusTaken = true;
    } 
    // The inches editor is cleared on every bind, since no default is ever written to it.
    MedMathEditText inchesEditor = (MedMathEditText)inputView.findViewById(R.id.mm_calc_editor_fraction);
    inchesEditor.setText("");
    return focusTaken;
  }
  
  public void setInputValue(String inputName, ViewSwitcher valueSwitcher, String unit, String value) {
    // Acts only on Height, and only when the name, switcher and unit are all non-null. The unit
    // ft/in moves to the pair view and any other unit to the single view. A ViewSwitcher holds two
    // children, so showPrevious and showNext each go to the other one.
    if (inputName != null && valueSwitcher != null && unit != null && inputName.equals("Height")) {
      if (unit.equals("ft/in")) {
        if (valueSwitcher.getCurrentView().getId() == R.id.mm_calc_value_single)
          valueSwitcher.showPrevious(); 
      } else if (valueSwitcher.getCurrentView().getId() == R.id.mm_calc_value_pair) {
        valueSwitcher.showNext();
      }  
      if (value != null)
        if (unit.equals("ft/in")) {
          // Expects feet, an apostrophe, inches and one trailing character: 5'7" fills 5 and 7.
          // String.split drops trailing empty parts, so 5' fills only the feet editor.
          String[] parts = value.split("'");
          if (parts != null && parts.length >= 1) {
            TextView feetView = (TextView)valueSwitcher.findViewById(R.id.mm_calc_editor_whole);
            feetView.setText(parts[0]);
            if (parts.length > 1) {
              TextView inchesView = (TextView)valueSwitcher.findViewById(R.id.mm_calc_editor_fraction);
              inchesView.setText(parts[1].substring(0, parts[1].length() - 1));
            } 
          } 
        } else {
          TextView singleView = (TextView)valueSwitcher.findViewById(R.id.mm_calc_editor);
          singleView.setText(value);
        }  
    }
  }
  
  /**
   * Hints are set only for Height, and each editor is checked for null, so an input view without
   * the pair editors is skipped.
   */
  public void setHeightHints(String inputName, View inputView) {
    if (inputName != null && inputView != null)
      if (inputName.equals("Height")) {
        TextView feetView = (TextView)inputView.findViewById(R.id.mm_calc_editor_whole);
        if (feetView != null)
          feetView.setHint("ft"); 
        TextView inchesView = (TextView)inputView.findViewById(R.id.mm_calc_editor_fraction);
        if (inchesView != null)
          inchesView.setHint("in"); 
      }  
  }
  
  /**
   * True only for Height, with a non-empty main editor and, in the pair view, a non-empty inches
   * editor. Every other input name gives false.
   */
  public boolean isInputComplete(String inputName, ViewSwitcher valueSwitcher) {
    AppCompatEditText mainEditor;
    AppCompatEditText inchesEditor;
    if (valueSwitcher.getCurrentView().getId() == R.id.mm_calc_value_single) {
      mainEditor = (MedMathEditText)valueSwitcher.findViewById(R.id.mm_calc_editor);
      inchesEditor = null;
    } else {
      mainEditor = (MedMathEditText)valueSwitcher.findViewById(R.id.mm_calc_editor_whole);
      inchesEditor = (MedMathEditText)valueSwitcher.findViewById(R.id.mm_calc_editor_fraction);
    } 
    return (inputName.equals("Height") && mainEditor != null && 
      mainEditor.getText().length() != 0 && (inchesEditor == null || 
      inchesEditor.getText().length() != 0));
  }
  
  static {
    // The only calculator registered here, under the code that CalculatorCodes maps index 37 to.
    calculators.put("DOSING", new DosingCalculator());
  }
  
  /**
   * Describes one calculator: its name, texts, and input and output arrays whose sizes are fixed
   * by the constructor counts.
   */
  public class CalculatorSpec {
    private String category;
    
    private InputField[] inputs;
    
    private InputField[] outputs;
    
    private String name;
    
    private String title;
    private String url;
    private String info;
    
    public CalculatorSpec(String name, String title, String category, int inputCount, String info, int outputCount) {
      this.name = name;
      this.title = title;
      this.category = category;
      this.inputs = new MedMathAbstractCalculator.InputField[inputCount];
      this.info = info;
      this.outputs = new MedMathAbstractCalculator.InputField[outputCount];
      // The url is the calculator name appended to a fixed prefix.
      this.url = "epoc://calc/" + name;
    }
    
    public String getName() {
      return this.name;
    }
    
    public String getInfo() {
      return this.info;
    }
    
    /**
     * Only the upper bound is checked: an index past the end returns null, but a negative index
     * throws ArrayIndexOutOfBoundsException.
     */
    public MedMathAbstractCalculator.InputField getInput(int index) {
      if (index < this.inputs.length)
        return this.inputs[index]; 
      return null;
    }
    
    /**
     * Linear search that returns the first field with a matching name, or null. Every slot must
     * have been set, since a null slot throws NullPointerException on getName.
     */
    public MedMathAbstractCalculator.InputField getInput(String name) {
      for (int i = 0; i < this.inputs.length; i++) {
        if (this.inputs[i].getName().equals(name)) {
          return this.inputs[i];
        }
      } 
      return null;
    }
    
    public int getInputCount() {
      return this.inputs.length;
    }
    
    public MedMathAbstractCalculator.InputField getOutput(int index) {
      if (index < this.outputs.length)
        return this.outputs[index]; 
      return null;
    }
    
    public MedMathAbstractCalculator.InputField getOutput(String name) {
      for (int i = 0; i < this.outputs.length; i++) {
        if (this.outputs[i].getName().equals(name)) {
          return this.outputs[i];
        }
      } 
      return null;
    }
    
    public int getOutputCount() {
      return this.outputs.length;
    }
    
    public String getTitle() {
      return this.title;
    }
    
    public String getUrl() {
      return this.url;
    }
    
    /**
     * The index must be below the count given to the constructor, because the arrays never grow.
     */
    public void setInput(int index, MedMathAbstractCalculator.InputField field) {
      this.inputs[index] = field;
    }
    
    public void setOutput(int index, MedMathAbstractCalculator.InputField field) {
      this.outputs[index] = field;
    }
  }
  
  /**
   * Carries the name of the input whose value was zero, such as Strength from DosingCalculator.
   */
  public class DivideByZeroException extends Exception {
    private String inputName;
    
    public DivideByZeroException(String inputName) {
      this.inputName = inputName;
    }
    
    public String getInputName() {
      return this.inputName;
    }
  }
  
  /**
   * Describes one input or output: its name, title, type number, precision, allowed units and a
   * numeric default. defaults holds extra string settings, such as the DEFAULT entry that
   * DosingCalculator fills.
   */
  public class InputField {
    private String description;
    
    private String name;
    /**
     * Stays an empty string until setSelectedUnit is called.
     */
    private String selectedUnit = "";
    
    protected Hashtable<String, String> defaults;
    
    private int type;
    private String title;
    private int precision;
    private String[] units;
    private float defaultValue;
    
    public InputField(String name, int type, String title, int precision, String[] units, float defaultValue) {
      this.name = name;
      this.type = type;
      this.title = title;
      this.precision = precision;
      this.units = units;
      this.defaultValue = defaultValue;
      this.defaults = new Hashtable();
    }
    
    public String getSelectedUnit() {
      return this.selectedUnit;
    }
    
    public float getDefaultValue() {
      return this.defaultValue;
    }
    
    /**
     * The first unit is the default, so the units array must not be empty.
     */
    public String getDefaultUnit() {
      return getUnits()[0];
    }
    
    /**
     * bindInput shows the default as a whole number when this is 1.
     */
    public int getPrecision() {
      return this.precision;
    }
    
    public String getTitle() {
      return this.title;
    }
    
    public String getName() {
      return this.name;
    }
    
    public int getType() {
      return this.type;
    }
    
    /**
     * Returns null when the key has not been put into defaults.
     */
    public String getDefault(String key) {
      return this.defaults.get(key);
    }
    
    public String[] getUnits() {
      return this.units;
    }
    
    public void setSelectedUnit(String unit) {
      this.selectedUnit = unit;
    }
    
    public void setDescription(String description) {
      this.description = description;
    }
  }
  
  /**
   * Value and unit of one input as passed to calculate, which finds it by its map key.
   */
  public class InputValue {
    private String name;
    
    private String unit;
    
    private float value;
    
    public InputValue(String name, float value, String unit) {
      this.name = name;
      this.value = value;
      this.unit = unit;
    }
    
    public String getUnit() {
      return this.unit;
    }
    
    public float getValue() {
      return this.value;
    }
  }
  
  /**
   * Checked exception declared by calculate, getNote and getWarning; its getters report an input
   * name and a minimum and maximum value.
   */
  public class InputValueOutOfBoundsException extends Exception {
    private String inputName;
    
    private float maxValue;
    private float minValue;
    
    public String getInputName() {
      return this.inputName;
    }
    
    public float getMaxValue() {
      return this.maxValue;
    }
    
    public float getMinValue() {
      return this.minValue;
    }
  }
}
