/*
 * Shows the registration-success layout and gives its done button a RegisterSuccessClickListener
 * built with this activity, which handles the tap.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.widget.Button;

import com.lansanex.consumer.guard.R;

public class RegisterSuccessActivity extends BaseActivity
{
  private Button doneButton;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.fragment_register_success);
    this.doneButton = ((Button)findViewById(R.id.btn_done));
    this.doneButton.setOnClickListener(new RegisterSuccessClickListener(this));
  }
}
