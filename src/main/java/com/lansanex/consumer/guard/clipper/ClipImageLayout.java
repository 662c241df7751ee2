/*
 * Crop view: setBitmap turns the picture upright, layout scales it to cover the centred square
 * frame, and drags and pinches edit one shared matrix. clip() draws the picture through that same
 * matrix into a bitmap the size of the frame. onDraw outlines the frame on top of the picture.
 */
package com.lansanex.consumer.guard.clipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture under a fixed square frame; the user drags and pinches it, clip() returns the
 * part inside the frame.
 */
public class ClipImageLayout extends ImageView {
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint();
	private final ScaleGestureDetector scaleDetector;
	private Bitmap bitmap;
	private float lastX, lastY;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling about the focus point keeps the spot between the fingers in place while
				// zooming.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/** Shows the bitmap turned upright by its EXIF orientation, centred under the frame. */
	public void setBitmap(Bitmap source, ExifInterface exif) {
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
				: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
				: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		Matrix rotate = new Matrix();
		rotate.postRotate(degrees);
		bitmap = degrees == 0 ? source : Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
		setImageBitmap(bitmap);
		requestLayout();
	}

	private int frameSize() {
		// Four fifths of the shorter side: a 1080 by 1920 view gives an 864 pixel frame.
		return Math.min(getWidth(), getHeight()) * 4 / 5;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The matrix is reset only when the view's bounds changed, so drags and zooms survive
		// later layouts at the same size.
		if (bitmap != null && changed) {
			// The picture starts scaled to cover the frame, centred in the view.
			float scale = Math.max((float) frameSize() / bitmap.getWidth(), (float) frameSize() / bitmap.getHeight());
			matrix.setScale(scale, scale);
			// Example: a 2000 by 1000 picture in that view scales by 0.864 to 1728 by 864, then
			// shifts by -324 and 528 so its centre meets the view's centre.
			matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
			setImageMatrix(matrix);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int side = frameSize();
		canvas.drawRect((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Panning follows only a single finger, so a pinch does not also move the picture.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		// The point is stored on every event, including the first touch, so each move adds only
		// the step since the previous event.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/** The part of the picture inside the frame, or null when no picture is shown. */
	public Bitmap clip() {
		int side = frameSize();
		if (bitmap == null || side <= 0) {
			return null;
		}
		Bitmap clipped = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(clipped);
		// Shifting the canvas by the frame's top-left corner puts that corner at the output's
		// origin, so drawing with the view matrix copies exactly what lies inside the frame.
		canvas.translate(-(getWidth() - side) / 2, -(getHeight() - side) / 2);
		canvas.drawBitmap(bitmap, matrix, null);
		return clipped;
	}
}
