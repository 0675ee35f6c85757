/*
 * Shows a chart of drip rates for a range of doses around the dose passed in through the
 * navigation item's URI query parameters. createActivity fills the header from those parameters,
 * shows a prompt row and builds a custom numeric keyboard that sits in its own window at the
 * bottom of the screen. The dosing interval is typed on that keyboard. Releasing its Calculate key
 * runs showResult, which builds rows with dosagesForInterval and puts them in the list; each rate
 * comes from DripRateCalculator.computeRate. The keyboard window is rebuilt on each configuration
 * change and removed in onDestroy.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.view.MedMathEditText;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 The activity that shows the DRIP Rate dose amount chart.
 */
public class DripRateChartActivity  extends SherlockBaseActivity implements KeyboardView.OnKeyboardActionListener{

	/**
	 * Upper bound on rows below the entered dose; fewer are used when stepping down by the
	 * interval would reach zero or less.
	 */
	static int MAX_LOW_VALUES = 10;
	/**
	 * Rows above the entered dose; a positive interval always gets this many.
	 */
	static int MAX_HIGH_VALUES = 10;
	/**
	 * Map keys for each chart row, paired with view ids in the adapters built by showListPrompt
	 * and showResult.
	 */
	static String DRIP_RATE_KEY = "drip_rate";
	static String DOSE_KEY = "dose_amount";
	
	/**
	 * Index, in the current keyboard's key list, of the key relabelled as Calculate; recomputed
	 * whenever the keyboard is rebuilt.
	 */
	private int keyIndex=0;
	/**
	 * Hosted in its own window through the WindowManager rather than in the activity layout, so it
	 * has to be removed from the window manager explicitly.
	 */
	private KeyboardView keyboardV;

	/**
	 * Parses the named query parameter with US conventions (dot as decimal point) and reformats it
	 * with at most three fraction digits, e.g. "2.50000" becomes "2.5" and "0.33333" becomes
	 * "0.333". Returns an empty string when parsing fails. The output pattern uses the device's
	 * default locale symbols.
	 */
	private String formattedValueOf(String valueName) {		
		NumberFormat output = new DecimalFormat("#.###");
		String result = "";
		String amount  = getNavQueryParam(valueName);
		try {
			Number dosageNumber = NumberFormat.getInstance(Locale.US).parse(amount);
			result = output.format(dosageNumber.doubleValue());
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		return result;	
	}
	
	public DripRateChartActivity(){
		super(true);
	}

    @Override
    protected void createActivity(Bundle savedInstanceState){
    	super.createActivity(savedInstanceState);

    	// Create a container view for the list of DRIP dose rates
    	setContentView(R.layout.medmath_drip_rate_chart);

    	// Display patient weight
    	if (getNavQueryParam("patientWeightValue") != null) {
        	// Weight is optional: when present it is shown with its unit, otherwise the else
        	// branch blanks both its label and its value.
        	String patientWeightTitle = formattedValueOf("patientWeightValue")+
        		" "+getNavQueryParam("patientWeightUnit");
        	TextView patientWeightTxt = (TextView) this.findViewById(R.id.mm_calc_weightValue);
        	patientWeightTxt.setText(patientWeightTitle);
    	}
    	else {
    		TextView weightLabelTxt = (TextView) this.findViewById(R.id.mm_calc_weightLabel);
    		weightLabelTxt.setText("");
    		TextView currentClearanceTxt = (TextView) this.findViewById(R.id.mm_calc_weightValue);
    		currentClearanceTxt.setText("");
    	}
		
		// Display DOSE AMOUNT title
    	String amountTitle = formattedValueOf("amountValue")+
    		" "+getNavQueryParam("amountUnit");
		TextView amountTxt = (TextView) this.findViewById(R.id.mm_calc_doseAmtValue);
		amountTxt.setText(amountTitle);
		
		// Display concentration title
		String concentrationTitle = formattedValueOf("solutionValue")+
			" "+getNavQueryParam("solutionUnit")+
			" / "+formattedValueOf("perVolumeValue")+
			" "+getNavQueryParam("perVolumeUnit");
		TextView concentrationTxt = (TextView) this.findViewById(R.id.mm_calc_solutionValue);
		concentrationTxt.setText(concentrationTitle);

		// Display dosing interval's unit
		TextView intervalsUnitTxt = (TextView) this.findViewById(R.id.mm_calc_intervalsUnit);
		// The interval is in the dose's unit because dosagesForInterval adds and subtracts it
		// directly from the dose.
		intervalsUnitTxt.setText(getNavQueryParam("amountUnit"));
		
    	// Setup the custom keyboard widget for entering dosing intervals.
		TextView intervalsTxt = (TextView) this.findViewById(R.id.mm_calc_intervalsEditor);
		intervalsTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

    	if (intervalsTxt != null) {	// Ignore the typing of the regular keyboard
    		// Returning true consumes the touch, so the field's own touch handling does not run;
    		// focus is requested by hand and the custom keyboard is shown instead.
    		intervalsTxt.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocus();
			        showKeyboard();
					return true;
				}
			});

	    	// filter input 
    		intervalsTxt.setFilters(new InputFilter[]{new InputFilterCustom(0.0, 999999999.0)});
    	}
    	
    	// Display column names for the doses chart table
    	TextView doseAmtHdrLable = (TextView) this.findViewById(R.id.mm_calc_dose_amount2);
    	doseAmtHdrLable.setText("Dose Amt");
    	
    	TextView dripRateHdrLable = (TextView) this.findViewById(R.id.mm_calc_drip_rate2);
    	dripRateHdrLable.setText("Drip Rate");

    	// Display the "Please provide a dosing interval..."
    	showListPrompt();
    	
 		// The keyboard must exist before SetKeyboardCalculate, which relabels the key found at
 		// keyIndex in that keyboard.
 		createKeyboardAndCalculateAvailableScreen();
        SetKeyboardCalculate(true);
    }	

	 @Override
	 protected NavigationItem getFavoritesNavigationItem() 
	 {
		return Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://calc/DRIP_RATE");
	 }
	
	 /**
	 * Removes the keyboard from the window before calling super.onDestroy().
	 */
    @Override
    protected void onDestroy()
    {
    	try {
    		// The keyboard is a separate window, so it is taken down here; any exception, such as
    		// when it was never added, is swallowed so super.onDestroy still runs.
    		getWindowManager().removeView(keyboardV);
    	}
    	catch (Exception e) {
    	}
		super.onDestroy();
    }
	   
    /**
     * Replaces the list adapter with a single row holding the prompt in the dose column; used at
     * start, for an empty interval and on reset.
     */
    private void showListPrompt() { // Just show a prompt and return
    	
    	ArrayList<HashMap<String,String>> mylist=new ArrayList<HashMap<String, String>>();

    	HashMap<String,String> map=new HashMap<String,String>();
        map.put(DOSE_KEY, "Please provide a dosing interval.");
        mylist.add(map);
        
        final SimpleAdapter mSchedule = new SimpleAdapter(this, mylist, R.layout.medmath_drip_rate_chart_prompt_row, 
        		new String[] { DOSE_KEY }, new int[] { R.id.mm_calc_dose_amount });                

        final ListView list = (ListView) findViewById(R.id.group_list);
        list.setAdapter(mSchedule);
    }
    
    /**
     * Builds the chart rows: up to MAX_LOW_VALUES doses below the entered dose, the dose itself
     * and MAX_HIGH_VALUES above, spaced by the interval. The first loop counts how many steps down
     * stay above zero. For dose 10 and interval 3 it stops at i=3 because 1-3 is not positive, so
     * rows run from 10-3*3=1 up to 10+10*3=40 in steps of 3, 14 rows in all. For dose 100 and
     * interval 1 it never stops early, so ten low rows are kept.
     */
    private ArrayList<HashMap<String,String>> dosagesForInterval(double dosage, double interval) {
    	ArrayList<HashMap<String,String>> mylist=new ArrayList<HashMap<String, String>>();

    	int maxNumberOfLowValues = MAX_LOW_VALUES;

		float runningdose = (float) dosage;
    	if (interval >= 0) {
	    	for (int i = 0; i < MAX_LOW_VALUES; i++) {
	    		if (runningdose - interval <= 0) {
	    			maxNumberOfLowValues = i;
	    			break;
	    		}
	    		else {
	    			runningdose -= interval;
	    		}
	    	}
    	}

    	String amountUnit = getNavQueryParam("amountUnit");
    	// Weight stays 0 with an empty unit when no weight was passed; all these values go
    	// unchanged to computeRate for every row.
    	float concentration = Float.parseFloat(getNavQueryParam("solutionValue"));
    	String concentrationUnit = getNavQueryParam("solutionUnit");
    	float perVolume = Float.parseFloat(getNavQueryParam("perVolumeValue"));
    	float patientWeight = 0;
    	String patientWeightUnit = "";
    	if (getNavQueryParam("patientWeightValue") != null) {
        	patientWeight = Float.parseFloat(getNavQueryParam("patientWeightValue"));
        	patientWeightUnit = getNavQueryParam("patientWeightUnit");
    	}
    	String resultUnit = getNavQueryParam("resultUnit");
    	
    	NumberFormat output = new DecimalFormat("#.###");
 
    	// Row i holds dosage-(maxNumberOfLowValues-i)*interval, so row maxNumberOfLowValues is the
    	// entered dose. With an interval of zero the first row's offset is zero, giving a single
    	// row at the entered dose.
    	for (int i = 0; i < MAX_HIGH_VALUES + maxNumberOfLowValues + 1; i++) {
    		double currentDose = dosage - (maxNumberOfLowValues - i) * interval;
        	HashMap<String,String> map=new HashMap<String,String>();
        	map.put(DOSE_KEY, output.format(currentDose) + " " + amountUnit);
        	double amount = currentDose;
        	double dripRate = DripRateCalculator.computeRate(amount, amountUnit, concentration, concentrationUnit, perVolume,
        			patientWeight, patientWeightUnit, resultUnit);
        	map.put(DRIP_RATE_KEY, output.format(dripRate) + " " + resultUnit);
        	mylist.add(map);
        	
        	if (interval <= 0) {	// If we are only showing one row, no need to iterate further.
        		break;
        	}
    	}
    	return mylist;    	
    }
    
    /**
     * Returns the first value of the named query parameter on the navigation item's URI, or null
     * when it is absent; the weight checks depend on this null.
     */
    private String getNavQueryParam(String name) {
    	String value = null;
    	List<String> values = navItem.getUri().getQueryParameters(name);
    	if (values != null && values.size() > 0) {
    		value = values.get(0);
    	}
    	return value;
    }
  
	private void showKeyboard() {
    	if(keyboardV.getVisibility() != KeyboardView.VISIBLE) {
    		keyboardV.setVisibility(View.VISIBLE);
    	}
     }

	private void hideKeyboard() {
		keyboardV.setVisibility(View.GONE);
	}
	  
	/**
	 * Rebuilds the keyboard so its layout matches the new orientation. Calculate is then
	 * re-applied because the earlier relabelling was made on the old keyboard's keys.
	 */
	public void onConfigurationChanged(Configuration newConfig) 
	{
 		createKeyboardAndCalculateAvailableScreen();
	    SetKeyboardCalculate(true);
        super.onConfigurationChanged(newConfig);
	}

	/**
	 * Replaces any existing keyboard window with a new one whose layout matches the current
	 * orientation. The window spans the full width at the bottom of the screen. FLAG_NOT_FOCUSABLE
	 * keeps key focus with the activity's own window, and FLAG_NOT_TOUCH_MODAL lets touches
	 * outside the keyboard reach the activity.
	 */
	public void createKeyboardAndCalculateAvailableScreen()
    {
		WindowManager wm = getWindowManager();
		
		if(keyboardV != null) {
			wm.removeView(keyboardV); 
		}

		keyboardV = new KeyboardView(this, null);
		Keyboard keyBoard;
		if (getResources().getConfiguration().orientation ==
							Configuration.ORIENTATION_LANDSCAPE ) 
		{		
			keyBoard = new Keyboard(this, R.layout.medmath_calculator_keyboard_landscape);
		}
		else
		{		
			keyBoard = new Keyboard(this, R.layout.medmath_calculator_keyboard);
		}
		keyboardV.setKeyboard(keyBoard);
		keyboardV.setOnKeyboardActionListener(this);
		
		// Attach the keyboard to the bottom of the window
		WindowManager.LayoutParams windowParams  = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.BOTTOM;
		windowParams.x = 0;
		windowParams.y = 0;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							 WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		wm.addView(keyboardV, windowParams);
		// Finds the first key whose primary code is -1 (shift) or -4 (calculate);
		// SetKeyboardCalculate turns it into the Calculate key. If none matches, keyIndex keeps
		// its previous value.
		List<Keyboard.Key> keys = keyBoard.getKeys();
		for ( int i=0 ; i< keys.size(); i++) {
			if( keys.get(i).codes[0] == -1 || keys.get(i).codes[0] == -4 ) {
				keyIndex = i;
				break;
			}
		}

		// Setting GONE first makes showKeyboard's visibility check pass, so the new keyboard ends
		// up visible.
		keyboardV.setVisibility(View.GONE);
		showKeyboard();
    }

	/**
	 * Relabels the key at keyIndex and gives it code -4 so that onRelease treats it as Calculate.
	 * Only that key is redrawn, by calling invalidateKey through reflection. Any failure there is
	 * only logged, and the key can keep its old look until the keyboard next redraws.
	 */
	private void SetKeyboardCalculate(boolean invalidateKey)
	{
		 if (keyboardV != null )
		 {
			List<Keyboard.Key> keys = keyboardV.getKeyboard().getKeys();
			Keyboard.Key key = keys.get(keyIndex);
			key.label = getResources().getString(R.string.medmath_calculate_button);
			key.codes = new int [] {-4};
			if ( invalidateKey )
			{
				try {
					Class<? extends KeyboardView> w = keyboardV.getClass();
					Method invalidateKeyMethod = w.getMethod("invalidateKey", new Class[] {int.class});
					if ( invalidateKeyMethod != null )
					{
						invalidateKeyMethod.invoke(keyboardV,new Object[] {keyIndex});
					}
				}
				catch (Exception e)
				{
					EPOCLogger.d(this,"keyboardV.invalidateKey");
				}
			}
		 }
	}
	
    /**
     * Left empty, like the swipe, onKey and onText callbacks below; all key handling happens in
     * onRelease.
     */
    public void onPress(int primaryCode) 
    {
    }

    /**
     * Calculate (-4) runs showResult before anything else. Other keys then need a focused view
     * inside the interval input layout, except SHIFT (-1), which focuses the interval field, and
     * CLR (-5), which resets it. When nothing is focused, the remaining keys are ignored.
     */
    public void onRelease(int primaryCode) 
    {
    	if( primaryCode == -4)	    	// If the key is Calculate, run the calculation and display the results
    		showResult();

    	RelativeLayout layout = (RelativeLayout) findViewById(R.id.mm_intervalInput);
    	View view = layout.findFocus();
    	if ( view == null && primaryCode != -5 && primaryCode != -1) {
    		return;
    	}

    	switch (primaryCode)
    	{
    	case -1://SHIFT
    		view = layout.findViewById(R.id.mm_calc_intervalsEditor);
			if( view != null ) view.requestFocus();
    		break;
    	case -3://CLEAR
    		if( view == null ) break;
    		switch( view.getId() )
    		{
    			case R.id.mm_calc_intervalsEditor:
    	    		if(((MedMathEditText)view).length() > 0 )
    					((MedMathEditText)view).setText("");
    				break;
    			default:
    				;
    		}
    		break;
    	case -5: // CLR key
      		resetParams();
			showKeyboard();
			break;
    	case -4:
    		;//calc
    		break;
    	// Decimal point: an empty field becomes "0.", and a second point is never added.
    	case 46://.
    		if( view == null ) break;
    		switch( view.getId() )
    		{
    			case R.id.mm_calc_intervalsEditor:
    	    		if(((MedMathEditText)view).length() > 0 )
	    			{
	    				if(!((MedMathEditText)view).getText().toString().contains("."))
	    					((MedMathEditText)view).getText().append(".");
	    			}
	    			else
	    				((MedMathEditText)view).getText().append("0.");
		    		break;   
    			default:
    				;
    		}
    		break;
    	// Digit keys append primaryCode-48, e.g. code 53 appends 5. A field holding exactly "0"
    	// takes no more digits, which prevents leading zeros like "05", while "0." still accepts
    	// them.
    	case 48: //'0'
    	case 49: //'1'
    	case 50: //'2'
    	case 51: //'3'
    	case 52: //'4'
    	case 53: //'5'
    	case 54: //'6'
    	case 55: //'7'
    	case 56: //'8'
    	case 57: //'9'
    		if( view == null ) break;
    		switch( view.getId() )
    		{
    			case R.id.mm_calc_intervalsEditor:
    				if(!((MedMathEditText)view).getText().toString().equals("0"))
    				 ((MedMathEditText)view).getText().append(Integer.toString(primaryCode-48));
    				break;
    			default:;
    		}
    		break;
    	default:;
    	}
    }

	/**
	 * Hides the keyboard first. An empty interval brings back the prompt; otherwise rows are built
	 * from the interval and the amountValue parameter, and the HighlightAdapter also receives that
	 * dose.
	 */
	private void showResult() {
		
		hideKeyboard();

		TextView intervalsTxt = (TextView) this.findViewById(R.id.mm_calc_intervalsEditor);
    	String intervalString = intervalsTxt.getText().toString().trim();
    	if ("".equals(intervalString)) {
    		showListPrompt();
    	}
    	else {
    		float interval = Float.parseFloat(intervalString);

	    	final ListView list = (ListView) findViewById(R.id.group_list);
	    	String doseString = getNavQueryParam("amountValue");
	    	float dose = Float.valueOf(doseString);
	        final HighlightAdapter mSchedule = new HighlightAdapter(this, dose, 
	        		dosagesForInterval(Float.parseFloat(doseString), interval), R.layout.medmath_drip_rate_chart_row, new String[] { DOSE_KEY, DRIP_RATE_KEY },
	        		new int[] { R.id.mm_calc_dose_amount, R.id.mm_calc_drip_rate });
	
	        list.setAdapter(mSchedule);
	        list.invalidate();
    	}    	
    }

	/**
	 * Clears the dosing interval and shows the prompt again
	 */    	
	public void resetParams() {
		TextView intervalsTxt = (TextView) findViewById(R.id.mm_calc_intervalsEditor);
		((MedMathEditText)intervalsTxt).setText("");
		
 		showListPrompt();
	}
	
    public void swipeRight() 
    {
    }

    public void swipeLeft() 
    {
    }

    public void swipeDown() 
	    {
	    }
    public void swipeUp() 
	    {
	    }
    
    public void onKey(int primaryCode, int[] keyCodes) 
	    {
	    }
    
    public void onText(CharSequence text) 
	    {
	    }
 }
