/*
 * Parses an exposure list response. Each element of "data"."list" becomes an ExposureData wrapping
 * ExposureItem.fromJson of that element, and parseObject reads the total from "data"."count". Both
 * return an empty result when "data" is missing.
 */
package com.lansanex.consumer.guard.response;

import java.util.List;

import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.entity.ExposureItem;

public class ExposureParser extends BaseParser {
    public ExposureParser(JSONObject root) {
        super(root);
    }

    @Override
    protected Object createItem(Class type, JSONObject data) {
        ExposureData exposureData = new ExposureData();
        // Only exposureItem is set. The type argument is ignored.
        exposureData.exposureItem = ExposureItem.fromJson(data);

        return exposureData;
    }

    @Override
    public List getList() {
        // An error reply without "data" gives no items.
        JSONObject data = rootObject.optJSONObject("data");
        // The missing-data branch returns a new empty list. parseListField can still return null
        // if an element is not an object.
        return data == null ? new java.util.ArrayList() : parseListField(ExposureData.class, data, "list");
    }

    public int parseObject() {
        JSONObject dataObject = rootObject.optJSONObject("data");
        // A missing "data" or "count" gives 0.
        return dataObject == null ? 0 : dataObject.optInt("count");
    }

}
