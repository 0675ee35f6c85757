/*
 * Pairs a LocationData city/state and zip with a DirectoryLocationType and derives a display name
 * from that type. The display name alone drives equality. It stays null until setType is called,
 * so setType is needed after any constructor.
 */
package com.melsanex.directory.net.data;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.directory.data.DirectoryLocationType;
import com.melsanex.directory.data.Named;
import com.melsanex.directory.sqllite.data.DBCityState;
import com.melsanex.directory.sqllite.data.DBZip;

public class DirectoryLocation extends LocationData implements Named{
	private DirectoryLocationType mType;
	private String mDisplayName;
	public DirectoryLocation(){
		super();
	}
	public DirectoryLocation(LocationData loc){
		super(loc.getCityState(),loc.getZip());
	}
	public DirectoryLocation(DBCityState citystate,DBZip zip){
		super(citystate,zip);
	}
	@Override
	public String getDisplayName() {
		return mDisplayName;
	}
	public DirectoryLocationType getType() {
		return mType;
	}
	/**
	 * Picks the label for each type: fixed resource strings for ANY_LOCATION and AROUND_ME, "City,
	 * State" from the city/state for CITY (for example "Austin, TX"), and the zip text for
	 * ZIPCODE. A null or unlisted type leaves the previous name unchanged.
	 */
	public void setType(DirectoryLocationType type) {
		this.mType = type;
		if(type == DirectoryLocationType.ANY_LOCATION ){
			mDisplayName = Epoc.getAppContext().getString(R.string.directory_search_location_lbl);
		}else if(type == DirectoryLocationType.CITY ){
			mDisplayName = this.getCityState().getCity()+", "+this.getCityState().getState();
		}else if(type == DirectoryLocationType.ZIPCODE ){
			mDisplayName = this.getZip().getZip();
		}else if(type == DirectoryLocationType.AROUND_ME){
			mDisplayName = Epoc.getAppContext().getString(R.string.directory_around_me_lbl);
		}
		
	}
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof DirectoryLocation)){
			return false;
		}
		DirectoryLocation d = (DirectoryLocation) o;
		// Locations count as equal when their display names match, whatever their type, city or
		// zip; two with null names are also equal.
		return this.getDisplayName() == null ? d.getDisplayName() == null : this.getDisplayName().equals(d.getDisplayName());
	}
	@Override
	public int hashCode() {
		// A constant keeps hashCode consistent with the name-based equals, since equal names
		// always give equal hashes.
		return 100;
	}
	
	
	
}
