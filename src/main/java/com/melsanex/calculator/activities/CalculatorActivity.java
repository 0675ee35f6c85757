/*
 * Builds one calculator screen from a CalculatorDescriptor chosen by the navigation section. It
 * creates a custom keyboard in its own window, then input rows, output rows and footer buttons,
 * each row tagged with its field tag so later code finds rows by tag. Keys reach onRelease, which
 * edits the focused editor and calls checkCalculateButton to switch one key and the Calculate
 * button between Next and Calculate. Calculating turns rows into InputParam objects, runs the
 * native engine for each output row and stores a history string of tag@@@value@@@unit; entries.
 * That format, passed back as intentExtraInfo, prefills rows, and unit choices are saved and
 * restored per calculator id in row order.
 */
package com.melsanex.calculator.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.calculator.CalculatorDataManager;
import com.melsanex.calculator.CalculatorDescriptor;
import com.melsanex.calculator.CalculatorHelper;
import com.melsanex.calculator.CalculatorNativeException;
import com.melsanex.calculator.DivideByZeroException;
import com.melsanex.calculator.FieldDescriptor;
import com.melsanex.calculator.InputParam;
import com.melsanex.calculator.InputValueOutOfBoundsException;
import com.melsanex.calculator.NativeCalculatorEngine;
import com.melsanex.core.Settings;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.medmath.calculator.DripRateCalculator;
import com.melsanex.view.MedMathEditText;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener for the unit, Calculate, Reset and info buttons, and as the action
 * listener of the custom KeyboardView, so both button taps and keyboard keys end up in this class.
 */
public class CalculatorActivity extends SherlockBaseActivity implements OnClickListener,
		OnKeyboardActionListener {
	
	/**
	 * Callback that InputTextWatcher invokes with a choice row's tag and its new button text each
	 * time that text changes.
	 */
	public interface TextChangedListener {
		public void onTextChanged(String tag, String text); 
	}
	
	/**
	 * Lower bound for the IBW height check in validInput, in inches; heights entered in m or cm
	 * are converted to inches before comparing against it.
	 */
	private final float IDEAL_BODY_WEIGHT_MIN_HEIGHT_INCHES = 60;
	/**
	 * Keyboard code of the Clear All key, handled in onRelease. It is a keyboard code, so it is
	 * separate from the negative dialog ids below even where the numbers match.
	 */
	private final int CLEAR_ALL_PRIMARY_KEY_CODE = -5;

	/**
	 * Set in createActivity; when it stays null only dialog 19 is shown and no rows are built, and
	 * every other method dereferences it without a null check.
	 */
	private CalculatorDescriptor calculator;
	/**
	 * Only notified when non-null; InputTextWatcher checks this before calling it.
	 */
	private TextChangedListener listener;
	/**
	 * Desired keyboard visibility, separate from the view's actual visibility. It starts true so
	 * the first keyboard creation shows the keyboard, and showInfoView restores it after hiding so
	 * closeInfoView can bring the keyboard back.
	 */
	private boolean keyboardShowed = true;
	/**
	 * Added straight to the WindowManager rather than to the content view, so it must be removed
	 * explicitly before a new one is created and in onDestroy.
	 */
	private KeyboardView keyboardV;
	/**
	 * Tag of the row whose editor was last touched. The next key release, other than Calculate,
	 * empties that editor first, so the first key after a touch replaces the old value instead of
	 * appending to it.
	 */
	private String deleteEditor;
	private Settings settings;
	/**
	 * Message text assigned just before each showDialog(OUTOFBOUNDERRORDIALOG_ID) call.
	 */
	private String dialogText;
	/**
	 * Raw query parameters of the navigation URI, possibly percent-encoded; each is URL-decoded
	 * only when put on screen. Null means the parameter was absent.
	 */
	private String drugName;
	private String doses;
	private String subtitle;

    /**
     * Negative ids passed to showDialog, kept apart from the positive ids used elsewhere in
     * this class.
     */
    private final int DIALOG_INPUTUNITS_ID = -1;
    private final int DIALOG_OUTPUTUNITS_ID = -2;
    private final int DIALOG_INPUTUNITS_DOSING_ID = -4;
    private final int OUTOFBOUNDERRORDIALOG_ID = -5;
    private final int DIALOG_INPUTUNITS_UCONV_ID = -6;
    private final int DIALOG_SWITCHINPUTUNITS_ID = -7;
    private final int DIALOG_INPUTUNITS_DRIPING_ID = -8;
    /**
     * Tag of the row whose unit button opened a units dialog, taken from the button's parent row
     * in onClick.
     */
    private String dialogTag;
    /**
     * Position in the keyboard's key list of the one key that checkCalculateButton relabels
     * between Next (code -1) and Calculate (code -4).
     */
    private int keyIndex = 0;

	public CalculatorActivity() {
		super(true);
	}

	/**
	 * Runs in a fixed order: settings and descriptor lookup, keyboard creation, title texts, then
	 * inputs, outputs and footer. The keyboard must exist before layoutFooterButtons, which sizes
	 * its bottom padding from the keyboard height.
	 */
	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);

		setContentView(R.layout.medmath_calculator_main);

		settings = Epoc.getInstance().getSettings();

		// The section is upper-cased before the lookup. The AA02GRAD and PREG sections skip the
		// lookup entirely, so for them calculator stays null and the null branch below is taken.
		if(!navItem.getSection().toUpperCase().equals("AA02GRAD") && !navItem.getSection().toUpperCase().equals("PREG")) {
			calculator = CalculatorDataManager.getInstance().getCalculator(navItem.getSection().toUpperCase());
		}

		if(calculator == null){
			// With no descriptor the activity shows dialog 19 and builds nothing else; the fields
			// read later by key handlers stay unset.
			showDialog(19);
		}
		else{
			// Only an extra containing the @@@ separator can be parsed by getHistoryField.
			// Anything else is dropped, so layoutFooterButtons will reset the rows to defaults
			// instead of keeping history values.
			if(intentExtraInfo != null && !intentExtraInfo.contains("@@@")){ // extra info can be not null, but empty or contain another info that shouldn't be taken into account in this context
				intentExtraInfo = null;
			}

			// Empty string matches no row tag, so no editor is cleared until one has been touched.
			deleteEditor = "";
            
            drugName = getNavQueryParam("drugname");
            doses = getNavQueryParam("dosing");
            subtitle = getNavQueryParam("subtitle");
            
            // Also calls checkCalculateButton; at this point no input rows exist yet, and the
            // Calculate button is not inflated, which the null check in checkCalculateButton
            // covers.
            createKeyboardAndCalculateAvailableScreen();

    		TextView title = (TextView) findViewById(R.id.mm_calc_main_formula_label);
            if(drugName!=null){
            	String temp = "";
	    		try {
					// URLDecoder turns %XX escapes and '+' into characters, e.g. "Drug%20A"
					// becomes "Drug A". UTF-8 must be supported by every Java platform, so the
					// catch only matters in theory; temp would stay empty and the title would read
					// "Dosing: ".
					temp = URLDecoder.decode(drugName, "UTF-8");
				} catch (UnsupportedEncodingException e) {}
                title.setText("Dosing: " + temp);
            }
            else {
    		    title.setText(calculator.getTitle());
            }
    		
    		TextView dosingView = (TextView) findViewById(R.id.mm_calc_main_formula_dosing);
    		if(doses!=null){
            	String temp = "";
	    		try {
					temp = URLDecoder.decode(doses, "UTF-8");
				} catch (UnsupportedEncodingException e) {}
                // Turns the sequence "&#37" into a percent sign, so "5&#37 solution" becomes "5%
                // solution".
                dosingView.setText(temp.replaceAll("&#37", "%"));
            }
            else {
            	dosingView.setVisibility(View.GONE);
            }
    		
    		TextView subtitleView = (TextView) findViewById(R.id.mm_calc_main_formula_subtitle);
    		if(subtitle!=null){
            	String temp = "";
	    		try {
					temp = URLDecoder.decode(subtitle, "UTF-8");
				} catch (UnsupportedEncodingException e) {}
	    		subtitleView.setText(temp.replaceAll("&#37", "%"));
            }
            else {
            	// Without a subtitle parameter, the PF calculator still gets a bold subtitle from
            	// resources; every other calculator hides the subtitle view.
            	if(calculator.getId().equals("PF")){
            		subtitle = getResources().getString(R.string.medmath_calc_pf_subtitle);
            		subtitleView.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD,Typeface.BOLD));
            		subtitleView.setText(subtitle);
            	}
            	else{
            		subtitleView.setVisibility(View.GONE);
            	}
            }
	        
	        // Inputs are added before outputs, and each group in descriptor order;
	        // resetInputParameter and readUnitsState rely on child indexes matching that order.
	        layoutInputs();
            layoutOutputs();
            layoutFooterButtons();
		}
	}

	//Layout inputs
	private void layoutInputs() {
		// Inflates one row per input descriptor according to its type code, adds it to the inputs
		// container in descriptor order and tags the row root with the field tag, which
		// findViewWithTag, saveUnitsState and the touch handlers depend on.
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout inputViews = (LinearLayout)findViewById(R.id.mm_calc_main_inputViews);

		for(int i = 0; i < calculator.getInputLinesLength(); i ++){
        	View tView;
        	FieldDescriptor inputLineDescriptor = calculator.getInputLineAtIndex(i);
        	TextView editor = null;

            // History entry for this tag split on @@@, e.g. "Weight@@@70@@@kg" gives ["Weight",
            // "70", "kg"]: index 1 is the value and index 2 the unit. Null when there is no
            // history.
            String[] array = getHistoryField(inputLineDescriptor.getTag());

        	switch (inputLineDescriptor.getType()) {
                case 1: // label, value and unit button
                    tView = inflater.inflate(R.layout.medmath_calculator_label_value_combo, null);
                    inputViews.addView(tView);
                    tView.setTag(inputLineDescriptor.getTag());
            		
                    TextView text = (TextView) tView.findViewById(R.id.mm_calc_label);
                    Button unitButton = (Button) tView.findViewById(R.id.mm_calc_unit);
            		editor = (TextView) tView.findViewById(R.id.mm_calc_editor); 

            		// Input mode 1 marks integer fields; any other mode also allows a decimal
            		// point. The same rule appears in every editor row type below.
            		if (inputLineDescriptor.getInputMode() == 1)
            			editor.setInputType(InputType.TYPE_CLASS_NUMBER);
            		else 
            			editor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            		// All unit buttons share this activity as listener; onClick finds the row
            		// through the button's parent to know which field is meant.
            		unitButton.setOnClickListener(this);

            		String valueTitle = inputLineDescriptor.getLabel();
            		text.setText(valueTitle);
            		
            		String unitTitle = inputLineDescriptor.getInitialUnit();
            		unitButton.setText(unitTitle);

            		// Value and unit from history override the descriptor's initial unit; the row
            		// entry must have three parts here.
            		if(array!=null){
            			editor.setText(array[1]);
            			String unit = array[2];
            			unitButton.setText(unit);
            		}
            		
                    break;
                case 2: // label, value and unit label
                	tView = inflater.inflate(R.layout.medmath_calculator_label_value_label, null);
                    inputViews.addView(tView);
                    tView.setTag(inputLineDescriptor.getTag());
                	
                	TextView text2 = (TextView) tView.findViewById(R.id.mm_calc_label);
                	text2.setText(inputLineDescriptor.getLabel());           		
            		
            		TextView text3 = (TextView) tView.findViewById(R.id.mm_calc_unit);
                	// Rows without units keep their unit label in the layout but hidden, so the
                	// value column stays aligned.
                	if(inputLineDescriptor.getUnits() == null){
                		text3.setVisibility(View.INVISIBLE);
                	}
                	else{            		
                		text3.setText(inputLineDescriptor.getInitialUnit());
                	}

                	editor = (TextView) tView.findViewById(R.id.mm_calc_editor);

            		if (inputLineDescriptor.getInputMode() == 1)
            			editor.setInputType(InputType.TYPE_CLASS_NUMBER);
            		else 
            			editor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            		
            		if(array!=null){
            			editor.setText(array[1]);
            		}
                    break;
                case 3: // label and choice button
                	tView = inflater.inflate(R.layout.medmath_calculator_label_combo, null);
                    inputViews.addView(tView);
                    tView.setTag(inputLineDescriptor.getTag());
                	
                	TextView text4 = (TextView) tView.findViewById(R.id.mm_calc_label);
                	Button unitButton2 = (Button) tView.findViewById(R.id.mm_calc_unit);
            		
            		// Attached before the initial text is set, so the setText calls below already
            		// pass through the watcher and the descriptor's current value starts equal to
            		// the shown choice.
            		unitButton2.addTextChangedListener(new InputTextWatcher(inputLineDescriptor));
            		
            		// The Strength row's label text is not replaced from the descriptor.
            		if(!inputLineDescriptor.getTag().equals("Strength")){
                		text4.setText(inputLineDescriptor.getLabel());            			
            		}
            		            		
            		String initialUnit = inputLineDescriptor.getInitialUnit();            		
            		unitButton2.setText(initialUnit);

                	unitButton2.setOnClickListener(this);
            		            		
                    if(array!=null){
            			// DOSING history can store the Form choice as "No" or "Yes"; these are
            			// mapped to the "tablet/capsule" and "liquid" choices the button shows.
            			// Any other stored value is shown unchanged.
            			if(calculator.getId().compareTo("DOSING")==0){
            				if(array[1].compareTo("No")==0){
            					unitButton2.setText("tablet/capsule");
            				} else if(array[1].compareTo("Yes")==0){
            					unitButton2.setText("liquid");
            				} else {
                    			String unit = array[1];
                    			unitButton2.setText(unit);            					
            				}
            			}
            			else {
                			String unit = array[1];
                			unitButton2.setText(unit);
            			}
            		}
                	
                    break;
                case 4: // label and unit label
                	tView = inflater.inflate(R.layout.medmath_calculator_label_label, null);
                    inputViews.addView(tView);
                    tView.setTag(inputLineDescriptor.getTag());                	
                	
                	TextView text5 = (TextView) tView.findViewById(R.id.mm_calc_label);
                	text5.setText(inputLineDescriptor.getLabel());           		
            		
            		TextView text6 = (TextView) tView.findViewById(R.id.mm_calc_unit);
                	text6.setText(inputLineDescriptor.getInitialUnit());
                    break;
                case 5: // label, switchable value set and unit switch button
                	tView = inflater.inflate(R.layout.medmath_calculator_label_switchvalue_combo, null);
                    inputViews.addView(tView);
                    tView.setTag(inputLineDescriptor.getTag());
                	
                	TextView text7 = (TextView) tView.findViewById(R.id.mm_calc_label);
                	Button unitButton3 = (Button) tView.findViewById(R.id.mm_calc_unit_switch);
                	
                	editor = (TextView) tView.findViewById(R.id.mm_calc_editor); 
            		
            		if (inputLineDescriptor.getInputMode() == 1)
            			editor.setInputType(InputType.TYPE_CLASS_NUMBER);
            		else 
            			editor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            		// A switchable row has three editors, a single value and a whole and fraction
            		// pair, held in a ViewSwitcher; each gets the same touch behaviour as the
            		// common handler below.
            		if(editor !=null)
            			editor.setOnTouchListener(new OnTouchListener() {
							// Returning true consumes the touch, so the editor's own touch
							// handling does not run; focus, the deleteEditor tag, cleared results
							// and the keyboard are all set here instead.
							public boolean onTouch(View v, MotionEvent event) {
								v.requestFocus();
	            				RelativeLayout tView = (RelativeLayout)v.getParent();
	                			deleteEditor = (String)tView.getTag();
	                			resetResults();
	                    		showKeyboard();
								return true;
							}
	            		});
            		
            		TextView editor2 = (TextView) tView.findViewById(R.id.mm_calc_editor_whole); 
            		editor2.setInputType(InputType.TYPE_CLASS_NUMBER);
            		if(editor2 !=null)
            			editor2.setOnTouchListener(new OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								v.requestFocus();
	            				RelativeLayout tView = (RelativeLayout)v.getParent();
	                			deleteEditor = (String)tView.getTag();
	                			resetResults();
	                    		showKeyboard();
								return true;
							}
	            		});

            		TextView editor3 = (TextView) tView.findViewById(R.id.mm_calc_editor_fraction); 
            		editor3.setInputType(InputType.TYPE_CLASS_NUMBER);
            		if(editor3 !=null)
            			editor3.setOnTouchListener(new OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								v.requestFocus();
	            				RelativeLayout tView = (RelativeLayout)v.getParent();
	                			deleteEditor = (String)tView.getTag();
	                			resetResults();
	                    		showKeyboard();
								return true;
							}
	            		});
            		
                	unitButton3.setOnClickListener(this);
            		text7.setText(inputLineDescriptor.getLabel());           		            		
            		String initialUnit2 = inputLineDescriptor.getInitialUnit();
            		unitButton3.setText(initialUnit2);
            		
            		String value = null;
                    if(array!=null){
                    	value = array[1];
            			String unit = array[2];
            			unitButton3.setText(unit);
            		}

                    // touch listeners of this row are already set
                    editor = null;
                    
                    // Picks which value set the switcher shows from the current unit text, which
                    // at this point is either the initial unit or the unit from history, and fills
                    // in the history value if there is one.
                    CalculatorHelper.chooseInputSet(inputLineDescriptor.getTag(),
                    		(ViewSwitcher)tView.findViewById(R.id.mm_calc_value_switcher), 
                    		unitButton3.getText().toString(), 
                    		value);
                    CalculatorHelper.setInputSetHints(inputLineDescriptor.getTag(), tView);
            		
                	break;
                default:
                	break;
        	}

            // Shared touch handler for type 1 and 2 rows. It expects the editor's direct parent to
            // be the tagged row root so it can record that tag in deleteEditor.
            if(editor !=null)
            	editor.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						v.requestFocus();
        				RelativeLayout tView = (RelativeLayout)v.getParent();
            			deleteEditor = (String)tView.getTag();
            			resetResults();
                		showKeyboard();
						return true;
					}
        		});
        }
	}

	//Place outputs
    private void layoutOutputs() {
		// Inflates one row per output descriptor and tags it with the output tag. Outputs without
		// units become either an action button (type 6) or a result row with a hidden unit label;
		// type 1 outputs with more than one unit get a unit button; all others show a fixed unit
		// label.
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);

        for(int i = 0; i < calculator.getOutputLinesLength(); i ++){
        	View tView;
        	FieldDescriptor outputDescriptor = calculator.getOutputLineAtIndex(i);

        	String[] array = getHistoryField(outputDescriptor.getTag());

        	if(outputDescriptor.getUnits() == null){
                if(outputDescriptor.getType()==6){ // action button
        			tView = inflater.inflate(R.layout.medmath_calculator_label_result_units_button, null);
                    tView.setTag(outputDescriptor.getTag());

                    frame.addView(tView);
        			Button button = (Button) tView.findViewById(R.id.mm_calc_action);
        			// The button's caption is the descriptor's action text.
        			button.setText(outputDescriptor.getAction());
        			
        			button.setOnClickListener(new OnClickListener(){
        		        public void onClick(View v) {
        		            // Opens the drip rate chart for the entered values
        		            if(calculator.getId()=="DRIP_RATE") {
        		                StringBuilder historyBuilder = new StringBuilder("");
        		                StringBuilder unitBuilder = new StringBuilder("");
        		                
        		                // May throw IllegalArgumentException when a required editor is
        		                // empty; checkCalculateButton keeps this button disabled until the
        		                // inputs are sufficient.
        		                HashMap<String, InputParam> inputParams = gatherInputFieldValues(historyBuilder, unitBuilder, false);

        		                // Map keys are row tags, so these lookups require rows tagged
        		                // "Dose Amt", "Solution", "per" and "Weight".
        		                InputParam amountParam = inputParams.get("Dose Amt");
        		                float amountValue = amountParam.getValue();
        		                String amountUnit = amountParam.getUnit();

        		                InputParam solutionParam = inputParams.get("Solution");
        		                float solutionValue = solutionParam.getValue();
        		                String solutionUnit = solutionParam.getUnit();

        		                InputParam perVolumeParam = inputParams.get("per");
        		                float perVolumeValue = perVolumeParam.getValue();
        		                String perVolumeUnit = perVolumeParam.getUnit();
        		                
        		                InputParam patientWeightParam = inputParams.get("Weight");
        		                patientWeightParam.getValue();
        		                patientWeightParam.getUnit();
        		                
        		                // gatherInputFieldValues adds the "resultUnit" entry only for
        		                // DRIP_RATE, taken from the first output row's unit; the null
        		                // check keeps resultUnit empty otherwise.
        		                InputParam resultParam = inputParams.get("resultUnit");
        		                String resultUnit = "";
        		                if(resultParam != null) {
        		                    resultUnit = resultParam.getUnit();
        		                }
        		                
        		                // Values are printed with Java float formatting, so an amount of 5
        		                // becomes "amountValue=5.0"; units are inserted as they appear on
        		                // the buttons.
        		                String uri = calculator.getUrl() + "/" + "dripRateChart" + "?"+
        		                        "amountValue="+amountValue+"&"+
        		                        "amountUnit="+amountUnit+"&"+
        		                        "solutionValue="+solutionValue+"&"+
        		                        "solutionUnit="+solutionUnit+"&"+
        		                        "perVolumeValue="+perVolumeValue+"&"+
        		                        "perVolumeUnit="+perVolumeUnit;
        		                uri += "&resultUnit="+resultUnit;  
        		                // Handed to the base activity's URI handler with no extra
        		                // argument.
        		                handleMelsanexURI(uri, null);
        		            }
        		        }
        			});
                }
                else{                	
                	tView = inflater.inflate(R.layout.medmath_calculator_label_result_unit, null);
                    tView.setTag(outputDescriptor.getTag());

                    frame.addView(tView);
                	TextView text = (TextView) tView.findViewById(R.id.mm_calc_label);
                	text.setText(outputDescriptor.getLabel());           		
            		
                	TextView text2 = (TextView) tView.findViewById(R.id.mm_calc_unit);
                	// Invisible rather than gone, so evaluateFormula still finds this view and
                	// reads its text as the output unit.
                	text2.setVisibility(View.INVISIBLE);
                	
                	if(array!=null){
                		TextView editor = (TextView) tView.findViewById(R.id.mm_calc_result); 
                		editor.setText(array[1]);
            		}
                }
            }
            else if(outputDescriptor.getUnits().length > 1
            		&& outputDescriptor.getType() == 1){
                        	
            	tView = inflater.inflate(R.layout.medmath_calculator_label_result_units, null);
                tView.setTag(outputDescriptor.getTag());

                frame.addView(tView);
            	TextView text = (TextView) tView.findViewById(R.id.mm_calc_label);
            	text.setText(outputDescriptor.getLabel());           		
        		
            	Button unitButton = (Button) tView.findViewById(R.id.mm_calc_unit);
        		
            	String initialUnit = outputDescriptor.getInitialUnit();
            	unitButton.setText(initialUnit);
            	
            	// Handled in onClick, where an mm_calc_label_result_units parent makes it open the
            	// output units dialog.
            	unitButton.setOnClickListener(this);

            	if(array!=null){
            		TextView editor = (TextView) tView.findViewById(R.id.mm_calc_result); 
            		editor.setText(array[1]);
            		
            		String unit = array[2];
                	unitButton.setText(unit);
        		}
            }
            else{
            	tView = inflater.inflate(R.layout.medmath_calculator_label_result_unit, null);
            	tView.setTag(outputDescriptor.getTag());

                frame.addView(tView);
            	TextView text = (TextView) tView.findViewById(R.id.mm_calc_label);
            	text.setText(outputDescriptor.getLabel());           		
        		
            	TextView text2 = (TextView) tView.findViewById(R.id.mm_calc_unit);
            	// Fixed outputs show their single initial unit in a plain label.
            	text2.setText(outputDescriptor.getInitialUnit());
            	
            	if(array!=null){
            		TextView editor = (TextView) tView.findViewById(R.id.mm_calc_result); 
            		editor.setText(array[1]);
        		}
            }
        }
	}

    /**
     * Adds the Calculate button row, then the info and reset row, wires the info page button,
     * resets rows unless history is present, and pads the bottom by the keyboard height.
     */
    private void layoutFooterButtons() {
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
        View tView;

		tView = inflater.inflate(R.layout.medmath_calculator_calculate, null);
        frame.addView(tView);
		Button button = (Button) tView.findViewById(R.id.mm_calc_calculate);
		button.setOnClickListener(this);
		// The PREG calculator keeps its Calculate button hidden, so results there come only from
		// the keyboard's Calculate key.
		if(calculator.getId()=="PREG") //Remove "Calculate" button for Pregnancy Calculator
			button.setVisibility(View.GONE);

		tView = inflater.inflate(R.layout.medmath_calculator_reset_calculate, null);
        frame.addView(tView);
		Button infoButton = (Button) tView.findViewById(R.id.mm_calc_info);
		infoButton.setOnClickListener(this);
		Button resetButton = (Button) tView.findViewById(R.id.mm_calc_reset);
		resetButton.setOnClickListener(this);
		Button infoPageButton = (Button) findViewById(R.id.mm_calculator_info_button);
		infoPageButton.setOnClickListener(this);
		
		// Rows are reset to descriptor defaults only for a fresh start; with history present the
		// values prefilled by layoutInputs and layoutOutputs are kept.
		if(calculator != null && intentExtraInfo == null){ // Do not force reset if extra info is present, which means user came from history and other params from him should be save.
			resetParams();
		}

		//Add blank space to the bottom of the screen to be able to handle scroll to last editors
		{
			// The keyboard floats in its own window over the bottom of the screen, so this padding
			// as tall as the keyboard lets the last rows scroll above it.
			LinearLayout blankView = new LinearLayout(this);
			blankView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
			
			blankView.getLayoutParams().height = keyboardV.getKeyboard().getHeight();
			blankView.setOrientation(LinearLayout.VERTICAL);
			frame.addView(blankView);
		}
    }

    /**
     * Returns the first value of the named query parameter on the navigation URI, e.g. "dosing" in
     * "?dosing=5&dosing=6" gives "5"; returns null when the parameter is missing.
     */
    private String getNavQueryParam(String name) {
        String param = null;

        List<String> values = navItem.getUri().getQueryParameters(name);

        if (values != null && values.size() > 0) {
            param = values.get(0);
        }

        return param;
    }

    private String[] getHistoryField(String tag){
    	if(intentExtraInfo != null){
    		String[] tags = intentExtraInfo.split(";");
    		for(int i=0; i<tags.length; i++){
    			if(tags[i].contains(tag)){
    				return tags[i].split("@@@");
    			}
    		}
    	}
    	return null;
    }

    private void showKeyboard(){
    	// The flag is set even for PREG, whose keyboard is never made visible.
    	keyboardShowed = true;
    	if(keyboardV.getVisibility()!=View.VISIBLE && calculator.getId()!="PREG")//Do not show keyboard for Pregnancy Calculator
    		keyboardV.setVisibility(android.view.View.VISIBLE);
    }

    private void hideKeyboard(){
    	// PREG keeps whatever visibility its keyboard has; only the flag changes.
    	keyboardShowed = false;
    	if(calculator.getId()!="PREG") //Do not hide it for pregnancy calc
    		keyboardV.setVisibility(android.view.View.GONE);
    }

    /**
     * Rebuilds the keyboard window: the old view is removed, a portrait or landscape layout is
     * chosen from the current orientation, and the new view is added to the WindowManager at the
     * bottom. It then finds the Next/Calculate key, starts hidden and re-shows only if
     * keyboardShowed is set, and finally syncs the key label with the inputs.
     */
    public void createKeyboardAndCalculateAvailableScreen() {
        WindowManager windowManager = getWindowManager();
        // A KeyboardView still attached to the window manager would stay on screen, so the
        // previous one is removed before it is replaced.
        if(keyboardV!=null)
        	windowManager.removeView(keyboardV);
        
        keyboardV = new KeyboardView(this, null);
        
        Keyboard keyboard;
        if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
        	keyboard = new Keyboard(this, R.layout.medmath_calculator_keyboard_landscape);
        }
        else{
        	keyboard = new Keyboard(this, R.layout.medmath_calculator_keyboard);
        }
        
        keyboardV.setKeyboard(keyboard);
        keyboardV.setOnKeyboardActionListener(this);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
        // Not focusable, so the editors keep focus while keys are pressed; not touch modal, so
        // touches outside the keyboard reach the activity.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowParams.format = PixelFormat.TRANSLUCENT;
        // Zero disables the window's show and hide animation.
        windowParams.windowAnimations = 0; // show and hide animation set to zero
        windowManager.addView(keyboardV, windowParams);
        
        //calculate index of Next (-1) / Calculate (-4) key
        List<Key> keyList = keyboard.getKeys();
        // Takes the first key whose primary code is -1 or -4. If none matches, keyIndex keeps its
        // previous value, which is 0 on first creation.
        for(int i = 0; i < keyList.size(); i ++){
	        if((keyList.get(i)).codes[0] == -1 ||
	        		(keyList.get(i)).codes[0] == -4){
	        	keyIndex = i;
	        	break;
	        }
        }

        // Starts hidden and is re-shown only through showKeyboard, so the PREG rule and the
        // keyboardShowed flag decide visibility in one place.
        keyboardV.setVisibility(android.view.View.GONE);
		if(keyboardShowed && calculator.getId()!="PREG")//Do not show keyboard for Pregnancy Calculator
			showKeyboard();

		// No repaint is requested, since the keyboard has just been set up.
		checkCalculateButton(false);
    }

    /**
     * Relabels the key at keyIndex as Next and gives it code -1, which onRelease treats as move to
     * the next editor.
     */
    private void SetKeyboardNext(boolean needRepaint)
    {

    	if(keyboardV!=null){
            List<Key> keyList = keyboardV.getKeyboard().getKeys();
	        Key key = keyList.get(keyIndex);
	        key.label = this.getResources().getString(R.string.medmath_next_button);
	        int[] code = {-1};
	        key.codes = code;
	        
	        // invalidateKey is looked up reflectively. If the lookup or the call throws, only a
	        // debug log line is written and the key is not redrawn here.
	        if(needRepaint)
	        	try {
			        Class<?> c = keyboardV.getClass();
			        Method m = c.getMethod("invalidateKey", int.class);
			        if (m != null) {
			            m.invoke(keyboardV, keyIndex);
			        }
				}
				catch (Exception e) { 
			        EPOCLogger.d(this,"keyboardV.invalidateKey");
			    }
    	}
    }
    
    /**
     * Relabels the key at keyIndex as Calculate and gives it code -4, which onRelease treats as
     * validate and calculate; repainting works as in SetKeyboardNext.
     */
    private void SetKeyboardCalculate(boolean needRepaint)
    {
    	if(keyboardV!=null){
            List<Key> keyList = keyboardV.getKeyboard().getKeys();
	        Key key = keyList.get(keyIndex);
	        key.label = this.getResources().getString(R.string.medmath_calculate_button);
	        int[] code = {-4};
	        key.codes = code;
	        
	        if(needRepaint)
		        try {
			        Class<?> c = keyboardV.getClass();
			        Method m = c.getMethod("invalidateKey", int.class);
			        if (m != null) {
			            m.invoke(keyboardV, keyIndex);
			        }
				}
				catch (Exception e) { 
			        EPOCLogger.d(this,"keyboardV.invalidateKey");
			    }

    	}
    }

    /**
     * Walks the input rows in order and returns false at the first row that blocks calculation.
     * Choice rows and label-only rows are never checked, so a screen with only those rows counts
     * as sufficient.
     */
    private boolean inputFieldsHaveSufficientInformation()
    {
        LinearLayout inputViews = (LinearLayout)findViewById(R.id.mm_calc_main_inputViews);
        int numInput = inputViews.getChildCount();
        for(int i = 0; i < numInput; i ++){
        	View inputView = inputViews.getChildAt(i);
        	String tag = (String)inputView.getTag();
        	
        	switch (inputView.getId()){
        	// Switchable rows delegate the check to CalculatorHelper with the row's tag and value
        	// switcher.
        	case R.id.mm_calc_label_value_switch_combo:
        		if(!CalculatorHelper.validateInputSet(tag, 
        				(ViewSwitcher)inputView.findViewById(R.id.mm_calc_value_switcher)))
        			return false;
        		break;
        	case R.id.mm_calc_label_value_combo:
        		// An empty value row blocks by default. In DOSING, a "liquid" Form makes any empty
        		// value row block; otherwise empty Strength and per rows are allowed. In DRIP_RATE
        		// an empty Weight row is allowed. Example: DOSING with Form "tablet/capsule" and
        		// Strength empty does not block.
        		MedMathEditText edit = (MedMathEditText)inputView.findViewById(R.id.mm_calc_editor);
        		if(edit.getText().length()==0){
        			
        			String calculatorId = calculator.getId();
        			
        			boolean isDosingCalculator = "DOSING".equals(calculatorId);
        			boolean isDripCalculator = "DRIP_RATE".equals(calculatorId);
        			boolean isUnsufficientInformation = true;
        			        			
        			if (isDosingCalculator) {
        				Button liquidButton = (Button)findViewById(R.id.mm_calc_main_inputViews)
    		        		.findViewWithTag("Form").findViewById(R.id.mm_calc_unit);
        				if (liquidButton.getText().toString().compareTo("liquid") == 0) {
        					return false;
        				}
        				else if (tag.equals("Strength") || tag.equals("per")) {
        					isUnsufficientInformation = false;
        				}
        			} 
        			else if (isDripCalculator && tag.equals("Weight")) {
        				Button button = (Button)findViewById(R.id.mm_calc_main_inputViews)
    		        		.findViewWithTag("Dose Amt").findViewById(R.id.mm_calc_unit);
        	        	isUnsufficientInformation = false;
        	        }
        			
        			if (isUnsufficientInformation) {
       					return false;
        			}
        		}
        		break;
        	case R.id.mm_calc_label_value_label:
        		edit = (MedMathEditText)inputView.findViewById(R.id.mm_calc_editor);
        		// Value-and-label rows block only while their editor is enabled, so disabled
        		// DOSING fields do not keep Calculate from enabling.
        		if(edit.getText().length()==0 && edit.isEnabled()){
        			return false;
        		}
        		break;
        	}
        }
        
        return true;
    }
    
    /**
     * Keeps the keyboard key, the Calculate button and, for DRIP_RATE, the action button in step
     * with inputFieldsHaveSufficientInformation, and returns its result. needRepaint is passed on
     * so the key is redrawn after the screen exists.
     */
    private boolean checkCalculateButton(boolean needRepaint)
    {
		boolean res = false;
    	Button button = (Button)findViewById(R.id.mm_calc_calculate);
        if(inputFieldsHaveSufficientInformation()){
            SetKeyboardCalculate(needRepaint);
	        if(button!=null)
	        	button.setEnabled(true);
	        if(calculator.getId()=="DRIP_RATE"){
	        	Button actionButton = (Button)findViewById(R.id.mm_calc_action);
	        	if(actionButton!=null){
	        		actionButton.setEnabled(true);
	        		actionButton.setTextColor(Color.BLACK);
	        	}
	        }
			res = true;
        }
        else{
        	SetKeyboardNext(needRepaint);
	        if(button!=null)
				button.setEnabled(false);
	        if(calculator.getId()=="DRIP_RATE"){
	        	Button actionButton = (Button)findViewById(R.id.mm_calc_action);
	        	if(actionButton!=null){
	        		actionButton.setEnabled(false);
	        		// ARGB colour with alpha 0x20, a faint grey marking the action button as
	        		// unavailable; the enabled branch restores black.
	        		actionButton.setTextColor(0x20444444);
	        	}
	        }
			res = false;
        }
		return res;
    }    

	/**
	 * Dispatches taps by view id. Unit buttons are resolved to their row through the parent view
	 * before a dialog is chosen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the favorite state of the current navigation item and shows a dialog for
		// removed, added, or an add that addFavorite refused, then refreshes the button text.
		case R.id.mm_calc_addtofavorities:{
			if(Epoc.getInstance().getSettings().isFavorite(navItem)){
					Epoc.getInstance().getSettings().removeFavorite(navItem);
					showDialog(7);
			}
			else{
				if (Epoc.getInstance().getSettings().addFavorite(navItem)) {
					showDialog(6);
				} else {
					showDialog(59);
				}
			}
			updateFavoriteButtonText();
			break;
		}
		case R.id.mm_calc_calculate:{
			// validInput shows its own error and resets the offending row when it fails, so
			// showResult runs only on accepted input.
			if (validInput()) {
				showResult();
			}
			break;
		}
		case R.id.mm_calc_unit:{
			RelativeLayout tView = (RelativeLayout)v.getParent();
			// The parent of a unit button is the tagged row root; its tag is kept in dialogTag for
			// the dialog that follows.
			dialogTag = (String)tView.getTag();
			// Output rows always open the output units dialog. Input rows open a dialog chosen by
			// calculator id: DOSING, DRIP_RATE and UNITCONV have their own, all others share
			// DIALOG_INPUTUNITS_ID.
			if(calculator.getId()=="DOSING"){
	    		if (tView.getId() == R.id.mm_calc_label_result_units ) {
	    			showDialog(DIALOG_OUTPUTUNITS_ID);
	        	} else {
	        		showDialog(DIALOG_INPUTUNITS_DOSING_ID);
	        	}
			} 
			else if(calculator.getId()=="DRIP_RATE"){
	    		if (tView.getId() == R.id.mm_calc_label_result_units ) {
	    			showDialog(DIALOG_OUTPUTUNITS_ID);
	        	} 
	        	else {
	        		// For DRIP_RATE, input rows with a single unit open no dialog at all.
	        		FieldDescriptor parameter = calculator.getInputLineByTag(dialogTag);
	        		String[] units = parameter.getUnits();

	        		if(units.length>1)
	        			showDialog(DIALOG_INPUTUNITS_DRIPING_ID);
	        		else
	        			return;
	        	}
			} 
			else if(calculator.getId()=="UNITCONV"){
	    		if (tView.getId() == R.id.mm_calc_label_result_units ) {
	    			showDialog(DIALOG_OUTPUTUNITS_ID);
	        	} else {
	        		showDialog(DIALOG_INPUTUNITS_UCONV_ID);
	        	}
			} 
	        else {
	        	if (tView.getId() == R.id.mm_calc_label_result_units ) {
	        		showDialog(DIALOG_OUTPUTUNITS_ID);
	        	} else {
	        		showDialog(DIALOG_INPUTUNITS_ID);
	        	}
	        }
			break;
		}
		case R.id.mm_calc_unit_switch:{
			RelativeLayout tView = (RelativeLayout)v.getParent();
			dialogTag = (String)tView.getTag();
        	// Switchable rows use their own dialog; the chosen unit also decides which value set
        	// the row shows.
        	showDialog(DIALOG_SWITCHINPUTUNITS_ID);
			break;
		}
		case R.id.mm_calculator_info_button:{
			closeInfoView();
			break;
		}
		case R.id.mm_calc_reset:{
			// Order matters: values go back to defaults, units to the preferred unit system, then
			// the saved units override those, and finally the keyboard and Calculate state are
			// refreshed.
			resetParams();
			readPreferences();
			readUnitsState();
			showKeyboard();
			checkCalculateButton(true);
			break;
		}
		case R.id.mm_calc_info:{
			showInfoView();
			TextView text = (TextView) findViewById(R.id.mm_calculator_info_text);
			// The descriptor's info text is rendered as HTML.
			text.setText(Html.fromHtml(calculator.getInfoText()));
			break;
		}
		}

	}

    /**
     * Label follows the current favorite state of the navigation item, so it is correct after both
     * adding and removing.
     */
    private void updateFavoriteButtonText() {
        Button add2favorites = (Button) findViewById(R.id.mm_calc_addtofavorities);
        if(Epoc.getInstance().getSettings().isFavorite(navItem)){
            add2favorites.setText(this.getResources().getText(R.string.medmath_remove_from_favorites));
        }
        else{
            add2favorites.setText(this.getResources().getText(R.string.medmath_add_to_favorites));
        }
    }

    /**
     * Only the IBW calculator is checked; every other calculator passes. Height is converted to
     * inches (m × 39.37, cm × 0.3937), so 150 cm gives 59.06 in, below 60, and is rejected, while
     * 155 cm gives 61.02 in and passes. Other units are compared as entered.
     */
    private boolean validInput() {
    	boolean valid = false;
    	
    	if(calculator.getId()=="IBW"){
    		StringBuilder historyBuilder = new StringBuilder("");
    	    StringBuilder unitBuilder = new StringBuilder("");
            
            HashMap<String, InputParam> inputParams = gatherInputFieldValues(historyBuilder, unitBuilder, true);

            InputParam tInputParam = inputParams.get("Height");
            float height = tInputParam.getValue();

    	    if(tInputParam.getUnit().equals("m")){
    	    	height *= 39.37f;
    	    }
    	    else if(tInputParam.getUnit().equals("cm")){
    	    	height *= 0.3937f;
    	    }
    	    
    	    if(height < IDEAL_BODY_WEIGHT_MIN_HEIGHT_INCHES){
                // Resets the second input row (index 1) while keeping its unit; passing false for
                // requestFocus gives that row the focus. The Calculate state is then rechecked
                // before the error is shown.
                resetInputParameter(1, false, false);
                checkCalculateButton(true);
                
                dialogText = getResources().getString(R.string.medmath_calc_ideal_body_weight_height_error);
                showDialog(OUTOFBOUNDERRORDIALOG_ID);
    	    }
    	    else{
    	    	valid = true;
    	    }
    	}
    	else{
    		valid = true;
    	}

    	return valid;
    }

    /**
     * Evaluates every output row in descriptor order. Only the first call records input values in
     * the history (addOnlyResult false); later calls append just their result. If all succeed, the
     * history is stored under the navigation URL, units are saved, the keyboard is hidden and the
     * PF and LDL range warnings run. Any exception stops before the history is stored.
     */
    private void showResult() {
        StringBuilder history = new StringBuilder("");
        try{
            boolean addOnlyResult = false;
            for(int i = 0; i < calculator.getOutputLinesLength(); i ++){
            	FieldDescriptor lineDescriptor = calculator.getOutputLineAtIndex(i);
                LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
                RelativeLayout label_result_units = (RelativeLayout)frame.findViewWithTag(lineDescriptor.getTag());
     		   	String resultsTag = (String) label_result_units.getTag();
     		   	int mode = lineDescriptor.getInputMode();
     		   	// After the first pass addOnlyResult is true, so inputs appear once at the front
     		   	// of the history string, followed by one entry per output.
     		   	history.append(evaluateFormula(resultsTag, mode, addOnlyResult));
     		   	addOnlyResult = true;
            }
            
            Epoc.getInstance().getApplicationManager().storeHistoryEvent(navItem.getUrl(), history.toString());
            
            saveUnitsState();
            hideKeyboard();
            
    	    if(calculator.getId()=="PF"){
   		        LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);

                View input = frame.findViewWithTag("Age");
                MedMathEditText param = (MedMathEditText) input.findViewById(R.id.mm_calc_editor);
                // A PF Age outside 15 to 85 still shows results, but adds a warning dialog.
                int paramValue = Integer.valueOf(param.getText().toString());
                if (paramValue < 15 || paramValue > 85) {
                    dialogText = getResources().getString(R.string.medmath_calc_pf_warning);
                    showDialog(OUTOFBOUNDERRORDIALOG_ID);
                }
    	    }
    	    else if(calculator.getId()=="LDL"){
   		        LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);

                View input = frame.findViewWithTag("Triglyc");
                Button units = (Button) input.findViewById(R.id.mm_calc_unit);

                input = frame.findViewWithTag("Triglyc");
                MedMathEditText param = (MedMathEditText) input.findViewById(R.id.mm_calc_editor);
                float paramValue = Float.valueOf(param.getText().toString());
                
                if(units.getText().toString().equals("mmol/L")){
                	// Triglyc entered in mmol/L is divided by 0.0113 before the 400 check, so 5
                	// mmol/L becomes 442.5 and triggers the warning, while 4.5 gives 398.2 and
                	// does not.
                	paramValue = paramValue/(float)0.0113;
                }
        	    
                if (paramValue > 400) {
                    dialogText = getResources().getString(R.string.medmath_calc_ldl_warning);
                    showDialog(OUTOFBOUNDERRORDIALOG_ID);
                }    	    	
    	    }
        }
        catch(InputValueOutOfBoundsException e){
                // Whole-number bounds are printed without decimals: min 0.0 and max 300.0 give "0
                // - 300". If either bound has a fraction, both are printed as floats, e.g. 0.5 and
                // 300.0 give "0.5 - 300.0".
                int min = Math.round(e.getMin());
                int max = Math.round(e.getMax());
                if(((float)min-e.getMin()) == 0 && ((float)max-e.getMax()) == 0){
                    dialogText = e.getInputTag() + " " + getResources().getString(R.string.medmath_outofbound_warning) + " " + min + " - " + max;
                }
                else{
                    dialogText = e.getInputTag() + " " + getResources().getString(R.string.medmath_outofbound_warning) + " " + e.getMin() + " - " + e.getMax();
                }

                showDialog(OUTOFBOUNDERRORDIALOG_ID);

                LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
                // Moves focus to the row whose value was out of range, found by the tag carried in
                // the exception.
                frame.findViewWithTag(e.getInputTag()).requestFocus();

                if(calculator.getId()=="PREG"){//remove possible outputs
                	resetResults();
                }
        }
        catch (DivideByZeroException e){
                dialogText =  getResources().getString(R.string.medmath_dividebyzero_warning) + e.getInputTags();
                showDialog(OUTOFBOUNDERRORDIALOG_ID);
        }
        catch(IllegalArgumentException e){//one or more required input parameters has not been entered
        	if(calculator.getId().equals("PREG")){
                dialogText = e.getMessage();
                showDialog(OUTOFBOUNDERRORDIALOG_ID);
        	}
        }
        catch(CalculatorNativeException e){
                dialogText = e.getMessage();
                showDialog(OUTOFBOUNDERRORDIALOG_ID);
        }
    }

    /**
     * Collects the input parameters, adds the output tag with value 0 and the output row's unit,
     * runs the native engine for this calculator id, copies result fields back into the
     * descriptor, shows results[0] in the output row and returns the history text with this output
     * appended.
     */
    public String evaluateFormula(String outputTag, int outputMode, boolean addOnlyResult)
    throws CalculatorNativeException, InputValueOutOfBoundsException, DivideByZeroException
    {
        StringBuilder historyBuilder = new StringBuilder("");
        StringBuilder unitBuilder = new StringBuilder("");
        
        HashMap<String, InputParam> inputParams = gatherInputFieldValues(historyBuilder, unitBuilder, addOnlyResult);

        String unit = null;
        // Starts as the unit of the last input row read; it is replaced by the output row's unit
        // whenever that row exists.
        if (unitBuilder.length() > 0) {
            unit = unitBuilder.toString();
        }

        LinearLayout frameView = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
        View outputView = frameView.findViewWithTag(outputTag);
        TextView resultTextView = null;
        if(outputView!=null){
        	TextView textView = (TextView) outputView.findViewById(R.id.mm_calc_unit);
        	// Rows without a unit view, such as the action button row, contribute an empty unit.
        	if(textView==null){
        		unit="";
        	}
        	else{
        		unit = textView.getText().toString();
        	}
        	// The output is passed together with the inputs, so the engine receives the output's
        	// tag and its selected unit.
        	inputParams.put(outputTag, new InputParam(outputTag, (float)0, unit));
        	resultTextView = (TextView)outputView.findViewById(R.id.mm_calc_result);
        }
        
        // The array follows HashMap iteration order, not row order.
        InputParam[] ipa = new InputParam[inputParams.size()];
        Collection<InputParam> c = inputParams.values();
        
        int i = 0;
        for(Iterator<InputParam> it = c.iterator(); it.hasNext();i++){
        	ipa[i] = it.next();
        }
        
		NativeCalculatorEngine engine = CalculatorDataManager.getInstance().getCalculatorEngine();        

        FieldDescriptor[] results = engine.evaluate(calculator.getId(), ipa);
        
        int j = 0;
        for(int index = 0; index < results.length; index++){
        	if(results[index].isResultField()){
        		calculator.setOutputLine(j, results[index]);
        		j++;
        	}
        }        
        
        // The displayed value is always taken from the first returned field; an empty value is
        // shown as an empty string.
        String resultS = results[0].getCurrentValue();
        
        resultTextView.setText(TextUtils.isEmpty(resultS) ? "" : resultS);
        
		// Appends one entry such as "Per Dose@@@250@@@mg;", the same format getHistoryField later
		// splits.
		historyBuilder.append(outputTag + "@@@" + resultS + "@@@" + unit+";");

        return historyBuilder.toString();
    }

	/**
	 * Only the base state is saved; this class's own fields are not added to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The keyboard lives in the window manager, not in the activity's views, so it has to be
		// removed here before the activity is destroyed.
		if(keyboardV!=null){
			getWindowManager().removeView(keyboardV);
			keyboardV = null;
		}
		super.onDestroy();
	}

	/**
	 * Records the unit text of every input row with a unit button, in row order, then of every
	 * output row that has a unit button, and saves the list under the calculator id.
	 * readUnitsState reads it back in this same order. Value-and-label rows contribute nothing.
	 */
	private void saveUnitsState(){

		LinearLayout inputViews = (LinearLayout)findViewById(R.id.mm_calc_main_inputViews);
		ArrayList<String> units = new ArrayList<String>();

		int numInput = inputViews.getChildCount();
		for(int i = 0; i < numInput; i ++){
			Button button = null;
			View inputView = inputViews.getChildAt(i);
			switch (inputView.getId()){
			case R.id.mm_calc_label_combo:
        		button = (Button)inputView.findViewById(R.id.mm_calc_unit);
				break;
			case R.id.mm_calc_label_value_switch_combo:
        		button= (Button)inputView.findViewById(R.id.mm_calc_unit_switch);
				break;
			case R.id.mm_calc_label_value_combo:
        		button = (Button)inputView.findViewById(R.id.mm_calc_unit);
				break;
			default:
				break;
			}

			if(button!=null){
				String parameterUnit = button.getText().toString();
				units.add(parameterUnit);
			}
		}

		for(int i = 0; i < calculator.getOutputLinesLength(); i ++){
        	LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
        	RelativeLayout label_result_units = (RelativeLayout)frame.findViewWithTag(calculator.getOutputLineAtIndex(i).getTag());
        	if(label_result_units.getId() == R.id.mm_calc_label_result_units ){
        		Button button = (Button)label_result_units.findViewById(R.id.mm_calc_unit);
				String parameterUnit = button.getText().toString();
				units.add(parameterUnit);
	    	}
		}
		settings.setUnits(calculator.getId(), units);
	}

	/**
	 * Puts the input row at child index param back to its descriptor defaults and returns whether
	 * focus has already been given out. The value passed in as requestFocus and the returned value
	 * let resetParams give focus only to the first row reset. resetUnit is used only by switchable
	 * rows.
	 */
	private boolean resetInputParameter(int param, boolean resetUnit, boolean requestFocus){
		LinearLayout inputViews = (LinearLayout)findViewById(R.id.mm_calc_main_inputViews);
		View inputView = inputViews.getChildAt(param);
		String tag = (String)inputView.getTag();
		FieldDescriptor inputLineDescriptor = calculator.getInputLineByTag(tag);

		switch (inputView.getId()){
		case R.id.mm_calc_label_combo:
			Button button = (Button)inputView.findViewById(R.id.mm_calc_unit);
			// default unit
			String text = inputLineDescriptor.getInitialUnit();
			// if defaultValue is assigned, get format of value based on Mode
			if (inputLineDescriptor.getDefaultValue() != 0) {
				if (inputLineDescriptor.getInputMode() == 1) {
					text = String.valueOf((int) inputLineDescriptor.getDefaultValue());
				} else {
					text = String.valueOf(inputLineDescriptor.getDefaultValue());
				}
			}
			button.setText(text);
			if(!requestFocus){
				button.requestFocus();
				requestFocus = true;
			}
			break;
		case R.id.mm_calc_label_value_switch_combo:
			requestFocus = CalculatorHelper.resetInputSetParams(calculator, tag, inputView, resetUnit, requestFocus);
			break;
		case R.id.mm_calc_label_value_combo:
			Button button2 = (Button)inputView.findViewById(R.id.mm_calc_unit);
			String unitTitle = inputLineDescriptor.getInitialUnit();
			
			button2.setText(unitTitle);
			
			MedMathEditText edit = (MedMathEditText)inputView.findViewById(R.id.mm_calc_editor);
			
			float defaultValue = inputLineDescriptor.getDefaultValue();
			// Zero leaves the editor empty. Mode 1 truncates, so 2.5 shows "2"; other modes show
			// "2.5" with the cursor placed at the end.
			if(defaultValue == 0){
				edit.setText("");
			} else {
				if (inputLineDescriptor.getInputMode() == 1)
					edit.setText(Integer.toString((int)defaultValue));
				else {
					edit.setText(Float.toString(defaultValue));
					edit.setSelection(edit.getText().length());
				}
			}
			
			if(!requestFocus){
				edit.requestFocus();
				requestFocus = true;
			}
			
			break;
		case R.id.mm_calc_label_value_label:
			MedMathEditText edit2 = (MedMathEditText)inputView.findViewById(R.id.mm_calc_editor);
			float defaultValue2 = inputLineDescriptor.getDefaultValue();
			if(defaultValue2 == 0){
				edit2.setText("");
			} else {
				if (inputLineDescriptor.getInputMode() == 1)
					edit2.setText(Integer.toString((int)defaultValue2));
				else {
					edit2.setText(Float.toString(defaultValue2));
					edit2.setSelection(edit2.getText().length());
				}
			}
			
			if(!requestFocus){
				edit2.requestFocus();
				requestFocus = true;
			}

			break;
		}

		return requestFocus;
	}

	/**
	 * Resets every input row in child order, focusing the first, then empties the result text of
	 * every output row found by tag.
	 */
	public void resetParams(){
		LinearLayout inputViews = (LinearLayout)findViewById(R.id.mm_calc_main_inputViews);
		int numInput = inputViews.getChildCount();
		boolean requestFocus = false;
		for(int i = 0; i < numInput; i ++){
			requestFocus = resetInputParameter(i, true, requestFocus);
		}
        for(int i = 0; i < calculator.getOutputLinesLength(); i ++){
         	 String outputTag = calculator.getOutputLineAtIndex(i).getTag();
        	 LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
        	 RelativeLayout label_result_units = (RelativeLayout)frame.findViewWithTag(outputTag);
        	 if (label_result_units != null)
        		 ((TextView)label_result_units.findViewById(R.id.mm_calc_result)).setText("");
         }
	}

	/**
	 * Empties every output's result text; it runs on each editor touch, so results disappear as
	 * soon as an input is about to change.
	 */
	public void resetResults(){
        for(int i = 0; i < calculator.getOutputLinesLength(); i ++){
         	 String outputTag = calculator.getOutputLineAtIndex(i).getTag();
        	 LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
        	 RelativeLayout label_result_units = (RelativeLayout)frame.findViewWithTag(outputTag);
        	 ((TextView)label_result_units.findViewById(R.id.mm_calc_result)).setText("");
         }
	}

	/**
	 * For DRIP_RATE, maps the tags "Dose Amt", "Solution", "per" and "Weight" to their current
	 * unit texts. The "per" unit is read from a plain label, the others from buttons. Other
	 * calculators get an empty map.
	 */
	private Map<String, String> getParamUnits(){
		Map<String, String> units = new HashMap<String, String>();
		
		if(calculator.getId()=="DRIP_RATE"){
			View inputView = findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Dose Amt");
			units.put("Dose Amt", ((Button) inputView.findViewById(R.id.mm_calc_unit)).getText().toString());
			
			inputView = findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Solution");
			units.put("Solution", ((Button) inputView.findViewById(R.id.mm_calc_unit)).getText().toString());
			
			inputView = findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("per");
			units.put("per", ((TextView) inputView.findViewById(R.id.mm_calc_unit)).getText().toString());
			
			inputView = findViewById(R.id.mm_calc_main_inputViews).findViewWithTag("Weight");
			units.put("Weight", ((Button) inputView.findViewById(R.id.mm_calc_unit)).getText().toString());
		}        		        
		
		return units;
	}

    /**
     * The info page is the switcher's second child; this compares the shown child's id with it.
     */
    private boolean isInfoView() {
        return getSwitcher().getCurrentView().getId() == R.id.mm_calculator_info;
    }

    private ViewSwitcher getSwitcher() {
        return (ViewSwitcher)(findViewById(R.id.mm_calc_main_switcher));
    }

    private void showInfoView() {
        if (!isInfoView()) {
            getSwitcher().showNext();
            // hideKeyboard clears keyboardShowed, so the previous value is put back to let
            // closeInfoView show the keyboard again.
            boolean tKeyboardShowed = keyboardShowed;
            hideKeyboard();
            keyboardShowed = tKeyboardShowed;
        }
    }

    private void closeInfoView() {
        if (isInfoView()) {
            getSwitcher().showPrevious();
            ((ScrollView)getSwitcher().getCurrentView()).fullScroll(View.FOCUS_UP);     
            if(keyboardShowed){
            	showKeyboard();
            }
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
        // Back closes the info page instead of leaving the activity; every other key goes to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && isInfoView()) {
                closeInfoView();
                handled = true;
        } else {
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Hardware keys can also change editor text, so the Calculate state is rechecked after
		// each key release.
		checkCalculateButton(true);
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Applies the user's preferred units. Height and Weight rows take the height and weight
	 * settings directly; other rows take their SI or US unit type to match the unit-system
	 * setting, falling back to the DEFAULT type, and keep their current unit when none exists.
	 * Output unit buttons follow the same rules. PREG is skipped.
	 */
	private void readPreferences(){
		if(calculator.getId() == "PREG" )
			return;
		
		String unitSystem = Epoc.getInstance().getSettings().getUnitSystemSetting();
		String height = Epoc.getInstance().getSettings().getHeightSetting();
		String weight = Epoc.getInstance().getSettings().getWeightSetting();

		LinearLayout inputViews = (LinearLayout)findViewById(R.id.mm_calc_main_inputViews);
		int numInput = inputViews.getChildCount();
		for(int i = 0; i < numInput; i ++){
			Button button = null;
			View inputView = inputViews.getChildAt(i);
			String tag = (String)inputView.getTag();
			FieldDescriptor inputLineDescriptor = calculator.getInputLineByTag(tag);

			switch (inputView.getId()){
			case R.id.mm_calc_label_combo:
        		button = (Button)inputView.findViewById(R.id.mm_calc_unit);
				break;
			case R.id.mm_calc_label_value_switch_combo:
        		button = (Button)inputView.findViewById(R.id.mm_calc_unit_switch);
				break;
			case R.id.mm_calc_label_value_combo:
        		button = (Button)inputView.findViewById(R.id.mm_calc_unit);
				break;
			}

			if(button!=null){
				String usType = null;
				String siType = null;
				String defType = null;
				if(tag.equals("Height")){
					button.setText(height);
					// Height rows are switchable, so the value set shown must follow the new
					// height unit.
					CalculatorHelper.chooseInputSet(tag, 
							(ViewSwitcher)inputView.findViewById(R.id.mm_calc_value_switcher), 
							height,	null);
				}
				else if(tag.equals("Weight")){
					button.setText(weight);
				}
				else{
					// getUnitType returns null for a unit system the descriptor does not define,
					// which sends the choice to the next branch.
					usType = inputLineDescriptor.getUnitType("US");
					siType = inputLineDescriptor.getUnitType("SI");
					defType = inputLineDescriptor.getUnitType("DEFAULT");

					if(unitSystem.equals("SI") && siType!=null){
						// Runs before setText because checkDefaultValues reads the old unit from
						// the same row to convert the value.
						checkDefaultValues(tag, siType);
						button.setText(siType);
					}
					else if(unitSystem.equals("US") && usType!=null){
						checkDefaultValues(tag, usType);
						button.setText(usType);
					}
					else if(defType!=null){
						checkDefaultValues(tag, defType);
						button.setText(defType);
					}
				}
			}
		}

		for(int i = 0; i < calculator.getOutputLinesLength(); i ++){
        	 LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
        	 FieldDescriptor outputLineDescriptor = calculator.getOutputLineAtIndex(i);
        	 RelativeLayout label_result_units = (RelativeLayout)frame.findViewWithTag(outputLineDescriptor.getTag());
        	 if(label_result_units == null){
        		 continue;
        	 }
        	 else if(label_result_units.getId() != R.id.mm_calc_label_result_units ){
        		 continue;
        	 }
             Button unitButton = (Button)label_result_units.findViewById(R.id.mm_calc_unit);
        	 
			if(outputLineDescriptor.getTag().equals("Height")){
				unitButton.setText(height);
			}
			else if(outputLineDescriptor.getTag().equals("Weight")){
				unitButton.setText(weight);
			}
			else{
				String usType = outputLineDescriptor.getUnitType("US");
				String siType = outputLineDescriptor.getUnitType("SI");
				String defType = outputLineDescriptor.getUnitType("DEFAULT");

				if(unitSystem.equals("SI") && siType!=null){
					unitButton.setText(siType);
				}
				else if(unitSystem.equals("US") && usType!=null){
					unitButton.setText(usType);
				}
				else if(defType!=null){
					unitButton.setText(defType);
				}
			}
         }
		
        // After preferences are applied, DOSING's Form is forced to "tablet/capsule" and the
        // dependent rows are updated through resetDosingItems.
        if(calculator.getId() == "DOSING" ){
			resetDosingItems("Form", "tablet/capsule");
        }
        
	}

	/**
	 * Restores units saved by saveUnitsState. UNITCONV instead sets its from and to labels from
	 * history or "kg to lb". Otherwise saved units are handed out in order to input rows with unit
	 * buttons, then to output rows with unit buttons. The index j advances only when a unit is
	 * applied, so the list and the rows must line up as saveUnitsState wrote them.
	 */
	private void readUnitsState(){
		String[] units = settings.getUnits(calculator.getId());
		if(calculator.getId() == "UNITCONV" ){
			String[] array = getHistoryField("Unit conversion:");
			if(array!=null){
				resetConversionItems(array[1]);
			}
			else{
				resetConversionItems("kg to lb");
			}
		}
		else if(units.length == 0 || calculator.getId() == "PREG" ){
			return;
		}
		else{
			LinearLayout inputViews = (LinearLayout)findViewById(R.id.mm_calc_main_inputViews);
			int numInput = inputViews.getChildCount();
			
			boolean rxFreeCompatibility = false;
			// When the saved count differs from the number of input rows minus the number of
			// outputs, the DOSING Form row takes no saved entry and shows its initial unit, so the
			// saved list is read as if it held no Form unit.
			if(calculator.getId() == "DOSING" && units.length!=(numInput-calculator.getOutputLinesLength())){//saved units don't match the current Dosing inputs, keep the initial "Form" unit
				rxFreeCompatibility = true;
			}

			String tag = null;
			int j = 0;
			for(int i = 0; i < numInput; i ++){
				if(j<units.length){
					boolean setSwitchInputs = false;
					String unit = units[j];
					Button button = null;
					View inputView = inputViews.getChildAt(i);
					tag = (String)inputView.getTag();
	
					switch (inputView.getId()){
					case R.id.mm_calc_label_combo:
						button = (Button)inputView.findViewById(R.id.mm_calc_unit);
						break;
					case R.id.mm_calc_label_value_switch_combo:
						button = (Button)inputView.findViewById(R.id.mm_calc_unit_switch);
						setSwitchInputs = true;
						break;
					case R.id.mm_calc_label_value_combo:
						button = (Button)inputView.findViewById(R.id.mm_calc_unit);
						break;
					}
	
					if(button!=null){
							if(!rxFreeCompatibility || tag!="Form"){
								// As in readPreferences, the value conversion must see the old
								// unit, so it runs before the button text changes.
								checkDefaultValues(tag, unit);
								button.setText(unit);
								if(setSwitchInputs){
									CalculatorHelper.chooseInputSet(tag, 
											(ViewSwitcher)inputView.findViewById(R.id.mm_calc_value_switcher), 
											unit,	null);
								}
								if(calculator.getId() == "DOSING" ){
									resetDosingItems(tag, unit);
									// After Form is restored, focus moves to the Dose Amt editor.
									if(tag=="Form"){
                                        MedMathEditText editor = (MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)
				        				.findViewWithTag("Dose Amt").findViewById(R.id.mm_calc_editor);
				        				editor.requestFocus();
									}
								} else if(calculator.getId() == "DRIP_RATE" ){
									resetDripRateItems(tag, unit);
								}
								j++; 
							}
							if(rxFreeCompatibility && tag=="Form"){
								FieldDescriptor inputLineDescriptor = calculator.getInputLineByTag(tag);
								button.setText(inputLineDescriptor.getInitialUnit());
							}
					}
				}
				else{
					break;
				}
			}

			// Remaining saved units go to output rows with unit buttons, in descriptor order,
			// until the list runs out.
			for(int i = 0; i < calculator.getOutputLinesLength() && j < units.length; i ++){
	        	 LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
	        	 RelativeLayout label_result_units = (RelativeLayout)frame.findViewWithTag(calculator.getOutputLineAtIndex(i).getTag());
	        	 if(label_result_units.getId() == R.id.mm_calc_label_result_units ){
	        		 String unit = units[j]; 
	                 Button button = (Button)label_result_units.findViewById(R.id.mm_calc_unit);
	                 // A saved "in" is shown on output unit buttons as "ft/in".
	                 if(unit.equals("in")){
	                	 unit = "ft/in";
	                 }
	                 button.setText(unit);                     
	                 if(calculator.getId() == "DOSING" ){
	                	 resetDosingItems(tag, unit);
	                 }
	                 j++;
	        	 }
			}
		}
	}

	private void makeClearAllConsistent(){
		// Only DRIP_RATE needs extra work after Clear All: the Weight row's visibility must match
		// the Dose Amt unit again.
		if(calculator.getId() == "DRIP_RATE" ){
			resetAllDripRateItems();
		}
	}

	/**
	 * Re-applies the Weight row rules using the current Dose Amt unit text.
	 */
	public void resetAllDripRateItems(){
		Button unitButton = (Button) findViewById(R.id.mm_calc_main_inputViews).
		findViewWithTag("Dose Amt").findViewById(R.id.mm_calc_unit);
		String value = unitButton.getText().toString();
		resetDripRateItems("Dose Amt", value);
	}
	
	/**
	 * When a p Atm or p H2O row changes unit, converts its value and rounds it to one decimal. For
	 * example, 760 mmHg × 0.13332237 = 101.3 kPa, and 101.3 kPa × 7.5006168 = 759.8 mmHg. Empty
	 * editors and other unit pairs are left alone.
	 */
	private void checkDefaultValues(String tag, String newUnitMeasure){
		if(tag.equals("p Atm") || tag.equals("p H2O")){
			// The old unit is read from the row before the caller replaces it, which is why
			// callers convert first and set the button text afterwards.
			String oldUnitMeasure = ((TextView)findViewById(R.id.mm_calc_main_frame).findViewWithTag(tag)
	        		.findViewById(R.id.mm_calc_unit)).getText().toString();
	        TextView value = (TextView)findViewById(R.id.mm_calc_main_frame).findViewWithTag(tag).findViewById(R.id.mm_calc_editor);
			if (!TextUtils.isEmpty(value.getText().toString())) {
		        float valueF = Float.valueOf(value.getText().toString());
				if(oldUnitMeasure.equals("mmHg") && newUnitMeasure.equals("kPa")){
					valueF = valueF*(float)0.13332237;
					// Locale.US keeps '.' as the decimal separator, which Float.valueOf can parse
					// back; a comma locale would produce "101,3".
					value.setText(String.format(Locale.US, "%.1f", valueF));
				}
				else if(oldUnitMeasure.equals("kPa") && newUnitMeasure.equals("mmHg")){
					valueF = valueF*(float)7.5006168;
					value.setText(String.format(Locale.US, "%.1f", valueF));
				}
			}			            			        	
		}
	}

	/**
	 * Keeps DOSING rows consistent after one row's unit changes; it looks up the rows tagged Form,
	 * per, Dose Amt, Strength, Freq q and Per Dose, which must all exist. Form switches Strength
	 * and per on or off, Dose Amt switches Freq q and Form, and every branch recomputes the Per
	 * Dose output unit from the Form, per and Dose Amt units.
	 */
	public void resetDosingItems(String tag, String value){
    	Button perButton = (Button) findViewById(R.id.mm_calc_main_inputViews)
		.findViewWithTag("per").findViewById(R.id.mm_calc_unit);	
        Button amountButton = (Button) findViewById(R.id.mm_calc_main_inputViews)
		.findViewWithTag("Dose Amt").findViewById(R.id.mm_calc_unit);
        Button liquidButton = (Button) findViewById(R.id.mm_calc_main_inputViews)
		.findViewWithTag("Form").findViewById(R.id.mm_calc_unit);
        TextView liquidLabel = (TextView) findViewById(R.id.mm_calc_main_inputViews)			        		
		.findViewWithTag("Form").findViewById(R.id.mm_calc_label);
        TextView result = (TextView) findViewById(R.id.mm_calc_main_frame)			        		
		.findViewWithTag("Per Dose").findViewById(R.id.mm_calc_unit);

        MedMathEditText editor;
        TextView label;
        TextView unit;
        
    	if(tag.equals("Form")){
		        		// Any Form choice other than "Please select", "tablet/capsule" or "No"
		        		// enables the Strength and per rows and moves focus to Strength; those
		        		// three choices disable both rows and make them unfocusable.
		        		if(!value.equals("Please select") && !value.equals("tablet/capsule") && !value.equals("No")){
		        			((TextView) findViewById(R.id.mm_calc_main_inputViews)			        		
		    					.findViewWithTag("Strength").findViewById(R.id.mm_calc_label)).setEnabled(true);
		        			((Button) findViewById(R.id.mm_calc_main_inputViews)			        		
		    					.findViewWithTag("Strength").findViewById(R.id.mm_calc_unit)).setEnabled(true);
		        			((Button) findViewById(R.id.mm_calc_main_inputViews)			        		
		    					.findViewWithTag("Strength").findViewById(R.id.mm_calc_unit)).setFocusable(true);
		        			((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)			        		
				        		.findViewWithTag("Strength").findViewById(R.id.mm_calc_editor)).setEnabled(true);
		        			((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)			        		
				        		.findViewWithTag("Strength").findViewById(R.id.mm_calc_editor)).setFocusableInTouchMode(true);
                            ((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)
				        		.findViewWithTag("Strength").findViewById(R.id.mm_calc_editor)).requestFocus();

		        			((TextView) findViewById(R.id.mm_calc_main_inputViews)			        		
			    				.findViewWithTag("per").findViewById(R.id.mm_calc_label)).setEnabled(true);
		        			((Button) findViewById(R.id.mm_calc_main_inputViews)			        		
			    				.findViewWithTag("per").findViewById(R.id.mm_calc_unit)).setEnabled(true);
		        			((Button) findViewById(R.id.mm_calc_main_inputViews)			        		
				        		.findViewWithTag("per").findViewById(R.id.mm_calc_unit)).setFocusable(true);
		        			((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)			        		
				        		.findViewWithTag("per").findViewById(R.id.mm_calc_editor)).setEnabled(true);
		        			((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)			        		
					        	.findViewWithTag("per").findViewById(R.id.mm_calc_editor)).setFocusableInTouchMode(true);
		        		}
		        		else{
		        			((TextView) findViewById(R.id.mm_calc_main_inputViews)			        		
		    					.findViewWithTag("Strength").findViewById(R.id.mm_calc_label)).setEnabled(false);
		        			((Button) findViewById(R.id.mm_calc_main_inputViews)			        		
		    					.findViewWithTag("Strength").findViewById(R.id.mm_calc_unit)).setEnabled(false);
		        			((Button) findViewById(R.id.mm_calc_main_inputViews)			        		
		    					.findViewWithTag("Strength").findViewById(R.id.mm_calc_unit)).setFocusable(false);
		        			((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)			        		
				        		.findViewWithTag("Strength").findViewById(R.id.mm_calc_editor)).setEnabled(false);
		        			((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)			        		
				        		.findViewWithTag("Strength").findViewById(R.id.mm_calc_editor)).setFocusable(false);

		        			((TextView) findViewById(R.id.mm_calc_main_inputViews)			        		
			    				.findViewWithTag("per").findViewById(R.id.mm_calc_label)).setEnabled(false);
		        			((Button) findViewById(R.id.mm_calc_main_inputViews)			        		
			    				.findViewWithTag("per").findViewById(R.id.mm_calc_unit)).setEnabled(false);
		        			((Button) findViewById(R.id.mm_calc_main_inputViews)			        		
				        		.findViewWithTag("per").findViewById(R.id.mm_calc_unit)).setFocusable(false);
		        			((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)			        		
				        		.findViewWithTag("per").findViewById(R.id.mm_calc_editor)).setEnabled(false);
		        			((MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)			        		
					        	.findViewWithTag("per").findViewById(R.id.mm_calc_editor)).setFocusable(false);
		        		}
		        		
		        		// Per Dose unit for a liquid comes from the per unit: "mL" or "L", or
		        		// "units" if Dose Amt is units per kg. Example: per "mL" with Dose Amt
		        		// "mg/kg" gives "mL". A per unit other than mL or L leaves the label
		        		// unchanged.
		        		if(value.equals("liquid")){
		        			if(perButton.getText().toString().equals("mL")){
		        				if(amountButton.getText().toString().equals("units/kg") || amountButton.getText().toString().equals("units/kg/day") ){
		        					result.setText("units");
		        				}
		        				else{
			        				result.setText("mL");
		        				}
		        			}
		        			else if(perButton.getText().toString().equals("L")){
		        				if(amountButton.getText().toString().equals("units/kg") || amountButton.getText().toString().equals("units/kg/day") ){
		        					result.setText("units");
		        				}
		        				else{
			        				result.setText("L");
		        				}
		        			}
		        		}
		        		else{
		        			// For a non-liquid Form, the Per Dose unit is the mass or units part
		        			// of Dose Amt, e.g. "mcg/kg/day" gives "mcg". An unmatched Dose Amt
		        			// unit leaves the label unchanged.
		        			if(amountButton.getText().toString().equals("units/kg") || amountButton.getText().toString().equals("units/kg/day") ){
		        				result.setText("units");
		        			}
		        			else if(amountButton.getText().toString().equals("mg/kg/day") || amountButton.getText().toString().equals("mg/kg")){
		        				result.setText("mg");
		        			}
		        			else if(amountButton.getText().toString().equals("mcg/kg/day") || amountButton.getText().toString().equals("mcg/kg")){
		        				result.setText("mcg");		                				
		        			}
		        			else if(amountButton.getText().toString().equals("g/kg/day") ||  amountButton.getText().toString().equals("g/kg")){
		        				result.setText("g");
		        			}

		                    editor = (MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)			        		
				        		.findViewWithTag("Freq q").findViewById(R.id.mm_calc_editor);
		        			label = (TextView) findViewById(R.id.mm_calc_main_inputViews)			        		
			    				.findViewWithTag("Freq q").findViewById(R.id.mm_calc_label);
		        			unit = (TextView) findViewById(R.id.mm_calc_main_inputViews)			        		
				        		.findViewWithTag("Freq q").findViewById(R.id.mm_calc_unit);

		        			// Per-kg doses without a day part (units/kg, mg/kg, mcg/kg) empty and
		        			// disable the Freq q row and colour its editor invisible; all other
		        			// dose units enable it.
		        			if(amountButton.getText().toString().equals("units/kg") || 
		        					amountButton.getText().toString().equals("mg/kg") || 
									amountButton.getText().toString().equals("mcg/kg")){ 
				                editor.setText("");
				                editor.setEnabled(false);
		                        editor.setFocusable(false);
				                editor.setTextColor(getResources().getColor(R.color.invisible));
				                label.setEnabled(false);
				                unit.setEnabled(false);
		        			}
		        			else{
		        				// The text is cleared only when coming back from disabled, so a
		        				// frequency already typed into an enabled row is kept.
		        				if(!editor.isEnabled()){
									editor.setText("");
		        				}
		        				editor.setEnabled(true);
		        				editor.setFocusableInTouchMode(true);
				                editor.setTextColor(getResources().getColor(R.color.black));
				                label.setEnabled(true);
				                unit.setEnabled(true);
		        			}
		        		}

    	}

		if(tag.equals("Dose Amt")){
            editor = (MedMathEditText) findViewById(R.id.mm_calc_main_inputViews)			        		
            .findViewWithTag("Freq q").findViewById(R.id.mm_calc_editor);
			label = (TextView) findViewById(R.id.mm_calc_main_inputViews)			        		
				.findViewWithTag("Freq q").findViewById(R.id.mm_calc_label);
			unit = (TextView) findViewById(R.id.mm_calc_main_inputViews)			        		
				.findViewWithTag("Freq q").findViewById(R.id.mm_calc_unit);

			// Here g/kg also disables Freq q, along with mg/kg, mcg/kg and units/kg.
			if(value.equals("mg/kg") 
           		|| value.equals("mcg/kg") 
           		|| value.equals("g/kg") 
           		|| value.equals("units/kg") ){
				editor.setText("");
				editor.setEnabled(false);
				editor.setFocusable(false);
				editor.setTextColor(getResources().getColor(R.color.invisible));
				label.setEnabled(false);
				unit.setEnabled(false);
			}
			else{
				if(!editor.isEnabled()){
					editor.setText("");
				}
				editor.setEnabled(true);
				editor.setFocusableInTouchMode(true);
				editor.setTextColor(getResources().getColor(R.color.black));
				label.setEnabled(true);
				unit.setEnabled(true);
			}

			// Units-based doses force Form to "tablet/capsule" and lock it. The recursive call
			// applies the Form rules, which disable Strength and per; it cannot recurse again
			// because the "Form" tag skips this branch.
			if(value.equals("units/kg") || value.equals("units/kg/day") ){
        		liquidButton.setText("tablet/capsule");
				liquidButton.setEnabled(false);
				liquidLabel.setEnabled(false);
        		liquidButton.setFocusable(false);
        		resetDosingItems("Form", "tablet/capsule");
			}
			else{
				liquidButton.setEnabled(true);
				liquidLabel.setEnabled(true);
				liquidButton.setFocusable(true);
			}
			
			// Recomputes Per Dose with the new dose unit, e.g. Form "liquid", per "L" and
			// "mg/kg/day" give "L", while Form "tablet/capsule" and "g/kg" give "g".
			if(liquidButton.getText().toString().equals("liquid")){
				if(perButton.getText().toString().equals("mL")){
					if(value.equals("units/kg") || value.equals("units/kg/day") ){
						result.setText("units");
					}
					else{
						result.setText("mL");
					}
				}
				else if(perButton.getText().toString().equals("L")){
					if(value.equals("units/kg") || value.equals("units/kg/day") ){
						result.setText("units");
					}
					else{
						result.setText("L");
					}
				}
			}
			else{
				if(value.equals("units/kg") || value.equals("units/kg/day") ){
					result.setText("units");
				}
				else if(value.equals("mg/kg/day") || value.equals("mg/kg")){
					result.setText("mg");
				}
				else if(value.equals("mcg/kg/day") || value.equals("mcg/kg")){
					result.setText("mcg");		                				
				}
				else if(value.equals("g/kg/day") || value.equals("g/kg")){
					result.setText("g");
				}                         

			}

		}

		// A new per unit changes Per Dose only for a liquid Form, using the same table as the Form
		// branch.
		if(tag.equals("per")){
			if(liquidButton.getText().toString().equals("liquid")){
				if(value.equals("mL")){
					if(amountButton.getText().toString().equals("units/kg") || amountButton.getText().toString().equals("units/kg/day") ){
						result.setText("units");
					}
					else{
						result.setText("mL");
					}
				}
				else if(value.equals("L")){
					if(amountButton.getText().toString().equals("units/kg") || amountButton.getText().toString().equals("units/kg/day") ){
						result.setText("units");
					}
					else{
						result.setText("L");
					}
				}
			}
		}

	}

    private HashMap<String, InputParam> gatherInputFieldValues(StringBuilder history, StringBuilder unitBuilder, boolean addOnlyResult) {
		getParamUnits();
		StringBuilder historyBuilder = history;
		String unit = null;

        // getting input values
		
        LinearLayout inputViews = (LinearLayout)findViewById(R.id.mm_calc_main_inputViews);

        // Declared outside the loop, so its value carries between rows; choice rows always pass 0
        // explicitly.
        float value = 0;
        HashMap<String, InputParam> inputParams = new HashMap<String, InputParam>();
        int numInput = inputViews.getChildCount();
        for(int i = 0; i < numInput; i ++){
        	View inputView = inputViews.getChildAt(i);
        	String tag = (String)inputView.getTag();

        	switch (inputView.getId()){
        	case R.id.mm_calc_label_combo:
        		Button button = (Button)inputView.findViewById(R.id.mm_calc_unit);
                unit = button.getText().toString();
                if(!addOnlyResult)
                	historyBuilder.append(tag + "@@@" + unit+";");
                // A choice row carries its meaning in the unit text, e.g. Form "liquid" gives
                // InputParam("Form", 0, "liquid").
                inputParams.put(tag, new InputParam(tag, (float)0, unit));
        		break;
        	case R.id.mm_calc_label_value_switch_combo:
        		unit = ((Button)inputView.findViewById(R.id.mm_calc_unit_switch)).getText().toString();
                // Switchable rows take their numeric value from the helper, while history gets the
                // helper's descriptive text for the same value set.
                value = CalculatorHelper.getInputSetValue(tag, 
						(ViewSwitcher)inputView.findViewById(R.id.mm_calc_value_switcher), unit);
                if(!addOnlyResult)
                	historyBuilder.append(tag + "@@@" + 
						CalculatorHelper.getInputSetValueDescriptive(tag, 
								(ViewSwitcher)inputView.findViewById(R.id.mm_calc_value_switcher), unit)
						+ "@@@" + unit+";");
                inputParams.put(tag, new InputParam(tag, value, unit));
        		break;
        	case R.id.mm_calc_label_value_combo:
        		MedMathEditText edit = (MedMathEditText)inputView.findViewById(R.id.mm_calc_editor);
        		if(edit.getText().length()==0){
        			// In DOSING an empty value row throws only while Form is "liquid".
        			if(calculator.getId()=="DOSING"){
		                if(((Button)findViewById(R.id.mm_calc_main_inputViews)
				        		.findViewWithTag("Form").findViewById(R.id.mm_calc_unit)).getText()
				        		.equals("liquid")){
		                	throw(new IllegalArgumentException());
		                }
        			}
        			else if(calculator.getId()=="DRIP_RATE" && tag.equals("Weight") && edit.getVisibility()!=View.VISIBLE){
        				value = 0;
        			}
        			else{
	                	throw(new IllegalArgumentException());
        			}
        		}
        		else{
        			// Float.valueOf also accepts text the custom keyboard can produce, such as
        			// "0." or "12.", as 0.0 and 12.0.
        			value = Float.valueOf(edit.getText().toString());
        		}

        		Button button2 = (Button)inputView.findViewById(R.id.mm_calc_unit);
                unit = button2.getText().toString();
                
                if(!addOnlyResult)
                	historyBuilder.append(tag + "@@@" + edit.getText() + "@@@" + unit+";");
                
                inputParams.put(tag, new InputParam(tag, value, unit));
        		break;
        	case R.id.mm_calc_label_value_label:
        		MedMathEditText edit2 = (MedMathEditText)inputView.findViewById(R.id.mm_calc_editor);
        		if(edit2.getText().length()==0){
        			if(calculator.getId()=="DOSING"){
		                if(((Button)findViewById(R.id.mm_calc_main_inputViews)
				        		.findViewWithTag("Form").findViewById(R.id.mm_calc_unit)).getText()
				        		.equals("liquid")){
		                	throw(new IllegalArgumentException());
		                }
        			}
        			else{
	                	throw(new IllegalArgumentException());
        			}
        		}
        		else{
        			value = Float.valueOf(edit2.getText().toString());
        		}

        		TextView text = (TextView)inputView.findViewById(R.id.mm_calc_unit);
                unit = text.getText().toString();
                
                if(!addOnlyResult)
                	historyBuilder.append(tag + "@@@" + edit2.getText() + "@@@" + unit+";");
                
                inputParams.put(tag, new InputParam(tag, value, unit));
        		break;
        	}
        }
        
        // Only the last row's unit reaches the caller; evaluateFormula uses it when no output row
        // is found.
        if(unit!=null){
        	unitBuilder.append(unit);
        }
		
    	if(calculator.getId()=="DRIP_RATE"){//make possible user to read params from output too, e.g. result unit for Drip Rate calc
	   		LinearLayout frame = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
	   		// The map key is "resultUnit", but the InputParam itself carries the first output's
	   		// tag and the unit shown in that row.
	   		RelativeLayout label_result_units = (RelativeLayout)frame.findViewWithTag(calculator.getOutputLineAtIndex(0).getTag());
	   		String resultsTag = (String) label_result_units.getTag();
	   		
	        LinearLayout frameView2 = (LinearLayout)findViewById(R.id.mm_calc_main_frame);
	        View outputView = frameView2.findViewWithTag(resultsTag);
	        if(outputView!=null){
	        	TextView textView = (TextView) outputView.findViewById(R.id.mm_calc_unit);
	        	if(textView==null){
	        		unit="";
	        	}
	        	else{
	        		unit = textView.getText().toString();
	        	}
	        	inputParams.put("resultUnit", new InputParam(resultsTag, (float)0, unit));
	        }
    	}
        
        return inputParams;
    }
    
	/**
	 * The Weight row is visible only when DripRateCalculator reports the dose unit as weight based. Its
	 * value is cleared only when the row goes from visible to hidden, judged by the unit label's
	 * earlier visibility.
	 */
	public void resetDripRateItems(String tag, String value){
    	if(tag.equals("Dose Amt")){
    		
        	boolean isWeightBased = DripRateCalculator.isWeightBasedUnit(value);
        	
        	// INVISIBLE rather than GONE keeps the row's space on screen; gatherInputFieldValues
        	// treats any non-visible Weight editor as 0.
        	int visibility = isWeightBased ? View.VISIBLE : View.INVISIBLE;
        	
	        TextView weightLabel = (TextView) findViewById(R.id.mm_calc_main_inputViews).
				findViewWithTag("Weight").findViewById(R.id.mm_calc_label);
	        weightLabel.setVisibility(visibility);
	        MedMathEditText weightEditor = (MedMathEditText) findViewById(R.id.mm_calc_main_inputViews).
				findViewWithTag("Weight").findViewById(R.id.mm_calc_editor);
	        weightEditor.setVisibility(visibility);
	        TextView unitEditor = (TextView) findViewById(R.id.mm_calc_main_inputViews).
				findViewWithTag("Weight").findViewById(R.id.mm_calc_unit);
            // Read before the unit label's own visibility changes below, so it still holds the
            // previous state after the label and editor have been updated.
            int priorWeightVisibility = unitEditor.getVisibility();
	        if(priorWeightVisibility == View.VISIBLE && visibility == View.INVISIBLE)
	        {
	            weightEditor.setText("");
	        }
            unitEditor.setVisibility(visibility);
    	}
	}
    
    /**
     * Sets the input unit label and the output unit label from a conversion name, e.g. "lb to kg"
     * shows "lb" on the input row and "kg" on the output row. Unrecognised names leave both labels
     * unchanged.
     */
    private void resetConversionItems(String value){
        TextView from = (TextView) findViewById(R.id.mm_calc_main_inputViews)
		.findViewWithTag("UNITCONVFROM").findViewById(R.id.mm_calc_label);
        TextView to = (TextView) findViewById(R.id.mm_calc_main_frame)
		.findViewWithTag("UNITCONVTO").findViewById(R.id.mm_calc_label);

        if(value.equals("kg to lb")){
        	from.setText("kg");
        	to.setText("lb");
        }
        else if(value.equals("lb to kg")){
        	from.setText("lb");
        	to.setText("kg");
        }
        else if(value.equals("F\u00ba to C\u00ba")){
        	from.setText("F\u00ba");
        	to.setText("C\u00ba");
        }
        else if(value.equals("C\u00ba to F\u00ba")){
        	from.setText("C\u00ba");
        	to.setText("F\u00ba");
        }        
        else if(value.equals("cm to in")){
        	from.setText("cm");
        	to.setText("in");
        }
        else if(value.equals("in to cm")){
        	from.setText("in");
        	to.setText("cm");
        }
    }

	/**
	 * Key handling happens only on release in onRelease; press, onKey, onText and the swipe
	 * callbacks do nothing.
	 */
	@Override
	public void onPress(int primaryCode) {
	}
	/**
	 * Calculate (-4) first validates and computes. Then, when an input editor has focus or the key
	 * is Clear All or Next, it finds the next editor, clears an editor that was just touched,
	 * applies the key's action and rechecks the Calculate state. Keys pressed while no input
	 * editor has focus, other than those two, do nothing further.
	 */
	@Override
	public void onRelease(int primaryCode) {
		if(primaryCode==-4){//Calculate key: check for value correctness
			if(validInput()){
				showResult();
			}
		}
		LinearLayout inputs = (LinearLayout)findViewById(R.id.mm_calc_main_inputViews);
        // Searches only the input rows, so focus on an output or footer view gives null.
        View editor = inputs.findFocus();
        if(editor!=null || primaryCode==CLEAR_ALL_PRIMARY_KEY_CODE || primaryCode==-1){
            View nextEditor = null;
            if(editor!=null){
		        // Within a switchable row, the whole-number part moves right to its fraction part.
		        if(editor.getId()==R.id.mm_calc_editor_whole)
		        	nextEditor = editor.focusSearch(View.FOCUS_RIGHT);
			
		        if(nextEditor==null){
		        	nextEditor = editor.focusSearch(View.FOCUS_DOWN);
		        	// Moving down onto a fraction part jumps left to its whole part, so Next
		        	// always enters a switchable row at the whole number.
		        	if(nextEditor!=null && nextEditor.getId()==R.id.mm_calc_editor_fraction)
		        		nextEditor = nextEditor.focusSearch(View.FOCUS_LEFT);
		        }
			
	        	if(primaryCode!=-4){
		        	String tag = findInputTagForEditor(editor);
	        		// Replaces rather than appends after a touch: with "70" shown, touching the
	        		// editor and pressing 8 clears it and gives "8". Only single-value editors are
	        		// cleared this way, and Next clears them too.
	        		if(tag!=null && editor.getId() == R.id.mm_calc_editor && ((MedMathEditText)editor).getText().length()>0 && tag.equals(deleteEditor)){
				        ((MedMathEditText)editor).setText("");
	        		}
		        }
			}
			// Reset on every release so only the first key after a touch clears the editor.
			deleteEditor = "";
	        switch (primaryCode) {

	        	case CLEAR_ALL_PRIMARY_KEY_CODE: 
	        	{
	        		// Same sequence as the Reset button, plus the DRIP_RATE Weight consistency
	        		// step.
	        		resetParams();
	    			readPreferences();
	    			readUnitsState();
	    			makeClearAllConsistent();
	        		showKeyboard();
	        		break;
	        	}
        	
	        	case -1: // Next key
	        	{
	                // Moves on only to an editor or unit button; anything else, such as the end of
	                // the inputs, wraps focus to the first single-value editor, or failing that
	                // the first whole-number editor.
	                if(nextEditor!=null
	                		&& (nextEditor.getId() == R.id.mm_calc_editor 
	                		|| nextEditor.getId() == R.id.mm_calc_editor_whole
	                		|| nextEditor.getId() == R.id.mm_calc_editor_fraction
	                		|| nextEditor.getId() == R.id.mm_calc_unit)){
	                	ScrollView scrollView = (ScrollView) findViewById(R.id.mm_calc_scroll);	        
			        	// Scrolls by the target's height plus 5 pixels so the newly focused row
			        	// moves up from under the keyboard window.
			        	scrollView.smoothScrollBy(0, nextEditor.getHeight()+5);
			   
	        			nextEditor.requestFocus();
	                }
	                else{
	                	View view = inputs.findViewById(R.id.mm_calc_editor);
	                	if(view==null)
	                		view = inputs.findViewById(R.id.mm_calc_editor_whole);
	                	if(view!=null)
	                		view.requestFocus();
	                }
	                break;
	        	}
	        	
	                case -3: { // clear the focused editor
	                        // editor is non-null here, because the outer test admits a null editor
	                        // only for the Clear All and Next keys.
	                        if((editor.getId() == R.id.mm_calc_editor 
	                    		|| editor.getId() == R.id.mm_calc_editor_whole
	                    		|| editor.getId() == R.id.mm_calc_editor_fraction)
	                    		&& ((MedMathEditText)editor).length() > 0){
	                                ((MedMathEditText)editor).setText("");

	                        }
	                        break;
	                }
	                case 46: { // point character
                        final CharSequence cCode = String.valueOf((char) primaryCode);
                        if((editor.getId() == R.id.mm_calc_editor 
                    		|| editor.getId() == R.id.mm_calc_editor_whole
                    		|| editor.getId() == R.id.mm_calc_editor_fraction)){
	                        // A point is added once per value: "12" becomes "12.", "12.5" stays
	                        // unchanged, and an empty editor becomes "0.".
	                        if( ((MedMathEditText)editor).length() > 0 && !((MedMathEditText)editor).getText().toString().contains("."))
	                                ((MedMathEditText)editor).getText().append(cCode);
	                        else if(((MedMathEditText)editor).length() == 0)
	                                ((MedMathEditText)editor).getText().append("0"+cCode);	                                
                        }
	                        break;
	                }
	                case 48: { // zero
                        final CharSequence cCode = String.valueOf((char) primaryCode);
                        // A zero is refused when the text is exactly "0", so "00" cannot form,
                        // while "10" becomes "100" and "0." becomes "0.0".
                        if((editor.getId() == R.id.mm_calc_editor 
                    		|| editor.getId() == R.id.mm_calc_editor_whole
                    		|| editor.getId() == R.id.mm_calc_editor_fraction)
                    							&& !((MedMathEditText)editor).getText().toString().equals("0") 
                    							){
                                ((MedMathEditText)editor).getText().append(cCode);	                                
                        }
	
	                        break;
	                }
	                case 49:
	                case 50:
	                case 51:
	                case 52:
	                case 53:
	                case 54:
	                case 55:
	                case 56:
	                // Codes 49 to 57 are the characters '1' to '9'. They are refused when the text
	                // is exactly "0", so "0" followed by 5 stays "0" until the editor is cleared,
	                // while "0.5" can still grow.
	                case 57: { // numbers (1 to 9)
                        final CharSequence cCode = String.valueOf((char) primaryCode);
                        if((editor.getId() == R.id.mm_calc_editor 
                    		|| editor.getId() == R.id.mm_calc_editor_whole
                    		|| editor.getId() == R.id.mm_calc_editor_fraction)
                    							&& !((MedMathEditText)editor).getText().toString().equals("0") 
                    							){
                                ((MedMathEditText)editor).getText().append(cCode);	                                
                        }
	
	                        break;
	                }
	                default:
	                        break;
	        }
	        
			// Runs after every handled key so the Next/Calculate key and the Calculate button
			// follow the edited text; the key is redrawn.
			checkCalculateButton(true);
        }		
	}
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

	/**
	 * Climbs the parent chain from the editor to the first ancestor with a tag, normally the row
	 * root set up in layoutInputs, and returns that tag. Returns null if no ancestor carries a
	 * tag.
	 */
	private String findInputTagForEditor(View editor) {
		String tag = null;
		View parent = (View) editor.getParent();
		while(parent!=null){
			tag = (String)parent.getTag();
			if(tag!=null)
				break;
			parent = (View) parent.getParent();
		}
        
		return tag;
	}
	
	/**
	 * Bound to one choice row's button: mirrors every change of the button text into that row's
	 * descriptor as its current value, then passes the tag and the text to listener.
	 */
	class InputTextWatcher implements TextWatcher
	{
		private FieldDescriptor inputLineDescriptor;
		
		public InputTextWatcher(FieldDescriptor inputLineDescriptor) {
			this.inputLineDescriptor = inputLineDescriptor;
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * Fires for programmatic setText calls too, such as resets, preferences and DOSING
		 * updates, so the descriptor stays equal to the visible choice.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			inputLineDescriptor.setCurrentValue(s.toString());
			if(listener != null) 
				listener.onTextChanged(inputLineDescriptor.getTag(), s.toString()); 
		}
	}
}
