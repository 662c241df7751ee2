/*
 * Adds nothing to BaseParser; it only passes the reply's root object on.
 */
package com.lansanex.consumer.guard.response;

import org.json.JSONObject;

public class SimpleResponse extends BaseParser {

	public SimpleResponse(JSONObject rootObject) {
		super(rootObject);
	}
}
