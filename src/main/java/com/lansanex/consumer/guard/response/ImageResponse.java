/*
 * Reads "data.image_url" from a reply, returning null when "data" is absent and "" when the key is
 * absent.
 */
package com.lansanex.consumer.guard.response;

import org.json.JSONObject;

public class ImageResponse extends BaseParser {

	public ImageResponse(JSONObject rootObject) {
		super(rootObject);
	}

	@Override
	public Object getData() {
		return parseObject();
	}

	public String parseObject() {
		JSONObject dataObject = rootObject.optJSONObject("data");
		return dataObject != null ? dataObject.optString("image_url") : null;
	}
}
