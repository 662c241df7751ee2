/*
 * Builds an ExposureDetail from a detail response. It collects per-position comment counts, the
 * exposure item itself, its support tallies, a featured "best_tactics" comment and the comment
 * list with replies. parseDetail reads everything under "data". The comment list goes through
 * parseListField, which calls createItem here for each comment and again for each nested
 * "commentsans" reply array. getData and parseObject both return parseDetail's result.
 */
package com.lansanex.consumer.guard.response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.CommentInfo;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.entity.ExposureDetail;
import com.lansanex.consumer.guard.entity.ExposureItem;

public class ExposureDetailParser extends BaseParser {

    public ExposureDetailParser(JSONObject root) {
        super(root);
    }

    private ExposureDetail parseDetail() {
        ExposureDetail detail = new ExposureDetail();
        // "data" must be present; it is dereferenced without a check.
        JSONObject data = rootObject.optJSONObject("data");

        JSONArray supportArr = data.optJSONArray("comments_count");
        if (supportArr != null) {
            // The array has a fixed length of three. Each entry is converted through its string
            // form, so "5" and 5 both give 5.
            detail.supportCounts = new int[3];

            for (int i = 0; i < supportArr.length(); i++) {
                detail.supportCounts[i] = Integer.valueOf(String.valueOf(supportArr.opt(i)));
            }
        }

        // "exposure_detail" must be present, because its result is dereferenced directly. A
        // missing inner "exposure" passes null to ExposureItem.fromJson.
        JSONObject item = data.optJSONObject("exposure_detail")
                .optJSONObject("exposure");
        ExposureData exposureData = new ExposureData();
        ExposureItem exposureItem = ExposureItem.fromJson(item);
        exposureData.exposureItem = exposureItem;

        if (exposureData.exposureItem != null) {
            JSONArray supportArray = data.optJSONArray(("support_data"));

            // At least three entries are needed. Positions 1 and 2 become support and unsupport,
            // overwriting what comments_count put there, while position 0 is left as it was. For
            // example, [x, 12, 3] sets supportCounts[1]=12 and supportCounts[2]=3.
            if ((supportArray != null) && (supportArray.length() > 2)) {
                int support = Integer.valueOf(supportArray.opt(1).toString());
                int unsupport = Integer.valueOf(supportArray.opt(2).toString());

                // The array is created here only when "comments_count" was absent.
                if (detail.supportCounts == null) {
                    detail.supportCounts = new int[3];
                }
                detail.supportCounts[1] = support;
                detail.supportCounts[2] = unsupport;

            }
        }

        detail.exposureData = exposureData;

        JSONObject comment = data.optJSONObject("best_tactics");
        detail.comment = CommentInfo.parse(comment);
        // An exposure without "best_tactics" keeps no comment.
        JSONObject user = comment == null ? null : comment.optJSONObject("user");
        // The username from the nested "user" object replaces showName only when the comment and
        // its user both exist.
        if(user != null && detail.comment != null && detail.comment.user != null){
            detail.comment.user.showName = user.optString("username");
        }
        detail.comments = parseListField(CommentInfo.class, data, "comments");

        return detail;
    }

    @Override
    protected Object createItem(Class type, JSONObject data) {
        // Each comment's own "commentsans" array runs through this same method, so replies at any
        // depth are parsed the same way.
        CommentInfo comment = CommentInfo.parse(data);
        comment.replies = parseListField(
                CommentInfo.class, data, "commentsans");
        return comment;
    }

    @Override
    public Object getData() {
        return parseObject();

    }

    public ExposureDetail parseObject() {
        return parseDetail();
    }
}
