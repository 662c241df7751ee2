/*
 * Adds nothing to BaseActivity's onCreate and sets no content view of its own.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;

/**
 * 功能介绍页
 *
 */
public class FeatureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
