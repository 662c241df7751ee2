/*
 * Clickable span over the terms title in the registration notice. Clicking it opens the license
 * URL through the fragment, and the drawing rules replace the default link look with a resource
 * color, no underline and a white background.
 */
package com.lansanex.consumer.guard.ui.account;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.config.ApiUrls;

class ServiceTermsSpan extends ClickableSpan {

	final RegisterFragment fragment;

	ServiceTermsSpan(RegisterFragment registerfragment) {
		super();
		fragment = registerfragment;
	}

	public void onClick(View view) {
		fragment.openLink(ApiUrls.licenseUrl);
	}

	public void updateDrawState(TextPaint textpaint) {
		super.updateDrawState(textpaint);
		textpaint.setColor(fragment.getResources().getColor(
				R.color.COLOR_1C5D93));
		textpaint.setUnderlineText(false);
		textpaint.bgColor = Color.WHITE;
	}
}
