/*
 * Static helpers for calculator input rows, where a ViewSwitcher holds either a single editor or a
 * whole/fraction editor pair. Only the HEIGHT tag gets special handling: a unit of ft/in selects
 * the pair, read as feet and inches, while any other unit selects the single editor.
 * chooseInputSet picks and fills the view, validateInputSet checks it before getInputSetValue
 * parses it, and getInputSetValueDescriptive writes the same feet-and-inches text that
 * chooseInputSet can parse back.
 */
package com.melsanex.calculator;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melsanex.R;
import com.melsanex.view.MedMathEditText;

import java.util.StringTokenizer;

public class CalculatorHelper {
	
	 /**
	  * Drops only space characters, so 'Drip Rate' becomes 'DripRate' while tabs stay; an empty
	  * string gives an empty result and null makes StringTokenizer throw.
	  */
	 public static String removeSpaces(String pString) {
		 
		StringTokenizer tokenizer = new StringTokenizer(pString,     " ", false); 
        String	        result  = ""; 
        
        while (tokenizer.hasMoreElements()) result += tokenizer.nextElement(); 
		
        return result; 
	 }
	 
	 
	 
	 public static boolean validateInputSet(String tag, ViewSwitcher vs) {	
	        boolean result    = false;
	        
	        
	        MedMathEditText edit;
	        MedMathEditText editFraction = null;
	          
	        View dipl = vs.getCurrentView();
	        
	        // Which editors to check depends on the view the switcher currently shows, not on the
	        // unit.
	        if (dipl.getId() == R.id.mm_calc_value_single) {
	            edit = (MedMathEditText) vs.findViewById(R.id.mm_calc_editor);
	        }
	        else {
	            edit         = (MedMathEditText) vs.findViewById(R.id.mm_calc_editor_whole);    
	            editFraction = (MedMathEditText) vs.findViewById(R.id.mm_calc_editor_fraction);    
	        }
	        
	        
	        
	        
	        // Any tag other than HEIGHT is never reported as valid; for HEIGHT the whole editor,
	        // and the fraction editor when the pair is shown, must be non-empty.
	        if (tag.equals(CalculatorConstants.Labels.HEIGHT)) {
	            if (edit != null && edit.getText().length() != 0 &&
	                (editFraction == null || (editFraction != null && editFraction.getText().length() != 0))) {
	                result = true;
	            }
	        }
	        
	        return result;
	    }
	 
	 public static void chooseInputSet(String tag, ViewSwitcher vs, String unitString, String valueString) {
	        
	        TextView editor, fraction;
	        
	        if (tag != null && vs != null && unitString != null) {
	            
	            if (tag.equals(CalculatorConstants.Labels.HEIGHT)) {
	                if (unitString.equals(CalculatorConstants.Units.FEET_INCH)) {
	                    // With two children, showPrevious and showNext each flip to the other
	                    // view, so the check against the current id keeps a second call from
	                    // flipping back.
	                    if (vs.getCurrentView().getId() == R.id.mm_calc_value_single) {
	                        vs.showPrevious();
	                    }
	                }
	                else {
	                    if (vs.getCurrentView().getId() == R.id.mm_calc_value_pair) {
	                        vs.showNext();
	                    }
	                }
	            
	                if (valueString != null) {
	                    
	                    
	                    if (unitString.equals(CalculatorConstants.Units.FEET_INCH)) {
	                        // Parses the text made by getInputSetValueDescriptive: 5'8" splits
	                        // into 5 and 8", and the last character of the second part is dropped
	                        // to leave 8.
	                        String s[] = valueString.split("'");
	                        
	                        if (s != null && s.length >= 1) {
	                            editor = (TextView) vs.findViewById(R.id.mm_calc_editor_whole);
	                            
	                            editor.setText(s[0]);
	                            
	                            if (s.length > 1) {
	                                fraction = (TextView) vs.findViewById(R.id.mm_calc_editor_fraction);
	                                
	                                fraction.setText(s[1].substring(0, s[1].length() - 1));
	                            }
	                        }
	                    }
	                    else {                    
	                        editor = (TextView) vs.findViewById(R.id.mm_calc_editor);
	                        
	                        editor.setText(valueString);
	                    }
	                }
	            }
	        }
	    }
	 
	public static boolean resetInputSetParams(CalculatorDescriptor calculatorDescriptor,
															String tag,
															View inputLineView,
															boolean resetUnits,
															boolean shouldFocus) {
		
		FieldDescriptor inputLineDescriptor = calculatorDescriptor.getInputLineByTag(tag);

		ViewSwitcher vs = (ViewSwitcher)inputLineView.findViewById(R.id.mm_calc_value_switcher);
		
	    // Restoring the unit also switches the view to match it, passing null so no value is
	    // written there.
	    if (resetUnits) {
	    	Button unitSwitch = (Button)inputLineView.findViewById(R.id.mm_calc_unit_switch);
	    	String unit = inputLineDescriptor.getInitialUnit();
	    	
	    	unitSwitch.setText(unit);
	    	
			CalculatorHelper.chooseInputSet(tag, vs, inputLineDescriptor.getInitialUnit(), null);
	    }
	    
	    MedMathEditText edit = (MedMathEditText)inputLineView.findViewById(R.id.mm_calc_editor);
	    MedMathEditText editWhole = (MedMathEditText)inputLineView.findViewById(R.id.mm_calc_editor_whole);
	    float defaultValue = inputLineDescriptor.getDefaultValue();

		// A default of 0 leaves the editors empty rather than showing 0.
		if (defaultValue == 0) {
	    	edit.setText("");
	    	editWhole.setText("");
	    }
	    else {
	    	// Input mode 1 truncates to an integer, so 5.7 shows as 5; other modes show
	    	// Float.toString text such as 5.0.
	    	if (inputLineDescriptor.getInputMode() == 1) {
	    		edit.setText(Integer.toString((int)defaultValue));
	    		editWhole.setText(Integer.toString((int)defaultValue));
	    	}
	    	else {
	    		edit.setText(Float.toString(defaultValue));
	    		editWhole.setText(Float.toString(defaultValue));
	    	}
	    }
	    
	    // Focus is requested only when shouldFocus is false, and true is returned afterwards, so
	    // passing each result into the next call means only the first call takes focus.
	    if (!shouldFocus) {    		
    		if (vs.getCurrentView().getId() == R.id.mm_calc_value_single) {
    			edit.requestFocus();
    		}
    		else {
    			editWhole.requestFocus();
    		}
    		
    		shouldFocus = true;
    	}

		// The fraction editor is always cleared, since the default value goes only into the single
		// and whole editors.
		MedMathEditText editFraction = (MedMathEditText)inputLineView.findViewById(R.id.mm_calc_editor_fraction); 
		editFraction.setText("");
		
		return shouldFocus;
	}
	
	public static void setInputSetHints(String tag, View inputView) {
		
		if (tag != null && inputView != null) {
            
            // The pair editors get the hints ft and in; other tags get no hints.
            if (tag.equals(CalculatorConstants.Labels.HEIGHT)) {
                TextView editor = (TextView) inputView.findViewById(R.id.mm_calc_editor_whole);    
                if (editor != null) {
                    editor.setHint(CalculatorConstants.Labels.FEET);
                }
                
                TextView fraction = (TextView) inputView.findViewById(R.id.mm_calc_editor_fraction);
                if (fraction != null) {
                    fraction.setHint(CalculatorConstants.Units.INCH);
                }
            }
            
        }
	}
	
	
	public static float getInputSetValue(String tag, ViewSwitcher vs, String unitString) {
        float result = 0;
        MedMathEditText edit;
        MedMathEditText editFraction = null;      
        View dipl = vs.getCurrentView();
        if (dipl.getId() == R.id.mm_calc_value_single) {
            edit = (MedMathEditText)vs.findViewById(R.id.mm_calc_editor);
        }
        else {
            edit = (MedMathEditText)vs.findViewById(R.id.mm_calc_editor_whole);    
            editFraction = (MedMathEditText)vs.findViewById(R.id.mm_calc_editor_fraction);    
        }
        
        // Single editor: parsed as a float. Pair: feet × 12 plus inches, so 5 and 8 give 68. Empty
        // or non-integer text in the pair throws NumberFormatException, so validateInputSet should
        // run first to reject empty fields; tags other than HEIGHT return 0.
        if (tag.equals(CalculatorConstants.Labels.HEIGHT)) {
            if (editFraction == null) {
                result = Float.valueOf(edit.getText().toString()).floatValue();
            }
            else {
                result = (Integer.valueOf(edit.getText().toString()).intValue() * 12) + Integer.valueOf(editFraction.getText().toString()).intValue();
            }
        }
        
        return result;
    }
	
	public static String getInputSetValueDescriptive(String tag, ViewSwitcher vs, String unitString) {
		
		MedMathEditText edit;
        MedMathEditText editFraction = null;      
        String retVal = "";
        
        View dipl = vs.getCurrentView();
        if (dipl.getId() == R.id.mm_calc_value_single) {
            edit = (MedMathEditText)vs.findViewById(R.id.mm_calc_editor);
        }
        else {
            edit = (MedMathEditText)vs.findViewById(R.id.mm_calc_editor_whole);    
            editFraction = (MedMathEditText)vs.findViewById(R.id.mm_calc_editor_fraction);    
        }
        
        // The pair becomes feet'inches", for example 5'8", the form chooseInputSet splits; the
        // single editor's text is returned as is, and other tags give an empty string.
        if (tag.equals(CalculatorConstants.Labels.HEIGHT)) {
            if (editFraction == null) {
            	retVal = edit.getText().toString();
            }
            else {
            	retVal = edit.getText().toString() + "'" + editFraction.getText().toString() + "\"";
            }
        }
        
        return retVal;
        
	}
}
