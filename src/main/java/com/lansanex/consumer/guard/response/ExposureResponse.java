/*
 * Parses a reply whose "data" holds an "exposures" object and a "brands" object into one
 * PageResult. The exposure "list" becomes result.highlights with "ecount" in result.page, and the
 * brands go through BrandParser into result.items with "bcount" in result.pageSize.
 */
package com.lansanex.consumer.guard.response;

import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.entity.ExposureItem;
import com.lansanex.consumer.guard.entity.PageResult;

import org.json.JSONObject;

public class ExposureResponse extends BaseParser {

	public ExposureResponse(JSONObject rootObject) {
		super(rootObject);
	}

	@Override
	protected Object createItem(Class clazz, JSONObject object) {
		// The clazz argument is not used; each element becomes an ExposureData wrapping the parsed
		// ExposureItem.
		ExposureData data = new ExposureData();
		data.exposureItem = ExposureItem.fromJson(object);
		return data;
	}

	@Override
	public Object getData() {
		return parseObject();
	}

	public PageResult parseObject() {
		PageResult result = new PageResult();
		JSONObject data = rootObject.optJSONObject("data");

		// Exposures
		JSONObject exposuresObject = data.optJSONObject("exposures");
		result.highlights = this.parseListField(ExposureData.class, exposuresObject, "list");
		result.page = exposuresObject.optInt("ecount");

		// Brands
		JSONObject brandsObject = data.optJSONObject("brands");
		result.items = new BrandParser(brandsObject).getList();

		result.pageSize = brandsObject.optInt("bcount");
		return result;
	}
}
