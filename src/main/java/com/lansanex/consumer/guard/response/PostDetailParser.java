/*
 * Builds a NewsDetail for one post from "data"."post", including its images, author and comment
 * list. Comments come from the post's "comment" array through parseListField, which calls
 * createItem for each one. createItem parses each comment's "commentsans" replies the same way, so
 * replies are followed to any depth.
 */
package com.lansanex.consumer.guard.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.CommentInfo;
import com.lansanex.consumer.guard.entity.NewsDetail;

public class PostDetailParser extends BaseParser {

    public PostDetailParser(JSONObject root) {
        super(root);
    }

    private NewsDetail parsePost() {
        NewsDetail newsDetail = new NewsDetail();
        JSONArray tags;
        JSONObject data = rootObject.optJSONObject("data");
        // "data" and "post" must both be present; neither is checked for null.
        JSONObject item = data.optJSONObject("post");

        newsDetail.count = item.optInt("comment_cnt");
        newsDetail.id = item.optString("pid");
        newsDetail.status = item.optInt("status");
        newsDetail.time = item.optLong("createtime");
        newsDetail.title = item.optString("ptitle");
        newsDetail.content = item.optString("pcontent");
        newsDetail.comments = parseListField(CommentInfo.class, item, "comment");
        if ((tags = item.optJSONArray("img")) != null) {
            List<String> list = new ArrayList<String>();

            for (int i = 0; i < tags.length(); i++) {
                // optString renders each entry as text, so a non-string entry gives its string
                // form instead of throwing.
                list.add(tags.optString(i));
            }

            newsDetail.images = list;
        }
        // The author comes from the post's "user" object, which UserParser dereferences, so it
        // must exist.
        newsDetail.author = UserParser.parseUser(item.optJSONObject("user"));
        return newsDetail;
    }

    @Override
    protected Object createItem(Class type, JSONObject data) {
        CommentInfo comment = CommentInfo.parse(data);
        comment.replies = parseListField(
                CommentInfo.class, data, "commentsans");
        return comment;
    }

    @Override
    public Object getData() {
        return parseObject();

    }

    public NewsDetail parseObject() {
        return parsePost();
    }
}
