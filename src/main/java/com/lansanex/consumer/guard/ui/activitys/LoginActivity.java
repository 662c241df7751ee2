package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.dialog.SimpleListDialogFragment;
import com.lansanex.consumer.guard.entity.FormField;
import com.lansanex.consumer.guard.input.view.InputType;
import com.lansanex.consumer.guard.input.view.InputViewLayout;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.ui.account.RegisterFragment;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.util.ToastUtils;
import com.lansanex.consumer.guard.weibo.WeiboAuthManager;
import com.lansanex.consumer.guard.weibo.WeiboTokenStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Log in with account (phone or email) and password, or with Weibo; the "more" menu leads to the
 * forgotten password and to code login, the register button to phone registration.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    InputViewLayout accountInput;
    private InputViewLayout passwordInput;
    ProgressDialog progressDialog;

    private FormField createInputItem(String label, String hint, InputType view) {
        FormField item = new FormField();
        item.label = label;
        item.hint = hint;
        item.inputType = view;
        return item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        accountInput = (InputViewLayout) findViewById(R.id.input_account);
        passwordInput = (InputViewLayout) findViewById(R.id.input_password);
        accountInput.setConfig(createInputItem("账　号", "输入邮箱或手机号", InputType.ACCOUNT));
        passwordInput.setConfig(createInputItem("密　码", "输入密码", InputType.NOTSEE_PASSWORD));
        // Home passes the account to log in with when it opens this screen.
        String user = getIntent().getStringExtra("user");
        if (user != null)
            accountInput.getEditText().setText(user);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_weibo).setOnClickListener(this);
        progressDialog = DialogUtils.createProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login:
            if (!accountInput.isValid()) {
                ToastUtils.showToast(this, accountInput.getErrorMsg());
            } else if (!passwordInput.isValid()) {
                ToastUtils.showToast(this, passwordInput.getErrorMsg());
            } else {
                send(ApiUrls.loginUrl, passwordInput.fillParams(accountInput.fillParams(new HashMap())));
            }
            break;
        case R.id.btn_register:
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_phone_register", true);
            AppUtils.openFragment(this, RegisterFragment.class.getName(), bundle);
            break;
        case R.id.btn_more:
            SimpleListDialogFragment.newInstance(moreItems(), 1).show(getSupportFragmentManager(), "more_dialog");
            break;
        case R.id.btn_weibo:
            WeiboAuthManager.getInstance().login(this, new LoginCallback(this, this));
            break;
        }
    }

    /**
     * Called once Weibo has signed the user in: the app server logs in with the Weibo token.
     */
    void loginWithToken(String token) {
        Map params = new HashMap();
        params.put("access_token", token);
        params.put("uid", WeiboTokenStore.load(this).getUid());
        send(ApiUrls.weiboLoginUrl, params);
    }

    private void send(String url, Map params) {
        progressDialog.show();
        ActivityResponseHandler handler = createHandler();
        VolleyManager.getInstance().getRequestQueue(AppContext.getInstance())
                .add(new JsonPostRequest(url, params, handler, handler));
    }

    ActivityResponseHandler createHandler() {
        return new LoginResponseHandler(this, this);
    }

    List moreItems() {
        List items = new ArrayList();
        items.add(new ForgetPasswordClickListener(this, R.string.forget_password, R.layout.dialog_simple_item_top, 0));
        items.add(new CheckPhoneClickListener(this, R.string.code_login, R.layout.dialog_simple_item_bottom, 0));
        return items;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo's SSO answers through this activity's result.
        WeiboAuthManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
