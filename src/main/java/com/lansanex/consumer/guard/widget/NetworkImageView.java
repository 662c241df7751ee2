/*
 * An ImageView that loads images from a URL through Universal Image Loader, using one
 * ImageViewAware wrapper built by every constructor. When the view is detached from the window, it
 * cancels its pending display task so a removed view stops waiting on a load.
 */
package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class NetworkImageView extends ImageView {


	/**
	 * One wrapper is reused across loadImage calls, so the loader always targets this same view.
	 */
	private ImageViewAware imageAware;

	public NetworkImageView(Context context) {
		super(context);
		initImageAware();
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initImageAware();
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initImageAware();
	}

	private void initImageAware() {
		imageAware = new ImageViewAware(this);
	}

	public void loadImage(String imgUrl, DisplayImageOptions options) {

		ImageLoader.getInstance().displayImage(imgUrl, imageAware, options);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		com.android.volley.VolleyLog.d("NetworkImageView", "imageview onDetachedFromWindow.......");
		// The view itself is passed, so the task started through imageAware is matched and
		// cancelled.
		ImageLoader.getInstance().cancelDisplayTask(this);
	}



}
