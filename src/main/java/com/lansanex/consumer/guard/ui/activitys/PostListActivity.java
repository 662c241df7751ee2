/*
 * Lists one user's posts page by page and opens a post's details or a share dialog from it. The
 * user comes from the "userinfo" intent extra read in createContentView. createRequest sends that
 * user's uid and the next page number to the posts-by-uid URL, with this activity as both the
 * success and the error listener. onCreate starts the first load with requestData(true).
 * parseResponse sets the total count on success, then either replaces the adapter's rows on a
 * refresh or appends them, and installs a shared empty view when a page has no rows.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.callback.ItemClickListener;
import com.lansanex.consumer.guard.dialog.ShareDialogFragment;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.response.BaseParser;
import com.lansanex.consumer.guard.response.UserPostsParser;
import com.lansanex.consumer.guard.ui.adapter.HotNewsAdapter;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PostListActivity extends BasePullListViewActivity
  implements AdapterView.OnItemClickListener, ItemClickListener
{
  private View emptyView;
  /**
   * Set from the "userinfo" intent extra in createContentView; createRequest reads its uid, so it
   * must be present.
   */
  private UserInfo userInfo;
  private HotNewsAdapter adapter;

  /**
   * Only newsDetail.id is read here, so paramExposureData.newsDetail must be non-null; an exposure-only item
   * would throw.
   */
  private Bundle buildArguments(ExposureData paramExposureData)
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("post_id", paramExposureData.newsDetail.id);
    localBundle.putBoolean("post_detail", false);
    return localBundle;
  }

  private void showPosts(UserPostsParser paramUserPostsParser)
  {
    // The total count is set from parseObject even when the page turns out empty.
    setTotalCount(paramUserPostsParser.parseObject());
    List localList = paramUserPostsParser.getList();
    if ((localList == null) || (localList.isEmpty()))
    {
      // Inflated once and reused for later empty pages; on a later page the rows already shown
      // stay in the adapter.
      if (this.emptyView == null)
        this.emptyView = View.inflate(this, R.layout.empty_view, null);
      ((PullToRefreshAdapterViewBase) this.pullView).setEmptyView(this.emptyView);
    }
    else if (this.refreshing)
    {
      // A refresh replaces the rows, and any other page is appended to them.
      this.adapter.setItems(localList);
    }
    else
    {
      this.adapter.addItems(localList);
    }
  }

  private void showShareDialog(Object paramObject)
  {
    ExposureData localExposureData = (ExposureData)paramObject;
    String title;
    String link;
    // An exposure item shares its title and source URL, a news-only item shares its title with an
    // empty link, and an item with neither opens no dialog.
    if (localExposureData.exposureItem != null)
    {
      title = localExposureData.exposureItem.title;
      link = localExposureData.exposureItem.sourceUrl;
    }
    else
    {
      if (localExposureData.newsDetail == null)
        return;
      title = localExposureData.newsDetail.title;
      link = "";
    }
    ShareDialogFragment localShareDialogFragment = new ShareDialogFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("share_title", title);
    localBundle.putString("share_link", link);
    localShareDialogFragment.setArguments(localBundle);
    localShareDialogFragment.show(getSupportFragmentManager(), "share_dialog");
  }

  public View createContentView(LayoutInflater paramLayoutInflater)
  {
    this.userInfo = ((UserInfo)getIntent().getSerializableExtra("userinfo"));
    setTitle(getIntent().getStringExtra("title"));
    return paramLayoutInflater.inflate(R.layout.activity_mypost, null);
  }

  public BaseParser parseResponse(JSONObject paramJSONObject)
  {
    // The waiting layout is hidden for every reply, successful or not.
    this.waitingLayout.hide();
    UserPostsParser localUserPostsParser = new UserPostsParser(paramJSONObject, this.userInfo);
    if (localUserPostsParser.isSuccess())
      showPosts(localUserPostsParser);
    else
      ToastUtils.showToast(this, localUserPostsParser.getErrmsg());
    return localUserPostsParser;
  }

  public void onItemChildClick(View paramView, Object paramObject, int paramInt)
  {
    switch (paramView.getId())
    {
    default:
      break;
    case R.id.container_share:
      showShareDialog(paramObject);
      break;
    case R.id.container_comment:
      // Same arguments as a row tap, so the comment button and the row both open
      // NewsDetailActivity with the selection flag set.
      Bundle localBundle = buildArguments((ExposureData)paramObject);
      localBundle.putBoolean("listview_selection_position", true);
      AppUtils.openActivity(this, NewsDetailActivity.class, localBundle);
    }
  }

  public Request createRequest()
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("uid", this.userInfo.uid);
    // nextPage() is sent as a decimal string, e.g. 2 becomes "2".
    localHashMap.put("page", new StringBuilder(String.valueOf(nextPage())).toString());
    String url = AppUtils.buildUrlWithParams(ApiUrls.getPostByUidUrl, localHashMap);
    return new JsonObjectRequest(url, null, this, this);
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.adapter = new HotNewsAdapter(this, null);
    this.adapter.setItemClickListener(this);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this);
    this.waitingLayout.showProgress();
    // The progress state is shown first, then the first page is requested.
    requestData(true);
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The item is fetched through the tapped view's own adapter, so its position needs no header
    // adjustment.
    Bundle localBundle = buildArguments((ExposureData)paramAdapterView.getAdapter().getItem(paramInt));
    localBundle.putBoolean("listview_selection_position", true);
    AppUtils.openActivity(this, NewsDetailActivity.class, localBundle);
  }
}
