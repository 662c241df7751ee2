/*
 * Serializable link with a URL, title, subtitle and sort order.
 */
package com.lansanex.consumer.guard.entity;

import java.io.Serializable;

public class LinkInfo implements Serializable {
	
	public String url;
	public String title;
	public String subtitle;
	public int sortOrder;
}
