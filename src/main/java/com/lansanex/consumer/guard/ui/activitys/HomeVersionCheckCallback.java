/*
 * Checks the version reply and may launch a tip dialog activity with the update details. A forced
 * update with tip 1 is shown on every check. A non-forced one is shown when no earlier check time
 * is stored or when the stored time falls on an earlier calendar day, and that time is then
 * updated. Any other tip value, a failed reply or an error shows nothing.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.content.Intent;

import com.lansanex.consumer.guard.response.UpdateParser;
import com.lansanex.consumer.guard.entity.UpdateInfo;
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
        // showDialog decides whether the update dialog is shown; it starts true and is cleared when
        // no prompt is due.
        boolean showDialog = true;
        UpdateParser updateparser = new UpdateParser(jsonobject);
        if (updateparser.isSuccess()) {
            UpdateInfo updateInfo = updateparser.parseObject();
            // Only tip 1 can show the dialog, and a forced update (force 1) skips the date check
            // below.
            if (updateInfo.tip == 1) {
                // a non-forced update is offered at most once per day
                if (updateInfo.force != 1) {
                    long lastCheckTime = PrefsUtils.getLong(homeActivity.getApplicationContext(), "check_time");
                    // A stored value of -1 counts as no earlier check: the current time is
                    // recorded and the dialog still shows.
                    if (lastCheckTime == -1) {
                        PrefsUtils.putLong(homeActivity.getApplicationContext(), "check_time", System.currentTimeMillis());
                    } else {
                        Calendar lastCheck = Calendar.getInstance();
                        lastCheck.setTimeInMillis(lastCheckTime);
                        Calendar now = Calendar.getInstance();
                        // The comparison uses calendar days, not 24 hours: a check on day 120
                        // blocks another on day 120 but allows day 121, and a last check on the
                        // final day of one year allows the first day of the next because the year
                        // is greater.
                        boolean laterDay = now.get(Calendar.YEAR) > lastCheck.get(Calendar.YEAR)
                                || (now.get(Calendar.YEAR) == lastCheck.get(Calendar.YEAR)
                                        && now.get(Calendar.DAY_OF_YEAR) > lastCheck.get(Calendar.DAY_OF_YEAR));
                        if (laterDay) {
                            PrefsUtils.putLong(homeActivity.getApplicationContext(), "check_time", System.currentTimeMillis());
                        } else {
                            showDialog = false;
                        }
                    }
                }
            } else {
                showDialog = false;
            }
            if (showDialog) {
                Intent intent = new Intent(homeActivity, TipDialogActivity.class);
                // The whole UpdateInfo is passed under "check_version" for the dialog to show.
                intent.putExtra("check_version", updateInfo);
                // FLAG_ACTIVITY_NEW_TASK starts the dialog activity in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeActivity.startActivity(intent);
            }
        }
    }

    @Override
    public boolean handleException(Exception exception) {
        // Returning true swallows version check errors, so a failed check never shows a prompt.
        return true;
    }
}
