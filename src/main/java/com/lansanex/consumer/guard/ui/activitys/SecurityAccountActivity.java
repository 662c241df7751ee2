/*
 * Shows the signed-in user's bound phone and email and routes taps to the binding and password
 * screens. refreshBindInfo reads the user from CityUserPrefs on every onResume, so changes made on
 * those screens show on return. It writes a placeholder for anything unbound. A phone tap decides
 * by that displayed text, and users whose utype is "WB" get a toast instead of binding.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.ToastUtils;

public class SecurityAccountActivity extends BaseActivity
  implements View.OnClickListener
{
  private TextView phoneText;
  private TextView emailText;
  private TextView passwordText;

  private boolean isWeiboAccount()
  {
    return "WB".equals(CityUserPrefs.getUser().utype);
  }

  public void refreshBindInfo()
  {
    UserInfo localUserInfo = CityUserPrefs.getUser();
    // An empty or null mobile or email shows the placeholder that onClick later compares against.
    if (TextUtils.isEmpty(localUserInfo.loginMobile))
      this.phoneText.setText("未绑定");
    else
      this.phoneText.setText(localUserInfo.loginMobile);
    if (TextUtils.isEmpty(localUserInfo.email))
      this.emailText.setText("未绑定");
    else
      this.emailText.setText(localUserInfo.email);
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.tv_phone_num:
      // The placeholder means no phone is bound, so binding starts at CheckPhoneNumActivity in
      // mode 4; a bound number goes to UpdateBindActivity, which is not blocked for "WB" users.
      if ("未绑定".equals(((TextView)paramView).getText()))
      {
        if (isWeiboAccount())
        {
          ToastUtils.showToast(this, "暂不支持微博绑定");
          break;
        }
        Bundle localBundle = new Bundle();
        localBundle.putInt("extra_from_mode", 4);
        AppUtils.openActivity(this, CheckPhoneNumActivity.class, localBundle);
        break;
      }
      AppUtils.openActivity(this, UpdateBindActivity.class);
      break;
    case R.id.tv_email:
      if (isWeiboAccount())
      {
        ToastUtils.showToast(this, "暂不支持微博绑定");
        break;
      }
      // Opened whether or not an email is already bound.
      AppUtils.openActivity(this, EmailBindActivity.class);
      break;
    case R.id.tv_password:
      AppUtils.openActivity(this, UpdatePassActivity.class);
      break;
    default:
      break;
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setTitle("账号安全");
    setContentView(R.layout.activity_account_security);
    this.phoneText = ((TextView)findViewById(R.id.tv_phone_num));
    this.emailText = ((TextView)findViewById(R.id.tv_email));
    this.passwordText = ((TextView)findViewById(R.id.tv_password));
    this.emailText.setOnClickListener(this);
    this.phoneText.setOnClickListener(this);
    this.passwordText.setOnClickListener(this);
  }

  protected void onResume()
  {
    super.onResume();
    refreshBindInfo();
  }
}
