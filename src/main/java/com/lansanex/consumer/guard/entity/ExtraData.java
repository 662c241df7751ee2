/*
 * Serializable wrapper holding a single map of extra values.
 */
package com.lansanex.consumer.guard.entity;

import java.io.Serializable;
import java.util.Map;

public class ExtraData implements Serializable{

	public Map extras;
}
