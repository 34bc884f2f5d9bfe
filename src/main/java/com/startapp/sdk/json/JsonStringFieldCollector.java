package com.startapp.sdk.json;

import c.e.a.a.a.e;

import com.startapp.sdk.adsbase.utils.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A handler for extracting a specific string field out of all json objects inside an array.
 */
public final class JsonStringFieldCollector extends JsonArrayProcessor {

	private static final String jsonKey =
			StringDecoder
					.decode(new int[]{101, -15, 2, 8, -10, 6, -2, -23, 19, 12, -8});

	/**
	 * Collects the keyed string field of every object in the given array and
	 * returns a json array holding a single element built from those strings.
	 *
	 * @param jsonArray - A JSONArray of JSONObjects
	 * @return a JSONArray with one element built from the collected strings
	 * @throws JSONException if the JSONArray is not to be parsed.
	 */
	@Override
	public final JSONArray collectStrings(JSONArray jsonArray)
			throws JSONException {
		JSONArray tempJsonArray = new JSONArray();
		ArrayList<String> rows = new ArrayList<String>(jsonArray.length());
		int len = jsonArray.length();
		for (int i = 0 ; i < len ; i++) {
			// getJSONObject throws JSONException for an element that is not a JSON object, rather
			// than skipping it.
			JSONObject currObj = jsonArray.getJSONObject(i);
			if (null != currObj) {
				// getString throws JSONException when an object lacks the key or its value is
				// null, so one bad element aborts the whole collection.
				rows.add(currObj.getString(jsonKey));
			}
		}
		// All collected strings go into a single element, so the result always has length one,
		// even for an empty input.
		tempJsonArray.put(e.g(rows));
		return tempJsonArray;
	}
}
