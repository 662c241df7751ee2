/*
 * Maps the "brands" array of a response into Brand entities, with BaseParser's list routine
 * calling createItem once per element. String fields are read with optString, so a missing key
 * becomes "" rather than null, and counters read with optInt default to 0. createItem ignores its
 * class argument, so every list parsed here yields Brand objects.
 */
package com.lansanex.consumer.guard.response;

import java.util.List;

import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.Brand;

public class BrandParser extends BaseParser {

    public BrandParser(JSONObject root) {
        super(root);
    }

    @Override
    public List getList() {
        // "brands" sits directly under the root, not under "data". When it is absent the list is
        // empty.
        return parseListField(Brand.class, rootObject, "brands");
    }

    /**
     * Each key is copied as it stands. brand_createtime stays a raw string, and the three bad-news
     * counters are kept apart with no sum computed.
     */
    private Brand parseBrand(JSONObject data) {
        Brand brand = new Brand();

        brand.brandId = data.optString("brand_id");
        brand.brandState = data.optString("brand_state");
        brand.brandName = data.optString("brand_name");
        brand.companyName = data.optString("company_name");
        brand.brandNameAlias = data.optString("brand_name_alias");
        brand.brandLogo = data.optString("brand_logo");
        brand.brandWebsite = data.optString("brand_website");
        brand.brandTel = data.optString("brand_tel");
        brand.brandTelAftersale = data.optString("brand_tel_aftersale");
        brand.brandEmailAftersale = data.optString("brand_email_aftersale");
        brand.brandArea = data.optString("brand_area");
        brand.brandMarketArea = data.optString("brand_market_area");
        brand.brandCreateTime = data.optString("brand_createtime");
        brand.brandDesc = data.optString("brand_desc");
        brand.brandDescShort = data.optString("brand_desc_short");
        brand.brandWord = data.optString("brand_word");
        brand.brandNameSpell = data.optString("brand_name_spell");
        brand.numGoodNews = data.optInt("num_good_news");
        brand.numBadNews = data.optInt("num_bad_news");
        brand.numBadNews0 = data.optInt("num_bad_news_0");
        brand.numBadNews1 = data.optInt("num_bad_news_1");
        brand.numProduct = data.optInt("num_product");
        brand.numWebshop = data.optInt("num_webshop");

        return brand;
    }

    @Override
    protected Object createItem(Class type, JSONObject data) {
        return parseBrand(data);
    }

}
