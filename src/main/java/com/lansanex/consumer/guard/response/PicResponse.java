/*
 * Reads "data.pic_url" from a reply; optString gives "" when the key is missing.
 */
package com.lansanex.consumer.guard.response;

import org.json.JSONObject;

public class PicResponse extends BaseParser {

	public PicResponse(JSONObject rootObject) {
		super(rootObject);
	}

	@Override
	public Object getData() {
		return parseObject();
	}

	public String parseObject() {
		JSONObject dataObject = rootObject.optJSONObject("data");
		return dataObject.optString("pic_url");
	}
}
