/*
 * Updates the directory environment, whose reference lists (cities and states, languages,
 * specialties, insurances, schools, zip codes and others) are written through the directory DAO.
 * parseDiscoveryResponse records the discovered version and queues one file per resource in the
 * dirty list. After download, parseLists rebuilds the list table from the stored lists when the
 * discovered version is new. parseList sends each stored list to a per-kind helper according to
 * substrings of its id, and each helper inserts or deletes rows depending on whether the id says
 * inserted or deleted. Versions are saved only after all lists are parsed.
 */
package com.melsanex.core.update;

import com.melsanex.Epoc;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.data.sqllite.data.DbStoreList;
import com.melsanex.directory.sqllite.data.DBCityState;
import com.melsanex.directory.sqllite.data.DBHospitalAffiliation;
import com.melsanex.directory.sqllite.data.DBInsurances;
import com.melsanex.directory.sqllite.data.DBLanguage;
import com.melsanex.directory.sqllite.data.DBMedCountry;
import com.melsanex.directory.sqllite.data.DBMedSchool;
import com.melsanex.directory.sqllite.data.DBMedState;
import com.melsanex.directory.sqllite.data.DBProfessionalOrganization;
import com.melsanex.directory.sqllite.data.DBResidency;
import com.melsanex.directory.sqllite.data.DBSpecialty;
import com.melsanex.directory.sqllite.data.DBState;
import com.melsanex.directory.sqllite.data.DBZip;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.DirectoryDiscoveryRequest;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.response.data.DirectoryJsonDiscoveryData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.util.ArrayList;
import java.util.Vector;

public class DirectoryEnvironmentUpdateHelper extends GenericEnvironmentUpdateHelper {
	
	/**
	 * Holds the discovery data from the latest parseDiscoveryResponse, cast to the directory type.
	 */
	private DirectoryJsonDiscoveryData essPtsDiscoveryData = null;
	public DirectoryEnvironmentUpdateHelper(String env) {
		super(env);
	}

	@Override
	public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud,
			JsonDiscoveryData discoveryData, DataBaseSettings settings,
			boolean useTransactions) throws EPOCException {
		
		// A null version becomes "0", which parseLists treats as no new data.
		discoveryVersion = discoveryData.getVersion();
		if (discoveryVersion == null) {
			discoveryVersion = "0";
		}
		
		EPOCLogger.d("We got to parseDiscoveryResponse in EssentialPointsEnvironmentUpdateHelper");
		
		essPtsDiscoveryData = (DirectoryJsonDiscoveryData)discoveryData;
		boolean hasData = false;
		// Null or empty data marks the update complete and queues nothing, and contentSize keeps
		// its earlier value.
		if ((discoveryData != null) && (!discoveryData.isEmpty())) {
			hasData = true;
		}
		if (hasData) {
			contentSize = discoveryData.getSize();
			if (essPtsDiscoveryData != null) {
				EPOCLogger.d("We got a valid discovery data object.");
				ArrayList<DbDirtyList> resources = essPtsDiscoveryData.getResources();

				eud.setTotalDirtyListItems(resources.size());
				// Each resource counts as one file to download, so three resources give three
				// files.
				eud.setFilesToDownload(resources.size());

				addResources2DirtyList(resources, useTransactions);
			}
		} else {
			eud.updateCompleted();
		}
	}

	@Override
	public void parseLists(String env, boolean isLazy, DataBaseSettings settings)
			throws Exception {

		 String tableVer = settings.getTableListVersion(env);
		 // Rebuilds only on a real version change. For example, with stored version "12", a
		 // discovered "13" triggers a rebuild, while a discovered "12" or "0" does nothing.
		 if ((discoveryVersion != null) && (discoveryVersion.compareTo(tableVer) != 0)
				&& !discoveryVersion.equals("0")) {
			 
			 String tableName = Constants.Database.getTableListNameFromEnv(env);
			 // The table is created and every stored list is parsed before any version is saved.
			 // If parsing throws, the old versions stay, so the next run sees the same change and
			 // tries again.
			 Epoc.getInstance().getDAO().createListTable(tableName);
			 // The stored lists go to the directory's lookup tables, as the generic helper parses them.
			 for (DbStoreList dbStoreList : Epoc.getInstance().getDAO().getListsFromStoreList(env)) {
				 parseList(dbStoreList, discoveryVersion);
			 }
			 // The index table is built only after all lists are in, just before the versions are
			 // recorded.
			 Epoc.getInstance().getDAO().createListIndexTable(env);
			 
			 synchronized(Epoc.getInstance().getDAO().getListTableMonitorByEnvironment(env)){
				 settings.setTableListVersion(env, discoveryVersion);
			 }
			 
			 settings.setDirtyListVersion(env, discoveryVersion);
		 }
	}

	protected void parseList(DbStoreList dbStoreList, String verSuffix) throws EPOCException {
		String id = dbStoreList.getId();

		// Order matters because matching uses contains. CITY_STATE is tested before STATE,
		// MED_SCHOOL_STATE is excluded from the STATE branch, and the two MED_SCHOOL_ sub-kinds
		// come before plain MED_SCHOOL. For example, MED_SCHOOL_STATE_inserted passes the STATE
		// branch by and reaches updateMedSchoolState.
		if (id.contains("CITY_STATE")){
			updateCityState(dbStoreList, id);
		} else if (id.contains("LANGUAGE")){
			updateLanguage(dbStoreList, id);
		} else if (id.contains("STATE") && !id.contains("MED_SCHOOL_STATE")) {
			updateState(dbStoreList, id);
		} else if (id.contains("SPECIALTY")) {
			updateSpeicalty(dbStoreList, id);
		} else if (id.contains("INSURANCE")) {
			updateInsurance(dbStoreList, id);
		} else if (id.contains("HOSPITAL_AFFILIATION")) {
			updateHA(dbStoreList, id);
		} else if (id.contains("PROFESSIONAL_ASSOCIATION")) {
			updateProfessionalOrganization(dbStoreList, id);
		} else if (id.contains("RESIDENCY")) {
			updateResidencies(dbStoreList, id);
		} else if (id.contains("MED_SCHOOL_COUNTRY")) {
			updateMedSchoolCountry(dbStoreList, id);
		} else if (id.contains("MED_SCHOOL_STATE")) {
			updateMedSchoolState(dbStoreList, id);
		} else if (id.contains("MED_SCHOOL")) {
			updateMedSchool(dbStoreList, id);
		} else if (id.contains("ZIP_CODE")) {
			updateZip(dbStoreList, id);
		} else {
			// Ids that match no directory kind go to the generic list parsing.
			super.parseList(dbStoreList);
		}
	}

	@Override
	public void populateDirtyListByEnvironment(Vector<DbDirtyList> newList,
			String currentEnv) {
		newList.clear();
		// Replaces the caller's contents with the dirty items getDirtyListItems returns for 6 and
		// this environment.
		newList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(6, currentEnv));
	}

	@Override
	public boolean supportZIP() {
		return false;
	}

	@Override
	public DiscoveryRequest getDiscoveryRequest(String host, String env,
			String version, NetworkService.UpdateListener updateListener, String sessionToken) {
		
		// A null version is recorded as "0" in previousVersion, while the request receives the
		// version unchanged.
		if(version==null)
			previousVersion = "0";
		else
			previousVersion = version;

		DirectoryDiscoveryRequest discoveryRequest = new DirectoryDiscoveryRequest(host, env, version,
				updateListener, sessionToken);
		
		return discoveryRequest;
	}
	
	private void updateLanguage(DbStoreList dbStoreList, String id) throws EPOCException {
		// Each update helper acts only on ids containing inserted or deleted. Inserted is tested
		// first, so an id with both is treated as an insert, and an id with neither changes
		// nothing.
		if (id.contains("inserted")) {
			DBLanguage.pushLanguagesToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBLanguage.removeLanguagesFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
	
	private void updateCityState(DbStoreList dbStoreList, String id) throws EPOCException {
		// City-state ids are routed here ahead of the general STATE branch, so these rows never
		// reach updateState.
		if (id.contains("inserted")) {
			DBCityState.pushLocationsToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBCityState.removeLocationsFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}

	private void updateState(DbStoreList dbStoreList, String id) throws EPOCException {
		// Reached for any id containing STATE except city-state and medical-school-state ids.
		if (id.contains("inserted")) {
			DBState.pushStateToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBState.removeStateFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
	
	private void updateSpeicalty(DbStoreList dbStoreList, String id) throws EPOCException {
		if (id.contains("inserted")) {
			DBSpecialty.pushSpecialtyToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBSpecialty.removeSpecialityFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
	
	private void updateInsurance(DbStoreList dbStoreList, String id) throws EPOCException {
		if (id.contains("inserted")) {
			DBInsurances.pushInsurancesToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBInsurances.removeInsurancesFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
	
	private void updateHA(DbStoreList dbStoreList, String id) throws EPOCException {
		if (id.contains("inserted")) {
			DBHospitalAffiliation.pushHAsToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBHospitalAffiliation.removeHAsFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
	
	private void updateProfessionalOrganization(DbStoreList dbStoreList, String id) throws EPOCException {
		if (id.contains("inserted")) {
			DBProfessionalOrganization.pushOrganizationToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBProfessionalOrganization.removeOrganizationFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
	
	private void updateResidencies(DbStoreList dbStoreList, String id) throws EPOCException {
		if (id.contains("inserted")) {
			DBResidency.pushResidenciesToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBResidency.removeResidenciesFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
	
	private void updateMedSchoolCountry(DbStoreList dbStoreList, String id) throws EPOCException {
		if (id.contains("inserted")) {
			DBMedCountry.pushMedCountiresToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBMedCountry.removeCountriesFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
	
	private void updateMedSchoolState(DbStoreList dbStoreList, String id) throws EPOCException {
		if (id.contains("inserted")) {
			// Receives the ids that parseList keeps away from updateState, and writes them through
			// DBMedState rather than DBState.
			DBMedState.pushMedStateToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBMedState.removeStateFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
	
	private void updateMedSchool(DbStoreList dbStoreList, String id) throws EPOCException {
		// Only plain medical-school lists arrive here, because the country and state kinds are
		// matched earlier.
		if (id.contains("inserted")) {
			DBMedSchool.pushMedSchoolToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBMedSchool.removeMedSchoolFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
	
	private void updateZip(DbStoreList dbStoreList, String id) throws EPOCException {
		if (id.contains("inserted")) {
			DBZip.pushZipToDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		} else if (id.contains("deleted")) {
			DBZip.removeZipFromDB(dbStoreList, Epoc.getInstance().getDirectoryDAO());
		}
	}
}
