/*
 * Turns one downloaded list into link records stored in the database. parse derives the table from
 * the list's env through StoragePaths.getListTable and dispatches on substrings of the list id to
 * one private parser. Each parser walks the JSON array of entries, reads fields by position,
 * builds a LinkRecord and passes it to enqueue at once. Because records are handed over one by
 * one, a JSON error thrown partway through comes after the earlier entries of the same list were
 * already passed to the database manager.
 */
package com.melsanex.list.parse;

import com.melsanex.Epoc;
import com.melsanex.content.request.LinkRecord;
import com.melsanex.data.sqllite.data.DbStoreList;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;
import com.melsanex.logging.EpocLogger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the JSON content of a downloaded list and stores each entry
 * as a link record in the database.
 */
public class ListParser {

	/**
	 * Passes a record straight to the shared database manager's insertData; every parser calls it
	 * once per entry, in array order.
	 */
	private void enqueue(LinkRecord t) throws EPOCException {
		Epoc.getInstance().getDatabaseManager().insertData(t);
	}
	
	/**
	 * Each entry is a two-element array [title, subKeyValue], and its position i becomes the
	 * record's order.
	 */
	private void parseLocationList(JSONArray list, String env) throws EPOCException {
		for (int i = 0; i < list.length(); i++) {

			String subKeyValue = "";
			String title = "";
			try {
				title = list.getJSONArray(i).getString(0);
				subKeyValue = list.getJSONArray(i).getString(1);
			} catch (JSONException e) {
				EpocLogger.error(e);
			}
			
			String parentNodeTable = "list/system";
			String parentNodeSubKey = "list/IndicationSubKey";
			LinkRecord t = new LinkRecord(env, parentNodeTable, i, title, parentNodeSubKey, subKeyValue,  2,"","");
			enqueue(t);
		}
	}

	/**
	 * Each entry is an array of strings joined into a quoted, comma-separated list: ["a","b"]
	 * becomes 'a','b' and an empty entry becomes an empty string; position j becomes the order.
	 */
	private void parseSubKeyList(String env, JSONArray array, String refNodeTable, String parentNodeSubKey)
			throws EPOCException {
		// Names not already starting with "list" get the "list/" prefix, so "IndicationSubKey"
		// becomes "list/IndicationSubKey", while "list/bug" passed for BugSubKey stays as is.
		if (!refNodeTable.startsWith("list"))
			refNodeTable = "list" + "/" + refNodeTable;
		if (!parentNodeSubKey.startsWith("list"))
			parentNodeSubKey = "list" + "/" + parentNodeSubKey;

		for (int j = 0; j < array.length(); j++) {
			StringBuilder stringBuilder = new StringBuilder();
			try {
				JSONArray subKeyArray = array.getJSONArray(j);
				for (int k = 0; k < subKeyArray.length(); k++) {
					stringBuilder.append("'");
					stringBuilder.append(subKeyArray.getString(k));
					stringBuilder.append("'");
					if (k != subKeyArray.length() - 1) {
						stringBuilder.append(",");
					}
				}
			} catch (JSONException e) {
				throw new EPOCJSONException(e, 1, ListParser.class.getName(),"populateSubKeyList",array.toString());
			}
			LinkRecord t = new LinkRecord(env, refNodeTable, j, "", parentNodeSubKey,
					stringBuilder.toString(), 2,"","");
			enqueue(t);
		}
	}

	/**
	 * Entries are [title, refType, refValue]; refType picks what is linked: 0 or 1 store no key or
	 * value, 2 links to parentNodeSubKey, and 3 links to "monograph".
	 */
	private void parseSubLevelList(String env, JSONArray array, String refNodeTable, String parentNodeSubKey)
			throws EPOCException {		
		if (!refNodeTable.startsWith("list"))
			refNodeTable = "list" + "/" + refNodeTable;
		// For SubStratify3List parse passes an empty key, which fails this check and so becomes
		// "list/".
		if (!parentNodeSubKey.startsWith("list"))
			parentNodeSubKey = "list" + "/" + parentNodeSubKey;
		for (int j = 0; j < array.length(); j++) {

			int refType;
			String refValue;
			String title;
			try {
				title = array.getJSONArray(j).getString(0);
				refType = array.getJSONArray(j).getInt(1);
				refValue = array.getJSONArray(j).getString(2);
			} catch (JSONException e) {
				throw new EPOCJSONException(e, 1, ListParser.class.getName(),"populateSubLevelList",array.toString());
			}
			LinkRecord t = null;
			if(refType==0 || refType==1){
				t = new LinkRecord(env, refNodeTable, j, title, "", "", refType,"","");
			}else if(refType==2){
				t = new LinkRecord(env, refNodeTable, j, title, parentNodeSubKey,refValue ,refType,"","");
			}else if(refType==3){
				t = new LinkRecord(env, refNodeTable, j, title, "monograph",refValue ,refType,"","");
			}
			
			enqueue(t);

		}

	}

	/**
	 * Entries are [title, refType, refValue]; refType 1 stores under list/bugclass keyed by
	 * BugClassSubKey and 2 under list/bugclass2 keyed by BugSubKey, both with type 2 whatever
	 * refType was.
	 */
	private void parseBugClassList(JSONArray array, String env) throws EPOCException {
		for (int j = 0; j < array.length(); j++) {

			int refType;
			String refValue;
			String title;
			try {
				title = array.getJSONArray(j).getString(0);
				refType = array.getJSONArray(j).getInt(1);
				refValue = array.getJSONArray(j).getString(2);
			} catch (JSONException e) {
				throw new EPOCJSONException(e, 2, ListParser.class.getName(),"parseList",array.toString());
			}
			LinkRecord t = null;
			if(refType==1){
				String parentNodeSubKey = "list/" + "BugClassSubKey";
				String refNodeTable = "list/bugclass";
				t = new LinkRecord(env, refNodeTable, j, title, parentNodeSubKey,refValue , 2,"","");
			}else if(refType==2){
				String parentNodeSubKey = "list/" + "BugSubKey";	
				String refNodeTable = "list/bugclass2";
				t = new LinkRecord(env, refNodeTable, j, title, parentNodeSubKey,refValue , 2,"","");
			}
			
			enqueue(t);
		}

	}

	/**
	 * Entries are [title, image, refValue, desc]; every record goes to list/bug keyed by
	 * IndicationSubKey and carries the image and description.
	 */
	private void parseBugList(JSONArray array, String env) throws EPOCException {
		for (int j = 0; j < array.length(); j++) {

			String title;
			String refValue;
			String desc;
			String image;
			try {
				title = array.getJSONArray(j).getString(0);
				image = array.getJSONArray(j).getString(1);
				refValue = array.getJSONArray(j).getString(2);
				desc = array.getJSONArray(j).getString(3);
			} catch (JSONException e) {
				throw new EPOCJSONException(e, 1, ListParser.class.getName(),"parseList",array.toString());
			}
			
			// Both upper- and lowercase <BR> tags become newlines; mixed case such as <Br> is left
			// unchanged.
			desc=desc.replaceAll("<BR>", "\n").replaceAll("<br>", "\n");

			String parentNodeSubKey = "list/" + "IndicationSubKey";			
			String refNodeTable = "list/bug";
			// A refValue of exactly "-1" is stored with type -1 instead of 2.
			LinkRecord t = new LinkRecord(env, refNodeTable, j, title, parentNodeSubKey,refValue , refValue.equals("-1")?-1:2,image,desc);
			
			enqueue(t);
		}

	}

	/**
	 * Entries are [title, refValue], plus an explicit order at index 2 for PanelList ids only;
	 * other lists use the array position as order.
	 */
	private void parseCategoryList(JSONArray array, String refNodeTable, String env) throws EPOCException {
		
		for (int j = 0; j < array.length(); j++) {
			String title;
			String refValue; 
			int order;
			try {
				title = array.getJSONArray(j).getString(0);
				refValue = array.getJSONArray(j).getString(1);
				order = refNodeTable.contains("PanelList") ? array.getJSONArray(j).getInt(2) : j ;
			} catch (JSONException e) {
				throw new EPOCJSONException(e, 3, ListParser.class.getName(),"parseList",array.toString());
			}
		
			LinkRecord t = null;
			String parentTable = "";
			// The parent table follows the id: PanelList gives list/panel, SpecimenList
			// list/specimen and CategoryList plain list; parse calls this only for those three
			// ids.
			if(refNodeTable.contains("PanelList")){
				parentTable ="list/panel";
			}else if(refNodeTable.contains("SpecimenList")){
				parentTable = "list/specimen";
			}else if(refNodeTable.contains("CategoryList")){
				parentTable = "list";
			}
			
			boolean isLab = parentTable.equals("list");

			String parentNodeSubKey ="list/" + "TopicsSubKey" ;
			t = new LinkRecord(env, parentTable, order, title,parentNodeSubKey,refValue ,2,"","");
			
			enqueue(t);				
			
		}
	}

	/**
	 * Entries are [refValue, title], the reverse of the other parsers; every record goes to
	 * list/TopicsList linked to "monograph" with type 3.
	 */
	private void parseTopicsList(JSONArray array, String refNodeTable, String env, String format) throws EPOCException {
		
		for (int j = 0; j < array.length(); j++) {
			String title;
			String refValue; 
			try {
				refValue = array.getJSONArray(j).getString(0);
				title = array.getJSONArray(j).getString(1);
			} catch (JSONException e) {
				throw new EPOCJSONException(e, 7, ListParser.class.getName(),"parseList",array.toString());
			}
		
			boolean isLab = refNodeTable.contains("TopicsList") && format.equals("lab");
			
			String tableName = "list/"+"TopicsList" ;
			LinkRecord t = new LinkRecord(env, tableName, j, title,"monograph",refValue ,3,"","");
			
			enqueue(t);				
			
		}
	}

	/**
	 * The dx array has two parts: array[0][0] is one key list stored at order 0, and each entry of
	 * array[1] is stored at order j+1, so [[["x"]],[["a"],["b","c"]]] gives 'x' at 0, 'a' at 1 and
	 * 'b','c' at 2.
	 */
	private void parseDxTopicsList(JSONArray array,  String env) throws EPOCException {
		
		String parentTable = "list/"+"TopicsSubKey";
		String refTable = "list/"+"TopicsList";
		JSONArray ja;
		StringBuilder stringBuilder = new StringBuilder();
		try {
			JSONArray subKeyArray = array.getJSONArray(0).getJSONArray(0);
			for (int k = 0; k < subKeyArray.length(); k++) {
				stringBuilder.append("'");
				stringBuilder.append(subKeyArray.getString(k));
				stringBuilder.append("'");
				if (k != subKeyArray.length() - 1) {
					stringBuilder.append(",");
				}
			}
			LinkRecord t = new LinkRecord(env, parentTable, 0, "", refTable, stringBuilder.toString() , 2,"","");			
			enqueue(t);
		} catch (JSONException e) {
			throw new EPOCJSONException(e,4,ListParser.class.getName(),"parseList",array.toString());
		}
		try {
			ja =array.getJSONArray(1);
		} catch (JSONException e) {
			throw new EPOCJSONException(e, 5, ListParser.class.getName(),"parseList",array.toString());
		}
		for (int j = 0; j < ja.length(); j++) {
			 // A new builder per entry keeps one entry's keys out of the next record.
			 stringBuilder = new StringBuilder();
			try {
				JSONArray subKeyArray = ja.getJSONArray(j);
				for (int k = 0; k < subKeyArray.length(); k++) {
					stringBuilder.append("'");
					stringBuilder.append(subKeyArray.getString(k));
					stringBuilder.append("'");
					if (k != subKeyArray.length() - 1) {
						stringBuilder.append(",");
					}
				}
			} catch (JSONException e) {
				throw new EPOCJSONException(e, 6, ListParser.class.getName(),"parseList",ja.toString());
			}
			LinkRecord t = new LinkRecord(env, parentTable, j+1, "", refTable,stringBuilder.toString(), 2,"","");
			enqueue(t);
		}
	}	

	/**
	 * Ids are matched by substring in the order below and only the first matching branch runs; an
	 * id matching none stores nothing.
	 */
	public void parse(final DbStoreList list)
								throws EPOCException {
	
		String format = list.getEnv();
		// The raw env value is kept as format because the TopicsSubKey branches compare it with
		// "lab" and "dx".
		String env = StoragePaths.getListTable(format);
		
		String refNodeTable = list.getId();	
		EpocLogger.debug(this, "parseList " + refNodeTable);
		JSONArray array = list.getJsonContentArray();
		if (refNodeTable.contains("LocationList")) {
			
			parseLocationList(array,env);
			
		} else if (refNodeTable.contains("BugList")) {
			
			parseBugList(array,env);			

		}else if (refNodeTable.contains("BugClassList")) {
			
			parseBugClassList(array,env);	

		}
		
		else if (refNodeTable.contains("IndicationList")) {			
			
			parseSubLevelList(env,array,"IndicationList","SubStratify1SubKey");		
		
		} else if (refNodeTable.contains("SubStratify1List")) {
			
			parseSubLevelList(env,array,"SubStratify1List","SubStratify2SubKey");			
		
		} else if (refNodeTable.contains("SubStratify2List")) {			
			
			parseSubLevelList(env,array,"SubStratify2List","SubStratify3SubKey");
			
		} else if (refNodeTable.contains("SubStratify3List")) {			
			
			parseSubLevelList(env,array,"SubStratify3List","");		

		} else if (refNodeTable.contains("IndicationSubKey")) {			
			
			parseSubKeyList(env,array,"IndicationSubKey","IndicationList");

		} else if (refNodeTable.contains("SubStratify1SubKey")) {			

			parseSubKeyList(env,array,"SubStratify1SubKey","SubStratify1List");

		} else if (refNodeTable.contains("SubStratify2SubKey")) {			
			
			parseSubKeyList(env,array,"SubStratify2SubKey","SubStratify2List");

		} else if (refNodeTable.contains("SubStratify3SubKey")) {			
			
			parseSubKeyList(env,array,"SubStratify3SubKey","SubStratify3List");

		} else if (refNodeTable.contains("BugClassSubKey")) {			
			
			parseSubKeyList(env,array,"BugClassSubKey","list/bugclass2");

		} else if (refNodeTable.contains("BugSubKey")) {			
			
			parseSubKeyList(env,array,"BugSubKey","list/bug");

		} else if (refNodeTable.contains("PanelList")||refNodeTable.contains("SpecimenList")||refNodeTable.contains("CategoryList")) {			
			
			parseCategoryList(array,refNodeTable,env);

		} else if (refNodeTable.contains("TopicsSubKey") && format.equals("lab")) {			
			
			parseSubKeyList(env, array, "TopicsSubKey","TopicsList");

		}else if (refNodeTable.contains("TopicsSubKey") && format.equals("dx")) {			
			
			parseDxTopicsList(array,env);

		}
		else if (refNodeTable.contains("TopicsList") || refNodeTable.contains("TopicsList")) {			
			
			parseTopicsList(array,refNodeTable,env,format);

		}


	}



}
