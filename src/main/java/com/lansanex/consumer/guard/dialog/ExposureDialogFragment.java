/*
 * Lists exposure events in a dialog. onCreate takes the events from the "events_data" argument,
 * onCreateView inflates the layout and keeps its ListView, and onActivityCreated loads three
 * format strings and attaches an ExposureAdapter. The strings are package-private fields because
 * the adapter reads them from this fragment while binding rows.
 */
package com.lansanex.consumer.guard.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lansanex.consumer.guard.R;

import java.util.List;

public class ExposureDialogFragment extends BaseDialogFragment {
	private List events;
	private ListView listView;
	String brandText;
	String reasonText;
	String contentText;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before setAdapter so that every row bound afterwards finds its templates.
		contentText = getString(R.string.exposure_content);
		brandText = getString(R.string.detail_exposure_brand);
		reasonText = getString(R.string.exposure_reason);
		listView.setAdapter(new ExposureAdapter(this, getActivity(), events, R.layout.news_events_item));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		events = getArguments().getParcelableArrayList("events_data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_events_dialog, container, false);
		listView = (ListView) view.findViewById(R.id.listview);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
