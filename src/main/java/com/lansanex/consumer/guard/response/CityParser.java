/*
 * Builds an AirQuality from the top-level fields of an already parsed JSON object. getData returns
 * the same result as parseObject.
 */
package com.lansanex.consumer.guard.response;

import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.AirQuality;

public class CityParser extends BaseParser {

    public CityParser(JSONObject root) {
        super(root);
    }
    @Override
    public Object getData() {
        return parseObject();
    }

	/**
	 * Reads from the root, not "data".
	 */
	public AirQuality parseObject() {
		AirQuality airQuality = new AirQuality();
		// Missing strings become "". A missing or non-numeric value becomes 0. The raw last_update
		// and its text form last_update_datetime_txt are kept side by side.
		airQuality.cityName = rootObject.optString("city_name");
		airQuality.lastUpdate = rootObject.optString("last_update");
		airQuality.quality = rootObject.optString("quality");
		airQuality.description = rootObject.optString("description");
		
		airQuality.value = rootObject.optInt("value");
		airQuality.lastUpdateText = rootObject.optString("last_update_datetime_txt");
		airQuality.valueLevel = rootObject.optString("value_level");
		return airQuality;
	}

}
