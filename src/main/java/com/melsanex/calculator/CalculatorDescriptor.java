/*
 * Holds one calculator's metadata from the list file together with its ordered input and output
 * field lines, and maps the list file's integer type to a named Type. CalculatorDataManager fills
 * the lines through setInputLine and setOutputLine right after construction. The getters then give
 * index and tag lookups that return null when an index is past the end or no tag matches.
 */
package com.melsanex.calculator;

import java.util.ArrayList;
import java.util.List;

public class CalculatorDescriptor {

	 /**
	  * Calculator kinds, each with an index and a display name that toString returns.
	  */
	 enum Type {
	    
	    STANDARD(0, 		  "Standard"),					
	    CLINICAL_CRITERIA(1,  "Clinical Criteria"),			
	    DOSING(2, 		  	  "Dosing"),				
	    UNIT_CONVERSION(3,    "Unit Conversion"),
	    CBPP(4,   			  "Children's Blood Pressure Percentile"),	
	    PREGNANCY(5,		  "Pregnancy");			
	    
	    private final int index;
	    private final String name;
	    
	    Type(int i, String pName) {
	        index = i;
	        name  = pName;
	    }
	    
	    /**
	     * Compares against the display name ignoring case, so 'dosing' matches DOSING; null gives
	     * false.
	     */
	    public boolean equalsName(String pString) {
	        return (pString == null) ? false:name.equalsIgnoreCase(pString);
	    }
	    
	    public static Type toType(int pIndex) {
	    	
	        Type lType;
	        
	        switch(pIndex) {
	        
	          	case 0 : lType = STANDARD; break;					
	          	case 1 : lType = CLINICAL_CRITERIA; break;			
	          	case 2 : lType = DOSING; break;				
	          	case 3 : lType = UNIT_CONVERSION; break;
	          	case 4 : lType = CBPP; break;					
	          	case 5 : lType = PREGNANCY; break;				
	          	
	          	// Any index outside 0 to 5, for example 7 or -1, becomes STANDARD instead of
	          	// failing.
	          	default: lType = STANDARD;
	        
	        }
	        
	        return lType;
	        
	    }
	    
	    @Override
	    public String toString() {
	        return name;
	    }
	    
	 }
    
    private String id;
    
    private String title;
    
    private String subtitle;
    
    private String creatorId;    
	
    private Type type;
	
    private String calculatorLibVersion;
    
    private String calculatorPath;
    
    private String infoPath;
    
   
    private String infoText;
    
	private List<FieldDescriptor> inputLines;
	
	private List<FieldDescriptor> outputLines;
	
	private String[] categories;   
	
	
	private String url;
	
	public CalculatorDescriptor(String id, 
									String title, 
									String subtitle,
									Type type,
									String creatorId,
									String calculatorLibVersion,
									String calculatorPath,
									String infoPath) {
		
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.type = type;
		this.creatorId = creatorId;
		this.calculatorLibVersion = calculatorLibVersion;
		this.calculatorPath = calculatorPath;
		this.infoPath = infoPath;
		
		// Info text and categories start as null, which their getters return unchanged.
		this.infoText = null;
		
		this.inputLines = new ArrayList<FieldDescriptor>();
		this.outputLines = new ArrayList<FieldDescriptor>();
		
		this.categories = null;
		
		// The URL is fixed at construction from BaseURI and the id, so it follows neither the
		// title nor the paths.
		this.url = CalculatorConstants.Calculators.BaseURI + '/' + id;
	}
	
	public String getId() {
		return this.id;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public String getSubtitle() {
		return this.subtitle;
	}

	public String[] getCategories() {
		return categories;
	}
	
	public String getUrl() {
		return url;
	}
	
	public FieldDescriptor getInputLineAtIndex(int index) {
		// Returns null for an index at or past the end; a negative index still makes the list
		// throw.
		return index < inputLines.size() ? inputLines.get(index) : null;
	}
	
	public FieldDescriptor getInputLineByTag(String tag) {
		
		for (int i = 0; i < inputLines.size(); i++) {
			// Returns the first line whose tag equals the given one; a null argument matches
			// nothing.
			if (inputLines.get(i).getTag().equals(tag)) {
				return inputLines.get(i);
			}
		}
		
		return null;
	}
	
	public int getInputLinesLength() {
		return this.inputLines.size();
	}
	
	public void setInputLine(int index, FieldDescriptor inputLine) {
		// List.add inserts at the index and shifts later lines, so the index may be at most the
		// current size; the sequential indices from the loader make each call an append.
		this.inputLines.add(index, inputLine);
	}


	public String getInfoText() {
		return this.infoText;
	}
	
	public FieldDescriptor getOutputLineAtIndex(int index) {
		return index < outputLines.size() ? outputLines.get(index) : null;
	}
	
	public FieldDescriptor getOutputLineByTag(String tag) {
		
		for (int i = 0; i < outputLines.size(); i++) {
			if (outputLines.get(i).getTag().equals(tag)) {
				return outputLines.get(i);
			}
		}
		
		return null;
	}
	
	public int getOutputLinesLength() {
		return this.outputLines.size();
	}
	
	public void setOutputLine(int index, FieldDescriptor line) {
		this.outputLines.add(index, line);
	}
	
	public String getCreatorId() {
		return creatorId;
	}
	
	public String getCalculatorLibVersion() {
	 	  return calculatorLibVersion;
	}
	
}
