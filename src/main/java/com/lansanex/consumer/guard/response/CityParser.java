package com.lansanex.consumer.guard.response;

import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.TopicInfo;

public class CityParser extends BaseParser {

    public CityParser(JSONObject root) {
        super(root);
    }
    @Override
    public Object getData() {
        return parseObject();
    }

	/**
	 * Reads from the root, not "data"; field names do not match keys, such as city_name stored in
	 * id.
	 */
	public TopicInfo parseObject() {
		TopicInfo product = new TopicInfo();
		product.id = rootObject.optString("city_name");
		product.title = rootObject.optString("last_update");
		product.content = rootObject.optString("quality");
		product.avatar = rootObject.optString("description");
		
		product.level = rootObject.optInt("value");
		product.time = rootObject.optString("last_update_datetime_txt");
		product.source = rootObject.optString("value_level");
		return product;
	}

}
