/*
 * A grid where the user picks images. LoadImagesTask fills it, and a tap opens PhotoActivity with
 * request code 1000 to view and toggle images. PhotoActivity's result is merged back into each
 * ImageItem's isSelected flag and into the adapter's selectedMap. The done button's label tracks
 * selectedCount. onAction, registered through addCallback, turns the selected paths into an
 * "image_data" String array result. PublishedActivity reads that array shape when it handles
 * request 10001.
 */
package com.lansanex.mult.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.entity.ExtraData;
import com.lansanex.consumer.guard.ui.activitys.ActionCallback;
import com.lansanex.consumer.guard.ui.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageGridActivity extends BaseActivity implements AdapterView.OnItemClickListener, ActionCallback {
	
	BucketLoader bucketLoader;
	GridView gridView;
	ArrayList resultPaths = new ArrayList();
	
	ImageGridAdapter imageAdapter;
	
	Handler handler = new ImageGridHandler(this);
	
	private Button doneButton;
	public int selectedCount;
	
	/**
	 * Linear scan of the adapter's items by exact path match. It returns null when no loaded item
	 * has that path, so callers must check for null.
	 */
	private ImageItem findItemByPath(String path) {
		List data = imageAdapter.getItems();
		for (Iterator iter = data.iterator(); iter.hasNext();) {
			ImageItem item = (ImageItem) iter.next();
			if (item.path.equals(path)) {
				return item;
			}
		}
		
		return null;
	}
	
	void updateDoneText(int count) {
		doneButton.setText("完成(" + count + ")");
	}
	
	private void initGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);
		// Registers onAction with BaseActivity's callback list; onAction is what builds this
		// screen's result.
		addCallback(this);
	}

	@Override
	public void onAction() {
		// onDestroy sets resultPaths to null, so after that point no result is built.
		if (resultPaths != null) {
			// Paths are copied out in the selection map's iteration order. The keys are the file
			// paths.
			String[] paths = new String[imageAdapter.selectedMap.size()];
			int index = 0;
			for (Iterator iter = imageAdapter.selectedMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				paths[index++] = (String) entry.getKey();
				com.android.volley.VolleyLog.d("Photo Sel pic path:", "遍历前  图片的顺序：" + entry.getKey());
			}
			resultPaths.addAll(Arrays.asList(paths));
			// The list is copied to a String[] because the receiver reads "image_data" with
			// getStringArrayExtra.
			String[] resultArray = new String[resultPaths.size()];
			
			for (int i = 0; i < resultPaths.size(); i++) {
				resultArray[i] = (String)resultPaths.get(i);
			}
			Intent intent = new Intent();
			intent.putExtra("image_data", resultArray);
			setResult(Activity.RESULT_OK, intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code that onItemClick uses to launch PhotoActivity.
		if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
			ExtraData selData = (ExtraData) data.getSerializableExtra("sel_data");
			ExtraData delData = (ExtraData) data.getSerializableExtra("del_data");
			if (selData != null && selData.extras != null) {
				for (Iterator iter = selData.extras.entrySet().iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					ImageItem item = findItemByPath((String) entry.getKey());
					if (item != null) {
						item.isSelected = true;
					}
				}
				// The adapter adopts PhotoActivity's map as its own, so a later onAction returns
				// exactly those paths.
				imageAdapter.selectedMap = selData.extras;
			}
			// Deselections are applied after the selections. Any path in del_data therefore ends
			// up unselected.
			if (delData != null && delData.extras != null) {
				for (Iterator iter = delData.extras.entrySet().iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					ImageItem item = findItemByPath((String) entry.getKey());
					if (item != null) {
						item.isSelected = false;
					}
				}
			}
			// The count is taken as reported by PhotoActivity, defaulting to 0, not recounted from
			// the map.
			selectedCount = data.getIntExtra("sel_count", 0);
			updateDoneText(selectedCount);
			imageAdapter.notifyDataSetChanged();
			
			// "jumper" is true only when the done button was pressed in PhotoActivity. This screen
			// then closes as well.
			if (data.getBooleanExtra("jumper", false)) {
				finishWithCallbacks();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_grid);
		// The starting count comes from the caller and defaults to 0 when the extra is missing.
		selectedCount = getIntent().getIntExtra("sel_count", 0);

		this.bucketLoader = new BucketLoader();
		this.bucketLoader.init(getApplicationContext());
		initGridView();

		this.doneButton = ((Button) findViewById(R.id.bt));
		this.doneButton.setOnClickListener(new DoneClickListener(this));
		updateDoneText(selectedCount);

		// Images are loaded off the creating call, inside LoadImagesTask.
		new LoadImagesTask(this).execute(new Void[0]);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resultPaths is cleared and then nulled; the null is the signal that makes onAction skip.
        this.resultPaths.clear();
        this.resultPaths = null;
    }

    @Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// PhotoActivity receives the tapped position, every loaded path, the current selection map
		// and the count. It returns changes under request code 1000.
		Intent intent = new Intent(this, PhotoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		List<String> data = new ArrayList<String>();
		for (ImageItem item : (List<ImageItem>) imageAdapter.getItems()) {
			data.add(item.path);
		}
		bundle.putStringArrayList("data", (ArrayList)data);
		
		ExtraData exData = new ExtraData();
		exData.extras = imageAdapter.selectedMap;
		bundle.putSerializable("sel_data", exData);
		bundle.putInt("sel_count", selectedCount);
		intent.putExtras(bundle);
		
		startActivityForResult(intent, 1000);
	}
}
