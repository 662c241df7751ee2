/*
 * Lets the user crop a picture. onCreate reads the file named by the "url" extra, decodes it
 * scaled against the screen size, and passes it with its EXIF data to ClipImageLayout. A save
 * button set as a menu action view triggers CropConfirmClickListener. saveBitmap writes a bitmap
 * to a new picture file through BitmapSaveTask and reports to CropResultCallback.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.clipper.ClipImageLayout;
import com.lansanex.consumer.guard.ui.BitmapSaveTask;
import com.lansanex.consumer.guard.util.BitmapUtils;
import com.lansanex.consumer.guard.util.FileUtils;
import com.lansanex.consumer.guard.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 裁剪页面
 *
 */
public class CropActivity extends BaseActivity {

    ClipImageLayout clipLayout;
    public Bitmap sourceBitmap;

    void saveBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, and the callback is not called.
        if (bitmap != null) {
            // Takes the file name from the clock in milliseconds, so each save gets a new name in
            // the picture directory.
            String fileName = System.currentTimeMillis() + ".jpg";
            String filePath = FileUtils.getPicPath(AppContext.getInstance(),
                    fileName);
            BitmapSaveTask saveTask = new BitmapSaveTask(filePath);
            saveTask.setCallback(new CropResultCallback(this));
            saveTask.execute(new Bitmap[]{bitmap});
        }
    }

    private View createSaveView() {
        View saveView = LayoutInflater.from(this).inflate(R.layout.view_save_action, null);
        Button saveBtn = (Button) saveView.findViewById(R.id.btn_save);
        saveBtn.setText("保存");
        saveBtn.setOnClickListener(new CropConfirmClickListener(this));

        return saveView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setTouchEnabled(false);
        setContentView(R.layout.activity_crop);

        Intent intent = getIntent();
        String bitmapPath = intent.getStringExtra("url");
        if (bitmapPath.startsWith("file://")) {
            bitmapPath = bitmapPath.replace("file://", "");
        }

        clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        try {
            // BitmapUtils decodes the raw bytes against the screen width and height, and
            // ExifInterface reads the same path so the clip layout gets the file's EXIF metadata.
            // On any IOException the stack trace is printed and no bitmap reaches the layout.
            byte[] data = StreamUtils.readAllBytes(new FileInputStream(new File(bitmapPath)));
            sourceBitmap = BitmapUtils.decodeSampledBitmap(data, AppContext.getInstance().getScreenWidth(), AppContext.getInstance().getScreenHeight());
            ExifInterface exif = new ExifInterface(
                    bitmapPath);
            clipLayout.setBitmap(sourceBitmap, exif);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.add("保存");
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The item shows the save button as its action view, so taps go to that button's listener
        // rather than through onOptionsItemSelected.
        saveItem.setActionView(createSaveView());

        return true;
    }

}
