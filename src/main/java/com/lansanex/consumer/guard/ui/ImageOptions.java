/*
 * Returns a Universal Image Loader options builder with a 300 ms fade-in, memory and disk caching,
 * exact scaling and EXIF orientation applied. Callers get the builder itself, so they can add
 * settings before build().
 */
package com.lansanex.consumer.guard.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * UIL图片加载配置
 **/
public class ImageOptions {

    public static DisplayImageOptions.Builder createOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.displayer(new FadeInBitmapDisplayer(300))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true);
        return builder;
    }
}
