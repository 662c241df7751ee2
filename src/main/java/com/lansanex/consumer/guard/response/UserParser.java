/*
 * Builds a UserInfo from a user JSON object; FeedParser and PostDetailParser call it for post
 * authors. It accepts two spellings for two fields: "avatar" or "image_url" for the picture, and
 * "status" or "state" for the state.
 */
package com.lansanex.consumer.guard.response;

import android.text.TextUtils;

import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.UserInfo;

public class UserParser {

    public static UserInfo parseUser(JSONObject author) {
        UserInfo user = new UserInfo();
        // author must be non-null. Missing strings become "" and missing ints 0.
        user.uid = author.optString("uid");
        user.qid = author.optString("qid");
        user.areaName = author.optString("area_name");
        user.nickname = author.optString("nickname");
        user.showName = author.optString("show_name");
        user.email = author.optString("email");
        user.emailStatus = author.optInt("email_status");
        user.avatarUrl = author.optString("avatar");
        user.areaId = author.optInt("area_id");
        // "avatar" wins; "image_url" is used only when "avatar" is absent or empty.
        if (TextUtils.isEmpty(user.avatarUrl)) {
            user.avatarUrl = author.optString("image_url");
        }
        user.vip = author.optInt("vip");
        // -1000 marks "status" as absent, and "state" is read instead. For example, {"state":2}
        // gives state 2, while {"status":1} gives 1.
        user.state = author.optInt("status", -1000);
        if (user.state == -1000) {
            user.state = author.optInt("state");
        }
        user.webSign = author.optString("web_sign");

        user.gender = author.optInt("gender");
        user.loginEmail = author.optString("login_email");
        user.loginMobile = author.optString("login_mobile");
        user.utype = author.optString("utype");
        return user;
    }
}
