package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

/**
 * After the server accepts a gender change, it saves the new value in the cached user and
 * refreshes the gender shown on screen.
 */
class GenderUpdateHandler extends ActivityResponseHandler {
    final MyselfActivity activity7;
    private final int gender;

    GenderUpdateHandler(MyselfActivity activity, Activity ctx, int gender) {
        super(ctx);
        activity7 = activity;
        this.gender = gender;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        activity7.progressDialog.dismiss();
        SimpleResponse simpleResponse = new SimpleResponse(jsonObject);
        if (simpleResponse.isSuccess()) {
            ToastUtils.showToast(activity7, "修改成功");
            // The cached user is changed only after success, so a failed request leaves both the
            // stored value and the displayed value untouched.
            UserInfo userInfo = CityUserPrefs.getUser();
            userInfo.gender = gender;
            CityUserPrefs.saveUser(userInfo);
            activity7.showGender(userInfo);
        } else {
            ToastUtils.showToast(activity7, simpleResponse.getErrmsg());
        }
    }

    @Override
    public boolean handleException(Exception e) {
        activity7.progressDialog.dismiss();
        ToastUtils.showToast(activity7, "修改失败");

        // Returns true after showing its own toast.
        return true;
    }
}
