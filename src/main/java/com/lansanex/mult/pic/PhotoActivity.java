/*
 * A full-screen pager over imagePaths, taken from ImagesActivity, with a select toggle in a custom
 * action bar and a done button. Toggling moves the current page's path between the selected and
 * deselected maps and adjusts selectedCount, with at most 6 selections. onAction, registered in
 * onCreate, returns both maps, the count and whether done was pressed. onPageSelected keeps
 * currentPosition in step so the toggle acts on the visible image.
 */
package com.lansanex.mult.pic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.entity.ExtraData;
import com.lansanex.consumer.guard.ui.activitys.ActionCallback;
import com.lansanex.consumer.guard.ui.activitys.ImagesActivity;

import java.util.HashMap;
import java.util.Map;

public class PhotoActivity extends ImagesActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		ActionCallback {
	
	private int currentPosition;
	public int selectedCount;
    private Button doneButton;
    /**
     * Set only by the done button. It is returned as "jumper" so the caller can close as well.
     */
    private boolean finishRequested;
    private ImageButton selectButton;
    /**
     * Both maps use the path as key and value. onClick moves a path out of one map when it puts it
     * into the other.
     */
    public Map deselected = new HashMap();
    public Map selected = new HashMap();
	
	private void updateDoneText(int count) {
		doneButton.setText("完成(" + count + ")");
	}
	
	private void updateSelectState(String path) {
		if (selected.containsKey(path)) {
			selectButton.setSelected(true);
		}
		else {
			selectButton.setSelected(false);
		}
	}

	@Override
	public void onAction() {
		// selected becomes null if the incoming sel_data carried no map. In that case no result is
		// set.
		if (selected != null) {
			ExtraData selData = new ExtraData();
			selData.extras = selected;
			ExtraData delData = new ExtraData();
			delData.extras = deselected;
			
			Intent intent = new Intent();
			intent.putExtra("sel_data", selData);
			intent.putExtra("del_data", delData);
			intent.putExtra("sel_count", selectedCount);
			intent.putExtra("jumper", finishRequested);
			setResult(Activity.RESULT_OK, intent);
		}
	}

    @Override
    protected void initAdapter() {
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
        super.viewPager.setAdapter(adapter);
    }

    @Override
    protected void initContentView() {
    	setContentView(R.layout.activity_photo);
        View titlebar = LayoutInflater.from(this).inflate(R.layout.view_photo_titlebar, null);
        selectButton = (ImageButton) titlebar.findViewById(R.id.btn_sel);
        selectButton.setOnClickListener(this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(titlebar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    
    @Override
    public void onClick(View view) {
    	// The done button and the select toggle share this listener. Any view other than the done
    	// button is treated as the toggle.
    	if(view.getId() == R.id.bt) {
    		finishRequested = true;
    		finishWithCallbacks();
    	}
    	else {
    		String path = (String) imagePaths.get(currentPosition);
			
			if (selected.containsKey(path)) {
				--selectedCount;
				selected.remove(path);
				deselected.put(path, path);
				view.setSelected(false);
			}
			else {
				// The cap applies only to adding. With selectedCount at 6, a tap on an unselected
				// image only shows a toast and nothing changes. Deselecting always works.
				if (6 == selectedCount) {
					Toast.makeText(this, "最多选择6张图片", 400).show();
				}
				else {
					++selectedCount;
					selected.put(path, path);
					deselected.remove(path);
					view.setSelected(true);
				}
			}
			updateDoneText(selectedCount);
    	}
    }

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		addCallback(this);
		ExtraData selData = (ExtraData) getIntent().getSerializableExtra("sel_data");
		if (selData != null) {
			// The map from the caller is used directly, so its contents are what later return as
			// sel_data.
			this.selected = selData.extras;
		}
		// The count is passed separately and is not derived from the size of the map.
		selectedCount = getIntent().getIntExtra("sel_count", 0);
		this.doneButton = ((Button) findViewById(R.id.bt));
	    this.doneButton.setOnClickListener(this);
	    updateDoneText(selectedCount);
		updateSelectState((String) imagePaths.get(currentPosition));
		updateDoneText(selectedCount);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// currentPosition must follow the pager, or onClick and updateSelectState would act on the
		// wrong path.
		this.currentPosition = position;
		updateSelectState((String) imagePaths.get(this.currentPosition));
	}
}
