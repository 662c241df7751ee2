/*
 * Shows one detail screen in two modes, picked by the "post_detail" intent extra: an exposure (the
 * default) or a post. createRequest builds each page request. parseResponse maps either response
 * onto one set of values, and bindDetail spreads them over the header, two copies of the
 * participants bar and the comment list. The comments field keeps every loaded comment, while the
 * adapter holds only those that pass filterByType with filterType. A click on a comment stores it
 * in selectedComment, which the like, reply and reply-list requests and their callbacks then act
 * on.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.callback.ItemClickListener;
import com.lansanex.consumer.guard.ui.ImageOptions;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.response.BaseParser;
import com.lansanex.consumer.guard.response.ExposureDetailParser;
import com.lansanex.consumer.guard.response.PostDetailParser;
import com.lansanex.consumer.guard.dialog.ExposureDialogFragment;
import com.lansanex.consumer.guard.dialog.ShareDialogFragment;
import com.lansanex.consumer.guard.entity.CommentInfo;
import com.lansanex.consumer.guard.entity.ExposureDetail;
import com.lansanex.consumer.guard.entity.NewsDetail;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.ui.adapter.ImageGridAdapter;
import com.lansanex.consumer.guard.ui.adapter.NewsDetailAdapter;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.DateUtils;
import com.lansanex.consumer.guard.util.DensityUtils;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.util.ToastUtils;
import com.lansanex.consumer.guard.widget.CollapsibleTextView;
import com.lansanex.consumer.guard.widget.ControlLenEditText;
import com.lansanex.consumer.guard.widget.EvenlySpacedGridLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投诉曝光
 */

public class NewsDetailActivity extends BasePullListViewActivity implements View.OnClickListener, ItemClickListener, ActionCallback {

	private TextView eventText;
	private ImageButton sourceLinkButton;
	/**
	 * Support type the list is filtered by, where 0 shows every comment; onSaveInstanceState saves
	 * it and onCreate reads it back.
	 */
	int filterType;
	ProgressDialog progressDialog;
	private View commentActionContainer;
	private View participantsView;
	private EvenlySpacedGridLayout participantsGrid;
	private View replyContainer;
	private ControlLenEditText inputEdit;
	private Button sendButton;

	/**
	 * Filled only in post mode by parseResponse; detailResponse below is filled only in exposure
	 * mode.
	 */
	private NewsDetail postDetail;
	private ExposureDetail detailResponse;
	/**
	 * The comment last tapped in onItemChildClick; sendCommentReply, sendReply, addReply,
	 * setReplies and incrementVoteCount all work on it.
	 */
	private CommentInfo selectedComment;
	private CollapsibleTextView collapsibleDesc;
	private DisplayImageOptions portraitOptions;
	/**
	 * Cell size for the header image grid: 75 dp converted to pixels in onCreate.
	 */
	private int avatarSizePx;
	private View shareContainer;
	private View commentContainer;// 曝光详情的评论
	/**
	 * Every comment loaded so far, unfiltered; updateLoadedCount uses its size as loadedCount.
	 */
	List comments;
	/**
	 * Built on the first like or reply and reused for every later request of that kind.
	 */
	private ActivityResponseHandler zanListener;
	private ActivityResponseHandler replyListener;
	private View headerView;
	private View actionContainer;
	private View specialistContainer;
	NewsDetailAdapter newsAdapter;
	private String exposureId;
	private String postId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		avatarSizePx = DensityUtils.dpToPx(75.0F);
		exposureId = getIntent().getStringExtra("exposure_id");
		postId = getIntent().getStringExtra("post_id");
		portraitOptions = ImageOptions.createOptions().displayer(new RoundedBitmapDisplayer(6)).showImageOnLoading(R.drawable.ic_default_portrait)
				.showImageOnFail(R.drawable.ic_default_portrait).build();
		// Created before initViews and the first request, so updateLoadedCount always finds a list
		// to measure.
		comments = new ArrayList();
		pageSize = 10;
		initViews();
		// filterType is restored before the first response arrives, so the first page is already
		// filtered with it.
		if (savedInstanceState != null) {
			filterType = savedInstanceState.getInt("cur_new_type");
		}
		boolean isSelect = getIntent().getBooleanExtra("listview_selection_position", false);
		// When asked, the list opens at the last header view, which initHeader adds as the
		// participants bar.
		if (isSelect) {
			listView.setSelection(listView.getHeaderViewsCount() - 1);
		}
		addCallback(this);
		// The waiting layout stays up until parseResponse hides it, whether the request succeeds
		// or fails.
		waitingLayout.showProgress();
		requestData(true);
	}

	private boolean isExposureDetail() {
		// Read from the intent on every call; a missing extra means exposure mode.
		return getIntent().getBooleanExtra("post_detail", true);
	}

	/**
	 * Exposure page request: a GET on getDetailUrl with the exposure id and the next page number
	 * as query parameters, and this activity receives both the result and the error.
	 */
	private JsonObjectRequest buildExposureDetailRequest() {
		String url = ApiUrls.getDetailUrl;
		Map params = new HashMap();
		params.put("id", exposureId);
		params.put("page", nextPage() + "");
		url = AppUtils.buildUrlWithParams(url, params);
		return new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, this, this);
	}

	/**
	 * Post page request with postid and page; Volley's JsonObjectRequest sends a GET here because
	 * the request body is null.
	 */
	private JsonObjectRequest buildPostDetailRequest() {
		String url = ApiUrls.getPostUrl;
		Map params = new HashMap();
		params.put("postid", postId);
		params.put("page", nextPage() + "");
		url = AppUtils.buildUrlWithParams(url, params);
		return new JsonObjectRequest(url, null, this, this);
	}

	/**
	 * Builds the two list headers: the detail header (author row, specialist row, description,
	 * image grid and source button) and the participants bar.
	 */
	private void initHeader() {
		headerView = LayoutInflater.from(this).inflate(R.layout.hot_news_detail_header, null);
		View userContainer = headerView.findViewById(R.id.userlayout_container1);
		View specialistUserView = headerView.findViewById(R.id.userlayout_container2);
		userHolder = createUserHolder(userContainer);
		specialistHolder = createUserHolder(specialistUserView);
		collapsibleDesc = (CollapsibleTextView) headerView.findViewById(R.id.collapsible);
		// Exposure descriptions collapse after five lines; post descriptions keep the widget's
		// default.
		if (isExposureDetail()) {
			collapsibleDesc.setMaxLines(5);
		}
		// The floating copy of the participants bar comes from the activity layout, not the
		// header, and stays hidden until onScroll shows it.
		commentActionContainer = findViewById(R.id.container_comment_action1);
		commentActionContainer.setVisibility(View.GONE);
		participantsView = LayoutInflater.from(this).inflate(R.layout.news_detail_participants_layout, null);
		// Both copies get their own holder so that bindParticipants can write the same counts into
		// each.
		commentActionHolder = createParticipantsHolder(commentActionContainer);
		participantsHolder = createParticipantsHolder(participantsView);
		sourceLinkButton = (ImageButton) headerView.findViewById(R.id.btn_source_link);
		participantsGrid = (EvenlySpacedGridLayout) headerView.findViewById(R.id.gridview);
		sourceLinkButton.setOnClickListener(this);
		// Order matters: the detail header goes in before the participants bar, which onScroll's
		// position test and onCreate's selection rely on.
		listView.addHeaderView(headerView);
		listView.addHeaderView(participantsView);
	}

	/**
	 * One tab listener serves the total label and the parent rows of both counts, so a click
	 * anywhere in those rows reaches it.
	 */
	private ParticipantsViewHolder createParticipantsHolder(View container) {
		ParticipantsViewHolder holder = new ParticipantsViewHolder(this);
		holder.totalView = (TextView) container.findViewById(R.id.tv_hot_news_participants_total);
		holder.supportCountView = (TextView) container.findViewById(R.id.tv_hot_news_item_participants_num);
		holder.nonsupportCountView = (TextView) container.findViewById(R.id.tv_hot_news_item_participants_num2);
		holder.supportLabelView = (TextView) container.findViewById(R.id.tv_hot_news_item_support);
		holder.nonsupportLabelView = (TextView) container.findViewById(R.id.tv_hot_news_item_nonsupport);
		NewsTabClickListener listener = new NewsTabClickListener(this);
		holder.totalView.setOnClickListener(listener);
		((ViewGroup) holder.supportCountView.getParent()).setOnClickListener(listener);
		((ViewGroup) holder.nonsupportCountView.getParent()).setOnClickListener(listener);
		return holder;
	}

	@Override
	public View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.news_detail_layout, null);
	}

	@Override
	public BaseParser parseResponse(JSONObject listObject) {
		BaseParser parser;
		if (isExposureDetail()) {
			parser = new ExposureDetailParser(listObject);
		} else {
			parser = new PostDetailParser(listObject);
		}
		if (parser.isSuccess()) {
			String portraitUrl;
			String exposurerName;
			String exposureTitle;
			String exposureDesc;
			long createTime;
			int[] participantsNum;
			int exposureCount;
			List images;
			List items;
			CommentInfo specialistComment;
			if (isExposureDetail()) {
				detailResponse = (ExposureDetail) parser.getData();
				portraitUrl = detailResponse.exposureData.exposureItem.orgIconUrl;
				exposurerName = detailResponse.exposureData.exposureItem.orgName;
				exposureTitle = detailResponse.exposureData.exposureItem.title;
				exposureDesc = detailResponse.exposureData.exposureItem.content;
				createTime = detailResponse.exposureData.exposureItem.exposureTime;
				participantsNum = detailResponse.supportCounts;
				exposureCount = detailResponse.exposureData.exposureItem.eventCount;
				items = detailResponse.comments;
				specialistComment = detailResponse.comment;
				images = detailResponse.exposureData.exposureItem.images;
				// The source button shows only when the exposure has a non-empty source URL.
				sourceLinkButton.setVisibility(TextUtils.isEmpty(detailResponse.exposureData.exposureItem.sourceUrl) ? View.GONE : View.VISIBLE);
			} else {
				postDetail = (NewsDetail) parser.getData();
				portraitUrl = postDetail.author.avatarUrl;
				exposurerName = postDetail.author.nickname;
				exposureTitle = postDetail.title;
				exposureDesc = postDetail.content;
				createTime = postDetail.time;
				// Posts have no support split. Slots 1 and 2 are -1, which bindParticipants reads
				// as hide, and exposureCount -1 hides the event count in bindDetail.
				participantsNum = new int[] { postDetail.count, -1, -1 };
				exposureCount = -1;
				items = postDetail.comments;
				specialistComment = null;
				images = postDetail.images;
				sourceLinkButton.setVisibility(View.GONE);
			}
			// Slot 0, the comment total, is handed to the base class as the total count.
			setTotalCount(participantsNum[0]);
			bindDetail(portraitUrl, exposurerName, exposureTitle, createTime, exposureDesc, participantsNum, exposureCount, items, specialistComment,
					images);

		} else {
			// On failure nothing is bound and only the server's message is shown.
			ToastUtils.showToast(this, parser.getErrmsg());
		}
		// Runs on both branches, so a failed load never leaves the progress view up.
		waitingLayout.hide();
		return parser;
	}

	/**
	 * Called for every page. The header and counts are rebound each time, while comments are
	 * replaced on a refresh and appended otherwise.
	 */
	protected void bindDetail(String portraitUrl, String exposurerName, String exposureTitle, long createTime, String exposureDesc, int[] participantsNum,
			int exposureCount, List comments, CommentInfo commentInfo, List images) {
		bindUserLayout(userHolder, portraitUrl, exposurerName, exposureTitle, createTime);
		// The specialist row shows only when the response carries a comment with a user; post mode
		// always passes null.
		if (commentInfo != null && commentInfo.user != null) {
			specialistContainer.setVisibility(View.VISIBLE);
			bindUserLayout(specialistHolder, commentInfo.user.avatarUrl, commentInfo.user.nickname, commentInfo.comment, commentInfo.createTime);
		} else {
			specialistContainer.setVisibility(View.GONE);
		}

		// -1 marks post mode, where the event count line is hidden.
		if (exposureCount != -1) {
			eventText.setText(getString(R.string.exposuer_count, exposureCount));
		} else {
			eventText.setVisibility(View.GONE);
		}

		collapsibleDesc.setDesc(exposureDesc);
		bindParticipants(commentActionHolder, participantsNum);
		bindParticipants(participantsHolder, participantsNum);
		if (comments != null && !comments.isEmpty()) {
			if (refreshing) {
				// On a refresh, this.comments becomes the given list itself, so later inserts from
				// onActivityResult change that same list.
				this.comments = comments;
				List dataList = filterByType(this.comments, filterType);
				newsAdapter.setItems(dataList);
			} else {
				// On a later page, the whole page joins this.comments but only its filtered part
				// is appended. For example, with filterType 1 a page of 10 comments holding 4
				// supporters adds 10 to comments and 4 rows to the list.
				this.comments.addAll(comments);
				List dataList = filterByType(comments, filterType);
				newsAdapter.addItems(dataList);
			}
		} else if (refreshing) {
			// An empty or null first page shows a single placeholder row.
			addEmptyComment();
		}
		// The grid is cleared and gets a fresh adapter on every bind, with cells avatarSizePx
		// wide.
		participantsGrid.removeAllViews();
		participantsGrid.setGridAdapter(new ImageGridAdapter(this, images, avatarSizePx, true));
	}

	/**
	 * Returns a new list and leaves the input untouched. Any nonzero type keeps only comments
	 * whose supportType equals it; for example, type 2 on supportTypes [1, 2, 2] keeps the last
	 * two.
	 */
	public List filterByType(List comments, int type) {
		List dataList = new ArrayList();
		// type 0 keeps every comment
		if (type == 0) {
			dataList.addAll(comments);
		} else {
			for (Iterator iter = comments.iterator(); iter.hasNext();) {
				CommentInfo commentInfo = (CommentInfo) iter.next();
				if (commentInfo.supportType == type) {
					dataList.add(commentInfo);
				}
			}
		}
		return dataList;
	}

	/**
	 * Replaces all rows with one blank CommentInfo that has liked set to true.
	 */
	final void addEmptyComment() {
		CommentInfo emptyComment = new CommentInfo();
		emptyComment.liked = true;
		newsAdapter.setSingleItem(emptyComment);
	}

	/**
	 * Slot 0 is the comment total; slots 1 and 2 are the support and nonsupport counts, and -1
	 * hides both a count and its label. Views hidden here are never shown again by this method, so
	 * {12, -1, -1} shows only the total.
	 */
	private void bindParticipants(ParticipantsViewHolder holder, int[] participantsNum) {
		holder.totalView.setText(getString(R.string.news_comment_num, participantsNum[0]));
		if (participantsNum[1] != -1) {
			holder.supportCountView.setText(getString(R.string.participants_num, participantsNum[1]));
		} else {
			holder.supportCountView.setVisibility(View.GONE);
			holder.supportLabelView.setVisibility(View.GONE);
		}
		if (participantsNum[2] != -1) {
			holder.nonsupportCountView.setText(getString(R.string.participants_num, participantsNum[2]));
		} else {
			holder.nonsupportCountView.setVisibility(View.GONE);
			holder.nonsupportLabelView.setVisibility(View.GONE);
		}
	}

	/**
	 * Holders for the author row and the specialist row of the detail header.
	 */
	UserLayoutViewHolder userHolder;
	UserLayoutViewHolder specialistHolder;
	/**
	 * Two holders for the same counts: the floating bar and the in-list participants header.
	 */
	private ParticipantsViewHolder commentActionHolder;
	private ParticipantsViewHolder participantsHolder;

	private void bindUserLayout(UserLayoutViewHolder holder, String portraitUrl, String name, String desc, long time) {
		ImageLoader.getInstance().displayImage(portraitUrl, holder.portraitView, portraitOptions);
		holder.nameView.setText(name);
		holder.contentView.setText(desc);
		// time is in seconds and becomes milliseconds before formatting; for example, 86400
		// becomes 86400000. The product is a long, so it does not overflow.
		holder.dateView.setText(DateUtils.formatDate(time * 1000, "yyyy-MM-dd"));
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW for it.
	 */
	private void openUrl(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	private UserLayoutViewHolder createUserHolder(View container) {
		UserLayoutViewHolder holder = new UserLayoutViewHolder(this);
		holder.container = container;
		holder.portraitView = (ImageView) container.findViewById(R.id.iv_hot_news_item_portrait);
		holder.flagView = (ImageView) container.findViewById(R.id.iv_hot_news_item_flag);
		holder.nameView = (TextView) container.findViewById(R.id.tv_hot_news_item_name);
		holder.dateView = (TextView) container.findViewById(R.id.tv_hot_news_item_date);
		holder.contentView = (TextView) container.findViewById(R.id.tv_hot_news_item_content);
		return holder;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the CommentActivity launch from onClick. A returned comment goes to
		// the front of comments and raises the total, and add_support_type raises one support
		// slot. Both copies of the participants bar are then rebound.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					// Starts from the shown counts; the result raises the slots it concerns.
					int[] participantsNum = isExposureDetail() ? detailResponse.supportCounts.clone() : new int[] { postDetail.count, -1, -1 };
					CommentInfo commentInfo = (CommentInfo) data.getSerializableExtra("comment");
					if (commentInfo != null) {
						if (comments == null) {
							comments = new ArrayList();
						}
						comments.add(0, commentInfo);
						// Filtering uses the new comment's type, not filterType, so the visible tab
						// can differ from the selected one.
						List dataList = filterByType(comments, commentInfo.supportType);
						newsAdapter.setItems(dataList);
						// post_comment 1 raises the post's count and 2 raises the exposure's
						// total, and the local array takes the new value; for example, 7 becomes 8
						// in slot 0.
						int type = data.getExtras().getInt("post_comment");
						if (type == 1) {
							postDetail.count++;
							participantsNum[0] = postDetail.count;
						} else if (type == 2) {
							detailResponse.supportCounts[0]++;
							participantsNum[0] = detailResponse.supportCounts[0];
						}
					}

					// 1 raises the supporters and 2 the nonsupporters, both stored in
					// detailResponse, which is where onAction later reads them.
					int addSuppportType = data.getIntExtra("add_support_type", 0);
					if (addSuppportType == 1) {
						detailResponse.supportCounts[1]++;
						participantsNum[1] = detailResponse.supportCounts[1];
					} else if (addSuppportType == 2) {
						detailResponse.supportCounts[2]++;
						participantsNum[2] = detailResponse.supportCounts[2];
					}
					bindParticipants(commentActionHolder, participantsNum);
					bindParticipants(participantsHolder, participantsNum);
				}
				break;
		}
	}

	@Override
	public void onAction() {
		if (detailResponse != null) {
			if (detailResponse.supportCounts.length == 3) {
				Intent intent = new Intent();
				intent.putExtra("support_count", detailResponse.supportCounts[1]);
				intent.putExtra("nonsupport_count", detailResponse.supportCounts[2]);
				intent.putExtra("position", getIntent().getIntExtra("position", -1));
				setResult(RESULT_OK, intent);
			}
		}
	}

	@Override
	public void updateLoadedCount(int firstVisibleItem, int visibleItemCount) {
		loadedCount = comments.size();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// Any scroll state change closes the reply bar and the keyboard.
		hideReplyInput();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// show the floating participants bar once the headers are scrolled away
		if (firstVisibleItem >= 2) {
			commentActionContainer.setVisibility(View.VISIBLE);
		} else {
			commentActionContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public Request createRequest() {
		return isExposureDetail() ? buildExposureDetailRequest() : buildPostDetailRequest();
	}

	/**
	 * initHeader must run first: specialistContainer and eventText are looked up in headerView,
	 * and the headers must be added before setAdapter, which older Android versions require.
	 */
	public void initViews() {
		initHeader();
		replyContainer = findViewById(R.id.container_reply);
		inputEdit = (ControlLenEditText) findViewById(R.id.et_input);
		inputEdit.setMaxLength(500);
		sendButton = (Button) findViewById(R.id.btn_send_value);

		actionContainer = findViewById(R.id.contianer_action);
		actionContainer.setBackgroundResource(R.drawable.bg_share_reply_repeat);

		specialistContainer=headerView.findViewById(R.id.container_specialist);
		eventText = (TextView) headerView.findViewById(R.id.tv_news_detail_event);
		shareContainer = findViewById(R.id.container_share);
		commentContainer = findViewById(R.id.container_comment);
		// 更改操作栏
		TextView commentTextView = (TextView) commentContainer.findViewById(R.id.tv_reply_comment);
		commentTextView.setText("回复");
		// setCompoundDrawables draws nothing unless the drawable's bounds are set first, so they
		// are set to its minimum size.
		Drawable drawable = getResources().getDrawable(R.drawable.ic_pub_comment);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		commentTextView.setCompoundDrawables(drawable, null, null, null);
		shareContainer.setOnClickListener(this);
		commentContainer.setOnClickListener(this);
		eventText.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// The adapter starts with no items; bindDetail or addEmptyComment fills it.
		newsAdapter = new NewsDetailAdapter(this, null, !isExposureDetail());
		newsAdapter.setItemClickListener(this);
		listView.setAdapter(newsAdapter);
	}

	@Override
	public void onItemChildClick(View view, Object obj, int position) {
		// selectedComment is stored before the switch so every branch and every later callback
		// sees the tapped comment. Liking and replying need a login, but expanding replies does
		// not.
		selectedComment = (CommentInfo) obj;
		switch (view.getId()) {
			case R.id.container_zan:
				if (AppUtils.isLoggedIn()) {
					likeComment(position, selectedComment.commentId);
				} else {
					AppUtils.openActivity(this, LoginActivity.class);
				}
				break;
			case R.id.container_reply:
				if (AppUtils.isLoggedIn()) {
					showReplyInput();
				} else {
					AppUtils.openActivity(this, LoginActivity.class);
				}
				break;
			case R.id.tv_reply_expand:
				loadReplies(position, selectedComment);
				break;
		}
	}

	private void showReplyInput() {
		// The reply bar and the action bar take turns, so only one of them is visible at a time.
		replyContainer.setVisibility(View.VISIBLE);
		actionContainer.setVisibility(View.GONE);
		showKeyboard();
	}

	private void hideReplyInput() {
		replyContainer.setVisibility(View.GONE);
		actionContainer.setVisibility(View.VISIBLE);
		hideKeyboard();
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is toggled only when the input manager is active, but the edit field takes
		// focus either way.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		inputEdit.setFocusable(true);
		inputEdit.requestFocus();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_news_detail_event:
				showEvent();
				break;
			case R.id.btn_send_value:
				// Sending goes to the exposure reply or the post reply endpoint, depending on the
				// mode.
				if (isExposureDetail()) {
					sendCommentReply();
				} else {
					sendReply();
				}
				break;
			case R.id.btn_source_link:
				// Reachable only when parseResponse made the button visible, which requires a
				// non-empty source URL.
				openUrl(detailResponse.exposureData.exposureItem.sourceUrl);
				break;
			case R.id.container_share:
				String shareTitle = null;
				String shareUrl = null;
				if (isExposureDetail()) {
					shareTitle = detailResponse.exposureData.exposureItem.title;
					shareUrl = detailResponse.exposureData.exposureItem.sourceUrl;
				} else {
					// Post mode shares only a title, so share_link is put as null.
					shareTitle = postDetail.title;
				}
				ShareDialogFragment shareDialog = new ShareDialogFragment();
				Bundle shareArgs = new Bundle();
				shareArgs.putString("share_title", shareTitle);
				shareArgs.putString("share_link", shareUrl);
				shareDialog.setArguments(shareArgs);
				shareDialog.show(getSupportFragmentManager(), "share_dialog");
				break;
			case R.id.container_comment:
				// Commenting needs both a login and a stored city user; with a login but no stored
				// user, the login screen opens for result 6. Request code 1 brings the new comment
				// back to onActivityResult.
				if (AppUtils.isLoggedIn()) {
					if (CityUserPrefs.getUser() != null) {
						Bundle args = new Bundle();
						if (isExposureDetail()) {
							args.putString("exposure_id", detailResponse.exposureData.exposureItem.exposureId);
						} else {
							args.putString("pid", postDetail.id);
						}
						AppUtils.openActivityForResult(this, CommentActivity.class, args, 1);
					} else {
						AppUtils.openActivityForResult(this, LoginActivity.class, 6);
					}
				} else {
					AppUtils.openActivity(this, LoginActivity.class);
				}
				break;
		}

	}

	private void showEvent() {
		// The dialog and its events list are built on the first click only; later clicks show the
		// same instance with the same arguments.
		if (eventsDialog == null) {
			eventsDialog = new ExposureDialogFragment();
			eventsDialog.setStyle(ExposureDialogFragment.STYLE_NO_TITLE, 0);
			Bundle args = new Bundle();
			args.putParcelableArrayList("events_data", detailResponse.exposureData.exposureItem.events);
			eventsDialog.setArguments(args);
		}
		eventsDialog.show(getSupportFragmentManager(), "events_dialog");
	}

	private ExposureDialogFragment eventsDialog;

	/**
	 * Posts a type 1 reply under selectedComment to the exposure, with the user's token. Empty
	 * input only shows a toast, and the callback is built once and reused for both result and
	 * error.
	 */
	private void sendCommentReply() {
		if (TextUtils.isEmpty(inputEdit.getText().toString())) {
			ToastUtils.showToast(this, "请输入内容");
		} else {
			ensureProgressDialog();
			progressDialog.show();
			if (replyListener == null) {
				replyListener = new ExposureReplyCallback(this, this);
			}
			String url = ApiUrls.addCommentUrl;
			Map params = new HashMap();
			params.put("exposure_id", exposureId);
			// This assumes a comment was chosen through onItemChildClick before sending.
			params.put("parent_id", selectedComment.commentId);
			params.put("type", "1");
			params.put("comment", inputEdit.getText().toString());
			params.put("token", TokenPrefs.getToken(this).token);
			JsonPostRequest request = new JsonPostRequest(url, params, replyListener, replyListener);
			VolleyManager.getInstance().getRequestQueue(getApplicationContext()).add(request);
		}
	}

	/**
	 * Creates the shared progress dialog once; every request path calls this before show().
	 */
	private void ensureProgressDialog() {
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(this, "请稍后...");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("cur_new_type", filterType);
	}

	/**
	 * Post-mode reply: nothing is sent without a selected comment, and the reply goes to that
	 * comment's post with its rid as the parent.
	 */
	private void sendReply() {
		if (selectedComment != null) {
			if (TextUtils.isEmpty(inputEdit.getText().toString())) {
				ToastUtils.showToast(this, "请输入内容");
			} else {
				ensureProgressDialog();
				progressDialog.show();
				if (replyListener == null) {
					replyListener = new PostReplyCallback(this, this);
				}
				String url = ApiUrls.newReviewUrl;
				Map params = new HashMap();
				params.put("post_id", selectedComment.postId);
				params.put("pid", selectedComment.rid);
				params.put("content", inputEdit.getText().toString());
				params.put("token", TokenPrefs.getToken(this).token);
				JsonPostRequest request = new JsonPostRequest(url, params, replyListener, replyListener);
				VolleyManager.getInstance().getRequestQueue(getApplicationContext()).add(request);
			}
		}
	}

	/**
	 * Puts the new reply first under selectedComment, redraws the rows, empties the input and
	 * closes the reply bar.
	 */
	void addReply(CommentInfo commentInfo) {
		if (selectedComment.replies == null) {
			selectedComment.replies = new ArrayList();
		}
		selectedComment.replies.add(0, commentInfo);
		newsAdapter.notifyDataSetChanged();
		inputEdit.getText().clear();
		hideReplyInput();
	}

	final void incrementVoteCount(int position) {
		// voteCount is raised only locally; no reload confirms the server value.
		selectedComment.voteCount = selectedComment.voteCount + 1;
		newsAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends a vote for the comment along with the user's token, showing the progress dialog while
	 * it runs.
	 */
	private void likeComment(int position, String commentId) {
		ensureProgressDialog();
		progressDialog.show();
		if (zanListener == null) {
			zanListener = new PraiseResponseHandler(this, this, position);
		}
		String url = ApiUrls.voteCommentUsefulUrl;
		Map params = new HashMap();
		params.put("token", TokenPrefs.getToken(this).token);
		params.put("comment_id", commentId);
		JsonPostRequest request = new JsonPostRequest(url, params, zanListener, zanListener);
		VolleyManager.getInstance().getRequestQueue(getApplicationContext()).add(request);

	}

	/**
	 * Fetches one comment's reply list. Exposures key it by exposure_id and comment_id, posts by
	 * postid and the comment's rid, and each call gets a new callback carrying the row position.
	 */
	private void loadReplies(int position, CommentInfo comment) {
		ensureProgressDialog();
		progressDialog.show();
		String url;
		Map params = new HashMap();
		if (isExposureDetail()) {
			url = ApiUrls.getCommentDetailUrl;
			params.put("exposure_id", comment.exposureId);
			params.put("comment_id", comment.commentId);
		} else {
			url = ApiUrls.getPostCommentUrl;
			params.put("postid", comment.postId);
			params.put("commentid", comment.rid);
		}
		url = AppUtils.buildUrlWithParams(url, params);
		ReplyListCallback callback = new ReplyListCallback(this, this, position);
		JsonObjectRequest request = new JsonObjectRequest(url, null, callback, callback);
		VolleyManager.getInstance().getRequestQueue(AppContext.getInstance()).add(request);
	}

	/**
	 * Replaces selectedComment's replies with the fetched list and redraws the rows.
	 */
	void setReplies(int position, List replies) {
		if (selectedComment.replies == null) {
			selectedComment.replies = new ArrayList();
		}
		this.selectedComment.replies = replies;
		this.newsAdapter.notifyDataSetChanged();
	}

	void handleReplyResponse(JSONObject response) {
		// Builds the reply from the response's data object and copies the author's nickname into
		// userName before addReply shows it.
		CommentInfo commentInfo = CommentInfo.parse(response.optJSONObject("data"));
		commentInfo.userName = commentInfo.user.nickname;
		addReply(commentInfo);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		com.android.volley.VolleyLog.d(logTag, "onTouchEvent");
		return super.onTouchEvent(event);
	}

}
