/*
 * Parses industry listing text given as a string. It fills a ListPair with two LinkInfo lists
 * taken from the root's "exposure_type_data" and "exposure_brand_data" arrays. Because it takes
 * raw text, BaseParser parses it first; text starting with "[" leaves rootObject null.
 */
package com.lansanex.consumer.guard.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.LinkInfo;
import com.lansanex.consumer.guard.entity.ListPair;

public class IndustryParser extends BaseParser {

    public IndustryParser(String json) throws JSONException {
        super(json);
    }

    private Object parseIndustry(JSONObject data) {
        // img_path is stored in title, name in url, total in sortOrder and industry_id in
        // subtitle. Code reading these LinkInfo objects must use the same mapping.
        LinkInfo link = new LinkInfo();
        link.title = data.optString("img_path");
        link.url = data.optString("name");
        link.sortOrder = data.optInt("total");
        link.subtitle = data.optString("industry_id");
        return link;
    }

    /**
     * BaseParser's parseArray is private, so this method does not override it. The constructor's
     * parsing still runs the base version.
     */
    private ListPair parseArray() {
        ListPair ret = new ListPair();

        // Both arrays go through createItem, so entries in either one get the same field mapping.
        ret.items = parseListField(LinkInfo.class, rootObject, "exposure_type_data");
        ret.extras = parseListField(LinkInfo.class, rootObject, "exposure_brand_data");

        return ret;
    }

    @Override
    protected Object createItem(Class type, JSONObject data) {
        return parseIndustry(data);
    }
    
    @Override
    public Object getData() {
        return parseObject();

    }

    public ListPair parseObject() {
        return parseArray();
    }
}
