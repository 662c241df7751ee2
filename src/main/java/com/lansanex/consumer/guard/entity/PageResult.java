/*
 * One page of results: page number, page size, items and highlights.
 */
package com.lansanex.consumer.guard.entity;

import java.util.List;

public class PageResult{

	public int pageSize;
	public int page;
	public List items;
	public List highlights;
}
