/*
 * Shows a single-choice list for one profile field of the current sampling user, picked by the
 * "extraInfo" string in the launching intent: country, state or medical school from the local
 * database or a web service, or occupation or specialty from fixed arrays. onCreate hands that
 * string to setList, which sets the title, subheader and adapter and keeps the string in listType.
 * onListItemClick reads listType back to decide which user field to write. A tap marks the row,
 * saves country, state or school to the user record (country and school names also to default
 * shared preferences) and closes with RESULT_OK. The saved country id and state abbreviation are
 * what the school list later queries with.
 */
package com.melsanex.commercial.activities;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.commercial.data.model.ESamplingAMAMedicalSchoolDataModel;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.sqllite.data.DbAMACountryData;
import com.melsanex.commercial.sqllite.data.DbAMAStateData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.data.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SamplingVerificationListActivity extends ListActivity {
	
	private static final String UNITED_STATES_ID = "010";
	/**
	 * Set by setList and read by onListItemClick; stays null when the intent has no extras, in
	 * which case no adapter is ever set.
	 */
	String listType = null;
	/**
	 * Row view whose checkmark is currently shown, so the next tap can hide it before showing its
	 * own; null until the first tap.
	 */
	View currentSelection = null;
	String[] occupations = new String[] { "MD", "DO", "Medical Student", "Nursing Student", "Pharmacy Student", "Other Student"
			,"Chiropractor","Clinical Research Associate","CNM", "CRNA","Dentist","Dietician/Nutritionist"
			,"Geneticist","Genetic Counselor","EMT/Paramedic","Healthcare IT","Hospital or Practice Administrator"
			,"LPN","Managed Care - Director of Pharmacy","Managed Care - Medical Director","Managed Care - Other"
			,"Managed Care - Provider Relations","Medical Librarian","ND","Non-Health Professional","NP"
			,"Optometrist","Other Health Professional","PA","PBM Industry","Pharma - Sales Rep","Pharma - Product/Brand Manager"
			,"Pharma - Marketing","Pharma - Other","Pharmacist - Community","Pharmacist - Hospital","Pharmacy Technician"
			,"Physical Therapist","Podiatrist","Psychologist","RN","Residency Coordinator","Respiratory Therapist"
			,"Veterinarian","INMD","CNS","Other - Consumer" };
	
	
	/**
	 * Parallel to occupations: both hold 47 entries, and the ID at each index belongs to the name
	 * at the same index, so an edit to one array must be mirrored in the other.
	 */
	int[] occupationIDs = new int[] { 1,2,3,54,55,56,40,51,69,41,11,42,52,53,
										13,58,43,7,23,21,24,22,44,70,9,5,14,8,
										4,18,20,49,19,16,10,17,71,45,12,46,6,73,47,15,72,57,50};
	
	String[] specialties = new String[] { "Allergy and Immunology", "Anesthesiology", "Cardiology", "Dermatology", "Emergency Medicine","Endocrinology"
			,"Family Practice","Gastroenterology","Geriatrics","Hematology","Infectious Disease","Internal Medicine, General"
			,"Neonatology","Nephrology","Neurology","Neurosurgery","Obstetrics/Gynecology","Occupational Medicine","Oncology"
			,"Ophthalmology","Oral and Maxillofacial Surgery (OFMS)","Orthopaedic Surgery","Otorhinolaryngology","Pathology"
			,"Pediatrics, General","Pediatrics, Subspecialty","Pediatrics, Surgical","Perinatology","Physical Medicine/Rehabilitation"
			,"Preventive Medicine","Psychiatry","Pulmonology","Radiation Oncology","Radiology, General"
			,"Radiology, Vascular and Interventional", "Rheumatology","Student","Surgery, General","Surgery, Cardiac/Thoracic"
			,"Surgery, Plastic","Surgery, Transplant","Surgery, Vascular","Urology","Other"};
	
	/**
	 * Parallel to specialties: both hold 44 entries, paired by index in the same way as the
	 * occupation arrays.
	 */
	int[] specialtyIDs = new int[] { 41,42,43,44,45
			,46,47,48,943,49
			,51,52,53,98,54
			,55,56,57,58,59
			,60,61,62,63,64
			,65,66,67,68,118
			,70,71,160,72,159
			,73,78,74,158,69
			,941,76,75,77};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esampling_verification_list_main);
		
        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
        	// This local shadows the field; setList stores the value in the field itself.
        	String listType = extras.getString("extraInfo");
        	this.setList(listType);
        }
	}

	/**
	 * listType must be non-null, since equals is called on it directly; a string matching none of
	 * the five names leaves title, subheader and adapter unchanged.
	 */
	public void setList(String listType) {
		this.listType = listType;
		if (listType.equals("Country of School")) {
			((TextView) this.findViewById(R.id.screen_title_name)).setText("Country of School");
			((TextView) this.findViewById(R.id.subheader)).setText("Select the country of your medical school");
			ArrayList<DbAMACountryData> countries = new ArrayList<DbAMACountryData>();
			
			// If the database is not open, the adapter is still set, just with an empty list.
			if (Epoc.getInstance().getSamplingDAO().isDbOpened()) {
				Cursor cursor = Epoc.getInstance().getSamplingDAO().getTableCursor("AMA_Countries", null, "countryName");
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							do {
								DbAMACountryData country = new DbAMACountryData(cursor);
								if (country != null) {
									countries.add(country);
								}
								// A country with cid "010" was already appended above; this
								// inserts it again at index 0, so it shows at the top as well as
								// at its place in cursor order.
								if(country.getCid().equals("010")) {
									countries.add(0,country);
								}
								
							} while (cursor.moveToNext());
						}
					} finally {
						// The finally block closes the cursor even when building a row object
						// throws.
						cursor.close();
					}
				}
				
			}
			
			setListAdapter(new ArrayAdapter<DbAMACountryData>(this, R.layout.esampling_verification_list_item,
					R.id.label, countries));
		}
		else if(listType.equals("School Name")) {
			((TextView) this.findViewById(R.id.screen_title_name)).setText("School Name");
			((TextView) this.findViewById(R.id.subheader)).setText("Select your medical school");
			
			
			DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
			
			// A null country goes to the web call when the user's stored country id is "010"; any
			// other id is sent as is, with the stored state abbreviation in both cases.
			String country = null;
			if(!user.amaCountryId.equals("010")) {
				country = user.amaCountryId;
			}
			
	        ESamplingWebServiceManager webServiceManager = new ESamplingWebServiceManager(null);
			ArrayList<ESamplingAMAMedicalSchoolDataModel> list = webServiceManager.getAMASchools(country,user.amaStateAbbr,true);
			
			
			if(list != null) {
			    // Sorting uses the model's natural ordering; a null result from the web call skips
			    // this block and leaves any earlier adapter in place.
			    Collections.sort(list);
				setListAdapter(new ArrayAdapter<ESamplingAMAMedicalSchoolDataModel>(this, R.layout.esampling_verification_list_item,
					R.id.label, list));
				}
		}
		else if(listType.equals("Occupation")) {
			((TextView) this.findViewById(R.id.screen_title_name)).setText("Occupation");
			((TextView) this.findViewById(R.id.subheader)).setText("Select a profession that best matches yours");
			// Only the names are shown here; the fixed array is copied into a new list for the
			// adapter.
			ArrayList<String> list = new ArrayList<String>(Arrays.asList(occupations));
			if(list != null) {
				setListAdapter(new ArrayAdapter<String>(this, R.layout.esampling_verification_list_item,
					R.id.label, list));
				}
		}
		else if(listType.equals("Specialty")) {
			((TextView) this.findViewById(R.id.screen_title_name)).setText("Specialty");
			((TextView) this.findViewById(R.id.subheader)).setText("Select a specialty that best matches yours");
			ArrayList<String> list = new ArrayList<String>(Arrays.asList(specialties));
			if(list != null) {
				setListAdapter(new ArrayAdapter<String>(this, R.layout.esampling_verification_list_item,
					R.id.label,   list));
				}
		}
		else if(listType.equals("State of School")) {
			((TextView) this.findViewById(R.id.screen_title_name)).setText("State of School");
			((TextView) this.findViewById(R.id.subheader)).setText("Select the state of your medical school");
			ArrayList<DbAMAStateData> list = new ArrayList<DbAMAStateData>();
			
			if (Epoc.getInstance().getSamplingDAO().isDbOpened()) {
				// Same open-database guard and cursor handling as the country branch, with no
				// entry moved to the front.
				Cursor cursor = Epoc.getInstance().getSamplingDAO().getTableCursor("AMA_States", null, "stateAbbr");
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							do {
								DbAMAStateData state = new DbAMAStateData(cursor);
								if (state != null) {
									list.add(state);
								}
							} while (cursor.moveToNext());
						}
					} finally {
						cursor.close();
					}
				}
			}	
			
			setListAdapter(new ArrayAdapter<DbAMAStateData>(this, R.layout.esampling_verification_list_item,
					R.id.label, list));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		((TextView) this.findViewById(R.id.subheader)).setText(getListAdapter().getItem(position).toString());
		if(currentSelection != null) {
			currentSelection.findViewById(R.id.checkmark).setVisibility(View.INVISIBLE);
		}
		currentSelection = v;
		currentSelection.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);

		try {
			// The user is loaded fresh on each tap and written back whole by updateData after one
			// field changes.
			DbESamplingUserData user = Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
			// Occupation and Specialty match no branch below, so a tap on those lists saves
			// nothing and only returns RESULT_OK.
			if (listType.equals("Country of School")) {
				user.amaCountryId = ((DbAMACountryData)getListAdapter().getItem(position)).getCid();
				Epoc.getInstance().getSamplingDAO().updateData(user);

				SharedPreferences preferencess = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
				// commit writes the preference synchronously, so it is stored before the activity
				// finishes.
				preferencess.edit().putString("CountryOfSchool",((DbAMACountryData)getListAdapter().getItem(position)).getCountryName()).commit();
			}
			else if(listType.equals("School Name")) {
				user.amaMedSchoolId = ((ESamplingAMAMedicalSchoolDataModel)getListAdapter().getItem(position)).getMsid();
				Epoc.getInstance().getSamplingDAO().updateData(user);
				SharedPreferences preferencess = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
				preferencess.edit().putString("SchoolName",getListAdapter().getItem(position).toString()).commit();
	
			} 
			else if(listType.equals("State of School")) {
				user.amaStateAbbr = ((DbAMAStateData)getListAdapter().getItem(position)).getStateAbbr();
				// Both abbreviation and id are stored; the abbreviation is what the School Name
				// list later sends to the web service.
				user.amaStateId = ((DbAMAStateData)getListAdapter().getItem(position)).getSid();
				Epoc.getInstance().getSamplingDAO().updateData(user);
			}
		} catch (EPOCException e) {
			// On failure the activity stays open, with the checkmark already moved but nothing
			// saved for the caller.
			e.logException();
			return;
		}
		
		// Not reached after a caught EPOCException, so the caller gets RESULT_OK only when the
		// save did not fail.
		this.setResult(RESULT_OK);
		this.finish();
	}

}
