/*
 * Runs a keyword search and shows brands and exposure items in one list, with a suggestion grid
 * visible until a search starts. performSearch checks the keyword, hides the keyboard and
 * suggestions, resets the page to 0 and calls requestData(true). createRequest sends the keywords
 * and next page, and parseResponse turns the reply into a PageResult or an empty-state message. On
 * a refresh, showBrands and showExposure rebuild two list headers: a brand header with its own
 * ListView showing a four-brand preview and an expand toggle, and a label over the exposure rows.
 * Later pages only append exposure rows, and the refreshing flag picks between replacing and
 * appending throughout.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.callback.ItemClickListener;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.dialog.ShareDialogFragment;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.entity.PageResult;
import com.lansanex.consumer.guard.response.BaseParser;
import com.lansanex.consumer.guard.response.ExposureResponse;
import com.lansanex.consumer.guard.ui.adapter.HotNewsAdapter;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.BitmapUtils;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.util.ObjectFileUtils;
import com.lansanex.consumer.guard.util.ToastUtils;
import com.lansanex.consumer.guard.view.WaitingLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends OnlyMoreListViewActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, ItemClickListener
{
  /**
   * Package-private; createRequest reads the keywords from it for every page.
   */
  EditText searchEdit;
  ListView brandListView;
  private View titleBarView;
  private View brandHeaderView;
  private ImageButton searchButton;
  private TextView emptyText;
  private TextView exposureHeader;
  private ProgressDialog loadingDialog;
  private View emptyView;
  private GridView suggestGrid;
  private View suggestContainer;
  /**
   * Whether the brand header shows every brand or only the preview; saved and restored across
   * recreation.
   */
  private boolean expanded;
  /**
   * Full brand list from the last refreshed result; the preview and the toggle both read it.
   */
  private List brands;
  private TextView expandText;
  private Bitmap arrowDownIcon;
  /**
   * Made once in initBrandHeader by rotating the down arrow 180 degrees.
   */
  private Bitmap arrowUpIcon;
  private HotNewsAdapter adapter;
  private SearchBrandAdapter brandAdapter;

  /**
   * Rotates about the bitmap's centre with filtering; a 180-degree turn keeps the size, e.g. 24x24
   * stays 24x24. Returns null if the copy runs out of memory.
   */
  private Bitmap rotateBitmap(Bitmap paramBitmap, int paramInt)
  {
    Matrix localMatrix = new Matrix();
    localMatrix.setRotate(paramInt, paramBitmap.getWidth() / 2.0F, paramBitmap.getHeight() / 2.0F);
    try
    {
      return Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), localMatrix, true);
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
    }
    return null;
  }

  private void removeHeader(View paramView)
  {
    // Removing a header that is not attached leaves the list unchanged, so callers remove a header
    // before re-adding it and a header is never added twice.
    this.listView.removeHeaderView(paramView);
  }

  private void setLeftDrawable(TextView paramTextView, Drawable paramDrawable)
  {
    // setCompoundDrawables draws using the drawable's own bounds, so they are set to its minimum
    // size first.
    paramDrawable.setBounds(0, 0, paramDrawable.getMinimumWidth(), paramDrawable.getMinimumHeight());
    paramTextView.setCompoundDrawables(paramDrawable, null, null, null);
  }

  private void showSearchResult(PageResult paramPageResult)
  {
    // Brands go first: on a refresh each header is removed and re-added in this order, leaving the
    // brand header above the exposure label.
    showBrands(paramPageResult.items);
    showExposure(paramPageResult.highlights);
  }

  private void showShareDialog(Object paramObject)
  {
    ExposureData localExposureData = (ExposureData)paramObject;
    // Reads exposureItem without a null check, so shared rows must carry one.
    String title = localExposureData.exposureItem.title;
    String link = localExposureData.exposureItem.sourceUrl;
    ShareDialogFragment localShareDialogFragment = new ShareDialogFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("share_title", title);
    localBundle.putString("share_link", link);
    localShareDialogFragment.setArguments(localBundle);
    localShareDialogFragment.show(getSupportFragmentManager(), "share_dialog");
  }

  private void showEmpty(String paramString)
  {
    ensureEmptyView();
    // The empty view is added beside the list and set only once; later calls just change its
    // message.
    if (this.listView.getEmptyView() == null)
    {
      ((ViewGroup)this.listView.getParent()).addView(this.emptyView);
      this.listView.setEmptyView(this.emptyView);
    }
    // A new search without results takes the old rows and headers away; a failed next page keeps
    // them.
    if (this.refreshing)
    {
      removeHeader(this.brandHeaderView);
      removeHeader(this.exposureHeader);
      this.adapter.setItems(new ArrayList());
    }
    this.emptyText.setText(paramString);
  }

  private void showExposure(List paramList)
  {
    // Only a refresh touches the header: it is inflated once, removed, and re-added as
    // unselectable only when this page has exposure rows.
    if (this.refreshing)
    {
      if (this.exposureHeader == null)
      {
        this.exposureHeader = ((TextView)LayoutInflater.from(this).inflate(R.layout.search_headerview_titlebar, null));
        this.exposureHeader.setText("曝光新闻");
      }
      removeHeader(this.exposureHeader);
      if (!paramList.isEmpty())
        this.listView.addHeaderView(this.exposureHeader, null, false);
    }
    updateAdapter(paramList);
  }

  private void showBrands(List paramList)
  {
    // Later pages leave the brand header and its list as they are.
    if (this.refreshing)
    {
      initBrandHeader(paramList);
      removeHeader(this.brandHeaderView);
      if (!paramList.isEmpty())
        this.listView.addHeaderView(this.brandHeaderView, null, false);
      // Example: 6 brands show the first 4 with the toggle collapsed; 3 brands show all 3 and hide
      // the toggle; 0 brands add no header.
      this.brands = paramList;
      List localList;
      // With more than four brands only the first four are previewed and the expand toggle appears;
      // the others are shown in full with the toggle hidden.
      if (hasMoreBrands())
      {
        // Reset on every refresh that has more than four brands, overriding any restored value.
        this.expanded = false;
        this.expandText.setText("展开更多");
        this.expandText.setVisibility(View.VISIBLE);
        localList = getPreviewBrands();
        setLeftDrawable(this.expandText, BitmapUtils.createDrawable(this, this.arrowDownIcon));
      }
      else
      {
        this.expandText.setVisibility(View.GONE);
        localList = this.brands;
      }
      updateBrandAdapter(localList);
    }
  }

  private void initBrandHeader(List paramList)
  {
    // Builds the header, its brand ListView, adapter and arrow icons only once; the first call's
    // list seeds the adapter.
    if (this.brandHeaderView == null)
    {
      this.arrowDownIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_brand_more_arrow);
      this.arrowUpIcon = rotateBitmap(this.arrowDownIcon, 180);
      this.brandHeaderView = LayoutInflater.from(this).inflate(R.layout.search_headerview, null);
      this.expandText = ((TextView)this.brandHeaderView.findViewById(R.id.tv_expand));
      this.expandText.setOnClickListener(this);
      this.brandListView = ((ListView)this.brandHeaderView.findViewById(R.id.headerview_listview));
      this.brandAdapter = new SearchBrandAdapter(this, this, paramList, R.layout.search_brand_item);
      this.brandListView.setAdapter(this.brandAdapter);
      this.brandListView.setOnItemClickListener(new BrandItemClickListener(this));
    }
  }

  private void updateAdapter(List paramList)
  {
    // Used only for exposure rows; brands go through updateBrandAdapter, which always replaces.
    if (this.refreshing)
      this.adapter.setItems(paramList);
    else
      this.adapter.addItems(paramList);
  }

  private void updateBrandAdapter(List paramList)
  {
    this.brandAdapter.setItems(paramList);
  }

  final void performSearch()
  {
    // Only an empty field is refused; a keyword of spaces is still sent.
    if (TextUtils.isEmpty(this.searchEdit.getText()))
    {
      ToastUtils.showToast(this, "请输入关键词");
    }
    else
    {
      hideKeyboard();
      this.loadingDialog.show();
      this.suggestContainer.setVisibility(View.GONE);
      this.listView.setVisibility(View.VISIBLE);
      // Resetting the page to 0 before requestData(true) restarts paging for the new keyword.
      setCurrentPage(0);
      requestData(true);
    }
  }

  private void hideKeyboard()
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is hidden only while the input method is active, using the search field's
    // window token.
    if (localInputMethodManager.isActive())
      localInputMethodManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  private View createEmptyView()
  {
    View localView = LayoutInflater.from(this).inflate(R.layout.search_empty, null);
    this.emptyText = ((TextView)localView.findViewById(R.id.tv_empty_content));
    return localView;
  }

  private List getPreviewBrands()
  {
    ArrayList localArrayList = new ArrayList();
    if (hasMoreBrands())
    {
      // Copies brands 0 to 3; with four or fewer brands the result is empty.
      for (int i = 0; i < 4; i++)
        localArrayList.add(this.brands.get(i));
      return localArrayList;
    }
    return localArrayList;
  }

  private boolean hasMoreBrands()
  {
    // More than the four previewed brands.
    return (this.brands != null) && (this.brands.size() > 4);
  }

  /**
   * Flips between the full list with an up arrow and the four-brand preview with a down arrow;
   * e.g. with 7 brands, collapsed shows 4 and expanded shows 7.
   */
  private void toggleBrands()
  {
    if (!this.expanded)
    {
      setLeftDrawable(this.expandText, BitmapUtils.createDrawable(this, this.arrowUpIcon));
      this.expandText.setText("收起更多");
      updateBrandAdapter(this.brands);
    }
    else
    {
      setLeftDrawable(this.expandText, BitmapUtils.createDrawable(this, this.arrowDownIcon));
      this.expandText.setText("展开更多");
      updateBrandAdapter(getPreviewBrands());
    }
    this.expanded = (!this.expanded);
  }

  private void ensureEmptyView()
  {
    // createEmptyView also sets emptyText, so showEmpty may set the message only after this call.
    if (this.emptyView == null)
      this.emptyView = createEmptyView();
  }

  public View createContentView(LayoutInflater paramLayoutInflater)
  {
    return paramLayoutInflater.inflate(R.layout.search_layout, null);
  }

  public BaseParser parseResponse(JSONObject paramJSONObject)
  {
    ExposureResponse localExposureResponse = new ExposureResponse(paramJSONObject);
    // The dialog is dismissed for every reply before the reply is examined.
    this.loadingDialog.dismiss();
    if (!localExposureResponse.isSuccess())
    {
      showEmpty("搜索失败，请重新搜索");
    }
    else
    {
      PageResult localPageResult = localExposureResponse.parseObject();
      // A result counts when either list has entries; e.g. 2 brands and no exposure rows still
      // show the brand header.
      if ((localPageResult != null) && ((!localPageResult.items.isEmpty()) || (!localPageResult.highlights.isEmpty())))
      {
        // The total count follows the paged highlights; brand-only results have none.
        setTotalCount(localPageResult.page);
        showSearchResult(localPageResult);
      }
      else
      {
        showEmpty("没有相关的搜索结果");
      }
    }
    return localExposureResponse;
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
      // The comment button adds the selection flag; a plain row tap opens the same screen without
      // it.
      ExposureData localExposureData = (ExposureData)paramObject;
      Bundle localBundle = new Bundle();
      localBundle.putString("exposure_id", localExposureData.exposureItem.exposureId);
      localBundle.putBoolean("listview_selection_position", true);
      AppUtils.openActivity(this, NewsDetailActivity.class, localBundle);
    }
  }

  /**
   * The loading dialog is dismissed only when it exists and is showing.
   */
  public void showError(Exception paramException)
  {
    super.showError(paramException);
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.dismiss();
  }

  public WaitingLayout createWaitingLayout()
  {
    // Returning null opts this screen out of the base waiting layout.
    return null;
  }

  public Request createRequest()
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("keywords", this.searchEdit.getText().toString());
    localHashMap.put("page", new StringBuilder(String.valueOf(nextPage())).toString());
    // Keywords and page are put into the search URL by buildUrlWithParams, and the request reports
    // back to this activity for both success and error.
    String url = AppUtils.buildUrlWithParams(ApiUrls.searchUrl, localHashMap);
    return new JsonObjectRequest(url, null, this, this);
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      break;
    case R.id.tv_expand:
      toggleBrands();
      break;
    case R.id.btn_search_news:
      performSearch();
    }
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Restored here, but the next refresh with more than four brands resets it to collapsed.
    if (paramBundle != null)
      this.expanded = paramBundle.getBoolean("isexpand");
    this.loadingDialog = DialogUtils.createProgressDialog(this, "请稍后...");
    this.adapter = new HotNewsAdapter(this, null);
    this.adapter.setItemClickListener(this);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this);
    this.suggestGrid = ((GridView)findViewById(R.id.gridview));
    this.suggestContainer = findViewById(R.id.container_suggest);
    this.suggestGrid.setOnItemClickListener(new SearchSuggestClickListener(this));
    this.titleBarView = LayoutInflater.from(this).inflate(R.layout.search_titlebar, null);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    // The custom title bar spans the full width and the default title is hidden.
    getSupportActionBar().setCustomView(this.titleBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    this.searchButton = ((ImageButton)this.titleBarView.findViewById(R.id.btn_search_news));
    this.searchButton.setOnClickListener(this);
    this.searchEdit = ((EditText)this.titleBarView.findViewById(R.id.et_search));
    this.searchEdit.setFocusable(true);
    this.searchEdit.setFocusableInTouchMode(true);
    this.searchEdit.requestFocus();
    this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    try
    {
      // Suggestions come from the "search_suggest" asset as comma-separated words, e.g. "a,b"
      // gives two cells; on an IOException the grid stays without an adapter.
      String suggestText = ObjectFileUtils.readText(getResources().getAssets().open("search_suggest"));
      if (suggestText != null)
      {
        List localList = Arrays.asList(suggestText.split(","));
        this.suggestGrid.setAdapter(new SearchSuggestAdapter(this, this, localList, R.layout.search_suggest_item));
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The tapped position counts header rows, so they are subtracted: with both headers present,
    // position 2 is adapter item 0.
    int i = paramInt - ((ListView)paramAdapterView).getHeaderViewsCount();
    ExposureData localExposureData = (ExposureData)this.adapter.getItem(i);
    // A null item opens nothing; a row opens NewsDetailActivity by its exposure id.
    if (localExposureData != null)
    {
      Bundle localBundle = new Bundle();
      localBundle.putString("exposure_id", localExposureData.exposureItem.exposureId);
      AppUtils.openActivity(this, NewsDetailActivity.class, localBundle);
    }
  }

  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putBoolean("isexpand", this.expanded);
  }
}
