package com.zenbevio.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pay SDK's helper of the same name, which no registry serves: parses the pay
 * result string that the SDK hands to the app's Handler.
 */
public final class BaseHelper {

	private BaseHelper() {
	}

	/**
	 * The JSON object in the string; an empty object when the string is not JSON.
	 */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			return new JSONObject();
		} catch (NullPointerException e) {
			return new JSONObject();
		}
	}
}
