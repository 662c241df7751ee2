/*
 * Behaves exactly as NewsDetailActivity, request included, and only changes the screen title to
 * the post-detail string.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;

import com.android.volley.Request;
import com.lansanex.consumer.guard.R;

public class PostDetailActivity extends NewsDetailActivity
{
  public Request createRequest()
  {
    return super.createRequest();
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setTitle(R.string.post_detail);
  }
}
