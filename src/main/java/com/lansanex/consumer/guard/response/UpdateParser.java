/*
 * Reads an app update description from "data" into UpdateInfo: download URL, version name, app
 * name, change log and the integer flags "tip" and "force".
 */
package com.lansanex.consumer.guard.response;

import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.UpdateInfo;

public class UpdateParser extends BaseParser {

    public UpdateParser(JSONObject root) {
        super(root);
    }
    @Override
    public Object getData() {
        return parseObject();
    }


	public UpdateInfo parseObject() {
		// "data" must be present. Missing fields inside it become "" or 0.
		JSONObject data = rootObject.optJSONObject("data");
		UpdateInfo update = new UpdateInfo();
		update.url = data.optString("url");
		update.versionName = data.optString("vnumber");
		update.appName = data.optString("name");
		update.changeLog = data.optString("log");
		update.tip = data.optInt("tip");
		update.force =data.optInt("force");
		return update;
	}

}
