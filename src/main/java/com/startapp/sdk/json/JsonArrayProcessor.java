package com.startapp.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A handler that turns a json array into another json array.
 */
public abstract class JsonArrayProcessor {

	/**
	 * Processes the given array.
	 *
	 * @param jsonArray - the JSONArray to process
	 * @return the resulting JSONArray
	 * @throws JSONException if the JSONArray is not to be parsed.
	 */
	public abstract JSONArray collectStrings(JSONArray jsonArray)
			throws JSONException;
}
