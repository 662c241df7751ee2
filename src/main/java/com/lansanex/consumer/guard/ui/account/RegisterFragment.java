/*
 * Registration screen working in phone or email mode, chosen by the extra_phone_register argument.
 * The next button is enabled only while both inputs are non-empty, rechecked on every text change.
 * On click the inputs are validated. Phone mode requests a verification code and hands the number
 * and password to PhoneFindPasswordFragment. Email mode posts the form to the register URL, and
 * RegisterResponseListener routes the reply to onRegisterSuccess or handleRegisterError. A
 * clickable span in the notice text opens the service terms.
 */
package com.lansanex.consumer.guard.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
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
import com.lansanex.consumer.guard.response.BaseParser;
import com.lansanex.consumer.guard.response.UserInfoResponse;
import com.lansanex.consumer.guard.dialog.AlertDialogFragment;
import com.lansanex.consumer.guard.entity.FormField;
import com.lansanex.consumer.guard.input.view.InputTextListener;
import com.lansanex.consumer.guard.input.view.InputType;
import com.lansanex.consumer.guard.input.view.InputViewLayout;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.ui.activitys.HomeActivity;
import com.lansanex.consumer.guard.ui.activitys.RegisterSuccessActivity;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends BaseFragment implements View.OnClickListener,
		InputTextListener {
	private Button emailRegisterButton;
	/**
	 * Decides field labels and types, email button visibility and which submit path runs.
	 */
	private boolean isPhoneRegister;
	/**
	 * Package-private because RegisterDialogListener reads it; in email mode it holds the email
	 * address.
	 */
	InputViewLayout phoneInput;
	private InputViewLayout passwordInput;
	private Button nextButton;
	private TextView serviceText;

	private FormField createInputItem(String label, String hint, InputType inputtype) {
		FormField formfield = new FormField();
		formfield.label = label;
		formfield.hint = hint;
		formfield.inputType = inputtype;
		return formfield;
	}

	/**
	 * The code request is not awaited: the number and password go straight to the next screen in
	 * mode 2 and this activity finishes.
	 */
	private void startPhoneVerification() {
		sendVerificationCode();
		Bundle bundle = new Bundle();
		bundle.putInt("extra_from_mode", 2);
		bundle.putString("phone_num", phoneInput.getEtContent());
		bundle.putString("password", passwordInput.getEtContent());
		AppUtils.openFragment(getActivity(),
				PhoneFindPasswordFragment.class.getName(), bundle);
		getActivity().finish();
	}

	/**
	 * Extras are added only when a bundle is given.
	 */
	void startHome(Bundle bundle) {
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		// An existing HomeActivity is brought back instead of stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Only errno 403 opens the dialog that offers login; statusCode merely marks that case, and
	 * every other error shows the server's message as a toast.
	 */
	void handleRegisterError(BaseParser baseparser) {
		String errmsg = null;
		String positiveText = null;
		byte statusCode = -1;
		switch (baseparser.getErrno()) {
		case 403:
			statusCode = 1;
			errmsg = "该账号已被注册，是否立即登录？";
			positiveText = "登录";
			break;
		default:
			break;
		}
		if (statusCode != -1) {
			AlertDialogFragment alertdialogfragment = AlertDialogFragment
					.newInstance(errmsg, positiveText, "取消");
			alertdialogfragment
					.setListener(new RegisterDialogListener(this));
			alertdialogfragment.show(getFragmentManager(), "alert_dialog");
		} else {
			ToastUtils.showToast(getActivity(), baseparser.getErrmsg());
		}
	}

	void openLink(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	@Override
	public void afterChanged(Editable editable) {
	}

	@Override
	public void beforeChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Both inputs add their entries into the same map, the phone or email field first.
	 */
	private Map collectFormData() {
		Map params = new HashMap();
		Map paramsPhone = phoneInput.fillParams(params);
		return passwordInput.fillParams(paramsPhone);
	}
	private void submitRegister(Map param) {
		VolleyManager.getInstance().getRequestQueue(AppContext.getInstance())
				.add(buildRegisterRequest(param));
	}
	/**
	 * One listener object serves as both the success and the error callback of the request.
	 */
	private JsonPostRequest buildRegisterRequest(Map param) {
		RegisterResponseListener registerresponselistener = new RegisterResponseListener(
				this, getActivity());
		return new JsonPostRequest(
				ApiUrls.registerUrl, param, registerresponselistener,
				registerresponselistener);
	}

	private void sendVerificationCode() {
       // Listeners are null, so the response to the code request is ignored; "desc" tags the
       // request as a registration.
       HashMap map = new HashMap();
       phoneInput.fillParams(map);
       map.put( "desc", "register");
       JsonPostRequest jsonPostRequest = new JsonPostRequest(ApiUrls.pushCodeUrl, map, null, null);
       VolleyManager.getInstance().getRequestQueue(AppContext.getInstance()).add(jsonPostRequest);
       com.android.volley.VolleyLog.d(this.TAG, "开始获取验证码");
	}

	@Override
	public void onChanged(CharSequence s, int start, int before, int count) {
		updateNextButton();
	}

	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		getActivity().setTitle("注册");
		phoneInput = (InputViewLayout) getView().findViewById(
				R.id.intpu_account);
		passwordInput = (InputViewLayout) getView().findViewById(
				R.id.intpu_password);
		emailRegisterButton = (Button) getView().findViewById(
				R.id.btn_email_register);
		// getBoolean defaults to false, so a missing flag means email mode; getArguments itself
		// must be non-null.
		isPhoneRegister = getArguments().getBoolean("extra_phone_register");
		if (isPhoneRegister) {
			phoneInput.setConfig(createInputItem("手机号", "填写手机号",
					InputType.PHONE));
			passwordInput.setConfig(createInputItem("密　码", "填写密码",
					InputType.NOTSEE_PASSWORD));
			emailRegisterButton.setVisibility(View.VISIBLE);
		} else {
			phoneInput.setConfig(createInputItem("邮　箱", "填写邮箱",
					InputType.EMAIL));
			passwordInput.setConfig(createInputItem("密　码", "填写密码",
					InputType.NOTSEE_PASSWORD));
			emailRegisterButton.setVisibility(View.GONE);
		}
		// Prefills the account field when a number was passed in.
		String phoneNum = getArguments().getString("phone_num");
		if (phoneNum != null)
			phoneInput.getEditText().setText(phoneNum);
		phoneInput.setOnTextWatcherListener(this);
		passwordInput.setOnTextWatcherListener(this);
		emailRegisterButton.setOnClickListener(this);
		nextButton = (Button) getView().findViewById(R.id.btn_next_action);
		nextButton.setText("注册");
		nextButton.setOnClickListener(this);
		serviceText = (TextView) getView().findViewById(R.id.tv_service);
		String serviceNotice = "点击上面的 “注册” 按钮，表示你同意《服务条款》的内容";
		int serviceStartIndex = serviceNotice.indexOf("《");
		// The span covers the terms title including both brackets; the +1 is needed because the
		// span end is exclusive.
		int serviceEndIndex = 1 + serviceNotice.lastIndexOf("》");
		SpannableString serviceSpannableString = new SpannableString(serviceNotice);
		serviceSpannableString.setSpan(new ServiceTermsSpan(this),
				serviceStartIndex, serviceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceText.setText(serviceSpannableString);
		// Without LinkMovementMethod the TextView would not deliver clicks to the span.
		serviceText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.btn_next_action:
			// The form is collected before validation, but only the email path sends it.
			Map param = collectFormData();
			validateAndSubmit(param);
			com.android.volley.VolleyLog.d(TAG, "点击了注册按钮");
			break;

		case R.id.btn_email_register:
           // Switches to email mode by opening a new instance of this fragment and finishing the
           // current activity.
           Bundle bundle = new Bundle();
           bundle.putBoolean("extra_phone_register", false);
           AppUtils.openFragment(getActivity(), RegisterFragment.class.getName(), bundle);
           getActivity().finish();
			break;
		}
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		return layoutinflater.inflate(R.layout.register_layout, null);
	}

	/**
	 * Phone mode opens PhoneFindPasswordFragment in mode 2; email mode saves the parsed user
	 * before opening the success screen.
	 */
	public void onRegisterSuccess(UserInfoResponse userinforesponse) {
		if (isPhoneRegister) {
			Bundle bundle = new Bundle();
			bundle.putInt("extra_from_mode", 2);
			AppUtils.openFragment(getActivity(),
					PhoneFindPasswordFragment.class.getName(), bundle);
			getActivity().finish();
		} else {
			CityUserPrefs.saveUser(userinforesponse.parseObject());
			AppUtils.openActivity(getActivity(),
					RegisterSuccessActivity.class);
		}
	}

	/**
	 * The account field is checked before the password, and only the first invalid field's message
	 * is shown.
	 */
	public void validateAndSubmit(Map param) {
		if (!phoneInput.isValid()) {
			ToastUtils.showToast(getActivity(), phoneInput.getErrorMsg());
		} else if (!passwordInput.isValid()) {
			ToastUtils.showToast(getActivity(), passwordInput.getErrorMsg());
		} else {// 手机注册
			if (isPhoneRegister) {
				startPhoneVerification();
			} else {// 邮箱注册
				submitRegister(param);
			}
		}
	}

	/**
	 * Only emptiness is checked here; validity is checked when the button is clicked.
	 */
	private void updateNextButton() {
		boolean bothFilled = false;
		if (!phoneInput.isEmpty() && !passwordInput.isEmpty())
			bothFilled = true;
		else
			bothFilled = false;
		if (bothFilled){
			nextButton.setEnabled(true);
		}else{
			nextButton.setEnabled(false);
		}
	}

}
