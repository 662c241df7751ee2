/*
 * Draws a split bar with a left number and a right number in white 14sp text, each centred over
 * its own part. On every draw it recomputes max, progress and secondary progress from the view
 * width and both values, then positions the two labels from the resulting ratio.
 */
package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lansanex.consumer.guard.util.DensityUtils;

public class CustomProgressBar extends ProgressBar {

	private Paint paint;

	private int leftValue;

	private int rightValue;

	private Rect textBounds;

	public CustomProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView();
	}

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * 测量 value 的 文字宽度，以像素为单位
	 */
	private int measureTextWidth(int value) {
		return (int) paint.measureText(String.valueOf(value));
	}

	/**
	 * 初始页面
	 */
	private void initView() {
		initPaint();
		textBounds = new Rect();
	}

	/**
	 * 初始画笔
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(DensityUtils.spToPx(14.0F));
	}

	/**
	 * 设置progress的最⼤大值和当前值
	 * 
	 * @param parentWidth
	 *            progressbar的宽度
	 */
	private void setProgressParam(int parentWidth) {
		// 设置progressBar的属性
		int max;
		int progress;
		int secondaryProgress;

		// When both values are 0, a 600 px bar gets max 600 and progress 300, an even split.
		if (leftValue == 0 && rightValue == 0) {// 初始状态
			max = parentWidth;
			progress = max / 2;
			secondaryProgress = max;

		} else if (leftValue == 0) {// 左边为0
			max = parentWidth;
			progress = measureTextWidth(leftValue) + 20;
			secondaryProgress = max;
		} else if (rightValue == 0) {
			max = parentWidth;
			progress = parentWidth - (measureTextWidth(rightValue) + 20);
			secondaryProgress = max;
		} else {
			int total = leftValue + rightValue;
			int smallValue = leftValue > rightValue ? rightValue : leftValue;
			float scalar = (float) smallValue / total;
			// For example, values 5 and 95 on a 600 px bar give the small side 30 px; if "5"
			// measures 15 px, then 30 < 35, so that side is widened to 35 px.
			if ((int) (scalar * parentWidth) < measureTextWidth(smallValue) + 20) { // 小数值才减
				max = parentWidth;
				progress = measureTextWidth(smallValue) + 20;

				if (smallValue == leftValue) {

					secondaryProgress = max;
				} else {
					// The small value is on the right, so the split is taken from the right end:
					// 600 − 35 = 565.
					progress = max - progress;
					secondaryProgress = max;
				}
			} else {
				// Otherwise progress is in value units: values 30 and 70 give max 100 and progress
				// 30.
				max = total;
				progress = leftValue;
				secondaryProgress = max;
			}
		}
		// Max is set first because ProgressBar clamps progress to the current max.
		setMax(max);
		setProgress(progress);
		setSecondaryProgress(secondaryProgress);
	}
	
	public int getLeftValue() {
		return leftValue;
	}

	public int getRightValue() {
		return rightValue;
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int parentWidth = getWidth();
		setProgressParam(parentWidth);
		float progress = (float) getProgress() / getMax();
		com.android.volley.VolleyLog.d("CustomProgressBar", "当前进度的百分比：" + progress);
		com.android.volley.VolleyLog.d("CustomProgressBar", "当前canvas width：" + canvas.getWidth());
		int offsetX = (int) (progress * canvas.getWidth());
		com.android.volley.VolleyLog.d("CustomProgressBar", "画布宽度乘以 百分比：" + offsetX);

		String left = String.valueOf(leftValue);
		paint.getTextBounds(left, 0, left.length(), textBounds);
		com.android.volley.VolleyLog.d("CustomProgressBar", "getTextBounds centerX：" + textBounds.centerX());
		com.android.volley.VolleyLog.d("CustomProgressBar", "center：" + ((offsetX / 2) - textBounds.centerX()));
		// The left label is centred in the progress span: an offset of 300 with a text centerX of
		// 8 gives x = 142.
		int center_left = (offsetX / 2) - textBounds.centerX();
		// Text bounds are relative to the baseline, so subtracting their centerY centres the text
		// vertically.
		int dy = (getHeight() / 2) - textBounds.centerY();
		canvas.drawText(left, center_left, dy, paint);
		String right = String.valueOf(rightValue);
		paint.getTextBounds(right, 0, right.length(), textBounds);
		// The right label is centred in the remaining span, at offset + (width − offset) / 2 −
		// centerX.
		canvas.drawText(right, offsetX + (((canvas.getWidth() - offsetX) / 2) - textBounds.centerX()), dy, paint);

	}
}
