/*
 * Reads an UpdateInfo from the launching intent and sets up the dialog-style screen from its tip
 * and force flags. tip 1 shows versionName in the title and changeLog as the notes. force 1 also
 * hides cancel and ignores outside touches. Either button finishes the screen; update first
 * dispatches an AppEvent with code 1 that carries the url.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.entity.AppEvent;
import com.lansanex.consumer.guard.entity.UpdateInfo;
import com.lansanex.consumer.guard.ui.EventDispatcher;

import java.util.HashMap;

/**
 * Update prompt (extra "check_version", filled by UpdateParser): the new version and its notes, and
 * a button that downloads it. A forced update has no "later"; without an update it only says so.
 */
public class TipDialogActivity extends Activity implements View.OnClickListener {

    private UpdateInfo updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_dialog);
        // The extra is required: the fields are read below with no null check.
        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("check_version");
        TextView title = (TextView) findViewById(R.id.tv_tip_title);
        findViewById(R.id.btn_update).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Any tip value other than 1, including 0 or a negative, is treated as no update.
        if (updateInfo.tip != 1) {
            title.setText(R.string.newest_version);
            findViewById(R.id.btn_update).setVisibility(View.GONE);
            return;
        }
        title.setText(getString(R.string.new_version, updateInfo.versionName));
        ((TextView) findViewById(R.id.tv_tip_content)).setText(updateInfo.changeLog);
        // Only force equal to 1 locks the dialog; any other value keeps cancel and outside-touch
        // dismissal.
        if (updateInfo.force == 1) {
            findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            setFinishOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update) {
            AppEvent download = new AppEvent();
            download.code = 1;
            download.data = new HashMap();
            // The download url travels in the event's data map under the key url.
            download.data.put("url", updateInfo.url);
            EventDispatcher.getInstance().dispatch(getApplicationContext(), download);
        }
        // finish runs for both buttons, so cancel needs no branch of its own.
        finish();
    }
}
