/*
 * Builds a comment record from a JSON object, copying each known key into a public field and
 * parsing a nested user object when one is present.
 */
package com.lansanex.consumer.guard.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import com.lansanex.consumer.guard.response.UserParser;

public class CommentInfo implements Serializable{

	public String commentId;
	public String comment;
	public int status;
	public long createTime;
	public String qid;
	public String postId;
	public String uid;
	public String parentId;
	public String userName;
	public String rid;
	public UserInfo user;
	public boolean liked;
	public int replyCount;
	public int type;
	public String ip;
	public int supportType;
	public int voteCount;
	public String exposureId;
	public List replies;
	
	/**
	 * Returns null for a null input. Missing string keys become empty strings and missing numbers
	 * become 0 through the opt methods, so no key is required.
	 */
	public static CommentInfo parse(JSONObject jsonObj){
		if(jsonObj == null){
			return null;
		}
        CommentInfo info = new CommentInfo();
        info.commentId = jsonObj.optString("comment_id");
        info.exposureId = jsonObj.optString("exposure_id");
        info.parentId = jsonObj.optString("parent_id");
        info.postId = jsonObj.optString("post_id");
        info.qid = jsonObj.optString("qid");
        info.uid = jsonObj.optString("uid");
        info.status = jsonObj.optInt("status");
        info.createTime = jsonObj.optLong("create_time");
        info.comment = jsonObj.optString("comment");
        
        // The vote count is read from the key vote1.
        info.voteCount = jsonObj.optInt("vote1");
        info.userName = jsonObj.optString("user_name");
        info.rid = jsonObj.optString("rid");
        info.type = jsonObj.optInt("type");
        info.ip = jsonObj.optString("ip");
        info.supportType = jsonObj.optInt("support_type");
        info.replyCount = jsonObj.optInt("reply_count");
        
        JSONObject userObj = jsonObj.optJSONObject("user");
        // user stays null when the JSON has no user object. liked and replies are never filled by
        // this method.
        if(userObj != null){
        	info.user = UserParser.parseUser(userObj);
        }
		return info;
	}
}
