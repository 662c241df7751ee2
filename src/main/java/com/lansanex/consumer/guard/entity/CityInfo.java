package com.lansanex.consumer.guard.entity;

/**
 * A city from assets/city.properties or the saved city: group heading, name, pinyin and pinyin
 * initials.
 */
public class CityInfo {

	public String group;
	public String name;
	public String pinyin;
	public String pinyinInitials;
}
