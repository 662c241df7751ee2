/*
 * Builds ScoreStats from a rating response. The "data"."impression" object is read as a map whose
 * values are impression entries, and createItem turns each value into an Impression. Alongside the
 * items it stores the average score, the total count and the user's own score. getData and
 * parseObject both return that result.
 */
package com.lansanex.consumer.guard.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.Impression;
import com.lansanex.consumer.guard.entity.ScoreStats;

public class ImpressionParser extends BaseParser {
	
	public ImpressionParser(JSONObject root) {
		super(root);
	}
	@Override
	public Object getData() {
		return parseObject();
	}


	@Override
	protected Object createItem(Class type,
			JSONObject data) {
		Impression impression = new Impression();
		impression.impressionId = data.optString("impression_id");
		impression.impressionName = data.optString("impression_name");
		impression.impressionState = data.optInt("impression_state");
		impression.invId = data.optString("inv_id");
		impression.nvid = data.optString("nvid");
		impression.invNums = data.optInt("inv_nums");
		impression.invNumsShow = data.optInt("inv_nums_show");
		impression.voted = data.optInt("voted");
		return impression;
	}

	public ScoreStats parseObject() {
		return parseStats();
	}

	private ScoreStats parseStats() {
		ScoreStats stats = new ScoreStats();
		JSONObject data = rootObject.optJSONObject("data");
		List<Impression> items = new ArrayList<Impression>();
		// "data" must be present; it is dereferenced without a check.
		JSONObject js = data.optJSONObject("impression");
		if (js != null) {
			Iterator<String> iterator = js.keys();
			while (iterator.hasNext()) {
				// Only the values become items; the keys themselves are discarded.
				String key = iterator.next();
				Impression imp = (Impression) createItem(null, js.optJSONObject(key));
				items.add(imp);
			}
			// When "impression" is missing, items is never assigned rather than set to an empty
			// list.
			stats.items = items;
		}
		// A missing or empty score gives 0. Otherwise the text is parsed as a float, so "4.5"
		// gives 4.5 and non-numeric text throws NumberFormatException. myscore below works the
		// same way.
		stats.averageScore =  TextUtils.isEmpty(data.optString("score"))?0:Float.valueOf(data.optString("score"));
		stats.count = data.optInt("allcount");
		stats.myScore = TextUtils.isEmpty(data.optString("myscore"))?0:Float.valueOf(data.optString("myscore"));
		return stats;
	}
	
}
