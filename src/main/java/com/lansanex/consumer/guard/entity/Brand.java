/*
 * Plain data holder for one brand: text fields for identity, contacts, description and dates, plus
 * int counters for news, products and web shops. It has no behaviour of its own.
 */
package com.lansanex.consumer.guard.entity;

/**
 * Brand record, filled by BrandParser.
 */
public class Brand {

	public String brandId;
	public String brandState;
	public String brandName;
	public String companyName;
	public String brandNameAlias;
	public String brandLogo;
	public String brandWebsite;
	public String brandTel;
	public String brandTelAftersale;
	public String brandEmailAftersale;
	public String brandArea;
	public String brandMarketArea;
	public String brandCreateTime;
	public String brandDesc;
	public String brandDescShort;
	public String brandWord;
	public String brandNameSpell;
	public int numGoodNews;
	public int numBadNews;
	public int numBadNews0;
	public int numBadNews1;
	public int numProduct;
	public int numWebshop;
}
