/*
 * Shows a vertical list of DialogItem entries, optionally separated by gaps of a given height and
 * color. The factories keep the list in a field and put the gap height and color id in the
 * arguments. onCreate reads those back, onCreateView inflates the LinearLayout container, and
 * onActivityCreated fills it through buildItems. Each clickable item gets a
 * DismissingClickListener, so tapping it runs the item's action and closes the dialog.
 */
package com.lansanex.consumer.guard.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class SimpleListDialogFragment extends BaseDialogFragment {
	/**
	 * Set in onCreateView; buildItems adds views to it, so buildItems must not run before the view
	 * is created.
	 */
	private LinearLayout container;
	private List items;
	/**
	 * Height in pixels of the gap view placed between items; 0 or less means no gaps.
	 */
	private int margin;
	/**
	 * 0 after newInstance, since the missing "margin_color_id" argument reads as 0, and gaps then
	 * get no background.
	 */
	private int marginColorId;

	/**
	 * Public so the fragment manager can recreate it; the items (which may hold an Activity) are
	 * kept in a field, not in the arguments, so saving state does not parcel them.
	 */
	public SimpleListDialogFragment() {
	}

	private View inflateItem(int id) {
		return LayoutInflater.from(getActivity()).inflate(id, null);
	}

	public static SimpleListDialogFragment newInstance(List list, int margin) {
		SimpleListDialogFragment fragment = new SimpleListDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("margin", margin);
		// Its elements must be DialogItem.
		fragment.items = list;
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Like newInstance, but the gaps get marginColor as their background resource.
	 */
	public static SimpleListDialogFragment newInstanceWithColor(List list, int margin, int marginColor) {
		SimpleListDialogFragment fragment = new SimpleListDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("margin", margin);
		bundle.putInt("margin_color_id", marginColor);
		fragment.items = list;
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Returns null when margin is 0 or negative, which buildItems treats as no gap.
	 */
	private View createMarginView() {
		View view = null;
		if (margin > 0) {
			view = new View(getActivity());
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin));
		}
		return view;
	}

	public void buildItems() {
		// With three items and margin 2, the container gets item, gap, item, gap, item: five
		// children, each gap 2 pixels high and as wide as the container.
		for (int i = 0; i < items.size(); i++) {
			DialogItem item = (DialogItem) items.get(i);
			View view = inflateItem(item.getLayoutId());
			// Each item layout must contain a TextView with id popup_text. The text, color,
			// background and click listener go on that view, not on the inflated root.
			TextView itemView = (TextView) view.findViewById(R.id.popup_text);
			itemView.setText(item.getTextId());
			if (item.getTextColorId() > 0) {
				itemView.setTextColor(getResources().getColor(item.getTextColorId()));
			}
			if (item.getBackgroundId() > 0) {
				itemView.setBackgroundResource(item.getBackgroundId());
			}
			if (item.isClickable()) {
				itemView.setOnClickListener(new DismissingClickListener(this, item));
			}
			container.addView(view);
			// No gap follows the last item.
			if (i != items.size() - 1) {
				View marginView = createMarginView();
				if (null != marginView) {
					if (0 != marginColorId) {
						marginView.setBackgroundResource(marginColorId);
					}
					container.addView(marginView);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (null != items) {
			buildItems();
		} else {
			// Recreated by the fragment manager: the items were not kept, so the dialog closes.
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			marginColorId = getArguments().getInt("margin_color_id");
			margin = getArguments().getInt("margin");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = (LinearLayout) inflater.inflate(R.layout.fragment_simple_dialog, null);
		return this.container;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
