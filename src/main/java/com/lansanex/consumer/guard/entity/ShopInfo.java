package com.lansanex.consumer.guard.entity;

/**
 * Holds shop id, name, address and logo.
 */
public class ShopInfo {

	public String shopId;
	public String shopName;
	public String address;
	public String logo;
}
