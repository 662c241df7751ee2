/*
 * Hosts one fragment named by the intent. The title comes from "extra_act_title", and the class in
 * "extra_fragment_name" is instantiated with the whole extras bundle as its arguments and added to
 * content_fragment.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lansanex.consumer.guard.R;

/**
 * 普通展示fragment的activity
 *
 */
public class CommonFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment);
        // The intent must carry extras, since this one bundle feeds both the title and the
        // fragment arguments.
        Bundle args = getIntent().getExtras();
        setTitle(args.getString("extra_act_title"));

        String fragmentName = getIntent().getStringExtra(
                "extra_fragment_name");
        if (!TextUtils.isEmpty(fragmentName)) {
            Fragment contentFragment = Fragment.instantiate(this, fragmentName,
                    args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fragment, contentFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
