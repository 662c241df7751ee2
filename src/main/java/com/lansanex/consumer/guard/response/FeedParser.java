/*
 * Parses a mixed feed in which each element of "data"."list" is either an exposure or a plain
 * post. Elements with an "exposure_id" key become ExposureData holding an ExposureItem; all others
 * become ExposureData holding a NewsDetail. getList drives BaseParser's list routine with
 * ExposureData.class, the only type createItem answers, and parseObject reads the feed's "count".
 * Post authors are parsed by UserParser. Exposure source entries fill the organization name, icon
 * URL and source link.
 */
package com.lansanex.consumer.guard.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.entity.ExposureItem;
import com.lansanex.consumer.guard.entity.NewsDetail;

public class FeedParser extends BaseParser {
    public FeedParser(JSONObject root) {
        super(root);
    }

    private ExposureData parseFeedItem(JSONObject data) {
        ExposureData exposureData = new ExposureData();
        // The key's presence decides the branch, even when its value is empty.
        boolean isExposure = (data.has("exposure_id")) ? true : false;

        if (isExposure) {
            exposureData.exposureItem = parseExposure(data);
        } else {
            exposureData.newsDetail = parsePost(data);
        }

        return exposureData;
    }

    private NewsDetail parsePost(JSONObject data) {
        NewsDetail newsDetail = new NewsDetail();
        JSONArray tags;
        // For posts "src" is an object holding the author, whereas parseExposure reads "src" as an
        // array of sources.
        JSONObject author = data.optJSONObject("src");
        newsDetail.time = data.optLong("createtime");
        newsDetail.id = data.optString("pid");
        newsDetail.status = data.optInt("status");
        newsDetail.count = data.optInt("comment_cnt");

        if ((tags = data.optJSONArray("img")) != null) {
            List<String> list = new ArrayList<String>();

            for (int i = 0; i < tags.length(); i++) {
                // Each entry is cast to String, so a non-string entry throws ClassCastException.
                list.add((String) tags.opt(i));
            }

            newsDetail.images = list;
        }
        if (author != null) {
            newsDetail.author = UserParser.parseUser(author);
        }
        newsDetail.title = data.optString("ptitle");
        return newsDetail;
    }

    private ExposureItem parseExposure(JSONObject data) {
        ExposureItem exposureItem = new ExposureItem();
        JSONArray tags;
        JSONArray supports;

        exposureItem.exposureId = data.optString("exposure_id");
        exposureItem.title = data.optString("title");
        exposureItem.exposureTime = data.optLong("createtime");
        exposureItem.commentCount = data.optInt("comment_cnt");

        if (!((tags = data.optJSONArray("img")) == null || tags.equals("[]"))) {
            exposureItem.images = new ArrayList<String>();

            for (int i = 0; i < tags.length(); i++) {
                exposureItem.images.add((String) tags.opt(i));
            }
        }
        // The first entry is skipped and the later ones are copied in order. For example, [x, 7,
        // 2] gives supportData {7, 2}. With two or fewer entries both counts stay 0, and a
        // non-numeric entry throws NumberFormatException.
        if ((supports = data.optJSONArray("support")) != null
                && !(supports.equals("[]"))) {
            exposureItem.supportData = new int[2];
            int number = supports.length();

            if (number <= 2) {
                exposureItem.supportData[0] = 0;
                exposureItem.supportData[1] = 0;
            } else {

                for (int i = 1; i < number; i++) {
                    exposureItem.supportData[i - 1] = Integer.parseInt(supports.opt(i)
                            .toString());
                }
            }
        }
        JSONArray sources = data.optJSONArray("src");
        if (sources != null) {
            // Each pass overwrites the fields, so the last source entry decides orgName and
            // sourceUrl. orgIconUrl changes only when that entry has a non-empty name.
            for (int i = 0; i < sources.length(); i++) {
                exposureItem.orgName = sources.optJSONObject(i).optString("org_name");
                if(!TextUtils.isEmpty(exposureItem.orgName)){
                    // The icon URL is the configured prefix, then the organization name, then
                    // ".jpg/".
                    exposureItem.orgIconUrl = ApiUrls.orgIconUrl + exposureItem.orgName + ".jpg/";
                }
                exposureItem.sourceUrl = sources.optJSONObject(i).optString("url");
            }
        }
        
        return exposureItem;
    }

    @Override
    protected Object createItem(Class type, JSONObject data) {
        if (type.equals(ExposureData.class)) {
            return parseFeedItem(data);
        }

        // For any other class the null result is added to the list as a null entry.
        return null;
    }

    @Override
    public List getList() {
        // "data" must be an object here, since parseListField dereferences the root it is given.
        return parseListField(ExposureData.class, rootObject.optJSONObject(("data")),
                "list");
    }

    public int parseObject() {
        JSONObject dataObject = rootObject.optJSONObject("data");
        // Unlike ExposureParser, there is no null check, so a response without "data" throws here.
        return dataObject.optInt("count");
    }
}
