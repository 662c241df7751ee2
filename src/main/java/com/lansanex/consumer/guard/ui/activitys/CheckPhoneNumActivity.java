package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.view.View;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.entity.FormField;
import com.lansanex.consumer.guard.input.view.InputType;
import com.lansanex.consumer.guard.input.view.InputViewLayout;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.ui.account.PhoneFindPasswordFragment;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a phone number, sends it a code and opens the code screen in the same mode:
 * extra_from_mode 1 logs in with the code, 4 binds the number to the logged-in user.
 */
public class CheckPhoneNumActivity extends BaseActivity implements View.OnClickListener {
    private InputViewLayout phoneInput;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        mode = getIntent().getIntExtra("extra_from_mode", 1);
        setTitle(mode == 4 ? "绑定手机" : "验证码登录");
        phoneInput = (InputViewLayout) findViewById(R.id.input_account);
        FormField item = new FormField();
        item.label = "手机号";
        item.hint = "填写手机号";
        item.inputType = InputType.PHONE;
        phoneInput.setConfig(item);
        findViewById(R.id.btn_next_action).setOnClickListener(this);
    }

    /**
     * The code screen counts down from the moment it opens, so the code is sent here first.
     */
    @Override
    public void onClick(View v) {
        if (!phoneInput.isValid()) {
            ToastUtils.showToast(this, phoneInput.getErrorMsg());
            return;
        }
        Map params = phoneInput.fillParams(new HashMap());
        params.put("desc", mode == 4 ? "bind" : "login");
        if (mode == 4)
            params.put("token", TokenPrefs.getToken(this).token);
        VolleyManager.getInstance().getRequestQueue(AppContext.getInstance())
                .add(new JsonPostRequest(ApiUrls.pushCodeUrl, params, null, null));
        Bundle bundle = new Bundle();
        bundle.putInt("extra_from_mode", mode);
        bundle.putString("phone_num", phoneInput.getEtContent());
        AppUtils.openFragment(this, PhoneFindPasswordFragment.class.getName(), bundle);
        finish();
    }
}
