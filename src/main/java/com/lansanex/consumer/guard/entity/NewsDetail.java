package com.lansanex.consumer.guard.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable post holding author, title, images, content, status, time and its comments.
 */
public class NewsDetail implements Serializable {

	public UserInfo author;
	public String title;
	public List images;
	public String content;
	public int status;
	public String id;
	public int count;
	public long time;
	public List comments;
}
