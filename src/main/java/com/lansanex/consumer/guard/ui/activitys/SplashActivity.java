package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lansanex.consumer.guard.R;

/**
 * Launcher screen; SplashJumpRunnable leaves it for the home screen after a short delay.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new SplashJumpRunnable(this), 1500);
    }
}
