/*
 * Turns the "data" object of a comment reply into a CommentInfo. Its author is the profile stored
 * by CityUserPrefs, not a user read from the response.
 */
package com.lansanex.consumer.guard.response;

import org.json.JSONObject;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.CommentInfo;

public class CommentParser extends BaseParser {

    public CommentParser(JSONObject root) {
        super(root);
    }

    @Override
    public Object getData() {
        return parseObject();

    }

    public CommentInfo parseObject() {
        // "data" must be present, because the reads below dereference it directly.
        JSONObject data = rootObject.optJSONObject("data");
        CommentInfo comment = new CommentInfo();
		comment.comment = data.optString("content");
		comment.postId = data.optString("post_id");
		comment.uid = data.optString("uid");
		comment.rid = data.optString("rid");
		comment.createTime = data.optLong("create_time");
		// getUser returns null when no profile is saved, and reading showName then throws, so this
		// parser needs a stored user.
		comment.user = CityUserPrefs.getUser();
		comment.userName = comment.user.showName;
        return comment;
    }
}
