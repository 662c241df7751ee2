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
  private UserInfo userInfo;
  private HotNewsAdapter adapter;

  /**
   * Only newsDetail.id is read here, so data.newsDetail must be non-null; an exposure-only item
   * would throw.
   */
  private Bundle buildArguments(ExposureData data)
  {
    Bundle args = new Bundle();
    args.putString("post_id", data.newsDetail.id);
    args.putBoolean("post_detail", false);
    return args;
  }

  private void showPosts(UserPostsParser parser)
  {
    setTotalCount(parser.parseObject());
    List posts = parser.getList();
    // An empty or missing page leaves the adapter untouched and only installs the empty view,
    // which is inflated once and reused.
    if ((posts == null) || (posts.isEmpty()))
    {
      if (this.emptyView == null)
        this.emptyView = View.inflate(this, R.layout.empty_view, null);
      ((PullToRefreshAdapterViewBase) this.pullView).setEmptyView(this.emptyView);
    }
    else if (this.refreshing)
    {
      this.adapter.setItems(posts);
    }
    else
    {
      this.adapter.addItems(posts);
    }
  }

  private void showShareDialog(Object item)
  {
    ExposureData data = (ExposureData)item;
    String title;
    String link;
    // Exposure entries take priority and carry a share link; plain posts have no link, so an empty
    // string is sent, and an item with neither opens no dialog.
    if (data.exposureItem != null)
    {
      title = data.exposureItem.title;
      link = data.exposureItem.sourceUrl;
    }
    else
    {
      if (data.newsDetail == null)
        return;
      title = data.newsDetail.name;
      link = "";
    }
    ShareDialogFragment shareDialog = new ShareDialogFragment();
    Bundle args = new Bundle();
    args.putString("share_title", title);
    args.putString("share_link", link);
    shareDialog.setArguments(args);
    shareDialog.show(getSupportFragmentManager(), "share_dialog");
  }

  public View createContentView(LayoutInflater inflater)
  {
    // The user whose posts are listed comes from the launching intent; createRequest reads its
    // uid, so "userinfo" must be present.
    this.userInfo = ((UserInfo)getIntent().getSerializableExtra("userinfo"));
    setTitle(getIntent().getStringExtra("title"));
    return inflater.inflate(R.layout.activity_mypost, null);
  }

  public BaseParser parseResponse(JSONObject response)
  {
    // The waiting layout is hidden whether or not parsing succeeds, so a failed response leaves
    // only the toast.
    this.waitingLayout.hide();
    UserPostsParser parser = new UserPostsParser(response, this.userInfo);
    if (parser.isSuccess())
      showPosts(parser);
    else
      ToastUtils.showToast(this, parser.getErrmsg());
    return parser;
  }

  public void onItemClick2(View view, Object item, int position)
  {
    switch (view.getId())
    {
    default:
      break;
    case R.id.container_share:
      showShareDialog(item);
      break;
    case R.id.container_comment:
      Bundle args = buildArguments((ExposureData)item);
      // Asks the detail screen to position its list, unlike a plain detail open.
      args.putBoolean("listview_selection_position", true);
      AppUtils.openActivity(this, NewsDetailActivity.class, args);
    }
  }

  public Request createRequest()
  {
    HashMap params = new HashMap();
    params.put("uid", this.userInfo.uid);
    // The page number is taken from nextPage() as a decimal string, e.g. page 2 becomes "2".
    params.put("page", new StringBuilder(String.valueOf(nextPage())).toString());
    String url = AppUtils.buildUrlWithParams(ApiUrls.getPostByUidUrl, params);
    return new JsonObjectRequest(url, null, this, this);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.adapter = new HotNewsAdapter(this, null);
    this.adapter.setItemClickListener(this);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this);
    this.waitingLayout.showProgress();
    // The first load is a refresh, so its results replace rather than append.
    requestData(true);
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Bundle args = buildArguments((ExposureData)parent.getAdapter().getItem(position));
    args.putBoolean("listview_selection_position", true);
    AppUtils.openActivity(this, NewsDetailActivity.class, args);
  }
}
