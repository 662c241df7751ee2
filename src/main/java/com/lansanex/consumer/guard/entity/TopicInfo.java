package com.lansanex.consumer.guard.entity;

/**
 * Holds a topic's text, author avatar, time, source and level.
 */
public class TopicInfo {

	public String id;
	public String title;
	public String content;
	public String avatar;
	public String time;
	public String source;
	public int level;
}
