/*
 * Loads calculator definitions when the single instance is first requested and keeps them in a map
 * keyed by an id derived from each title. Loading reads the calculator list JSON under the storage
 * path and builds a CalculatorDescriptor per entry. It then reads that calculator's formula file
 * and passes it to a shared NativeCalculatorEngine, whose returned fields are sorted into the
 * descriptor's input and output lines. Later lookups by key only read the map.
 */
package com.melsanex.calculator;

import com.melsanex.Epoc;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculatorDataManager {
	
	private static CalculatorDataManager instance;
	
	private Map<String, CalculatorDescriptor> calculatorsMap;
	
	private NativeCalculatorEngine engine;
	
	/**
	 * Synchronized so concurrent first calls create one instance, and with it run the file load
	 * once.
	 */
	public static synchronized CalculatorDataManager getInstance() {

		if (instance == null) {
			instance = new CalculatorDataManager();
		}

		return instance;
	}
	
	/**
	 * Creates the engine on first use; loading calls this too, so callers get the same engine the
	 * formulas were passed to.
	 */
	public NativeCalculatorEngine getCalculatorEngine() {

		if (engine == null) {
			engine = new NativeCalculatorEngine();
		}

		return engine;
	}

	
	private CalculatorDataManager() {
		this.calculatorsMap = new HashMap<String, CalculatorDescriptor>();
		
		loadCalculatorsFromFiles();
	}
	
	/**
	 * Returns the map's live key view rather than a copy.
	 */
	public Set<String> getCalculatorKeys() {
		return this.calculatorsMap.keySet();
	}
	
	/**
	 * Returns null for an id that was never loaded.
	 */
	public CalculatorDescriptor getCalculator(String key) {
		return this.calculatorsMap.get(key);
	}
	
	
	private void loadCalculatorsFromFiles() {
		
		String calcListFile = Epoc.getInstance().getStorageHandler().getStoragePath() + CalculatorConstants.Calculators.CALC_LIST_FILE;
		
		try {
		
		    // The whole load sits in one try block: any exception, such as an unreadable file or a
		    // missing required key, stops the loop, and entries put into the map before it stay
		    // there.
		    JSONObject jsonMainCalcObj = new JSONObject(EPOCFileUtils.readFileToString(calcListFile));
		    
		    JSONObject jsoCalculators = jsonMainCalcObj.getJSONObject(CalculatorConstants.Calculators.CALCULATORS);
		    
		    Iterator<String> it = jsoCalculators.keys();
		    
		    while(it.hasNext()) {
	   		  	String key = it.next();
	   		  	
	   		  	Object obj = jsoCalculators.get(key);
	   		  	
	   		  	// Values that are not JSON objects are skipped without a log entry.
	   		  	if (obj instanceof JSONObject) {
	   		  		
	   		  		JSONObject jObj = (JSONObject)obj;
	   		  		
	   		  		
	   		  		String calculatorLibVersion = jObj.getString(CalculatorConstants.Calculators.CALCULATOR_LIB_VERSION);
		   		  	
		   		  	String title = jObj.getString(CalculatorConstants.Calculators.TITLE);
		   		  	if (title == null) {
		   		  		EPOCLogger.w("Calculator title is NULL in calculator definition file " + CalculatorConstants.Calculators.CALC_LIST_FILE);
		   		  		continue;
		   		  	}
		   		  	
		   		  	
		   		  	String subtitle = null;
		   		  	// Subtitle is optional: a missing one is logged and left null while loading
		   		  	// continues.
		   		  	try {
		   		  		subtitle = jObj.getString(CalculatorConstants.Calculators.SUBTITLE);
		   		  	} catch(JSONException e) {
		   		  		EPOCLogger.w("No valid subtitle in calculator: " + title);
		   		  	}
		   		  	
		   		  
		   		  	int type = jObj.getInt(CalculatorConstants.Calculators.CALCULATOR_TYPE);
		   		  	
		   		  	String creatorID = jObj.getString(CalculatorConstants.Calculators.CREATOR_ID);
		   		  	
		   		  	String calculatorPath = jObj.getString(CalculatorConstants.Calculators.CALCULATOR_PATH);
		   		  	if (calculatorPath == null) {
		   		  		EPOCLogger.w("The path of Calculator " + title + " is not valid");
		   		  		continue;
		   		  	}
		   		  	
		   		 	String calculatorFullPath = Epoc.getInstance().getStorageHandler().getStoragePath() + CalculatorConstants.Calculators.CALC_FOLDER + calculatorPath;
		   		  	
		   		  	String infoPath = jObj.getString(CalculatorConstants.Calculators.INFO_PATH);
		   		  	
		   		  	if (infoPath == null) {
		   		  		EPOCLogger.w("The info path of Calculator " + title + " is not valid");
		   		  		continue;	
		   		  	}
		   		  	
		   		  	String infoFullPath = Epoc.getInstance().getStorageHandler().getStoragePath() + CalculatorConstants.Calculators.CALC_FOLDER + infoPath;
		   		  
		   		  	// Id is the upper-cased title without spaces, so 'Drip Rate' becomes DRIPRATE;
		   		  	// two titles that give the same id leave only the later descriptor in the map.
		   		  	String id   = CalculatorHelper.removeSpaces(title.toUpperCase());
		   		  	
		   		  	// The descriptor keeps the paths as given in the list file, not the full paths
		   		  	// built above.
		   		  	CalculatorDescriptor c = new CalculatorDescriptor(id, title, subtitle,
		   		  														CalculatorDescriptor.Type.toType(type),
		   		  														creatorID,
		   		  														calculatorLibVersion,
		   		  														calculatorPath,
		   		  														infoPath);
		   		  	
		   		    calculatorsMap.put(id, c);
		   		    
		   		    // Initialize the calculator in the native engine and split its fields into inputs and results
		   		    NativeCalculatorEngine calculatorEngine = getCalculatorEngine();
		   		    String formula = EPOCFileUtils.readFileToString(calculatorFullPath);
		   		    FieldDescriptor[] fields = calculatorEngine.initializeCalculator(id, formula);
		   		    
		   		    int outputIndex = 0;
		   		    int inputIndex = 0;
		   		    // Fields keep their original order, so the k-th result field becomes output
		   		    // line k and the k-th other field input line k.
		   		    for (int index = 0; index < fields.length; index++) {
		   		    	if (fields[index].isResultField()) {
		   		    		c.setOutputLine(outputIndex, fields[index]);
		   		    		outputIndex++;
		   		    	}
		   		    	else {
		   		    		c.setInputLine(inputIndex, fields[index]);
		   		    		inputIndex++;
		   		    	}
		   		    }
	   		  	}
	   		  	
	   		  	
		    }

		} catch (Exception e) {
			EPOCLogger.e("Error reading dynamic calculator metadata file: " + calcListFile + ". Message: " + e.getMessage());
		}
		
	}
	
	public static void main(String[] args) {
		new CalculatorDataManager().loadCalculatorsFromFiles();
	}
}
