/*
 * Reads the "count" integer from a response's "data" object; getData returns it boxed as an
 * Integer.
 */
package com.lansanex.consumer.guard.response;

import org.json.JSONObject;

public class CountParser extends BaseParser {

    public CountParser(JSONObject root) {
        super(root);
    }
    @Override
    public Object getData() {
        return parseObject();
    }


	public Integer parseObject() {
		JSONObject data = rootObject.optJSONObject("data");
		// A missing "data" or count gives 0.
		return data == null ? 0 : data.optInt("count");
	}
}
