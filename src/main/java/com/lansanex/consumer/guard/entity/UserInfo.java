package com.lansanex.consumer.guard.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable user record, filled by UserParser and CityUserPrefs.
 */
public class UserInfo implements Serializable {

	public String uid;
	public String qid;
	public String areaName;
	public String nickname;
	public String showName;
	public String email;
	public int emailStatus;
	public String avatarUrl;
	public int areaId;
	public int vip;
	public int state;
	public String webSign;
	public int gender;
	public String loginEmail;
	public String loginMobile;
	public String utype;
	public String province;

	/**
	 * True for a null user or one without an id.
	 */
	public static boolean isEmpty(UserInfo user) {
		return user == null || TextUtils.isEmpty(user.uid);
	}
}
