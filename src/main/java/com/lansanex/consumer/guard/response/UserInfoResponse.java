package com.lansanex.consumer.guard.response;

import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.entity.TokenInfo;
import com.lansanex.consumer.guard.entity.UserInfo;

import org.json.JSONObject;

public class UserInfoResponse extends BaseParser {

	public UserInfoResponse(JSONObject rootObject) {
		super(rootObject);
	}

	private void saveToken() {
		JSONObject dataObject = rootObject.optJSONObject("data");
		// The token is saved only when the key exists; a missing key leaves the stored token
		// unchanged.
		if (dataObject != null && dataObject.has("token")) {
			TokenInfo info = new TokenInfo();
			info.token = dataObject.optString("token");
			TokenPrefs.saveToken(AppContext.getInstance(), info);
		}
	}

	@Override
	public Object getData() {
		return parseObject();
	}

	/**
	 * Saves the token before the user is parsed, so a call to this method stores the token as a
	 * side effect; null when the reply carries no "data.userinfo".
	 */
	public UserInfo parseObject() {
		saveToken();
		JSONObject dataObject = rootObject.optJSONObject("data");
		JSONObject userObject = dataObject == null ? null : dataObject.optJSONObject("userinfo");
		return userObject == null ? null : UserParser.parseUser(userObject);
	}

	/**
	 * Reads the user fields straight from "data" rather than from "data.userinfo", and adds the
	 * province name.
	 */
	public UserInfo parseUserFromData() {
		JSONObject dataObject = rootObject.optJSONObject("data");
		UserInfo info = UserParser.parseUser(dataObject);
		info.province = dataObject.optString("province_name");
		return info;
	}

}
