/*
 * Shows the app's version on an about screen and, when the check button is pressed, shows a
 * progress dialog while an update request built from the current version name runs on the shared
 * Volley queue. The dialog and the request are tied together: dismissing the dialog cancels the
 * request, and the dialog carries the dismiss listener from its first use.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VNumberRequests;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.DialogUtils;

public class AboutActivity extends BaseActivity implements DialogInterface.OnDismissListener,android.view.View.OnClickListener{

    /**
     * Created on the first check and reused for later ones, so the dismiss listener is attached
     * only once.
     */
    ProgressDialog progressDialog;
    private com.android.volley.toolbox.JsonObjectRequest updateRequest;
  
    private void checkUpdate() {

        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(this);
            progressDialog.setOnDismissListener(this);
        }
        progressDialog.show();

        AboutVersionCallback callback = new AboutVersionCallback(this,
                this);
      
        // Each check builds a new request and overwrites this field, so onDismiss cancels only the
        // most recent request.
        updateRequest = VNumberRequests.createUpdateRequest(
                AppUtils.getVersionName(), callback);
        VolleyManager.getInstance().getRequestQueue(getApplicationContext()).add(updateRequest);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_check_app: {
            checkUpdate();
            break;
        }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于消费者卫士");
        setContentView(R.layout.activity_about);
        
        findViewById(R.id.btn_check_app).setOnClickListener(this);
        TextView message = (TextView) findViewById(R.id.tv_app_version);
        message.setText(getString(R.string.about_version,AppUtils.getVersionName()));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // In this file the dialog is shown only from checkUpdate, which assigns updateRequest on
        // the same thread right after show(), so a dismissal delivered later finds a request to
        // cancel.
        updateRequest.cancel();
    }

}
