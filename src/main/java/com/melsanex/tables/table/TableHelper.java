package com.melsanex.tables.table;

import com.melsanex.tables.table.data.Column;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the columns the table page hands over (loadColumnData, loadJumpData) and writes the javascript: calls the
 * table screen loads into the page, each value quoted as a JavaScript string.
 */
public class TableHelper {

	/** A JSON array of {"name": ..., "values": [...]}, one a column; text that is not such an array gives none. */
	public List<Column> parseColumns(String json) {
		List<Column> columns = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Column column = new Column();
				column.setName(object.optString("name"));
				List<String> values = new ArrayList<>();
				JSONArray valueArray = object.optJSONArray("values");
				for (int j = 0; valueArray != null && j < valueArray.length(); j++) {
					values.add(valueArray.getString(j));
				}
				column.setValues(values);
				columns.add(column);
			}
		} catch (JSONException | NullPointerException e) {
			columns.clear();
		}
		return columns;
	}

	public String call(String function, String... arguments) {
		StringBuilder url = new StringBuilder("javascript:").append(function).append('(');
		for (int i = 0; i < arguments.length; i++) {
			if (i > 0) {
				url.append(',');
			}
			url.append(JSONObject.quote(arguments[i]));
		}
		return url.append(')').toString();
	}
}
