/*
 * Builds a compose screen with a picture grid plus title and content fields under a custom
 * action-bar title bar. onCreate sets the layout, then installs the title bar from its own
 * inflated layout, then looks up the form fields. Only the cancel text gets this activity as its
 * click listener, while the share button is just kept in a field.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lansanex.consumer.guard.R;

public class PublishedNewsActivity extends BaseActivity
  implements View.OnClickListener
{
  private GridView gridView;
  private EditText titleEdit;
  private EditText contentEdit;
  private Button shareButton;
  private TextView cancelText;

  private void initViews()
  {
    this.gridView = ((GridView)findViewById(R.id.gridview));
    this.titleEdit = ((EditText)findViewById(R.id.et_news_title));
    this.contentEdit = ((EditText)findViewById(R.id.et_news_content));
  }

  private void setupTitleBar()
  {
    // The title bar is inflated on its own, so its views are found through localView rather than
    // through the activity layout.
    View localView = LayoutInflater.from(this).inflate(R.layout.titlebar_sina_share, null);
    ((TextView)localView.findViewById(R.id.tv_titlebar_center_txt)).setText("我要发言");
    this.shareButton = ((Button)localView.findViewById(R.id.btn_share));
    this.cancelText = ((TextView)localView.findViewById(R.id.tv_cancel));
    this.cancelText.setOnClickListener(this);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setCustomView(localView);
    // Setting the options this way also clears the other display flags, leaving only the custom
    // title bar.
    getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
  }

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (paramInt2 == RESULT_OK)
      switch (paramInt1)
      {
      default:
        break;
      }
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The layout must be set before initViews, whose findViewById calls look in it.
    setContentView(R.layout.pub_news_layout);
    setupTitleBar();
    initViews();
  }
}
