package com.lansanex.consumer.guard.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable event holding a code and a data map.
 */
public class AppEvent implements Serializable {

	public Map data;
	public int code;
}
