/*
 * getList reads the "list" field under "data" with CommentInfo.class, and createItem builds a
 * CommentInfo from one JSON object.
 */
package com.lansanex.consumer.guard.response;

import com.lansanex.consumer.guard.entity.CommentInfo;

import org.json.JSONObject;

import java.util.List;

public class ListResponse extends BaseParser {

	public ListResponse(JSONObject rootObject) {
		super(rootObject);
	}

	@Override
	public List getList() {
		return this.parseListField(CommentInfo.class, rootObject.optJSONObject("data"), "list");
	}

	@Override
	protected Object createItem(Class clazz, JSONObject object) {
		return CommentInfo.parse(object);
	}
}
