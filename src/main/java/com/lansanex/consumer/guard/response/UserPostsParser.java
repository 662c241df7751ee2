/*
 * Parses the posts of one known user. Items under "data"."post" become ExposureData holding a
 * NewsDetail whose author is the UserInfo passed to the constructor, not one read from JSON. The
 * constructor caches "data" once, and getList, getData and parseObject all read from that cache.
 * getData treats "data" itself as a single post.
 */
package com.lansanex.consumer.guard.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.entity.NewsDetail;
import com.lansanex.consumer.guard.entity.UserInfo;

public class UserPostsParser extends BaseParser {

    /**
     * This same instance becomes the author of every parsed post, so a change to it shows in all
     * of them.
     */
    private UserInfo user;
    /**
     * Read once at construction and shadowed by the parameters named data below. It must be
     * non-null for getList, getData and parseObject.
     */
    private JSONObject data;

    public UserPostsParser(JSONObject root, UserInfo user) {
        super(root);
        this.user = user;
        this.data = rootObject.optJSONObject("data");
    }

    private ExposureData parsePostItem(JSONObject data) {
        ExposureData exposureData = new ExposureData();

        exposureData.newsDetail = parsePost(data);

        return exposureData;
    }

    private NewsDetail parsePost(JSONObject data) {
        NewsDetail newsDetail = new NewsDetail();
        JSONArray tags;
        // This parser reads "create_time", whereas FeedParser reads "createtime" for the same
        // NewsDetail field.
        newsDetail.time = data.optLong("create_time");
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
        newsDetail.author = user;
        newsDetail.title = data.optString("ptitle");
        newsDetail.content = data.optString("pcontent");
        return newsDetail;
    }

    @Override
    protected Object createItem(Class type, JSONObject data) {
        // For any other class the null result is added to the list as a null entry.
        if (type.equals(ExposureData.class)) {
            return parsePostItem(data);
        }

        return null;
    }

    @Override
    public List getList() {
        // Posts are listed from the cached data's "post" array.
        return parseListField(ExposureData.class, data, "post");
    }

    @Override
    public Object getData() {
        return parsePostFromData();

    }

    public int parseObject() {

        // Gives 0 when "count" is missing.
        return data.optInt("count");
    }

    /**
     * Reads the cached "data" object itself as one post, with no "post" wrapper.
     */
    public ExposureData parsePostFromData() {
        ExposureData exposureData = new ExposureData();

        exposureData.newsDetail = parsePost(data);

        return exposureData;
    }
}
