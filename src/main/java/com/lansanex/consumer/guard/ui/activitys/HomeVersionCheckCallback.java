package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lansanex.consumer.guard.response.UpdateParser;
import com.lansanex.consumer.guard.entity.ProductInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.PrefsUtils;

import java.util.Calendar;

import org.json.JSONObject;

class HomeVersionCheckCallback extends ActivityResponseHandler {
    final HomeActivity homeActivity;

    HomeVersionCheckCallback(HomeActivity homeactivity, Activity activity) {
        super(activity);
        homeActivity = homeactivity;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        // flag decides whether the update dialog is shown; it starts true and is cleared when no
        // prompt is due.
        boolean flag = true;
        UpdateParser updateparser = new UpdateParser(jsonobject);
        if (updateparser.isSuccess()) {
            ProductInfo productinfo = updateparser.parseObject();
            int i = productinfo.quantity;
            if (i == 1) {
                int j = productinfo.stock;
                int l = 1;
                // a non-forced update is offered at most once per day
                if (j != l) {
                    // -1 means no check time was ever stored; the first check stores the current
                    // time and prompts.
                    long l1 = -1;
                    Context context = homeActivity.getApplicationContext();
                    String s = "check_time";
                    long l2 = PrefsUtils.getLong(context, s);
                    if (l2 == l1) {
                        long l3 = System.currentTimeMillis();
                        Context context2 = homeActivity.getApplicationContext();
                        String s2 = "check_time";
                        PrefsUtils.putLong(context2, s2, l3);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(l2);
                        Calendar calendar1 = Calendar.getInstance();
                        // A later calendar day compares year first, then day of year, so a year
                        // rollover also counts as later.
                        boolean laterDay = calendar1.get(Calendar.YEAR) > calendar.get(Calendar.YEAR)
                                || (calendar1.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                                        && calendar1.get(Calendar.DAY_OF_YEAR) > calendar.get(Calendar.DAY_OF_YEAR));
                        if (laterDay) {
                            long l4 = System.currentTimeMillis();
                            Context context4 = homeActivity.getApplicationContext();
                            String s3 = "check_time";
                            PrefsUtils.putLong(context4, s3, l4);
                        } else {
                            // Same day as the last prompt: skip, so a non-forced update is shown
                            // at most once a day.
                            flag = false;
                        }
                    }
                }
            } else {
                // No update available means no dialog; a forced update always prompts without
                // touching check_time.
                flag = false;
            }
            if (flag) {
                Class class1 = TipDialogActivity.class;
                Intent intent = new Intent(homeActivity, class1);
                intent.putExtra("check_version", productinfo);
                // NEW_TASK is set on the intent before it is started from this callback.
                int j2 = Intent.FLAG_ACTIVITY_NEW_TASK;
                intent.setFlags(j2);
                homeActivity.startActivity(intent);
            }
        }
    }

    @Override
    public boolean handleException(Exception exception) {
        // Update check errors are swallowed with no message to the user.
        return true;
    }
}
