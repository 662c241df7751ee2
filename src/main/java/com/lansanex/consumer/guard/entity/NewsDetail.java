package com.lansanex.consumer.guard.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable news record holding author, tags, url, time and its comments.
 */
public class NewsDetail implements Serializable {

	public UserInfo author;
	public String name;
	public List tags;
	public String url;
	public int type;
	public String id;
	public int count;
	public long time;
	public List comments;
}
