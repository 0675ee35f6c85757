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
   * Registry keyed by calculator code. Only codes registered in the static block resolve;
   * getCalculator returns null for any other code.
   */
  private static final HashMap<String, MedMathAbstractCalculator> calculators = new HashMap();
  
  private CalculatorSpec spec;
  
  public static final MedMathAbstractCalculator getCalculator(String paramString) {
    return calculators.get(paramString);
  }
  
  /**
   * Codes of the registered calculators, in no fixed order.
   */
  public static final Set<String> getCalculatorsKeys() {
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
  
  public InputValue newInputValue(String paramString1, float paramFloat, String paramString2) {
    return new InputValue(paramString1, paramFloat, paramString2);
  }
  
  public abstract float calculate(HashMap<String, InputValue> paramHashMap, String paramString) throws InputValueOutOfBoundsException, DivideByZeroException;
  
  public abstract CalculatorSpec createSpec(Resources paramResources);
  
  public boolean isValid(String paramString, Map<String, String> paramMap) {
    return true;
  }
  
  /**
   * Only the "Height" input yields a number; any other name returns 0. The single editor is parsed
   * as a float. The pair is parsed as whole feet and inches, so 5 and 7 give 67. Empty or
   * non-numeric text makes valueOf throw NumberFormatException.
   */
  public float getNumericValue(String paramString, ViewSwitcher paramViewSwitcher, String paramString1) {
    AppCompatEditText appCompatEditText2;
    AppCompatEditText appCompatEditText1;
    // The visible child of the switcher decides whether one editor or the feet/inches pair is
    // read.
    if (paramViewSwitcher.getCurrentView().getId() == R.id.mm_calc_value_single) {
      appCompatEditText2 = (MedMathEditText)paramViewSwitcher.findViewById(R.id.mm_calc_editor);
      appCompatEditText1 = null;
    } else {
      appCompatEditText2 = (MedMathEditText)paramViewSwitcher.findViewById(R.id.mm_calc_editor_whole);
      appCompatEditText1 = (MedMathEditText)paramViewSwitcher.findViewById(R.id.mm_calc_editor_fraction);
    } 
    if (paramString.equals("Height")) {
      if (appCompatEditText1 == null)
        return Float.valueOf(appCompatEditText2.getText().toString()).floatValue(); 
      // feet and inches are combined into inches
      return (Integer.valueOf(appCompatEditText2.getText().toString()).intValue() * 12 + Integer.valueOf(appCompatEditText1.getText().toString()).intValue());
    } 
    return 0.0F;
  }
  
  /**
   * Returns the single editor's text as typed, or the pair as feet'inches", e.g. 5'7".
   * setInputValue parses that same shape back. Any name other than "Height" returns an empty
   * string.
   */
  public String getInputString(String paramString, ViewSwitcher paramViewSwitcher) {
    AppCompatEditText appCompatEditText2;
    AppCompatEditText appCompatEditText1;
    String str = "";
    if (paramViewSwitcher.getCurrentView().getId() == R.id.mm_calc_value_single) {
      appCompatEditText2 = (MedMathEditText)paramViewSwitcher.findViewById(R.id.mm_calc_editor);
      appCompatEditText1 = null;
    } else {
      appCompatEditText2 = (MedMathEditText)paramViewSwitcher.findViewById(R.id.mm_calc_editor_whole);
      appCompatEditText1 = (MedMathEditText)paramViewSwitcher.findViewById(R.id.mm_calc_editor_fraction);
    } 
    if (paramString.equals("Height")) {
      if (appCompatEditText1 == null)
        return appCompatEditText2.getText().toString(); 
      str = (new StringBuilder(String.valueOf(appCompatEditText2.getText().toString()))).append("'").append(appCompatEditText1.getText().toString()).append("\"").toString();
    } 
    return str;
  }
  
  /**
   * A new format is created on each call: always two decimal places.
   */
  public NumberFormat getNumberFormat() {
    return new DecimalFormat("0.00");
  }
  
  /**
   * Default: no note. Subclasses override this to add text beside the result.
   */
  public String getNote(HashMap<String, InputValue> paramHashMap, String paramString) throws InputValueOutOfBoundsException {
    return null;
  }
  
  public String getWarning(HashMap<String, InputValue> paramHashMap, String paramString) throws InputValueOutOfBoundsException {
    return null;
  }
  
  /**
   * Resets the named input's editors to its default. paramBoolean1 also resets the unit button and
   * view to the first unit. paramBoolean2 says whether an earlier field already took focus. The
   * result is true in every case, so passing it into the next call gives focus only to the first
   * field bound.
   */
  public boolean bindInput(String paramString, View paramView, boolean paramBoolean1, boolean paramBoolean2) {
    String[] arrayOfString;
    boolean bool = paramBoolean2;
    // The name must be one of the spec's inputs; an unknown name returns null here.
    InputField inputField = getCalculatorSpec().getInput(paramString);
    ViewSwitcher viewSwitcher = (ViewSwitcher)paramView.findViewById(R.id.mm_calc_value_switcher);
    if (paramBoolean1) {
      Button button = (Button)paramView.findViewById(R.id.mm_calc_unit_switch);
      arrayOfString = inputField.getUnits();
      button.setText(arrayOfString[0]);
      // The view must be switched before the focus choice below reads which child is showing.
      setInputValue(paramString, viewSwitcher, inputField.getDefaultUnit(), null);
    } 
    EditText editText1 = (MedMathEditText)paramView.findViewById(R.id.mm_calc_editor);
    EditText editText2 = (MedMathEditText)paramView.findViewById(R.id.mm_calc_editor_whole);
    float f = inputField.getDefaultValue();
    // A default of 0 shows empty fields rather than "0". With precision 1 the default is
    // truncated, so 72.9 shows "72".
    if (f == 0.0F) {
      editText1.setText("");
      editText2.setText("");
    } else if (inputField.getPrecision() == 1) {
      int i = (int)f;
      editText1.setText(Integer.toString(i));
      editText2.setText(Integer.toString(i));
    } else {
      editText1.setText(Float.toString(f));
      editText2.setText(Float.toString(f));
    } 
    if (!bool) {
      if (viewSwitcher.getCurrentView().getId() == R.id.mm_calc_value_single) {
        editText1.requestFocus();
      } else {
        editText2.requestFocus();
      } 
      bool = true;
    } 
    // The inches editor never shows a default; it is always cleared.
    MedMathEditText medMathEditText = (MedMathEditText)paramView.findViewById(R.id.mm_calc_editor_fraction);
    medMathEditText.setText("");
    return bool;
  }
  
  /**
   * Only "Height" is handled. "ft/in" shows the feet/inches pair and any other unit shows the
   * single editor. A ViewSwitcher holds two children, so either direction reaches the other one.
   */
  public void setInputValue(String paramString1, ViewSwitcher paramViewSwitcher, String paramString2, String paramString3) {
    if (paramString1 != null && paramViewSwitcher != null && paramString2 != null && paramString1.equals("Height")) {
      if (paramString2.equals("ft/in")) {
        if (paramViewSwitcher.getCurrentView().getId() == R.id.mm_calc_value_single)
          paramViewSwitcher.showPrevious(); 
      } else if (paramViewSwitcher.getCurrentView().getId() == R.id.mm_calc_value_pair) {
        paramViewSwitcher.showNext();
      }  
      if (paramString3 != null)
        if (paramString2.equals("ft/in")) {
          // For 5'7" the split gives "5" and 7"; the last character of the second part is dropped
          // as the inch mark. Text without an apostrophe fills only the feet editor.
          String[] arrayOfString = paramString3.split("'");
          if (arrayOfString != null && arrayOfString.length >= 1) {
            TextView textView1 = (TextView)paramViewSwitcher.findViewById(R.id.mm_calc_editor_whole);
            textView1.setText(arrayOfString[0]);
            if (arrayOfString.length > 1) {
              TextView textView = (TextView)paramViewSwitcher.findViewById(R.id.mm_calc_editor_fraction);
              textView.setText(arrayOfString[1].substring(0, arrayOfString[1].length() - 1));
            } 
          } 
        } else {
          TextView textView = (TextView)paramViewSwitcher.findViewById(R.id.mm_calc_editor);
          textView.setText(paramString3);
        }  
    }
  }
  
  public void setHeightHints(String paramString, View paramView) {
    if (paramString != null && paramView != null)
      if (paramString.equals("Height")) {
        TextView textView1 = (TextView)paramView.findViewById(R.id.mm_calc_editor_whole);
        if (textView1 != null)
          textView1.setHint("ft"); 
        TextView textView2 = (TextView)paramView.findViewById(R.id.mm_calc_editor_fraction);
        if (textView2 != null)
          textView2.setHint("in"); 
      }  
  }
  
  /**
   * True only for "Height" when the main editor has text and, in the pair view, the inches editor
   * has text too. Digits are not checked, so getNumericValue can still throw.
   */
  public boolean isInputComplete(String paramString, ViewSwitcher paramViewSwitcher) {
    AppCompatEditText appCompatEditText2;
    AppCompatEditText appCompatEditText1;
    if (paramViewSwitcher.getCurrentView().getId() == R.id.mm_calc_value_single) {
      appCompatEditText2 = (MedMathEditText)paramViewSwitcher.findViewById(R.id.mm_calc_editor);
      appCompatEditText1 = null;
    } else {
      appCompatEditText2 = (MedMathEditText)paramViewSwitcher.findViewById(R.id.mm_calc_editor_whole);
      appCompatEditText1 = (MedMathEditText)paramViewSwitcher.findViewById(R.id.mm_calc_editor_fraction);
    } 
    return (paramString.equals("Height") && appCompatEditText2 != null && 
      appCompatEditText2.getText().length() != 0 && (appCompatEditText1 == null || 
      appCompatEditText1.getText().length() != 0));
  }
  
  static {
    // Only the dosing calculator is registered.
    calculators.put("DOSING", new DosingCalculator());
  }
  
  /**
   * Input and output arrays are sized at construction and filled by setInput/setOutput. Every slot
   * must be set before the by-name lookups run, because they call getName on each entry.
   */
  public class CalculatorSpec {
    private String category;
    
    private InputField[] inputs;
    
    private InputField[] outputs;
    
    private String name;
    
    private String title;
    private String url;
    private String info;
    
    public CalculatorSpec(String param1String1, String param1String2, String param1String3, int param1Int1, String param1String4, int param1Int2) {
      this.name = param1String1;
      this.title = param1String2;
      this.category = param1String3;
      this.inputs = new MedMathAbstractCalculator.InputField[param1Int1];
      this.info = param1String4;
      this.outputs = new MedMathAbstractCalculator.InputField[param1Int2];
      this.url = "epoc://calc/" + param1String1;
    }
    
    public String getName() {
      return this.name;
    }
    
    public String getInfo() {
      return this.info;
    }
    
    /**
     * An index past the end returns null, but a negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public MedMathAbstractCalculator.InputField getInput(int param1Int) {
      if (param1Int < this.inputs.length)
        return this.inputs[param1Int]; 
      return null;
    }
    
    /**
     * Linear search by name; the first match wins and no match returns null.
     */
    public MedMathAbstractCalculator.InputField getInput(String param1String) {
      for (int i = 0; i < this.inputs.length; i++) {
        if (this.inputs[i].getName().equals(param1String)) {
          return this.inputs[i];
        }
      } 
      return null;
    }
    
    public int getInputCount() {
      return this.inputs.length;
    }
    
    public MedMathAbstractCalculator.InputField getOutput(int param1Int) {
      if (param1Int < this.outputs.length)
        return this.outputs[param1Int]; 
      return null;
    }
    
    public MedMathAbstractCalculator.InputField getOutput(String param1String) {
      for (int i = 0; i < this.outputs.length; i++) {
        if (this.outputs[i].getName().equals(param1String)) {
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
    
    public void setInput(int param1Int, MedMathAbstractCalculator.InputField param1InputField) {
      this.inputs[param1Int] = param1InputField;
    }
    
    public void setOutput(int param1Int, MedMathAbstractCalculator.InputField param1InputField) {
      this.outputs[param1Int] = param1InputField;
    }
  }
  
  public class DivideByZeroException extends Exception {
    private String inputName;
    
    public String getInputName() {
      return this.inputName;
    }
  }
  
  /**
   * units[0] serves as the default unit. The defaults map holds per-input strings keyed such as
   * "DEFAULT".
   */
  public class InputField {
    private String description;
    
    private String name;
    private String selectedUnit = "";
    
    protected Hashtable<String, String> defaults;
    
    private int type;
    private String title;
    private int precision;
    private String[] units;
    private float defaultValue;
    
    public InputField(String param1String1, int param1Int1, String param1String2, int param1Int2, String[] param1ArrayOfString, float param1Float) {
      this.name = param1String1;
      this.type = param1Int1;
      this.title = param1String2;
      this.precision = param1Int2;
      this.units = param1ArrayOfString;
      this.defaultValue = param1Float;
      this.defaults = new Hashtable();
    }
    
    public String getSelectedUnit() {
      return this.selectedUnit;
    }
    
    public float getDefaultValue() {
      return this.defaultValue;
    }
    
    /**
     * units must hold at least one entry.
     */
    public String getDefaultUnit() {
      return getUnits()[0];
    }
    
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
    
    public String getDefault(String param1String) {
      return this.defaults.get(param1String);
    }
    
    public String[] getUnits() {
      return this.units;
    }
    
    public void setSelectedUnit(String param1String) {
      this.selectedUnit = param1String;
    }
    
    public void setDescription(String param1String) {
      this.description = param1String;
    }
  }
  
  /**
   * A value paired with the unit it was entered in. calculate converts units itself.
   */
  public class InputValue {
    private String name;
    
    private String unit;
    
    private float value;
    
    public InputValue(String param1String1, float param1Float, String param1String2) {
      this.name = param1String1;
      this.value = param1Float;
      this.unit = param1String2;
    }
    
    public String getUnit() {
      return this.unit;
    }
    
    public float getValue() {
      return this.value;
    }
  }
  
  /**
   * Carries the input name and its allowed range.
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
