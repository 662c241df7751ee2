package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.dialog.VoteDialog;
import com.lansanex.consumer.guard.entity.Impression;
import com.lansanex.consumer.guard.entity.ScoreStats;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.widget.ImpressionView;
import com.lansanex.mult.pic.PublishedActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One brand (extra brand_name): its score and impressions, a score vote, impression up-votes, the
 * full impression screen and publishing about the brand.
 */
public class BrandDetailActivity extends BaseActivity implements View.OnClickListener {
	ProgressDialog progressDialog;
	ImpressionView impressionView;
	List impressions;
	ScoreStats brandInfo;
	View favourContainer;
	View progressBar;
	String brandId;
	Handler overflowHandler;
	private String brandName;
	private TextView scoreText;
	private TextView footerText;
	private Button voteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_detail_layout);
		brandName = getIntent().getStringExtra("brand_name");
		setTitle(brandName);
		progressDialog = DialogUtils.createProgressDialog(this, "请稍后...");
		favourContainer = findViewById(R.id.container_favour);
		progressBar = findViewById(R.id.progressbar);
		scoreText = (TextView) findViewById(R.id.tv_brand_score);
		footerText = (TextView) findViewById(R.id.tv_more_impression);
		voteButton = (Button) findViewById(R.id.btn_vote);
		impressionView = (ImpressionView) findViewById(R.id.impressionview);
		overflowHandler = new BrandDetailHandler(this);
		impressionView.setOnClickListener(new BrandDetailClickListener(this));
		impressionView.setOnLineFreedListener(new BrandDetailOverflowListener(this));
		voteButton.setOnClickListener(this);
		findViewById(R.id.btn_all_impression).setOnClickListener(this);
		findViewById(R.id.btn_expose_brand).setOnClickListener(this);
		get(AppUtils.buildUrl(ApiUrls.getBrandIdUrl, "brand_name", brandName), new BrandDetailLoadCallback(this, this));
	}

	private void get(String url, ActivityResponseHandler callback) {
		VolleyManager.getInstance().getRequestQueue(AppContext.getInstance())
				.add(new JsonObjectRequest(url, null, callback, callback));
	}

	private Map params() {
		Map params = new HashMap();
		params.put("brand_id", brandId);
		if (AppUtils.isLoggedIn())
			params.put("token", TokenPrefs.getToken(this).token);
		return params;
	}

	private void post(String url, Map params, ActivityResponseHandler callback) {
		progressDialog.show();
		VolleyManager.getInstance().getRequestQueue(AppContext.getInstance())
				.add(new JsonPostRequest(url, params, callback, callback));
	}

	static void requestFavour(BrandDetailActivity activity, String brandId) {
		activity.get(AppUtils.buildUrlWithParams(ApiUrls.getBrandInfoUrl, activity.params()), new BrandDetailInfoCallback(activity, activity));
	}

	static void bindScoreStats(BrandDetailActivity activity, ScoreStats stats) {
		activity.impressionView.setLineFeedView(activity.impressions);
		showScore(activity, stats.averageScore);
		updateScoreEnabled(activity, stats.myScore);
	}

	static void showScore(BrandDetailActivity activity, float score) {
		activity.brandInfo.averageScore = score;
		activity.scoreText.setText(activity.getString(R.string.brand_score, score, activity.brandInfo.count));
	}

	/** A user who has scored the brand (score above 0) cannot score it again. */
	static void updateScoreEnabled(BrandDetailActivity activity, float score) {
		if (score > 0 && activity.brandInfo.myScore == 0)
			activity.brandInfo.count++;
		activity.brandInfo.myScore = score;
		activity.voteButton.setEnabled(score == 0);
	}

	/** The average once this user's score is counted. */
	float averageWithScore(float score) {
		return (brandInfo.averageScore * brandInfo.count + score) / (brandInfo.count + 1);
	}

	public void onScoreSubmit(VoteDialog dialog) {
		float score = dialog.getScore();
		Map params = params();
		params.put("score", String.valueOf((int) score));
		post(ApiUrls.scoreBrandUrl, params, new BrandDetailScoreCallback(this, this, score));
	}

	/** The add button of an impression chip (tag = its index): up-vote it, or withdraw the vote. */
	void onImpressionClick(View v, boolean withdraw) {
		int index = ((Integer) v.getTag()).intValue();
		Impression impression = (Impression) impressions.get(index);
		Map params = params();
		params.put("nvid", brandId);
		params.put("impression_name", impression.impressionName);
		params.put("type", withdraw ? "0" : "1");
		post(ApiUrls.addImpressionUrl, params, new BrandDetailCollectCallback(this, this, !withdraw, index));
	}

	void bindImpression(Impression item) {
		impressionView.setLineFeedView(impressions);
	}

	/** The first impression that no longer fits the chip lines, with a hint when more follow. */
	void showFooterImpression(Impression impression, boolean hasMore, int index) {
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(impression.impressionName + " " + impression.invNums + (hasMore ? " …" : ""));
	}

	@Override
	public void onClick(View v) {
		if (brandId == null && v.getId() != R.id.btn_expose_brand)
			return;
		if (v.getId() != R.id.btn_expose_brand && !AppUtils.isLoggedIn()) {
			AppUtils.openActivity(this, LoginActivity.class);
			return;
		}
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btn_vote:
			new VoteDialog().show(getSupportFragmentManager(), "vote_dialog");
			break;
		case R.id.btn_all_impression:
			bundle.putString("nvid", brandId);
			bundle.putBoolean("show_input", true);
			bundle.putSerializable("impress_list", (Serializable) impressions);
			AppUtils.openActivityForResult(this, UserImpressActivity.class, bundle, 1);
			break;
		case R.id.btn_expose_brand:
			bundle.putString("brand_name", brandName);
			AppUtils.openActivity(this, PublishedActivity.class, bundle);
			break;
		}
	}

	/** Impressions added or up-voted on the impression screen: load them again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK)
			requestFavour(this, brandId);
	}
}
