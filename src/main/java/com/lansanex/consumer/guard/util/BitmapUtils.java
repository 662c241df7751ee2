/*
 * Wraps a bitmap as a drawable with the context's resources. Decodes a byte array downsampled
 * toward a requested size in two BitmapFactory passes: bounds first, pixels second.
 */
package com.lansanex.consumer.guard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    public static Drawable createDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only fills outWidth and outHeight; no pixels are allocated.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Doubles while the next halving still meets both limits: 1000x800 with 300x300 requested
        // moves to 2 (500x400), then stops because 1000/4 is 250, below 300.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        // Turning bounds-only off makes the second pass return the real bitmap at the chosen
        // sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
