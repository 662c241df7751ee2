package com.lansanex.consumer.guard.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable response holding a code and a data map.
 */
public class MapResponse implements Serializable {

	public Map data;
	public int code;
}
