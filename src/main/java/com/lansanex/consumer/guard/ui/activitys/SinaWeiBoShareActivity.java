/*
 * Shows an editable text prefilled from the launching intent, under a custom title bar with share
 * and cancel buttons. Share shows the progress dialog. It then posts at once through StatusesAPI
 * when WeiboAuthManager reports authorization, or starts a Weibo login whose ShareUploadCallback
 * takes over. The post's outcome is wrapped in a ShareResultRunnable and posted to the UI thread,
 * whatever thread the listener is called on. onActivityResult forwards every result to
 * WeiboAuthManager, which lets a login started here finish.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Window;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.weibo.WeiboAuthManager;
import com.lansanex.consumer.guard.weibo.WeiboTokenStore;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import java.io.IOException;

/**
 * 分享到新浪微博: edits the text (extra "share_content") and posts it, signing in to Weibo first
 * when no valid token is stored.
 */
public class SinaWeiBoShareActivity extends BaseActivity implements View.OnClickListener {

    ProgressDialog progressDialog;
    EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, as Android requires; it enables
        // the title-bar spinner toggled by setProgressVisible.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sina_share_layout);
        View view = LayoutInflater.from(this).inflate(R.layout.titlebar_sina_share, null);
        ((TextView) view.findViewById(R.id.tv_titlebar_center_txt)).setText(R.string.share_to_weibo);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        contentEdit = (EditText) findViewById(R.id.edittext);
        contentEdit.setText(getIntent().getStringExtra("share_content"));
        progressDialog = DialogUtils.createProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two title-bar buttons use this listener, so any click other than cancel counts
        // as share.
        if (v.getId() == R.id.tv_cancel) {
            finish();
            return;
        }
        // The dialog is shown before either branch, so it is already visible while a login runs.
        progressDialog.show();
        if (WeiboAuthManager.getInstance().isAuthorized(this)) {
            shareText(this, contentEdit.getText().toString());
        } else {
            WeiboAuthManager.getInstance().login(this, new ShareUploadCallback(this, this));
        }
    }

    /** Posts the text with the stored token; the result is reported on the UI thread. */
    static void shareText(final SinaWeiBoShareActivity activity, String text) {
        // The text goes out as typed, with the token loaded from WeiboTokenStore; the two null
        // arguments are left unset.
        new StatusesAPI(WeiboTokenStore.load(activity)).update(text, null, null, new SinaShareRequestListener(activity) {
            @Override
            public void onComplete(String response) {
                activity.runOnUiThread(new ShareResultRunnable(activity, true));
            }

            @Override
            public void onError(WeiboException exception) {
                // The base listener's handling runs first, then a failed result is posted to the
                // UI thread.
                super.onError(exception);
                activity.runOnUiThread(new ShareResultRunnable(activity, false));
            }

            @Override
            public void onIOException(IOException e) {
                super.onIOException(e);
                activity.runOnUiThread(new ShareResultRunnable(activity, false));
            }
        });
    }

    /**
     * Shows or hides the indeterminate spinner of the title bar, which the feature request in
     * onCreate makes available.
     */
    void setProgressVisible(boolean visible) {
        setSupportProgressBarIndeterminateVisibility(visible);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login started in onClick gets its result through this forward.
        WeiboAuthManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
