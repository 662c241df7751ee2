/*
 * Verification-code screen whose behavior follows the mode argument: 1 code login, 2 register, 3
 * change password, 4 bind phone. onCreate reads the phone, mode and password from the arguments,
 * and onCreateView binds the views. onActivityCreated then creates the handler, starts the
 * 120-second resend countdown and builds the SubmitCallback shared by modes 1–3. Confirm shows a
 * progress dialog and posts the mode's request through Volley; mode 4 uses its own
 * BindPhoneCallback instead. Dismissing the progress dialog cancels the latest submit request, and
 * onDestroy removes the pending countdown tick.
 */
package com.lansanex.consumer.guard.ui.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.response.UserInfoResponse;
import com.lansanex.consumer.guard.dialog.AlertDialogFragment;
import com.lansanex.consumer.guard.entity.FormField;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.input.view.InputType;
import com.lansanex.consumer.guard.input.view.InputTextListener;
import com.lansanex.consumer.guard.input.view.InputViewLayout;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.ui.activitys.HomeActivity;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写验证码，用于验证码登录、注册、修改密码和绑定手机
 */
public class PhoneFindPasswordFragment extends BaseFragment implements
        DialogInterface.OnDismissListener, View.OnClickListener, InputTextListener {

    private TextView phoneText;
    private InputViewLayout checkCodeInput;
    private InputViewLayout newPasswordInput;
    private Button confirmButton;
    /**
     * sendCodeText, progressDialog, handler, countdownSeconds and phone are package-private
     * because CountdownTask and the callbacks read or change them directly.
     */
    TextView sendCodeText;
    ProgressDialog progressDialog;
    Handler handler;

    private CountdownTask countdownTask;
    /**
     * Seconds left before a new code may be requested; requestCode resets it to 120 and
     * CountdownTask lowers it to 0.
     */
    int countdownSeconds = 120;
    private String password;
    String phone;
    /**
     * Read from extra_from_mode. It indexes the desc array in requestCode, so it must stay within
     * 0–4 or that lookup throws.
     */
    private int mode;

    /**
     * Shared by modes 1–3 and created in onActivityCreated, so submit must not run before that.
     */
    private ActivityResponseHandler callback;

    /**
     * Holds only the latest submit request, which onDismiss cancels; code requests are not stored
     * here, so they are never cancelled.
     */
    private JsonPostRequest httpRequest;

    /**
     * Loaded from R.string.resend in onActivityCreated; updateResendText fills countdownSeconds
     * into it.
     */
    private String resendFormat;

    @Override
    public void afterChanged(Editable s) {
        // Confirm stays disabled without a code, and in mode 3 also without a new password.
        if (TextUtils.isEmpty(checkCodeInput.getEtContent())
                || mode == 3 && TextUtils.isEmpty(newPasswordInput.getEtContent())) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    public void bindViews(View v) {
        phoneText = (TextView) v.findViewById(R.id.tv_phone);
        checkCodeInput = (InputViewLayout) v.findViewById(R.id.input_check_code);
        newPasswordInput = (InputViewLayout) v.findViewById(R.id.input_new_password);
        confirmButton = (Button) v.findViewById(R.id.btn_confirm);
        sendCodeText = (TextView) v.findViewById(R.id.tv_send_code);

        // Send-code stays disabled while the first countdown runs; CountdownTask enables it at 0.
        sendCodeText.setEnabled(false);
        confirmButton.setEnabled(false);
        // 修改密码时才需要输入新密码
        if (mode == 3) {
        	newPasswordInput.setVisibility(View.VISIBLE);
		} else {
			newPasswordInput.setVisibility(View.GONE);
		}
        checkCodeInput.setConfig(buildInputItem("验证码", "输入验证码", InputType.NORMAL));
        newPasswordInput.setConfig(buildInputItem("新密码", "输入新密码",
                InputType.NOTSEE_PASSWORD));
        checkCodeInput.setOnTextWatcherListener(this);
        newPasswordInput.setOnTextWatcherListener(this);
        confirmButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
    }

    private FormField buildInputItem(String label, String hint,
            InputType inputType) {
        FormField item = new FormField();
        item.label = label;
        item.hint = hint;
        item.inputType = inputType;
        return item;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity in the task.
     * The extras carry requests such as register or login from CodeDialogListener.
     */
    void openHome(Bundle bundle) {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
        	intent.putExtras(bundle);
		}
        startActivity(intent);
    }

    /**
     * This is the success path for all three SubmitCallback modes, register and change password
     * included: the parsed user is saved and home is opened.
     */
    public void onLoginSuccess(UserInfoResponse response) {
        UserInfo user = response.parseObject();
        CityUserPrefs.saveUser(user);
        openHome(null);
    }

    /**
     * Shows the current count at once; the first decrement comes a second later in CountdownTask.
     */
    private void startCountdown(CountdownTask task) {
        updateResendText();
        handler.postDelayed(task, 1000);
    }

    /**
     * Removes the queued tick so CountdownTask stops changing views after the fragment is
     * destroyed.
     */
    private void stopCountdown(CountdownTask task) {
        handler.removeCallbacks(task);
    }

    final void updateResendText() {
        // For example, with countdownSeconds at 57, the label shows the resend format filled with
        // 57.
        sendCodeText.setText(String.format(resendFormat, countdownSeconds));
    }

    @Override
    public void beforeChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle("填写验证码");
        // phoneText was bound in onCreateView, which runs before onActivityCreated, so it is set
        // here.
        phoneText.setText(getString(R.string.phone_num, phone));
        resendFormat = getString(R.string.resend);
        handler = new Handler();
        countdownTask = new CountdownTask(this);
        startCountdown(countdownTask);
        callback = new SubmitCallback(this, getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confirm:
            submit();
            break;
        case R.id.tv_send_code:
            requestCode();
            break;
        default:
            break;
        }

    }

    private void submit() {
        // showProgress creates the dialog only once and registers this fragment as its dismiss
        // listener; show then runs on every submit.
        showProgress();
        progressDialog.show();
        switch (mode) {
        case 1:
            submitLogin();
            break;
        case 2:
            submitRegister();
            break;
        case 3:
            submitChangePassword();
            break;
        case 4:
        	submitBindPhone();
            break;
        }
    }

    private void submitBindPhone() {
        String url = ApiUrls.URL_BIND_PHONE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", phone);
        // Unlike the other submits, the bind request also carries the saved login token.
        params.put("token", TokenPrefs.getToken(getActivity()).token);
        params.put("code", checkCodeInput.getEtContent());
        // Each request gets a new BindPhoneCallback, passed as both success and error listener.
        BindPhoneCallback bindCallback = new BindPhoneCallback(this, getActivity());
        httpRequest = new JsonPostRequest(url, params, bindCallback, bindCallback);
        VolleyManager.getInstance()
                .getRequestQueue(AppContext.getInstance()).add(httpRequest);
    }

    private void submitRegister() {
        String url = ApiUrls.URL_REGISTER;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", phone);
        params.put("code", checkCodeInput.getEtContent());
        // password comes from the fragment arguments, not from this screen's inputs.
        params.put("password", password);
        httpRequest = new JsonPostRequest(url, params, callback, callback);
        VolleyManager.getInstance()
                .getRequestQueue(AppContext.getInstance()).add(httpRequest);
    }

    private void submitLogin() {
        String url = ApiUrls.URL_CODE_LOGIN;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", phone);
        params.put("code", checkCodeInput.getEtContent());
        httpRequest = new JsonPostRequest(url, params, callback, callback);
        VolleyManager.getInstance()
                .getRequestQueue(AppContext.getInstance()).add(httpRequest);
    }

    private void submitChangePassword() {
        // The new password is checked only here. Invalid input closes the progress dialog and
        // sends nothing.
        if (!newPasswordInput.isValid()) {
            ToastUtils.showToast(getActivity(), newPasswordInput.getErrorMsg());
            progressDialog.dismiss();
            return;
        }
        String url = ApiUrls.URL_UPDATE_PASSWORD;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", phone);
        params.put("code", checkCodeInput.getEtContent());
        params.put("password_new", newPasswordInput.getEtContent());
        httpRequest = new JsonPostRequest(url, params, callback, callback);
        VolleyManager.getInstance()
                .getRequestQueue(AppContext.getInstance()).add(httpRequest);
    }

    private void requestCode() {
        String url = ApiUrls.URL_SEND_CODE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", phone);
        // The purpose of the code follows the mode (1 login, 2 register, 3 change password, 4 bind).
        params.put("desc", new String[]{"", "login", "register", "update_pass", "bind"}[mode]);
        // The request is sent with no listeners, so its reply and any failure are ignored. The
        // countdown restarts whatever the outcome.
        JsonPostRequest request = new JsonPostRequest(url, params, null, null);
        VolleyManager.getInstance()
                .getRequestQueue(AppContext.getInstance()).add(request);
        // Restarting from 120 right after sending blocks another code request for two minutes.
        countdownSeconds = 120;
        sendCodeText.setEnabled(false);
        startCountdown(countdownTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set; a missing extra_from_mode yields 0.
        phone = getArguments().getString("phone_num");
        mode = getArguments().getInt("extra_from_mode");
        password = getArguments().getString("password");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated with a null parent, so no container layout parameters are applied
        // to its root.
        View v = inflater.inflate(R.layout.fragment_phone_find_password, null);
        bindViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        stopCountdown(countdownTask);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // httpRequest is null until the first submit.
        if (httpRequest != null) {
            httpRequest.cancel();
        }
    }

    public void showProgress() {

        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(getActivity());
            progressDialog.setOnDismissListener(this);
        }
    }

    /**
     * SubmitCallback calls this for a non-success reply. A 404 offers registration and a 403
     * offers login, each in a confirm dialog handled by CodeDialogListener. Any other errno only
     * toasts the server message.
     */
    void handleCodeError(UserInfoResponse response) {
        int errno = response.getErrno();
        String message = null;
        String btnActionText = null;

        if (errno == 404) {
            message = "该手机号尚未注册，是否立即注册？";
            btnActionText = "注册";
        } else if (errno == 403) {
            message = "该账号已被注册，是否立即登录？";
            btnActionText = "登录";
        }
        if (message != null) {
            AlertDialogFragment dialog = AlertDialogFragment
                    .newInstanceFromArgs(message, btnActionText, "取消",
                            "2130837653", "2130837653", "2131296286",
                            "2131296286");
            dialog.setListener(new CodeDialogListener(this, errno));
            dialog.show(getFragmentManager(), "alert_dialog");
        } else {
            ToastUtils.showToast(getActivity(), response.getErrmsg());
        }
    }

    /**
     * Called from SubmitCallback.handleException, so only exceptions in modes 1–3 reach it.
     */
    final void showFailureToast() {
        String msg = null;
        switch (mode) {
        case 1:
            msg = "登录失败";
            break;
        case 2:
            msg = "注册失败";
            break;
        case 3:
            msg = "修改密码失败";
            break;
        case 4:
            msg = "绑定手机失败";
            break;
        }
        ToastUtils.showToast(getActivity(), msg);
    }

    /**
     * SubmitCallback calls this after onLoginSuccess, so the toast appears while HomeActivity is
     * being opened.
     */
    final void showSuccessToast() {
        String msg = null;
        switch (mode) {
        case 1:
            msg = "登录成功";
            break;
        case 2:
            msg = "注册成功";
            break;
        case 3:
            msg = "修改密码成功";
            break;
        case 4:
            msg = "绑定手机成功";
            break;
        }
        ToastUtils.showToast(getActivity(), msg);
    }

}
