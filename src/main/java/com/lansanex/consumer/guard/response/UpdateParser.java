package com.lansanex.consumer.guard.response;

import org.json.JSONObject;

import com.lansanex.consumer.guard.entity.ProductInfo;

public class UpdateParser extends BaseParser {

    public UpdateParser(JSONObject root) {
        super(root);
    }
    @Override
    public Object getData() {
        return parseObject();
    }


	/**
	 * Throws when "data" is missing.
	 */
	public ProductInfo parseObject() {
		JSONObject data = rootObject.optJSONObject("data");
		ProductInfo product = new ProductInfo();
		// The field names do not match the keys: url goes to code, vnumber to productName, and
		// force to stock.
		product.code = data.optString("url");
		product.productName = data.optString("vnumber");
		product.image = data.optString("name");
		product.description = data.optString("log");
		product.quantity = data.optInt("tip");
		product.stock =data.optInt("force");
		return product;
	}

}
