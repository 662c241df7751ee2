/*
 * Serializable pair of two lists, items and extras.
 */
package com.lansanex.consumer.guard.entity;

import java.io.Serializable;
import java.util.List;

public class ListPair implements Serializable{

	public List items;
	public List extras;
}
