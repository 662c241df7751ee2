/*
 * Shows a single image, whose URL comes from the fragment arguments, and closes the host activity
 * when the view is tapped. The image is bound to the view with displayImage and also loaded with
 * this fragment as listener. The loading callbacks show the progress bar, hide it on completion,
 * failure or cancel, and set the loaded bitmap. The drawable is released when the view is
 * destroyed.
 */
package com.lansanex.consumer.guard.ui.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lansanex.consumer.guard.R;

/**
 * <p>
 * 详细图片
 * <br>
 * </p>
 */
public class ImageDetailFragment extends Fragment implements View.OnClickListener,
		ImageLoadingListener {
	private String imageUrl;
	private ImageView imageView;
	private ProgressBar progressBar;

	/**
	 * Stores the URL under "extra_image_data", the key onCreate reads back; a fragment created
	 * without arguments gets a null URL.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("extra_image_data", imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// displayImage binds the URL to the view, while loadImage below reports progress to this
		// fragment's callbacks.
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
		ImageLoader.getInstance().loadImage(imageUrl, this);
	}

	@Override
	public void onClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = getArguments() != null ? getArguments().getString(
				"extra_image_data") : null;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater
				.inflate(R.layout.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.imageView);
		progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
		// A tap anywhere on the root view finishes the host activity.
		v.setOnClickListener(this);
		return v;
	}
	//Fragment界面销毁时，界面上的Bitmap要清除
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		imageView.setImageDrawable(null);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Sets the bitmap delivered by loadImage and ends the progress indicator.
		imageView.setImageBitmap(loadedImage);
		progressBar.setVisibility(View.GONE);

	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		progressBar.setVisibility(View.VISIBLE);
	}

}
