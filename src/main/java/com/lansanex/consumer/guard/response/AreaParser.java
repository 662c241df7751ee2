/*
 * Turns the "data" array of an area response into RangeInfo items. Each entry's area_id goes into
 * start, parent_id into end and area_name into name.
 */
package com.lansanex.consumer.guard.response;

import java.util.List;

import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.RangeInfo;

public class AreaParser extends BaseParser {
    public AreaParser(JSONObject root) {
        super(root);
    }

    @Override
    protected Object createItem(Class type, JSONObject obj) {
        RangeInfo range = new RangeInfo();
        range.start = obj.optInt("area_id");
        range.end = obj.optInt("parent_id");
        range.name = obj.optString("area_name");

        return range;
    }

    @Override
    public List getList() {
        // BaseParser calls createItem once per array element. A missing "data" array yields an
        // empty list.
        return parseListField(RangeInfo.class, rootObject,
                "data");
    }
}
