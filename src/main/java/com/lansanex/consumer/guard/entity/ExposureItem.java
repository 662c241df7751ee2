/*
 * Builds an exposure item from a server JSON object in three stages: top-level fields, the list of
 * events, then news data with source, images and support counts. When there is no news object,
 * fromJson returns early with only the top-level fields and events filled. Support counts come
 * from parseSupportCounts, which is also public for callers with their own support JSON.
 */
package com.lansanex.consumer.guard.entity;

import android.text.TextUtils;

import com.lansanex.consumer.guard.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Representing one exposure item
 *
 */
public class ExposureItem{
	
	public String exposureId;
	public int status;
	public int exposureType;
	public int topic;
	public String qid;
	public String title;
	public List images;
	public String sourceUrl;
	/**
	 * -1 marks that no comment count was read. It is kept when news or comment_cnt is missing.
	 */
	public int commentCount = -1;
	public int comments;
	public int views;
	public String orgName;
	public String orgIconUrl;
	public String content;
	public String publisher;
	public ArrayList events;
	public String senders;
	public String createTime;
	public String exposureDate;
	public long exposureTime;
	public int[] supportData;
	public int eventCount;
	
	public static ExposureItem fromJson(JSONObject exposureJSON){
		if(exposureJSON == null){
			return null;
		}
		ExposureItem item = new ExposureItem();
		item.exposureId = exposureJSON.optString("exposure_id");
		item.qid = exposureJSON.optString("qid");
		item.exposureType = exposureJSON.optInt("exposure_type");
		item.exposureTime = exposureJSON.optLong("exposure_time");
		item.exposureDate = exposureJSON.optString("exposure_date");
		item.views = exposureJSON.optInt("views");
		item.comments = exposureJSON.optInt("comments");
		item.createTime = exposureJSON.optString("create_time");
		item.status = exposureJSON.optInt("status");
		item.senders = exposureJSON.optString("senders");
		item.topic = exposureJSON.optInt("topic");
		item.publisher = exposureJSON.optString("publisher");
		
		//events
		JSONArray eventsArray = exposureJSON.optJSONArray("events");
		if(eventsArray != null && !eventsArray.equals("[]")){
			Map mSameBrandMap = new HashMap();
			item.events = new ArrayList();
			for (int i = 0; i < eventsArray.length(); i++) {
				JSONObject eventJson = eventsArray.optJSONObject(i);
				ExposureEvent event = ExposureEvent.parse(eventJson);
				// The map keys remove duplicate brand names, so events with brands A, A and B give
				// eventCount 2. Events without a brand are not counted.
				if(!TextUtils.isEmpty(event.brandName)){
					mSameBrandMap.put(event.brandName, i);
				}
				item.events.add(event);
			}
			item.eventCount = mSameBrandMap.size();
		}
		//news
		JSONObject newsJSON = exposureJSON.optJSONObject("news");
		if(newsJSON == null){
			return item;
		} 
			
		item.title = newsJSON.optString("title");
		item.content = newsJSON.optString("content");
		item.commentCount = newsJSON.optInt("comment_cnt", -1);
		//org
		JSONObject srcJSON = newsJSON.optJSONObject("src");
		if(srcJSON != null){
			Iterator iterator = srcJSON.keys();
			String key = null;
			JSONArray sourceArray = null;
			JSONObject sourceJson = null;
			while (iterator.hasNext()){
				// key
				key = (String) iterator.next();
				// value
				sourceArray = srcJSON.optJSONArray(key);
				// Skips keys whose value is not a non-empty array, or whose first element is not
				// an object.
				if(sourceArray == null || sourceArray.length() <= 0){
					continue;
				}
				sourceJson = sourceArray.optJSONObject(0);
				if(sourceJson == null){
					continue;
				}
				
				// orgName is taken once, from the first usable source. The icon URL is the
				// configured base, plus the name, plus ".jpg/".
				if(item.orgName == null){
					item.orgName = sourceJson.optString("org_name");
					if(!TextUtils.isEmpty(item.orgName)){
						item.orgIconUrl = ApiUrls.orgIconUrl + item.orgName + ".jpg/";
					}
				}
				item.sourceUrl = sourceJson.optString("url");
				// optString does not return null, so the loop stops at the first usable source,
				// and sourceUrl may be an empty string.
				if(item.sourceUrl != null){
					break;
				}
			}
		}
		JSONArray imgArray = newsJSON.optJSONArray("img");
		if(imgArray != null && !imgArray.equals("[]")){
			item.images = new ArrayList();
			for (int i = 0; i < imgArray.length(); i++) {
				// Each element is cast to String, so image entries must be JSON strings.
				item.images.add((String) imgArray.opt(i));
			}
		}
		
		item.supportData = parseSupportCounts(newsJSON.optJSONObject("support_data"));
		
		return item;
	}
	
	/**
	 * Returns null when response is null or no key holds an array. For each array, index 0 is
	 * skipped and later elements are parsed as integer text into slots 0 and 1, so ["x","5","3"]
	 * gives {5, 3}. Arrays of length 2 or less give {0, 0}. The array of a later key replaces
	 * earlier results.
	 */
	public static int[] parseSupportCounts(JSONObject response){
		int[] supportCounts = null;
		if(response != null){
			Iterator iterator = response.keys();
			String key = null;
			JSONArray newsArray = null;
			while (iterator.hasNext()){
				key = (String) iterator.next();
				newsArray = response.optJSONArray(key);
				if(newsArray != null && !newsArray.equals("[]")){
					supportCounts = new int[2];
					int len = newsArray.length();
					if(len == 2){
						supportCounts[0] = 0;
						supportCounts[1] = 0;
					} else {
						for (int i = 1; i < len; i++) {
							String tentPos = newsArray.opt(i).toString();
							supportCounts[i-1] = Integer.parseInt(tentPos);
						}
					}
					
				}
			}
		}
		
		return supportCounts;
	}
	
}
