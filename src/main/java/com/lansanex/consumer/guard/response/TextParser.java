/*
 * Returns the root's "data" field as text, giving "" when it is absent and its string form when it
 * is a number or an object.
 */
package com.lansanex.consumer.guard.response;

import org.json.JSONObject;

public class TextParser extends BaseParser {

    public TextParser(JSONObject root) {
        super(root);
    }
    @Override
    public Object getData() {
        return parseObject();
    }


	public String parseObject() {
		String data = rootObject.optString("data");
		return data;
	}

}
