/*
 * Small helpers for reading org.json values and for making hand-written JSON text parse.
 */
package com.zaldavan.orm.canlian.util;

import org.json.JSONObject;

public class JsonUtils {

	/**
	 * The value under key as text, or "" when the key is missing or null.
	 */
	public static String getString(JSONObject json, String key) {
		// isNull is true both for a missing key and for a JSON null, so both give "".
		return json.isNull(key) ? "" : json.optString(key);
	}

	/**
	 * Escapes raw line breaks and tabs inside quoted values so that the text parses as JSON;
	 * everything else is left as it is.
	 */
	public static String string2json(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		boolean inString = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Inside a string an escape and the character after it are copied as a pair, so an
			// escaped quote does not flip inString and an existing \n is not escaped twice; a
			// backslash at the very end falls through and is copied alone.
			if (inString && c == '\\' && i + 1 < s.length()) {
				sb.append(c).append(s.charAt(++i));
				continue;
			}
			// The quote toggles the state before being copied as is. Example: a"b, newline, c"d
			// comes out as a"b\nc"d with backslash and n, while a newline outside quotes stays
			// raw.
			if (c == '"') {
				inString = !inString;
			}
			if (inString && c == '\n') {
				sb.append("\\n");
			} else if (inString && c == '\r') {
				sb.append("\\r");
			} else if (inString && c == '\t') {
				sb.append("\\t");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
