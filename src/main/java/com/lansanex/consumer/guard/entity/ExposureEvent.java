/*
 * Parses one exposure event from JSON and carries it through Android parcels. The reason is the
 * first non-empty value other than "0" from reason1, then reason2, falling back to a fixed text.
 * Any prefix up to the first '#' is then dropped. Brand and content text come from the values of
 * nested objects.
 */
package com.lansanex.consumer.guard.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class ExposureEvent implements Parcelable {
	public String eventId;
	public String brandName;
	public String eventType;
	public String reason;
	public String contentText;

	public ExposureEvent(){}
	
	public ExposureEvent(Parcel parcel){
		eventId = parcel.readString();
		contentText = parcel.readString();
		brandName = parcel.readString();
		reason = parcel.readString();
		eventType = parcel.readString();
	}
	
	public static ExposureEvent parse(JSONObject eventJson){
		ExposureEvent event = new ExposureEvent();
		
		event.eventId = eventJson.optString("event_id");
		event.eventType = eventJson.optString("event_type");
		String res = eventJson.optString("reason1");
		if(!TextUtils.isEmpty(res) && !"0".equals(res)){
			event.reason = res;
		} else {
			String r2 = eventJson.optString("reason2");
			if(!TextUtils.isEmpty(r2) && !"0".equals(r2)){
				event.reason = r2;
			} else {
				event.reason = "商品质量问题";
			}
		}
		if(event.reason != null){
			// With "12#Late delivery", indexOf gives 2 and the reason becomes "Late delivery".
			// Without a '#', indexOf is -1 and substring(0) keeps the whole text.
			int index = event.reason.indexOf("#");
			event.reason = event.reason.substring(index + 1, event.reason.length());
		}
		
		//brands
		JSONObject brandsJson = eventJson.optJSONObject("brands");
		if(brandsJson != null){
			Iterator iterator = brandsJson.keys();
			String key = null;
			// Each pass overwrites brandName, so only the value of the last key in iteration order
			// is kept. The contents loop below works the same way.
			while (iterator.hasNext()){
				// key
				key = (String) iterator.next();
				// value
				event.brandName = brandsJson.optString(key);
			}
		}
		//contents
		JSONObject contentsJson = eventJson.optJSONObject("contents");
		if(contentsJson != null){
			Iterator iterator = contentsJson.keys();
			String key = null;
			while (iterator.hasNext()){
				// key
				key = (String) iterator.next();
				// value
				event.contentText = contentsJson.optString(key);
			}
		}
		
		return event;
	}
	
	public static final Parcelable.Creator CREATOR = new ExposureEventCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order must match the read order in the Parcel constructor: eventId,
		// contentText, brandName, reason, eventType.
		parcel.writeString(eventId);
		parcel.writeString(contentText);
		parcel.writeString(brandName);
		parcel.writeString(reason);
		parcel.writeString(eventType);
	}
}
