package com.lansanex.consumer.guard.entity;

import java.io.Serializable;

/**
 * Serializable product record holding code, name, image and stock counts.
 */
public class ProductInfo implements Serializable{

	public String code;
	public String productName;
	public String image;
	public String description;
	public int quantity;
	public int stock;
}
