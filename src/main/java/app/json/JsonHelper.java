package app.json;

import app.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * return the value with specific key in json string
 */
public class JsonHelper {


	/**
	 * Get value from json
	 * 
	 * @param jsonStr
	 *            the json string
	 * @param key
	 *            Search the key in json
	 * @return if there is object whose key is same return the value else return
	 *         empty string
	 * @throws JSONException
	 */
	
	public static String getJsonValue(String jsonStr, String key) throws JSONException {
		
		JSONObject json = Utils.toJsonObject(jsonStr);
		if (Utils.isJsonValid(json)) {
			if (json.has(key)) {
				return json.get(key).toString();
			}
		}
		return "";
	}


}
