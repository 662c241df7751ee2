/*
 * Posts either a comment with a stance on an exposure or a reply to a post; onCreate chooses the
 * mode by whether the intent carries "pid". The share button is enabled only while the edit text
 * is non-empty and calls submitComment or submitReply. Each of these shows the shared progress
 * dialog and queues a JsonPostRequest with the user's token on the Volley queue; submitSupport
 * does the same for a vote alone. The request field holds the latest request so that dismissing
 * the dialog can cancel it, and onAction builds the activity result from supportType and comment.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.entity.CommentInfo;
import com.lansanex.consumer.guard.ui.TabSelector;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论提交页
 *
 */
public class CommentActivity extends BaseActivity implements
        DialogInterface.OnDismissListener, TextWatcher,
        View.OnClickListener, ActionCallback {

    /**
     * ensureProgressDialog creates this dialog lazily, and that one instance serves every request;
     * this activity is its dismiss listener.
     */
    ProgressDialog progressDialog;
    /**
     * Created on the first submit and kept, so whichever of CommentSubmitCallback or
     * CommentCreateCallback is built first handles every later submit in this activity.
     */
    private ActivityResponseHandler callback;
    private Button shareButton;
    private TextView cancelText;
    /**
     * Package-private and not assigned in this class; when it is non-null, onAction puts it in the
     * result intent.
     */
    CommentInfo comment;
    private com.android.volley.Request request;
    private EditText commentEdit;

    private String exposureId;
    private String postId;

    /**
     * A value of 1 means a reply to the post named by "pid", and 2 means a comment on the
     * exposure; onAction returns it as "post_comment".
     */
    private int commentType;
    private LinearLayout radioGroup;
    TabSelector supportSelector;
    /**
     * A value of 0 means no stance has been chosen. submitComment refuses mode 2 while it stays 0,
     * and onAction reports it only when it is above 0.
     */
    int supportType = 0;


    /**
     * The parameter shadows the field, so the vote that is sent and passed to CommentVoteCallback
     * is the argument, not the supportType field.
     */
    void submitSupport(int supportType) {
        ensureProgressDialog();
        progressDialog.show();

        CommentVoteCallback supportCallback = new CommentVoteCallback(this,
                this, supportType);
        Map<String, String> params = new HashMap<String, String>();
        params.put("exposure_id", exposureId);
        params.put("type", supportType + "");
        params.put("token", TokenPrefs.getToken(this).token);

        request = new JsonPostRequest(ApiUrls.addSupportPostUrl, params, supportCallback, supportCallback
        );
        //添加到请求队列
        VolleyManager.getInstance()
                .getRequestQueue(getApplicationContext()).add(request);
    }

    private void initViews() {
        View view = LayoutInflater.from(this).inflate(R.layout.titlebar_sina_share, null);
        TextView tvCenterText = (TextView) view
                .findViewById(R.id.tv_titlebar_center_txt);
        tvCenterText.setText("评论");
        shareButton = (Button) view.findViewById(R.id.btn_share);
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(this);
        cancelText = (TextView) view.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(view);
        // Passing DISPLAY_SHOW_CUSTOM alone also clears home, title and the other display flags.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        radioGroup = (LinearLayout) findViewById(R.id.radiogroup);
        commentEdit = (EditText) findViewById(R.id.edittext);
        commentEdit.addTextChangedListener(this);

        shareButton.setOnClickListener(this);
        supportSelector = new TabSelector(radioGroup, -1,
                new CommentSupportListener(this));

    }

    private void submitReply() {

        ensureProgressDialog();

        progressDialog.show();

        if (callback == null) {
            callback = new CommentSubmitCallback(this, this);
        }


        Map<String, String> params = new HashMap<String, String>();
        params.put("post_id", postId);
        params.put("content", commentEdit.getText().toString());
        params.put("token", TokenPrefs.getToken(this).token);

        request = new JsonPostRequest(
                ApiUrls.newReviewUrl, params, callback, callback
        );
        //添加到请求队列
        VolleyManager.getInstance()
                .getRequestQueue(getApplicationContext()).add(request);
    }


    private void submitComment() {
        // Example: when the activity is opened with "exposure_id" and no stance has been tapped,
        // commentType is 2 and supportType is 0, so only a toast appears and nothing is sent.
        if (commentType == 2 && supportType == 0) {
            ToastUtils.showToast(this, "请先选择态度");
            return;
        }

        ensureProgressDialog();

        progressDialog.show();

        if (callback == null) {
            callback = new CommentCreateCallback(this, this);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("exposure_id", exposureId);
        params.put("type", supportType + "");
        params.put("parent_id", "0");
        params.put("comment", commentEdit.getText().toString());
        params.put("token", TokenPrefs.getToken(this).token);
        request = new JsonPostRequest(
                ApiUrls.addCommentUrl, params, callback, callback);
        //添加到请求队列
        VolleyManager.getInstance()
                .getRequestQueue(getApplicationContext()).add(request);
    }

    private void ensureProgressDialog() {
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(this);
            progressDialog.setOnDismissListener(this);
        }
    }

    @Override
    public void onAction() {
        // Example: supportType 2 with a null comment yields an intent with add_support_type 2 and
        // post_comment equal to commentType. With neither set, no result is set and the caller
        // gets the default result.
        Intent data = null;

        if (supportType > 0) {
            data = new Intent();
            data.putExtra("add_support_type", supportType);
        }
        if (comment != null) {
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("comment", comment);
        }

        if (data != null) {
            data.putExtra("post_comment", commentType);
            setResult(Activity.RESULT_OK, data);
        }


    }

    /**
     * Closes after a reply was posted, returning it through onAction.
     */
    void closeWithComment() {
        finishWithCallbacks();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onClick(View v) {
        // exposureId is checked first. In mode 2 an intent without "exposure_id" leaves both ids
        // null, so tapping share does nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finishWithCallbacks();
                break;
            case R.id.btn_share:
                if (exposureId != null) {
                    submitComment();
                } else if (postId != null) {
                    submitReply();
                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTouchEnabled(false);
        setContentView(R.layout.pub_comment_layout);

        initViews();

        getSupportActionBar().setTitle(R.string.news_comment);

        // "pid" takes precedence: when it is present, exposure_id is never read and the stance row
        // is hidden, because replies send no type.
        if (getIntent().hasExtra("pid")) {
            commentType = 1;
            postId = getIntent().getStringExtra("pid");
            radioGroup.setVisibility(View.GONE);
        } else {
            commentType = 2;
            exposureId = getIntent()
                    .getStringExtra("exposure_id");
        }

        // Registers this activity with BaseActivity as the ActionCallback whose onAction builds
        // the result.
        addCallback(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Volley does not deliver the response of a cancelled request, so closing the dialog
        // before the server answers means the callback is not run.
        if (request != null)
            request.cancel();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        com.android.volley.VolleyLog.d(className, s.toString());
        // TextUtils.isEmpty treats null and zero length alike; text made only of spaces still
        // enables the button.
        if (!TextUtils.isEmpty(s)) {
            shareButton.setEnabled(true);
        } else {
            shareButton.setEnabled(false);
        }


    }


}
