/*
 * Password recovery screen with an account field and an image captcha. BitmapLoader fetches the
 * captcha when the activity is created and again whenever the replace link is tapped.
 * onLoadSuccess shows the image and keeps the key that is sent back as "codekey". The confirm
 * button is enabled only while both inputs report valid. On confirm, a phone or email account
 * opens the matching recovery fragment and finishes this activity. A push-code POST carrying the
 * account, code, "find" and the key is then queued without waiting for an answer.
 */
package com.lansanex.consumer.guard.ui.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.entity.FormField;
import com.lansanex.consumer.guard.ui.BitmapLoadCallback;
import com.lansanex.consumer.guard.ui.BitmapLoader;
import com.lansanex.consumer.guard.input.view.InputTextListener;
import com.lansanex.consumer.guard.input.view.InputType;
import com.lansanex.consumer.guard.input.view.InputViewLayout;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.util.InputValidator;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordFragment extends BaseFragment implements InputTextListener,DialogInterface.OnDismissListener,
		View.OnClickListener, BitmapLoadCallback {
	private InputViewLayout accountInput;
	private InputViewLayout checkCodeInput;
	private ImageView checkCodeImage;
	private TextView replaceCodeView;
	private Button confirmButton;
	/**
	 * Null until the first captcha loads; while it is null, the "codekey" parameter is left out of
	 * the request.
	 */
	private String checkCodeKey;
	private BitmapLoader captchaLoader;
	private ProgressDialog progressDialog;

	/**
	 * Assigned only in submitRecovery; onDismiss cancels it.
	 */
	private JsonPostRequest findRequest;
	/**
	 * Builds the label, hint and input type that setConfig applies to an InputViewLayout.
	 */
	private FormField createInputItem(String label,String hint,InputType inputType){
		FormField item = new FormField();
		item.label = label;
		item.hint = hint;
		item.inputType = inputType;
		return item;
		
	}

	/**
	 * The name is the raw account text; the request parameters are filled separately from the
	 * input views.
	 */
	private void submitRecovery(String name) {
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(getActivity());
		}
		progressDialog.show();
		Map<String,String> params = new HashMap<String,String>();
		// The input view writes its own account entries into the map.
		accountInput.fillParams(params);
		params.put("code", checkCodeInput.getEtContent());
		params.put("desc", "find");
		if (checkCodeKey != null) {
			params.put("codekey", checkCodeKey);
		}
		String classname = null;
		Bundle bundle = new Bundle();
		/*根据输入的账号判断所打开的界面：
		 * 手机号打开手机找回界面，邮箱打开邮箱找回界面
		 */
		if (InputValidator.isPhoneNumber(name)) {
			classname = PhoneFindPasswordFragment.class.getName();//跳转手机找回密码页面
			// Mode 3 and the phone number are passed on to the phone recovery screen.
			bundle.putInt("extra_from_mode", 3);
			bundle.putString("phone_num", name);
		} else if (InputValidator.isEmail(name)) {
			classname = EmailFindPasswordFragment.class.getName();
			bundle.putString("email", name);
		}
		// A null class name means the account matched neither pattern: nothing opens and the
		// activity stays, but the request below is still queued.
		if (classname != null) {
			AppUtils.openFragment(getActivity(), classname, bundle);
			getActivity().finish();
		}
		// Both listeners are null, so the response and any error are dropped.
		findRequest = new JsonPostRequest(ApiUrls.pushCodeUrl, params,
				null, null);
		// The queue is obtained with the application context, not the activity, which may just
		// have been told to finish.
		VolleyManager.getInstance().getRequestQueue(AppContext.getInstance())
				.add(findRequest);
		// No answer is awaited, so the dialog closes once the request is queued.
		progressDialog.dismiss();

	}

	// --------------------CheckCodeCallBack----------------
	@Override
	public void onLoadSuccess(Bitmap bitmap, String key) {
		checkCodeImage.setImageBitmap(bitmap);
		// Each new captcha replaces the key, so only the key of the most recently shown image is
		// submitted.
		checkCodeKey = key;

	}

	@Override
	public void onLoadFailed() {
	}

	// ---------------------------------------------------
	@Override
	public void afterChanged(Editable s) {//输入框更改后调用
		// Re-evaluated on every edit of either field, because both inputs share this listener.
		if (accountInput.isValid() && checkCodeInput.isValid()) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
	}



	@Override
	public void beforeChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onLoadStart() {
		
	}
	
	@Override
	public void onChanged(CharSequence s, int start, int before, int count) {
		
	}	

	public void replaceCheckCode() {
		// Each call fetches a fresh image. Results reach this fragment through the callback set in
		// onActivityCreated, so the loader must exist before the first call.
		captchaLoader.loadAsync(ApiUrls.captchaUrl);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.find_password);//忘记密码
		captchaLoader = new BitmapLoader();
		captchaLoader.setCallback(this);
		// This check on a fixed sample address only writes a debug log line; it changes no state.
		if (InputValidator.isEmail("someone@mail.example")) {
			VolleyLog.d(TAG, "匹配成功");
		} else {
			VolleyLog.d(TAG, "匹配失败");
		}
		// Loads the first captcha once the loader and its callback are in place.
		replaceCheckCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_replace_code:
			replaceCheckCode();
			break;
		case R.id.btn_confirm:
			// Reads the account text at the moment of the click.
			submitRecovery(accountInput.getEtContent());
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_find_password, null);
		accountInput = (InputViewLayout) view.findViewById(R.id.input_account);
		checkCodeInput = (InputViewLayout) view
				.findViewById(R.id.input_check_code);
		checkCodeImage = (ImageView) view.findViewById(R.id.iv_check_code);
		replaceCodeView = (TextView) view.findViewById(R.id.tv_replace_code);
		confirmButton = (Button) view.findViewById(R.id.btn_confirm);
		accountInput.setConfig(createInputItem("账　号","输入邮箱或手机号",InputType.ACCOUNT));
		checkCodeInput.setConfig(createInputItem("验证码","输入验证码",InputType.NORMAL));
		// Both inputs report edits to afterChanged, which recomputes the button state.
		accountInput.setOnTextWatcherListener(this);
		checkCodeInput.setOnTextWatcherListener(this);

		replaceCodeView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		return view;

	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// Cancels the pending recovery request when the dialog closes.
		findRequest.cancel();
	}


	

}
