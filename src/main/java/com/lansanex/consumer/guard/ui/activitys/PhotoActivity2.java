/*
 * Shows a grid of picture paths and sends the tapped one to a crop screen. onCreate wires the
 * grid, prepares a progress dialog and a BucketLoader, then starts PhotoLoadTask with this
 * activity; a tapped cell's path goes to CropActivity for a result, and an OK result is passed
 * back to this screen's caller.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.mult.pic.BucketLoader;

public class PhotoActivity2 extends BaseActivity
  implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener
{
  ProgressDialog progressDialog;
  BucketLoader bucketLoader;
  GridView gridView;

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // A successful crop result is passed straight back to this
    // activity's caller, so the picker closes along with the crop screen.
    if (paramInt2 == RESULT_OK)
    {
      setResult(RESULT_OK, paramIntent);
      finish();
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_photo2);
    this.gridView = ((GridView)findViewById(R.id.gridview));
    this.gridView.setOnItemClickListener(this);
    this.progressDialog = DialogUtils.createProgressDialog(this, "请稍后...", true);
    this.progressDialog.setOnDismissListener(this);
    this.bucketLoader = new BucketLoader();
    // The loader is given the application context, not the activity, and is set up before the load
    // task starts.
    this.bucketLoader.init(getApplicationContext());
    new PhotoLoadTask(this).execute(new Void[0]);
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  public void onDismiss(DialogInterface paramDialogInterface)
  {
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The grid's adapter must hold path strings; the cast fails otherwise.
    String path = (String)paramAdapterView.getAdapter().getItem(paramInt);
    Bundle localBundle = new Bundle();
    localBundle.putString("url", path);
    // onActivityResult does not read this request code, so any OK result closes the picker.
    AppUtils.openActivityForResult(this, CropActivity.class, localBundle, 1001);
  }
}
