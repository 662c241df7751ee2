/*
 * Binds, re-verifies or unbinds the user's email. onCreate reads the stored user from
 * CityUserPrefs and sets state to 1 for an unverified email, 2 for a verified one or 3 for none.
 * That state picks the description, the button text and whether the field is locked. The button
 * validates the input, then either posts a bind-code request or, in state 2, asks for confirmation
 * before posting an unbind request. Both requests share one lazily created progress dialog, and in
 * state 1 the menu offers an edit item that unlocks the field.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.dialog.AlertDialogFragment;
import com.lansanex.consumer.guard.dialog.AlertDialogListener;
import com.lansanex.consumer.guard.entity.FormField;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.input.view.InputType;
import com.lansanex.consumer.guard.input.view.InputViewLayout;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱激活界面
 *
 */
public class EmailBindActivity extends BaseActivity implements
        DialogInterface.OnDismissListener, View.OnClickListener, AlertDialogListener {

    InputViewLayout inputLayout;
    ProgressDialog progressDialog;

    private Button actionButton;
    private JsonPostRequest request;
    private TextView descView;
    /**
     * Stays 0 when an email is stored but emailStatus is neither 0 nor 1. In that case no switch
     * case runs, the button keeps its layout text, and clicks only validate.
     */
    private int state;

    /**
     * Used only for the email field, whose label is passed as null.
     */
    private FormField createInputItem(String label, String hint, InputType view) {
        FormField item = new FormField();
        item.label = label;
        item.hint = hint;
        item.inputType = view;

        return item;
    }

    private void sendBindCode() {
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(this);
            progressDialog.setOnDismissListener(this);
        }
        progressDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // The typed address is sent as "user" with desc "bind". States 1 and 3 both call this, so
        // resending verification posts the same request as a first bind.
        params.put("user", inputLayout.getEtContent());

        params.put("desc", "bind");
        params.put("token", TokenPrefs.getToken(this).token);

        EmailBindCallback subCallback = new EmailBindCallback(this, this);
        request = new JsonPostRequest(ApiUrls.pushCodeUrl, params, subCallback, subCallback);
        //添加到请求队列
        VolleyManager.getInstance()
                .getRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Empty, so dismissing the progress dialog leaves the request running and its callback still
     * fires.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the activity; any other item runs the edit path below.
        if (item.getItemId() == android.R.id.home) {
            finishWithCallbacks();
            return false;
        }
        // Undoes the lock applied in state 1 by onCreate. The field becomes editable and focused,
        // the cursor moves to the end, the clear button returns if there is text, and the soft
        // keyboard is requested.
        inputLayout.getEditText().setEnabled(true);
        inputLayout.getEditText().setFocusable(true);
        inputLayout.getEditText().setFocusableInTouchMode(true);
        inputLayout.requestFocus();
        inputLayout.getEditText().setSelection(
                inputLayout.getEditText().length());
        if (inputLayout.getEditText().length() > 0) {
            inputLayout.getIbClear().setVisibility(View.VISIBLE);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputLayout.getEditText(), 0);

        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only state 1 adds the edit item; other states defer to the base menu.
        if (state == 1) {
            menu.add("编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emial_bind);
        inputLayout = (InputViewLayout) findViewById(R.id.et_email);
        inputLayout.setConfig(createInputItem(null, "填写邮箱", InputType.EMAIL));
        descView = (TextView) findViewById(R.id.tv_desc);
        actionButton = (Button) findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);


        UserInfo userInfo = CityUserPrefs.getUser();

        // 1：邮箱未验证；2：邮箱已验证；3：未绑定邮箱
        if (!TextUtils.isEmpty(userInfo.email)) {
            if (userInfo.emailStatus == 0) {
                state = 1;
            } else if (userInfo.emailStatus == 1) {
                state = 2;
            }

        } else {
            state = 3;
        }

        setTitle(TextUtils.isEmpty(userInfo.email) ? "绑定邮箱地址" : "修改邮箱地址");

        switch (state) {
            case 1:
                descView.setText(R.string.uncheck_email);
                inputLayout.getEditText().setText(userInfo.email);
                actionButton.setText("重新发送验证邮件");
                inputLayout.getEditText().setEnabled(false);
                inputLayout.getIbClear().setVisibility(View.GONE);
                break;
            case 2:
                descView.setText(R.string.check_email);
                inputLayout.getEditText().setText(userInfo.email);
                actionButton.setText("解除绑定");
                break;
            case 3:
                descView.setText(R.string.bind_email_desc);
                actionButton.setText("绑定邮箱");
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Validation runs in every state, including before the unbind confirmation in state 2.
        if (!inputLayout.isValid()) {
            ToastUtils.showToast(this, inputLayout.getErrorMsg());
            return;
        }

        switch (state) {
            case 1:
                sendBindCode();
                break;
            case 2:
                AlertDialogFragment alert = AlertDialogFragment.newInstance("是否解绑定当前邮箱？",
                        "确定", "取消"
                );
                alert.setListener(this);
                // The dialog reports back through onPositive and onNegative on this activity; only
                // onPositive acts.
                alert.show(getSupportFragmentManager(), "unbind_dialog");
                break;
            case 3:
                sendBindCode();
                break;
        }
    }


    @Override
    public void onPositive(DialogFragment fragment) {
        unbindEmail();
    }

    private void unbindEmail() {
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(this);
            progressDialog.setOnDismissListener(this);
        }
        progressDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // Unbinding sends only the type "email" and the token, not the address in the field.
        params.put("type_unbind", "email");
        params.put("token", TokenPrefs.getToken(this).token);

        EmailUnbindCallback subCallback = new EmailUnbindCallback(this, this);
        request = new JsonPostRequest(ApiUrls.unbindUrl, params, subCallback, subCallback
        );
        //添加到请求队列
        VolleyManager.getInstance()
                .getRequestQueue(getApplicationContext()).add(request);
    }

    @Override
    public void onNegative(DialogFragment fragment) {

    }
}
