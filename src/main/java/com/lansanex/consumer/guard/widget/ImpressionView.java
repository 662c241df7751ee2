/*
 * Shows a list of Impression objects as wrapping chips on top of LineFeedView, one inflated item
 * per impression with a name, a count and an add button. The impressions list and the child views
 * are kept index-aligned. setLineFeedView rebuilds both, and addImpression appends to both.
 * incrementCount, clearSelection and updateItem each address the same position in both. Text
 * colour follows each impression's voted flag. showToast pops the add icon as a toast above a chip
 * and posts a message to ImpressionHandler 300 ms later.
 */
package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.entity.Impression;
import com.lansanex.consumer.guard.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ImpressionView extends LineFeedView {
	private int gapPx;
	private int addIconWidth;
	private int addIconHeight;
	private List impressions;
	private OnClickListener clickListener;
	private Toast toast;
	private Handler handler;
	public int position;

	public ImpressionView(Context context) {
		this(context, null);
	}

	public ImpressionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The add button's tag carries the index so a single shared listener can tell the chips apart.
	 * The listener is attached only if one is already set when the chip is built.
	 */
	private View createImpressionItem(Impression impress, int position) {
		View itemLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_impress_item, null);
		View addBtn = itemLayout.findViewById(R.id.btn_add_impression);
		addBtn.setTag(position);
		TextView nameView = (TextView) itemLayout.findViewById(R.id.tv_impress_name);
		TextView countView = (TextView) itemLayout.findViewById(R.id.tv_impress_nums);
		int color = getColorForType(impress.voted);
		nameView.setTextColor(color);
		countView.setTextColor(color);
		nameView.setText(impress.impressionName);
		// The count is stored as decimal text because incrementCount parses it back with
		// Integer.parseInt.
		countView.setText(impress.invNums + "");
		if (clickListener != null)
			addBtn.setOnClickListener(clickListener);
		return itemLayout;
	}

	public void cancelToast() {
		if (toast != null)
			toast.cancel();
	}

	private void init(Context context) {
		gapPx = DensityUtils.dpToPx(4.0F);
		// The bitmap is decoded only to read its pixel size for centring the toast, then recycled
		// at once.
		Bitmap addBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add);
		addIconWidth = addBitmap.getWidth();
		addIconHeight = addBitmap.getHeight();
		addBitmap.recycle();

		toast = new Toast(context);
		toast.setDuration(1000);
		toast.setView(getAddView());
		handler = new ImpressionHandler(this);
	}

	/**
	 * Returns null when the list is null or empty. Otherwise an out-of-range position makes
	 * List.get throw.
	 */
	public Impression getImpression(int position) {
		Impression impression = null;
		if (impressions != null && !impressions.isEmpty()) {
			impression = (Impression) impressions.get(position);
		}
		return impression;
	}

	private ImageView getAddView() {
		ImageView result = new ImageView(getContext());
		result.setImageResource(R.drawable.ic_add);
		return result;
	}

	public void showToast(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// centre the toast horizontally above the given view
		toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0] + (view.getWidth() - addIconWidth) / 2, location[1] - view.getHeight() - addIconHeight + gapPx);
		toast.show();
		// ImpressionHandler receives an empty message with what 0 after 300 ms.
		handler.sendEmptyMessageDelayed(0, 300);
	}

	public void addImpression(Impression impres) {
		if (impressions == null)
			impressions = new ArrayList<>();
		impressions.add(impres);
		// size()-1 is the slot just appended, so the tag matches the new child's index as long as
		// children and list stay aligned.
		View itemLayout = createImpressionItem(impres, impressions.size() - 1);
		addView(itemLayout);
	}

	public int getColorForType(int type) {
		// A type of 1 picks one colour resource, and every other value picks the other.
		int colorRes = -1;
		switch (type) {
			case 1:
				colorRes = R.color.COLOR_FF7510;
				break;
			default:
				colorRes = R.color.COLOR_898989;
				break;
		}
		return getContext().getResources().getColor(colorRes);
	}

	/**
	 * Expects the count text to be a plain integer; other text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void incrementCount(int position) {
		// The view is updated in place and the data is changed to match, with no check for an
		// existing vote, so each call adds one more.
		View itemLayout = getChildAt(position);
		TextView nameView = (TextView) itemLayout.findViewById(R.id.tv_impress_name);
		TextView countView = (TextView) itemLayout.findViewById(R.id.tv_impress_nums);
		String countStr = countView.getText().toString();
		int count = Integer.parseInt(countStr) + 1;
		countView.setText(count + "");
		int color = getColorForType(1);
		nameView.setTextColor(color);
		countView.setTextColor(color);
		// Marks the item as voted (1) so the colour matches getColorForType(1) set on the views
		// above.
		Impression impression = (Impression) impressions.get(position);
		impression.invNums = impression.invNums + 1;
		impression.voted = 1;
	}

	public void showToastAt(int position) {
		View childView = getChildAt(position);
		showToast(childView);
	}

	public List getImpressionData() {
		return impressions;
	}

	public void setLineFeedView(List impressions) {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		// The caller's list is kept by reference rather than copied, so later addImpression calls
		// also append to it. A null list becomes an empty one, and the loop below then runs zero
		// times.
		this.impressions = impressions;
		if (this.impressions == null) {
			this.impressions = new ArrayList();
		}
		for (int i = 0; i < this.impressions.size(); i++) {
			View itemLayout = createImpressionItem((Impression) impressions.get(i), i);
			addView(itemLayout);
		}
	}

	/**
	 * This does not call super, so the group itself gets no click handler. The listener is only
	 * stored for add buttons, and only chips created after this call receive it.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	public void setOnLineFreedListener(StateChangeListener l) {
		// LineFeedView.onLayout calls this listener when a child would fall past maxLines.
		overflowListener = l;
	}

	/** Takes back the user's vote on the impression at this position. */
	public void clearSelection(int position) {
		// Only the data changes here. The chip keeps its old count and colour until updateItem
		// rebuilds it.
		Impression impression = (Impression) impressions.get(position);
		impression.invNums = impression.invNums - 1;
		impression.voted = 0;
	}

	/** Rebuilds the chip at this position from its impression. */
	public void updateItem(int position) {
		// The chip is removed and re-inserted at the same index, so the order of the other chips
		// and their positions stay unchanged.
		removeViewAt(position);
		addView(createImpressionItem((Impression) impressions.get(position), position), position);
	}

}
